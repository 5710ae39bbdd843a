/*
 * Drives one open single chat from the signed-in user to a newly registered friend through the
 * send button, the plus menu and the screen-capture callback. Each test then checks what the
 * message list shows and what the friend's account gets back from the server's message search.
 * setUp starts the server, registers both accounts, signs in as the first and builds a fully
 * set-up ConversationActivity whose target is the friend's id. Every test reuses the controller,
 * the activity and the message RecyclerView held in fields. tearDown takes that same controller
 * through pause, stop and destroy, so the next test builds its own chat.
 */
package cn.brimetec.chat.kit.conversation;

import static cn.brimetec.chat.app.AppTestSupport.allowPictures;
import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.pickImages;
import static cn.brimetec.chat.app.AppTestSupport.picture;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.showsText;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.watermar.WatermarkImageVideoActivity;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.model.Conversation;

@RunWith(RobolectricTestRunner.class)
public class ConversationPlusTest {
    /**
     * Account array returned by register: index 0 is used as the user id, and the whole array is
     * handed to im to act as that account.
     */
    private String[] friend;
    /**
     * Kept so tearDown can move the same activity through its closing lifecycle.
     */
    private ActivityController<ConversationActivity> controller;
    private ConversationActivity chat;
    private RecyclerView messages;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        register("13800000051", "小明", "abc13579");
        friend = register("13800000052", "小红", "abc13579");
        MainActivity main = signIn("13800000051", "abc13579");
        Intent intent = ConversationActivity.buildConversationIntent(main, Conversation.ConversationType.Single, friend[0], 0);
        controller = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        chat = controller.get();
        // The list whose child rows and texts the tests inspect.
        messages = chat.findViewById(R.id.msgRecyclerView);
    }

    /**
     * Closes the chat, so that nothing it still loads comes to it during the next test.
     */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Searches as the friend with an empty filter and returns the raw JSON reply, so assertions
     * look for quoted fragments such as "content":"你好" with contains.
     */
    private String friendsMessages() throws Exception {
        return im(friend, "/im/message/search", "{}");
    }

    @Test
    public void textWithSensitiveWordIsNotSent() throws Exception {
        EditText input = chat.findViewById(R.id.editText);
        input.setText("这里能赌博吗");
        chat.findViewById(R.id.sendButton).performClick();
        // The refused send names the blocked word in a toast.
        assertEquals("消息包含敏感词：赌博", toast());
        // The input keeps its text after the refusal, so nothing typed is lost.
        assertEquals("这里能赌博吗", input.getText().toString());

        input.setText("你好");
        chat.findViewById(R.id.sendButton).performClick();
        waitFor("the sent message", () -> showsText(messages, "你好"));
        // The greeting reaches the friend, and their history does not contain the blocked word, so
        // the refused text was never sent.
        assertTrue(friendsMessages().contains("\"content\":\"你好\""));
        assertFalse(friendsMessages().contains("赌博"));
    }

    @Test
    public void gifSheetSearchesAndSends() throws Exception {
        chat.findViewById(R.id.plusButton).performClick();
        // Fires menu item id 1 of the plus button's popup directly by id, which opens the GIF
        // sheet as a dialog.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView hot = sheet.findViewById(R.id.recyclerView);
        // the tags header and the 12 GIFs of the stand-in's catalogue
        waitFor("hot GIFs and tags", () -> hot.getAdapter().getItemCount() == 13 && sheet.findViewById(R.id.hotTag) != null
            && ((RecyclerView) sheet.findViewById(R.id.hotTag)).getAdapter().getItemCount() == 15);

        ((EditText) sheet.findViewById(R.id.et_name)).setText("开心");
        // Search results go into a second list, recyclerView2, separate from the hot list.
        sheet.findViewById(R.id.tv_search).performClick();
        RecyclerView found = sheet.findViewById(R.id.recyclerView2);
        // Waits for both the item count and the child count, so the second row is laid out before
        // getChildAt(1) reads it.
        waitFor("two GIFs for 开心", () -> found.getAdapter().getItemCount() == 2 && found.getChildCount() == 2);
        found.getChildAt(1).findViewById(R.id.gif).performClick();

        // Picking a GIF sends exactly one message into the chat.
        waitFor("the sticker in the chat", () -> messages.getChildCount() == 1);
        // Sending from the sheet also closes it.
        assertFalse(sheet.isShowing());
        // The friend's copy carries the chosen GIF's path.
        assertTrue(friendsMessages().contains("/1.0/gif/10.gif"));
    }

    @Test
    public void screenshotIsTold() throws Exception {
        // what Android does when the screen is captured
        Object handler = ReflectionHelpers.getField(chat, "mScreenCaptureCallbackHandler");
        // Gets the handler from a private field and the observer inside it by reflection, then
        // invokes onScreenCaptured. Renaming either field breaks this at run time, not at compile
        // time.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(handler, "mObserver"), "onScreenCaptured");

        waitFor("the notice", () -> showsText(messages, "您已截屏聊天记录"));
        // The friend's side receives a message carrying an operatorId.
        assertTrue(friendsMessages().contains("\"operatorId\""));
    }

    /**
     * A picture from the gallery is previewed with "@小明" at its bottom right and sent; a video
     * can't be marked here (the LiTr stand-in does not transcode) and says so.
     */
    @Test
    public void watermarkedPictureIsSent() throws Exception {
        // Called before each pick from the gallery item, menu id 2.
        allowPictures();
        chat.findViewById(R.id.plusButton).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0);
        pickImages(chat, picture("red", Color.RED));
        WatermarkImageVideoActivity preview = open(chat, WatermarkImageVideoActivity.class);
        waitFor("the picture", () -> ((ImageView) preview.findViewById(R.id.photoView)).getDrawable() != null);
        // The preview's "url" extra is the marked file on disk, decoded so its pixels can be
        // checked.
        Bitmap marked = BitmapFactory.decodeFile(preview.getIntent().getStringExtra("url"));
        // Near the top-left corner the red channel is still above 200, so the picture itself is
        // left unchanged there.
        assertTrue(Color.red(marked.getPixel(2, 2)) > 200);
        // the mark's dark band
        assertTrue(Color.red(marked.getPixel(marked.getWidth() - 8, marked.getHeight() - 8)) < 200);

        preview.findViewById(R.id.tv_send).performClick();
        // Send finishes the preview at once; the message shows up in the chat later.
        assertTrue(preview.isFinishing());
        waitFor("the picture in the chat", () -> messages.getChildCount() == 1);
        // The friend's history must hold a message whose content type is 3.
        assertTrue(friendsMessages().contains("\"type\":3"));

        // Second round: the video skips pickImages and goes straight to the selector's result
        // callback.
        allowPictures();
        chat.findViewById(R.id.plusButton).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0);
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "v.mp4");
        // 2000 zero bytes give a file that exists. Its width, height and rotation come from
        // ShadowMediaMetadataRetriever, keyed by the same path.
        Files.write(video.toPath(), new byte[2000]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        LocalMedia media = new LocalMedia();
        media.setPath(video.getPath());
        media.setRealPath(video.getPath());
        media.setMimeType("video/mp4");
        // Delivers the result through the callback held in the shared SelectorProviders config,
        // which the gallery item has just set up.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(Collections.singletonList(media)));
        // String.valueOf turns a missing toast into "null", so startsWith can be called before any
        // toast appears.
        waitFor("the answer", () -> String.valueOf(toast()).startsWith("视频水印添加失败"));
    }
}
