// Stand-in for the IM SDK's group member model (the SDK is not served): a member's role as the
// server stand-in reports it (/im/group/member).
package cn.wildfirechat.model;

public class GroupMember {
    public enum GroupMemberType {
        Normal,
        Manager,
        Owner,
        Muted,
        Allowed
    }

    public String groupId;
    public String memberId;
    public GroupMemberType type;
}
