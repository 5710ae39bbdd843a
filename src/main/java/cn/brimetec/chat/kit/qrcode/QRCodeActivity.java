/*
 * Shows a card with the owner's portrait, name and a QR code drawn from a string passed in the
 * intent. buildQRCodeIntent packs the title, portrait URL, value and name into extras, and
 * initViews reads them back: the portrait loads through Glide and the value is encoded into a
 * square bitmap by qrCode. The toolbar title comes from the same extras, and the immersion bar
 * uses viewStatus, the view that initViews looks up.
 */
package cn.brimetec.chat.kit.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Shows a QR code of a value (e.g. "wildfirechat://user/<uid>") under the owner's portrait and
 * name, for others to scan.
 */
public class QRCodeActivity extends BaseActivity {
    /**
     * Side in pixels of the square QR bitmap, used both for the zxing matrix and for the pixel
     * array built from it.
     */
    private static final int SIZE = 400;
    private View viewStatus;

    /**
     * type is what the code stands for ("1": a user); the card looks the same for each.
     */
    public static Intent buildQRCodeIntent(Context context, String title, String logoUrl, String qrCodeValue, String name, String type) {
        // The extra keys set here must match the ones read in initViews and getToolbarTitleText.
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("logoUrl", logoUrl);
        intent.putExtra("qrCodeValue", qrCodeValue);
        intent.putExtra("name", name);
        return intent;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.qrcode_activity;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        viewStatus = findViewById(R.id.view_status);
        // If the portrait URL is missing or fails to load, Glide's error image shows the default
        // avatar instead.
        Glide.with(this).load(getIntent().getStringExtra("logoUrl")).error(R.mipmap.avatar_def)
                .into((ImageView) findViewById(R.id.portraitImageView));
        ((TextView) findViewById(R.id.nameTextView)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tipTextView)).setText(R.string.qrcode_tip);
        // If encoding throws, the error is only logged and the QR image view is left as the layout
        // defines it, while the portrait, name and tip still show.
        try {
            ((ImageView) findViewById(R.id.qrCodeImageView)).setImageBitmap(qrCode(getIntent().getStringExtra("qrCodeValue")));
        } catch (WriterException e) {
            Log.e(TAG, "QR code", e);
        }
    }

    /**
     * Encodes the value into a SIZE×SIZE matrix, then paints each set cell black and every other
     * cell white into a flat ARGB array, one row at a time.
     */
    private static Bitmap qrCode(String value) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(value, BarcodeFormat.QR_CODE, SIZE, SIZE);
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // The index is row-major, so for example the pixel at x=3, y=2 goes to 2*400+3 =
                // 803.
                pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected String getToolbarTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected int getToolbarBackground() {
        return android.R.color.white;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons are used because the toolbar background is white, and viewStatus
        // is handed over as the view that fills the status-bar area.
        ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2f).init();
    }
}
