// Stand-in for the IM SDK's video content (the SDK is not served).
package cn.wildfirechat.message;

import android.graphics.Bitmap;

import cn.wildfirechat.message.core.MessageContentType;

public class VideoMessageContent extends MediaMessageContent {
    /**
     * Milliseconds.
     */
    private long duration;

    public VideoMessageContent() {
        mediaType = MessageContentMediaType.VIDEO;
    }

    /**
     * A video already on the server, with its length and a frame of it.
     */
    public VideoMessageContent(String remoteUrl, long duration, Bitmap thumbnail) {
        this();
        this.remoteUrl = remoteUrl;
        this.duration = duration;
        setThumbnail(thumbnail);
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int getMessageContentType() {
        return MessageContentType.MESSAGE_CONTENT_TYPE_VIDEO;
    }

    @Override
    public String digest(Message message) {
        return "[视频]";
    }
}
