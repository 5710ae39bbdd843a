/*
 * Checks the main screen's four tabs and what they show for a signed-in account: the Me page
 * profile, an incoming message with its unread badges, contacts ordered by pinyin, and a user's
 * credit info fetched once and then read from the local database. Each test starts the server and
 * registers 小明 as account A; other accounts act on it through im calls before or after A signs in.
 * Views are found by walking the shown view tree with texts, so hidden copies of an id are
 * skipped, and several pages are saved as images through AppTestSupport.save. The fixed qualifiers
 * give a 360x640 dp screen at xhdpi.
 */
package cn.brimetec.chat.app.main;

import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.storage.UserCreditInfoDbImp;
import cn.brimetec.chat.kit.utils.UserCreditInfoSingle;
import cn.wildfirechat.chat.R;

/**
 * The main screen's jobs; fourPagesAndMyProfile saves each page under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {
    private static final String A = "13800000001";
    private static final String B = "13800000002";
    private static final String PASSWORD = "abc13579";
    /**
     * The registration result for A; element 0 is its user id, used as a message target and shown
     * on the Me page.
     */
    private String[] a;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        a = register(A, "小明", PASSWORD);
    }

    /**
     * The account's client sends the text to 小明.
     */
    private void sendsToA(String[] account, String text) throws Exception {
        im(account, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Single\",\"target\":\"" + a[0]
            + "\",\"line\":0},\"content\":{\"type\":1,\"data\":{\"content\":\"" + text + "\"}}}}");
    }

    @Test
    public void fourPagesAndMyProfile() throws Exception {
        MainActivity main = signIn(A, PASSWORD);
        ViewPager2 pager = main.findViewById(R.id.contentViewPager);
        List<TextView> tabs = texts(main.findViewById(R.id.main_magic_indicator), R.id.title_text);
        assertEquals("[消息, 通讯录, 发现, 我的]", strings(tabs).toString());

        ((View) tabs.get(2).getParent()).performClick();
        assertEquals(2, pager.getCurrentItem());
        AppTestSupport.save(main, "main-discovery");
        ((View) tabs.get(3).getParent()).performClick();
        assertEquals(3, pager.getCurrentItem());
        // The profile loads asynchronously after the Me tab shows, so the name is awaited.
        waitFor("my profile", () -> "小明".equals(text(main, R.id.nameTextView)));
        assertEquals("账号：" + a[0], text(main, R.id.tv_id));
        AppTestSupport.save(main, "main-me");
    }

    @Test
    public void messageFromAnotherAccountShowsWithUnreadCount() throws Exception {
        sendsToA(register(B, "小红", PASSWORD), "你好");

        MainActivity main = signIn(A, PASSWORD);
        // The message was sent before A signed in, so it must arrive with the conversation list
        // after login.
        waitFor("the conversation", () -> "小红".equals(text(main, R.id.nameTextView)));
        assertEquals("你好", text(main, R.id.contentTextView));
        assertEquals("1", text(main, R.id.unreadCountTextView));
        TextView tabBadge = main.findViewById(R.id.main_magic_indicator).findViewById(R.id.tv_msg_num);
        // The tab badge mirrors the conversation's unread count of one.
        assertEquals("1", tabBadge.getText().toString());
        assertEquals(View.VISIBLE, tabBadge.getVisibility());
        AppTestSupport.save(main, "main-messages");

        ((View) texts(main.findViewById(R.id.recyclerView), R.id.nameTextView).get(0).getParent()).performClick();
        ConversationActivity chat = AppTestSupport.open(main, ConversationActivity.class);
        waitFor("the history", () -> AppTestSupport.showsText(chat.getWindow().getDecorView(), "你好"));
    }

    @Test
    public void contactsInPinyinOrder() throws Exception {
        String[][] friends = {{B, "张三"}, {"13800000003", "李四"}, {"13800000004", "阿明"}};
        for (String[] friend : friends) {
            String[] account = register(friend[0], friend[1], PASSWORD);
            // Each friend requests A and A accepts, so all three are A's friends before A signs
            // in.
            im(account, "/im/friend/request", "{\"userId\":\"" + a[0] + "\",\"reason\":\"hi\"}");
            im(a, "/im/friend/handle", "{\"userId\":\"" + account[0] + "\",\"accept\":true}");
        }

        MainActivity main = signIn(A, PASSWORD);
        List<TextView> tabs = texts(main.findViewById(R.id.main_magic_indicator), R.id.title_text);
        ((View) tabs.get(1).getParent()).performClick();
        waitFor("the friends", () -> names(main).size() == 3);
        // Pinyin order: 阿 (a), 李 (li), 张 (zhang), which also gives the section letters A, L, Z.
        assertEquals("[阿明, 李四, 张三]", names(main).toString());
        assertEquals("[A, L, Z]", strings(texts(main.findViewById(R.id.usersRecyclerView), R.id.categoryTextView)).toString());
        assertEquals("通讯录(3)", text(main, R.id.toolbarTitle));
        AppTestSupport.save(main, "main-contacts");
    }

    @Test
    public void creditInfoFetchedOnceThenReadFromDatabase() throws Exception {
        String[] b = register(B, "小红", PASSWORD);
        sendsToA(b, "你好");
        UserCreditInfoDbImp db = new UserCreditInfoDbImp();

        MainActivity main = signIn(A, PASSWORD);
        // The credit info for a conversation's user is stored in the local database once fetched.
        waitFor("B's credit info stored", () -> db.queryByUserId(b[0]) != null);
        assertEquals("basic", db.queryByUserId(b[0]).getMemberType());
        // The last update time marks the fetch; an unchanged time later shows no new fetch took
        // place.
        long fetched = db.queryByUserId(b[0]).getLastUpdateTime();

        // shown again, the list reads the stored info and fetches nothing
        List<TextView> tabs = texts(main.findViewById(R.id.main_magic_indicator), R.id.title_text);
        ((View) tabs.get(3).getParent()).performClick();
        ((View) tabs.get(0).getParent()).performClick();
        waitFor("the conversation", () -> "小红".equals(text(main, R.id.nameTextView)));
        // A short wait gives any second fetch time to land before the time is compared.
        Thread.sleep(300);
        assertEquals(fetched, db.queryByUserId(b[0]).getLastUpdateTime());
        // The in-memory cache serves the same stored member type.
        assertEquals("basic", UserCreditInfoSingle.getInstance().getUserCredit(b[0]).getMemberType());

        // a new conversation's user is fetched, the stored one is not
        String[] c = register("13800000003", "小刚", PASSWORD);
        sendsToA(c, "在吗");
        waitFor("C's credit info stored", () -> db.queryByUserId(c[0]) != null);
        // Only C is fetched for the new conversation; B's record keeps its first fetch time.
        Thread.sleep(300);
        assertEquals(fetched, db.queryByUserId(b[0]).getLastUpdateTime());
    }

    private static String text(MainActivity main, int id) {
        List<TextView> views = texts(main.getWindow().getDecorView(), id);
        // Returns the first shown match, or null while none exists, so waitFor's equals checks
        // stay false instead of failing.
        return views.isEmpty() ? null : views.get(0).getText().toString();
    }

    private static List<String> names(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.usersRecyclerView);
        // The contacts list exists only once that page is built; until then the list of names is
        // empty.
        return list != null ? strings(texts(list, R.id.nameTextView)) : new ArrayList<>();
    }

    private static List<String> strings(List<TextView> views) {
        List<String> strings = new ArrayList<>();
        for (TextView view : views) {
            strings.add(view.getText().toString());
        }
        return strings;
    }

    /**
     * The shown text views with this id under the view, in layout order.
     */
    private static List<TextView> texts(View view, int id) {
        List<TextView> found = new ArrayList<>();
        // A view that is INVISIBLE or GONE hides its whole subtree, so its children are not
        // searched.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view.getId() == id && view instanceof TextView) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first with each parent before its children, which yields the matches in
                // layout order.
                found.addAll(texts(group.getChildAt(i), id));
            }
        }
        return found;
    }
}
