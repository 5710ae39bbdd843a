package cn.brimetec.chat.kit.group;

import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import cn.wildfirechat.chat.R;

/**
 * What the group tests share: friends and groups made through other accounts' clients, list rows
 * and dialogs.
 */
public class GroupTestSupport {
    /**
     * a and b ({userId, token}) become friends, each through its own client.
     */
    public static void befriend(String[] a, String[] b) throws Exception {
        im(a, "/im/friend/request", "{\"userId\":\"" + b[0] + "\",\"reason\":\"\"}");
        im(b, "/im/friend/handle", "{\"userId\":\"" + a[0] + "\",\"accept\":true}");
    }

    /**
     * The owner's client makes a group of the members; returns its id.
     */
    public static String createGroup(String[] owner, String name, String... memberIds) {
        String reply = server(owner, "/im/group/create", "{\"name\":\"" + name + "\",\"memberIds\":[\"" + String.join("\",\"", memberIds) + "\"]}");
        return reply.replaceAll(".*\"result\":\"(\\w+)\".*", "$1");
    }

    /**
     * AppTestSupport.im, failing the test when the call can't be made.
     */
    public static String server(String[] account, String path, String body) {
        try {
            return im(account, path, body);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The server's group, e.g. {"target":…,"mute":1…}.
     */
    public static String group(String[] account, String groupId) {
        return server(account, "/im/group/info", "{\"groupId\":\"" + groupId + "\"}");
    }

    /**
     * The server's member of the group, e.g. {"memberId":…,"type":"Manager"…}, or null.
     */
    public static String member(String[] account, String groupId, String memberId) {
        String members = server(account, "/im/group/members", "{\"groupId\":\"" + groupId + "\"}");
        for (String member : members.split("\\},\\{")) {
            if (member.contains("\"memberId\":\"" + memberId + "\"")) {
                return member;
            }
        }
        return null;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks the list row that shows the text, once it shows.
     */
    public static void clickRow(Activity activity, String text) throws InterruptedException {
        row(activity, text).performClick();
    }

    /**
     * The list row that shows the text, once it shows.
     */
    public static View row(Activity activity, String text) throws InterruptedException {
        View[] row = new View[1];
        waitFor("a row with " + text, () -> (row[0] = row(activity.getWindow().getDecorView(), text)) != null);
        return row[0];
    }

    private static View row(View view, String text) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = row(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown()) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Confirms the dialog that is open (BaseDialog, BaseInputDialog).
     */
    public static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
    }
}
