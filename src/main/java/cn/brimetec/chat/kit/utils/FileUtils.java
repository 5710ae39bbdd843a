package cn.brimetec.chat.kit.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import cn.brimetec.chat.kit.Config;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.third.utils.ImageUtils;

import java.util.Locale;

/**
 * Saving pictures and videos as files the gallery shows; file sizes and icons as the file rows
 * show them.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Saves the picture as a new JPEG in the photo folder and adds it to the gallery.
     */
    public static boolean saveImage(Bitmap bitmap, Context context) {
        return saveImage(bitmap, context, new File(Config.PHOTO_SAVE_DIR, System.currentTimeMillis() + ".jpg"));
    }

    /**
     * Writes the picture to the file (PNG for a .png name, else JPEG) and adds it to the gallery.
     */
    public static boolean saveImage(Bitmap bitmap, Context context, File file) {
        file.getParentFile().mkdirs();
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            Log.e(TAG, "saveImage " + file, e);
            return false;
        }
        ImageUtils.saveMedia2Album(context, file, true);
        return true;
    }

    /**
     * Copies the video file to the destination and adds the copy to the gallery.
     */
    public static void copyFileUsingAndroidAPI(Context context, String source, String destination) throws IOException {
        File target = new File(destination);
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        ImageUtils.saveMedia2Album(context, target, false);
    }

    /**
     * Whether the file's extension is a video's (mp4, 3gp, mov, avi, mkv, webm, m4v).
     */
    public static boolean isVideoFileByExtension(File file) {
        String name = file.getName().toLowerCase();
        String ext = name.substring(name.lastIndexOf('.') + 1);
        return Arrays.asList("mp4", "3gp", "mov", "avi", "mkv", "webm", "m4v").contains(ext);
    }

    /**
     * Opens the file in the app that shows its kind; an .apk goes to the package installer.
     */
    public static Intent getViewIntent(Context context, File file) {
        int dot = file.getName().lastIndexOf('.');
        String extension = dot < 0 ? "" : file.getName().substring(dot + 1).toLowerCase(Locale.US);
        String type = "apk".equals(extension) ? "application/vnd.android.package-archive"
            : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UriUtils.file2Uri(file), type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Opens the file's address in the browser, for when it can't be opened on the device.
     */
    public static void onlinePreview(Context context, String name, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Log.e(TAG, "onlinePreview " + name, e);
        }
    }

    /**
     * The size as "512 B", "1.5 KB", "2.0 MB" or "1.2 GB".
     */
    public static String getReadableFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * The icon of a file by its name: documents, archives, anything else.
     */
    public static int getFileTypeImageResId(String fileName) {
        String name = fileName == null ? "" : fileName.toLowerCase(Locale.US);
        if (name.matches(".*\\.(txt|pdf|doc|docx|xls|xlsx|ppt|pptx)$")) {
            return R.mipmap.ic_file_type_doc;
        } else if (name.matches(".*\\.(zip|rar|7z)$")) {
            return R.mipmap.ic_file_type_zip;
        }
        return R.mipmap.ic_file_type_other;
    }

    public static boolean isFileExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
