package cn.brimetec.chat.kit.album;

import static cn.brimetec.chat.app.AppTestSupport.allowPictures;
import static cn.brimetec.chat.app.AppTestSupport.http;
import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.media;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.pickMedia;
import static cn.brimetec.chat.app.AppTestSupport.picture;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import cn.brimetec.chat.kit.third.location.ui.activity.GShowLocationActivity;
import cn.brimetec.chat.kit.third.location.ui.activity.SelectLocationActivity;
import cn.brimetec.chat.kit.utils.DownloadManager;
import cn.brimetec.chat.kit.utils.MapUtil;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.model.Conversation;

/**
 * The notes jobs, from the Me page's note row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {
    private static final String MOBILE = "13800000031";
    private String[] me;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        me = register(MOBILE, "小明", "abc13579");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void listFilterTagsPinAndDelete() throws Exception {
        int travel = label("旅行");
        int food = label("美食");
        note("长城", travel, 1);
        note("烤鸭", food, 1);
        note("日记", 0, 1);
        PhotoAlbumActivity notes = openNotes();
        RecyclerView list = notes.findViewById(R.id.recyclerview);
        waitFor("the notes", () -> texts(list, R.id.title).equals(Arrays.asList("日记", "烤鸭", "长城")));

        notes.findViewById(R.id.ll_tag).performClick();
        View popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView tags = popup.findViewById(R.id.recyclerView);
        waitFor("the tags", () -> texts(tags, R.id.tag).equals(Arrays.asList("旅行", "美食")));
        row(tags, R.id.tag, "旅行").findViewById(R.id.checkbox).performClick();
        popup.findViewById(R.id.tv_sure).performClick();
        waitFor("the notes tagged 旅行", () -> texts(list, R.id.title).equals(Arrays.asList("长城")));

        notes.findViewById(R.id.ll_tag).performClick();
        popup.findViewById(R.id.add_keyword).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.tv_content)).setText("风景");
        input.findViewById(R.id.tv_confirm).performClick();
        waitFor("the new tag", () -> texts(tags, R.id.tag).equals(Arrays.asList("旅行", "美食", "风景")));
        row(tags, R.id.tag, "风景").findViewById(R.id.iv_up).performClick();
        waitFor("the pinned tag", () -> texts(tags, R.id.tag).equals(Arrays.asList("风景", "旅行", "美食")));
        row(tags, R.id.tag, "美食").findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("the tag deleted", () -> texts(tags, R.id.tag).equals(Arrays.asList("风景", "旅行")));
        assertEquals(2, call("/app/user/album/label/list", "{\"hyIsGroup\":0}").getAsJsonArray().size());

        popup.findViewById(R.id.tv_rest).performClick();
        waitFor("the tags reset", () -> texts(tags, R.id.tag).size() == 2);
        popup.findViewById(R.id.tv_sure).performClick();
        waitFor("all notes", () -> texts(list, R.id.title).size() == 3);
        row(list, R.id.title, "长城").findViewById(R.id.iv_change).performClick();
        waitFor("the pinned note", () -> texts(list, R.id.title).equals(Arrays.asList("长城", "日记", "烤鸭")));
        row(list, R.id.title, "日记").findViewById(R.id.iv_delete).performClick();
        waitFor("the note deleted", () -> texts(list, R.id.title).equals(Arrays.asList("长城", "烤鸭")));
        assertEquals(2, notesOnServer().size());
    }

    @Test
    public void createANoteWithPicturesAndAVideo() throws Exception {
        label("旅行");
        PhotoAlbumActivity notes = openNotes();
        notes.findViewById(R.id.tv_create).performClick();
        CreateAlbumActivity create = open(notes, CreateAlbumActivity.class);
        create.findViewById(R.id.toolbar_right_tv).performClick();
        assertEquals("请输入笔记名称", toast());

        ((EditText) create.findViewById(R.id.et_title)).setText("长城");
        ((EditText) create.findViewById(R.id.et_content)).setText("八达岭");
        create.findViewById(R.id.ll_tag).performClick();
        View popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView tags = popup.findViewById(R.id.recyclerView);
        waitFor("the tags", () -> texts(tags, R.id.tag).size() == 1);
        row(tags, R.id.tag, "旅行").findViewById(R.id.checkbox).performClick();
        popup.findViewById(R.id.tv_sure).performClick();
        allowPictures();
        RecyclerView grid = create.findViewById(R.id.recyclerview);
        grid.getChildAt(0).findViewById(R.id.rl_add).performClick();
        pickMedia(create, new ArrayList<>(Arrays.asList(media(picture("a", Color.RED), "image/png", 0),
            media(picture("b", Color.BLUE), "image/png", 0), media(video("c"), "video/mp4", 5000))));
        create.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor("the note created", () -> "创建成功".equals(toast()));

        RecyclerView list = notes.findViewById(R.id.recyclerview);
        waitFor("the new note listed", () -> texts(list, R.id.num).equals(Arrays.asList("(3张)")));
        JsonObject note = notesOnServer().get(0).getAsJsonObject();
        assertEquals("长城|八达岭|旅行", note.get("hyAlbumTitle").getAsString() + "|" + note.get("hyAlbumIntroduction").getAsString()
            + "|" + note.get("labelNames").getAsString());
        JsonArray files = note.getAsJsonArray("files");
        assertEquals("image image video", files.get(0).getAsJsonObject().get("hyFileType").getAsString() + " "
            + files.get(1).getAsJsonObject().get("hyFileType").getAsString() + " " + files.get(2).getAsJsonObject().get("hyFileType").getAsString());
        String video = files.get(2).getAsJsonObject().get("hyAlbumVisit").getAsString();
        assertEquals("video bytes", http(video.substring(AppTestSupport.serverAddress().length()), null));
    }

    @Test
    public void viewEditAndPageALongNote() throws Exception {
        label("旅行");
        note("长城", 0, 35);
        PhotoAlbumActivity notes = openNotes();
        RecyclerView list = notes.findViewById(R.id.recyclerview);
        waitFor("the note", () -> list.getChildCount() == 1);
        row(list, R.id.title, "长城").findViewById(R.id.ll_item).performClick();
        LookAlbumActivity look = open(notes, LookAlbumActivity.class);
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
        View popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView tags = popup.findViewById(R.id.recyclerView);
        waitFor("the tags", () -> texts(tags, R.id.tag).size() == 1);
        row(tags, R.id.tag, "旅行").findViewById(R.id.checkbox).performClick();
        popup.findViewById(R.id.tv_sure).performClick();
        look.findViewById(R.id.rlLocation).performClick();
        SelectLocationActivity select = open(look, SelectLocationActivity.class);
        RecyclerView places = select.findViewById(R.id.rv_address_list);
        waitFor("the places around", () -> places.getChildCount() > 0);
        places.getChildAt(0).performClick();
        select.findViewById(R.id.tv_select).performClick();
        waitFor("the picker to close", select::isFinishing);
        shadowOf(look).receiveResult(select.getIntent(), Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("天安门", ((TextView) look.findViewById(R.id.addressName)).getText().toString());
        look.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor("the note saved", look::isFinishing);

        JsonObject note = notesOnServer().get(0).getAsJsonObject();
        assertEquals("长城一日|慕田峪|旅行|天安门|39.908722", note.get("hyAlbumTitle").getAsString() + "|"
            + note.get("hyAlbumIntroduction").getAsString() + "|" + note.get("labelNames").getAsString() + "|"
            + note.get("markPositionHead").getAsString() + "|" + note.get("latitude").getAsString());
        waitFor("the list updated", () -> texts(list, R.id.title).equals(Arrays.asList("长城一日")));
    }

    @Test
    public void deleteItemsSetTheCoverAndAddItems() throws Exception {
        note("长城", 0, 3);
        LookAlbumActivity look = openNote("长城");
        RecyclerView grid = look.findViewById(R.id.recyclerview);
        waitFor("the pictures", () -> grid.getChildCount() == 3);
        grid.getChildAt(0).findViewById(R.id.iv_pic).performLongClick();
        waitFor("select mode", () -> !grid.isLayoutRequested());
        grid.getChildAt(1).findViewById(R.id.iv_pic).performClick();
        look.findViewById(R.id.ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("the pictures deleted", () -> grid.getAdapter().getItemCount() == 1);
        String last = filesOnServer().get(0).getAsJsonObject().get("id").getAsString();
        waitFor("the last one", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.iv_pic).performLongClick();
        look.findViewById(R.id.ll_fm).performClick();
        waitFor("the cover set", () -> "设置成功".equals(toast()));
        assertEquals(1, filesOnServer().get(0).getAsJsonObject().get("cover").getAsInt());

        allowPictures();
        look.findViewById(R.id.iv_update).performClick();
        pickMedia(look, new ArrayList<>(Arrays.asList(media(picture("a", Color.RED), "image/png", 0))));
        waitFor("the picture added", () -> grid.getAdapter().getItemCount() == 2);
        look.findViewById(R.id.iv_update).performLongClick();
        UpdateAlbumActivity add = open(look, UpdateAlbumActivity.class);
        allowPictures();
        ((RecyclerView) add.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.rl_add).performClick();
        pickMedia(add, new ArrayList<>(Arrays.asList(media(picture("b", Color.BLUE), "image/png", 0),
            media(video("c"), "video/mp4", 5000))));
        add.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor("the items added", add::isFinishing);
        waitFor("the note reloaded", () -> grid.getAdapter().getItemCount() == 4);
        assertEquals(last, filesOnServer().get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("video", filesOnServer().get(3).getAsJsonObject().get("hyFileType").getAsString());
    }

    @Test
    public void shareANoteAndOpenACardReadOnly() throws Exception {
        String[] friend = register("13800000032", "小红", "abc13579");
        note("长城", 0, 1);
        int theirs = note(friend, "故宫", ",\"latitude\":\"39.916345\",\"longitude\":\"116.397155\","
            + "\"markPositionHead\":\"故宫博物院\",\"locationInformation\":\"景山前街4号\"", 2, 0);
        MainActivity main = signIn(MOBILE, "abc13579");
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
            ConversationActivity.buildConversationIntent(main, Conversation.ConversationType.Single, friend[0], 0)).setup().get();
        chat.findViewById(R.id.noteButton).performClick();
        PhotoAlbumActivity picker = open(chat, PhotoAlbumActivity.class);
        RecyclerView notes = picker.findViewById(R.id.recyclerview);
        waitFor("my notes", () -> notes.getChildCount() == 1);
        row(notes, R.id.title, "长城").findViewById(R.id.ll_item).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(chat).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        RecyclerView messages = chat.findViewById(R.id.msgRecyclerView);
        waitFor("the note card", () -> texts(messages, R.id.userCardNameTextView).contains("长城"));
        assertTrue(im(friend, "/im/message/search", "{}").contains("\"title\":\"长城\""));

        im(friend, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Single\",\"target\":\"" + me[0]
            + "\",\"line\":0},\"content\":{\"type\":88,\"data\":{\"title\":\"故宫\",\"type\":" + theirs + "}}}}");
        waitFor("their card", () -> texts(messages, R.id.userCardNameTextView).contains("故宫"));
        View card = row(messages, R.id.userCardNameTextView, "故宫");
        card.findViewById(R.id.ll_album).performClick();
        LookAlbumActivity look = open(chat, LookAlbumActivity.class);
        RecyclerView grid = look.findViewById(R.id.recyclerview);
        waitFor("their note", () -> grid.getAdapter().getItemCount() == 2
            && "故宫".equals(((TextView) look.findViewById(R.id.title)).getText().toString()));
        assertTrue(!look.findViewById(R.id.title).isEnabled() && !look.findViewById(R.id.toolbar_right_tv).isShown());

        look.findViewById(R.id.rlLocation).performClick();
        GShowLocationActivity place = open(look, GShowLocationActivity.class);
        assertEquals("故宫博物院 景山前街4号", ((TextView) place.findViewById(R.id.name)).getText() + " "
            + ((TextView) place.findViewById(R.id.address)).getText());
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.QUERY_ALL_PACKAGES);
        PackageInfo amap = new PackageInfo();
        amap.packageName = MapUtil.PN_GAODE_MAP;
        shadowOf(place.getPackageManager()).installPackage(amap);
        place.findViewById(R.id.iv_dh).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_voice).performClick();
        Intent navigate = shadowOf(place).getNextStartedActivity();
        assertEquals(MapUtil.PN_GAODE_MAP, navigate.getPackage());
        assertTrue(navigate.getDataString(), navigate.getDataString().contains("dlat=39.916345&dlon=116.397155&dname=故宫博物院"));
    }

    @Test
    public void saveItemsToTheGallery() throws Exception {
        note(me, "长城", "", 1, 1);
        LookAlbumActivity look = openNote("长城");
        RecyclerView grid = look.findViewById(R.id.recyclerview);
        waitFor("the items", () -> grid.getChildCount() == 2);
        allowPictures();
        grid.getChildAt(0).findViewById(R.id.iv_pic).performLongClick();
        look.findViewById(R.id.ll_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        File saved = DownloadManager.mediaDownload(filesOnServer().get(0).getAsJsonObject().get("hyAlbumVisit").getAsString());
        waitFor("the picture in the gallery", () -> galleryNames().contains(saved.getName()));
        assertTrue(saved.length() > 0);

        grid.getChildAt(1).findViewById(R.id.iv_pic).performClick();
        look.findViewById(R.id.ll_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("both in the gallery", () -> galleryNames().containsAll(Arrays.asList("长城0.png", "长城1.mp4")));
        NotificationManager notifications = (NotificationManager) look.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    private LookAlbumActivity openNote(String title) throws Exception {
        PhotoAlbumActivity notes = openNotes();
        RecyclerView list = notes.findViewById(R.id.recyclerview);
        waitFor("the note", () -> list.getChildCount() == 1);
        row(list, R.id.title, title).findViewById(R.id.ll_item).performClick();
        return open(notes, LookAlbumActivity.class);
    }

    private static List<String> galleryNames() {
        List<String> names = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
            names.add(insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        }
        return names;
    }

    private static JsonArray filesOnServer() throws Exception {
        return notesOnServer().get(0).getAsJsonObject().getAsJsonArray("files");
    }

    private PhotoAlbumActivity openNotes() throws Exception {
        MainActivity main = signIn(MOBILE, "abc13579");
        List<TextView> tabs = new ArrayList<>();
        collect(main.findViewById(R.id.main_magic_indicator), R.id.title_text, tabs);
        ((View) tabs.get(3).getParent()).performClick();
        waitFor("the Me page", () -> main.findViewById(R.id.note) != null);
        main.findViewById(R.id.note).performClick();
        return open(main, PhotoAlbumActivity.class);
    }

    /**
     * A label of mine, made by my other client; its id.
     */
    private int label(String name) throws Exception {
        call("/app/user/album/label/create", "{\"labelName\":\"" + name + "\",\"hyIsGroup\":0}");
        for (JsonElement tag : call("/app/user/album/label/list", "{\"hyIsGroup\":0}").getAsJsonArray()) {
            if (tag.getAsJsonObject().get("hyLabelTitle").getAsString().equals(name)) {
                return tag.getAsJsonObject().get("id").getAsInt();
            }
        }
        throw new AssertionError(name);
    }

    private void note(String title, int label, int pictures) throws Exception {
        note(me, title, ",\"albumLabelIds\":[" + (label > 0 ? label : "") + "]", pictures, 0);
    }

    /**
     * A note of the owner's, made by their other client: the fields (a JSON fragment), the pictures
     * and then the videos; its id.
     */
    private static int note(String[] owner, String title, String fields, int pictures, int videos) throws Exception {
        String picture = upload(owner, picture(title, Color.GREEN));
        String clip = upload(owner, video(title));
        JsonArray albums = new JsonArray();
        for (int i = 0; i < pictures + videos; i++) {
            boolean isVideo = i >= pictures;
            JsonObject file = new JsonObject();
            file.addProperty("hyAlbumVisit", isVideo ? clip : picture);
            file.addProperty("hyFileThumbnail", isVideo ? "" : picture);
            file.addProperty("hyFileType", isVideo ? "video" : "image");
            file.addProperty("hyAlbumTitle", title + i + (isVideo ? ".mp4" : ".png"));
            albums.add(file);
        }
        return call(owner, "/app/user/album/folder/create", "{\"albumTitle\":\"" + title + "\"" + fields
            + ",\"albums\":" + albums + "}").getAsInt();
    }

    private static String upload(String[] owner, File file) throws Exception {
        return call(owner, "/im/media/upload", "{\"mediaType\":1,\"name\":\"" + file.getName() + "\",\"data\":\""
            + Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())) + "\"}").getAsString();
    }

    private static File video(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name + ".mp4");
        Files.write(file.toPath(), "video bytes".getBytes());
        return file;
    }

    private JsonElement call(String path, String body) throws Exception {
        return call(me, path, body);
    }

    private static JsonElement call(String[] account, String path, String body) throws Exception {
        return JsonParser.parseString(im(account, path, body)).getAsJsonObject().get("result");
    }

    private static JsonArray notesOnServer() throws Exception {
        return JsonParser.parseString(http("/standin/albums", null)).getAsJsonObject().getAsJsonArray("result");
    }

    /**
     * The row of the list whose text view id shows the text.
     */
    static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    static List<String> texts(RecyclerView list, int id) {
        List<TextView> views = new ArrayList<>();
        collect(list, id, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private static void collect(View view, int id, List<TextView> found) {
        if (view.getId() == id && view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
