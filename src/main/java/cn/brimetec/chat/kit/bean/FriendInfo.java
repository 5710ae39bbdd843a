/*
 * Plain data holder for one contact or friend record, filled by Jackson from JSON and by setters,
 * and read back through getters; it holds no logic of its own. Every numeric and flag field is a
 * boxed type, so a key missing from the payload leaves that field null rather than 0 or false.
 * Callers must null-check before unboxing, or they get a NullPointerException. The class is
 * Serializable, so whole instances can be passed where Java serialization is needed.
 */
package cn.brimetec.chat.kit.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Keys in the JSON that have no matching property are skipped instead of failing deserialization,
 * so extra server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FriendInfo implements Serializable {
    /**
     * description : 备注
     * addMethod : 来源
     * photoWall : 图片墙
     * pictureDescription : 图片描述
     * timestamp : 添加好友时间
     * registerTime : 注册时间
     * blacked : 被拉黑
     * state : 1 是否是好友 0否 1 是
     * gender : 0 未知 1 男 2 女
     * name : 备注名
     * addFriendTime : 加好友时间
     * togetherGroup : 共同所在群聊
     * memberType:用户身份类型 VIP普通 SVIP超级
     * togetherFriend:共同好友
     * togetherChanel:互相关注，互为好友
     * vipEndTimestamp:VIP过期时间
     */

    private String userId;
    /**
     * Kept apart from userId, so one record can relate two user ids.
     */
    private String friendId;
    private String contact;
    private String description;
    private String addMethod;
    private String photoWall;
    private String pictureDescription;
    private Long timestamp;
    private Long registerTime;
    /**
     * Integer, not boolean; compare with equals or after a null check, because unboxing an absent
     * value throws.
     */
    private Integer blacked;
    /**
     * Coded as described above (0 or 1), but it stays null when the field was never sent.
     */
    private Integer state;
    private Integer gender;
    private String name;
    private Long addFriendTime;
    private String memberType;
    /**
     * The three list getters below return the stored list itself, so a caller who edits a returned
     * list changes this object; each list is null when absent.
     */
    private List<String>  togetherGroup;
    private List<String>  togetherChanel;
    private List<String>    togetherFriend ;
    /**
     * Read by both getOnline and isOnline, which return the same wrapper; either may return null.
     */
    private Boolean online ;
    /**
     * Boxed like the other time fields, so an unset expiry is null rather than 0.
     */
    private  Long vipEndTimestamp;
    /**
     * 0 无需添加好友
     * 1 全部允许
     * 2 需验证
     */
    private  Integer requiresVerification;
    public Long getVipEndTimestamp() {
        return vipEndTimestamp;
    }

    public void setVipEndTimestamp(Long vipEndTimestamp) {
        this.vipEndTimestamp = vipEndTimestamp;
    }

    /**
     * Returns null when the verification mode was not supplied; that is distinct from the listed
     * code 0.
     */
    public Integer getRequiresVerification() {
        return requiresVerification;
    }

    public void setRequiresVerification(Integer requiresVerification) {
        this.requiresVerification = requiresVerification;
    }


    public List<String> getTogetherFriend() {
        return togetherFriend;
    }

    public void setTogetherFriend(List<String> togetherFriend) {
        this.togetherFriend = togetherFriend;
    }


    public List<String> getTogetherChanel() {
        return togetherChanel;
    }

    public void setTogetherChanel(List<String> togetherChanel) {
        this.togetherChanel = togetherChanel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Same value as isOnline further down; the two accessors return this one field.
     */
    public Boolean getOnline() {
        return online;
    }

    public String getAddMethod() {
        return addMethod;
    }

    public void setAddMethod(String addMethod) {
        this.addMethod = addMethod;
    }

    public String getPhotoWall() {
        return photoWall;
    }


    public void setPhotoWall(String photoWall) {
        this.photoWall = photoWall;
    }

    public String getPictureDescription() {
        return pictureDescription;
    }

    public void setPictureDescription(String pictureDescription) {
        this.pictureDescription = pictureDescription;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(Long registerTime) {
        this.registerTime = registerTime;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Long getAddFriendTime() {
        return addFriendTime;
    }

    public void setAddFriendTime(Long addFriendTime) {
        this.addFriendTime = addFriendTime;
    }

    public Integer getBlacked() {
        return blacked;
    }

    public void setBlacked(Integer blacked) {
        this.blacked = blacked;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    /**
     * Returns the Boolean wrapper, so an if statement on it throws NullPointerException when
     * online was never set.
     */
    public Boolean isOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public List<String> getTogetherGroup() {
        return togetherGroup;
    }

    public void setTogetherGroup(List<String> togetherGroup) {
        this.togetherGroup = togetherGroup;
    }
}
