// Stand-in for the IM SDK's unread counters of a conversation (the SDK is not served).
package cn.wildfirechat.model;

public class UnreadCount {
    public int unread;
}
