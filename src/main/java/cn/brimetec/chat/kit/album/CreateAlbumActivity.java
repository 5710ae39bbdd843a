/*
 * Lets the user compose a note with a title, an introduction, an optional location, tags chosen in
 * a popup, and up to 30 pictures or videos. The media sit in a three-column grid whose last cell
 * is an add tile. The grid items in list and the picked media in mAlbumFiles are kept
 * index-aligned, so every add or removal touches both at the same position. Tags live in
 * msgTagList, where a payment value of 1 marks a tag as chosen. Saving fills map, uploads the grid
 * files one at a time from position 0 with each upload callback starting the next, and only after
 * the last one posts map to the server, broadcasts PhotoAlbumEvent and closes.
 */
package cn.brimetec.chat.kit.album;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import cn.brimetec.chat.kit.third.location.data.LocationData;
import cn.brimetec.chat.kit.third.location.ui.activity.GSelectLocationActivity;
import cn.brimetec.chat.kit.third.location.ui.activity.SelectLocationActivity;
import cn.brimetec.chat.kit.utils.FileUtils;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.utils.PermissionsUtils;
import cn.brimetec.chat.kit.utils.PicSelectUtil;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.brimetec.chat.kit.widget.BaseInputDialog;
import cn.brimetec.chat.kit.widget.MLoadingDialog;
import cn.brimetec.chat.kit.widget.PermissionTip;
import cn.wildfirechat.message.MessageContentMediaType;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.UploadMediaCallback;
import cn.wildfirechat.uikit.menu.Display;
import cn.wildfirechat.uikit.permission.PermissionKit;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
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

