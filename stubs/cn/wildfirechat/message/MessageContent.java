// Stand-in for the IM SDK's message content base (the SDK is not served). A content kind is one
// subclass with a no-arg constructor and its type code (core.MessageContentType), listed in
// MessageJson; its non-transient fields are what travels.
package cn.wildfirechat.message;

public abstract class MessageContent {
    public String extra;

    public abstract int getMessageContentType();

    /**
     * One line for lists and notices.
     */
    public abstract String digest(Message message);
}
