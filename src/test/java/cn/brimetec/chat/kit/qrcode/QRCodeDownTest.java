/*
 * Runs a Robolectric UI test of the invite-download QR screen, reached from the me page. It
 * decodes the shown bitmap with ZXing to get the encoded link, then checks the code's colour
 * before and after the change button and the preference that the change stores. It then checks
 * that the share button copies exactly the decoded link. Last, it checks that saving writes a
 * non-empty file to Config.PHOTO_SAVE_DIR and records an insert into the media store's external
 * images table. shown and codeColour read whatever the image view holds at call time, so calling
 * them after a tap sees the redrawn code.
 */
package cn.brimetec.chat.kit.qrcode;

import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.showMePage;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.Config;
import cn.wildfirechat.chat.R;

@RunWith(RobolectricTestRunner.class)
public class QRCodeDownTest {
    private static Bitmap shown(QRCodeDownActivity activity) {
        // Expects the image view to hold a BitmapDrawable; any other drawable type makes the cast
        // throw ClassCastException.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrCodeImageView)).getDrawable()).getBitmap();
    }

    /**
     * The colour of the code's top-left finder pattern.
     */
    private static int codeColour(Bitmap code) {
        // Walks the diagonal from the top-left corner and returns the first pixel that is not
        // white, which falls in the finder pattern's dark modules. For example, with a white quiet
        // zone 20 pixels wide, the first hit is at (20, 20). The bound uses the width only, so the
        // bitmap must be at least as tall as it is wide. The method returns white if the whole
        // diagonal is white.
        for (int i = 0; i < code.getWidth(); i++) {
            if (code.getPixel(i, i) != Color.WHITE) {
                return code.getPixel(i, i);
            }
        }
        return Color.WHITE;
    }

    /**
     * From the me page: the download link's code, in another colour, the link copied, the card
     * saved to the gallery.
     */
    @Test
    public void inviteCodeShownRecolouredCopiedSaved() throws Exception {
        AppTestSupport.startServer();
        register("13800000091", "小明", "abc13579");
        MainActivity main = signIn("13800000091", "abc13579");
        showMePage(main);
        main.findViewById(R.id.inviteDownload).performClick();
        QRCodeDownActivity qr = open(main, QRCodeDownActivity.class);

        Bitmap code = shown(qr);
        // getPixels fills the array row by row with a stride equal to the width, the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer reduces luminance to black and white before QRCodeReader decodes. If no
        // code is found, decode throws and the test fails.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
            new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("https://app.example/share/index.html", text);
        // Before any change the code is drawn in black.
        assertEquals(Color.BLACK, codeColour(code));

        qr.findViewById(R.id.tv_change_qr).performClick();
        assertEquals(Color.RED, codeColour(shown(qr)));
        // One tap on the change button recolours the code red and stores "2" under "qr_code" in
        // the "config" preferences.
        assertEquals("2", qr.getSharedPreferences("config", Context.MODE_PRIVATE).getString("qr_code", null));

        qr.findViewById(R.id.tv_share).performClick();
        assertEquals("复制成功！", toast());
        ClipboardManager clipboard = (ClipboardManager) qr.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the same text decoded from the image, so the shared link and the
        // encoded link cannot differ.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // For the save check, File.length returns 0 for a file that does not exist. The
        // display-name lookup therefore demands both that the gallery insert happened and that a
        // real file with that name was written.
        qr.findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功", toast());
        // in the photo folder and in the gallery
        assertTrue(shadowOf(qr.getContentResolver()).getInsertStatements().stream().anyMatch(insert ->
            insert.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && new File(Config.PHOTO_SAVE_DIR,
                insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).length() > 0));
    }
}
