/*
 * Shows one note's photos and videos in a three-column grid and lets the user edit the note,
 * manage its media and manage its tags. Media come from the server in pages of pageSize, either by
 * folder id or, when a type extra is present, through a key and ciphertext that getAlbumKey
 * fetches first; each page is appended to the shared list that backs albumPicAdapter. Tapping a
 * check box or long-pressing a picture marks an item as selected and slides in the bottom bar,
 * whose delete, cover, save and forward actions each loop over the selected beans in list. Adding
 * media runs the picker, uploads the chosen files one after another through ChatManager, registers
 * the resulting URLs with the folder and then reloads from page 0. Whether the title, description,
 * tags, cover and delete controls are editable depends on the type, groupId and manager extras
 * read in initViews.
 */
package cn.brimetec.chat.kit.album;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.MsgAssistantTag;
import cn.brimetec.chat.kit.bean.PhotoAlbumKeyBean;
import cn.brimetec.chat.kit.conversation.forward.ForwardSelectActivity;
import cn.brimetec.chat.kit.discover.MsgAssistantTagAdapter;
import cn.brimetec.chat.kit.download.MediaDownloadManager;
import cn.brimetec.chat.kit.events.PhotoAlbumEvent;
import cn.brimetec.chat.kit.mm.MediaEntry;
import cn.brimetec.chat.kit.mm.PreviewImageVideoActivity;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.oss.TransferUploadObject;
import cn.brimetec.chat.kit.third.location.data.LocationData;
import cn.brimetec.chat.kit.third.location.ui.activity.GSelectLocationActivity;
import cn.brimetec.chat.kit.third.location.ui.activity.GShowLocationActivity;
import cn.brimetec.chat.kit.third.location.ui.activity.SelectLocationActivity;
import cn.brimetec.chat.kit.utils.DownloadImageUtil;
import cn.brimetec.chat.kit.utils.FileUtils;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.utils.PermissionsUtils;
import cn.brimetec.chat.kit.utils.PicSelectUtil;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.brimetec.chat.kit.widget.BaseInputDialog;
import cn.brimetec.chat.kit.widget.MLoadingDialog;
import cn.brimetec.chat.kit.widget.PermissionTip;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContentMediaType;
import cn.wildfirechat.message.VideoMessageContent;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.UploadMediaCallback;
import cn.wildfirechat.uikit.menu.Display;
import cn.wildfirechat.uikit.permission.PermissionKit;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 查看相册
 */
public class LookAlbumActivity extends BaseActivity {

