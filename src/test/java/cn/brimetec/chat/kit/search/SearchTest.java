/*
 * Runs Robolectric UI tests of global search and of search inside a conversation. setUp starts the
 * server, registers the user and a friend and befriends them. Each test then creates its data on
 * the server as the friend before signing in. friendSends sends a message with a digest to the
 * user and returns its message uid parsed from the reply. The first test checks that one keyword
 * finds a contact, a group, a channel and a chat record, and that tapping the record opens the
 * chat focused on that message. The second test goes through keyword, link, note, image and
 * calendar-date search in one conversation.
 */
package cn.brimetec.chat.kit.search;

import static cn.brimetec.chat.app.AppTestSupport.befriend;
import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.showsText;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.started;
import static cn.brimetec.chat.app.AppTestSupport.tap;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.group.GroupTestSupport;
import cn.brimetec.chat.kit.widget.SearchView;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.model.Conversation;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Registration results; element 0 of each is the user id, and the whole array is passed to im
     * and befriend.
     */
    private String[] me;
    private String[] friend;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        me = register("13800000001", "小明", "abc13579");
        friend = register("13800000002", "小红", "abc13579");
        befriend(me, friend);
    }

    /**
     * The friend's client sends 小明 a message; its uid.
     */
    private String friendSends(int type, String digest, String data) throws Exception {
        // The digest is inserted as a JSON string without escaping, so it must contain no quotes
        // or backslashes. The data argument is inserted raw and must already be a JSON value.
        String reply = im(friend, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Single\",\"target\":\"" + me[0]
            + "\",\"line\":0},\"content\":{\"type\":" + type + ",\"digest\":\"" + digest + "\",\"data\":" + data + "}}}");
        // The regex keeps only the digits of the last "messageUid" field. If that field is
        // missing, replaceAll returns the whole reply, and the later Long.parseLong throws.
        return reply.replaceAll(".*\"messageUid\":(\\d+).*", "$1");
    }

    @Test
    public void searchFindsContactsGroupsChannelsAndMessages() throws Exception {
        // The channel, the group and the text message all contain the character being searched, as
        // does the friend's display name, so one query finds one hit of each kind.
        im(friend, "/im/channel/create", "{\"name\":\"红色频道\"}");
        GroupTestSupport.createGroup(friend, "红队", me[0]);
        String uid = friendSends(MessageContentType.MESSAGE_CONTENT_TYPE_TEXT, "红烧肉做法", "{\"content\":\"红烧肉做法\"}");
        MainActivity main = signIn("13800000001", "abc13579");
        tap(main.findViewById(R.id.contentViewPager), "搜索");
        SearchPortalActivity search = open(main, SearchPortalActivity.class);

        ((SearchView) search.findViewById(R.id.search_view)).setQuery("红");
        RecyclerView results = search.findViewById(R.id.recyclerView);
        // The section headers and the hits must all be present together before tapping, so the
        // chat-record row is sure to exist.
        waitFor("the results", () -> showsText(results, "联系人") && showsText(results, "群组") && showsText(results, "红队")
            && showsText(results, "频道") && showsText(results, "红色频道")
            && showsText(results, "聊天记录") && showsText(results, "红烧肉做法"));
        tap(results, "红烧肉做法");
        Intent chat = started(search, ConversationActivity.class);
        assertEquals(friend[0], ((Conversation) chat.getParcelableExtra("conversation")).target);
        // The hit's message uid travels as "toFocusMessageId"; 0 is the default, used when the
        // extra is missing.
        assertEquals(Long.parseLong(uid), chat.getLongExtra("toFocusMessageId", 0));
    }

    @Test
    public void searchInConversationByKeywordLinkNoteImageAndDate() throws Exception {
        // Four messages, one for each search mode: plain text for keyword search, a text with a
        // URL for the link list, a note, and an image whose URL was never uploaded.
        friendSends(MessageContentType.MESSAGE_CONTENT_TYPE_TEXT, "明天见", "{\"content\":\"明天见\"}");
        friendSends(MessageContentType.MESSAGE_CONTENT_TYPE_TEXT, "资料在 http://example.com/a", "{\"content\":\"资料在 http://example.com/a\"}");
        friendSends(MessageContentType.MESSAGE_CONTENT_TYPE_NOTE, "[笔记]旅行", "{\"title\":\"旅行\",\"type\":1}");
        friendSends(MessageContentType.MESSAGE_CONTENT_TYPE_IMAGE, "[图片]", "{\"remoteUrl\":\"" + AppTestSupport.serverAddress() + "/media/none.png\"}");
        MainActivity main = signIn("13800000001", "abc13579");
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
            ConversationActivity.buildConversationIntent(main, Conversation.ConversationType.Single, friend[0], 0)).setup().get();
        chat.findViewById(R.id.toolbar_right_icon).performClick();
        SearchUserMsgActivity search = open(chat, SearchUserMsgActivity.class);

        SearchView box = search.findViewById(R.id.search_view);
        box.setQuery("明天");
        waitFor("the found message", () -> showsText(search.findViewById(R.id.recyclerView), "明天见"));
        box.setQuery("");

        search.findViewById(R.id.tv_link).performClick();
        SearchLinkMsgActivity links = open(search, SearchLinkMsgActivity.class);
        waitFor("the link", () -> showsText(links.findViewById(R.id.recyclerView), "资料在 http://example.com/a"));
        // The link list must leave out the plain text message that has no URL.
        assertTrue(!showsText(links.findViewById(R.id.recyclerView), "明天见"));
        search.findViewById(R.id.tv_album).performClick();
        // The tv_album entry opens the same SearchLinkMsgActivity class as the link entry, and
        // here it must list the note.
        SearchLinkMsgActivity notes = open(search, SearchLinkMsgActivity.class);
        waitFor("the note", () -> showsText(notes.findViewById(R.id.recyclerView), "[笔记]旅行"));

        search.findViewById(R.id.tv_image).performClick();
        SearchImageVideoActivity images = open(search, SearchImageVideoActivity.class);
        RecyclerView months = images.findViewById(R.id.recyclerview);
        // The image search groups pictures by month. The first group header reads "本月" ("this
        // month"), and its inner grid must hold exactly the one picture sent.
        waitFor("this month's pictures", () -> showsText(months, "本月")
            && ((RecyclerView) months.getChildAt(0).findViewById(R.id.recyclerview)).getChildCount() == 1);

        search.findViewById(R.id.tv_date).performClick();
        ChatMsgFundCalendarActivity dates = open(search, ChatMsgFundCalendarActivity.class);
        RecyclerView calendars = dates.findViewById(R.id.recyclerview);
        // tapToday computes coordinates from the calendar's width, so it waits for a laid-out
        // view. At width 0 every tap would land at x = 0.
        waitFor("this month", () -> calendars.getChildCount() > 0 && calendars.getChildAt(0).findViewById(R.id.calendarView).getWidth() > 0);
        tapToday(calendars.getChildAt(0).findViewById(R.id.calendarView));
        Intent focused = started(dates, ConversationActivity.class);
        assertEquals(friend[0], ((Conversation) focused.getParcelableExtra("conversation")).target);
        // Only a positive focus id is checked, which shows that tapping a day with messages opens
        // the chat on one of that day's messages.
        assertTrue(focused.getLongExtra("toFocusMessageId", 0) > 0);
    }

    /**
     * A tap on today in the month grid (weekday names, then the weeks from Sunday).
     */
    private static void tapToday(CalendarView calendar) {
        // Works out today's cell in a grid that starts on Sunday. DAY_OF_WEEK of the 1st minus 1
        // gives its column (Sunday 1 becomes 0), and today's day of month minus 1 is added.
        // Example: the month starts on a Wednesday (4) and today is the 10th, so index = 3 + 9 =
        // 12, which is column 5, row 1.
        Calendar today = Calendar.getInstance();
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int index = first.get(Calendar.DAY_OF_WEEK) - 1 + today.get(Calendar.DAY_OF_MONTH) - 1;
        // Rows are taken as 40dp high. y skips one row for the weekday names and adds half a row
        // to hit the cell's middle; in the example y = 2.5 rows and x = 5.5 column widths.
        float rowHeight = 40 * calendar.getResources().getDisplayMetrics().density;
        float x = calendar.getWidth() / 7f * (index % 7 + 0.5f);
        float y = rowHeight * (index / 7 + 1.5f);
        // A DOWN and an UP at the same point and time make one tap on the calendar.
        long now = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
