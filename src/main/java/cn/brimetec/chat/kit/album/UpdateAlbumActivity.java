/*
 * Adds pictures and videos to an existing album that arrives through launch as a PhotoAlbumBean.
 * Each picked file becomes an AlbumPicBean inserted before the single ADD tile at the end of list,
 * and its LocalMedia is appended to mAlbumFiles, so both lists share indexes. Checking tiles
 * reveals a bottom bar for deleting them or choosing one cover image. Saving uploads the files one
 * after another through ChatManager, records each remote URL and thumbnail on its bean, then sends
 * the uploaded beans with the album's folderId to HttpService.updateAlbum. On success it posts a
 * PhotoAlbumEvent and finishes.
 */
package cn.brimetec.chat.kit.album;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.MsgAssistantTag;
import cn.brimetec.chat.kit.discover.MsgAssistantTagAdapter;
import cn.brimetec.chat.kit.events.PhotoAlbumEvent;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.oss.TransferUploadObject;
import cn.brimetec.chat.kit.utils.FileUtils;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.utils.PermissionsUtils;
import cn.brimetec.chat.kit.utils.PicSelectUtil;
import cn.brimetec.chat.kit.widget.MLoadingDialog;
import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.wildfirechat.message.MessageContentMediaType;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.UploadMediaCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lqr.imagepicker.ImagePicker;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UpdateAlbumActivity extends BaseActivity {
    PopupWindow mWindow;
    private RecyclerView recyclerView;
    OptionItemView albumName;
    AlbumPicAdapter albumPicAdapter;
    private PhotoAlbumBean albumBean;
    List<MsgAssistantTag> msgTagList;
    private MsgAssistantTagAdapter msgAssistantTagAdapter;
    TransferUploadObject uploadObject;
    /**
     * Request code passed to ImagePicker in updatePortrait and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    /**
     * Grid items: picked IMG beans in pick order followed by one ADD tile; index i of an IMG bean
     * matches index i in mAlbumFiles.
     */
    List<AlbumPicBean> list;
    /**
     * Read from the "max" extra with a default of 0; the add tile opens the picker only while it
     * is below 30.
     */
    private int maxNum;
    /**
     * Incremented on each successful upload and not read in the shown code.
     */
    int uploadNum;
    /**
     * Reset and counted in goCreateAlbum, then read by the updateAlbum callback to report how many
     * image files lack a remote URL.
     */
    int failNum = 0;

    /**
     * Stores folderId under "groupId"; initViews reads back only "bean" and "max".
     */
    public static void launch(Context context, PhotoAlbumBean albumBean, String folderId, int max) {
        Intent intent = new Intent(context, UpdateAlbumActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", folderId);
        bundle.putParcelable("bean", albumBean);
        bundle.putInt("max", max);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private View viewStatus;
    ArrayList<LocalMedia> mAlbumFiles;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_update_album;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitleText() {
        return "传笔记";
    }

    private LinearLayout ll_bum;

    @Override
    protected void initViews() {
        // Without the bean there is no title or folderId to work with, so the screen closes before
        // any view is set up.
        albumBean = getIntent().getParcelableExtra("bean");
        if (albumBean == null) {
            finish();
            return;
        }
        maxNum = getIntent().getIntExtra("max", 0);
        viewStatus = findViewById(R.id.view_status);
        recyclerView = findViewById(R.id.recyclerview);
        albumName = findViewById(R.id.album_name);
        ll_bum = findViewById(R.id.ll_bum);
        msgTagList = new ArrayList<>();
        uploadObject = new TransferUploadObject(this);
        msgAssistantTagAdapter = new MsgAssistantTagAdapter(msgTagList);
        msgAssistantTagAdapter.setType(1);
        // Replaced by the three-column GridLayoutManager set further down; the later call is the
        // one in effect.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(0);
        mAlbumFiles = new ArrayList<>();
        list = new ArrayList<>();
        albumName.setDesc(albumBean.getHyAlbumTitle());
        // The toolbar's right-hand save text starts the upload chain.
        toolbarRightTv.setOnClickListener(view -> createAlbum());
        // The ADD tile starts as the only item, and picks are inserted in front of it.
        AlbumPicBean picAlbumBean = new AlbumPicBean(AlbumPicBean.ADD);
        list.add(picAlbumBean);
        albumPicAdapter = new AlbumPicAdapter(list);
        albumPicAdapter.addChildClickViewIds(R.id.iv_pic,R.id.iv_check,R.id.rl_add, R.id.iv_pic_remove);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        albumPicAdapter.setDelete(true);
        albumPicAdapter.setFm(false);
        recyclerView.setAdapter(albumPicAdapter);
        albumPicAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AlbumPicBean albumPicBean = list.get(position);
                int viewId = view.getId();
                if (viewId == R.id.iv_pic_remove) {
                    // With exactly 9 files, an ADD tile is appended if the last tile is not one.
                    // Then the tile and its media are removed at the same index, relying on both
                    // lists sharing indexes.
                    if (mAlbumFiles.size() == 9 && list.get(list.size() - 1).getItemType() != AlbumPicBean.ADD) {
                        AlbumPicBean albumPicBean1 = new AlbumPicBean(AlbumPicBean.ADD);
                        list.add(albumPicBean1);
                    }
                    albumPicAdapter.removeAt(position);
                    mAlbumFiles.remove(position);
                } else if (viewId == R.id.rl_add) {
                    // Allows up to 31 files in total, at most 9 per pick. For example, 25 files
                    // give 31 − 25 = 6, so selectPic(6); 0 files give 31, so selectPic(9).
                    if (maxNum < 30) {
                        int num = 31 - mAlbumFiles.size();
                        if (num > 9) {
                            selectPic(9);
                        } else {
                            selectPic(num);
                        }
                    }
                } else if (viewId == R.id.iv_check) {
                    // Toggles the check, redraws only that tile, and shows or hides the bottom bar
                    // to match.
                    albumPicBean.setSelect(!albumPicBean.isSelect());
                    albumPicAdapter.notifyItemChanged(position);
                    showButView();
                }
            }
        });

        // Deleting clears the selected tiles, so showButView then hides the bar.
        findViewById(R.id.ll_delete).setOnClickListener(view -> {
            deleteImage();
            showButView();
        });
        findViewById(R.id.ll_fm).setOnClickListener(view -> setImageFm());
        // Share is hidden, and save only reports that the files already exist locally.
        findViewById(R.id.ll_share).setVisibility(View.GONE);
        findViewById(R.id.ll_save).setOnClickListener(view -> {
            ToastUtils.showShort("本地已存在");
        });
    }

    /**
     * Removes every checked tile and its media at the same index. The bounds check skips indexes
     * past the end of mAlbumFiles, such as the trailing ADD tile. Tiles are removed from list only
     * after the loop, so indexes stay valid during the walk.
     */
    private void deleteImage() {
        List<AlbumPicBean> newList = new ArrayList<>();
        // Walks backwards so removing media by index keeps the remaining indices in step with list.
        for (int i = list.size() - 1; i >= 0; i--) {
            AlbumPicBean albumPicBean = list.get(i);
            if (albumPicBean.isSelect()) {
                newList.add(albumPicBean);
                if (i < mAlbumFiles.size()) {
                    mAlbumFiles.remove(i);
                }
            }

        }
        list.removeAll(newList);
        albumPicAdapter.notifyDataSetChanged();
    }

    /**
     * Counts checked IMG tiles with no positive duration, which leaves out videos, and remembers
     * the last index found. For example, two such checked images give num = 2, so only the toast
     * appears. Exactly one sets that tile's cover to 1 and every other tile's cover to 0.
     */
    private void setImageFm() {
        int num = 0;
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect() && list.get(i).getItemType() == AlbumPicBean.IMG && list.get(i).getHyVduration() <= 0) {
                num = num + 1;
                index = i;
            }
        }
        if (num > 1 || num <= 0) {
            ToastUtils.showShort("请选择一张图片");
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (i == index) {
                list.get(index).setCover(1);
            } else {
                list.get(i).setCover(0);
            }
        }
        albumPicAdapter.notifyDataSetChanged();
    }

    /**
     * True when at least one tile is checked.
     */
    private boolean queryPic() {
        int size = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                size++;
            }
        }
        return size > 0;
    }

    /**
     * Slides the bar in with album_out when something is checked and the bar is hidden, or out
     * with album_in when nothing is checked and it is showing. The isShown checks keep the
     * animation from replaying on every toggle.
     */
    private void showButView() {
        if (queryPic()) {
            if (ll_bum.isShown()) {

            } else {
                Animation translateUp = AnimationUtils.loadAnimation(this, R.anim.album_out);
                ll_bum.startAnimation(translateUp);
                ll_bum.setVisibility(View.VISIBLE);
            }
        } else {
            if (ll_bum.isShown()) {
                Animation translateUp = AnimationUtils.loadAnimation(this, R.anim.album_in);
                ll_bum.startAnimation(translateUp);
                ll_bum.setVisibility(View.GONE);
            } else {

            }
        }
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected View getContentView() {
        return null;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Skipped when initViews has already called finish because the bean was missing.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (isFinishing()) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 1.0f)
                .init();
    }

    @Override
    protected String getToolbarRightText() {
        return getString(R.string.save);
    }

    /**
     * Asks for image permission first, then opens ImagePicker in multi-select mode for up to
     * maxNum images, with results arriving in onActivityResult.
     */
    private void updatePortrait(int maxNum) {
        PermissionsUtils.setImage(this, () -> {
            ImagePicker.picker().enableMultiMode(maxNum).pick(this, REQUEST_CODE_PICK_IMAGE);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only checks that the picker returned something and redraws; the returned images are not
        // added to list here. Other request codes go to the superclass.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            ArrayList images = (ArrayList) data.getSerializableExtra("extra_result_items");
            if (images == null || images.isEmpty()) {
                ToastUtils.showShort("选择图片失败");
                return;
            }
            albumPicAdapter.notifyDataSetChanged();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Opens the picture selector for images and videos with num as the pick limit, loading the
     * gallery in pages of 20. Results arrive in onResult on this screen.
     */
    private void selectPic(int num) {
        PicSelectUtil.getInstance().SelectPicView(
                this,
                SelectMimeType.ofAll(),
                2,
                num,
                false,
                true,
                true)

                .isPageStrategy(true, 20, true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        for (LocalMedia media : result) {
                            // Splits the mime type on "/": for example, "image/jpeg" gives file
                            // type "image" and suffix ".jpeg". A mime type with no slash would
                            // make split[1] throw.
                            String[] split = media.getMimeType().split("/");
                            AlbumPicBean picAlbumBean = new AlbumPicBean(AlbumPicBean.IMG);
                            picAlbumBean.setHyAlbumTitle(media.getFileName());
                            picAlbumBean.setHyFileType(split[0]);
                            picAlbumBean.setHyFileSuffix("." + split[1]);
                            picAlbumBean.setHyFileW(media.getWidth() + "");
                            picAlbumBean.setHyFileH(media.getHeight() + "");
                            picAlbumBean.setPic(media.getRealPath());
                            picAlbumBean.setHyVduration(media.getDuration());
                            mAlbumFiles.add(media);
                            // Inserts at size − 1 so the ADD tile stays last, while the media is
                            // appended, keeping the two lists index-aligned.
                            list.add(list.size() - 1, picAlbumBean);
                        }
                        albumPicAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * One link of a sequential chain: each callback starts the upload of position + 1 until
     * position reaches list.size() − 2, the last index before the ADD tile. For example, with 3
     * files plus ADD (size 4), positions 0, 1 and 2 upload, and at 2 the chain calls
     * goCreateAlbum. The file kind is decided by its extension.
     */
    private void uploadFile(File file, final int position) {
        boolean isVideo = FileUtils.isVideoFileByExtension(file);
        MessageContentMediaType type = isVideo ? MessageContentMediaType.VIDEO : MessageContentMediaType.IMAGE;
        ChatManager.Instance().uploadMediaFile(file.getAbsolutePath(), type.getValue(), new UploadMediaCallback() {
            @Override
            public void onSuccess(String remoteUrl) {
                uploadNum++;
                list.get(position).setHyAlbumVisit(remoteUrl);
                // Image thumbnails are the remote URL with a resize-and-quality query; other files
                // get a video thumbnail URL derived from the host.
                if (list.get(position).getHyFileType().equals("image")) {
                    list.get(position).setHyFileThumbnail(remoteUrl + "?imageView2/0/w/400/q/50");
                } else {
                    String cur = "";
                    if (remoteUrl.contains("storage.app.example") || remoteUrl.contains("media.app.example")) {
                        // On these hosts the thumbnail is a sibling file named after the video,
                        // with ".mp4" replaced by "_gen.jpg".
                        cur = remoteUrl.replace(".mp4", "_gen.jpg");
                    }
                    // On these hosts the thumbnail is the first frame, requested through a query
                    // string; a URL matching neither host pattern gets an empty thumbnail.
                    if (remoteUrl.contains("storage-q.app.example") || remoteUrl.contains("media-q.app.example")) {
                        cur = remoteUrl + "?vframe/jpg/offset/0";
                    }
                    list.get(position).setHyFileThumbnail(cur);
                }
                if (position < list.size() - 2) {
                    uploadFile(new File(list.get(position + 1).getPic()), position + 1);
                } else {
                    MLoadingDialog.cancelAllLoadingDialog();
                    goCreateAlbum();
                }
            }

            @Override
            public void onFail(int errorCode) {
                // A failure still moves the chain on. The failed bean keeps an empty hyAlbumVisit,
                // so goCreateAlbum leaves it out and counts it in failNum.
                if (position < list.size() - 2) {
                    uploadFile(new File(list.get(position + 1).getPic()), position + 1);
                } else {
                    goCreateAlbum();
                    MLoadingDialog.cancelAllLoadingDialog();
                    ToastUtils.showShort("部分上传失败");
                }
            }

            @Override
            public void onProgress(long uploaded, long total) {

            }
        });
    }


    /**
     * Because the ADD tile is always last, an ADD tile at index 0 means nothing was picked. The
     * loading dialog shown here is dismissed at the end of the upload chain.
     */
    private void createAlbum() {
        if (list.get(0).getItemType() == AlbumPicBean.ADD) {
            ToastUtils.showShort("请选择图片");
            return;
        }
        MLoadingDialog.show(this, "上传中...");
        uploadFile(new File(list.get(0).getPic()), 0);
    }

    /**
     * Keeps only beans with a remote URL; IMG beans without one are counted in failNum. If nothing
     * uploaded, the request is not sent.
     */
    private void goCreateAlbum() {
        List<AlbumPicBean> albums = new ArrayList<>();
        failNum = 0;
        for (AlbumPicBean albumPicBean : list) {
            if (!TextUtils.isEmpty(albumPicBean.getHyAlbumVisit())) {
                albums.add(albumPicBean);
            } else {
                if (albumPicBean.getItemType() == AlbumPicBean.IMG) {
                    failNum++;
                }
            }
        }

        if (albums.isEmpty()) {
            ToastUtils.showShort("上传失败");
            return;
        }
        // The request carries the uploaded beans under "albums" and the target album's folderId.
        Map<String, Object> params = new HashMap<>();
        params.put("albums", albums);
        params.put("folderId", albumBean.getFolderId());
        HttpService.Instance().updateAlbum(params, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                // On a success status, reports any failed files, posts PhotoAlbumEvent so
                // subscribers can refresh, and closes the screen.
                if (statusResult.isSuccess()) {
                    if (failNum > 0) {
                        ToastUtils.showShort("上传成功," + failNum + "文件上传失败");
                    } else {
                        ToastUtils.showShort("上传成功");
                    }
                    EventBus.getDefault().post(new PhotoAlbumEvent());
                    finish();
                } else {
                    // A non-success status shows the server's message as-is.
                    ToastUtils.showShort("" + statusResult.getMessage());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                ToastUtils.showShort("上传失败" + msg);
            }

        });

    }


}
