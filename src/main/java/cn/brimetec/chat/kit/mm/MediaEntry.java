package cn.brimetec.chat.kit.mm;

import android.graphics.Bitmap;

import cn.wildfirechat.message.Message;

/**
 * One page of the media preview: type 0 a picture, 1 a video; its address or local file and
 * thumbnail, and the message it came from, if any.
 */
public class MediaEntry {
    private int type;
    private String mediaUrl;
    private String mediaLocalPath;
    private String thumbnailUrl;
    private Bitmap thumbnail;
    private Message message;

    public MediaEntry() {
    }

    public MediaEntry(Message message) {
        this.message = message;
        this.type = 1;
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
