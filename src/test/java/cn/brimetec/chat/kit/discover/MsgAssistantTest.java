/*
 * Checks the message assistant from end to end against the test server. setUp registers two
 * accounts, makes them friends, and has the friend post three BTC texts: a channel message, a
 * moment and a group message. The test edits the keyword list in the popup window and checks each
 * change against the server's own keyword list. It then expects one match on each category badge
 * and follows the channel match into its conversation. keywordRow waits for a bound row before
 * returning one of its child views, so a click lands on a row the adapter still tracks.
 */
package cn.brimetec.chat.kit.discover;

import static cn.brimetec.chat.app.AppTestSupport.befriend;
import static cn.brimetec.chat.app.AppTestSupport.dialogView;
import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.plusMenu;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.showsText;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.started;
import static cn.brimetec.chat.app.AppTestSupport.tap;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.channel.ChannelTest;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.group.GroupTestSupport;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.model.Conversation;

@RunWith(RobolectricTestRunner.class)
public class MsgAssistantTest {
    /**
     * Account array from register; index 0 is the user id, used as the group member and for the
     * keyword queries.
     */
    private String[] me;
    /**
     * The channel conversation opened from the results must target this id.
     */
    private String channelId;
    /**
     * Set once the discover screen is open; keywordRow reads its popup window, so it must not run
     * before then.
     */
    private DiscoverActivity assistant;

    @Before
    public void setUp() throws Exception {
        // Runs before any register or im call, since each of them talks to this server.
        AppTestSupport.startServer();
        me = register("13800000001", "小明", "abc13579");
        String[] friend = register("13800000002", "小红", "abc13579");
        befriend(me, friend);
        channelId = ChannelTest.channel(friend, "行情");
        ChannelTest.listen(me, channelId);
        // A text message (content type 1) whose digest and content hold BTC; the test later taps
        // it on the channel page.
        im(friend, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Channel\",\"target\":\"" + channelId
            + "\",\"line\":0},\"content\":{\"type\":1,\"digest\":\"出售BTC\",\"data\":{\"content\":\"出售BTC\"}}}}");
        // The moment is what the tv_msg_num badges count, and what the assistant page lists under
        // ll_single.
        im(friend, "/im/moment/post", "{\"text\":\"今天BTC大涨\"}");
        // The account is the only member added, and the group's name is what the result row must
        // show.
        String group = GroupTestSupport.createGroup(friend, "币圈", me[0]);
        im(friend, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Group\",\"target\":\"" + group
            + "\",\"line\":0},\"content\":{\"type\":1,\"digest\":\"收BTC\",\"data\":{\"content\":\"收BTC\"}}}}");
    }

    @Test
    public void keywordsFindGroupChannelAndMomentMessages() throws Exception {
        MainActivity main = signIn("13800000001", "abc13579");
        tap(main.findViewById(R.id.main_magic_indicator), "发现");
        tap(main.findViewById(R.id.contentViewPager), "消息助手");
        assistant = open(main, DiscoverActivity.class);

        // The keyword popup lives in mWindow, so add_keyword, the row list and tv_sure are looked
        // up in its content view, not in the activity.
        assistant.findViewById(R.id.toolbarRightTv).performClick();
        // Each keyword waits until the popup shows it before the next is added, so dialogView
        // gives the newest input dialog.
        for (String keyword : new String[]{"BTC", "ETH", "(现货"}) {
            assistant.mWindow.getContentView().findViewById(R.id.add_keyword).performClick();
            ((EditText) dialogView().findViewById(R.id.tv_content)).setText(keyword);
            dialogView().findViewById(R.id.tv_confirm).performClick();
            waitFor("the keyword " + keyword, () -> showsText(assistant.mWindow.getContentView(), keyword));
        }
        // The order check compares positions in the server's JSON text, so ETH must sit above BTC
        // in the stored list, not only on screen.
        keywordRow("ETH", R.id.iv_up).performClick();
        waitFor("ETH on top", () -> keywords().indexOf("ETH") < keywords().indexOf("BTC"));
        keywordRow("ETH", R.id.checkbox).performClick();
        // Unchecking the keyword should make the server report payment 0 directly before keyword
        // ETH in the same entry.
        waitFor("ETH off", () -> keywords().matches(".*\"payment\":0,\"keyword\":\"ETH\".*"));
        keywordRow("ETH", R.id.iv_delete).performClick();
        // BTC must remain after the delete, so a list emptied as a whole does not pass.
        waitFor("ETH deleted", () -> !keywords().contains("ETH") && keywords().contains("BTC"));
        assistant.mWindow.getContentView().findViewById(R.id.tv_sure).performClick();

        // Each badge must read 1: the group message, the channel message and the moment, all
        // matching BTC.
        waitFor("the badges", () -> "1".equals(text(assistant, R.id.tv_group_num)) && "1".equals(text(assistant, R.id.tv_channel_num))
            && "1".equals(text(assistant, R.id.tv_msg_num)));
        View pages = assistant.findViewById(R.id.contentViewPager);
        waitFor("the group's message", () -> showsText(pages, "收BTC") && showsText(pages, "币圈"));
        // ll_channel moves the pager to the channel results before the tap looks for the channel
        // text.
        assistant.findViewById(R.id.ll_channel).performClick();
        tap(pages, "出售BTC");
        // The conversation extra of the launched chat must be the channel set up earlier.
        Conversation conversation = started(assistant, ConversationActivity.class).getParcelableExtra("conversation");
        assertEquals(Conversation.ConversationType.Channel, conversation.type);
        assertEquals(channelId, conversation.target);

        tap(main.findViewById(R.id.main_magic_indicator), "消息");
        // The plus menu opens a separate keyword assistant page, whose own tv_msg_num must also
        // count the moment.
        plusMenu(main, "关键词助手");
        MsgAssistantActivity page = open(main, MsgAssistantActivity.class);
        waitFor("the moment on the assistant page", () -> "1".equals(text(page, R.id.tv_msg_num)));
        page.findViewById(R.id.ll_single).performClick();
        waitFor("the moment", () -> showsText(page.findViewById(R.id.contentViewPager), "今天BTC大涨"));
    }

    /**
     * Returns the raw JSON of the account's keywords; a failed call becomes an AssertionError, so
     * the waitFor lambdas can call it without declaring Exception.
     */
    private String keywords() {
        try {
            return im(me, "/app/user/keywords/list", "{}");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The view of the keyword's row, once the row shows it as the list now stands.
     */
    private View keywordRow(String keyword, int id) throws InterruptedException {
        RecyclerView rows = assistant.mWindow.getContentView().findViewById(R.id.recyclerView);
        // A one-slot array lets the lambda hand back the row it found, since it can only capture
        // effectively final locals.
        View[] row = new View[1];
        waitFor("the row of " + keyword, () -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                View child = rows.getChildAt(i);
                // A child with NO_POSITION is leaving or not yet bound, for example the old ETH
                // row just after it moved up; skipping it keeps clicks on live rows.
                if (showsText(child, keyword) && rows.getChildViewHolder(child).getAdapterPosition() != RecyclerView.NO_POSITION) {
                    row[0] = child;
                    return true;
                }
            }
            return false;
        });
        // The id is looked up inside the matched row, so each keyword's own button is used.
        return row[0].findViewById(id);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
