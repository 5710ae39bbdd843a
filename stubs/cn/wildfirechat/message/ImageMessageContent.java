// Stand-in for the IM SDK's image content (the SDK is not served).
package cn.wildfirechat.message;

import cn.wildfirechat.message.core.MessageContentType;

public class ImageMessageContent extends MediaMessageContent {
    private double imageWidth;
    private double imageHeight;
    /**
     * The query the server appends to remoteUrl for a thumbnail.
     */
    private String thumbPara;

    public ImageMessageContent() {
        mediaType = MessageContentMediaType.IMAGE;
    }

    /**
     * An image file on the device.
     */
    public ImageMessageContent(String path) {
        this();
        localPath = path;
    }

    /**
     * An image already on the server, of the given size in pixels.
     */
    public ImageMessageContent(String remoteUrl, int width, int height) {
        this();
        this.remoteUrl = remoteUrl;
        imageWidth = width;
        imageHeight = height;
    }

    public double getImageWidth() {
        return imageWidth;
    }

    public double getImageHeight() {
        return imageHeight;
    }

    public void setThumbPara(String thumbPara) {
        this.thumbPara = thumbPara;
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
