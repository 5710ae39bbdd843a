// Stand-in for the IM SDK's message content base (the SDK is not served). A content kind is one
// subclass with a no-arg constructor and its type code (core.MessageContentType), listed in
// MessageJson; its non-transient fields are what travels, and what a Parcel carries.
package cn.wildfirechat.message;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public String extra;

    public abstract int getMessageContentType();

    /**
     * One line for lists and notices.
     */
    public abstract String digest(Message message);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(MessageJson.GSON.toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageContent> CREATOR = new Creator<MessageContent>() {
        @Override
        public MessageContent createFromParcel(Parcel in) {
            String className = in.readString();
            try {
                return (MessageContent) MessageJson.GSON.fromJson(in.readString(), Class.forName(className));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public MessageContent[] newArray(int size) {
            return new MessageContent[size];
        }
    };
}
