package cn.brimetec.chat.kit.bean;

/**
 * The share token of a note (HttpService getAlbumKey), sent back as it is to read the shared
 * note.
 */
public class PhotoAlbumKeyBean {
    private String key;
    private String ciphertext;

    public String getKey() {
        return key;
    }

    public String getCiphertext() {
        return ciphertext;
    }
}
