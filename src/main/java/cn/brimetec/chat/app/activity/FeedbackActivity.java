/*
 * Collects a feedback text, an 11-digit phone number and up to nine pictures (shown in a
 * four-column grid), then sends them to the app server. Picked pictures are tracked in two lists:
 * mAlbumFiles holds the picked LocalMedia, and list, the adapter's data, holds one picture item
 * per image plus a trailing type-2 add slot that is dropped once nine are chosen, so picture i
 * sits at position i in both. Submitting first uploads each picture in turn through ChatManager
 * and collects the returned URLs, comma-joined, in stringBuffer. Only then does it call
 * submitData; with no pictures, submitData runs at once.
 */
package cn.brimetec.chat.app.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.brimetec.chat.app.AppService;
import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.contact.adapter.SelectPicAdapter;
import cn.brimetec.chat.kit.contact.bean.AddPicItem;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.utils.PermissionsUtils;
import cn.brimetec.chat.kit.utils.PicSelectUtil;
import cn.brimetec.chat.kit.widget.MLoadingDialog;
import cn.brimetec.chat.kit.widget.PermissionTip;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.ActivityFeedbackBinding;
import cn.wildfirechat.message.MessageContentMediaType;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.UploadMediaCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity {

    public static void launch(Context ctx) {
        ctx.startActivity(new Intent(ctx, FeedbackActivity.class));
    }

    @Override
    protected int getContentViewLayoutID() {
        // Inflates the binding here and returns 0; getContentView then returns binding's root, so
        // it relies on this call having run first.
        binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        return 0;
    }

    @Override
    protected View getContentView() {
        return binding.getRoot();
    }

    protected void afterViews() {

    }

    @Override
    protected int getToolbarBackground() {
        return android.R.color.white;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    @Override
    protected String getToolbarTitleText() {
        return "意见反馈";
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Attaches the status-bar padding to viewStatus and switches to dark icons to suit the
        // white toolbar; 0.2f is the alpha ImmersionBar applies on devices that cannot show dark
        // status-bar icons.
        ImmersionBar.with(this).statusBarView(binding.viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    ActivityFeedbackBinding binding;
    SelectPicAdapter mAdapter;
    /**
     * Its size drives both the nine-picture limit and how many uploads the submit chain waits for.
     */
    ArrayList<LocalMedia> mAlbumFiles;
    List<AddPicItem> list;
    @Override
    protected void initViews() {
        afterViews();
        mAlbumFiles = new ArrayList<>();
        list = new ArrayList<>();
        // Type 2 marks the add slot; it starts as the only entry, so the grid first shows just the
        // add button.
        AddPicItem addPicItem = new AddPicItem(2);
        list.add(addPicItem);
        mAdapter = new SelectPicAdapter(list);
        mAdapter.setType(1);
        // Only clicks on these child views reach the listener below; iv_pic is registered but the
        // listener ignores it.
        mAdapter.addChildClickViewIds(R.id.iv_pic, R.id.iv_pic_remove,R.id.rl_add);
        binding.rvPic.setLayoutManager(new GridLayoutManager(this, 4));
        binding.rvPic.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id!=R.id.iv_pic){
                    try {
                        if (id==R.id.iv_pic_remove){
                            // the add slot was hidden at the limit, bring it back
                            if (mAlbumFiles.size()==9){
                                AddPicItem addPicItem = new AddPicItem(2);
                                mAdapter.addData(addPicItem);
                            }
                            // The same position is valid in both lists because pictures always
                            // come before the add slot. Example: with 9 pictures, removing
                            // position 3 first appends the slot (10 items), then drops item 3,
                            // leaving 8 pictures and the slot.
                            mAdapter.removeAt(position);
                            mAlbumFiles.remove(position);
                            binding.tvImageCount.setText(mAlbumFiles.size()+"张");
                        }else if (id==R.id.rl_add){
                            // Remaining room for the picker: with 6 pictures chosen, 9 - 6 = 3, so
                            // at most 3 more can be picked.
                            int position1 = 9 - mAlbumFiles.size();
                            if (position1 > 0) {
                                updatePortrait(position1);
                            }
                        }
                    }catch (Exception e){}

                }
            }
        });

        // Checks the input before the loading dialog appears, so an invalid form never starts an
        // upload; submitData checks the same things again later.
        binding.tvSubmit.setOnClickListener(v -> {
            String mobile = binding.phone.getText().toString();

            if (TextUtils.isEmpty(binding.etContent.getText().toString())) {
                ToastUtils.showShort("请输入内容");
                return;
            }

            if (mobile.length() != 11) {
                ToastUtils.showShort("请输入11位手机号");
                return;
            }
            MLoadingDialog.show(FeedbackActivity.this, "提交中...");
            // Clears the counter and the URL buffer so that a retry after a failed upload starts
            // again at the first picture, with no URLs left from the last attempt.
            uploadNum = 0;
            stringBuffer.setLength(0);
            if (mAlbumFiles.size()>=1){
                // The chain starts at adapter item 0, the first picture; each success in
                // uploadFile moves on to the next one.
                uploadFile(new File(mAdapter.getData().get(0).getPic()));
            }else {
                submitData();
            }
        });
    }



    PermissionTip requestPermissionDialog;
    /**
     * Shows the permission explanation dialog, then hands that dialog and a picker-launching
     * callback to PermissionsUtils.setImage2; item caps how many images the multi-select picker
     * allows.
     */
    private void updatePortrait(int item) {
        requestPermissionDialog = new PermissionTip();
        requestPermissionDialog.title = "相册、存储权限使用说明";
        requestPermissionDialog.desc = "用于上传用户意见反馈图片场景";
        requestPermissionDialog.show(getSupportFragmentManager(), "permissionDialog");
        PermissionsUtils.setImage2(this, requestPermissionDialog,() ->PicSelectUtil.getInstance().SelectPicView(this, SelectMimeType.ofImage(), SelectModeConfig.MULTIPLE, item, false, false, true).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (null != result && !result.isEmpty()) {
                    for (LocalMedia media : result) {
                        // Uses the cropped file first, then the compressed one, and the original
                        // path only if neither exists.
                        String path = media.getCutPath();
                        if (TextUtils.isEmpty(path)) {
                            path = media.getCompressPath();
                            if (TextUtils.isEmpty(path)) {
                                path = media.getRealPath();
                            }
                        }
                        mAlbumFiles.add(media);
                        AddPicItem addPicItem = new AddPicItem(1);
                        addPicItem.setPic(path);

                        // keep the add slot last until the limit is reached, then replace it
                        if (mAlbumFiles.size() < 9) {
                            list.add(list.size() - 1, addPicItem);
                        } else {
                            list.remove(list.size()-1);
                            list.add(addPicItem);
                        }
                    }
                    binding.tvImageCount.setText(mAlbumFiles.size() + "张");
                    // A full refresh is needed because list was changed directly rather than
                    // through adapter methods.
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort("选取图片失败 ");
                }
            }

            @Override
            public void onCancel() {
            }
        }));
    }

    StringBuffer stringBuffer=new StringBuffer();
    /**
     * Sends the text, the phone number and the comma-joined URLs (an empty string when there are
     * no pictures) through AppService. Both callbacks close the loading dialog; only a successful
     * status closes the screen.
     */
    private void submitData() {
        String number = binding.phone.getText().toString();
        String content = binding.etContent.getText().toString();

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入内容");
            return;
        }

        if (number.length() != 11) {
            ToastUtils.showShort("请输入11位手机号");
            return;
        }
        AppService.Instance().feedbackSubmit(content, number,stringBuffer.toString(),new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult status) {
                MLoadingDialog.cancelAllLoadingDialog();
                if (status.isSuccess()) {
                    ToastUtils.showShort("提交成功");
                    FeedbackActivity.this.finish();
                } else {
                    ToastUtils.showShort(""+status.getMessage());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                MLoadingDialog.cancelAllLoadingDialog();
                ToastUtils.showShort(""+msg);
            }
        });
    }


    /**
     * Counts finished uploads and also serves as the adapter index of the next picture to send.
     */
    int uploadNum;
    // uploads the selected pictures one after another, then submits the joined urls
    private void uploadFile(final File portraitFile) {
        ChatManager.Instance().uploadMediaFile(portraitFile.getAbsolutePath(), MessageContentMediaType.IMAGE.getValue(), new UploadMediaCallback() {
            @Override
            public void onSuccess(String remoteUrl) {
                // Example: with 3 pictures, after the third success uploadNum is 3 and the buffer
                // holds "u1,u2,u3,", so the last comma is deleted before submitting.
                uploadNum++;
                stringBuffer.append(remoteUrl).append(",");
                if (uploadNum==mAlbumFiles.size()){
                    stringBuffer.deleteCharAt(stringBuffer.lastIndexOf(","));
                    submitData();
                }else {
                    uploadFile(new File(mAdapter.getData().get(uploadNum).getPic()));
                }
            }

            @Override
            public void onFail(int errorCode) {
                // A failure ends the chain with no submit; the next press of submit resets the
                // counter and the buffer.
                MLoadingDialog.cancelAllLoadingDialog();
                ToastUtils.showShort(R.string.image_upload_fail);
            }

            @Override
            public void onProgress(long uploaded, long total) {
            }
        });
    }
}
