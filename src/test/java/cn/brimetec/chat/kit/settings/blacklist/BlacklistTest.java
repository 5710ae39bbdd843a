/*
 * Runs a Robolectric UI test of the blacklist screen under privacy settings. It registers a second
 * user, signs in as the first, blacklists the other through ChatManager and waits until
 * ChatManager's list contains that id. It then opens the blacklist from the privacy page and
 * removes the single row through its more-options dialog. Finally it checks that the adapter, the
 * empty-state view and ChatManager's list all show the removal.
 */
package cn.brimetec.chat.kit.settings.blacklist;

import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.app.activity.PrivacyActivity;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.remote.ChatManager;

@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    @Test
    public void blockedUserIsListedAndCanBeRemoved() throws Exception {
        // The other user is registered first and only its id is kept; the signed-in account is
        // registered after it.
        String other = AppTestSupport.register("13800000002", "小红", "abc13579")[0];
        AppTestSupport.register("13800000001", "小明", "abc13579");
        MainActivity main = signIn("13800000001", "abc13579");
        AppTestSupport.showMePage(main);
        main.findViewById(R.id.privacy).performClick();
        // The block is set straight through ChatManager, not through the UI. The privacy entry is
        // tapped before this, and PrivacyActivity is taken from main only afterwards.
        ChatManager.Instance().setBlackList(other, true, null);
        waitFor("小红 blacklisted", () -> ChatManager.Instance().getBlackList(true).contains(other));

        PrivacyActivity privacy = open(main, PrivacyActivity.class);
        privacy.findViewById(R.id.rl_4).performClick();
        BlacklistListActivity blacklist = open(privacy, BlacklistListActivity.class);
        RecyclerView list = blacklist.findViewById(R.id.recyclerView);
        waitFor("the row", () -> list.getChildCount() == 1);
        assertEquals("小红", ((TextView) list.getChildAt(0).findViewById(R.id.nameTextView)).getText().toString());

        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        // The removal entry lives in the dialog's tv_video view, and its label is checked so that
        // the right entry is tapped.
        TextView remove = ShadowDialog.getLatestDialog().findViewById(R.id.tv_video);
        assertEquals("移出黑名单", remove.getText().toString());
        remove.performClick();
        waitFor("the removal", () -> "已移出黑名单".equals(toast()));
        // After the success toast the adapter must be empty and the empty-state text must be
        // visible.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, blacklist.findViewById(R.id.emptyTextView).getVisibility());
        assertTrue(ChatManager.Instance().getBlackList(true).isEmpty());
    }
}
