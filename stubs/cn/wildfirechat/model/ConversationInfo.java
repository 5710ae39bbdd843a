// Stand-in for the IM SDK's conversation list entry (the SDK is not served), as the server
// stand-in lists it (/im/conversation/list).
package cn.wildfirechat.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.wildfirechat.message.Message;

public class ConversationInfo implements Parcelable {
    public Conversation conversation;
    /**
     * null when the conversation has no message.
     */
    public Message lastMessage;
    /**
     * Time of the last message (ms).
     */
    public long timestamp;
    public UnreadCount unreadCount = new UnreadCount();
    public String draft;
    /**
     * Pinned to the top of the list.
     */
    public boolean isTop;
    /**
     * Selection mark of the pick lists; not sent by the server.
     */
    public boolean isSelect;

    public ConversationInfo() {
    }

    protected ConversationInfo(Parcel in) {
        conversation = in.readParcelable(Conversation.class.getClassLoader());
        lastMessage = in.readParcelable(Message.class.getClassLoader());
        timestamp = in.readLong();
        unreadCount.unread = in.readInt();
        draft = in.readString();
        isSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(conversation, flags);
        dest.writeParcelable(lastMessage, flags);
        dest.writeLong(timestamp);
        dest.writeInt(unreadCount.unread);
        dest.writeString(draft);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConversationInfo> CREATOR = new Creator<ConversationInfo>() {
        @Override
        public ConversationInfo createFromParcel(Parcel in) {
            return new ConversationInfo(in);
        }

        @Override
        public ConversationInfo[] newArray(int size) {
            return new ConversationInfo[size];
        }
    };
}
