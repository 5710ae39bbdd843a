// Stand-in for the IM SDK's group model (the SDK is not served), plus the pick lists' own mark.
package cn.wildfirechat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupInfo implements Parcelable {
    public String target;
    public String name;
    public String portrait;
    public String owner;
    /**
     * The signed-in user's own name for the group, if set.
     */
    public String remark;
    /**
     * When the signed-in user's membership last changed (0: not a member).
     */
    public long memberDt;
    /**
     * 1 when the whole group is muted.
     */
    public int mute;
    public int historyMessage;
    /**
     * Ticked in a pick list; set by the lists, not sent by the server.
     */
    public boolean isSelect;

    public GroupInfo() {
    }

    protected GroupInfo(Parcel in) {
        target = in.readString();
        name = in.readString();
        portrait = in.readString();
        owner = in.readString();
        remark = in.readString();
        memberDt = in.readLong();
        mute = in.readInt();
        historyMessage = in.readInt();
        isSelect = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(target);
        dest.writeString(name);
        dest.writeString(portrait);
        dest.writeString(owner);
        dest.writeString(remark);
        dest.writeLong(memberDt);
        dest.writeInt(mute);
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
