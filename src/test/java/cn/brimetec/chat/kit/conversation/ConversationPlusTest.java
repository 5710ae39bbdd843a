package cn.brimetec.chat.kit.conversation;

import static cn.brimetec.chat.app.AppTestSupport.im;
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
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.model.Conversation;

@RunWith(RobolectricTestRunner.class)
public class ConversationPlusTest {
    private String[] friend;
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
        messages = chat.findViewById(R.id.msgRecyclerView);
    }

    /**
     * Closes the chat, so that nothing it still loads comes to it during the next test.
     */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private String friendsMessages() throws Exception {
        return im(friend, "/im/message/search", "{}");
    }

    @Test
    public void textWithSensitiveWordIsNotSent() throws Exception {
        EditText input = chat.findViewById(R.id.editText);
        input.setText("这里能赌博吗");
        chat.findViewById(R.id.sendButton).performClick();
        assertEquals("消息包含敏感词：赌博", toast());
        assertEquals("这里能赌博吗", input.getText().toString());

        input.setText("你好");
        chat.findViewById(R.id.sendButton).performClick();
        waitFor("the sent message", () -> showsText(messages, "你好"));
        assertTrue(friendsMessages().contains("\"content\":\"你好\""));
        assertFalse(friendsMessages().contains("赌博"));
    }

    @Test
    public void gifSheetSearchesAndSends() throws Exception {
        chat.findViewById(R.id.plusButton).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView hot = sheet.findViewById(R.id.recyclerView);
        // the tags header and the 12 GIFs of the stand-in's catalogue
        waitFor("hot GIFs and tags", () -> hot.getAdapter().getItemCount() == 13 && sheet.findViewById(R.id.hotTag) != null
            && ((RecyclerView) sheet.findViewById(R.id.hotTag)).getAdapter().getItemCount() == 15);

        ((EditText) sheet.findViewById(R.id.et_name)).setText("开心");
        sheet.findViewById(R.id.tv_search).performClick();
        RecyclerView found = sheet.findViewById(R.id.recyclerView2);
        waitFor("two GIFs for 开心", () -> found.getAdapter().getItemCount() == 2 && found.getChildCount() == 2);
        found.getChildAt(1).findViewById(R.id.gif).performClick();

        waitFor("the sticker in the chat", () -> messages.getChildCount() == 1);
        assertFalse(sheet.isShowing());
        assertTrue(friendsMessages().contains("/1.0/gif/10.gif"));
    }

    @Test
    public void screenshotIsTold() throws Exception {
        // what Android does when the screen is captured
        Object handler = ReflectionHelpers.getField(chat, "mScreenCaptureCallbackHandler");
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(handler, "mObserver"), "onScreenCaptured");

        waitFor("the notice", () -> showsText(messages, "您已截屏聊天记录"));
        assertTrue(friendsMessages().contains("\"operatorId\""));
    }
}
