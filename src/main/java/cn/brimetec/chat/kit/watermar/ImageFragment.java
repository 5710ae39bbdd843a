/*
 * Shows a single image, given by URL in the fragment arguments, in a zoomable photo view on the
 * watermark preview screen, and lets the user close it or send it. Sending posts a
 * WatermarkSendEvent with type 1 and the same URL on the default EventBus, then finishes the host
 * activity; reset and drag-to-finish both just finish it. The MediaFragment playback callbacks are
 * left empty because a still image has nothing to play.
 */
package cn.brimetec.chat.kit.watermar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.events.WatermarkSendEvent;
import cn.brimetec.chat.kit.mm.MediaFragment;
import cn.brimetec.chat.kit.voip.ZoomableFrameLayout;
import cn.brimetec.chat.kit.widget.PhotoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;

public class ImageFragment extends MediaFragment implements PhotoView.OnDragListener, ZoomableFrameLayout.OnDragListener {

    PhotoView photoView;

    /**
     * One options object is shared by every load from this fragment and lets Glide pick the disk
     * caching mode for the source.
     */
    private RequestOptions diskCacheStrategy = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    /**
     * Create the fragment through this factory, since onCreateView reads the URL back from the
     * "url" argument.
     */
    public static ImageFragment newInstance(String url) {
        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.watermark_preview_photo, null);
        photoView = (PhotoView) view.findViewById(R.id.photoView);
        photoView.setOnDragListener(this);

        String url = getArguments().getString("url");
        Glide.with(this)
          .load(url)
          .apply(diskCacheStrategy)
          .into(photoView);

        // Reset undoes nothing here; it goes through onDragToFinish and just closes the preview.
        view.findViewById(R.id.tv_reset).setOnClickListener(v -> {
            onDragToFinish();
        });

        view.findViewById(R.id.tv_send).setOnClickListener(v -> {
            // 1 = image
            EventBus.getDefault().post(new WatermarkSendEvent(1,url));
            getActivity().finish();
        });

        return view;
    }

    /**
     * Called by the photo view when a drag gesture ends the preview, and by the reset button; the
     * null check covers a fragment already detached from its activity.
     */
    @Override
    public void onDragToFinish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDragOffset(float alphaOffset, float scaleOffset) {

    }

    @Override
    public void play() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void release() {

    }

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onFragmentInvisible() {

    }
}
