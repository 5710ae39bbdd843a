/*
 * Runs a Robolectric UI test of the seat-management screen opened from the main plus menu. It
 * takes a seat through creation, rename, remark, search, link copy, QR popup, chat and closing. UI
 * state is read through list and row, and server state through server, which sends an empty JSON
 * body to a path as the user. The test sets the field seats before the helpers run, and row reads
 * only the first list row, so each step acts on the top seat. Creating a seat must also make its
 * target a friend, and closing it must undo both.
 */
package cn.brimetec.chat.kit.seats;

import static cn.brimetec.chat.app.AppTestSupport.dialogView;
import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.plusMenu;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.showsText;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.started;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.model.Conversation;

@RunWith(RobolectricTestRunner.class)
public class SeatsTest {
    private String[] me;
    private SeatsActivity seats;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        me = register("13800000001", "小明", "abc13579");
    }

    @Test
    public void createRenameRemarkSearchCopyChatAndClose() throws Exception {
        MainActivity main = signIn("13800000001", "abc13579");
        plusMenu(main, "坐席管理");
        seats = open(main, SeatsActivity.class);

        seats.findViewById(R.id.toolbar_right_tv).performClick();
        // Creating a seat confirms the dialog without typing, so the seat gets the default
        // numbered name.
        confirm(null);
        waitFor("the new seat", () -> showsText(list(), "坐席1"));
        // The seat list is read once here and reused later for the address, before any rename. The
        // greedy regexes take the last "targetId" and "seatAddress" fields, which with one seat
        // belong to that seat.
        String seat = server("/app/seat/list");
        String targetId = seat.replaceAll(".*\"targetId\":\"(\\w+)\".*", "$1");
        assertTrue(server("/im/friend/list").contains(targetId));

        row(R.id.change_name).performClick();
        confirm("客服小王");
        waitFor("the new name", () -> showsText(list(), "客服小王"));
        row(R.id.tv_remarks).performClick();
        confirm("老客户");
        waitFor("the remark on the server", () -> server("/app/seat/list").contains("\"seatRemarks\":\"老客户\""));
        assertTrue(server("/app/seat/list").contains("\"seatName\":\"客服小王\""));

        // A second seat gives the search something to filter out.
        seats.findViewById(R.id.toolbar_right_tv).performClick();
        confirm(null);
        waitFor("the second seat", () -> showsText(list(), "坐席2"));
        ((EditText) seats.findViewById(R.id.et_search)).setText("小王");
        seats.findViewById(R.id.tv_search).performClick();
        // The search must narrow the adapter to a single item, the renamed seat.
        waitFor("only the found seat", () -> list().getAdapter().getItemCount() == 1 && showsText(list(), "客服小王"));

        row(R.id.link).performClick();
        String address = seat.replaceAll(".*\"seatAddress\":\"([^\"]+)\".*", "$1");
        ClipboardManager clipboard = (ClipboardManager) seats.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(R.id.tv_qrcode).performClick();
        // The QR popup is reached through the activity's qrcodePop field, which this same-package
        // test can read directly.
        assertNotNull(((ImageView) seats.qrcodePop.getContentView().findViewById(R.id.iv_qr)).getDrawable());

        row(R.id.tv_chat).performClick();
        Conversation conversation = started(seats, ConversationActivity.class).getParcelableExtra("conversation");
        assertEquals(targetId, conversation.target);

        row(R.id.tv_close).performClick();
        confirm(null);
        // The search filter is still applied, so closing its one match empties the list even
        // though the second seat remains on the server.
        waitFor("the seat closed", () -> !server("/app/seat/list").contains("客服小王") && list().getAdapter().getItemCount() == 0);
        waitFor("the seat no more a friend", () -> !server("/im/friend/list").contains(targetId));
    }

    private String server(String path) {
        // Rethrows any failure as an AssertionError, so callers, lambdas included, declare no
        // checked exception and a failed request fails the test.
        try {
            return im(me, path, "{}");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private RecyclerView list() {
        return seats.findViewById(R.id.recyclerview);
    }

    private View row(int id) throws InterruptedException {
        // Waits until a row is laid out, because getChildAt(0) returns null on an empty list.
        waitFor("a seat row", () -> list().getChildCount() > 0);
        return list().getChildAt(0).findViewById(id);
    }

    /**
     * Types the text (if any) into the dialog shown and confirms it.
     */
    private static void confirm(String text) {
        // A null text skips typing, for dialogs that have no input, such as create and close.
        if (text != null) {
            ((EditText) dialogView().findViewById(R.id.tv_content)).setText(text);
        }
        dialogView().findViewById(R.id.tv_confirm).performClick();
    }
}
