// Stand-in for the LQRImagePicker library (not served): starts the image pick screen; the result
// comes back to the caller's onActivityResult under its request code, with an ArrayList<ImageItem>
// in the "extra_result_items" extra.
package com.lqr.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lqr.imagepicker.ui.ImagePickActivity;

public class ImagePicker {
    private int limit = 1;

    private ImagePicker() {
    }

    public static ImagePicker picker() {
        return new ImagePicker();
    }

    /** Lets the user pick up to limit images. */
    public ImagePicker enableMultiMode(int limit) {
        this.limit = Math.max(1, limit);
        return this;
    }

    public void pick(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickActivity.class);
        intent.putExtra(ImagePickActivity.EXTRA_LIMIT, limit);
        activity.startActivityForResult(intent, requestCode);
    }
}
