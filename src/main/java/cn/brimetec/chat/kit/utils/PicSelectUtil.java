/*
 * Builds preconfigured PictureSelector models for picking media from the gallery or the camera.
 * SelectPicView chains the selection options and attaches three collaborators. A preview
 * interceptor shows CustomPreviewFragment in place of the built-in preview. An
 * ImageFileCompressEngine runs Luban compression. An edit interceptor opens SelectPicEditActivity
 * with UCrop input and output URIs. Edited files are written under an app-specific "Sandbox"
 * directory that getSandboxPath creates on demand and buildOptions also uses. The models are
 * returned unlaunched, so the caller starts the selection and handles its result.
 */
package cn.brimetec.chat.kit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.ext.GlideEngine;
import cn.brimetec.chat.kit.widget.picselect.CustomPreviewFragment;

import com.lqr.imagepicker.ui.SelectPicEditActivity;
import com.luck.picture.lib.basic.FragmentInjectManager;
import com.luck.picture.lib.basic.PictureSelectionCameraModel;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener;
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;
import com.luck.picture.lib.interfaces.OnPreviewInterceptListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.utils.DateUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

public class PicSelectUtil {
    /**
     * 图片选择动画
     */
    public static PictureWindowAnimationStyle getPicWindowAnimStyle() {
        // Both the picker screen and its preview slide in from the right on enter and slide out to
        // the right on exit.
        PictureWindowAnimationStyle windowAnimationStyle = new PictureWindowAnimationStyle();
        windowAnimationStyle.activityEnterAnimation = R.anim.slide_in_right;
        windowAnimationStyle.activityPreviewEnterAnimation = R.anim.slide_in_right;
        windowAnimationStyle.activityExitAnimation = R.anim.slide_out_right;
        windowAnimationStyle.activityPreviewExitAnimation = R.anim.slide_out_right;
        return windowAnimationStyle;
    }

    /**
     * Created eagerly when the class loads, and getInstance returns it; the field is public and
     * non-final, so other code can replace it.
     */
    public static PicSelectUtil picSelectUtil = new PicSelectUtil();

    public static PicSelectUtil getInstance() {
        return picSelectUtil;
    }


    /**
     * Returns the app's external files directory plus "Sandbox" with a trailing separator, so
     * callers can append a file name directly.
     */
    private String getSandboxPath(Context context) {
        File externalFilesDir = context.getExternalFilesDir("");
        File customFile = new File(externalFilesDir.getAbsolutePath(), "Sandbox");
        if (!customFile.exists()) {
            // Creates the directory and any missing parents the first time it is needed.
            customFile.mkdirs();
        }
        return customFile.getAbsolutePath() + File.separator;
    }

