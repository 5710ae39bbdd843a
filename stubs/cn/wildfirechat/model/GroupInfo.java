// Stand-in for the IM SDK's group model (the SDK is not served): a group as the server stand-in
// reports it (/im/group/info).
package cn.wildfirechat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupInfo implements Parcelable {
    public String target;
    public String name;
    public String portrait;
    public String owner;
    public int memberCount;
    /**
     * The signed-in user's own name for the group, if set.
     */
    public String remark;
    /**
     * When the signed-in user's membership last changed (0: not a member).
     */
    public long memberDt;
    /**
     * 1: the whole group is muted; only the owner, managers and allowed members speak.
     */
    public int mute;
    /**
     * 1: members may not chat privately with each other.
     */
    public int privateChat;
    public int historyMessage;
    /**
     * Selection mark of the pick lists; not sent by the server.
     */
    public boolean isSelect;

    public GroupInfo() {
    }

    protected GroupInfo(Parcel in) {
        target = in.readString();
        name = in.readString();
        portrait = in.readString();
        owner = in.readString();
        memberCount = in.readInt();
        remark = in.readString();
        memberDt = in.readLong();
        mute = in.readInt();
        privateChat = in.readInt();
        historyMessage = in.readInt();
        isSelect = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(target);
        dest.writeString(name);
        dest.writeString(portrait);
        dest.writeString(owner);
        dest.writeInt(memberCount);
        dest.writeString(remark);
        dest.writeLong(memberDt);
        dest.writeInt(mute);
        dest.writeInt(privateChat);
        dest.writeInt(historyMessage);
        dest.writeInt(isSelect ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel in) {
            return new GroupInfo(in);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };
}
