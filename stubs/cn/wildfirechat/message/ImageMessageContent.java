// Stand-in for the IM SDK's picture content (the SDK is not served).
package cn.wildfirechat.message;

import android.graphics.Bitmap;

import cn.wildfirechat.message.core.MessageContentType;

public class ImageMessageContent extends MessageContent {
    public String localPath;
    public String remoteUrl;
    private transient Bitmap thumbnail;

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    @Override
    public int getMessageContentType() {
        return MessageContentType.MESSAGE_CONTENT_TYPE_IMAGE;
    }

    @Override
    public String digest(Message message) {
        return "[图片]";
    }
}
