// Stand-in for the LQRImagePicker library (not served): one picked image, returned in the
// "extra_result_items" list.
package com.lqr.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** A readable local file path. */
    public String path;
    public String name;
    public String mimeType;
    public long size;
    public int width;
    public int height;
}
