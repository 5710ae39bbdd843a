/*
 * Gives a friend group row its label and always reports item type 1 to a multi-type list.
 */
package cn.brimetec.chat.kit.contact.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A friend group row (its label); item type 1.
 */
public class FriendGroupBean implements MultiItemEntity {
    private final String name;

    public FriendGroupBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
