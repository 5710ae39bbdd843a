// Stand-in for the IM SDK's merged-messages content (the SDK is not served): a titled bundle of
// messages, forwarded as one.
package cn.wildfirechat.message;

import java.util.ArrayList;
import java.util.List;

import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

public class CompositeMessageContent extends MessageContent {
    private String title;
    private List<Message> messages = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * The first messages, one "sender's name: digest" line each.
     */
    public String compositeDigest() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < messages.size() && i < 4; i++) {
            Message message = messages.get(i);
            UserInfo sender = ChatManager.Instance().getUserInfo(message.sender, false);
            text.append(i > 0 ? "\n" : "").append(sender != null ? sender.displayName : message.sender).append(": ").append(message.digest());
        }
        return text.toString();
    }

    @Override
    public int getMessageContentType() {
        return MessageContentType.MESSAGE_CONTENT_TYPE_COMPOSITE;
    }

    @Override
    public String digest(Message message) {
        return "[聊天记录]";
    }
}
