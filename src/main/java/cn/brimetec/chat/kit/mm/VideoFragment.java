/*
 * Video page of the preview pager. It builds the player from the page's entry, maps the pager's
 * visibility calls to play and pause, and releases the player when the view is destroyed.
 */
package cn.brimetec.chat.kit.mm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.io.File;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.wxplayer.WeChatVideoPlayer;

/**
 * A video page of the media preview: the player, playing while the page is shown.
 */
public class VideoFragment extends MediaFragment {
    private WeChatVideoPlayer videoPlayer;

    public static VideoFragment newInstance(int position) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        // Stored under "url", the key MediaFragment reads to fetch the entry by position.
        bundle.putInt("url", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preview_video, container, false);
        videoPlayer = view.findViewById(R.id.layout);
        videoPlayer.setVideoOnClickLister(() -> requireActivity().finish());
        // Needs entry, which MediaFragment sets only inside PreviewImageVideoActivity. A bitmap
        // thumbnail wins over thumbnailUrl; with neither, no thumbnail is set.
        if (entry.getThumbnail() != null) {
            videoPlayer.setThumbImage(entry.getThumbnail());
        } else if (!TextUtils.isEmpty(entry.getThumbnailUrl())) {
            videoPlayer.setThumbImage(entry.getThumbnailUrl());
        }
        String path = entry.getMediaLocalPath();
        // The local file is used only when the path is non-empty and the file exists; otherwise
        // the remote URL plays.
        videoPlayer.setVideoUrl(!TextUtils.isEmpty(path) && new File(path).exists() ? path : entry.getMediaUrl());
        return view;
    }

    @Override
    public void onDestroyView() {
        release();
        super.onDestroyView();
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
        // Guards against calls made before onCreateView has created the player.
        if (videoPlayer != null) {
            videoPlayer.autoPlay();
        }
    }

    @Override
    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public void stop() {
        // Stop only pauses; the player is freed in release, which onDestroyView runs.
        pause();
    }

    @Override
    public void release() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }
}
