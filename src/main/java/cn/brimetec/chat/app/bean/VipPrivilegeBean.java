/*
 * Immutable row of the privilege table: the constructor sets all five final fields and nothing
 * changes them later. getItemType is constant, and getOrdinary, getVip and getSvip render the
 * three limits as text for the row's cells.
 */
package cn.brimetec.chat.app.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the privilege table: a limit for the basic, ordinary and dignity member, its title
 * and its icon (type holds the drawable id).
 */
public class VipPrivilegeBean implements MultiItemEntity {
    private final Integer friendsNum;
    private final Integer friendsNumVip;
    private final Integer friendsNumSvip;
    private final String title;
    private final int type;

    public VipPrivilegeBean(Integer friendsNum, Integer friendsNumVip, Integer friendsNumSvip, String title, int type) {
        this.friendsNum = friendsNum;
        this.friendsNumVip = friendsNumVip;
        this.friendsNumSvip = friendsNumSvip;
        this.title = title;
        this.type = type;
    }

    @Override
    public int getItemType() {
        // Every row shares view type 1, so the adapter uses a single row layout.
        return 1;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public Integer getFriendsNum() {
        return friendsNum;
    }

    public Integer getFriendsNumVip() {
        return friendsNumVip;
    }

    public Integer getFriendsNumSvip() {
        return friendsNumSvip;
    }

    /**
     * String.valueOf takes the Object overload here, so a null limit shows as the text "null"; for
     * example, 500 shows as "500".
     */
    public CharSequence getOrdinary() {
        return String.valueOf(friendsNum);
    }

    public CharSequence getVip() {
        return String.valueOf(friendsNumVip);
    }

    public CharSequence getSvip() {
        return String.valueOf(friendsNumSvip);
    }
}
