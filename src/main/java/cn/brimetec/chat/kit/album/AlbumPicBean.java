/*
 * Holds one album grid entry. itemType tells the adapter whether to draw a media tile or the add
 * tile, and the other fields carry the picture path, cover and selection state, file metadata,
 * owner and folder ids and a video duration. It implements MultiItemEntity so the multi-item
 * adapter can read getItemType. It is also Serializable, and every field is a primitive or a
 * String.
 */
package cn.brimetec.chat.kit.album;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class AlbumPicBean implements Serializable, MultiItemEntity {
    /**
     * IMG and ADD are the item types the adapter registers layouts for; any other value has no
     * layout registered there.
     */
    public static final int IMG = 1;//普通的item
    public static final int ADD = 2;//添加图片item

    /**
     * Set by either constructor and changeable later through setItemType; there is no no-argument
     * constructor.
     */
    private int itemType;
    private int id;
    private String pic;
    /**
     * In cover mode the adapter shows the remove icon only when this equals 1.
     */
    private int cover;
    /**
     * Per-item check state; the adapter shows the checked or unchecked image from it.
     */
    private boolean select;
    private String hyFileH;
    private String hyFileW;
    private String hyFileThumbnail;
    private String hyFileSuffix;
    /**
     * The adapter compares this to "image", so it must be non-null for entries bound with a
     * non-zero adapter type.
     */
    private String hyFileType;

    private String hyAlbumIntroduction;
    private String hyAlbumTitle;
    private String hyAlbumVisit;

    private String userId;
    private String hyFolderId;
    /**
     * The adapter formats this as milliseconds in mm:ss; values of 0 or below clear the time
     * label.
     */
    private long hyVduration;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getHyFolderId() {
        return hyFolderId;
    }

    public void setHyFolderId(String hyFolderId) {
        this.hyFolderId = hyFolderId;
    }

    public long getHyVduration() {
        return hyVduration;
    }

    public void setHyVduration(long hyVduration) {
        this.hyVduration = hyVduration;
    }

    /**
     * Used for media tiles, where pic is the path or URL to load.
     */
    public AlbumPicBean(int itemType, String pic) {
        this.itemType = itemType;
        this.pic = pic;
    }

    /**
     * Leaves pic null, which suits the add tile because its binding never reads pic.
     */
    public AlbumPicBean(int itemType) {
        this.itemType = itemType;
    }

    public int getCover() {
        return cover;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getHyFileH() {
        return hyFileH;
    }

    public void setHyFileH(String hyFileH) {
        this.hyFileH = hyFileH;
    }

    public String getHyFileW() {
        return hyFileW;
    }

    public void setHyFileW(String hyFileW) {
        this.hyFileW = hyFileW;
    }

    public String getHyFileThumbnail() {
        return hyFileThumbnail;
    }

    public void setHyFileThumbnail(String hyFileThumbnail) {
        this.hyFileThumbnail = hyFileThumbnail;
    }

    public String getHyFileSuffix() {
        return hyFileSuffix;
    }

    public void setHyFileSuffix(String hyFileSuffix) {
        this.hyFileSuffix = hyFileSuffix;
    }

    public String getHyFileType() {
        return hyFileType;
    }

    public void setHyFileType(String hyFileType) {
        this.hyFileType = hyFileType;
    }

    public String getHyAlbumIntroduction() {
        return hyAlbumIntroduction;
    }

    public void setHyAlbumIntroduction(String hyAlbumIntroduction) {
        this.hyAlbumIntroduction = hyAlbumIntroduction;
    }

    public String getHyAlbumTitle() {
        return hyAlbumTitle;
    }

    public void setHyAlbumTitle(String hyAlbumTitle) {
        this.hyAlbumTitle = hyAlbumTitle;
    }

    public String getHyAlbumVisit() {
        return hyAlbumVisit;
    }

    public void setHyAlbumVisit(String hyAlbumVisit) {
        this.hyAlbumVisit = hyAlbumVisit;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
