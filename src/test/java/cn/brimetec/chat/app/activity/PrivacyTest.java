/*
 * One test opens the privacy screen from the Me page with all three switches on. It turns them
 * off, reopens the screen to see them read back as off, and turns one search switch on again. The
 * search switches are checked through user setting 27, which holds a number of bits, and the
 * verify switch through the IM client.
 */
package cn.brimetec.chat.app.activity;

import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.remote.ChatManager;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    @Test
    public void switchesAreStoredAndReadBack() throws Exception {
        AppTestSupport.register("13800000001", "小明", "abc13579");
        MainActivity main = signIn("13800000001", "abc13579");
        AppTestSupport.showMePage(main);
        main.findViewById(R.id.privacy).performClick();
        PrivacyActivity privacy = open(main, PrivacyActivity.class);
        CompoundButton verify = privacy.findViewById(R.id.inGroupOpen);
        CompoundButton byAccount = privacy.findViewById(R.id.accountOpen);
        CompoundButton byMobile = privacy.findViewById(R.id.mobileOpen);
        // A new account starts with friend verification and both kinds of search allowed.
        assertTrue(verify.isChecked() && byAccount.isChecked() && byMobile.isChecked());

        verify.performClick();
        byAccount.performClick();
        // The values traced are: account search off gives "2"; mobile search off too gives "6",
        // that is 2 + 4; account search on again gives "4". So account search owns bit 2 and
        // mobile search owns bit 4.
        waitFor("account search off", () -> "2".equals(searchOffBits()));
        byMobile.performClick();
        waitFor("mobile search off too", () -> "6".equals(searchOffBits()));
        // Clearing the verify switch means adding this user as a friend no longer needs
        // verification.
        assertFalse(ChatManager.Instance().isAddFriendNeedVerify());
        privacy.finish();

        // A new privacy screen reads the stored state, so unchecked switches here prove the values
        // were saved.
        main.findViewById(R.id.privacy).performClick();
        privacy = open(main, PrivacyActivity.class);
        verify = privacy.findViewById(R.id.inGroupOpen);
        byAccount = privacy.findViewById(R.id.accountOpen);
        byMobile = privacy.findViewById(R.id.mobileOpen);
        assertFalse(verify.isChecked() || byAccount.isChecked() || byMobile.isChecked());

        // Turning one search back on keeps the other one's bit.
        byAccount.performClick();
        waitFor("account search on, mobile search still off", () -> "4".equals(searchOffBits()));
    }

    /**
     * User setting 27 as the server holds it.
     */
    private static String searchOffBits() {
        // Returns "" while the setting has not been set.
        return ChatManager.Instance().getUserSetting(27, "");
    }
}
