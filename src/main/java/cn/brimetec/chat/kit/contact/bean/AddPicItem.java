package cn.brimetec.chat.kit.contact.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A tile of the picture grids: 1 a picture (its path or URL), 2 the "add picture" tile.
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
