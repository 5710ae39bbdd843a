package cn.brimetec.chat.kit.mm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;

/**
 * A video page of the preview: plays the entry's file or address while shown.
 */
public class VideoFragment extends MediaFragment {
    private VideoView videoView;

    public static VideoFragment newInstance(int position) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("url", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new VideoView(inflater.getContext());
        String path = entry.getMediaLocalPath() != null ? entry.getMediaLocalPath() : entry.getMediaUrl();
        if (path != null) {
            videoView.setVideoPath(path);
        }
        return videoView;
    }

    @Override
    public void onFragmentVisible() {
        play();
    }

    @Override
    public void onFragmentInvisible() {
        pause();
    }

    @Override
    public void play() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void release() {
        stop();
    }

    @Override
    public void stop() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