public class CreateAlbumActivity extends BaseActivity {
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private List<PhotoAlbumBean> msgList;
    private String groupId;
    private EditText etTitle, etContent;
    private LinearLayout llTag, llView, ll_bum,ll_delete,ll_fm,ll_save,ll_share;
    private TextView addressDesc, addressName;
    private LocationData locationData = null;
    /**
     * Request body for createAlbum; kept as a field, so keys written by an earlier save attempt,
     * such as the location, stay in it on a retry.
     */
    Map<String,Object> map = new HashMap<>();
    /**
     * Tag popup, built the first time it is opened and reused on every later opening.
     */
    PopupWindow mWindow;
    private MsgAssistantTagAdapter msgAssistantTagAdapter;
    /**
     * Backing list of the tag adapter; each tag's payment value serves as the chosen flag (1
     * chosen, 0 not) that createAlbum reads.
     */
    List<MsgAssistantTag> msgTagList;
    private RecyclerView recyclerView;
    private View viewStatus;
    private ImageView iv_arrow;
    /**
     * Media returned by the picker, in the same order and at the same indexes as the file items at
     * the front of list.
     */
    ArrayList<LocalMedia> mAlbumFiles;
    /**
     * Grid items: file items first, then the add tile, which is absent while 30 files are held.
     */
    List<AlbumPicBean> list;
    /**
     * Number of file items left without an uploaded URL, recounted in goCreateAlbum for the
     * success toast.
     */
    int failNum = 0;
    TransferUploadObject uploadObject;
    AlbumPicAdapter albumPicAdapter;
    PermissionTip requestPermissionDialog;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_create_album;
    }

    /**
     * An empty or missing groupId makes a personal note (label type 0); otherwise the note and its
     * tags belong to that group (label type 1).
     */
    public static void launch(Context context, String groupId) {
        Intent intent = new Intent(context, CreateAlbumActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        groupId = getIntent().getStringExtra("groupId");
        viewStatus = findViewById(R.id.view_status);
        recyclerView = findViewById(R.id.recyclerview);
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        llTag = findViewById(R.id.ll_tag);
        llView = findViewById(R.id.llView);
        ll_bum = findViewById(R.id.ll_bum);//底部按钮
        addressDesc = findViewById(R.id.addressDesc);
        addressName = findViewById(R.id.addressName);
        iv_arrow = findViewById(R.id.iv_arrow);
        msgList = new ArrayList<>();
        msgTagList = new ArrayList<>();
        uploadObject = new TransferUploadObject(CreateAlbumActivity.this);
        msgAssistantTagAdapter = new MsgAssistantTagAdapter(msgTagList);
        msgAssistantTagAdapter.setType(1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(0);
        mAlbumFiles = new ArrayList<>();
        list = new ArrayList<>();
        // The toolbar's right text is the save label; tapping it validates the input and starts
        // the upload chain.
        toolbarRightTv.setOnClickListener(v -> createAlbum());
        if (TextUtils.isEmpty(groupId)) {
            mTvToolbarTitle.setText("新建笔记");
        }

        // The grid starts with only the add tile, so position 0 holds a file only after something
        // has been picked.
        AlbumPicBean albumPicBean = new AlbumPicBean(AlbumPicBean.ADD);
        list.add(albumPicBean);
        albumPicAdapter = new AlbumPicAdapter(list);
        albumPicAdapter.addChildClickViewIds(R.id.iv_pic,R.id.iv_check,R.id.rl_add,R.id.iv_pic_remove);
        // Replaces the linear manager set above, giving three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        albumPicAdapter.setDelete(true);
        albumPicAdapter.setFm(false);
        recyclerView.setAdapter(albumPicAdapter);
        albumPicAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Positions match list directly because the adapter was built on this same list
                // object.
                AlbumPicBean tBean = list.get(position);
                int id = view.getId();
                if (id == R.id.iv_pic_remove) {
                    // At 30 files selectPic dropped the add tile, so it is appended back before
                    // this removal frees a slot.
                    if (mAlbumFiles.size() == 30) {
                        AlbumPicBean albumPicBean = new AlbumPicBean(AlbumPicBean.ADD);
                        albumPicAdapter.addData(albumPicBean);
                    }
                    // Removing the same position from both lists keeps them aligned; this holds
                    // because file items always precede the add tile.
                    albumPicAdapter.removeAt(position);
                    mAlbumFiles.remove(position);
                } else if (id == R.id.rl_add) {
                    // At most 9 are picked per round, and the total never exceeds 30. With 25
                    // files, num is 5, so 5 may be picked; with 3 files, num is 27 and the cap of
                    // 9 applies.
                    if ((mAlbumFiles.size() - 1) < 30) {
                        int num = 30 - mAlbumFiles.size();
                        if (num > 9) {
                            selectImg(9);
                        } else {
                            selectImg(num);
                        }

                    }
                }else if (id == R.id.iv_check) {
                    // Selection is separate from cover and tag state; it only drives the bottom
                    // bar and the delete and cover actions.
                    tBean.setSelect(!tBean.isSelect());
                    albumPicAdapter.notifyItemChanged(position);
                    //判断是否展示底部按钮
                    showButView();
                }
            }
        });

        // The arrow icon flips while the popup is open; the popup's dismiss listener flips it
        // back.
        llTag.setOnClickListener(view -> {
            iv_arrow.setImageResource(R.mipmap.album_tag_select_arrow1);
            selectTagView(llView);
        });
        //分享
        findViewById(R.id.ll_share).setVisibility(View.GONE);
        //删除
        findViewById(R.id.ll_delete).setOnClickListener(view -> {//删除
            deleteImage();
            showButView();
        });
        //封面
        findViewById(R.id.ll_fm).setOnClickListener(view -> {//封面
            setImageFm();
        });
        //保存
        findViewById(R.id.ll_save).setOnClickListener(view -> {
            // The save button in the bottom bar only shows a toast.
            ToastUtils.showShort("本地已存在");
        });

        // Location picking is gated by permissions, and the result comes back through
        // onActivityResult.
        findViewById(R.id.rlLocation).setOnClickListener(view -> {
            selectLocation();

        });

        // Tags are loaded at start so the popup has content on first opening; false because
        // nothing is chosen yet.
        getTagList(false);
    }
    //删除图片或视频
    private void deleteImage() {
        // Removes every selected item, files and their media together, and then restores the add
        // tile if it is needed.
        List<AlbumPicBean> delList = new ArrayList<>();
        for (AlbumPicBean bean : list) {
            if (bean.isSelect()) {
                delList.add(bean);
            }
        }
        // The pass runs backwards so that deleting from mAlbumFiles at index i never shifts the
        // lower indexes still to be checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isSelect() && list.get(i).getItemType() == AlbumPicBean.IMG) {
                mAlbumFiles.remove(i);
            }
        }
        // The beans are dropped from list only after mAlbumFiles is trimmed, because that pass
        // needs the old positions.
        list.removeAll(delList);
        // The add tile comes back whenever fewer than 30 files remain and it is not already last:
        // deleting 2 of 30 leaves 28 files plus the tile.
        if (mAlbumFiles.size() < 30 && (list.isEmpty() || list.get(list.size() - 1).getItemType() != AlbumPicBean.ADD)) {
            list.add(new AlbumPicBean(AlbumPicBean.ADD));
        }
        albumPicAdapter.notifyDataSetChanged();
    }
    //选择封面图片
    private void setImageFm() {
        // Only a single selected still image can become the cover; videos are excluded by
        // requiring a duration of 0 or less.
        int index = 0;
        int fmIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            AlbumPicBean bean = list.get(i);
            if (bean.isSelect() && bean.getItemType() == AlbumPicBean.IMG && bean.getHyVduration() <= 0) {
                fmIndex = i;
                ++index;
            }
        }
        // Zero or several qualifying items show a toast and change nothing.
        if (index > 1 || index <= 0) {
            ToastUtils.showShort("请选择一张图片");
            return;
        }
        // The chosen item gets cover 1 and every other item gets 0, so at most one cover exists at
        // a time.
        for (int i = 0; i < list.size(); i++) {
            if (i == fmIndex) {
                list.get(fmIndex).setCover(1);
            } else {
                list.get(i).setCover(0);
            }
        }
        albumPicAdapter.notifyDataSetChanged();
    }
    //是否选中图片
    private boolean queryPic(){
        // True when at least one grid item, of any type, is selected.
        boolean istrue = false;
       int i = 0;
       for (AlbumPicBean bean : list) {
           if (bean.isSelect()){
               i = i + 1;
           }
       }
       if (i >0){
           istrue = true;
       }
       return istrue;

    }
    private void showButView() {
        // Each branch returns early if the bar is already in the wanted state, so the animation
        // runs only on an actual change.
        if (queryPic()) {
            if (ll_bum.isShown()) {
                return;
            }
            Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.album_out);//显示底部按钮的动画
            ll_bum.startAnimation(inAnim);
            ll_bum.setVisibility(View.VISIBLE);
        } else {
            if (!ll_bum.isShown()) {
                return;
            }
            Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.album_in);//隐藏底部按钮的动画
            ll_bum.startAnimation(outAnim);
            ll_bum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // If the activity is already finishing, the status bar styling is skipped.
        if (isFinishing()) {
            return;
        }
        // The layout's status placeholder view takes the status bar height, and the status icons
        // are drawn dark.
        ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 1f).init();
    }

    @Override
    protected String getToolbarRightText() {
        return getString(R.string.save);
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitleText() {
        return "新建笔记";
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    private void selectTagView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location); // 获取view在屏幕上的位置
        int x = location[0]; // View左上角的x坐标
        int y = location[1]; // View左上角的y坐标
        int pX = x ;
        // The popup height is the screen height minus this point, 22dp above the anchor's bottom
        // edge. With a 2400px screen, an anchor top of 600px, a height of 150px and 22dp = 66px,
        // pY is 684 and the popup is 1716px tall.
        int pY = y + view.getHeight() - Display.dip2px(this, 22); // 向上偏移22dp
        int offsetX = Display.dip2px(this, -74);

        // The popup is built once, so its height and the listeners below are fixed at that moment
        // and serve every later opening.
        if (mWindow == null) {
            View view1 = LayoutInflater.from(this).inflate(R.layout.msg_album_rigth_view, null);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int heigth = dm.heightPixels - pY;
            // A width of -1 is MATCH_PARENT, and the last argument makes the popup focusable.
            mWindow = new PopupWindow(view1, -1, heigth, true);
            //设置软键盘
            mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#30000000")));
            mWindow.setOutsideTouchable(true);
            mWindow.setFocusable(true);

            RecyclerView addRecyclerView = view1.findViewById(R.id.recyclerView);
            addRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            addRecyclerView.setAdapter(msgAssistantTagAdapter);
            // One handler serves pin, delete and the chosen toggle, told apart by the clicked view
            // id.
            msgAssistantTagAdapter.addChildClickViewIds(R.id.iv_up, R.id.iv_delete, R.id.checkbox, R.id.tag);
            msgAssistantTagAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    MsgAssistantTag accountBean = msgAssistantTagAdapter.getData().get(position);
                    int id = view.getId();
                    if (id == R.id.iv_up) {//置顶
                        // Pinning happens on the server; the refresh with true keeps the current
                        // choices.
                        HttpService.Instance().upAlbumTagKeyword(accountBean.getId() + "", new SimpleCallback<Void>() {

                            @Override
                            public void onUiSuccess(Void result) {
                                getTagList(true);

                            }

                            @Override
                            public void onUiFailure(int code, String msg) {
                                ToastUtils.showShort(msg);
                            }

                        });
                    } else if (id == R.id.iv_delete) {//删除
                        String labelTitle = accountBean.getHyLabelTitle();
                        deleteTagTip(labelTitle, accountBean.getId() + "");
                    } else if (id == R.id.checkbox || id == R.id.tag) {//选中/取消
                        // Flips the chosen flag between 0 and 1; only 1 is collected into
                        // albumLabelIds.
                        if (accountBean.getPayment() == 0) {
                            accountBean.setPayment(1);
                        } else {
                            accountBean.setPayment(0);
                        }
                        msgAssistantTagAdapter.notifyItemChanged(position);
                    }
                }
            });

            //增加关键字
            view1.findViewById(R.id.add_keyword).setOnClickListener((v) -> {//增加关键字
                setTagKeyword();
            });
            //确定
            view1.findViewById(R.id.tv_sure).setOnClickListener((v) -> {//确定
                mWindow.dismiss();
            });

            //重置
            view1.findViewById(R.id.tv_rest).setOnClickListener((v) -> {//重置
                // Reset clears the list and reloads with false, so every tag comes back with the
                // server's payment value and local choices are lost.
                msgTagList.clear();
                msgAssistantTagAdapter.notifyDataSetChanged();

                getTagList(false);
            });

            view1.findViewById(R.id.view).setOnClickListener((v) -> {//点击空白处关闭
                mWindow.dismiss();
            });
        }
        // Set on each opening; it restores the closed arrow icon.
        mWindow.setOnDismissListener(()->{
            iv_arrow.setImageResource(R.mipmap.album_tag_select_arrow);
        });
        // The popup is anchored 10px below the tag row; pY above only sizes it.
        mWindow.showAsDropDown(view, 0, 10);
    }

    private void getTagList(boolean isFlush) {
        // Personal notes ask for label type 0 and group notes for type 1 with the group id.
        int labelType = TextUtils.isEmpty(groupId)?0:1;//是否为群组笔记分类：0否 1 是
        HttpService.Instance().getAlbumTagList(labelType,groupId, new SimpleCallback<List<MsgAssistantTag>>() {
            @Override
            public void onUiSuccess(List<MsgAssistantTag> accountBeans) {

                if (accountBeans != null && !accountBeans.isEmpty()) {

                    // On refresh, chosen flags are copied from the old tags to the new ones with
                    // the same id, so pinning, adding or deleting a tag keeps the user's choices.
                    if (isFlush) {
                        for ( MsgAssistantTag bean: msgTagList) {
                            for ( MsgAssistantTag bean1: accountBeans) {
                                if (bean.getId() == bean1.getId()){
                                    bean1.setPayment(bean.getPayment());
                                }
                            }
                        }
                    }

                    // The contents are replaced in place because the adapter holds this same list
                    // object.
                    msgTagList.clear();
                    msgTagList.addAll(accountBeans);
                    // The adapter is attached to a view only once the popup has been built.
                    if (mWindow != null) {
                        msgAssistantTagAdapter.notifyDataSetChanged();
                    }

                } else {
                    // An empty or null response clears all tags.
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
    //增加关键字
    private void setTagKeyword() {
        BaseInputDialog.Builder builder = new BaseInputDialog.Builder(CreateAlbumActivity.this);
        // Input is limited to 10 characters; the confirm handler below sends it as a new tag of
        // the current label type.
        builder.setTitle("新增笔记标签").setContent("").setConfirmText(getString(R.string.confirm)).setContentLength(10).setCancelColor(getResources().getColor(R.color.color_333333)).setConfirmColor(Color.parseColor("#ff0000")).setCancelClickListener(() -> {

        }).setConfirmClickListener(content -> {

            if (!TextUtils.isEmpty(content)) {
                int labelType = TextUtils.isEmpty(groupId)?0:1;//是否为群组笔记分类：0否 1 是
                HttpService.Instance().addAlbumTagKeyword(content,labelType ,groupId, new SimpleCallback<StatusResult>() {
                    @Override
                    public void onUiSuccess(StatusResult accountBean) {
                        // The request can succeed while the server still rejects the tag; the
                        // rejection message is then shown.
                        if (accountBean.isSuccess()) {
                            getTagList(true);
                        } else {
                            ToastUtils.showShort(accountBean.getMessage());
                        }
                    }

                    @Override
                    public void onUiFailure(int code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });

            } else {
                // Empty input sends nothing.
                ToastUtils.showShort(R.string.input_keyword);
            }

        });
        builder.create().show();

    }

    private void updatePortrait(int number) {
        // After the storage permission check, opens the multi-select picker with a limit of number
        // items and delivers its result under REQUEST_CODE_PICK_IMAGE.
        PermissionsUtils.setImage(this, () -> ImagePicker.picker().enableMultiMode(number).pick(CreateAlbumActivity.this, REQUEST_CODE_PICK_IMAGE));

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // selectLocation starts its picker with this request code, so this branch reads the picked
        // location from the "location" extra; every other code goes to the base class.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {//地址管理
            LocationData result = (LocationData) data.getSerializableExtra("location");
            // Stored for createAlbum, which adds its coordinates, description and place name to
            // the request.
            locationData = result;
            if (result != null) {
                addressName.setText(result.getPoi());
                addressDesc.setText(locationData.getDesc());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void selectImg(int num) {
        // The explanation dialog stays up while the system request is pending and is dismissed
        // when the result arrives.
        requestPermissionDialog = new PermissionTip();
        requestPermissionDialog.title = "存储权限使用说明";
        requestPermissionDialog.desc = "用于存储笔记相关的图片及视频";
        requestPermissionDialog.show(getSupportFragmentManager(), "permissionDialog");
        // 申请多个权限
        XXPermissions.with(this)
                .permission(PermissionLists.getReadMediaVideoPermission())
                .permission(PermissionLists.getReadMediaImagesPermission())
                .permission(PermissionLists.getReadMediaVisualUserSelectedPermission())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                        // All three media permissions must be granted before the picker opens.
                        boolean allGranted = deniedList.isEmpty();
                        requestPermissionDialog.dismiss();
                        if (!allGranted) {
                            ToastUtils.showShort("权限需要全部打开才能使用哦");
                        }else {
                            selectPic(num);
                        }
                    }
                });
    }

    private void selectPic( int num) {
        // num is the remaining quota computed by the add tile handler.
        PicSelectUtil.getInstance().SelectPicView(this, SelectMimeType.ofAll(), 2, num, false, true, true).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                for (LocalMedia localMedia : result) {
                    int itemType = 1;
                    // For example, "video/mp4" gives the file type "video" and the suffix ".mp4";
                    // the type later decides how uploadFile builds the thumbnail.
                    String[] split = localMedia.getMimeType().split("/");
                    AlbumPicBean albumPicBean = new AlbumPicBean(itemType);
                    albumPicBean.setHyAlbumTitle(localMedia.getFileName());
                    albumPicBean.setHyFileType(split[0]);
                    albumPicBean.setHyFileSuffix("." + split[1]);
                    albumPicBean.setHyFileW("" + localMedia.getWidth());
                    albumPicBean.setHyFileH("" + localMedia.getHeight());
                    albumPicBean.setPic(localMedia.getRealPath());
                    // setImageFm uses the duration to keep videos from becoming the cover.
                    albumPicBean.setHyVduration(localMedia.getDuration());
                    mAlbumFiles.add(localMedia);
                    // Each item is inserted before the last element, the add tile, so the tile
                    // stays last and file indexes keep matching mAlbumFiles.
                    list.add(list.size()-1, albumPicBean);
                }
                AlbumPicBean albumPicBean1 = new AlbumPicBean(AlbumPicBean.ADD);
                // Reaching 30 files removes the add tile; the delete paths put it back.
                if (mAlbumFiles.size() >=30 ){
                    list.remove(list.size()-1);
                }
                albumPicAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Counts successful uploads in the current chain.
     */
    int uploadNum;
    private void uploadFile(File file,int position) {
        // The media type sent to the upload is chosen by file extension alone.
        boolean isVideoFile = FileUtils.isVideoFileByExtension(file);
        MessageContentMediaType currentMediaType = MessageContentMediaType.IMAGE;
        if (isVideoFile) {
            currentMediaType = MessageContentMediaType.VIDEO;
        }
        // Only one upload is in flight at a time: the next one starts from this callback, success
        // or failure, in list order.
        ChatManager.Instance().uploadMediaFile(file.getAbsolutePath(), currentMediaType.getValue(), new UploadMediaCallback() {
            @Override
            public void onSuccess(String url) {
                uploadNum++;
                // A stored URL marks the item as uploaded; goCreateAlbum submits only items that
                // have one.
                list.get(position).setHyAlbumVisit(url);
                if (list.get(position).getHyFileType().equals("image")) {
                    // Image thumbnails are the uploaded URL plus a processing query string.
                    list.get(position).setHyFileThumbnail(url + "?imageView2/0/w/400/q/50");
                }else {
                    String imgUrl = "";
                    // Video thumbnails depend on the storage host. One host pair serves a
                    // generated JPG beside the MP4, and the other takes a frame at offset 0
                    // through a query. Any other host leaves the thumbnail empty.
                    if (url.contains("storage.album-cdn.example") || url.contains("media.album-cdn.example")){
                        imgUrl = url.replace(".mp4","_gen.jpg");
                    }
                    if (url.contains("storage-q.album-cdn.example") || url.contains("media-q.album-cdn.example")){
                        imgUrl = url+"?vframe/jpg/offset/0";
                    }
                    list.get(position).setHyFileThumbnail(imgUrl);
                }
                //判断是否全部上传：下一项是文件(而非添加按钮)则继续上传
                if (position + 1 < list.size() && list.get(position + 1).getItemType() == AlbumPicBean.IMG) {
                    // The chain stops at the add tile or the end of the list. With three files and
                    // the tile, positions 0, 1 and 2 are uploaded, then position 2 sees the tile
                    // and submits.
                    uploadFile(new File(list.get(position+1).getPic()),position+1);
                } else {
                    MLoadingDialog.cancelAllLoadingDialog();
                    goCreateAlbum();
                }
            }

            // A failed file keeps no URL and the chain moves on; when the last file fails, this
            // partial-failure toast is shown as well as the count goCreateAlbum reports.
            @Override
            public void onFail(int errorCode) {
                //判断是否全部上传：下一项是文件(而非添加按钮)则继续上传
                if (position + 1 < list.size() && list.get(position + 1).getItemType() == AlbumPicBean.IMG) {
                    uploadFile(new File(list.get(position+1).getPic()),position+1);
                }else {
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

    private void createAlbum() {
        // A title is required; the introduction may be empty.
        String hyAlbumTitle = etTitle.getText().toString();
        String hyAlbumIntroduction = etContent.getText().toString();
        if (TextUtils.isEmpty(hyAlbumTitle)) {
            ToastUtils.showShort("请输入笔记名称");
            return;
        }
        map.put("albumTitle", hyAlbumTitle);
        map.put("albumIntroduction", hyAlbumIntroduction);
        // Location keys are written only when a place was picked.
        if (locationData != null) {
            map.put("longitude", locationData.getLng());
            map.put("latitude", locationData.getLat());
            map.put("locationInformation", locationData.getDesc());
            map.put("markPositionHead", locationData.getPoi());
        }
        // groupId is sent only for group notes.
        if (!TextUtils.isEmpty(groupId)) {
            map.put("groupId", groupId);
        }
        List<String> ids = new ArrayList<>();
        for (MsgAssistantTag msgAssistantTag : msgTagList) {
            // Ids of chosen tags, as strings.
            if (msgAssistantTag.getPayment()==1){//0:未选 1：选中
                ids.add(msgAssistantTag.getId()+"");
            }
        }
        map.put("albumLabelIds",ids);
        // At least one file is required; because the add tile is always last, position 0 then
        // holds a file, which the chain needs to start.
        if (mAlbumFiles.isEmpty()) {
            ToastUtils.showShort("请选择上传图片或视频");
            return;
        }
        //先上传图片
        MLoadingDialog.show(this,"上传中...");
        // The loading dialog is closed by uploadFile when the chain ends; a retry uploads every
        // file again from position 0.
        uploadFile(new File(list.get(0).getPic()),0);
    }

    private void goCreateAlbum() {
        //只提交上传成功的文件，并统计上传失败的数量
        List<AlbumPicBean> albumPicBeans = new ArrayList<>();
        // Only items with an uploaded URL are submitted, and file items without one are counted.
        // With 5 files and 1 failure, 4 are sent and the toast reports 1.
        failNum = 0;
        for (AlbumPicBean albumPicBean : list) {
            if (!TextUtils.isEmpty(albumPicBean.getHyAlbumVisit())) {
                albumPicBeans.add(albumPicBean);
            }else {
                if (albumPicBean.getItemType() == AlbumPicBean.IMG) {
                    ++failNum;
                }
            }
        }
        map.put("albums",albumPicBeans);

        HttpService.Instance().createAlbum(map, new SimpleCallback<Integer>() {
            @Override
            public void onUiSuccess(Integer accountBean) {
                if (failNum > 0) {
                    ToastUtils.showShort("创建成功,"+failNum+"文件上传失败");
                }else {
                    ToastUtils.showShort("创建成功");
                }
                // The event tells subscribers that a note was created, then the screen closes.
                EventBus.getDefault().post(new PhotoAlbumEvent());
                finish();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                // On failure the screen stays open, and another save reruns the whole upload
                // chain.
                ToastUtils.showShort("创建失败" + msg);
            }
        });
    }

    private void selectLocation() {
        // Fine location, coarse location and phone state must all be granted before a picker
        // opens.
        PermissionKit.PermissionReqTuple[] permReqTuples = PermissionKit.buildRequestPermissionTuples(this, new String[]{

                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE
        });
        PermissionKit.checkThenRequestPermission(this, getSupportFragmentManager(), permReqTuples, allGranted -> {
            if (allGranted) {
                Intent intent;
                // The stored "mapType" picks which location picker opens; 0, also the default,
                // selects SelectLocationActivity.
                if (SpUtils.getInstance().getInt(this, "mapType", 0) == 0) {
                    intent = new Intent(this, SelectLocationActivity.class);
                } else {
                    intent = new Intent(this, GSelectLocationActivity.class);
                }
                intent.putExtra("flag", "1");
                // Uses REQUEST_CODE_PICK_IMAGE, which onActivityResult handles as a location
                // result.
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }
        });
    }

    private void deleteTagTip(String s, String id) {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        // Confirming deletes the tag on the server, then refreshes with true so the remaining
        // choices survive.
        builder.setTitle("标签删除提示").setContent("您确认删除标签 ‘" + s + "’ 吗？").setConfirmText(getString(R.string.confirm)).setCancelColor(getResources().getColor(R.color.color_333333)).setConfirmColor(getResources().getColor(R.color.red)).setCancelClickListener(() -> {

        }).setConfirmClickListener(() -> {//删除
            HttpService.Instance().deleteAlbumTagKeyword(id + "", new SimpleCallback<Void>() {

                @Override
                public void onUiSuccess(Void result) {
                    getTagList(true);
                }

                @Override
                public void onUiFailure(int code, String msg) {
                    ToastUtils.showShort(msg);
                }

            });
        });
        builder.create().show();
    }
}
