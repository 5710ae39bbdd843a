// Stand-in for the IM SDK's card content (the SDK is not served): a user (type 0) or channel
// (type 3) passed on by from.
package cn.wildfirechat.message;

import cn.wildfirechat.message.core.MessageContentType;

public class CardMessageContent extends MessageContent {
    private int type;
    private String target;
    private String name;
    private String displayName;
    private String portrait;
    private String from;

    public CardMessageContent() {
    }

    public CardMessageContent(int type, String target, String displayName, String portrait, String from) {
        this.type = type;
        this.target = target;
        this.displayName = displayName;
        this.portrait = portrait;
        this.from = from;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPortrait() {
        return portrait;
    }

    @Override
    public int getMessageContentType() {
        return MessageContentType.MESSAGE_CONTENT_TYPE_CARD;
    }

    @Override
    public String digest(Message message) {
        return "[名片]" + displayName;
    }
}
