/*
 * Robolectric tests for the profile editor, run against the test server started before each test,
 * with one account registered under a fixed mobile number. The first test goes from the main
 * screen's Me page through the QR and notification screens into the editor. It changes nickname,
 * gender, city and portrait, then checks the result both in the server's account record and in a
 * freshly built editor. The second test decodes the QR bitmap with ZXing and changes the account
 * id, covering the empty-input refusal and the refusal of a second change. The private helpers
 * read view text, collect views of one type from the tree, and turn picker wheels.
 */
package cn.brimetec.chat.app.activity;

import static cn.brimetec.chat.app.AppTestSupport.allowPictures;
import static cn.brimetec.chat.app.AppTestSupport.http;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.pickImages;
import static cn.brimetec.chat.app.AppTestSupport.picture;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.qrcode.QRCodeActivity;
import cn.brimetec.chat.kit.settings.MessageNotifySettingActivity;
import cn.wildfirechat.chat.R;

/**
 * Native graphics makes the QR image a bitmap with real pixels, which the ZXing decode in
 * qrCodeAndAccountId reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditInfoTest {
    private static final String MOBILE = "13800000004";
    /**
     * Set to the first element of register's result; the QR text and the account-id field must
     * both show it.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        userId = register(MOBILE, "小明", "abc13579")[0];
    }

    @Test
    public void editProfileFromMePage() throws Exception {
        MainActivity main = signIn(MOBILE, "abc13579");
        showsMePage(main);
        // The name is awaited rather than read at once, since it is shown some time after sign-in.
        waitFor("my name", () -> "小明".equals(text(main, R.id.nameTextView)));
        main.findViewById(R.id.iv_qrcode).performClick();
        assertEquals("小明", text(open(main, QRCodeActivity.class), R.id.nameTextView));
        main.findViewById(R.id.notificationOptionItemView).performClick();
        MessageNotifySettingActivity notify = open(main, MessageNotifySettingActivity.class);
        assertEquals("已开启", text(notify, R.id.notificationTextView));
        main.findViewById(R.id.tv_edit).performClick();
        EditInfoActivity edit = open(main, EditInfoActivity.class);
        assertEquals("小明", text(edit, R.id.tv_name));

        // rl_2 opens a dialog whose tv_content field holds the nickname; tv_confirm on the same
        // dialog submits it.
        edit.findViewById(R.id.rl_2).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).setText("小明同学");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("the new nickname", () -> "小明同学".equals(text(edit, R.id.tv_name)));

        edit.findViewById(R.id.rl_5).performClick();
        // pick turns only the first wheel, here to row 1; the server record later shows this
        // gender as "gender":2.
        pick(edit, 1);
        waitFor("the gender", () -> "女".equals(text(edit, R.id.tv_sex)));

        // The click is repeated inside the wait until btnSubmit exists, so a click made before the
        // city picker can appear is retried.
        waitFor("the city picker", () -> {
            edit.findViewById(R.id.rl_6).performClick();
            return edit.findViewById(R.id.btnSubmit) != null;
        });
        // The first wheel is set to row 2 and the others keep their rows; the expected text joins
        // province and city with a comma.
        pick(edit, 2);
        waitFor("the city", () -> "广东省,广州市".equals(text(edit, R.id.tv_address)));

        // Picture access is granted before the portrait row is clicked, so the click reaches the
        // image chooser.
        allowPictures();
        edit.findViewById(R.id.rl_1).performClick();
        pickImages(edit, picture("me", Color.GREEN));
        waitFor("the portrait", () -> "更新头像成功".equals(toast()));

        String account = http("/standin/account?mobile=" + MOBILE, null);
        assertTrue(account, account.contains("\"displayName\":\"小明同学\"") && account.contains("\"gender\":2")
            && account.contains("\"address\":\"广东省,广州市\""));
        // The capture group takes the portrait URL. If there is no "portrait" key, replaceAll
        // returns the whole account string unchanged, and the next line then fails.
        String portrait = account.replaceAll(".*\"portrait\":\"([^\"]+)\".*", "$1");
        // The server address prefix is cut off because http takes a path; a non-empty body shows
        // that the uploaded picture is served.
        assertTrue(http(portrait.substring(AppTestSupport.serverAddress().length()), null).length() > 0);

        // A newly built editor has to load the values again, so this proves they were stored and
        // not just left on the old screen.
        EditInfoActivity again = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        assertEquals("小明同学", text(again, R.id.tv_name));
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals("广东省,广州市", text(again, R.id.tv_address));
    }

    @Test
    public void qrCodeAndAccountId() throws Exception {
        signIn(MOBILE, "abc13579");
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        edit.findViewById(R.id.rl_4).performClick();
        QRCodeActivity qrCode = open(edit, QRCodeActivity.class);
        assertEquals("小明", text(qrCode, R.id.nameTextView));
        // Reads the bitmap behind the QR image view; this works only if the drawable is a
        // BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qrCode.findViewById(R.id.qrCodeImageView)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the pixels row by row into an ARGB array, using the bitmap width as the row
        // stride.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The luminance source, the hybrid binarizer and the QR reader turn the pixels into text;
        // decode throws if no code is found.
        String shown = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
            new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("wildfirechat://user/" + userId, shown);

        edit.findViewById(R.id.rl_3).performClick();
        ChangeAccountActivity change = open(edit, ChangeAccountActivity.class);
        EditText id = change.findViewById(R.id.et_account);
        assertEquals(userId, id.getText().toString());
        // An empty id is refused with a toast before any confirm dialog opens.
        id.setText("");
        change.findViewById(R.id.toolbar_right_tv).performClick();
        assertEquals("火鱼号不能为空", toast());
        id.setText("xiaoming88");
        change.findViewById(R.id.toolbar_right_tv).performClick();
        // A valid id first asks for confirmation; only tv_confirm sends the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("the change", change::isFinishing);
        assertEquals("修改成功", toast());
        assertTrue(http("/standin/account?mobile=" + MOBILE, null).contains("\"name\":\"xiaoming88\""));
        // Rebuilt to show that tv_account is read from the changed account.
        edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        assertEquals("xiaoming88", text(edit, R.id.tv_account));

        // the id changes once only
        edit.findViewById(R.id.rl_3).performClick();
        change = open(edit, ChangeAccountActivity.class);
        ((EditText) change.findViewById(R.id.et_account)).setText("xiaoming99");
        change.findViewById(R.id.toolbar_right_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("the refusal", () -> "火鱼号只能修改一次".equals(toast()));
    }

    /**
     * Casts to TextView, so the id must name a text view on a screen that is showing.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Turns the open picker's wheels to the rows and confirms.
     */
    private static void pick(Activity activity, int... rows) {
        // Collects every NumberPicker under the content root in depth-first order; rows[i] goes to
        // the i-th wheel. Passing more rows than there are wheels throws
        // IndexOutOfBoundsException.
        List<NumberPicker> wheels = find(activity.findViewById(android.R.id.content), NumberPicker.class, new ArrayList<>());
        for (int i = 0; i < rows.length; i++) {
            wheels.get(i).setValue(rows[i]);
        }
        activity.findViewById(R.id.btnSubmit).performClick();
    }

    /**
     * Switches to the Me tab by clicking the parent of the tab label, then waits for the edit
     * entry tv_edit to exist.
     */
    private static void showsMePage(MainActivity main) throws InterruptedException {
        for (TextView label : find(main.findViewById(R.id.main_magic_indicator), TextView.class, new ArrayList<>())) {
            if ("我的".contentEquals(label.getText())) {
                ((View) label.getParent()).performClick();
            }
        }
        waitFor("the me page", () -> main.findViewById(R.id.tv_edit) != null);
    }

    /**
     * Pre-order walk that fills found and returns it. A matching view is added and its children
     * are not searched, so views of the type nested inside a match are skipped.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }
}
