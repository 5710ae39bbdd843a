/*
 * Static entry point that passes an image URL straight on to
 * PreviewImageVideoActivity.previewImage.
 */
package cn.brimetec.chat.kit.mm;

import android.content.Context;

/**
 * Full-screen preview of pictures (PreviewImageVideoActivity).
 */
public class MMPreviewActivity {

    public static void previewImage(Context context, String imageUrl) {
        PreviewImageVideoActivity.previewImage(context, imageUrl);
    }
}
