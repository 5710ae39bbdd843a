// Stand-in for the IM SDK's chat record content (the SDK is not served): several messages sent as
// one, under a title.
package cn.wildfirechat.message;

import cn.wildfirechat.message.core.MessageContentType;

public class CompositeMessageContent extends MessageContent {
    private String title;

    public String getTitle() {
        return title;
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
