/*
 * An entity stored by GroupSendInfoDao in the GROUP_SEND_INFO table that can also be passed
 * through an Intent or Bundle as a Parcelable. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so any new field must be added to both, and also to the DAO's
 * Properties, createTable, bindValues and readEntity. The id stays null until the DAO inserts the
 * row and sets it from the assigned row id.
 */
package cn.brimetec.chat.kit.greendao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * A saved group-send (mass message) of the account uid: title, content, recipients (ids and names
 * joined with "、"), msgType (0 text, 1 image, 2 voice, 4 file, 5 video) and times as "yyyy-MM-dd
 * HH:mm:ss".
 */
@Entity
public class GroupSendInfo implements Serializable, Parcelable {
    /**
     * AUTOINCREMENT lets SQLite choose the key when id is null at insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String uid;
    private String title;
    private String content;
    /**
     * Both times are kept as text, so they sort and compare as strings, not as numbers.
     */
    private String create_time;
    private String update_time;
    private String toUids;
    private String userName;
    /**
     * A primitive int: it can never be null, so the DAO stores 0 when it was never set.
     */
    private int msgType;

    public GroupSendInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getToUids() {
        return toUids;
    }

    public void setToUids(String toUids) {
        this.toUids = toUids;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * The order must mirror writeToParcel field for field. A mismatch would shift every later
     * value into the wrong field.
     */
    protected GroupSendInfo(Parcel in) {
        // A leading byte of 0 marks a null id, so the long is read only when the byte is 1.
        // Without it, a null id could not be told apart from a real value.
        id = in.readByte() == 0 ? null : in.readLong();
        uid = in.readString();
        title = in.readString();
        content = in.readString();
        create_time = in.readString();
        update_time = in.readString();
        toUids = in.readString();
        userName = in.readString();
        msgType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no null for a boxed Long, so a presence byte is written first and the long
        // only when the id is set.
        dest.writeByte((byte) (id == null ? 0 : 1));
        if (id != null) {
            dest.writeLong(id);
        }
        dest.writeString(uid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(create_time);
        dest.writeString(update_time);
        dest.writeString(toUids);
        dest.writeString(userName);
        dest.writeInt(msgType);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this creator to rebuild a GroupSendInfo from a Parcel and to make typed arrays
     * of it.
     */
    public static final Creator<GroupSendInfo> CREATOR = new Creator<GroupSendInfo>() {
        @Override
        public GroupSendInfo createFromParcel(Parcel in) {
            return new GroupSendInfo(in);
        }

        @Override
        public GroupSendInfo[] newArray(int size) {
            return new GroupSendInfo[size];
        }
    };
}
