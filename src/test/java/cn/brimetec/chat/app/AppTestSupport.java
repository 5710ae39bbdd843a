package cn.brimetec.chat.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelStore;
import androidx.viewpager2.widget.ViewPager2;
import com.blankj.utilcode.util.Utils;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.lqr.imagepicker.bean.ImageItem;
import com.lqr.imagepicker.ui.ImagePickActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import cn.brimetec.chat.app.lockscreen.AppLockHelper;
import cn.brimetec.chat.app.lockscreen.AppLockManager;
import cn.brimetec.chat.app.login.LoginActivity;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.app.main.SplashActivity;
import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.Config;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ConnectionStatus;
import server.StandInServer;

/**
 * What the tests share: a fresh server stand-in that the app is pointed at, sign-in, following
 * the app from one screen to the next, and saving a screen.
 */
public class AppTestSupport {
    static String server;

    /**
     * Starts a fresh server stand-in on a free loopback port and points the app at it.
     */
    public static void startServer() {
        // what utilcode's content provider does as the app starts on a device; Robolectric creates no providers
        Utils.init(RuntimeEnvironment.getApplication());
        server = "http://127.0.0.1:" + StandInServer.start(0);
        Config.APP_SERVER = server;
        ChatManagerHolder.gChatManager = null;
        // The app lock's singletons keep the application of the test that made them.
        ReflectionHelpers.setStaticField(AppLockHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(AppLockManager.class, "instance", null);
        // The app-scope ViewModels outlive a test; a value one posted as the test ended would never
        // arrive, and LiveData takes no later posts until it has.
        ((ViewModelStore) ReflectionHelpers.getStaticField(WfcUIKit.class, "viewModelStore")).clear();
        // Screens of earlier tests are never destroyed, so they would stay on the app-wide bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // The picker's double-tap guard keeps the time of an earlier test's clock.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    public static String serverAddress() {
        return server;
    }

    /**
     * The app as a person finds it after agreeing once: the launcher opens the login screen.
     */
    public static LoginActivity openLogin() throws InterruptedException {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        SpUtils.getInstance().save(app, "hasReadUserAgreement", true);
        app.init();
        return open(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
    }

    /**
     * An account made on the server the way the app makes one: an SMS code, then register.
     * Returns its {userId, token}.
     */
    public static String[] register(String mobile, String nickName, String password) throws Exception {
        http("/app/sms/send", "{\"mobile\":\"" + mobile + "\"}");
        String reply = http("/app/register", "{\"mobile\":\"" + mobile + "\",\"nickName\":\"" + nickName
            + "\",\"password\":\"" + password + "\",\"code\":\"" + smsCode(mobile) + "\"}");
        return new String[]{reply.replaceAll(".*\"userId\":\"(\\w+)\".*", "$1"), reply.replaceAll(".*\"token\":\"(\\w+)\".*", "$1")};
    }

    /**
     * Signs in through the login screen with mobile and password; returns the main screen once
     * the IM connection stands.
     */
    public static MainActivity signIn(String mobile, String password) throws Exception {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.phoneNumberEditText)).setText(mobile);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.loginButton).performClick();
        MainActivity main = open(login, MainActivity.class);
        waitFor("connected", () -> ChatManager.Instance().getConnectionStatus() == ConnectionStatus.ConnectionStatusConnected);
        return main;
    }

    /**
     * The main screen on its "我的" page, as a tap on that tab shows it.
     */
    public static void showMePage(MainActivity main) throws InterruptedException {
        ((ViewPager2) main.findViewById(R.id.contentViewPager)).setCurrentItem(3, false);
        waitFor("the me page", () -> main.findViewById(R.id.privacy) != null && main.findViewById(R.id.privacy).isShown());
    }

    /**
     * An IM call of another account's client ({userId, token} from register), as the server
     * stand-in sees it.
     */
    public static String im(String[] account, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        connection.setRequestProperty("X-IM-User", account[0]);
        connection.setRequestProperty("X-IM-Token", account[1]);
        connection.setDoOutput(true);
        try (OutputStream os = connection.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Whether a text view under the view shows the text.
     */
    public static boolean showsText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString()) && view.isShown();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The person lets the app read pictures, on a device up for longer than the picker's
     * double-tap guard (600 ms).
     */
    public static void allowPictures() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
            "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        // the guard's last tap may be from an earlier test, whose clock ran further
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * What the person picks in the picture picker the activity opens: these image files.
     */
    public static void pickImages(Activity from, File... files) throws InterruptedException {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File file : files) {
            picked.add(media(file, "image/png", 0));
        }
        pickMedia(from, picked);
    }

    /**
     * A picture or video file as the picker offers it; a video has its length in milliseconds.
     */
    public static LocalMedia media(File file, String mimeType, long duration) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setFileName(file.getName());
        media.setMimeType(mimeType);
        media.setDuration(duration);
        return media;
    }

    /**
     * What the person picks in the picker the activity opens: these files.
     */
    public static void pickMedia(Activity from, ArrayList<LocalMedia> picked) throws InterruptedException {
        waitFor("the picture picker", () -> {
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(PictureSelectorSupporterActivity.class.getName())) {
                    return true;
                }
            }
            return false;
        });
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
    }

    /**
     * A PNG picture of one colour on the device's storage.
     */
    public static File picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name + ".png");
        Files.write(file.toPath(), png.toByteArray());
        return file;
    }

    /**
     * What the person picks in the image picker (ImagePicker) the activity opened: a small picture
     * saved as the file.
     */
    public static void pickImage(Activity from, File file) throws Exception {
        Intent[] picker = new Intent[1];
        waitFor("the image picker", () -> {
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (started.intent.getComponent().getClassName().equals(ImagePickActivity.class.getName())) {
                    picker[0] = started.intent;
                    return true;
                }
            }
            return false;
        });
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(from).receiveResult(picker[0], Activity.RESULT_OK, new Intent().putExtra("extra_result_items", items));
    }

    /**
     * The SMS code the server last sent to the mobile, read off the server as a person reads the SMS.
     */
    public static String smsCode(String mobile) throws Exception {
        String reply = http("/standin/sms?mobile=" + mobile, null);
        return reply.replaceAll(".*\"result\":\"(\\d+)\".*", "$1");
    }

    /**
     * The server's reply to a GET (body null) or a JSON POST.
     */
    public static String http(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = connection.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Lets the main thread run until the condition holds, for up to ten seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * The text of the latest toast.
     */
    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) {
            return text;
        }
        View view = toast.getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : String.valueOf(findText(view));
    }

    /**
     * Picks the item of the main screen's "+" menu.
     */
    public static void plusMenu(MainActivity main, String title) throws Exception {
        waitFor("the + button", () -> main.findViewById(R.id.plusTextView) != null);
        main.findViewById(R.id.plusTextView).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                menu.getItem(i).getClass().getMethod("invoke").invoke(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * The shown TextView under root whose text is the given one, or null.
     */
    public static TextView viewWithText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static CharSequence findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CharSequence text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Creates the screen of the given class once the activity has started it, waiting for up to
     * ten seconds.
     */
    public static <T extends Activity> T open(Activity from, Class<T> target) throws InterruptedException {
        return Robolectric.buildActivity(target, started(from, target)).setup().get();
    }

    /**
     * The intent with which the activity started a screen of the given class, waiting for up to
     * ten seconds; the screen itself is not made.
     */
    public static Intent started(Activity from, Class<? extends Activity> target) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(from.getClass().getSimpleName() + " to open " + target.getSimpleName(), () -> {
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Draws the activity's window into target/screens/NAME.png.
     */
    public static void save(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    /**
     * The account's client sends the text to the user in a one-to-one chat.
     */
    public static void sendText(String[] account, String toUserId, String text) throws Exception {
        im(account, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Single\",\"target\":\"" + toUserId
            + "\",\"line\":0},\"content\":{\"type\":1,\"data\":{\"content\":\"" + text + "\"}}}}");
    }

    /**
     * The two accounts become friends (a asks, b accepts).
     */
    public static void befriend(String[] a, String[] b) throws Exception {
        im(a, "/im/friend/request", "{\"userId\":\"" + b[0] + "\",\"reason\":\"hi\"}");
        im(b, "/im/friend/handle", "{\"userId\":\"" + a[0] + "\",\"accept\":true}");
    }

    /**
     * Waits for the text under the view, then taps (or long-presses) the nearest view around it
     * that listens for that.
     */
    public static void tap(View root, String text, boolean longPress) throws InterruptedException {
        waitFor("\"" + text + "\"", () -> viewWithText(root, text) != null);
        View view = viewWithText(root, text);
        while (!(longPress ? view.isLongClickable() : view.hasOnClickListeners())) {
            view = (View) view.getParent();
        }
        if (longPress) {
            view.performLongClick();
        } else {
            view.performClick();
        }
    }

    public static void tap(View root, String text) throws InterruptedException {
        tap(root, text, false);
    }

    /**
     * The window of the dialog (or popup) shown last.
     */
    public static View dialogView() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Picks the entry with the text in the list of the alert dialog shown last.
     */
    public static void chooseItem(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (text.equals(String.valueOf(items.getItem(i)))) {
                dialog.getListView().performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }
}
