// Stand-in for the IM SDK's text content (the SDK is not served).
package cn.wildfirechat.message;

import cn.wildfirechat.message.core.MessageContentType;

public class TextMessageContent extends MessageContent {
    private String content;

    public TextMessageContent() {
    }

    public TextMessageContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getMessageContentType() {
        return MessageContentType.MESSAGE_CONTENT_TYPE_TEXT;
    }

    @Override
    public String digest(Message message) {
        return content;
    }
}
