/*
 * Full-screen viewer that takes either a "message" extra holding a video chat message or a plain
 * "videoUrl" extra with an optional "cover". Both paths give the chosen URL to WxPlayer through
 * setVideoPath and to WeChatVideoPlayer through setThumbImage and setVideoUrl; only the plain-URL
 * path calls autoPlay. Lifecycle callbacks pause, resume and release videoPlayer, and both close
 * actions finish the activity.
 */
package cn.brimetec.chat.kit.wxplayer;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.VideoMessageContent;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

public class VideoPlayActivity extends BaseActivity {
    private WxPlayer mWxPlayer;
    private WeChatVideoPlayer videoPlayer;
    private VideoMessageContent videoMessageContent;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initVariables() {
        // Keeps the screen on for as long as this window is shown, so playback does not let the
        // device sleep.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initViews() {
        mWxPlayer = findViewById(R.id.wx_player);
        videoPlayer = findViewById(R.id.layout);

        String videoUrl = getIntent().getStringExtra("videoUrl");
        Message message = getIntent().getParcelableExtra("message");

        // A message takes precedence over any "videoUrl" extra; its content is cast to
        // VideoMessageContent, so other content types fail here.
        if (message != null) {
            videoMessageContent = (VideoMessageContent) message.content;
            String loadingUrl = "";
            messageVideo(loadingUrl);
        } else {
            if (TextUtils.isEmpty(videoUrl)) {
                // finish() does not end initViews, so the close listeners below are still
                // attached.
                finish();
                ToastUtils.showShort("没有找到视频");
            } else {
                mWxPlayer.setVideoPath(videoUrl);
                String cover = getIntent().getStringExtra("cover");
                videoPlayer.setThumbImage(cover);
                videoPlayer.setVideoUrl(videoUrl);
                videoPlayer.autoPlay();
            }
        }

        videoPlayer.setVideoOnClickLister(new WeChatVideoPlayer.VideoOnClickLister() {
            @Override
            public void close() {
                finish();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            finish();
        });
    }

    private void messageVideo(String loadingUrl) {
        // A non-empty local path is played in preference to the remote URL.
        String videoUrl = videoMessageContent.localPath;
        if (TextUtils.isEmpty(videoMessageContent.localPath)) {
            videoUrl = videoMessageContent.remoteUrl;
        }
        mWxPlayer.setVideoPath(videoUrl);
        String remoteUrl = videoMessageContent.remoteUrl;
        // With no thumbnail, a cover URL is derived from remoteUrl according to which storage host
        // it contains.
        if (videoMessageContent.getThumbnail() != null) {
            videoPlayer.setThumbImage(videoMessageContent.getThumbnail());
        } else {
            // 没有缩略图时按存储服务拼出封面地址
            if (remoteUrl.contains("storage.videoapp.example") || remoteUrl.contains("media.videoapp.example")) {
                // For example, ".../a.mp4" becomes ".../a_gen.jpg".
                remoteUrl = remoteUrl.replace(".mp4", "_gen.jpg");
            } else if (remoteUrl.contains("storage-q.videoapp.example") || remoteUrl.contains("media-q.videoapp.example")) {
                remoteUrl = remoteUrl + "?vframe/jpg/offset/0";
            }
            // For any other host, remoteUrl is passed unchanged as the thumbnail address.
            videoPlayer.setThumbImage(remoteUrl);
        }
        videoPlayer.setVideoUrl(videoUrl);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // 状态栏透明和间距处理
        ImmersionBar.with(this)
                .fullScreen(true)
                .navigationBarColor(R.color.transparent)
                .init();
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return false;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null)
            videoPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null)
            videoPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player after the base class has finished its own teardown.
        if (videoPlayer != null)
            videoPlayer.release();
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
}
