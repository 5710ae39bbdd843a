// Stand-in for the IM SDK's group model (the SDK is not served): a group as the server stand-in
// reports it (/im/group/info).
package cn.wildfirechat.model;

public class GroupInfo {
    public String target;
    public String name;
    /**
     * The signed-in user's own name for the group, if any.
     */
    public String remark;
    public String portrait;
    /**
     * 1: all members but the owner, managers and allowed members are muted.
     */
    public int mute;
    /**
     * When the signed-in user joined; 0 or less when not a member.
     */
    public long memberDt;
}
