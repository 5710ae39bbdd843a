package cn.brimetec.chat.kit.contact.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A tile of a picture grid: 1 a picked picture (its path or address), 2 the "add" tile.
 */
public class AddPicItem implements MultiItemEntity {
    private final int itemType;
    private String pic;

    public AddPicItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
