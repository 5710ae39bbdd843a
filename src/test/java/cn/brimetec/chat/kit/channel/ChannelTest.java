/*
 * Drives the channel screens in Robolectric against a local test server that is started before
 * each test, with two accounts registered. Each test first builds server state through im calls
 * with hand-written JSON bodies, signs in as A to reach the main screen, clicks through the
 * channel activities, and then checks the result on screen or by asking the server again. The
 * helpers channel, listen, openChannels and clickRow are static and package- or public-visible, so
 * they hold no per-test state.
 */
package cn.brimetec.chat.kit.channel;

import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.showsText;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /**
     * A's number is the only one signed in through the UI; the second account is only registered
     * and acts through im calls.
     */
    private static final String A = "13800000001";
    private static final String PASSWORD = "abc13579";
    /**
     * Holds what register returns for each account; index 0 is sent to the server as the user id.
     */
    private String[] a;
    private String[] b;

    @Before
    public void setUp() throws Exception {
        // Runs before any register call, so the accounts are created on the server that this test
        // talks to.
        AppTestSupport.startServer();
        a = register(A, "小明", PASSWORD);
        b = register("13800000002", "小红", PASSWORD);
    }

    /**
     * The account's client makes a channel; returns its id.
     */
    public static String channel(String[] owner, String name) throws Exception {
        // The greedy .* on both sides of the capture group reduce a one-line reply to the id
        // alone, so {"result":{"channelId":"abc1"}} gives abc1; if no channelId is found,
        // replaceAll changes nothing and the whole reply comes back.
        return im(owner, "/im/channel/create", "{\"name\":\"" + name + "\"}").replaceAll(".*\"channelId\":\"(\\w+)\".*", "$1");
    }

    public static void listen(String[] user, String channelId) throws Exception {
        // listen true subscribes the user to the channel, which makes it show up under the user's
        // joined channels.
        im(user, "/im/channel/listen", "{\"channelId\":\"" + channelId + "\",\"listen\":true}");
    }

    /**
     * The discovery page's channel row opens the channel list.
     */
    static ChannelListActivity openChannels(MainActivity main) throws Exception {
        ArrayList<View> tabs = new ArrayList<>();
        // Collects every view under the tab indicator whose text contains 发现; only the first one
        // is used.
        main.findViewById(R.id.main_magic_indicator).findViewsWithText(tabs, "发现", View.FIND_VIEWS_WITH_TEXT);
        ((View) tabs.get(0).getParent()).performClick();
        // The channel row exists only once the discovery page has been created after the tab
        // switch, so it is polled for before the click.
        waitFor("the discovery page", () -> main.findViewById(R.id.channelOptionItemView) != null);
        main.findViewById(R.id.channelOptionItemView).performClick();
        return open(main, ChannelListActivity.class);
    }

    /**
     * Clicks the row of the list that shows the text.
     */
    static void clickRow(RecyclerView list, String text) throws InterruptedException {
        // Waiting first makes sure the row is bound before the loop; the loop checks only the
        // children currently laid out and returns without clicking if none of them shows the text.
        waitFor("the row " + text, () -> showsText(list, text));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
    }

    @Test
    public void listedChannelOpensItsConversationAndInfo() throws Exception {
        // B owns the news channel and A listens to it, while A owns a second channel, so A's list
        // must fill both its created section and its joined section.
        String news = channel(b, "新闻频道");
        listen(a, news);
        channel(a, "我的频道");
        MainActivity main = signIn(A, PASSWORD);
        ChannelListActivity channels = openChannels(main);
        RecyclerView list = channels.findViewById(R.id.recyclerView);
        waitFor("both channels", () -> showsText(list, "我的频道") && showsText(list, "新闻频道"));
        // Checks the two section headers, not only the two channel rows.
        assertTrue(showsText(list, "我创建的频道") && showsText(list, "我加入的频道"));

        clickRow(list, "新闻频道");
        ConversationActivity chat = open(channels, ConversationActivity.class);
        assertEquals("新闻频道", ((TextView) chat.findViewById(R.id.toolbarTitle)).getText().toString());
        // B sends after A's conversation is already open, so the check below sees the message
        // arrive in the live list. Content type 1 carries the plain text in data.content.
        im(b, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Channel\",\"target\":\"" + news
            + "\",\"line\":0},\"content\":{\"type\":1,\"data\":{\"content\":\"今日要闻\"}}}}");
        waitFor("the channel's message", () -> showsText(chat.findViewById(R.id.msgRecyclerView), "今日要闻"));

        chat.findViewById(R.id.toolbar_right_icon).performClick();
        ChannelInfoActivity info = open(chat, ChannelInfoActivity.class);
        // A listens to this channel, so the info page offers to unfollow rather than follow.
        assertTrue(showsText(info.getWindow().getDecorView(), "取消关注"));
        info.findViewById(R.id.enterButton).performClick();
        open(info, ConversationActivity.class);

        // picking: the chosen channel goes back to the caller
        Intent pick = new Intent(main, ChannelListActivity.class).putExtra("pick", true);
        // Built straight from an intent with pick set to true; in this mode a row click finishes
        // the list with a result instead of opening the conversation.
        ChannelListActivity picker = Robolectric.buildActivity(ChannelListActivity.class, pick).setup().get();
        clickRow(picker.findViewById(R.id.recyclerView), "新闻频道");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result carries the chosen channel as a parcelable under channelInfo, and its id must
        // match the one the server returned.
        assertEquals(news, ((ChannelInfo) shadowOf(picker).getResultIntent().getParcelableExtra("channelInfo")).channelId);
    }

    @Test
    public void applicationToSubscribeIsAnswered() throws Exception {
        // B's channel is made to require verification twice: once through the channel's extra JSON
        // (openVerify 1) and once through the app endpoint (authenticate 1).
        String verified = channel(b, "会员频道");
        im(b, "/im/channel/modify", "{\"channelId\":\"" + verified + "\",\"type\":\"Modify_Channel_Extra\",\"value\":\"{\\\"openVerify\\\":1}\"}");
        im(b, "/app/channel/set/enableVerification", "{\"channelId\":\"" + verified + "\",\"authenticate\":1}");
        // A's own channel also requires verification, and B applies to it with a reason, so A has
        // a pending application waiting before it signs in.
        String mine = channel(a, "我的频道");
        im(a, "/app/channel/set/enableVerification", "{\"channelId\":\"" + mine + "\",\"authenticate\":1}");
        im(b, "/app/channel/subscribe", "{\"channelId\":\"" + mine + "\",\"subscribe\":1,\"applicationReason\":\"想了解一下\"}");
        MainActivity main = signIn(A, PASSWORD);

        // A applies to B's channel, which asks for verification, with a reason
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelInfoActivity.class).putExtra("channelId", verified);
        // The info page is opened directly by channelId, skipping the list.
        ChannelInfoActivity info = Robolectric.buildActivity(ChannelInfoActivity.class, intent).setup().get();
        // Because the channel asks for verification, following opens the application form rather
        // than subscribing at once.
        info.findViewById(R.id.followButton).performClick();
        InviteChannelActivity apply = open(info, InviteChannelActivity.class);
        ((EditText) apply.findViewById(R.id.introTextView)).setText("我是会员");
        apply.findViewById(R.id.btn_send).performClick();
        waitFor("the application sent", () -> "已申请订阅".equals(toast()));
        // The server's list of applications for B's channel must hold the reason A typed.
        assertTrue(im(b, "/app/channel/getTheChannelApplicationToJoinTheList", "{}").contains("我是会员"));
        // B answers with apply 2 and a reason; the later check for 已拒绝 on A's side shows that 2 is
        // taken as a refusal.
        im(b, "/app/channel/agreeOrRefuseApplicationToJoinTheChannel", "{\"channelId\":\"" + verified
            + "\",\"userId\":\"" + a[0] + "\",\"apply\":2,\"rejectionReasons\":\"名额已满\"}");

        // A, the owner of 我的频道, agrees to B's application
        ChannelListActivity channels = openChannels(main);
        channels.findViewById(R.id.toolbar_right_tv).performClick();
        ChannelRequestListActivity requests = open(channels, ChannelRequestListActivity.class);
        View page = requests.findViewById(R.id.containerFrameLayout);
        waitFor("B's application", () -> showsText(page, "小红") && showsText(page, "原因：想了解一下"));
        // Both tabs' fragments are held by the fragment manager, so the list is taken from the one
        // that is not hidden.
        visibleList(requests).getChildAt(0).findViewById(R.id.acceptButton).performClick();
        waitFor("agreed", () -> "处理成功！".equals(toast()));
        // After A agrees, B's listened channels on the server include A's channel.
        assertTrue(im(b, "/im/channel/listened", "{}").contains(mine));

        // and sees the answer to its own application
        requests.findViewById(R.id.tab2).performClick();
        waitFor("A's application refused", () -> showsText(page, "已拒绝") && showsText(page, "原因：名额已满"));
        assertTrue(showsText(page, "申请订阅 会员频道"));
        // The refused application must not have made A a listener.
        assertFalse(im(a, "/im/channel/listened", "{}").contains(verified));
    }

    @Test
    public void pickAChannelIManageForACard() throws Exception {
        // A owns one channel, listens to two of B's, and is made admin of only one of those (type
        // 0, operation 10), so the picker is expected to list the owned and the managed channel
        // but not the merely listened one.
        channel(a, "我的频道");
        String managed = channel(b, "小红的频道");
        String other = channel(b, "别人的频道");
        for (String channelId : new String[]{managed, other}) {
            listen(a, channelId);
        }
        im(b, "/app/channel/add/addAdminsAndBlacklists", "{\"channelId\":\"" + managed + "\",\"userIds\":[\"" + a[0]
            + "\"],\"type\":0,\"operation\":10}");
        MainActivity main = signIn(A, PASSWORD);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
            ConversationActivity.buildConversationIntent(main, Conversation.ConversationType.Single, b[0], 0)).setup().get();

        chat.findViewById(R.id.plusButton).performClick();
        // Fires the item with id 4 of the plus button's popup menu, which opens the channel
        // picker.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(4, 0);
        MyChannelListActivity picker = open(chat, MyChannelListActivity.class);
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        waitFor("my channels", () -> showsText(list, "我的频道") && showsText(list, "小红的频道"));
        assertFalse(showsText(list, "别人的频道"));
        clickRow(list, "小红的频道");
        // Robolectric does not hand a finished activity's result back on its own, so the picker's
        // result code and intent are passed to the chat by hand.
        shadowOf(chat).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor("the card sent", () -> {
            try {
                // The card counts as sent once B's message search shows the managed channel's id
                // as a target; any error from im is read as not sent yet and polled again.
                return im(b, "/im/message/search", "{}").contains("\"target\":\"" + managed + "\"");
            } catch (Exception e) {
                return false;
            }
        });
    }

    /**
     * Returns the request list of the first fragment that is not hidden, or null when every
     * fragment is hidden.
     */
    private static RecyclerView visibleList(ChannelRequestListActivity requests) {
        for (Fragment fragment : requests.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment.getView().findViewById(R.id.friendRequestListRecyclerView);
            }
        }
        return null;
    }
}
