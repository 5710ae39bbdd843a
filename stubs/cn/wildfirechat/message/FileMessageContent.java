// Stand-in for the IM SDK's file content (the SDK is not served).
package cn.wildfirechat.message;

import cn.wildfirechat.message.core.MessageContentType;

public class FileMessageContent extends MediaMessageContent {
    private String name;
    /**
     * Bytes.
     */
    private long size;

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    @Override
    public int getMessageContentType() {
        return MessageContentType.MESSAGE_CONTENT_TYPE_FILE;
    }

    @Override
    public String digest(Message message) {
        return "[文件]" + name;
    }
}
