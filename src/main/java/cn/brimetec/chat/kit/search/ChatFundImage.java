package cn.brimetec.chat.kit.search;

import cn.wildfirechat.message.Message;

import java.util.List;

/**
 * The image and video messages of one month ("yyyy年MM月") of a conversation.
 */
public class ChatFundImage {
    private String time;
    private List<Message> messages;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }
}
