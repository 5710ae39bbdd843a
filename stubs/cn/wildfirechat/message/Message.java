// Stand-in for the IM SDK's message (the SDK is not served): who sent it in which conversation,
// its ids and the server time. The content types come with the chat screens.
package cn.wildfirechat.message;

import cn.wildfirechat.model.Conversation;

public class Message {
    public long messageId;
    public long messageUid;
    public Conversation conversation;
    public String sender;
    public long serverTime;
}
