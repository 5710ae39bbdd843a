/*
 * A translucent activity with no screen of its own: it opens the image picker once, decodes the
 * first picked picture with QRCodeHelper and then finishes. When a code is read, it returns
 * RESULT_OK with the code's text in the "SCAN_RESULT" extra.
 */
package cn.brimetec.chat.kit.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import cn.brimetec.chat.kit.R;

import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.Result;
import com.lqr.imagepicker.ImagePicker;
import com.lqr.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Scans a QR code from a picture the user picks (there is no camera scanner here) and returns its
 * text in the "SCAN_RESULT" extra.
 */
public class ScanQRCodeActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is created translucent and the
        // calling screen stays visible underneath.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        // The picker is launched only on a fresh start, because after a recreation it is already
        // open and its result still comes back here.
        if (savedInstanceState == null) {
            ImagePicker.picker().pick(this, REQUEST_PICK);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the pick is cancelled or returns no data, items stays null, so the activity closes
        // quietly without a result or a toast.
        ArrayList<ImageItem> items = resultCode == RESULT_OK && data != null
                ? (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items") : null;
        Bitmap bitmap = items != null && !items.isEmpty() ? BitmapFactory.decodeFile(items.get(0).path) : null;
        Result result = bitmap != null ? QRCodeHelper.decodeQR(bitmap) : null;
        if (result != null) {
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", result.getText()));
        } else if (items != null) {
            // The toast appears only when a picture was picked but could not be decoded or holds
            // no code.
            ToastUtils.showShort(R.string.scan_no_qrcode);
        }
        finish();
    }
}
