// Stand-in for the IM SDK's message (the SDK is not served): who sent what in which conversation,
// its ids and the server time.
package cn.wildfirechat.message;

import cn.wildfirechat.model.Conversation;

public class Message {
    public long messageId;
    public long messageUid;
    public Conversation conversation;
    public String sender;
    public MessageContent content;
    public long serverTime;

    /**
     * The content's digest, "" without a content.
     */
    public String digest() {
        return content != null ? content.digest(this) : "";
    }
}
