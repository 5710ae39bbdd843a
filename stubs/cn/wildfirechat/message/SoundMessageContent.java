// Stand-in for the IM SDK's voice content (the SDK is not served).
package cn.wildfirechat.message;

import cn.wildfirechat.message.core.MessageContentType;

public class SoundMessageContent extends MediaMessageContent {
    /**
     * Seconds.
     */
    private int duration;

    public int getDuration() {
        return duration;
    }

    @Override
    public int getMessageContentType() {
        return MessageContentType.MESSAGE_CONTENT_TYPE_SOUND;
    }

    @Override
    public String digest(Message message) {
        return "[语音]";
    }
}
