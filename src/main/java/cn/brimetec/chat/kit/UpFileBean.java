package cn.brimetec.chat.kit;

import java.io.File;

/**
 * A local file waiting to be uploaded.
 */
public class UpFileBean {
    private final File file;

    public UpFileBean(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