    /**
     * Crop options that send output to the sandbox directory and use a grey status bar and toolbar
     * with white toolbar widgets; the scale multiplier is passed as 100.
     */
    private UCrop.Options buildOptions(Context context) {
        UCrop.Options options = new UCrop.Options();
        options.setCropOutputPathDir(getSandboxPath(context));
        options.isCropDragSmoothToCenter(false);
        options.isForbidSkipMultipleCrop(false);
        options.setMaxScaleMultiplier(100);
        // 设置UI风格
        options.setStatusBarColor(ContextCompat.getColor(context, R.color.ps_color_grey));
        options.setToolbarColor(ContextCompat.getColor(context, R.color.ps_color_grey));
        options.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.ps_color_white));
        return options;
    }

    /**
     * 自定义预览界面时用到
     */
    private OnPreviewInterceptListener getPreviewInterceptListener() {
        // A new listener is built for each call, so each selection model gets its own instance.
        return new MeOnPreviewInterceptListener();
    }

    private static class MeOnPreviewInterceptListener implements OnPreviewInterceptListener {
        @Override
        public void onPreview(Context context, int position, int totalNum, int page, long currentBucketId, String currentAlbumName, boolean isShowCamera, ArrayList<LocalMedia> data, boolean isBottomPreview) {
            // Passes the album, paging and position state to a CustomPreviewFragment and injects
            // it under its TAG into the host activity; the context must be a FragmentActivity or
            // the cast throws.
            CustomPreviewFragment customPreviewFragment = CustomPreviewFragment.newInstance();
            customPreviewFragment.setInternalPreviewData(isBottomPreview, currentAlbumName, isShowCamera, position, totalNum, page, currentBucketId, data);
            String tag = CustomPreviewFragment.TAG;
            FragmentInjectManager.injectFragment(((FragmentActivity) context), tag, customPreviewFragment);
        }

    }


    /**
     * Stores the output directory and crop options supplied when SelectPicView builds the
     * selection model.
     */
    public static class MeOnMediaEditInterceptListener implements OnMediaEditInterceptListener {
        private final String outputCropPath;
        private final UCrop.Options options;

        public MeOnMediaEditInterceptListener(String outputCropPath, UCrop.Options options) {
            this.outputCropPath = outputCropPath;
            this.options = options;
        }

        @Override
        public void onStartMediaEdit(Fragment fragment, LocalMedia currentLocalMedia, int requestCode) {
            String currentEditPath = currentLocalMedia.getAvailablePath();
            Uri inputUri;
            if (PictureMimeType.isContent(currentEditPath)) {
                inputUri = Uri.parse(currentEditPath);
            } else {
                inputUri = Uri.fromFile(new File(currentEditPath));
            }
            //创建输出文件，选择的图片路径和此路径要不同，不然裁剪时可能出现异常
            Uri destinationUri = Uri.fromFile(new File(outputCropPath, DateUtils.getCreateFileName("CROP_") + ".jpeg"));
            Intent intent = new Intent(fragment.getContext(), SelectPicEditActivity.class);
            Bundle bundle = new Bundle();
            // The first two keys use UCrop's input and output extra names; "image_uri" carries the
            // same input URI again for SelectPicEditActivity.
            bundle.putParcelable("com.yalantis.ucrop.InputUri", inputUri);
            bundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
            bundle.putParcelable("image_uri", inputUri);
            intent.putExtras(bundle);
            // The result comes back to this fragment's onActivityResult with request code 696, so
            // the code that handles it must check the same number.
            fragment.startActivityForResult(intent, 696);
        }
    }

    private static class MeOnPermissionDescriptionListener implements OnPermissionDescriptionListener {
        @Override
        public void onPermissionDescription(Fragment fragment, String[] permissionArray) {
            boolean isPortrait = fragment.requireView() instanceof ViewGroup;
        }

        @Override
        public void onDismiss(Fragment fragment) {
        }
    }


    /**
     * mALL is the media type given to openGallery, and selectType is the selection mode.
     * maxSelectNum caps images and videos alike, and camera shows the camera tile in the grid.
     */
    public PictureSelectionModel SelectPicView(Context context, int mALL, int selectType
            , int maxSelectNum, boolean isGif, boolean camera, boolean limitFileSize) {

        // Previews images and videos full screen, loads thumbnails through Glide in a four-column
        // grid, and lets one selection mix videos and images.
        PictureSelectionModel pictureView = PictureSelector.create(context).openGallery(mALL)
                .isPreviewImage(true).isPreviewVideo(true).isPreviewFullScreenMode(true)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(selectType).setImageSpanCount(4)
                .setMaxSelectNum(maxSelectNum)
                .isDisplayCamera(camera)
                .setMaxVideoSelectNum(maxSelectNum).isWithSelectVideoImage(true)
                .isGif(isGif)
                .setPreviewInterceptListener(getPreviewInterceptListener()) // 图片预览时用到
                .setCompressEngine(new ImageFileCompressEngine())
                .setEditMediaInterceptListener(new MeOnMediaEditInterceptListener(getSandboxPath(context), buildOptions(context)));

        // The cap is 100 * 1024 * 1024 = 104,857,600 bytes, and the L suffix makes the product a
        // long; when limitFileSize is false no cap is set here.
        if (limitFileSize)
            pictureView.setSelectMaxFileSize(100 * 1024 * 1024L);

        return pictureView;
    }


    /**
     * Compresses the selected images with Luban and reports each result through the selector's
     * key/value callback; the gallery and camera models share it.
     */
    public static class ImageFileCompressEngine implements CompressFileEngine {

        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
            // ignoreBy(500) makes Luban return files of about 500 KB or less without compressing
            // them.
            Luban.with(context).load(source).ignoreBy(500).setRenameListener(new OnRenameListener() {
                @Override
                public String rename(String filePath) {
                    // Keeps the extension from the last dot in the path; "/x/photo.png" becomes
                    // "CMP_" + generated name + ".png", and a path with no dot gets ".jpg".
                    int indexOf = filePath.lastIndexOf(".");
                    String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                    return DateUtils.getCreateFileName("CMP_") + postfix;
                }
            }).filter(new CompressionPredicate() {
                @Override
                public boolean apply(String path) {
                    // A path that looks like a local (non-http) image is always compressed; any
                    // other path is compressed unless it looks like a GIF.
                    if (PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)) {
                        return true;
                    } else {
                        return !PictureMimeType.isUrlHasGif(path);
                    }
                }
            }).setCompressListener(new OnNewCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String source, File compressFile) {
                    // Maps the source to the compressed file's absolute path; a null callback is
                    // tolerated.
                    if (call != null) {
                        call.onCallback(source, compressFile.getAbsolutePath());
                    }
                }

                @Override
                public void onError(String source, Throwable e) {
                    if (call != null) {
                        // On failure the source is reported with a null result, so the caller can
                        // tell which file was not compressed.
                        call.onCallback(source, null);
                    }
                }
            }).launch();
        }
    }


    /**
     * Opens the camera for media type mALL with the same compression engine; no preview or edit
     * interceptor is attached.
     */
    public static PictureSelectionCameraModel SelectPicCamera(Context context, int mALL) {

        PictureSelectionCameraModel pictureView = PictureSelector.create(context).openCamera(mALL)
                .setCompressEngine(new ImageFileCompressEngine());

        return pictureView;
    }

}
