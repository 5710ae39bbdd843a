// Stand-in for the IM SDK's group member (the SDK is not served): one member of a group as the
// server stand-in reports it (/im/group/members).
package cn.wildfirechat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupMember implements Parcelable {
    public enum GroupMemberType {
        Normal,
        Manager,
        Muted,
        Allowed,
        Owner,
        Removed
    }

    public String groupId;
    public String memberId;
    /**
     * The member's nickname in this group, if set.
     */
    public String alias;
    public GroupMemberType type = GroupMemberType.Normal;
    /**
     * When the member joined (ms).
     */
    public long createDt;

    public GroupMember() {
    }

    protected GroupMember(Parcel in) {
        groupId = in.readString();
        memberId = in.readString();
        alias = in.readString();
        type = GroupMemberType.values()[in.readInt()];
        createDt = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(memberId);
        dest.writeString(alias);
        dest.writeInt(type.ordinal());
        dest.writeLong(createDt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupMember> CREATOR = new Creator<GroupMember>() {
        @Override
        public GroupMember createFromParcel(Parcel in) {
            return new GroupMember(in);
        }

        @Override
        public GroupMember[] newArray(int size) {
            return new GroupMember[size];
        }
    };
}
