// Stand-in for the IM SDK's friend request (the SDK is not served), as the server stand-in lists the
// requests sent to the signed-in user (/im/friend/request/list).
package cn.wildfirechat.model;

public class FriendRequest {
    /**
     * The user who asked, and the one asked.
     */
    public String from;
    public String to;
    public String reason;
    public String extra;
    /**
     * 0 waiting, 1 accepted, 2 refused.
     */
    public int status;
    public long timestamp;
}
