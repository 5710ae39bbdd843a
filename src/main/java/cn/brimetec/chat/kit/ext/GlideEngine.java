/*
 * Gives PictureSelector its image loading through Glide, using one shared instance returned by
 * createGlideEngine. Each load method first calls ActivityCompatHelper.assertValidRequest on the
 * context and loads nothing unless it returns true; only then does the URL go to Glide. Album
 * covers and grid cells are decoded to fixed 180 and 200 pixel squares, center-cropped, with the
 * chat placeholder showing while they load. Pausing and resuming act on Glide's requests for the
 * given context without that check.
 */
package cn.brimetec.chat.kit.ext;

import android.content.Context;
import android.widget.ImageView;

import cn.brimetec.chat.kit.R;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

/**
 * PictureSelector's image loading, done by Glide.
 */
public class GlideEngine implements ImageEngine {
    /**
     * The engine keeps no state, so this one instance serves every caller.
     */
    private static final GlideEngine instance = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            // override caps the decoded size at maxWidth by maxHeight, so a large picture is not
            // decoded at full resolution.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            // asBitmap decodes the cover as a still bitmap, so an animated file shows a single
            // frame in the album list.
            Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop()
                    .placeholder(R.drawable.image_chat_placeholder).into(imageView);
        }
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            Glide.with(context).load(url).override(200, 200).centerCrop()
                    .placeholder(R.drawable.image_chat_placeholder).into(imageView);
        }
    }

    @Override
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
