// Stand-in for the IM SDK's text message content (the SDK is not served); payload type 1.
package cn.wildfirechat.message;

public class TextMessageContent extends MessageContent {
    public static final int TYPE = 1;
    private String content;

    public TextMessageContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String digest(Message message) {
        return content;
    }
}
