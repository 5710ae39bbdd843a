// Stand-in for the IM SDK's user model (the SDK is not served): a user's profile as the server
// stand-in reports it (/im/user/get).
package cn.wildfirechat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {
    public String uid;
    /**
     * The account name (the id the user may change once), not the nickname.
     */
    public String name;
    /**
     * The nickname.
     */
    public String displayName;
    public String portrait;
    /**
     * Filled only in the signed-in user's own profile.
     */
    public String mobile;
    public String address;
    /**
     * 0 unknown, 1 male, 2 female.
     */
    public int gender;
    public String extra;
    /**
     * The signed-in user's remark for this user, if any.
     */
    public String friendAlias;
    /**
     * The app's own: the user's place in a channel's subscriber list (0 admin, 1 blacklisted, 2
     * subscriber); not sent by the server, not parcelled.
     */
    public transient int userPermission;

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        uid = in.readString();
        name = in.readString();
        displayName = in.readString();
        portrait = in.readString();
        mobile = in.readString();
        address = in.readString();
        gender = in.readInt();
        extra = in.readString();
        friendAlias = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(portrait);
        dest.writeString(mobile);
        dest.writeString(address);
        dest.writeInt(gender);
        dest.writeString(extra);
        dest.writeString(friendAlias);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
