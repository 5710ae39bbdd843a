/*
 * Downloads album items through one shared instance. Images are fetched as bitmaps with Glide and
 * written to a file on a new thread, while other types go through DownloadManager.downloadMedia
 * with this object as listener. onSuccess saves the downloaded file into the media album on the UI
 * thread. onFail calls downloadFile again when the item's getCover() is below 2, and otherwise
 * removes the item from the static allList that goDownloadFile appends to. Glide loads that fail
 * or return no bitmap also fall back to downloadFile.
 */
package cn.brimetec.chat.kit.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.brimetec.chat.kit.BaseApp;
import cn.brimetec.chat.kit.album.AlbumPicBean;
import cn.brimetec.chat.kit.third.utils.ImageUtils;
import cn.brimetec.chat.kit.third.utils.UIUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cjt2325.cameralibrary.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * downloadMedia 函数，图片下载用 Glide
 */
public class DownloadImageUtil implements DownloadManager.OnDownloadMediaListener {
    private static DownloadImageUtil instance;
    private static List<AlbumPicBean> allList = new ArrayList<>();
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;

    /**
     * Creates the shared instance on the first call and returns it afterwards, so every listener
     * callback reaches this one object.
     */
    public static DownloadImageUtil getInstance() {
        if (instance == null) {
            instance = new DownloadImageUtil();
        }
        return instance;
    }

    public void goDownloadFile(List<AlbumPicBean> resources) {

        // A null or empty list ends the call before anything is recorded or a toast is shown.
        if (resources == null || resources.size() == 0) return;
        if (resources.size() == 0) return;

        allList.addAll(resources);
        ToastUtils.showShort("开始下载中...");
        for (AlbumPicBean albumPicBean : resources) { //遍历收藏图片
            String fileType = albumPicBean.getHyFileType();
            // getHyFileType must be non-null; a type containing "image" goes through Glide, and
            // every other type goes through DownloadManager.
            if (fileType.contains("image")) {
                downloadImage(albumPicBean);
            } else {
                downloadFile(albumPicBean);
            }
        }

    }

    private void downloadFile(AlbumPicBean albumPicBean) {
        LogUtil.e("downloadFile---" + albumPicBean.getHyAlbumTitle());
        File file = DownloadManager.mediaAlbum(albumPicBean);
        DownloadManager.downloadMedia(albumPicBean, file.getParent(), file.getName(), this);
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSuccess(File file) {
        LogUtil.e("onUiSuccess---" + file.getName());
        UIUtils.postTaskSafely(() -> {
            // true ^ isVideo equals !isVideo, so the flag is false for files FileUtils treats as
            // video and true for all others.
            ImageUtils.saveMedia2Album(UIUtils.getContext(), file, true ^ FileUtils.isVideoFileByExtension(file));
        });
    }

    @Override
    public void onFail(AlbumPicBean albumPicBean) {
        LogUtil.e("下载失败，重新下载---" + albumPicBean.getHyAlbumTitle());
        // A cover value below 2 sends the item back to downloadFile; 2 or more drops it from
        // allList, which removes it by equals.
        if (albumPicBean.getCover() < 2) {
            downloadFile(albumPicBean);
        } else {
            try {
                allList.remove(albumPicBean);
            } catch (Exception e) {

            }

        }
    }


    private void downloadImage(AlbumPicBean albumPicBean) {

        LogUtils.e("图片下载-" + albumPicBean.getHyAlbumVisit());

        Glide.with(BaseApp.getContext())
                .asBitmap()
                .load(albumPicBean.getHyAlbumVisit())
                .timeout(30 * 1000)
                .diskCacheStrategy(diskCacheStrategy)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        // A null bitmap is treated like a failed load and retried through the
                        // DownloadManager path.
                        if (resource == null) {
                            LogUtils.e("resource为空---" + albumPicBean.getHyAlbumTitle());
                            downloadFile(albumPicBean);
                            return;
                        }
                        try {
                            // The file write runs on a new thread; mediaDownload derives the
                            // target file from the item's URL.
                            new Thread(() -> {
                                File file = DownloadManager.mediaDownload(albumPicBean.getHyAlbumVisit());
                                FileUtils.saveImage(resource, BaseApp.getContext(), file);
                            }).start();
                        } catch (Exception e) {

                        }


                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        LogUtils.e("下载失败onLoadFailed---" + albumPicBean.getHyAlbumTitle());
                        // A failed Glide load falls back to the DownloadManager path, whose
                        // failures in turn reach onFail.
                        downloadFile(albumPicBean);
                        super.onLoadFailed(errorDrawable);
                    }


                });
    }
}
