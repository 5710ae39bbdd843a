/*
 * An entity kept by LocalMessageDao in the LOCAL_MESSAGE table, filed under the account uid so
 * each signed-in account sees its own rows. The stored fields map one to one onto the DAO's
 * columns. showGroupId and showGroupName are marked @Transient, so they exist only on the object
 * in memory: they are null on every entity read back from the database and are lost on save.
 */
package cn.brimetec.chat.kit.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A group, channel or moment message kept for the keyword assistant (msgType 1 group, 3 channel),
 * filed under the account uid.
 */
@Entity
public class LocalMessage {
    /**
     * Null until the row is inserted. SQLite then assigns it through AUTOINCREMENT, and the DAO
     * writes it back.
     */
    @Id(autoincrement = true)
    private Long id;
    private String uid;
    private int msgType;
    private String content;
    private String sender;
    /**
     * A primitive long, so the column is NOT NULL and an unset time is stored as 0.
     */
    private long serverTime;
    private String groupId;
    private String groupName;
    /**
     * messageId and messageUid are primitive longs, so each is always written, with 0 when never
     * set.
     */
    private long messageId;
    private long messageUid;
    private String label;
    @Transient
    private String showGroupId;
    /**
     * Also not stored, so it must be filled again after every query.
     */
    @Transient
    private String showGroupName;

    public LocalMessage() {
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

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getMessageUid() {
        return messageUid;
    }

    public void setMessageUid(long messageUid) {
        this.messageUid = messageUid;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getShowGroupId() {
        return showGroupId;
    }

    public void setShowGroupId(String showGroupId) {
        this.showGroupId = showGroupId;
    }

    public String getShowGroupName() {
        return showGroupName;
    }

    public void setShowGroupName(String showGroupName) {
        this.showGroupName = showGroupName;
    }
}
