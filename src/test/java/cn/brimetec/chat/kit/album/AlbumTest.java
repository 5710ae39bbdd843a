package cn.brimetec.chat.kit.album;

import static cn.brimetec.chat.app.AppTestSupport.allowPictures;
import static cn.brimetec.chat.app.AppTestSupport.http;
import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.media;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.pickMedia;
import static cn.brimetec.chat.app.AppTestSupport.picture;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.showMePage;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.viewWithText;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static cn.brimetec.chat.kit.group.GroupTestSupport.createGroup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.group.GroupInfoActivity;
import cn.brimetec.chat.kit.third.location.ui.activity.GSelectLocationActivity;
import cn.brimetec.chat.kit.third.location.ui.activity.GShowLocationActivity;
import cn.brimetec.chat.kit.third.location.ui.activity.SelectLocationActivity;
import cn.brimetec.chat.kit.utils.DownloadManager;
import cn.brimetec.chat.kit.utils.MapUtil;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.model.Conversation;

/**
 * The notes and their places, from the Me page's note row, a chat and a group.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {
    /**
     * The main account's phone number, used by every sign-in in this class, including openNotes.
     */
    private static final String MOBILE = "13800000031";
    /**
     * The registered main account as register returns it; element 0 is passed on as a user id, to
     * createGroup and as a message target.
     */
    private String[] me;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        me = register(MOBILE, "小明", "abc13579");
        // Granted in setup so every test starts with location, phone-state and package-query
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.QUERY_ALL_PACKAGES);
    }

    @Test
    public void listFilterTagsPinAndDelete() throws Exception {
        // Seeds three notes; the list shows them in reverse of creation order, so it reads 日记, 烤鸭,
        // 长城 below.
        note(me, "长城", ",\"albumLabelIds\":[" + label("旅行") + "]", 1, 0);
        note(me, "烤鸭", ",\"albumLabelIds\":[" + label("美食") + "]", 1, 0);
        note(me, "日记", "", 1, 0);
        PhotoAlbumActivity notes = openNotes();
        RecyclerView list = notes.findViewById(R.id.recyclerview);
        rows(list, R.id.title, "日记", "烤鸭", "长城");
        // Opens the tag filter popup; checking 旅行 and confirming narrows the list to the one note
        // carrying that label.
        notes.findViewById(R.id.ll_tag).performClick();
        View popup = popup();
        RecyclerView tags = popup.findViewById(R.id.recyclerView);
        rows(tags, R.id.tag, "旅行", "美食");
        row(tags, "旅行").findViewById(R.id.checkbox).performClick();
        popup.findViewById(R.id.tv_sure).performClick();
        rows(list, R.id.title, "长城");

        // The earlier popup content view is reused, so the same popup must be reshown rather than
        // a new one built.
        notes.findViewById(R.id.ll_tag).performClick();
        // The add-keyword button opens a text dialog that input fills and confirms.
        popup.findViewById(R.id.add_keyword).performClick();
        input("风景");
        rows(tags, R.id.tag, "旅行", "美食", "风景");
        // The up arrow moves a tag straight to the top, not one place up: 旅行, 美食, 风景 becomes 风景,
        // 旅行, 美食.
        row(tags, "风景").findViewById(R.id.iv_up).performClick();
        rows(tags, R.id.tag, "风景", "旅行", "美食");
        // Deleting a tag needs the confirm button in the dialog it opens.
        row(tags, "美食").findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        rows(tags, R.id.tag, "风景", "旅行");
        // Two labels left on the server shows the delete reached it and was not only removed from
        // the popup.
        assertEquals(2, call(me, "/app/user/album/label/list", "{\"hyIsGroup\":0}").getAsJsonArray().size());

        // Reset clears the checked tag, so confirming shows all three notes again in their
        // original order.
        popup.findViewById(R.id.tv_rest).performClick();
        popup.findViewById(R.id.tv_sure).performClick();
        rows(list, R.id.title, "日记", "烤鸭", "长城");
        // The change button pins a note to the top: 长城 moves from last to first, giving 长城, 日记,
        // 烤鸭.
        row(list, "长城").findViewById(R.id.iv_change).performClick();
        rows(list, R.id.title, "长城", "日记", "烤鸭");
        // Deleting a note here takes no confirmation click, unlike deleting a tag above.
        row(list, "日记").findViewById(R.id.iv_delete).performClick();
        rows(list, R.id.title, "长城", "烤鸭");
        assertEquals(2, notesOnServer().size());
    }

    @Test
    public void groupNotes() throws Exception {
        // The friend owns one group with the main account as a member, and the main account owns
        // the other, so both the member and the owner views can be checked.
        String[] friend = register("13800000032", "小红", "abc13579");
        String theirs = createGroup(friend, "读书会", me[0]);
        String mine = createGroup(me, "周末爬山", friend[0]);
        // The groupId field makes this a note of the friend's group; it is seeded before signIn so
        // the main account's screens load it.
        note(friend, "团建", ",\"groupId\":\"" + theirs + "\"", 1, 0);
        signIn(MOBILE, "abc13579");
        PhotoAlbumActivity member = groupNotes(theirs);
        rows(member.findViewById(R.id.recyclerview), R.id.title, "团建");
        assertEquals("群笔记", text(member, R.id.toolbarTitle));
        // A member who does not own the group sees the group's notes but no create button.
        assertFalse(member.findViewById(R.id.tv_create).isShown());

        PhotoAlbumActivity owner = groupNotes(mine);
        owner.findViewById(R.id.tv_create).performClick();
        CreateAlbumActivity create = open(owner, CreateAlbumActivity.class);
        ((EditText) create.findViewById(R.id.et_title)).setText("聚餐");
        pick(create, ((RecyclerView) create.findViewById(R.id.recyclerview)).getChildAt(0), image("a"));
        create.findViewById(R.id.toolbar_right_tv).performClick();
        rows(owner.findViewById(R.id.recyclerview), R.id.title, "聚餐");
        // The server stores notes in creation order, so the friend's 团建 is first and the new group
        // note is second.
        assertEquals(mine, fields(notesOnServer().get(1), "groupId"));
        // The personal note list stays empty: a note made from a group screen belongs to the group
        // only.
        assertEquals(0, call(me, "/app/user/album/folder/get", "{}").getAsJsonArray().size());
        // A third account that is in neither group is refused when it asks for this group's notes.
        assertTrue(im(register("13800000033", "小刚", "abc13579"), "/app/group/album/folder/get",
            "{\"groupId\":\"" + mine + "\"}").contains("你不在该群中"));
    }

    /** The group's notes, from its info screen. */
    private static PhotoAlbumActivity groupNotes(String groupId) throws Exception {
        // GroupInfoActivity takes the group through the groupId extra, and its notes row only
        // appears once the group info has loaded.
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, new Intent().putExtra("groupId", groupId)).setup().get();
        waitFor("the group info", () -> info.findViewById(R.id.notesOptionItemView).isShown());
        info.findViewById(R.id.notesOptionItemView).performClick();
        return open(info, PhotoAlbumActivity.class);
    }

    @Test
    public void createANoteWithPicturesAVideoAndAPlace() throws Exception {
        // The label is created before the notes screen opens, so the tag popup lists it.
        label("旅行");
        PhotoAlbumActivity notes = openNotes();
        notes.findViewById(R.id.tv_create).performClick();
        CreateAlbumActivity create = open(notes, CreateAlbumActivity.class);
        // Saving with an empty title must stop at a toast asking for the note's name.
        create.findViewById(R.id.toolbar_right_tv).performClick();
        assertEquals("请输入笔记名称", toast());

        ((EditText) create.findViewById(R.id.et_title)).setText("长城");
        ((EditText) create.findViewById(R.id.et_content)).setText("八达岭");
        create.findViewById(R.id.ll_tag).performClick();
        RecyclerView tags = popup().findViewById(R.id.recyclerView);
        rows(tags, R.id.tag, "旅行");
        row(tags, "旅行").findViewById(R.id.checkbox).performClick();
        // the map type the app keeps says the other map
        SpUtils.getInstance().save(create, "mapType", 1);
        create.findViewById(R.id.rlLocation).performClick();
        GSelectLocationActivity select = open(create, GSelectLocationActivity.class);
        RecyclerView places = select.findViewById(R.id.rv_address_list);
        // Each poll advances the main looper by 100 ms so the posted results of the nearby-places
        // lookup get delivered.
        waitFor("the places around", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return viewWithText(places, "天安门") != null;
        });
        // a pinch keeps its zoom; a pan to fewer places drops the row picked before
        AMap map = ((MapView) select.findViewById(R.id.map)).getMap();
        // The map's pending work is drained first so that the animation below is the only task
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
        // Zooms to 18 around the current centre; a single task run must leave the zoom at exactly
        // 18.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, 18));
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(18f, map.getCameraPosition().zoom, 0f);
        // Picks the fourth nearby place, so the pan below can show that a picked row is dropped.
        places.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pans to a new point at the same zoom; the test waits until the list shrinks to a single
        // place.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.94, 116.397), 18));
        waitFor("the places after the pan", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return places.getChildCount() == 1;
        });
        // Select with no picked row yields the address toast, proving the pick made before the pan
        // was cleared.
        select.findViewById(R.id.tv_select).performClick();
        assertEquals("请选择地址", toast());
        ((EditText) select.findViewById(R.id.et_keyword)).setText("王府井");
        waitFor("the search", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return places.getChildCount() == 1 && viewWithText(places, "王府井步行街") != null;
        });
        choosePlace(create, select);
        assertEquals("王府井步行街", text(create, R.id.addressName));
        // Two images and one video go into the new note, so three items are expected in the list
        // below.
        pick(create, ((RecyclerView) create.findViewById(R.id.recyclerview)).getChildAt(0), image("a"), image("b"),
            media(video("c"), "video/mp4", 5000));
        create.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor("the note created", () -> "创建成功".equals(toast()));

        // The count label counts videos too: two pictures plus one video show as (3张).
        rows(notes.findViewById(R.id.recyclerview), R.id.num, "(3张)");
        JsonElement note = notesOnServer().get(0);
        // fields joins the values with a bar, so title, introduction, label names and place head
        // are compared in one string.
        assertEquals("长城|八达岭|旅行|王府井步行街", fields(note, "hyAlbumTitle", "hyAlbumIntroduction", "labelNames", "markPositionHead"));
        JsonArray files = note.getAsJsonObject().getAsJsonArray("files");
        assertEquals("image|image|video", fields(files.get(0), "hyFileType") + "|" + fields(files.get(1), "hyFileType")
            + "|" + fields(files.get(2), "hyFileType"));
        // hyAlbumVisit holds a full URL; cutting off the server address leaves the path that http
        // fetches, and the body must be the bytes video wrote.
        assertEquals("video bytes", http(fields(files.get(2), "hyAlbumVisit").substring(AppTestSupport.serverAddress().length()), null));
    }

    @Test
    public void viewEditAndPageALongNote() throws Exception {
        label("旅行");
        // Thirty-five pictures span two pages: the first load shows 30, and loading more adds the
        // remaining 5.
        note(me, "长城", "", 35, 0);
        PhotoAlbumActivity notes = openNotes();
        LookAlbumActivity look = openNote(notes, "长城");
        RecyclerView grid = look.findViewById(R.id.recyclerview);
        waitFor("the first page", () -> grid.getAdapter().getItemCount() == 30);
        ((SmartRefreshLayout) look.findViewById(R.id.refresh_layout)).autoLoadMore();
        waitFor("the second page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return grid.getAdapter().getItemCount() == 35;
        });

        ((EditText) look.findViewById(R.id.title)).setText("长城一日");
        ((EditText) look.findViewById(R.id.desc)).setText("慕田峪");
        look.findViewById(R.id.ll_tag).performClick();
        RecyclerView tags = popup().findViewById(R.id.recyclerView);
        rows(tags, R.id.tag, "旅行");
        row(tags, "旅行").findViewById(R.id.checkbox).performClick();
        // Without a stored map type, the location row opens SelectLocationActivity, not the
        // GSelectLocationActivity used in the create test.
        look.findViewById(R.id.rlLocation).performClick();
        SelectLocationActivity select = open(look, SelectLocationActivity.class);
        RecyclerView places = select.findViewById(R.id.rv_address_list);
        waitFor("the places around", () -> viewWithText(places, "天安门") != null);
        ((EditText) select.findViewById(R.id.et_keyword)).setText("故宫");
        waitFor("the search", () -> places.getChildCount() == 1 && viewWithText(places, "故宫博物院") != null);
        choosePlace(look, select);
        look.findViewById(R.id.toolbar_right_tv).performClick();
        // Saving finishes the activity; its finishing is the signal that the save completed.
        waitFor("the note saved", look::isFinishing);

        // The server keeps the picked place's name, address and latitude from the picker along
        // with the edited text and label.
        assertEquals("长城一日|慕田峪|旅行|故宫博物院|北京市东城区景山前街4号|39.916345", fields(notesOnServer().get(0), "hyAlbumTitle",
            "hyAlbumIntroduction", "labelNames", "markPositionHead", "locationInformation", "latitude"));
        rows(notes.findViewById(R.id.recyclerview), R.id.title, "长城一日");
    }

    @Test
    public void deleteItemsSetTheCoverAndAddItems() throws Exception {
        note(me, "长城", "", 3, 0);
        LookAlbumActivity look = openNote(openNotes(), "长城");
        RecyclerView grid = look.findViewById(R.id.recyclerview);
        waitFor("the pictures", () -> grid.getChildCount() == 3);
        // A long press enters select mode with this first picture selected, and tapping the second
        // adds it, so deleting leaves 3 − 2 = 1.
        grid.getChildAt(0).findViewById(R.id.iv_pic).performLongClick();
        // Waiting for the layout to settle makes sure select mode is drawn before the next tap
        // lands on a laid-out child.
        waitFor("select mode", () -> !grid.isLayoutRequested());
        grid.getChildAt(1).findViewById(R.id.iv_pic).performClick();
        look.findViewById(R.id.ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("the last picture", () -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        // Remembers the id of the remaining file, to check later that the added items come after
        // it.
        String last = fields(filesOnServer().get(0), "id");
        grid.getChildAt(0).findViewById(R.id.iv_pic).performLongClick();
        look.findViewById(R.id.ll_fm).performClick();
        waitFor("the cover set", () -> "设置成功".equals(toast()));
        // The server marks the cover with the string 1.
        assertEquals("1", fields(filesOnServer().get(0), "cover"));

        // A plain tap on the update button adds picked items to the note directly: 1 + 1 gives 2.
        pick(look, look.findViewById(R.id.iv_update), image("a"));
        waitFor("the picture added", () -> grid.getAdapter().getItemCount() == 2);
        // A long press on the same button opens a separate add screen instead.
        look.findViewById(R.id.iv_update).performLongClick();
        UpdateAlbumActivity add = open(look, UpdateAlbumActivity.class);
        add.findViewById(R.id.toolbar_right_tv).performClick();
        // The add screen refuses to save with nothing picked.
        assertEquals("请选择图片", toast());
        // One image and one video bring the note from 2 items to 4.
        pick(add, ((RecyclerView) add.findViewById(R.id.recyclerview)).getChildAt(0), image("b"), media(video("c"), "video/mp4", 5000));
        add.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor("the note with the added items", () -> add.isFinishing() && grid.getAdapter().getItemCount() == 4);
        // The first file's id is unchanged and the fourth is the video, so new items are appended
        // after the existing ones.
        assertEquals(last + "|video", fields(filesOnServer().get(0), "id") + "|" + fields(filesOnServer().get(3), "hyFileType"));
    }

    @Test
    public void shareANoteOpenACardAndNavigate() throws Exception {
        String[] friend = register("13800000032", "小红", "abc13579");
        note(me, "长城", "", 1, 0);
        // theirs is the id of the friend's note, which the card sent below carries.
        int theirs = note(friend, "故宫", ",\"latitude\":\"39.916345\",\"longitude\":\"116.397155\","
            + "\"markPositionHead\":\"故宫博物院\",\"locationInformation\":\"景山前街4号\"", 2, 0);
        MainActivity main = signIn(MOBILE, "abc13579");
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
            ConversationActivity.buildConversationIntent(main, Conversation.ConversationType.Single, friend[0], 0)).setup().get();
        chat.findViewById(R.id.plusButton).performClick();
        // Fires menu item id 3 of the plus button's popup menu, which the test expects to open the
        // note picker.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(3, 0);
        PhotoAlbumActivity picker = open(chat, PhotoAlbumActivity.class);
        rows(picker.findViewById(R.id.recyclerview), R.id.title, "长城");
        row(picker.findViewById(R.id.recyclerview), "长城").findViewById(R.id.ll_item).performClick();
        // The picker's result is passed to the chat by hand, as the test does for every activity
        // result here.
        shadowOf(chat).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        RecyclerView messages = chat.findViewById(R.id.msgRecyclerView);
        waitFor("my card", () -> viewWithText(messages, "长城") != null);
        // The friend's messages contain the card with the note's title, so the share reached the
        // server.
        assertTrue(im(friend, "/im/message/search", "{}").contains("\"title\":\"长城\""));

        // The friend sends a card by hand; data.type carries the note id that note returned.
        im(friend, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Single\",\"target\":\"" + me[0]
            + "\",\"line\":0},\"content\":{\"type\":88,\"data\":{\"title\":\"故宫\",\"type\":" + theirs + "}}}}");
        waitFor("their card", () -> viewWithText(messages, "故宫") != null);
        row(messages, "故宫").findViewById(R.id.ll_album).performClick();
        LookAlbumActivity look = open(chat, LookAlbumActivity.class);
        // The friend's note has two pictures; both items and the title must load before the view
        // is checked.
        waitFor("their note", () -> ((RecyclerView) look.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 2
            && "故宫".equals(text(look, R.id.title)));
        // The friend's note was seeded without an introduction, so the description field must be
        // empty.
        assertEquals("a note without text shows none", "", text(look, R.id.desc));
        // Someone else's note opens read-only: the title cannot be edited and the save button is
        // hidden.
        assertFalse(look.findViewById(R.id.title).isEnabled() || look.findViewById(R.id.toolbar_right_tv).isShown());

        look.findViewById(R.id.rlLocation).performClick();
        GShowLocationActivity place = open(look, GShowLocationActivity.class);
        assertEquals("故宫博物院|景山前街4号", text(place, R.id.name) + "|" + text(place, R.id.address));
        // Registers a package with the map app's package name, so the navigation dialog finds that
        // app installed.
        PackageInfo amap = new PackageInfo();
        amap.packageName = MapUtil.PN_GAODE_MAP;
        shadowOf(place.getPackageManager()).installPackage(amap);
        place.findViewById(R.id.iv_dh).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_voice).performClick();
        Intent navigate = shadowOf(place).getNextStartedActivity();
        assertEquals(MapUtil.PN_GAODE_MAP, navigate.getPackage());
        // The navigation URI carries the destination as dlat, dlon and a URL-encoded dname taken
        // from the note's place.
        assertTrue(navigate.getDataString(), navigate.getDataString().contains("dlat=39.916345&dlon=116.397155&dname=" + Uri.encode("故宫博物院")));
    }

    @Test
    public void saveItemsToTheGallery() throws Exception {
        // One picture and one video, named 长城0.png and 长城1.mp4 by note.
        note(me, "长城", "", 1, 1);
        LookAlbumActivity look = openNote(openNotes(), "长城");
        RecyclerView grid = look.findViewById(R.id.recyclerview);
        waitFor("the items", () -> grid.getChildCount() == 2);
        allowPictures();
        // The long press selects the first item, so only the picture is saved in this round.
        grid.getChildAt(0).findViewById(R.id.iv_pic).performLongClick();
        look.findViewById(R.id.ll_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The expected gallery name is the file name that DownloadManager.mediaDownload gives for
        // the picture's URL.
        File saved = DownloadManager.mediaDownload(fields(filesOnServer().get(0), "hyAlbumVisit"));
        waitFor("the picture in the gallery", () -> galleryNames().contains(saved.getName()));
        assertTrue(saved.length() > 0);

        // The second round taps the video as well; the wait below needs both names among the
        // gallery inserts.
        grid.getChildAt(1).findViewById(R.id.iv_pic).performClick();
        look.findViewById(R.id.ll_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("both in the gallery", () -> galleryNames().containsAll(Arrays.asList("长城0.png", "长城1.mp4")));
        // After both saves, exactly one notification is shown.
        assertEquals(1, shadowOf(look.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    /**
     * Signs in again on every call, then reaches the notes list through the Me page's note row.
     */
    private PhotoAlbumActivity openNotes() throws Exception {
        MainActivity main = signIn(MOBILE, "abc13579");
        showMePage(main);
        main.findViewById(R.id.note).performClick();
        return open(main, PhotoAlbumActivity.class);
    }

    private static LookAlbumActivity openNote(PhotoAlbumActivity notes, String title) throws Exception {
        RecyclerView list = notes.findViewById(R.id.recyclerview);
        // rows compares the whole visible list, so this only returns when the given title is the
        // only note shown.
        rows(list, R.id.title, title);
        row(list, title).findViewById(R.id.ll_item).performClick();
        return open(notes, LookAlbumActivity.class);
    }

    /** Taps add and picks these. */
    private static void pick(Activity activity, View add, LocalMedia... media) throws Exception {
        // Gallery access is allowed before the tap so the picker can open.
        allowPictures();
        add.performClick();
        pickMedia(activity, new ArrayList<>(Arrays.asList(media)));
    }

    private static LocalMedia image(String name) throws Exception {
        // A red PNG from the support helper; the 0 is passed as the third media argument, where
        // videos pass 5000.
        return media(picture(name, Color.RED), "image/png", 0);
    }

    private static File video(String name) throws Exception {
        // The file is named after the title, so two calls with the same name overwrite one file.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name + ".mp4");
        Files.write(file.toPath(), "video bytes".getBytes());
        return file;
    }

    /** Sends the picker's first place back. */
    private static void choosePlace(Activity opener, Activity picker) throws Exception {
        ((RecyclerView) picker.findViewById(R.id.rv_address_list)).getChildAt(0).performClick();
        picker.findViewById(R.id.tv_select).performClick();
        waitFor("the picker to close", picker::isFinishing);
        // The picker is expected to finish once a row is chosen and select is tapped; its result
        // intent is then delivered to the opener with RESULT_OK.
        shadowOf(opener).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static View popup() {
        // The latest popup window anywhere in the app, so this must be called right after the tap
        // that opens the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void input(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).setText(text);
        // Confirms the text dialog that was filled in above.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    /** A label made by my other client; its id. */
    private int label(String name) throws Exception {
        // Created through the server, so the label exists before any screen loads labels.
        call(me, "/app/user/album/label/create", "{\"labelName\":\"" + name + "\",\"hyIsGroup\":0}");
        JsonArray labels = call(me, "/app/user/album/label/list", "{\"hyIsGroup\":0}").getAsJsonArray();
        // Takes the last label in the list as the new one, so the server is expected to append new
        // labels.
        return labels.get(labels.size() - 1).getAsJsonObject().get("id").getAsInt();
    }

    /** A note made by the owner's other client: fields (JSON), pictures, then videos; its id. */
    private static int note(String[] owner, String title, String fields, int pictures, int videos) throws Exception {
        // One picture and one clip are uploaded once and reused by every file entry.
        String picture = upload(owner, picture(title, Color.GREEN));
        String clip = upload(owner, video(title));
        JsonArray albums = new JsonArray();
        // Pictures come first, then videos: with 1 picture and 1 video, i = 0 gives image 长城0.png
        // and i = 1 gives video 长城1.mp4, with an empty thumbnail.
        for (int i = 0; i < pictures + videos; i++) {
            boolean isVideo = i >= pictures;
            JsonObject file = new JsonObject();
            file.addProperty("hyAlbumVisit", isVideo ? clip : picture);
            file.addProperty("hyFileThumbnail", isVideo ? "" : picture);
            file.addProperty("hyFileType", isVideo ? "video" : "image");
            file.addProperty("hyAlbumTitle", title + i + (isVideo ? ".mp4" : ".png"));
            albums.add(file);
        }
        // fields is spliced in raw after albumTitle, so callers pass it starting with a comma, or
        // pass an empty string.
        return call(owner, "/app/user/album/folder/create", "{\"albumTitle\":\"" + title + "\"" + fields
            + ",\"albums\":" + albums + "}").getAsInt();
    }

    private static String upload(String[] owner, File file) throws Exception {
        // Returns the result string, which note stores as the file's address.
        return call(owner, "/im/media/upload", "{\"mediaType\":1,\"name\":\"" + file.getName() + "\",\"data\":\""
            + Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())) + "\"}").getAsString();
    }

    private static JsonElement call(String[] account, String path, String body) throws Exception {
        // Every helper call unwraps the result field of the server's JSON reply.
        return JsonParser.parseString(im(account, path, body)).getAsJsonObject().get("result");
    }

    private static JsonArray notesOnServer() throws Exception {
        return JsonParser.parseString(http("/standin/albums", null)).getAsJsonObject().getAsJsonArray("result");
    }

    private static JsonArray filesOnServer() throws Exception {
        // The files of the first stored note, which is the only note in the tests that use it.
        return notesOnServer().get(0).getAsJsonObject().getAsJsonArray("files");
    }

    private static String fields(JsonElement json, String... names) {
        List<String> values = new ArrayList<>();
        for (String name : names) {
            // Gson returns null for a missing field, so asking for an absent name throws instead
            // of adding a blank.
            values.add(json.getAsJsonObject().get(name).getAsString());
        }
        return String.join("|", values);
    }

    private static List<String> galleryNames() {
        List<String> names = new ArrayList<>();
        // The shadow content resolver records each insert, and the display names of those inserts
        // stand in for the gallery.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
            names.add(insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, String text) {
        View view = viewWithText(list, text);
        // Climbs from the matching text view to the list's direct child; a text not found in the
        // list gives a null view and throws.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Waits for the rows to show these texts in view id. */
    private static void rows(RecyclerView list, int id, String... texts) throws InterruptedException {
        // Only attached children are read, and the list must equal the texts in order, so a
        // missing, extra or misordered row keeps the wait going.
        waitFor(Arrays.toString(texts), () -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                shown.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
            }
            return shown.equals(Arrays.asList(texts));
        });
    }
}
