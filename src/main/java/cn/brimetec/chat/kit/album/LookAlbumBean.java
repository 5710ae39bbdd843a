package cn.brimetec.chat.kit.album;

import java.util.List;

/**
 * One page of a note's pictures and videos (HttpService getAlbumImageList /
 * getAlbumImageKeyList).
 */
public class LookAlbumBean {
    private List<AlbumPicBean> content;
    private int numberOfElements;

    public List<AlbumPicBean> getContent() {
        return content;
    }

    public int getNumberOfElements() {
        return numberOfElements;
    }
}
