/*
 * Tests the contacts features in Robolectric: adding a friend by mobile number, the profile with
 * its common friends, blacklist and delete, remarks and star, reporting, sending a friend's card,
 * and friend groups. Each test starts the local server and registers A and B; befriend links
 * accounts through im calls without any UI, and the test then drives the screens as a signed-in
 * account. Results are checked through toasts, on-screen text, and held, which fetches a number's
 * friend record from the server as raw text matched by substrings. signOut lets one test switch
 * from one account to another.
 */
package cn.brimetec.chat.kit.contact;

import static cn.brimetec.chat.app.AppTestSupport.http;
import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.pickImage;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.showsText;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.List;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.RemarksAndStarActivity;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.channel.TogetherChannelListActivity;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.newfriend.FriendRequestListActivity;
import cn.brimetec.chat.kit.contact.newfriend.InviteFriendActivity;
import cn.brimetec.chat.kit.group.AddGroupMemberActivity;
import cn.brimetec.chat.kit.net.OKHttpHelper;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.remote.ChatManager;

/**
 * The contacts jobs, each from the main screen of a signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private static final String A = "13800000001";
    private static final String B = "13800000002";
    /**
     * Registered only by the tests that need a third account.
     */
    private static final String C = "13800000003";
    private static final String PASSWORD = "abc13579";
    /**
     * Index 0 of each pair is sent as the user id and index 1 as the token when connecting.
     */
    private String[] a;
    private String[] b;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        a = register(A, "小明", PASSWORD);
        b = register(B, "张三", PASSWORD);
    }

    @Test
    public void addFriendByMobileAndAccept() throws Exception {
        MainActivity main = signIn(A, PASSWORD);
        main.findViewById(R.id.plusTextView).performClick();
        // Item 0 of the plus menu opens the add-friend search.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(0, 0);
        AddNewFriendActivity add = open(main, AddNewFriendActivity.class);
        ((EditText) add.findViewById(R.id.et_search)).setText("13900000000");
        add.findViewById(R.id.tv_search).performClick();
        waitFor("no match", () -> "未搜索到用户".equals(toast()));

        ((EditText) add.findViewById(R.id.et_search)).setText(B);
        add.findViewById(R.id.tv_search).performClick();
        ChatFriendActivity profile = open(add, ChatFriendActivity.class);
        assertEquals("张三", text(profile, R.id.name));
        // B has never connected, so the profile's status is expected to settle on offline.
        waitFor("the friend settings", () -> "离线".equals(text(profile, R.id.tv_status)));
        profile.findViewById(R.id.tv_add_friend).performClick();
        InviteFriendActivity invite = open(profile, InviteFriendActivity.class);
        // The invitation text is filled in ahead of time from A's nickname.
        assertEquals("我是小明", text(invite, R.id.introTextView));
        invite.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor("the request sent", invite::isFinishing);
        // The match is an exact substring, so it depends on the server writing from, to and reason
        // next to each other in this order.
        assertTrue(held(B).contains("\"from\":\"" + a[0] + "\",\"to\":\"" + b[0] + "\",\"reason\":\"我是小明\""));

        signOut();
        MainActivity mainB = signIn(B, PASSWORD);
        contacts(mainB).findViewById(R.id.tv_new_friend).performClick();
        FriendRequestListActivity requests = open(mainB, FriendRequestListActivity.class);
        waitFor("the request", () -> showsText(requests.getWindow().getDecorView(), "我是小明"));
        requests.findViewById(R.id.acceptButton).performClick();
        waitFor("accepted", () -> showsText(requests.getWindow().getDecorView(), "已添加"));
        // Once B accepts, A's record lists B under friends and records that the friend was found
        // by searching a phone number.
        assertTrue(held(A).contains("\"friends\":{\"" + b[0] + "\"") && held(A).contains("\"addMethod\":\"searchPhone\""));
        waitFor("B's contacts", () -> showsText(contacts(mainB), "小明"));

        signOut();
        MainActivity mainA = signIn(A, PASSWORD);
        waitFor("A's contacts", () -> showsText(contacts(mainA), "张三"));
    }

    @Test
    public void profileCommonFriendsBlacklistAndDelete() throws Exception {
        // A, B and C are all friends with one another, so A and B have exactly one friend in
        // common, C.
        befriend(a, b);
        String[] c = register(C, "李四", PASSWORD);
        befriend(a, c);
        befriend(b, c);
        // Connects B on the server so that A's view of B's profile shows it as online.
        im(b, "/im/connect", "{\"userId\":\"" + b[0] + "\",\"token\":\"" + b[1] + "\"}");
        MainActivity main = signIn(A, PASSWORD);
        ChatFriendActivity profile = profile(main, "张三");
        waitFor("online", () -> "在线".equals(text(profile, R.id.tv_status)));
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.tv_leve).getVisibility());

        profile.findViewById(R.id.rl_5).performClick();
        FriendMoreInfoActivity more = open(profile, FriendMoreInfoActivity.class);
        assertEquals("0个", text(more, R.id.tv_group));
        assertEquals("1个", text(more, R.id.tv_friend));
        assertEquals("0个", text(more, R.id.tv_channel));
        // the common friends screen reads the app's friend list once, so it is loaded first
        waitFor("my friends loaded", () -> {
            List<UIUserInfo> friends = WfcUIKit.getAppScopeViewModel(ContactViewModel.class).contactListLiveData().getValue();
            return friends != null && friends.stream().anyMatch(f -> f.getUserInfo().uid.equals(c[0]));
        });
        more.findViewById(R.id.rl_friend).performClick();
        TogetherChannelListActivity common = open(more, TogetherChannelListActivity.class);
        assertEquals("共同好友(1)", text(common, R.id.toolbarTitle));
        waitFor("the common friend", () -> showsText(common.getWindow().getDecorView(), "李四"));

        moreMenu(profile, R.id.tv_hmd);
        // Blacklisting asks for confirmation in a dialog before anything is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("blocked", () -> "已加入黑名单".equals(toast()));
        assertTrue(held(A).contains("\"blacklist\":[\"" + b[0] + "\"]"));

        moreMenu(profile, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("deleted", () -> "删除成功".equals(toast()));
        // After deleting the friend, the profile starts the main screen through its action string.
        assertEquals("cn.wildfirechat.chat.main", shadowOf(profile).getNextStartedActivity().getAction());
        // After the delete, both A's and B's friends maps are checked to start with C.
        assertTrue(held(A).contains("\"friends\":{\"" + c[0] + "\""));
        assertTrue(held(B).contains("\"friends\":{\"" + c[0] + "\""));
    }

    @Test
    public void remarksAndStarSavedAndShownAgain() throws Exception {
        befriend(a, b);
        MainActivity main = signIn(A, PASSWORD);
        ChatFriendActivity profile = profile(main, "张三");
        profile.findViewById(R.id.rl_2).performClick();
        RemarksAndStarActivity remarks = open(profile, RemarksAndStarActivity.class);
        ((EditText) remarks.findViewById(R.id.et_group)).setText("老张");
        ((SwitchMaterial) remarks.findViewById(R.id.set_star)).setChecked(true);
        waitFor("starred", () -> "设置成功".equals(toast()));
        ((EditText) remarks.findViewById(R.id.tv_add)).setText("13912345678");
        ((EditText) remarks.findViewById(R.id.et_content)).setText("大学同学");
        remarks.findViewById(R.id.image).performClick();
        // Attaches a picture to the remarks; once saved, the record shows it as a URL beginning
        // with http.
        pickImage(remarks, new File(remarks.getCacheDir(), "desc.png"));
        remarks.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor("saved", remarks::isFinishing);
        String held = held(A);
        // The whole record is the failure message, so a failed check shows what the server held.
        assertTrue(held, held.contains("\"alias\":\"老张\"") && held.contains("\"contact\":\"13912345678\"")
            && held.contains("\"description\":\"大学同学\"") && held.contains("\"pictureDescription\":\"http")
            && held.contains("\"favourites\":[\"" + b[0] + "\"]"));

        // The friend's row now shows the alias, so the profile is looked up by 老张 rather than by
        // the nickname.
        ChatFriendActivity again = profile(main, "老张");
        waitFor("the remarks", () -> "13912345678".equals(text(again, R.id.tv_mobile)));
        assertEquals("老张", text(again, R.id.name));
        assertEquals("昵称：张三", text(again, R.id.tv_nickname));
        assertEquals("大学同学", text(again, R.id.tv_desc));
        again.findViewById(R.id.rl_2).performClick();
        RemarksAndStarActivity shown = open(again, RemarksAndStarActivity.class);
        assertEquals("老张", text(shown, R.id.et_group));
        assertTrue(((SwitchMaterial) shown.findViewById(R.id.set_star)).isChecked());
    }

    @Test
    public void reportWithPicture() throws Exception {
        befriend(a, b);
        // Picture picking is enabled before the report screen needs it.
        AppTestSupport.allowPictures();
        MainActivity main = signIn(A, PASSWORD);
        moreMenu(profile(main, "张三"), R.id.tv_complaint);
        ReportActivity report = open(main, ReportActivity.class);
        report.findViewById(R.id.tv_submit).performClick();
        // Submitting with no text is rejected on the spot, so the toast is read without waiting.
        assertEquals("请输入内容", toast());
        RecyclerView pictures = report.findViewById(R.id.rv_pic);
        // The first cell of the picture grid holds the add button.
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_add).performClick();
        pickImage(report, new File(report.getCacheDir(), "proof.png"));
        assertEquals("1张", text(report, R.id.tv_image_count));
        ((EditText) report.findViewById(R.id.et_content)).setText("发广告骚扰");
        report.findViewById(R.id.tv_submit).performClick();
        waitFor("the report sent", report::isFinishing);
        assertEquals("提交成功", toast());
        String held = held(A);
        // The uploaded picture must be stored under the server's /media/ path, together with the
        // reported user's id.
        assertTrue(held, held.contains("\"content\":\"发广告骚扰\",\"images\":\"" + AppTestSupport.serverAddress() + "/media/")
            && held.contains("\"targetId\":\"" + b[0] + "\""));
    }

    @Test
    public void cardOfAFriendPickedFromContacts() throws Exception {
        befriend(a, b);
        String[] c = register(C, "李四", PASSWORD);
        befriend(a, c);
        MainActivity main = signIn(A, PASSWORD);
        ChatFriendActivity profile = profile(main, "张三");
        moreMenu(profile, R.id.tv_send_card);
        ContactsNewActivity picker = open(profile, ContactsNewActivity.class);
        // The entry rows at the top are hidden when the contacts list is opened to pick a card.
        assertEquals(View.GONE, picker.findViewById(R.id.llEntries).getVisibility());
        waitFor("the friends", () -> showsText(picker.getWindow().getDecorView(), "李四"));
        row(find(picker.findViewById(R.id.usersRecyclerView), "李四")).performClick();
        // Picking a row finishes the picker right away with the chosen friend as its result.
        assertTrue(picker.isFinishing());
        // The result is handed back by hand, paired with the request the profile started for it.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
            shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Sending the card waits for a confirm dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the card sent", () -> {
            try {
                return im(c, "/im/conversation/list", "{}").contains("[名片]张三");
            } catch (Exception e) {
                // Unlike a plain false, an error from im here fails the test at once instead of
                // polling again.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void friendGroupWithPickedMember() throws Exception {
        befriend(a, b);
        MainActivity main = signIn(A, PASSWORD);
        contacts(main).findViewById(R.id.tv_friend_group).performClick();
        FriendGroupActivity groups = open(main, FriendGroupActivity.class);
        RecyclerView rows = groups.findViewById(R.id.recyclerview);
        // Two group rows are already listed before any group is made, one of them showing
        // 游戏搭子（22）.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(showsText(rows, "游戏搭子（22）"));
        groups.findViewById(R.id.toolbar_right_tv).performClick();
        AddFriendGroupActivity create = open(groups, AddFriendGroupActivity.class);
        create.findViewById(R.id.toolbar_right_tv).performClick();
        // Saving a group with no name is refused with this toast.
        assertEquals("请设置群名称", toast());
        create.findViewById(R.id.tv_add).performClick();
        AddGroupMemberActivity pick = open(create, AddGroupMemberActivity.class);
        RecyclerView friends = pick.findViewById(R.id.usersRecyclerView);
        waitFor("the friends", () -> showsText(friends, "张三"));
        // B is A's only friend, so the first row is 张三.
        friends.findViewHolderForAdapterPosition(0).itemView.performClick();
        pick.findViewById(R.id.toolbar_right_tv).performClick();
        // Returning from the picker reveals the member area that holds the picked friends.
        assertEquals(View.VISIBLE, create.findViewById(R.id.ll_view).getVisibility());
        waitFor("the member", () -> showsText(create.findViewById(R.id.rv_pic), "张三"));
    }

    private void befriend(String[] x, String[] y) throws Exception {
        // x sends the request and y accepts it, both as server calls.
        im(x, "/im/friend/request", "{\"userId\":\"" + y[0] + "\",\"reason\":\"hi\"}");
        im(y, "/im/friend/handle", "{\"userId\":\"" + x[0] + "\",\"accept\":true}");
    }

    private static String held(String mobile) throws Exception {
        // A null second argument is passed for a plain fetch of the record.
        return http("/standin/friends?mobile=" + mobile, null);
    }

    /**
     * Signs out as the settings screen's exit does.
     */
    private static void signOut() {
        ChatManager.Instance().disconnect(true, false);
        // An editor applies clear() before its puts when it commits, so only the agreement flag is
        // left in the config.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear()
            .putBoolean("hasReadUserAgreement", true).commit();
        OKHttpHelper.clearCookies();
    }

    /**
     * The contacts page, shown.
     */
    private static View contacts(MainActivity main) {
        // Finds the shown 通讯录 label and clicks its parent, the tab view itself.
        TextView tab = find(main.findViewById(R.id.main_magic_indicator), "通讯录");
        ((View) tab.getParent()).performClick();
        // Runs the main looper's pending work so the page switch has happened before the pager is
        // returned.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Returns the whole view pager, so later text searches cover more than the contacts page
        // alone.
        return main.findViewById(R.id.contentViewPager);
    }

    /**
     * The friend's profile, opened from the contacts page.
     */
    private static ChatFriendActivity profile(MainActivity main, String name) throws Exception {
        View contacts = contacts(main);
        waitFor(name + " in the contacts", () -> showsText(contacts, name));
        // Clicks the whole list row that holds the name, not just its label.
        row(find(contacts, name)).performClick();
        return open(main, ChatFriendActivity.class);
    }

    /**
     * Taps the item of the profile's "more" menu.
     */
    private static void moreMenu(ChatFriendActivity profile, int item) {
        profile.findViewById(R.id.toolbar_right_icon).performClick();
        // The menu is a popup window, so the item is taken from the latest one the application
        // shows.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /**
     * The list row the view is in.
     */
    private static View row(View view) {
        // Walks up from the view until its parent is a RecyclerView; the view must sit inside one.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first and returns the first shown TextView whose text equals the given text
     * exactly; isShown skips views on hidden pages, and null means no match.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
