package cn.brimetec.chat.kit.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.brimetec.chat.kit.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saving pictures to the phone's photo folder.
 */
public class FileUtils {

    /**
     * Saves the picture as a new file in the photo folder; true when written.
     */
    public static boolean saveImage(Bitmap bitmap, Context context) {
        return saveImage(bitmap, context, new File(Config.PHOTO_SAVE_DIR, System.currentTimeMillis() + ".png"));
    }

    /**
     * Saves the picture as the file and tells the gallery; true when written.
     */
    public static boolean saveImage(Bitmap bitmap, Context context, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        if (context != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return true;
    }
}
