/*
 * Data for one preview page, filled either from a message's media content or, through the setters,
 * from a URL.
 */
package cn.brimetec.chat.kit.mm;

import android.graphics.Bitmap;

import cn.wildfirechat.message.MediaMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.VideoMessageContent;

/**
 * One page of the media preview: an image (type 0) or a video (type 1), from a message or a URL.
 */
public class MediaEntry {
    private int type;
    private String mediaUrl;
    private String mediaLocalPath;
    private String thumbnailUrl;
    private Bitmap thumbnail;
    private Message message;

    /**
     * Entry built from a URL: type stays 0 (image), and local path, thumbnail and message stay
     * null. There is no setter for the local path or the thumbnail.
     */
    public MediaEntry() {
    }

    /**
     * The image or video of the message.
     */
    public MediaEntry(Message message) {
        this.message = message;
        // The message content must be media content; any other content fails this cast. Videos
        // give type 1, every other media content gives 0, and thumbnailUrl stays null.
        MediaMessageContent content = (MediaMessageContent) message.content;
        type = content instanceof VideoMessageContent ? 1 : 0;
        mediaUrl = content.remoteUrl;
        mediaLocalPath = content.localPath;
        thumbnail = content.getThumbnail();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMediaLocalPath() {
        return mediaLocalPath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public Message getMessage() {
        return message;
    }
}
