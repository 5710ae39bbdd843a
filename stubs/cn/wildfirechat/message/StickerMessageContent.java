// Stand-in for the IM SDK's sticker content (the SDK is not served): a picture or GIF of the given
// size in pixels.
package cn.wildfirechat.message;

import cn.wildfirechat.message.core.MessageContentType;

public class StickerMessageContent extends MediaMessageContent {
    public int width;
    public int height;

    @Override
    public int getMessageContentType() {
        return MessageContentType.MESSAGE_CONTENT_TYPE_STICKER;
    }

    @Override
    public String digest(Message message) {
        return "[动态表情]";
    }
}
