// Stand-in for the IM SDK's message (the SDK is not served): who sent what in which conversation,
// its ids and the server time. messageId is the local id, here the same as the server's
// messageUid once the server has it. Parcelled as its JSON form (MessageJson).
package cn.wildfirechat.message;

import android.os.Parcel;
import android.os.Parcelable;

import cn.wildfirechat.model.Conversation;

public class Message implements Parcelable {
    public long messageId;
    public long messageUid;
    public Conversation conversation;
    public String sender;
    /**
     * In a group, only these members get the message; null: all.
     */
    public String[] toUsers;
    public MessageContent content;
    public long serverTime;
    /**
     * Local marks of the app, never sent.
     */
    public transient String onlyKey;
    public transient String localExtra;

    public Message() {
    }

    public String digest() {
        return content != null ? content.digest(this) : "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(MessageJson.toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return MessageJson.fromJson(in.readString());
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
