/*
 * Plays a video, whose path comes from the "url" argument, in a preview player and lets the user
 * close or send it. Send posts a WatermarkSendEvent with type 2 and the path on the default
 * EventBus, then finishes the activity; close, reset and the player's own close callback all just
 * finish it. Visibility and MediaFragment lifecycle calls drive the player: becoming visible
 * auto-plays, hiding, pausing and stopping all pause it, and release frees it.
 */
package cn.brimetec.chat.kit.watermar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.events.WatermarkSendEvent;
import cn.brimetec.chat.kit.mm.MediaFragment;
import cn.brimetec.chat.kit.wxplayer.WeChatVideoPlayer;

import org.greenrobot.eventbus.EventBus;

public class WatermarkVideoFragment extends MediaFragment {

    /**
     * Null until onCreateView runs, which is why each lifecycle callback checks it first.
     */
    private WeChatVideoPlayer videoPlayer;

    /**
     * Create the fragment through this factory, since onCreateView reads the path back from the
     * "url" argument.
     */
    public static WatermarkVideoFragment newInstance(String url) {
        WatermarkVideoFragment fragment = new WatermarkVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.watermark_preview_video, null);
        videoPlayer = view.findViewById(R.id.layout);
        String videoPath = getArguments().getString("url");
        videoPlayer.setVideoUrl(videoPath);
        videoPlayer.setVideoOnClickLister(new WeChatVideoPlayer.VideoOnClickLister() {
            @Override
            public void close() {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            getActivity().finish();
        });
        view.findViewById(R.id.tv_reset).setOnClickListener(v -> {
            getActivity().finish();
        });
        view.findViewById(R.id.tv_send).setOnClickListener(v -> {
            // 2 = video
            EventBus.getDefault().post(new WatermarkSendEvent(2,videoPath));
            getActivity().finish();
        });
        return view;
    }

    @Override
    public void onFragmentVisible() {
        if(videoPlayer != null){
            videoPlayer.autoPlay();
        }
    }

    @Override
    public void onFragmentInvisible() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public void pause() {
        if(videoPlayer != null){
            videoPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if(videoPlayer != null){
            videoPlayer.pause();
        }
    }

    @Override
    public void release() {
        if(videoPlayer != null){
            videoPlayer.release();
        }
    }

    /**
     * Left empty; playback starts through onFragmentVisible instead.
     */
    @Override
    public void play() {

    }
}
