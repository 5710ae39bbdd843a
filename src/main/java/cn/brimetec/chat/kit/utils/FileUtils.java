package cn.brimetec.chat.kit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
}
