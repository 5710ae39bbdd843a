package cn.brimetec.chat.kit.conversation;

import static cn.brimetec.chat.app.AppTestSupport.allowPictures;
import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.pickImages;
import static cn.brimetec.chat.app.AppTestSupport.picture;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;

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
public class WatermarkTest {
    private ActivityController<ConversationActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * A picture from the gallery is previewed with "@小明" at its bottom right and sent; a video
     * can't be marked here (the LiTr stand-in does not transcode) and says so.
     */
    @Test
    public void watermarkedPictureIsSent() throws Exception {
        AppTestSupport.startServer();
        register("13800000101", "小明", "abc13579");
        String[] friend = register("13800000102", "小红", "abc13579");
        MainActivity main = signIn("13800000101", "abc13579");
        Intent intent = ConversationActivity.buildConversationIntent(main, Conversation.ConversationType.Single, friend[0], 0);
        controller = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        ConversationActivity chat = controller.get();
        RecyclerView messages = chat.findViewById(R.id.msgRecyclerView);

        allowPictures();
        chat.findViewById(R.id.plusButton).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0);
        pickImages(chat, picture("red", Color.RED));
        WatermarkImageVideoActivity preview = open(chat, WatermarkImageVideoActivity.class);
        waitFor("the picture", () -> ((ImageView) preview.findViewById(R.id.photoView)).getDrawable() != null);
        Bitmap marked = BitmapFactory.decodeFile(preview.getIntent().getStringExtra("url"));
        assertTrue(Color.red(marked.getPixel(2, 2)) > 200);
        // the mark's dark band
        assertTrue(Color.red(marked.getPixel(marked.getWidth() - 8, marked.getHeight() - 8)) < 200);

        preview.findViewById(R.id.tv_send).performClick();
        assertTrue(preview.isFinishing());
        waitFor("the picture in the chat", () -> messages.getChildCount() == 1);
        assertTrue(im(friend, "/im/message/search", "{}").contains("\"type\":3"));

        allowPictures();
        chat.findViewById(R.id.plusButton).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0);
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "v.mp4");
        Files.write(video.toPath(), new byte[2000]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        LocalMedia media = new LocalMedia();
        media.setPath(video.getPath());
        media.setRealPath(video.getPath());
        media.setMimeType("video/mp4");
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(Collections.singletonList(media)));
        waitFor("the answer", () -> String.valueOf(toast()).startsWith("视频水印添加失败"));
    }
}
