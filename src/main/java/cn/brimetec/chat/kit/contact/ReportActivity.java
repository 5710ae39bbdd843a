/*
 * Complaint form against a user or a group. It takes text plus up to nine images and posts them to
 * the server. Picked images are kept in mAlbumFiles and also shown through the adapter list, which
 * ends with an add tile while fewer than nine are picked, so picture positions match indices in
 * mAlbumFiles. On submit, images are uploaded one at a time through the chat SDK, and each
 * returned result is appended to a comma-separated buffer. Once the last upload succeeds, the form
 * is posted with OKHttpHelper, and a loading dialog covers the whole chain.
 */
package cn.brimetec.chat.kit.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.UpFileBean;
import cn.brimetec.chat.kit.contact.adapter.SelectPicAdapter;
import cn.brimetec.chat.kit.contact.bean.AddPicItem;
import cn.brimetec.chat.kit.net.OKHttpHelper;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.oss.OssUploadCallback;
import cn.brimetec.chat.kit.oss.TransferUploadObject;
import cn.brimetec.chat.kit.utils.PermissionsUtils;
import cn.brimetec.chat.kit.widget.MLoadingDialog;
import cn.brimetec.chat.kit.widget.PermissionTip;
import cn.wildfirechat.message.MessageContentMediaType;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.UploadMediaCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lqr.imagepicker.ImagePicker;
import com.lqr.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportActivity extends BaseActivity {
    SelectPicAdapter mAdapter;
    View viewStatus;
    /**
     * Adapter data: picture items of kind 1 followed by the single kind-2 add tile, which is
     * dropped once nine pictures are picked.
     */
    List<AddPicItem> list;
    RecyclerView rvPic;
    EditText etContent;
    TextView tvImageCount;
    /**
     * Number of uploads finished in the current submit, which doubles as the index of the next
     * file to upload.
     */
    int uploadNum;
    private String userId;
    private String type;
    ArrayList<ImageItem> mAlbumFiles;
    /**
     * Collects upload results as "a,b,c,". It is rebuilt on every submit.
     */
    StringBuffer buffer = new StringBuffer();
    PermissionTip requestPermissionDialog;
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    TransferUploadObject uploadObject;

    public static void launch(Context context, String userId, String type) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("userId", userId);
        // A type of exactly "USER" targets a user; any other value targets a group in submitData.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_report;
    }

    @Override
    protected void initVariables() {
        userId = getIntent().getStringExtra("userId");
        type = getIntent().getStringExtra("type");
        mAlbumFiles = new ArrayList<>();
        list = new ArrayList<>();
        AddPicItem addPicItem = new AddPicItem(2);
        list.add(addPicItem);
    }

    @Override
    protected void initViews() {
        viewStatus = findViewById(R.id.view_status);
        rvPic = findViewById(R.id.rv_pic);
        etContent = findViewById(R.id.et_content);
        tvImageCount = findViewById(R.id.tv_image_count);
        mAdapter = new SelectPicAdapter(list);
        mAdapter.setType(1);
        mAdapter.addChildClickViewIds(R.id.iv_pic, R.id.iv_pic_remove, R.id.rl_add);
        // Four picture tiles per row.
        rvPic.setLayoutManager(new GridLayoutManager(this, 4));
        rvPic.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.iv_pic) {

                } else if (id == R.id.iv_pic_remove) {
                    // At nine pictures the add tile is absent, so it is appended back before the
                    // picture is removed. For example, with nine pictures, removing position 3
                    // leaves eight pictures followed by the add tile.
                    if (mAlbumFiles.size() == 9) {
                        AddPicItem addPicItem = new AddPicItem(2);
                        mAdapter.addData(addPicItem);
                    }
                    mAdapter.removeAt(position);
                    // Removing the same index from both lists keeps adapter positions and
                    // mAlbumFiles indices aligned.
                    mAlbumFiles.remove(position);
                    tvImageCount.setText(mAlbumFiles.size() + "张");
                } else if (id == R.id.rl_add) {
                    // Remaining slots, so with six pictures already picked the picker allows three
                    // more.
                    int maxNum = 9 - mAlbumFiles.size();
                    if (maxNum > 0) {
                        updatePortrait(maxNum);
                    }

                }
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(view -> {
            sendSubmit();
        });

        uploadObject = new TransferUploadObject(this);
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.complaint);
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
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (!this.isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2F).init();
        }

    }

    @Override
    protected int getToolbarBackground() {
        return android.R.color.white;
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
    protected View getContentView() {
        return null;
    }

    public void sendSubmit() {
        String content = etContent.getText().toString();
        // Text is required; images are optional.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入内容");
            return;
        }
        MLoadingDialog.show(this, getString(R.string.submit_loading));
        // Resetting the counter and buffer lets a new tap after a failed upload restart from the
        // first image.
        uploadNum = 0;
        buffer = new StringBuffer();
        if (mAlbumFiles.size() >= 1) {
            uploadFile(new File(mAlbumFiles.get(0).path));
        }else {
            submitData();
        }
    }

    private void submitData(){
        String faceSnapshot = "";
        if (!TextUtils.isEmpty(buffer.toString())){
            // Strips the trailing comma, turning "a,b," into "a,b". With no images the buffer is
            // empty and an empty string is sent.
            buffer.deleteCharAt(buffer.lastIndexOf(","));
            faceSnapshot = buffer.toString();
        }
        submitData(userId,etContent.getText().toString(), faceSnapshot, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult result) {
                MLoadingDialog.cancelAllLoadingDialog();
                // The dialog is dismissed first, and the toast and finish are skipped if the
                // activity is already finishing.
                if(isFinishing()) {
                    return;
                }
                ToastUtils.showShort(R.string.submit_success);
                finish();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                MLoadingDialog.cancelAllLoadingDialog();
                ToastUtils.showShort(msg + "");
                if(isFinishing()) {
                    return;
                }
            }
        });
    }

    /**
     * Starts one transferUploadFile call per bean without waiting. Every success or failure
     * cancels the loading dialog, and the returned url is not stored.
     */
    private void uploadImage(List<UpFileBean> fileNames){
        for (int i = 0; i < fileNames.size(); i++) {
            UpFileBean bean = fileNames.get(i);
            uploadObject.transferUploadFile(bean.getFile(), new OssUploadCallback() {
                @Override
                public void onSuccess(String url) {
                    MLoadingDialog.cancelAllLoadingDialog();
                }

                @Override
                public void onFail() {
                    MLoadingDialog.cancelAllLoadingDialog();
                    ToastUtils.showShort(R.string.image_upload_fail);
                }
            });
        }

    }


    /**
     * Uploads sequentially. With three images, the third success raises uploadNum to 3, which
     * equals the list size, so the form is submitted. A failure ends the chain without posting, so
     * mAlbumFiles must not change while the chain runs.
     */
    private void uploadFile(File file) {

        ChatManager.Instance().uploadMediaFile(file.getAbsolutePath(), MessageContentMediaType.IMAGE.getValue(), new UploadMediaCallback() {
            @Override
            public void onSuccess(String result) {
                uploadNum++;
                buffer.append(result).append(",");
                if (uploadNum == mAlbumFiles.size()){
                    submitData();
                }else {
                    uploadFile(new File(mAlbumFiles.get(uploadNum).path));
                }
            }

            @Override
            public void onProgress(long uploaded, long total) {

            }

            @Override
            public void onFail(int errorCode) {
                MLoadingDialog.cancelAllLoadingDialog();
                ToastUtils.showShort(R.string.image_upload_fail);
            }
        });
    }

    /**
     * type must be non-null, because equals is called on it. The complaint id goes under
     * targetUserid or targetGroupid depending on that type.
     */
    private void submitData(String complaintId, String complaintContent, String complaintImages, SimpleCallback<StatusResult> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("complaintContent", complaintContent);
        map.put("complaintImages", complaintImages);
        map.put("target", type);
        if (type.equals("USER")) {
            map.put("targetUserid", complaintId);
        } else {
            map.put("targetGroupid", complaintId);
        }
        OKHttpHelper.post("https://im.chatapp.example/app/user/credit/add", map, callback);
    }

    // 选择投诉图片
    private void updatePortrait(int maxNum) {

        // The permission explanation dialog is shown first. The picker-opening lambda is then
        // handed to PermissionsUtils.setImage2 together with that dialog.
        requestPermissionDialog = new PermissionTip();
        requestPermissionDialog.title = "存储权限使用说明";
        requestPermissionDialog.desc = "用于上传用户投诉图片场景";
        requestPermissionDialog.show(getSupportFragmentManager(), "permissionDialog");
        PermissionsUtils.setImage2(ReportActivity.this, requestPermissionDialog, () -> {
            ImagePicker.picker()
                    .enableMultiMode(maxNum)
                    .pick(ReportActivity.this, REQUEST_CODE_PICK_IMAGE);
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or cancelled picks, go to the superclass.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            // 获取返回的图片列表
            List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            // 处理选好的图片(例如显示在界面上)
            if (images == null || images.isEmpty()) {
                ToastUtils.showShort("选择图片失败");
                return;
            }
            for (ImageItem image : images) {
                String path = image.path;
                mAlbumFiles.add(image);
                AddPicItem addPicItem = new AddPicItem(1);
                addPicItem.setPic(path);
                // mAlbumFiles already includes this image when the check runs. Below nine, the
                // picture goes in just before the add tile. When it reaches nine, the add tile is
                // removed and the ninth picture takes its place at the end.
                if (mAlbumFiles.size() < 9) {
                    list.add(list.size() - 1, addPicItem);
                }else {
                    list.remove(list.size() - 1);
                    list.add(addPicItem);
                }
            }
            tvImageCount.setText(mAlbumFiles.size() + "张");

            // The list was changed directly rather than through the adapter, so a full refresh is
            // needed.
            mAdapter.notifyDataSetChanged();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


}
