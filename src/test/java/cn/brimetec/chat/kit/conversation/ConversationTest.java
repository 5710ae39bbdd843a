/*
 * Tests a single chat end to end against the test IM server. The signed-in user sends text, the
 * friend's replies and contact cards arrive through the server's send endpoint, and then the UI
 * and the SDK's conversation list are checked. setUp only starts the server and registers two
 * accounts. Each test signs in itself through openChat, so a test can register more accounts
 * before signing in. friendSends wraps the caller's content object in a JSON envelope by string
 * concatenation. Its target is whatever user id ChatManager reports.
 */
package cn.brimetec.chat.kit.conversation;

import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.showsText;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.started;
import static cn.brimetec.chat.app.AppTestSupport.tap;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.channel.ChannelInfoActivity;
import cn.brimetec.chat.kit.channel.ChannelTest;
import cn.brimetec.chat.kit.contact.ChatFriendActivity;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GetConversationListCallback;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    /**
     * Account array from register: index 0 is the friend's user id, and the array is passed to im
     * to act as the friend.
     */
    private String[] friend;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        register("13800000001", "小明", "abc13579");
        friend = register("13800000002", "小红", "abc13579");
    }

    /**
     * Signs in as 小明 and opens the chat with 小红.
     */
    private ConversationActivity openChat() throws Exception {
        MainActivity main = signIn("13800000001", "abc13579");
        Intent intent = ConversationActivity.buildConversationIntent(main, Conversation.ConversationType.Single, friend[0], 0);
        // setup() runs create, start and resume, so the returned activity is laid out before the
        // test touches its views.
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    /**
     * The friend's client sends content {type, data} to 小明.
     */
    private void friendSends(String content) throws Exception {
        // The target comes from ChatManager, so this only addresses the signed-in user after
        // openChat has run. The content must be a complete JSON object such as
        // {"type":1,"data":{...}}.
        im(friend, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Single\",\"target\":\""
            + ChatManager.Instance().getUserId() + "\",\"line\":0},\"content\":" + content + "}}");
    }

    @Test
    public void sendTextAndGetReply() throws Exception {
        ConversationActivity chat = openChat();
        // The toolbar shows the friend's display name, not the id used to open the chat.
        assertEquals("小红", ((TextView) chat.findViewById(R.id.toolbarTitle)).getText().toString());
        RecyclerView messages = chat.findViewById(R.id.msgRecyclerView);

        ((EditText) chat.findViewById(R.id.editText)).setText("你好");
        chat.findViewById(R.id.sendButton).performClick();
        waitFor("the sent message", () -> showsText(messages, "你好"));
        assertTrue(im(friend, "/im/message/search", "{}").contains("\"content\":\"你好\""));

        // Content type 1 with a content field is shown in the list as the text 在的.
        friendSends("{\"type\":1,\"data\":{\"content\":\"在的\"}}");
        waitFor("the reply", () -> showsText(messages, "在的"));

        List<ConversationInfo> list = new ArrayList<>();
        ChatManager.Instance().getConversationListAsync(Collections.singletonList(Conversation.ConversationType.Single),
            Collections.singletonList(0), new GetConversationListCallback() {
                @Override
                public void onSuccess(List<ConversationInfo> conversationInfos) {
                    list.addAll(conversationInfos);
                }

                @Override
                public void onFail(int errorCode) {
                }
            });
        waitFor("the conversation list", () -> !list.isEmpty());
        // The first entry is the chat with the friend, and its digest is the latest message, which
        // is the reply and not the sent text.
        assertEquals(friend[0], list.get(0).conversation.target);
        assertEquals("在的", list.get(0).lastMessage.digest());
    }

    @Test
    public void cardsShowAsCardsAndOpenTheirProfiles() throws Exception {
        // A third account, registered before sign-in, is the person the first card points at.
        String[] other = register("13800000003", "小刚", "abc13579");
        ConversationActivity chat = openChat();
        RecyclerView messages = chat.findViewById(R.id.msgRecyclerView);
        // A channel owned by the friend is the target of the second card.
        String channelId = ChannelTest.channel(friend, "天气预报");
        // Content type 10 is a card. Inner type 0 points at a user and inner type 3 at a channel,
        // and both carry the target id and a displayName.
        friendSends("{\"type\":10,\"data\":{\"type\":0,\"target\":\"" + other[0] + "\",\"displayName\":\"小刚\"}}");
        friendSends("{\"type\":10,\"data\":{\"type\":3,\"target\":\"" + channelId + "\",\"displayName\":\"天气预报\"}}");
        // Each card row shows its own label, 个人名片 or 频道名片.
        waitFor("both cards", () -> showsText(messages, "个人名片") && showsText(messages, "频道名片"));

        tap(messages, "小刚");
        // Tapping the person card starts ChatFriendActivity with a UserInfo parcel whose uid is
        // the card's target.
        assertEquals(other[0], ((UserInfo) started(chat, ChatFriendActivity.class).getParcelableExtra("userInfo")).uid);
        tap(messages, "天气预报");
        // Tapping the channel card starts ChannelInfoActivity with the channel id in the
        // "channelId" extra.
        assertEquals(channelId, started(chat, ChannelInfoActivity.class).getStringExtra("channelId"));
    }
}
