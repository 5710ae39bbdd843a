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

import cn.brimetec.chat.kit.third.utils.ImageUtils;

/**
 * Saving pictures and videos as files the gallery shows.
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
}
