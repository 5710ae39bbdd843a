package cn.brimetec.chat.kit.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A channel join application seen by the signed-in account (uid): its id and whether it was read
 * (reading 0 = unread).
 */
@Entity
public class ChannelApplyBean {
    @Id(autoincrement = true)
    private Long id;
    private String uid;
    private long applyId;
    private int reading;

    public ChannelApplyBean() {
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

    public long getApplyId() {
        return applyId;
    }

    public void setApplyId(long applyId) {
        this.applyId = applyId;
    }

    public int getReading() {
        return reading;
    }

    public void setReading(int reading) {
        this.reading = reading;
    }
}
