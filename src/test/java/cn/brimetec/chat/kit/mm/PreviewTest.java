/*
 * Runs a Robolectric UI test of the image preview opened from a chat, using the same openChat and
 * friendSends setup as the video test. It draws a 300×300 QR code holding a user link for the
 * friend and uploads it as a PNG. The friend then sends a video followed by that image, and
 * tapping the image row must open the preview on pager item 1. The test saves the picture and
 * checks that the file exists where DownloadManager places downloads. It then checks that the
 * long-press QR action starts the friend's profile. The order of sends matters: the video goes
 * first, so the image is the second row and the second page.
 */
package cn.brimetec.chat.kit.mm;

import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.serverAddress;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.contact.ChatFriendActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.utils.DownloadManager;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private String[] friend;
    private ConversationActivity chat;
    private RecyclerView messages;

    private void openChat() throws Exception {
        AppTestSupport.startServer();
        register("13800000021", "小明", "abc13579");
        friend = register("13800000022", "小红", "abc13579");
        MainActivity main = signIn("13800000021", "abc13579");
        Intent intent = ConversationActivity.buildConversationIntent(main, Conversation.ConversationType.Single, friend[0], 0);
        chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        messages = chat.findViewById(R.id.msgRecyclerView);
    }

    private void friendSends(int type, String data) throws Exception {
        im(friend, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Single\",\"target\":\""
            + ChatManager.Instance().getUserId() + "\",\"line\":0},\"content\":{\"type\":" + type + ",\"data\":" + data + "}}}");
    }

    /**
     * 小红 sends a video and a picture of her QR code; 小明 opens the picture in the preview, saves
     * it, and its QR code leads to her profile.
     */
    @Test
    public void imagePreviewSavesAndReadsQrCode() throws Exception {
        openChat();
        // The encoded text is the app's user scheme followed by the friend's id, so decoding it in
        // the app should lead to that user's profile.
        BitMatrix matrix = new QRCodeWriter().encode("wildfirechat://user/" + friend[0], BarcodeFormat.QR_CODE, 300, 300);
        Bitmap qr = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Copies the ZXing bit matrix into a real bitmap one pixel at a time, set bits black and
        // the rest white. The matrix itself is not an image that can be compressed or uploaded.
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                qr.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect and the exact
        // black-and-white pattern is kept for decoding.
        qr.compress(Bitmap.CompressFormat.PNG, 100, png);
        String reply = im(friend, "/im/media/upload", "{\"mediaType\":1,\"name\":\"qr.png\",\"data\":\""
            + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}");
        // Same greedy pattern as in the upload reply: the value of the last "result" field is
        // taken as the image URL.
        String url = reply.replaceAll(".*\"result\":\"([^\"]+)\".*", "$1");
        // This video points at a server path that this test never uploads. It is needed only to
        // take the first row, so the picture becomes index 1.
        friendSends(MessageContentType.MESSAGE_CONTENT_TYPE_VIDEO, "{\"remoteUrl\":\"" + serverAddress() + "/media/v1.mp4\"}");
        friendSends(MessageContentType.MESSAGE_CONTENT_TYPE_IMAGE, "{\"remoteUrl\":\"" + url + "\",\"imageWidth\":300,\"imageHeight\":300}");
        waitFor("the rows", () -> messages.getChildCount() == 2);
        messages.getChildAt(1).findViewById(R.id.imageView).performClick();
        PreviewImageVideoActivity preview = open(chat, PreviewImageVideoActivity.class);
        // The pager holds the conversation's video and image in send order, so opening from the
        // image row must land on item 1, not 0.
        assertEquals(1, ((ViewPager2) preview.findViewById(R.id.viewPager)).getCurrentItem());
        // The photo view may not exist until its page is bound, hence the null check before
        // reading it. A BitmapDrawable means the picture has actually loaded.
        waitFor("the picture", () -> preview.findViewById(R.id.photoView) != null
            && ((ImageView) preview.findViewById(R.id.photoView)).getDrawable() instanceof BitmapDrawable);

        preview.findViewById(R.id.saveImageView).performClick();
        waitFor("saved", () -> "保存成功".equals(toast()));
        // Saving must leave the file at the path that DownloadManager.mediaDownload computes for
        // the same URL.
        assertTrue(DownloadManager.mediaDownload(url).exists());

        preview.findViewById(R.id.photoView).performLongClick();
        // The tv_voice entry of the long-press dialog is the QR action. Robolectric's shadow
        // returns the intent that was started instead of launching the profile.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_voice).performClick();
        Intent profile = shadowOf(preview).getNextStartedActivity();
        assertEquals(ChatFriendActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent must carry the friend's UserInfo under "userInfo", which shows that
        // the id decoded from the picture was used.
        assertEquals(friend[0], ((UserInfo) profile.getParcelableExtra("userInfo")).uid);
    }
}