    /**
     * Request code for the image picker result. onActivityResult compares it with requestCode.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private static final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Picker results added by selectPic(); the remove handler drops entries by adapter position,
     * so this list and the grid must stay in the same order.
     */
    ArrayList<LocalMedia> mAlbumFiles;
    /**
     * Built in initViews over the list field, so adding to or clearing list changes what it shows
     * once it is notified.
     */
    AlbumPicAdapter albumPicAdapter;
    /**
     * The single backing list for albumPicAdapter. Selection state lives on each bean, and every
     * bulk action (delete, cover, save, forward, preview) walks this list rather than the adapter.
     */
    List<AlbumPicBean> list;
    private RecyclerView recyclerView;
    private MessageViewModel messageViewModel;
    PermissionTip requestPermissionDialog;
    /**
     * Non-empty only when the screen was opened through the launch overload that takes a String;
     * it switches loading to the key-based requests and hides every edit control.
     */
    private String type;
    /**
     * Read by the location row's click handler: true sends the tap to selectLocation, false opens
     * the map viewer with the stored coordinates.
     */
    private boolean edit = true;
    /**
     * Zero-based page index sent with each list request. onLoadMore increments it before the call,
     * and both failure handlers step it back so a retry asks for the same page again.
     */
    private int page = 0;
    /**
     * Page size for both loaders; getAlbumImageKeyList also treats a page shorter than this as the
     * last one.
     */
    private int pageSize = 30;
    /**
     * Reused buffer that saveImageVo clears and refills with the selected items before handing
     * them to a downloader.
     */
    List<AlbumPicBean> pic = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        // Layout inflated by BaseActivity for this screen.
        return R.layout.activity_look_album;
    }

    /**
     * Opens the screen in key-based, read-only mode: the type string ends up in the type field and
     * no manager value is stored, so manager reads as 0.
     */
    public static void launch(Context context, PhotoAlbumBean albumBean, String groupId, String id,
        String type) {
        Intent intent = new Intent(context, LookAlbumActivity.class);
        Bundle b = new Bundle();
        b.putString("groupId", groupId);
        b.putString("id", id);
        b.putString("type", type);
        b.putParcelable("bean", albumBean);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in editable mode; manager above 0 grants edit rights when a groupId is
     * given, and no type extra is written, so type is null.
     */
    public static void launch(Context context, PhotoAlbumBean albumBean, String groupId, String id,
        int manager) {
        Intent intent = new Intent(context, LookAlbumActivity.class);
        Bundle b = new Bundle();
        b.putString("groupId", groupId);
        b.putString("id", id);
        b.putInt("manager", manager);
        b.putParcelable("bean", albumBean);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * Checked in onActivityResult, where a returned result only shows whether all-files storage
     * access is now granted.
     */
    private static final int MANAGE_EXTERNAL_STORAGE_REQUEST_CODE = 1001;

    @Override
    protected void initViews() {
        // Extras are read first because the branches below on type, groupId and manager decide
        // which controls stay visible.
        albumBean = this.getIntent().getParcelableExtra("bean");
        type = this.getIntent().getStringExtra("type");
        groupId = this.getIntent().getStringExtra("groupId");
        id_2 = this.getIntent().getStringExtra("id");
        manager = this.getIntent().getIntExtra("manager", 0);
        if (albumBean != null) {
            // The bean's folder id wins over the "id" extra: with extra "5" and a bean whose
            // folderId is 12, id_2 becomes "12" for every list request.
            id_2 = albumBean.getFolderId() + "";
        }
        llView = findViewById(R.id.llView);
        iv_arrow = findViewById(R.id.iv_arrow);
        viewStatus = findViewById(R.id.view_status);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        title = (EditText) findViewById(R.id.title);
        desc = (EditText) findViewById(R.id.desc);
        addressName = findViewById(R.id.addressName);
        addressDesc = findViewById(R.id.addressDesc);
        rlLocation = findViewById(R.id.rlLocation);
        // Only load-more paging is used; pull-to-refresh stays off and its callback below is
        // empty.
        refreshLayout.setEnableRefresh(false);
        ll_bum = findViewById(R.id.ll_bum);
        llTag = findViewById(R.id.ll_tag);
        msgTagList = new ArrayList<>();
        uploadObject = new TransferUploadObject(this);
        // The tag adapter shares msgTagList, so getTagList refills it in place and the popup shows
        // the new tags once notified.
        msgAssistantTagAdapter = new MsgAssistantTagAdapter(msgTagList);
        msgAssistantTagAdapter.setType(1);
        // Temporary; the three-column grid set further down replaces this manager before the
        // adapter is attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(0);
        mAlbumFiles = new ArrayList<>();
        list = new ArrayList<>();
        messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        messageViewModel.setContext(this);
        // Placeholder listener; the save handler set later replaces it, since a view keeps only
        // one click listener.
        toolbarRightTv.setOnClickListener(v -> {
        });
        // Without groupId the note is personal and editable unless it came in through a key (type
        // set); with groupId only a manager value above 0 keeps the title, description, tags and
        // save button enabled.
        if (TextUtils.isEmpty(groupId)) {
            mTvToolbarTitle.setText("查看笔记");
            //有type时不让设置名称和修改
            if (!TextUtils.isEmpty(type)) {
                toolbarRightTv.setVisibility(View.GONE);
                toolbarRightTv.setVisibility(View.GONE);
                title.setEnabled(false);
                desc.setEnabled(false);
                llTag.setVisibility(View.GONE);
            }
        } else {
            if (manager <= 0) {
                toolbarRightTv.setVisibility(View.GONE);
                title.setEnabled(false);
                desc.setEnabled(false);
                llTag.setVisibility(View.GONE);
            }
        }
        // Flips the arrow icon and opens the tag popup; the popup's dismiss listener flips it
        // back.
        llTag.setOnClickListener(v -> {
            iv_arrow.setImageResource(R.mipmap.album_tag_select_arrow1);
            selectTagView(llView);
        });
        if (albumBean != null) {
            title.setText(albumBean.getHyAlbumTitle());
            desc.setText(albumBean.getHyAlbumIntroduction());
            // The location row is shown for every passed-in bean, even before a location is
            // chosen, so the user can tap it to pick one.
            rlLocation.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(albumBean.getLocationInformation())) {
                addressDesc.setText(albumBean.getLocationInformation());
                addressName.setText(albumBean.getMarkPositionHead());
                rlLocation.setVisibility(View.VISIBLE);
            }
            rlLocation.setOnClickListener(view -> {
                // Group members without manager rights get no reaction from the location row.
                if (!TextUtils.isEmpty(groupId) && manager <= 0) {
                    return;
                }
                if (!edit) {
                    Intent intent = null;
                    // A stored mapType of 0 selects one map implementation; any other value
                    // selects the G-prefixed one. The same rule is repeated in getPhotoInfo and
                    // selectLocation.
                    // Both map types open GShowLocationActivity, which stands for ShowLocationActivity too.
                    if (SpUtils.getInstance().getInt(this, "mapType", 0) == 0) {
                        intent = new Intent(this, GShowLocationActivity.class);
                    } else {
                        intent = new Intent(this, GShowLocationActivity.class);
                    }
                    // The viewer opens only when a latitude is stored; both coordinates are kept
                    // as strings on the bean and parsed to doubles here.
                    if (!TextUtils.isEmpty(albumBean.getLatitude())) {
                        intent.putExtra("Lat", Double.parseDouble(albumBean.getLatitude()));
                        intent.putExtra("Long", Double.parseDouble(albumBean.getLongitude()));
                        intent.putExtra("title", albumBean.getMarkPositionHead());
                        intent.putExtra("address", albumBean.getLocationInformation());
                        startActivity(intent);
                    }
                } else {
                    selectLocation();
                }
            });
        }
        // Adapter type 1 and setActivity are passed on to AlbumPicAdapter, which decides how rows
        // are drawn.
        albumPicAdapter = new AlbumPicAdapter(this.list);
        albumPicAdapter.setActivity(this);
        albumPicAdapter.setType(1);

        // The cover and delete buttons in the bottom bar are hidden in key mode and for group
        // members without manager rights; save and forward stay available.
        if (!TextUtils.isEmpty(type)) {
            albumPicAdapter.setFm(false);
            findViewById(R.id.ll_fm).setVisibility(View.GONE);
            findViewById(R.id.ll_delete).setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(groupId)) {
                if (manager <= 0) {
                    findViewById(R.id.ll_fm).setVisibility(View.GONE);
                    findViewById(R.id.ll_delete).setVisibility(View.GONE);
                }
            }
        }
        albumPicAdapter.addChildClickViewIds(R.id.iv_pic, R.id.iv_check, R.id.rl_add);
        // Three columns; this replaces the linear manager set earlier.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(albumPicAdapter);

        albumPicAdapter.addChildLongClickViewIds(R.id.iv_pic);
        // A long press on a picture toggles its selection. setSelect receives whether anything is
        // still selected, and showButView shows or hides the bottom bar on that change.
        albumPicAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                AlbumPicBean bean = list.get(position);
                if (id == R.id.iv_pic) {
                    bean.setSelect(!bean.isSelect());
                    albumPicAdapter.setSelect(showButView());
                    albumPicAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        //添加每个item的监听事件
        albumPicAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is taken from list by adapter position, which matches because the
                // adapter is backed by list.
                AlbumPicBean bean = list.get(position);
                int id = view.getId();
                if (id == R.id.iv_pic) {
                    //大图查看
                    if (!ll_bum.isShown()) {
                        setLookBigImg(position);
                    } else {
                        bean.setSelect(!bean.isSelect());
                        albumPicAdapter.setSelect(showButView());
                        albumPicAdapter.notifyDataSetChanged();
                    }
                } else if (id == R.id.iv_pic_remove) {
                    // With 9 picked files the add tile was gone; removing one puts an ADD tile
                    // back at the end before the row and its picker entry are dropped.
                    if (mAlbumFiles.size() == 9) {
                        AlbumPicBean bean1 = new AlbumPicBean(AlbumPicBean.ADD);
                        albumPicAdapter.addData(bean1);
                    }
                    //移除
                    albumPicAdapter.removeAt(position);
                    mAlbumFiles.remove(position);
                } else if (id == R.id.rl_add) {
                    selectPic();
                } else if (id == R.id.iv_check) {
                    bean.setSelect(!bean.isSelect());
                    albumPicAdapter.setSelect(showButView());
                    albumPicAdapter.notifyDataSetChanged();
                }
            }
        });
        //删除选中的图片或视频
        findViewById(R.id.ll_delete).setOnClickListener(view -> deleteTip());
        //设置封面
        findViewById(R.id.ll_fm).setOnClickListener(view -> {
            setImageFm();
        });
        //保存到本地
        findViewById(R.id.ll_save).setOnClickListener(view -> {
            saveTagTip();
        });
        //添加图片
        findViewById(R.id.iv_update).setOnClickListener(view -> {
            // maxNum counts the items already loaded from the server; at 30 or more adding is
            // refused before any permission dialog appears.
            if (maxNum >= 30) {
                ToastUtils.showShort("最多只能上传30个");
            } else {
                requestPermissionDialog = new PermissionTip();
                requestPermissionDialog.title = "相册、存储权限使用说明";
                requestPermissionDialog.desc = "用于笔记上传图片、视频场景";
                requestPermissionDialog.show(getSupportFragmentManager(), "permissionDialog");
                // After permission, the picker limit is what is left of 30, capped at 9: maxNum 25
                // gives 5, maxNum 10 gives 20 and is capped to 9.
                PermissionsUtils.setImage2(this, requestPermissionDialog, () -> {
                    if (this.maxNum < 30) {
                        int numInt = 30 - this.maxNum;
                        if (numInt > 9) {
                            selectPic(9);
                        } else {
                            selectPic(numInt);
                        }
                    }
                });
            }
        });
        // a long press adds on the screen for adding items
        findViewById(R.id.iv_update).setOnLongClickListener(view -> {
            // Passes the folder, its id and the current count to UpdateAlbumActivity instead of
            // using the inline picker.
            UpdateAlbumActivity.launch(this, albumBean, id_2, maxNum);
            return true;
        });
        //转发
        findViewById(R.id.ll_share).setOnClickListener(view -> {
            forwardTip();
        });
        findViewById(R.id.ll_cancel).setOnClickListener(view -> {
            //取消
            cancelSelect();
        });
        //保存 编辑状态
        toolbarRightTv.setOnClickListener(view -> {
            // Sends the edited title, description, location and checked tags.
            createAlbum();
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request so the callbacks append the next page;
                // the failure paths undo this increment.
                page += 1;
                if (!TextUtils.isEmpty(type)) {
                    getAlbumImageKeyList();
                } else {
                    getAlbumImage();
                }
            }
        });
        // Key mode first resolves the key, and getAlbumKey then loads info and pictures; otherwise
        // the folder's pictures and the tag list load at once.
        if (!TextUtils.isEmpty(type)) {
            getAlbumKey();
            llTag.setVisibility(View.GONE);
        } else {
            getAlbumImage();
            getTagList();
            // The add button and tag row start hidden in the layout's state and are shown only for
            // personal notes or for group managers.
            if (!TextUtils.isEmpty(groupId)) {
                if (manager > 0) {
                    findViewById(R.id.iv_update).setVisibility(View.VISIBLE);
                    llTag.setVisibility(View.VISIBLE);
                }
            } else {
                findViewById(R.id.iv_update).setVisibility(View.VISIBLE);
                llTag.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requires a non-empty title. Builds the request in the shared map field (keys are overwritten
     * on each save), collects the ids of tags whose payment is 1, and on success hands those ids
     * to saveTagList, which closes the screen.
     */
    private void createAlbum() {
        String albumTitle = this.title.getText().toString();
        String albumIntroduction = this.desc.getText().toString();
        if (TextUtils.isEmpty(albumTitle)) {
            ToastUtils.showShort("请输入笔记名称");
            return;
        }
        map.put("folderId", albumBean.getFolderId());
        map.put("albumTitle", albumTitle);
        map.put("albumIntroduction", albumIntroduction);
        if (albumBean != null) {
            map.put("longitude", albumBean.getLongitude());
            map.put("latitude", albumBean.getLatitude());
            map.put("locationInformation", albumBean.getLocationInformation());
            map.put("markPositionHead", albumBean.getMarkPositionHead());
        }
        List<Integer> tagId = new ArrayList<>();
        // Payment is used as the checked flag of a tag: the popup toggles it between 0 and 1, and
        // getTagList sets it to 1 for tags already on the note.
        for (MsgAssistantTag bean : msgTagList) {
            if (bean.getPayment() == 1) {
                tagId.add(bean.getId());
            }
        }
        map.put("albumLabelIds", tagId);
        MLoadingDialog.show(this, "保存中...");
        HttpService.Instance().updateAlbumInfo(map, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                if (statusResult.isSuccess()) {
                    MLoadingDialog.cancelAllLoadingDialog();
                    ToastUtils.showShort("保存成功");
                    // The Integer folder id is narrowed to int and widened to long to match
                    // moveFileDirectoryLabel.
                    saveTagList((long) albumBean.getFolderId().intValue(), tagId);
                } else {
                    MLoadingDialog.cancelAllLoadingDialog();
                    ToastUtils.showShort("" + statusResult.getMessage());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                MLoadingDialog.cancelAllLoadingDialog();
                ToastUtils.showShort("" + msg);
            }
        });
    }

    //保存标签
    private void saveTagList(Long folderId, List<Integer> tagId) {
        // Stores the checked tags for the folder. Both outcomes post PhotoAlbumEvent so listening
        // screens reload; only success finishes this screen, so a failure leaves the user on it
        // with the toast.
        HttpService.Instance().moveFileDirectoryLabel(folderId, tagId, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                EventBus.getDefault().post(new PhotoAlbumEvent());
                finish();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                ToastUtils.showShort("" + msg);
                EventBus.getDefault().post(new PhotoAlbumEvent());
            }
        });
    }

    TransferUploadObject uploadObject;

    /**
     * Resets paging and requests page 0; it does not clear list, so the results are added after
     * the rows already shown.
     */
    private void refreshData() {
        //列表刷新
        page = 0;
        getAlbumImage();
    }

    /**
     * Routes the selected items to a downloader by count: 3 selected go as one batch through
     * MediaDownloadManager with a copy of the buffer, exactly 1 goes through DownloadImageUtil,
     * and 0 only shows a toast.
     */
    private void saveImageVo() {
        pic.clear();
        for (AlbumPicBean bean : this.list) {
            if (bean.isSelect()) {
                pic.add(bean);
            }
        }
        if (pic.size() > 1) {
            // several at once go as one batch, its progress in a notification
            new MediaDownloadManager(this).startMultiDownload(new ArrayList<>(pic), true);
        } else if (pic.size() > 0) {
            DownloadImageUtil.getInstance().goDownloadFile(pic);
        } else {
            ToastUtils.showShort("请选择保存图片或视频");
        }
    }

    /**
     * Shows an explanation dialog, then asks for the video, image and user-selected media read
     * permissions together. The dialog is dismissed whatever the answer, and saving starts only if
     * no permission was denied.
     */
    private void selectImg() {
        requestPermissionDialog = new PermissionTip();
        requestPermissionDialog.title = "存储权限使用说明";
        requestPermissionDialog.desc = "用于存储笔记相关的图片及视频";
        requestPermissionDialog.show(getSupportFragmentManager(), "permissionDialog");
        XXPermissions.with(this)
            .permission(PermissionLists.getReadMediaVideoPermission())
            .permission(PermissionLists.getReadMediaImagesPermission())
            .permission(PermissionLists.getReadMediaVisualUserSelectedPermission())
            .request(new OnPermissionCallback() {
                @Override
                public void onResult(List<IPermission> allNeededPermissions,
                    List<IPermission> deniedPermissions) {
                    boolean hasPermission = deniedPermissions.isEmpty();
                    requestPermissionDialog.dismiss();
                    if (!hasPermission) {
                        ToastUtils.showShort("权限需要全部打开才能使用哦");
                    } else {
                        saveImageVo();
                    }
                }
            });
    }

    /**
     * Sends the server ids of all selected items in one request. On success the PhotoAlbumEvent
     * resets paging, clears the grid and reloads from page 0.
     */
    private void deleteImage() {
        //删除
        List<AlbumPicBean> duleList = new ArrayList<>();
        // Server ids of the selected items; the bean list beside them is collected as well.
        List<Integer> dele = new ArrayList<>();
        for (AlbumPicBean bean : this.list) {
            if (bean.isSelect()) {
                duleList.add(bean);
                dele.add(bean.getId());
            }
        }
        if (dele.isEmpty()) {
            ToastUtils.showShort("选择需要删除的图片或视频");
        } else {
            MLoadingDialog.show(this, getString(R.string.delete_loading));
            HttpService.Instance().deleteAlbums(dele, new SimpleCallback<StatusResult>() {
                @Override
                public void onUiSuccess(StatusResult statusResult) {
                    MLoadingDialog.cancelAllLoadingDialog();
                    ToastUtils.showShort(getString(R.string.delete_success));
                    // This screen hears the event too and reloads from page 0 (a second reload
                    // here showed every item twice).
                    EventBus.getDefault().post(new PhotoAlbumEvent());
                    // showButView recounts the selection in list and hides the bottom bar when no
                    // selected item remains.
                    albumPicAdapter.setSelect(showButView());
                }

                @Override
                public void onUiFailure(int code, String msg) {
                    ToastUtils.showShort(msg);
                    MLoadingDialog.cancelAllLoadingDialog();
                }
            });
        }
    }

    /**
     * Accepts exactly one selected item that is a still image: item type IMG and a duration of 0
     * or less. One image plus one video selected gives num 1 and is accepted; two images give num
     * 2 and show the toast.
     */
    private void setImageFm() {
        int num = 0;
        int postion = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect() && list.get(i).getItemType() == AlbumPicBean.IMG && list.get(i).getHyVduration() <= 0) {
                num += 1;
                postion = i;
            }
        }
        if (num > 1 || num <= 0) {
            ToastUtils.showShort("请选择一张图片");
        } else {
            MLoadingDialog.show(LookAlbumActivity.this, "设置中...");
            HttpService.Instance().setAlbumsCover(list.get(postion).getId(), new SimpleCallback<StatusResult>() {
                @Override
                public void onUiSuccess(StatusResult statusResult) {
                    //设置成功
                    MLoadingDialog.cancelAllLoadingDialog();
                    ToastUtils.showShort(getString(R.string.setting_success));
                    // After the cover changes the grid is rebuilt from page 0, so list is cleared
                    // and the adapter notified before the reload.
                    page = 0;
                    list.clear();
                    albumPicAdapter.notifyDataSetChanged();
                    getAlbumImage();
                }

                @Override
                public void onUiFailure(int code, String msg) {
                    MLoadingDialog.cancelAllLoadingDialog();
                    ToastUtils.showShort(msg);
                }
            });
        }
    }

    /**
     * True when at least one bean in list is selected.
     */
    private boolean queryPic() {
        boolean isSelect = false;
        int num = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                num += 1;
            }
        }
        if (num > 0) {
            isSelect = true;
        }
        return isSelect;
    }

    /**
     * Clears every selection, turns the adapter's selection mode off and slides the bottom bar
     * out.
     */
    private void cancelSelect() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                list.get(i).setSelect(false);
            }
        }
        albumPicAdapter.setSelect(false);
        albumPicAdapter.notifyDataSetChanged();
        //取消多选状态
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.album_in);
        ll_bum.startAnimation(animation);
        ll_bum.setVisibility(View.GONE);
    }

    private SmartRefreshLayout refreshLayout;
    private EditText title, desc;
    private LinearLayout ll_bum, llTag, llView;
    private TextView addressName, addressDesc;
    private ImageView iv_arrow;
    private RelativeLayout rlLocation;

    /**
     * Recomputes whether anything is selected and animates the bottom bar only when its visibility
     * must change, so repeated toggles do not replay the animation. Hiding also turns the
     * adapter's cover mode off. The result is passed to albumPicAdapter.setSelect by callers.
     */
    private boolean showButView() {
        boolean isSelect = queryPic();
        if (isSelect) {
            if (!ll_bum.isShown()) {
                //展示向上移动动画
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.album_out);
                ll_bum.startAnimation(animation);
                ll_bum.setVisibility(View.VISIBLE);
            }
        } else {
            if (ll_bum.isShown()) {
                //隐藏动画
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.album_in);
                ll_bum.startAnimation(animation);
                ll_bum.setVisibility(View.GONE);
                albumPicAdapter.setFm(false);
            }
        }
        return isSelect;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected View getContentView() {
        // Returning null leaves BaseActivity to use the layout id from getContentViewLayoutID.
        return null;
    }

    private View viewStatus;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Skipped while finishing so the status-bar setup does not run on a closing screen.
        if (isFinishing()) {
            return;
        }
        // viewStatus is the placeholder view that ImmersionBar sizes to the status bar; dark icons
        // suit the light header.
        ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 1.0f).init();
    }

    @Override
    protected String getToolbarTitleText() {
        return "查看笔记";
    }

    // 笔记
    private PhotoAlbumBean albumBean;
    // 笔记的key对象
    private PhotoAlbumKeyBean keyBean;
    // 笔记id
    private String id_2;

    /**
     * Folder-mode loader. maxNum is set from the first page and summed afterwards: 30 on page 0
     * plus 12 on page 1 gives 42. Every returned bean is forced to the IMG item type before being
     * appended to list.
     */
    private void getAlbumImage() {
        HttpService.Instance()
            .getAlbumImageList(id_2, page, pageSize, new SimpleCallback<LookAlbumBean>() {
                @Override
                public void onUiSuccess(LookAlbumBean bean) {
                    refreshLayout.finishLoadMore();
                    if (bean != null && bean.getContent() != null) {
                        maxNum = page == 0 ? bean.getNumberOfElements() : maxNum + bean.getNumberOfElements();
                        int s = bean.getContent().size();
                        int p = pageSize;
                        for (AlbumPicBean bean1 : bean.getContent()) {
                            bean1.setItemType(AlbumPicBean.IMG);
                        }
                        list.addAll(bean.getContent());
                        albumPicAdapter.notifyDataSetChanged();
                    } else {
                        // A response without content resets the count to 0, which lets the add
                        // button through its 30-item check.
                        maxNum = 0;
                    }
                }

                @Override
                public void onUiFailure(int code, String msg) {
                    // Failed load-more rolls page back, but never below 0, so the next attempt
                    // asks for the same page.
                    refreshLayout.finishLoadMore(false);
                    if (page > 0) {
                        page -= 1;
                    }
                    ToastUtils.showShort(msg);
                }
            });
    }

    // 通过key获取图片列表
    private void getAlbumImageKeyList() {
        // Key-mode loader; needs keyBean, so it runs only after getAlbumKey has stored a non-null
        // key.
        HttpService.Instance()
            .getAlbumImageKeyList(keyBean.getKey(), keyBean.getCiphertext(), page, pageSize,
                new SimpleCallback<LookAlbumBean>() {
                    @Override
                    public void onUiSuccess(LookAlbumBean bean) {
                        if (bean != null && bean.getContent() != null) {
                            refreshLayout.finishLoadMore();
                            // A short page, such as 17 items against a pageSize of 30, is the last
                            // one, so load-more is switched off.
                            if (bean.getContent().size() < pageSize) {
                                //已到底部
                                refreshLayout.setNoMoreData(true);
                            }
                            for (AlbumPicBean bean1 : bean.getContent()) {
                                bean1.setItemType(AlbumPicBean.IMG);
                            }
                            list.addAll(bean.getContent());
                            albumPicAdapter.notifyDataSetChanged();
                        } else {
                            // No content also ends paging, otherwise load-more would keep asking
                            // for an empty page.
                            refreshLayout.finishLoadMore();
                            refreshLayout.setNoMoreData(true);
                        }
                    }

                    @Override
                    public void onUiFailure(int code, String msg) {
                        refreshLayout.finishLoadMore(false);
                        if (page > 0) {
                            page -= 1;
                        }
                        ToastUtils.showShort(msg);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled here; any other result code goes to the superclass.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // This branch compares requestCode with the picker request code.
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // The picked paths are only checked for emptiness; nothing from them is added to
                // list here.
                ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("extra_result_items");
                if (images == null || images.isEmpty()) {
                    ToastUtils.showShort("选择图片失败");
                } else {
                    albumPicAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 101) {
                LocationData locationData =
                    (LocationData) data.getSerializableExtra("location");
                if (locationData != null) {
                    // Coordinates go back onto albumBean as strings so a later createAlbum sends
                    // them with the note.
                    albumBean.setLatitude(locationData.getLat() + "");
                    albumBean.setLongitude(locationData.getLng() + "");
                    albumBean.setMarkPositionHead(locationData.getPoi());
                    albumBean.setLocationInformation(locationData.getDesc());
                    addressName.setText(locationData.getPoi());
                    addressDesc.setText(locationData.getDesc());
                }
            } else if (requestCode == MANAGE_EXTERNAL_STORAGE_REQUEST_CODE) {
                // All-files access exists only from Android 11 (API R) on, so older versions get
                // no toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        ToastUtils.showShort("存储权限已获得");
                    } else {
                        ToastUtils.showShort("存储权限被拒绝");
                    }
                }
            } else {
                // Any other request code counts as a contact pick; a returned userInfo starts
                // forwarding the selection.
                UserInfo userInfo = data.getParcelableExtra("userInfo");
                if (userInfo != null) {
                    shareImage();
                }
            }
        }
    }

    int uploadNum;
    /**
     * Media chosen in selectPic(int); uploadFile walks it by index and fills in each remote URL.
     */
    List<AlbumPicBean> update = new ArrayList<>();

    /**
     * Builds one chat message per selected item and opens the forward screen once every item is
     * counted. Images are built at once; videos wait for Glide to load their thumbnail as a
     * bitmap, so the last message may arrive in a callback after the loop. Example: two images
     * then one video give shareAll 3; the loop reaches shareNum 2, and the video callback makes it
     * 3 and opens the screen.
     */
    private void shareImage() {
        shareNum = 0;
        shareAll = 0;
        ArrayList<Message> messagsLisst = new ArrayList<>();
        for (AlbumPicBean bean : this.list) {
            // shareAll is counted first so the async video callbacks know how many messages to
            // wait for.
            if (bean.isSelect()) {
                shareAll += 1;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            AlbumPicBean bean = list.get(i);
            if (bean.isSelect()) {
                // Items without a remote URL are skipped without being counted, which keeps
                // shareNum below shareAll.
                if (!TextUtils.isEmpty(bean.getHyAlbumVisit())) {
                    if (bean.getHyFileType().equals("image")) {
                        int w = 0, h = 0;
                        // Width and height are stored as strings; unparsable values stay 0 instead
                        // of stopping the forward.
                        try {
                            w = Integer.parseInt(bean.getHyFileW());
                            h = Integer.parseInt(bean.getHyFileH());
                        } catch (Exception e) {
                            // 宽高无法解析时按0处理
                        }
                        ImageMessageContent messageContent =
                            new ImageMessageContent(bean.getHyAlbumVisit(), w, h);
                        // The thumbnail parameter is copied only when ChatManager provides a
                        // non-empty one.
                        if (!TextUtils.isEmpty(ChatManager.Instance().getImageThumbPara())) {
                            messageContent.setThumbPara(ChatManager.Instance().getImageThumbPara());
                        }
                        Message message = new Message();
                        message.content = messageContent;
                        message.sender = ChatManager.Instance().getUserId();
                        messagsLisst.add(message);
                        shareNum += 1;
                    } else {
                        // Any type other than "image" is treated as video; the bitmap from the
                        // thumbnail URL becomes the video message's preview.
                        Glide.with(this)
                            .asBitmap()
                            .load(bean.getHyFileThumbnail())
                            .diskCacheStrategy(diskCacheStrategy)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    VideoMessageContent videoMessageContent =
                                        new VideoMessageContent(bean.getHyAlbumVisit(), bean.getCover(), resource);
                                    Message message = new Message();
                                    message.content = videoMessageContent;
                                    messagsLisst.add(message);
                                    shareNum += 1;
                                    // This branch opens the forward screen for the video that
                                    // completes the count.
                                    if (shareNum == shareAll) {
                                        Intent intent = new Intent(LookAlbumActivity.this, ForwardSelectActivity.class);
                                        intent.putExtra("messages", messagsLisst);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    // The item leaves the count after the loop has finished, so
                                    // the forward screen opens once for the remaining messages.
                                    recyclerView.post(() -> {
                                        shareAll -= 1;
                                        ToastUtils.showShort("部分视频转发失败");
                                        if (!messagsLisst.isEmpty() && shareNum == shareAll) {
                                            Intent intent = new Intent(LookAlbumActivity.this, ForwardSelectActivity.class);
                                            intent.putExtra("messages", messagsLisst);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            });
                    }
                }
                // Checked after each selected item; with only images it matches on the last one,
                // and with pending videos it waits for their callbacks.
                if (!messagsLisst.isEmpty() && shareNum == shareAll) {
                    Intent intent = new Intent(this, ForwardSelectActivity.class);
                    intent.putExtra("messages", messagsLisst);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Messages built so far in the current forward; reset by shareImage.
     */
    int shareNum = 0;
    /**
     * Number of selected items expected in the current forward; lowered when a video thumbnail
     * fails to load.
     */
    int shareAll = 0;
    /**
     * Cache mode for the Glide thumbnail loads in shareImage.
     */
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;

    /**
     * Picks up to 9 photos or videos and turns each into an IMG bean. A mime type such as
     * "image/jpeg" becomes file type "image" and suffix ".jpeg". Each bean is inserted before the
     * last entry of list, so whatever sits at the end stays last.
     */
    private void selectPic() {
        PicSelectUtil.getInstance()
            .SelectPicView(this, SelectMimeType.ofAll(), 2, 9, false, true, true)
            .isPageStrategy(true, 20, true)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    for (LocalMedia media : result) {
                        String[] parts = media.getMimeType().split("/");
                        AlbumPicBean bean = new AlbumPicBean(AlbumPicBean.IMG);
                        bean.setHyAlbumTitle(media.getFileName());
                        bean.setHyFileType(parts[0]);
                        bean.setHyFileSuffix("." + parts[1]);
                        bean.setHyFileW(media.getWidth() + "");
                        bean.setHyFileH(media.getHeight() + "");
                        bean.setPic(media.getRealPath());
                        bean.setHyVduration(media.getDuration());
                        mAlbumFiles.add(media);
                        list.add(list.size() - 1, bean);
                    }
                    albumPicAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancel() {
                }
            });
    }

    //设置大图展示
    private void setLookBigImg(int postion) {
        List<MediaEntry> imgs = new ArrayList<>();
        for (AlbumPicBean bean : this.list) {
            MediaEntry mediaEntry = new MediaEntry();
            if (bean.getHyFileType().equals("image")) {
                mediaEntry.setType(0);
            } else {
                mediaEntry.setType(1);
            }
            mediaEntry.setMediaUrl(bean.getHyAlbumVisit());
            mediaEntry.setThumbnailUrl(bean.getHyFileThumbnail());
            imgs.add(mediaEntry);
        }
        PreviewImageVideoActivity.previewMedia(this, imgs, postion);
    }

    /**
     * Runs on the main thread for every PhotoAlbumEvent, including the ones this screen posts
     * after delete and tag save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void albumList(PhotoAlbumEvent event) {
        setRefreshData();
    }

    /**
     * Full reload: clears list and notifies the adapter before requesting page 0, so rows are not
     * shown twice once the first page is appended.
     */
    private void setRefreshData() {
        list.clear();
        albumPicAdapter.notifyDataSetChanged();
        page = 0;
        getAlbumImage();
    }

    /**
     * Key mode starts here. A null key means the note no longer exists and closes the screen with
     * a toast, and a failed request closes it silently. With a key, info and the first page of
     * pictures are requested side by side.
     */
    private void getAlbumKey() {
        HttpService.Instance()
            .getAlbumKey(id_2, new SimpleCallback<PhotoAlbumKeyBean>() {
                @Override
                public void onUiSuccess(PhotoAlbumKeyBean bean) {
                    keyBean = bean;
                    if (keyBean == null) {
                        ToastUtils.showShort("笔记不存在");
                        finish();
                    } else {
                        getPhotoInfo();
                        getAlbumImageKeyList();
                    }
                }

                @Override
                public void onUiFailure(int code, String msg) {
                    finish();
                }
            });
    }

    /**
     * Fills title, description and location from the key-based info. Concatenating with "" shows a
     * null title as the text "null".
     */
    private void getPhotoInfo() {
        // Key-mode info only fills the fields and location row on success; a failure leaves them
        // empty.
        HttpService.Instance()
            .getPhotoInfo(keyBean.getKey(), keyBean.getCiphertext(),
                new SimpleCallback<PhotoAlbumBean>() {
                    @Override
                    public void onUiSuccess(PhotoAlbumBean bean) {
                        if (bean != null) {
                            title.setText(bean.getHyAlbumTitle() + "");
                            desc.setText(bean.getHyAlbumIntroduction());
                            if (!TextUtils.isEmpty(bean.getLocationInformation())) {
                                addressDesc.setText(bean.getLocationInformation());
                                addressName.setText(bean.getMarkPositionHead());
                                rlLocation.setVisibility(View.VISIBLE);
                                // In key mode the row always opens the viewer and never the
                                // picker.
                                rlLocation.setOnClickListener(view -> {
                                    Intent intent = null;
                                    // Both map types open GShowLocationActivity (see above).
                                    if (SpUtils.getInstance().getInt(LookAlbumActivity.this, "mapType", 0) == 0) {
                                        intent = new Intent(LookAlbumActivity.this, GShowLocationActivity.class);
                                    } else {
                                        intent = new Intent(LookAlbumActivity.this, GShowLocationActivity.class);
                                    }
                                    intent.putExtra("Lat", Double.parseDouble(bean.getLatitude()));
                                    intent.putExtra("Long", Double.parseDouble(bean.getLongitude()));
                                    intent.putExtra("title", bean.getMarkPositionHead());
                                    intent.putExtra("address", bean.getLocationInformation());
                                    startActivity(intent);
                                });
                            }
                        }
                    }

                    @Override
                    public void onUiFailure(int code, String msg) {
                    }
                });
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    //标题右侧字
    @Override
    protected String getToolbarRightText() {
        return "保存";
    }

    @Override
    protected boolean shouldBindEvent() {
        return true;
    }

    /**
     * Asks for fine and coarse location and phone state through PermissionKit. With all granted it
     * opens the picker matching the stored mapType (0 for SelectLocationActivity, any other value
     * for GSelectLocationActivity) with flag "1", and the picked place returns to onActivityResult
     * under request code 101.
     */
    private void selectLocation() {
        PermissionKit.PermissionReqTuple[] permissionReqTuples =
            PermissionKit.buildRequestPermissionTuples(this,
                new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE
                });
        PermissionKit.checkThenRequestPermission(this,
            getSupportFragmentManager(),
            permissionReqTuples, hasPermission -> {
                if (hasPermission) {
                    Intent intent = null;
                    if (SpUtils.getInstance().getInt(this, "mapType", 0) == 0) {
                        intent = new Intent(this, SelectLocationActivity.class);
                    } else {
                        intent = new Intent(this, GSelectLocationActivity.class);
                    }
                    intent.putExtra("flag", "1");
                    startActivityForResult(intent, 101);
                }
            });
    }

    /**
     * Confirming saving goes through selectImg, which requests media permissions before
     * downloading.
     */
    private void saveTagTip() {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle("操作提示")
            .setContent("您确认保存选择的图片或视频吗？")
            .setConfirmText(getString(R.string.confirm))
            .setCancelColor(getResources().getColor(R.color.color_333333))
            .setConfirmColor(getResources().getColor(R.color.red))
            .setCancelClickListener(() -> {

            })
            .setConfirmClickListener(() -> {
                selectImg();
            });
        builder.create().show();
    }

    /**
     * Confirming forwarding calls shareImage directly.
     */
    private void forwardTip() {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle("操作提示")
            .setContent("您确认转发选择的图片或视频吗？")
            .setConfirmText(getString(R.string.confirm))
            .setCancelColor(getResources().getColor(R.color.color_333333))
            .setConfirmColor(getResources().getColor(R.color.red))
            .setCancelClickListener(() -> {

            })
            .setConfirmClickListener(() -> {
                shareImage();
            });
        builder.create().show();
    }

    /**
     * After confirmation deleteImage sends the request and showButView runs at once, before the
     * server answers.
     */
    private void deleteTip() {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle("操作提示")
            .setContent("您确认删除选择的图片或视频吗？")
            .setConfirmText(getString(R.string.confirm))
            .setCancelColor(getResources().getColor(R.color.color_333333))
            .setConfirmColor(getResources().getColor(R.color.red))
            .setCancelClickListener(() -> {
            })
            .setConfirmClickListener(() -> {
                deleteImage();
                showButView();
            });
        builder.create().show();
    }

    ////////////////////标签///////////////////
    PopupWindow mWindow;
    /**
     * Tags shown in the popup, shared with msgAssistantTagAdapter; each tag's payment value holds
     * its checked state.
     */
    List<MsgAssistantTag> msgTagList;
    private MsgAssistantTagAdapter msgAssistantTagAdapter;
    /**
     * Empty for a personal note; a non-empty value makes tag requests use type 1 and ties edit
     * rights to manager.
     */
    private String groupId;
    /**
     * Manager level from the launch extras, 0 when absent; values above 0 unlock editing in a
     * group.
     */
    private int manager;

    /**
     * The popup and its listeners are built once on first use and reused. Its height is the screen
     * height minus the anchor's bottom edge plus 22dp, measured only at creation. Example: screen
     * 2000px, anchor at y 300 with height 100, 22dp at 3x density is 66, so h is 334 and the popup
     * is 1666px tall.
     */
    private void selectTagView(View v) {
        int[] location2 = new int[2];
        v.getLocationOnScreen(location2);
        //距离顶部高度+自身高度
        int h = location2[1] + v.getHeight() - Display.dip2px(this, 22);
        //彈窗焦点的x坐标，由于整体下移，y坐标也需要调整位置
        int x2 = -Display.dip2px(this, 74);
        if (mWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.msg_album_rigth_view, null);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int highScreen = dm.heightPixels; //获取屏幕高度
            int highPopWindow = highScreen - h; //获取窗口高度
            //宽度设置为填充父布局，高度为屏幕剩余高度
            mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, highPopWindow, true);
            mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            //半透明背景
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#30000000")));
            //窗口外可点击
            mWindow.setOutsideTouchable(true);
            //获得焦点
            mWindow.setFocusable(true);

            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(msgAssistantTagAdapter);

            // Pinning a tag and deleting one go through the server and reload the list; ticking a
            // tag only flips payment locally and is sent when the note is saved.
            msgAssistantTagAdapter.addChildClickViewIds(R.id.iv_up, R.id.iv_delete, R.id.checkbox, R.id.tag);
            msgAssistantTagAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    MsgAssistantTag bean = msgAssistantTagAdapter.getData().get(position);
                    int id = view.getId();
                    if (id == R.id.iv_up) {
                        //置顶
                        HttpService.Instance().upAlbumTagKeyword(bean.getId() + "", new SimpleCallback<Void>() {
                            @Override
                            public void onUiSuccess(Void data) {
                                getTagList();
                            }

                            @Override
                            public void onUiFailure(int code, String msg) {
                                ToastUtils.showShort(msg);
                            }
                        });
                    } else if (id == R.id.iv_delete) {
                        //删除
                        deleteTagTip(bean.getHyLabelTitle(), bean.getId() + "");
                    } else if (id == R.id.checkbox || id == R.id.tag) {
                        //勾选
                        if (bean.getPayment() == 0) {
                            bean.setPayment(1);
                        } else {
                            bean.setPayment(0);
                        }
                        msgAssistantTagAdapter.notifyItemChanged(position);
                    }
                }
            });

            view.findViewById(R.id.add_keyword).setOnClickListener(view1 -> {
                //关键词管理
                setTagKeyword();
            });
            view.findViewById(R.id.tv_sure).setOnClickListener(view1 -> {
                mWindow.dismiss();
            });
            // Reset discards local ticks by clearing the list and reloading, which reapplies the
            // labels stored on albumBean.
            view.findViewById(R.id.tv_rest).setOnClickListener(view1 -> {
                msgTagList.clear();
                msgAssistantTagAdapter.notifyDataSetChanged();
                getTagList();
            });
            view.findViewById(R.id.view).setOnClickListener(view1 -> {
                mWindow.dismiss();
            });
        }
        // Set on every show so the arrow goes back to its closed icon however the popup is
        // dismissed.
        mWindow.setOnDismissListener(() -> {
            iv_arrow.setImageResource(R.mipmap.album_tag_select_arrow);
        });
        // Drops the popup below the tag row, 20 pixels lower.
        mWindow.showAsDropDown(v, 0, 20);
    }

    /**
     * Confirms before deleting a tag on the server, then reloads the tag list.
     */
    private void deleteTagTip(String title, String id) {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle("标签删除提示")
            .setContent("您确认删除标签 ‘" + title + "’ 吗？")
            .setConfirmText(getString(R.string.confirm))
            .setCancelColor(getResources().getColor(R.color.color_333333))
            .setConfirmColor(getResources().getColor(R.color.red))
            .setCancelClickListener(() -> {
            })
            .setConfirmClickListener(() -> {
                //删除关键词
                HttpService.Instance().deleteAlbumTagKeyword(id + "", new SimpleCallback<Void>() {
                    @Override
                    public void onUiSuccess(Void data) {
                        getTagList();
                    }

                    @Override
                    public void onUiFailure(int code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
            });
        builder.create().show();
    }

    /**
     * Loads personal (type 0) or group (type 1) tags. Tags whose title equals one of the
     * comma-separated names in albumBean's label names are marked checked: "a,b" checks the tags
     * titled a and b. An empty answer clears the list.
     */
    private void getTagList() {
        int type = 0;
        if (!TextUtils.isEmpty(groupId)) {
            type = 1;
        }
        HttpService.Instance().getAlbumTagList(type, groupId, new SimpleCallback<List<MsgAssistantTag>>() {
            @Override
            public void onUiSuccess(List<MsgAssistantTag> msgAssistantTags) {
                if (msgAssistantTags != null && !msgAssistantTags.isEmpty()) {
                    msgTagList.clear();
                    if (!TextUtils.isEmpty(albumBean.getLabelNames())) {
                        String[] ss = albumBean.getLabelNames().split(",");
                        for (int i = 0; i < ss.length; i++) {
                            for (MsgAssistantTag tag : msgAssistantTags) {
                                if (tag.getHyLabelTitle().equals(ss[i])) {
                                    tag.setPayment(1);//选中的标签
                                }
                            }
                        }
                    }
                    msgTagList.addAll(msgAssistantTags);
                    // The tag adapter is attached only once the popup exists, so it is notified
                    // only then.
                    if (mWindow != null) {
                        msgAssistantTagAdapter.notifyDataSetChanged();
                    }
                } else {
                    msgTagList.clear();
                    msgAssistantTagAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Asks for a new tag name of at most 10 characters; an empty name is rejected, and the tag is
     * created personal or for the group depending on groupId.
     */
    private void setTagKeyword() {
        BaseInputDialog.Builder builder = new BaseInputDialog.Builder(this);
        builder.setTitle("新增笔记标签")
            .setContent("")
            .setConfirmText(getString(R.string.confirm))
            .setContentLength(10)
            .setCancelColor(getResources().getColor(R.color.color_333333))
            .setConfirmColor(Color.parseColor("#ff0000"))
            .setCancelClickListener(() -> {
            })
            .setConfirmClickListener(keyword -> {
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.showShort(R.string.input_keyword);
                    return;
                }
                int type = 0;
                if (!TextUtils.isEmpty(groupId)) {
                    type = 1;
                }
                HttpService.Instance().addAlbumTagKeyword(keyword, type, groupId, new SimpleCallback<StatusResult>() {
                    @Override
                    public void onUiSuccess(StatusResult statusResult) {
                        if (statusResult.isSuccess()) {
                            getTagList();
                        } else {
                            ToastUtils.showShort(statusResult.getMessage());
                        }
                    }

                    @Override
                    public void onUiFailure(int code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
            });
        builder.create().show();
    }

    /////////////////////////////////////////////添加进笔记
    private int maxNum;
    /**
     * Request body reused by createAlbum between saves.
     */
    Map<String, Object> map = new HashMap<>();


    /**
     * Fills update from the picked files and, if any were picked, shows the loading dialog and
     * uploads the first one; uploadFile then works through the rest by index.
     */
    private void selectPic(int num) {
        PicSelectUtil.getInstance()
            .SelectPicView(this, SelectMimeType.ofAll(), 2, num, false, true, true)
            .isPageStrategy(true, 20, true)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    update.clear();
                    for (LocalMedia media : result) {
                        String[] parts = media.getMimeType().split("/");
                        AlbumPicBean bean = new AlbumPicBean(AlbumPicBean.IMG);
                        bean.setHyAlbumTitle(media.getFileName());
                        bean.setHyFileType(parts[0]);
                        bean.setHyFileSuffix("." + parts[1]);
                        bean.setHyFileW(media.getWidth() + "");
                        bean.setHyFileH(media.getHeight() + "");
                        bean.setPic(media.getRealPath());
                        bean.setHyVduration(media.getDuration());
                        update.add(bean);
                    }
                    if (!result.isEmpty()) {
                        MLoadingDialog.show(LookAlbumActivity.this, "上传中...");
                        uploadFile(new File(update.get(0).getPic()), 0);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
    }

    /**
     * Files whose upload failed in the last batch, counted by goCreateAlbum for the result toast.
     */
    int failNum = 0;

    /**
     * Uploads update one file at a time: each success or failure starts the next index, and after
     * the last one goCreateAlbum registers whatever succeeded. A failed file keeps an empty URL.
     * Example: three files with the second failing give two registered items and failNum 1.
     */
    private void uploadFile(File file, int i) {
        // Image or video is decided from the file extension and sent as the media type value.
        boolean isVideo = FileUtils.isVideoFileByExtension(file);
        MessageContentMediaType type = MessageContentMediaType.IMAGE;
        if (isVideo) {
            type = MessageContentMediaType.VIDEO;
        }
        ChatManager.Instance().uploadMediaFile(file.getAbsolutePath(), type.getValue(), new UploadMediaCallback() {
            @Override
            public void onSuccess(String remoteUrl) {
                uploadNum += 1;
                update.get(i).setHyAlbumVisit(remoteUrl);
                if (update.get(i).getHyFileType().equals("image")) {
                    // Image thumbnails are the uploaded URL with a fixed thumbnail query appended.
                    update.get(i).setHyFileThumbnail(remoteUrl + "?imageView2/0/w/400/q/50");
                } else {
                    // The video cover is derived from the URL by host: one pair of hosts swaps
                    // ".mp4" for "_gen.jpg", the other pair appends a frame query, and any other
                    // host leaves the thumbnail empty.
                    String str = "";
                    if (remoteUrl.contains("storage.app.example") || remoteUrl.contains("media.app.example")) {
                        str = remoteUrl.replace(".mp4", "_gen.jpg");
                    }
                    if (remoteUrl.contains("storage-q.app.example") || remoteUrl.contains("media-q.app.example")) {
                        str = remoteUrl + "?vframe/jpg/offset/0";
                    }
                    //视频封面
                    update.get(i).setHyFileThumbnail(str);
                }
                // Recursion through the callback keeps the uploads strictly one after another in
                // list order.
                if (i < update.size() - 1) {
                    uploadFile(new File(update.get(i + 1).getPic()), i + 1);
                } else {
                    MLoadingDialog.cancelAllLoadingDialog();
                    goCreateAlbum();
                }
            }

            @Override
            public void onFail(int errorCode) {
                if (i < update.size() - 1) {
                    uploadFile(new File(update.get(i + 1).getPic()), i + 1);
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
     * Registers every uploaded bean with the folder and counts the others as failures; all beans
     * are created as IMG, so each one without a URL counts. With no uploaded bean nothing is sent.
     * Success reloads the grid from page 0.
     */
    private void goCreateAlbum() {
        List<AlbumPicBean> create = new ArrayList<>();
        failNum = 0;
        for (AlbumPicBean bean : update) {
            if (!TextUtils.isEmpty(bean.getHyAlbumVisit())) {
                create.add(bean);
            } else if (bean.getItemType() == AlbumPicBean.IMG) {
                failNum += 1;
            }
        }
        if (!create.isEmpty()) {
            // A fresh local map, kept apart from the note-info map field that createAlbum fills.
            Map<String, Object> map = new HashMap<>();
            map.put("albums", create);
            map.put("folderId", albumBean.getFolderId());
            HttpService.Instance().updateAlbum(map, new SimpleCallback<StatusResult>() {
                @Override
                public void onUiSuccess(StatusResult statusResult) {
                    if (statusResult.isSuccess()) {
                        if (failNum > 0) {
                            ToastUtils.showShort("上传成功," + failNum + "文件上传失败");
                        } else {
                            ToastUtils.showShort("上传成功");
                        }
                        setRefreshData();
                    } else {
                        ToastUtils.showShort("" + statusResult.getMessage());
                    }
                }

                @Override
                public void onUiFailure(int code, String msg) {
                    ToastUtils.showShort("上传失败" + msg);
                }
            });
        } else {
            ToastUtils.showShort("上传失败");
        }
    }
}
