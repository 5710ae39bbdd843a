// Stand-in for the IM SDK's channel model (the SDK is not served), plus the pick lists' own marks.
package cn.wildfirechat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelInfo implements Parcelable {
    public String channelId;
    public String name;
    public String portrait;
    public String owner;
    public String desc;
    public String extra;
    /**
     * The row's label in a list (e.g. "共同频道"); set by the lists, not sent by the server.
     */
    public String label;
    public boolean isSelect;
    public boolean unSelect;

    public ChannelInfo() {
    }

    protected ChannelInfo(Parcel in) {
        channelId = in.readString();
        name = in.readString();
        portrait = in.readString();
        owner = in.readString();
        desc = in.readString();
        extra = in.readString();
        label = in.readString();
        isSelect = in.readInt() != 0;
        unSelect = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelId);
        dest.writeString(name);
        dest.writeString(portrait);
        dest.writeString(owner);
        dest.writeString(desc);
        dest.writeString(extra);
        dest.writeString(label);
        dest.writeInt(isSelect ? 1 : 0);
        dest.writeInt(unSelect ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChannelInfo> CREATOR = new Creator<ChannelInfo>() {
        @Override
        public ChannelInfo createFromParcel(Parcel in) {
            return new ChannelInfo(in);
        }

        @Override
        public ChannelInfo[] newArray(int size) {
            return new ChannelInfo[size];
        }
    };
}
