// Stand-in for the LQRImagePicker library (not served): a see-through screen that opens the system
// image chooser, copies the chosen images into the app's cache and returns them as ImageItems.
// Needs a manifest entry.
package com.lqr.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.widget.Toast;

import com.lqr.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePickActivity extends Activity {
    private static final String TAG = "ImagePickActivity";
    public static final String EXTRA_LIMIT = "imagepicker.limit";
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    private static final int REQUEST_PICK = 1;

    private int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        limit = Math.max(1, getIntent().getIntExtra(EXTRA_LIMIT, 1));
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (limit > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相册", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < limit; i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        new Thread(() -> {
            ArrayList<ImageItem> items = new ArrayList<>();
            for (Uri uri : uris) {
                ImageItem item = toItem(uri);
                if (item != null) {
                    items.add(item);
                }
            }
            runOnUiThread(() -> {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_ITEMS, items));
                finish();
            });
        }, TAG).start();
    }

    /** Makes a local file for the uri (a copy unless it already is a file) and describes it. */
    private ImageItem toItem(Uri uri) {
        File file;
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            file = new File(uri.getPath());
        } else {
            File dir = new File(getCacheDir(), "imagepicker");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            file = new File(dir, System.currentTimeMillis() + "_" + displayName(uri));
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "copy failed: " + uri, e);
                return null;
            }
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        item.name = file.getName();
        item.size = file.length();
        item.mimeType = getContentResolver().getType(uri);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, bounds);
        item.width = bounds.outWidth;
        item.height = bounds.outHeight;
        return item;
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0).replace('/', '_');
            }
        } catch (RuntimeException ignored) {
            // no name column: fall through
        }
        return "image.jpg";
    }
}
