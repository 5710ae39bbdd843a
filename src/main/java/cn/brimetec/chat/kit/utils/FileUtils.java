package cn.brimetec.chat.kit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import cn.brimetec.chat.kit.third.utils.ImageUtils;

/**
 * Saving pictures as files the gallery shows; telling videos by their name.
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
     * Whether the file's extension is a video's (mp4, 3gp, mov, avi, mkv, webm, m4v).
     */
    public static boolean isVideoFileByExtension(File file) {
        String name = file.getName().toLowerCase();
        String ext = name.substring(name.lastIndexOf('.') + 1);
        return Arrays.asList("mp4", "3gp", "mov", "avi", "mkv", "webm", "m4v").contains(ext);
    }
}
