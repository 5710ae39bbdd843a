package cn.brimetec.chat.kit.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * Credit info of a user (userId) as the app server gives it (HttpService.getUserCreditInfo):
 * memberType and level (basic, ordinary, dignity) and the nickname colour; cached under the
 * signed-in account (uid) with the time it was fetched.
 */
@Entity
public class UserCreditInfo {
    @Id(autoincrement = true)
    private Long id;
    private String uid;
    @Unique
    private String userId;
    private long lastUpdateTime;
    private String memberType;
    private String nicknameColor;
    private String level;

    public UserCreditInfo() {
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getNicknameColor() {
        return nicknameColor;
    }

    public void setNicknameColor(String nicknameColor) {
        this.nicknameColor = nicknameColor;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
