// Stand-in for the IM SDK's conversation list entry (the SDK is not served), as the server
// stand-in lists it (/im/conversation/list).
package cn.wildfirechat.model;

import cn.wildfirechat.message.Message;

public class ConversationInfo {
    public Conversation conversation;
    /**
     * null when the conversation has no message.
     */
    public Message lastMessage;
    /**
     * Time of the last message (ms).
     */
    public long timestamp;
    public UnreadCount unreadCount = new UnreadCount();
    public String draft;
    /**
     * Selection mark of the pick lists; not sent by the server.
     */
    public boolean isSelect;
}
