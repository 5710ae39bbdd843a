// Stand-in for the IM SDK's channel profile (the SDK is not served), as the server stand-in
// answers it (/im/channel/get): id, name, portrait, owner, description, extra (JSON the app keeps
// in it). label, isSelect and unSelect are the app's own marks for its lists; not sent.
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
    public transient String label;
    public transient boolean isSelect;
    public transient boolean unSelect;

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
        isSelect = in.readByte() != 0;
        unSelect = in.readByte() != 0;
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
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (unSelect ? 1 : 0));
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
