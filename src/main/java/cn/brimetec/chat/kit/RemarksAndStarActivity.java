/*
 * Lets the user edit a friend's alias, star flag, contact text, description and one picture, then
 * save them. launch passes the friend's id and an optional FriendInfo; initVariables reads them
 * and fetches the user, and initViews fills the fields from both. Toggling the star switch saves
 * at once through ContactViewModel. The save button runs sendSubmit: it sets the alias, uploads a
 * newly picked image if there is one, and then submitData posts the other fields. The stored
 * picture is a comma-separated string, and only its first entry is shown, viewed or saved.
 */
package cn.brimetec.chat.kit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.bean.FriendInfo;
import cn.brimetec.chat.kit.common.OperateResult;
import cn.brimetec.chat.kit.contact.ContactViewModel;
import cn.brimetec.chat.kit.contact.adapter.SelectPicAdapter;
import cn.brimetec.chat.kit.contact.bean.AddPicItem;
import cn.brimetec.chat.kit.mm.MediaEntry;
import cn.brimetec.chat.kit.mm.PreviewImageVideoActivity;
import cn.brimetec.chat.kit.net.OKHttpHelper;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.oss.TransferUploadObject;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.brimetec.chat.kit.utils.FileUtils;
import cn.brimetec.chat.kit.widget.BottomPopupWindow;
import cn.brimetec.chat.kit.widget.MLoadingDialog;
import cn.wildfirechat.message.MessageContentMediaType;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.UploadMediaCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.gyf.immersionbar.ImmersionBar;
import com.lqr.imagepicker.ImagePicker;
import com.lqr.imagepicker.bean.ImageItem;
import com.lxj.xpopup.XPopup;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemarksAndStarActivity extends BaseActivity {

    /**
     * Request code for the image picker; onActivityResult only handles results that carry this
     * code and RESULT_OK.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    EditText etContact;
    EditText etRemark;
    EditText etContent;
    RoundedImageView roundedImageView;

    View viewStatus;
    TextView tvNickname;
    RecyclerView rvPic;

    SwitchMaterial setStar;

    private String userId;
    private FriendInfo friendInfo;
    ContactViewModel contactViewModel;
    /**
     * Local path of the image picked in this session. It is null or empty when nothing was picked,
     * and the delete action clears it.
     */
    private String imagePath;
    private UserViewModel userViewModel;
    private UserInfo userInfo;
    private PopupWindow imagePop;

    /**
     * Backs the picture grid adapter. setImage adds a single AddPicItem(2) tile only when the
     * friend has no stored picture.
     */
    List<AddPicItem> list;
    SelectPicAdapter mAdapter;

    //选择的相册数据
    ArrayList<ImageItem> mAlbumFiles;

    /**
     * Both extras are read back in initVariables under the same keys. friendInfo may be null, and
     * every use checks for that.
     */
    public static void launch(Context context, String userId, FriendInfo friendInfo) {
        Intent intent = new Intent(context, RemarksAndStarActivity.class);
        intent.putExtra("userId", userId);

        Bundle bundle = new Bundle();
        bundle.putSerializable("friend", friendInfo);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_remarks_and_star;
    }

    @Override
    protected void initVariables() {
        this.userId = getIntent().getStringExtra("userId");
        this.friendInfo = (FriendInfo) getIntent().getSerializableExtra("friend");
        mAlbumFiles = new ArrayList<ImageItem>();
        list = new ArrayList<>();
        contactViewModel = WfcUIKit.getAppScopeViewModel(ContactViewModel.class);
        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        // initViews reads displayName and friendAlias straight from this object.
        userInfo = userViewModel.getUserInfo(userId, true);
        uploadObject = new TransferUploadObject(this);
    }

    @Override
    protected void initViews() {
        viewStatus = findViewById(R.id.view_status);
        rvPic = findViewById(R.id.rv_pic);
        etContent = findViewById(R.id.et_content);
        etRemark = findViewById(R.id.et_group);
        etContact = findViewById(R.id.tv_add);
        setStar = findViewById(R.id.set_star);
        roundedImageView = findViewById(R.id.image);

        // Runs before the adapter is built, so any add tile it puts in list is there when the
        // adapter wraps the list.
        setImage();

        mAdapter = new SelectPicAdapter(list);
        tvNickname = ((TextView) findViewById(R.id.tv_nickname));
        tvNickname.setText("TA的昵称为‘" + userInfo.displayName + "’");
        mAdapter.setType(2);
        mAdapter.addChildClickViewIds(R.id.iv_pic, R.id.iv_pic_remove, R.id.rl_add);
        // The grid shows four picture cells per row.
        rvPic.setLayoutManager(new GridLayoutManager(this, 4));
        rvPic.setAdapter(mAdapter);
        if (friendInfo != null) {
            etContact.setText(friendInfo.getContact());
            etContent.setText(friendInfo.getDescription());
        }
        // If a stored or newly picked picture exists, the tap opens the view/save/delete popup;
        // otherwise it opens the picker for one image.
        roundedImageView.setOnClickListener(v -> {
            if (friendInfo != null && !TextUtils.isEmpty(friendInfo.getPictureDescription())) {
                showPopImage(roundedImageView);
            } else {
                if (TextUtils.isEmpty(imagePath)) {
                    updatePortrait(1);
                } else {
                    showPopImage(roundedImageView);
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.iv_pic) {
                    // 点击图片本身不做处理
                } else if (id == R.id.iv_pic_remove) {//移除图片

                    // The grid holds at most five entries. When it is full, an add tile is
                    // appended before the removal, so 5 pictures become 6 entries and then 5, with
                    // the tile back in place.
                    if (list.size() == 5) {
                        AddPicItem addPicItem = new AddPicItem(2);
                        list.add(addPicItem);
                    }
                    mAdapter.removeAt(position);

                    mAlbumFiles.remove(position);

                } else if (id == R.id.rl_add) {//添加图片
                    // The add tile counts toward list.size(). For example, 3 entries leave 5 - 3 =
                    // 2 picks, and a full list opens no picker.
                    int i = 5 - list.size();
                    if (i > 0) {
                        updatePortrait(i);
                    }


                }
            }
        });

        //添加昵称
        findViewById(R.id.tv_set_nick).setOnClickListener(v -> {
            etRemark.setText(userInfo.displayName);
        });

        //加星
        if (contactViewModel.isFav(this.userId)) {
            //已加星
            setStar.setChecked(true);
        } else {
            //未加星
            setStar.setChecked(false);
        }

        //设置好友备注
        etRemark.setText(userInfo.friendAlias);

        //加星点击
        setStar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle starts a new setFav call and observes its LiveData with this
                // activity as the lifecycle owner, then shows a toast for the outcome.
                contactViewModel.setFav(userId, isChecked).observe(RemarksAndStarActivity.this, new Observer<OperateResult<Boolean>>() {
                    @Override
                    public void onChanged(OperateResult<Boolean> booleanOperateResult) {
                        if (booleanOperateResult.isSuccess()) {
                            ToastUtils.showShort(R.string.setting_success);
                        } else {
                            ToastUtils.showShort(R.string.setting_fail);
                        }
                    }
                });

            }
        });

        //提交
        toolbarRightTv.setOnClickListener(v -> sendSubmit());
    }

    /**
     * Only the first comma-separated URL is shown. For example, "u1,u2" loads u1 into the image
     * view.
     */
    private void setImage() {
        if (friendInfo != null && !TextUtils.isEmpty(friendInfo.getPictureDescription())) {
            String pictureDescription = friendInfo.getPictureDescription();
            String[] split = pictureDescription.split(",");
            Glide.with(RemarksAndStarActivity.this).load(split[0])
                    .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.default_image)).into(roundedImageView);
        } else {
            AddPicItem addPicItem = new AddPicItem(2);
            list.add(addPicItem);
        }
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.set_remarks_and_star);
    }

    @Override
    protected String getToolbarRightText() {
        return getString(R.string.save);
    }

    @Override
    protected int getToolbarRightTvColor() {
        return getColor(R.color.color_text);
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    @Override
    protected int getToolbarBackground() {
        return android.R.color.white;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        // Skipped while the activity is finishing or before the status-bar spacer view has been
        // found.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    protected View getContentView() {
        // Returns null because the layout comes from getContentViewLayoutID.
        return null;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }


    /**
     * 提交数据
     */
    public void sendSubmit() {
        // The alias is saved through its own call, and its result does not hold up the upload or
        // the post below.
        userViewModel.setFriendAlias(userId, etRemark.getText().toString())
                .observe(this, booleanOperateResult -> {
                    if (booleanOperateResult.isSuccess()) {
                    }
                });
        MLoadingDialog.show(this, getString(R.string.submit_loading));
        // Resets upload state from any earlier save, so a URL uploaded before is not posted again.
        uploadNum = 0;
        buffer = new StringBuffer();
		// Only a newly picked local file is uploaded. Otherwise submitData goes straight to the
		// stored picture string.
		if (!TextUtils.isEmpty(imagePath)) {
			File file = new File(imagePath);
			uploadFile(file);
		} else {
			submitData();
		}

    }

    private void updatePortrait(int num) {
        // Multi-select is limited to num images.
        ImagePicker.picker()
                .enableMultiMode(num)
                .pick(this, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            //图片 list
            ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(
                    "extra_result_items");
            if (imageItems == null || imageItems.isEmpty()) {
                ToastUtils.showShort(R.string.select_pic_fail);
                return;
            }
            // Each picked item overwrites imagePath and reloads the view, so only the last one is
            // kept. Picking three images leaves the third.
            for (int i = 0; i < imageItems.size(); i++) {
                imagePath = imageItems.get(i).path;
                Glide.with(RemarksAndStarActivity.this).load(imagePath)
                        .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.default_image)).into(roundedImageView);
            }
        } else {
            // Any other result goes to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    int uploadNum;
    TransferUploadObject uploadObject;
    StringBuffer buffer = new StringBuffer();

    /**
     * Uploads the file as IMAGE media. On success the returned URL goes into buffer and submitData
     * posts it. On failure the dialog closes and nothing is posted.
     */
    private void uploadFile(File file) {
        buffer = new StringBuffer();
        ChatManager.Instance().uploadMediaFile(file.getAbsolutePath(), MessageContentMediaType.IMAGE.getValue(), new UploadMediaCallback() {
            @Override
            public void onSuccess(String s) {
                // Counts successful uploads for this save; sendSubmit resets it to zero.
                uploadNum++;
                buffer.append(s);
                submitData();
            }

            @Override
            public void onFail(int i) {
                MLoadingDialog.cancelAllLoadingDialog();
                ToastUtils.showShort(R.string.image_upload_fail);
            }

            @Override
            public void onProgress(long l, long l1) {

            }
        });
    }

    /**
     * Picks the picture value by priority: first the URL just uploaded in buffer, then the
     * friend's stored string, then "". After the popup's delete, both are empty, so "" is posted.
     */
    private void submitData() {
        String pictureDescription = "";
        if (!TextUtils.isEmpty(buffer.toString())) {
            pictureDescription = buffer.toString();
        } else {
            if (friendInfo != null && !TextUtils.isEmpty(friendInfo.getPictureDescription())) {
                pictureDescription = friendInfo.getPictureDescription();
            }

        }
        saveDate(etContact.getText().toString(), etContent.getText().toString(), pictureDescription, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult result) {
                MLoadingDialog.cancelAllLoadingDialog();
                // Skip the toast and finish if the activity is already closing.
                if (isFinishing()) {
                    return;
                }
                ToastUtils.showShort(R.string.submit_success);
                finish();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                MLoadingDialog.cancelAllLoadingDialog();
                // Concatenating with "" turns a null message into the text "null" instead of
                // passing null to the toast.
                ToastUtils.showShort(msg + "");
                if (isFinishing()) {
                    return;
                }

            }

        });
    }

    /**
     * 保存数据接口
     */
    private void saveDate(String contact, String description, String pictureDescription, SimpleCallback<StatusResult> callback) {
        // All four values are sent as plain form fields to the friend-setting endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("friendId", userId);
        params.put("contact", contact);
        params.put("description", description);
        params.put("pictureDescription", pictureDescription);
        OKHttpHelper.post("https://api.example/app/user/friend/setting/add", params, callback);
    }


    /**
     * Popup positions are 1-based: 1 views, 2 saves and 3 deletes.
     */
    private void showPopImage(View view) {
        popupWindow = new BottomPopupWindow(this, "查看", "保存", "删除图片", position -> {
            if (position == 1) {//查看
                if (!TextUtils.isEmpty(imagePath)) {
                    lookBigImg(imagePath);
                } else {
                    // Used when no new image was picked, so the click handler opened the popup
                    // because a stored picture exists. The first stored URL is previewed.
                    lookBigImg(friendInfo.getPictureDescription().split(",")[0]);
                }

            } else if (position == 2) {//保存图片
                saveImageLocal();
            } else if (position == 3) {//删除图片
                // Clears all three sources that submitData reads. The next save then sends an
                // empty picture, and the view shows the add icon again.
                if (friendInfo != null) {
                    friendInfo.setPictureDescription("");
                }
                imagePath = "";
                roundedImageView.setImageResource(R.mipmap.set_remarks_add_img);
                buffer = new StringBuffer();
            }
        });
        // The popup isn't reused between opens: it is destroyed on dismiss, and each open builds a
        // new one.
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .asCustom(popupWindow)
                .show();
    }

    /**
     * 查看大图
     */
    private void lookBigImg(String url) {
        // Builds a one-item preview list of type 0 and opens it at index 0.
        List<MediaEntry> mediaEntities = new ArrayList<>();
        MediaEntry mediaEntity = new MediaEntry();
        mediaEntity.setType(0);
        mediaEntity.setMediaUrl(url);
        mediaEntities.add(mediaEntity);
        PreviewImageVideoActivity.previewMedia(this, mediaEntities, 0);
    }

    /**
     * 保存图片到本地
     */
    private void saveImageLocal() {
        // Saves only the friend's stored remote picture; a newly picked local image is not saved
        // here.
        if (friendInfo == null || TextUtils.isEmpty(friendInfo.getPictureDescription())) {
            return;
        }
        MLoadingDialog.show(this, "保存中...");
        Glide.with(this)
                .asBitmap()
                .load(friendInfo.getPictureDescription().split(",")[0])
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The file write and the toasts run on the UI thread, and the loading
                        // dialog closes after the toast.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                boolean b = FileUtils.saveImage(resource, RemarksAndStarActivity.this);
                                if (b) {
                                    ToastUtils.showShort(R.string.save_success);
                                } else {
                                    ToastUtils.showShort(R.string.file_save_failed);
                                }
                                MLoadingDialog.cancelAllLoadingDialog();
                            }
                        });

                    }

                    // A failed download closes the dialog and shows the same failure toast as a
                    // failed write.
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        MLoadingDialog.cancelAllLoadingDialog();
                        ToastUtils.showShort(R.string.file_save_failed);
                    }
                });
    }

    /**
     * Holds the popup built by the latest showPopImage call.
     */
    BottomPopupWindow popupWindow;
}
