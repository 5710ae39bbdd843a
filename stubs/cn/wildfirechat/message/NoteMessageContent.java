// Stand-in for the app's own IM content kind (the SDK is not served): a note card, its title,
// description and cover; type is the note's id.
package cn.wildfirechat.message;

import cn.wildfirechat.message.core.MessageContentType;

public class NoteMessageContent extends MessageContent {
    private String title;
    private String desc;
    private String cover;
    private long type;

    public NoteMessageContent() {
    }

    public NoteMessageContent(String title, String desc, String cover, long type) {
        this.title = title;
        this.desc = desc;
        this.cover = cover;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCover() {
        return cover;
    }

    public long getType() {
        return type;
    }

    @Override
    public int getMessageContentType() {
        return MessageContentType.MESSAGE_CONTENT_TYPE_NOTE;
    }

    @Override
    public String digest(Message message) {
        return "[笔记]" + title;
    }
}
