/*
 * Wraps XXPermissions requests for fixed permission groups and calls selectOnCallback.onBack only
 * when the denied list comes back empty. setImage and setImage2 ask to read images, video and
 * user-selected media. setCamera asks for audio recording, Bluetooth connect and camera, and
 * setCameraLocation adds coarse and fine location to that set. setAudio asks for audio recording
 * alone. Methods given a PermissionTip dismiss it, when it is not null, as soon as a result
 * arrives. A denial shows a short toast, except in setImage2, which hands it to goSetting.
 */
package cn.brimetec.chat.kit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import cn.brimetec.chat.kit.widget.PermissionTip;
import cn.wildfirechat.uikit.permission.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public  class PermissionsUtils {
    //选择图片权限
    public static void setImage(Context context,selectOnCallback selectOnCallback) {
        XXPermissions.with(context).permission(PermissionLists.getReadMediaVideoPermission()).
                permission(PermissionLists.getReadMediaImagesPermission())
                .permission(PermissionLists.getReadMediaVisualUserSelectedPermission())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List<IPermission> granted, List<IPermission> denied) {
                        // A single denial blocks the callback even if the other permissions were
                        // granted; this variant has no tip to dismiss.
                        if (!denied.isEmpty()){
                            ToastUtils.showShort("权限需要全部打开才能使用哦");
                        }else {
                            selectOnCallback.onBack();
                        }
                    }

                });
    }

    public static void setImage2(Context context,PermissionTip permissionTip,selectOnCallback selectOnCallback) {
        XXPermissions.with(context).permission(PermissionLists.getReadMediaVideoPermission()).
                permission(PermissionLists.getReadMediaImagesPermission())
                .permission(PermissionLists.getReadMediaVisualUserSelectedPermission())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List<IPermission> granted, List<IPermission> denied) {
                        // allGranted is the same empty-denied test the other methods use. The tip
                        // is dismissed before either branch, so it never stays on screen over the
                        // settings dialog.
                        boolean allGranted = denied.isEmpty();
                        if (permissionTip!=null){
                            permissionTip.dismiss();
                        }
                        if (!allGranted){
                            goSetting(context);
                        }else {
                            selectOnCallback.onBack();
                        }


                    }

                });
    }

    private static void goSetting(Context context){
        // The positive button opens the system app-details settings page for this app's own
        // package, named by a package: URI, and then dismisses the dialog. The negative button
        // only closes it.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title("读取相册权限未全部开启")
                .content(context.getString(R.string.permission_read_image_denied_desc, "火鱼"))
                .positiveText("去设置")
                .negativeText("取消")
                .onPositive((dialog1, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                    dialog1.dismiss();

                })
                .build();
        // The context is cast to Activity here, so goSetting needs an Activity context. Showing is
        // skipped while that Activity is finishing, so the dialog is not shown on a window that is
        // being torn down.
        if (context != null && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }


    public static void setCamera(Context context, PermissionTip permissionTip, selectOnCallback selectOnCallback) {
        // Bluetooth connect is part of this group, so denying it alone keeps onBack from running
        // even when camera and audio were granted.
        XXPermissions.with(context).permission(PermissionLists.getRecordAudioPermission()).
                permission(PermissionLists.getBluetoothConnectPermission()).permission(PermissionLists.getCameraPermission())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List<IPermission> granted, List<IPermission> denied) {
                        if (permissionTip!=null){
                            permissionTip.dismiss();
                        }
                        if (!denied.isEmpty()){
                            ToastUtils.showShort("权限需要全部打开才能使用哦");
                        }else {
                            selectOnCallback.onBack();
                        }
                    }

                });
    }
    public static void setCameraLocation(Context context, PermissionTip permissionTip, selectOnCallback selectOnCallback) {
        // Same group as setCamera plus both location permissions; all five must be granted before
        // onBack runs.
        XXPermissions.with(context).permission(PermissionLists.getRecordAudioPermission()).
                permission(PermissionLists.getBluetoothConnectPermission()).permission(PermissionLists.getCameraPermission())
                .permission(PermissionLists.getAccessCoarseLocationPermission())
                .permission(PermissionLists.getAccessFineLocationPermission())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List<IPermission> granted, List<IPermission> denied) {
                        if (permissionTip!=null){
                            permissionTip.dismiss();
                        }
                        if (!denied.isEmpty()){
                            ToastUtils.showShort("权限需要全部打开才能使用哦");
                        }else {
                            selectOnCallback.onBack();
                        }
                    }

                });
    }


    public static void setAudio(Context context, PermissionTip permissionTip, selectOnCallback selectOnCallback) {
        // With one permission, denied is either empty or holds only audio recording, so the
        // outcome depends on that single grant.
        XXPermissions.with(context).permission(PermissionLists.getRecordAudioPermission()).request(new OnPermissionCallback() {
            @Override
            public void onResult(List<IPermission> granted, List<IPermission> denied) {
                if (permissionTip!=null){
                    permissionTip.dismiss();
                }
                if (!denied.isEmpty()){
                    ToastUtils.showShort("权限需要全部打开才能使用哦");
                }else {
                    selectOnCallback.onBack();
                }
            }
        });
    }

    /**
     * Continuation that runs only after a full grant. It takes no arguments, so a denial reaches
     * the user only through the toast or the settings dialog and is never reported to the caller.
     */
    public interface selectOnCallback{
        void onBack();
    }
}
