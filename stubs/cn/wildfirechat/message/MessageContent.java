// Stand-in for the IM SDK's message content base (the SDK is not served). On the wire (the server
// stand-in) a content is its payload {"type":N,"searchableContent":...}; ChatManager turns it back
// into the content class of that type.
package cn.wildfirechat.message;

public abstract class MessageContent {
    /**
     * The text a conversation list shows for the message.
     */
    public abstract String digest(Message message);
}
