/*
 * Two media helpers. genThumbImgFile decodes an image at a reduced power-of-two sample, scales it
 * to fit 320 px and writes a JPEG into the app cache. saveMedia2Album inserts a MediaStore entry
 * and streams a file's bytes into it.
 */
package cn.brimetec.chat.kit.third.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import cn.brimetec.chat.kit.BaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {
    private static final String TAG = "ImageUtils";
    private static final int THUMB_MAX_SIDE = 320;

    /**
     * A JPEG copy of the image, scaled down to at most 320 px a side, in the cache folder; null
     * when the file is no image.
     */
    public static File genThumbImgFile(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // A width or height that is not positive means the file could not be decoded as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        // The loop doubles the sample while the next halving still leaves the long side at 320 or
        // more. For example, for 4000x3000 the halved sides 2000, 1000 and 500 pass and 250 fails,
        // so a sample of 8 decodes to 500x375.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= THUMB_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        // This fits the long side to 320 and never enlarges. For example, 500x375 gives 0.64 and
        // 320x240, while 200x100 keeps a scale of 1.
        float scale = Math.min(1f, (float) THUMB_MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        File file = new File(BaseApp.getContext().getCacheDir(), "thumb_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // The JPEG is written at quality 80. The file is returned only after the stream closes
            // without error; a failure while writing or closing yields null.
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (Exception e) {
            Log.e(TAG, "genThumbImgFile", e);
            return null;
        }
    }

    /**
     * Copies the file into the shared pictures (isImage) or videos collection, so the gallery
     * shows it.
     */
    public static void saveMedia2Album(Context context, File file, boolean isImage) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        Uri collection = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Uri uri = context.getContentResolver().insert(collection, values);
        // No entry was created, so nothing is copied.
        if (uri == null) {
            return;
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int n;
            // The file is copied in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.e(TAG, "saveMedia2Album", e);
        }
    }
}
