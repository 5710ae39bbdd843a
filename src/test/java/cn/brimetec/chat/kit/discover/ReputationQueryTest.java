/*
 * Checks the reputation query screen. In setUp a third account files two complaints against the
 * friend through the credit API. The test then searches the friend on the query screen, taps the
 * result, and reads the complaint counts, name and registration month.
 */
package cn.brimetec.chat.kit.discover;

import static cn.brimetec.chat.app.AppTestSupport.befriend;
import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.plusMenu;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.tap;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.wildfirechat.chat.R;

@RunWith(RobolectricTestRunner.class)
public class ReputationQueryTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        String[] me = register("13800000001", "小明", "abc13579");
        String[] friend = register("13800000002", "小红", "abc13579");
        befriend(me, friend);
        String[] other = register("13800000003", "小刚", "abc13579");
        // Both complaints are filed now, so the monthly counter and the three-month counter should
        // each read 2.
        for (int i = 0; i < 2; i++) {
            im(other, "/app/user/credit/add", "{\"complaintContent\":\"骗子\",\"target\":\"USER\",\"targetUserid\":\"" + friend[0] + "\"}");
        }
    }

    @Test
    public void pickFriendShowsRegistrationAndComplaints() throws Exception {
        MainActivity main = signIn("13800000001", "abc13579");
        plusMenu(main, "信誉查询");
        ReputationQueryActivity query = open(main, ReputationQueryActivity.class);
        // friendList stays null until the screen loads contacts; the wait also needs the friend's
        // entry to be in it.
        waitFor("the friends", () -> query.friendList != null
            && query.friendList.stream().anyMatch(contact -> "小红".equals(contact.getUserInfo().displayName)));

        EditText input = query.findViewById(R.id.et_input);
        input.setText("小红");
        // The Enter key submits the search, and the friend is then tapped in the result shown in
        // mWindow.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        tap(query.mWindow.getContentView(), "小红");

        waitFor("the complaints", () -> "2".equals(text(query, R.id.complaint_month)));
        assertEquals("2", text(query, R.id.complaint_month3));
        assertEquals("小红", text(query, R.id.name));
        // The friend registered during setUp, so the expected value is the current year and month
        // in the screen's Chinese pattern.
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date()), text(query, R.id.register_time));
    }

    private static String text(ReputationQueryActivity query, int id) {
        return ((TextView) query.findViewById(id)).getText().toString();
    }
}
