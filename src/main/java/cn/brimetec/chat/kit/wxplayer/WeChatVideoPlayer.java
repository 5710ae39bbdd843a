/*
 * A self-contained video view that builds its own ExoPlayer and draws its own play/pause, seek,
 * download and save controls over it. setVideoUrl picks the source: a file already cached by
 * VideoCacheManagerEx, a local path, or a network URL streamed through ExoPlayerCacheManager. The
 * player's state listener then hides the cover and spinner and fills in the total time. The
 * isPlaying flag follows the controls rather than the player, and playRest records that playback
 * reached the end so the next play starts again from zero. A handler loop refreshes the seek bar
 * and clock once a second until release() nulls the player, which also turns every public control
 * into a no-op.
 */
package cn.brimetec.chat.kit.wxplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.brimetec.chat.kit.Config;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.third.utils.ImageUtils;
import cn.brimetec.chat.kit.utils.FileUtils;
import cn.brimetec.chat.kit.widget.BottomPopupWindow;
import cn.brimetec.chat.kit.widget.MLoadingDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.lxj.xpopup.XPopup;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Uses two cache managers: one finds and downloads whole files for replay and saving, the other
 * supplies media sources for streaming.
 */
public class WeChatVideoPlayer extends FrameLayout  {
 
    private Context context;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private ImageView ivPlayPause;
    private ImageView ivDownload;
    private ProgressBar progressBar;
    private SeekBar seekBar;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;
    private TextView tvDownloadProgress;
     /**
      * The cover image stays visible until the player first reaches STATE_READY.
      */
     private ImageView ivClose,coverImage;

    private VideoCacheManagerEx cacheManager;
     private ExoPlayerCacheManager cacheManager1;
    /**
     * Holds the last value passed to setVideoUrl; the download button and the long-press save both
     * read it, and it is null until setVideoUrl is called.
     */
    private String currentVideoUrl;
    /**
     * Changed only by goPlay, autoPlay, pause, resume and the end-of-playback callback, so
     * buffering or errors do not change it.
     */
    private boolean isPlaying = false;
    /**
     * Set when playback ends; the next goPlay or autoPlay clears it and seeks to zero before
     * playing.
     */
    private boolean playRest ;
    /**
     * Becomes true when setVideoUrl finds a cached file or when a download completes.
     */
    private boolean isDownloaded = false;
    /**
     * Configured in initViews and applied only by the path-based setThumbImage.
     */
    protected RequestOptions placeholderOptions = new RequestOptions();


    public WeChatVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public WeChatVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout must be inflated before initViews, because initViews looks up its child views
     * with findViewById.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_video_player, this);

        initViews();
        cacheManager = VideoCacheManagerEx.getInstance(context);
        cacheManager1 = ExoPlayerCacheManager.getInstance(context);
    }
    /**
     * Called when the close icon is tapped; while it is null the tap does nothing.
     */
    VideoOnClickLister videoOnClickLister;
    public void setVideoOnClickLister(VideoOnClickLister videoOnClickLister) {
        this.videoOnClickLister = videoOnClickLister;
    }

    public interface  VideoOnClickLister{
        public void close();
    }
    /**
     * initializePlayer must run before setupSeekBar: the progress loop reposts itself only while
     * player is non-null, so a null player at its first tick would end the loop for good.
     */
    private void initViews() {
        // Caches both the original and the transformed cover on disk and gives up on a load after
        // 30 seconds.
        placeholderOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        placeholderOptions.centerCrop();
        placeholderOptions.timeout(30 * 1000);
        placeholderOptions.placeholder(R.drawable.all_darkbackground);
        playerView = findViewById(R.id.player_view);
        ivPlayPause = findViewById(R.id.iv_play_pause);
        ivDownload = findViewById(R.id.iv_download);
        progressBar = findViewById(R.id.progress_bar);
        seekBar = findViewById(R.id.seek_bar);
        tvCurrentTime = findViewById(R.id.tv_current_time);
        tvTotalTime = findViewById(R.id.tv_total_time);
        tvDownloadProgress = findViewById(R.id.tv_download_progress);
        ivClose = findViewById(R.id.iv_close);
        coverImage = findViewById(R.id.coverImage);
        ivClose.setOnClickListener(view->{
            if(videoOnClickLister!=null) videoOnClickLister.close();
        });
        playerView.setOnClickListener(view->{
            goPlay();
         });
        // Returning true consumes the long press, so the ordinary click that toggles playback does
        // not also fire.
        playerView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveVideo();
                return true;
            }
        });
        initializePlayer();
        setupClickListeners();
        setupSeekBar();
    }

    /**
     * Time thresholds are set to take precedence over the byte target, so reaching the default
     * byte target does not stop loading before the minimum buffer duration is filled.
     */
    private LoadControl createLoadControl() {
        return new DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                        30000,  // 最小缓冲 30秒
                        60000,  // 最大缓冲 60秒
                        2000,  // 播放缓冲 2秒
                        5000  // 重缓冲 5秒
                )
                .setTargetBufferBytes(DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build();
    }

    /**
     * The built-in controller is turned off because this view supplies its own play button, seek
     * bar and time labels.
     */
    private void initializePlayer() {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(getContext());
 
          player = new SimpleExoPlayer.Builder(context)
                    .setTrackSelector(trackSelector)
                  .setLoadControl(createLoadControl())
                    .build();
          playerView.setPlayer(player);
          playerView.setUseController(false);
          // 播放状态监听
          player.addListener(new Player.Listener() {
              @Override
              public void onPlaybackStateChanged(int state) {
                  // The duration only becomes known once the player is ready, which is why the
                  // total time is filled in here.
                  if (state == Player.STATE_READY) {
                      coverImage.setVisibility(View.GONE);
                      progressBar.setVisibility(View.GONE);
                      updateTotalTime();
                  } else if (state == Player.STATE_BUFFERING) {
                      progressBar.setVisibility(View.VISIBLE);
                  } else if (state == Player.STATE_ENDED) {
                      // Clears isPlaying, sets playRest and shows the play icon, then moves the
                      // bar and the clock to the end; for any positive duration the computed
                      // progress is 100.
                      isPlaying = false;
                      playRest = true;
                      ivPlayPause.setImageResource(R.drawable.ic_player_center_start2);
                      long duration = player.getDuration();
                      int progress = (int) (player.getDuration() * 100 / duration);
                      seekBar.setProgress(progress);
                      updateCurrentTime(player.getDuration());
                  }
              }

              @Override
              public void onPlayerError(PlaybackException error) {
                  progressBar.setVisibility(View.GONE);
               }
          });
    }

    /**
     * The cover height is fixed at 640 pixels; the Bitmap overload below uses neither these
     * options nor this height.
     */
    public void setThumbImage(String path) {
        Glide.with(context).load(path).apply(placeholderOptions).into(coverImage);
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        params.height = 640;
        coverImage.setLayoutParams(params);
    }

    public void setThumbImage(Bitmap thumbImage) {
        Glide.with(context).load(thumbImage).into(coverImage);
    }

    /**
     * A cached file takes priority. Otherwise a string without "http" is played as a local path,
     * for example a path under the app's storage, and anything else is streamed with the download
     * button shown.
     */
    public void setVideoUrl(String videoUrl) {
        currentVideoUrl = videoUrl;
        // 检查缓存
        File cachedFile = cacheManager.getCachedVideo(videoUrl);
        if (cachedFile != null) {
            isDownloaded = true;
            ivDownload.setVisibility(GONE);
            tvDownloadProgress.setVisibility(GONE);
            playVideo(cachedFile.getAbsolutePath());
        } else {
            if(!videoUrl.contains("http")){
                ivDownload.setVisibility(GONE);
                tvDownloadProgress.setVisibility(GONE);
                playVideo(videoUrl);
            }else {
                playNetWork(videoUrl);
                isDownloaded = false;
                ivDownload.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Prefers the cache-backed source and falls back to a plain MediaItem when the manager returns
     * null. Unlike playVideo, it does not stop or clear the player first.
     */
    private void playNetWork(String url) {
        MediaSource mediaSource = cacheManager1.createMediaSource(url);
        if (mediaSource != null) {
             player.setMediaSource(mediaSource);
        } else {
            MediaItem mediaItem = MediaItem.fromUri(url);
            player.setMediaItem(mediaItem);
        }

        // 准备播放
        player.prepare();
    }

    /**
     * Stopping and clearing first lets this replace a stream that is already loaded, as happens
     * when a download completes. Exceptions are only printed.
     */
    private void playVideo(String path) {
        if(player==null) return ;
        try {
            player.stop();
            player.clearMediaItems();

            MediaItem mediaItem = MediaItem.fromUri(path);
            player.setMediaItem(mediaItem);
            player.prepare();
        }catch (Exception e){
           e.printStackTrace();
        }
    }
    /**
     * The icon is made transparent while playing, so the overlay disappears. isPlaying is flipped
     * once after either branch.
     */
    private void goPlay(){
        if(player==null) return ;
        if (isPlaying) {
            player.pause();
            ivPlayPause.setImageResource(R.drawable.ic_player_center_start2);
        } else {
            // After the end the player sits at the last position, so the bar, the clock and the
            // player are reset to zero before play.
            if (playRest){
                playRest = false;
                seekBar.setProgress(0);
                player.seekTo(0);
                updateCurrentTime(0);
                player.play();
            }else  player.play();
            ivPlayPause.setImageResource(R.color.transparent);
        }
        isPlaying = !isPlaying;
    }
    private void setupClickListeners() {
        ivPlayPause.setOnClickListener(v -> {
            goPlay();
        });

        // Does nothing until setVideoUrl has set a URL.
        ivDownload.setOnClickListener(v -> {
            if (currentVideoUrl != null) {
                startDownload(currentVideoUrl);
            }
        });
    }

    private  void getPermissions(String videoUrl){
        XXPermissions.with(context).permission(PermissionLists.getManageExternalStoragePermission())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                            if(!deniedList.isEmpty()){
                                ToastUtils.showShort("权限需要打开才能使用哦");

                            }else {
                                startDownload(videoUrl);
                            }

                        }

                   });


    }

    /**
     * Hides the download button and shows a percentage label that the callbacks update.
     */
    private void startDownload(String url) {
        ivDownload.setVisibility(GONE);
        tvDownloadProgress.setVisibility(View.VISIBLE);

        cacheManager.downloadVideo(url, new VideoCacheManagerEx.DownloadListener() {
            @Override
            public void onDownloadStart() {
                tvDownloadProgress.setText("0%");
            }

            @Override
            public void onDownloadProgress(int progress) {
                // Progress arrives as a whole percent; 42 becomes "42%".
                tvDownloadProgress.setText(progress + "%");
            }

            @Override
            public void onDownloadComplete(File file) {
                // Saves the file to the album, then switches playback to the local copy, which
                // restarts the video from the beginning.
                isDownloaded = true;
                tvDownloadProgress.setVisibility(GONE);
                ImageUtils.saveMedia2Album(context, file, false);
                playVideo(file.getAbsolutePath());
            }

            @Override
            public void onDownloadError(String error) {
                // Puts the button back so the user can try again.
                tvDownloadProgress.setText("下载失败");
                ivDownload.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Playback pauses while the thumb is held and resumes on release only if the controls were in
     * the playing state.
     */
    private void setupSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    // Seek bar runs 0 to 100. For example, 25 on an 80000 ms video seeks to 20000
                    // ms. It seeks on every drag step and plays only if the controls are playing.
                    long newPosition = (progress * player.getDuration() / 100);
                    player.seekTo(newPosition);
                    if (isPlaying) player.play();
                    updateCurrentTime(newPosition);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (player != null) player.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null && isPlaying) player.play();
            }
        });

        // 定期更新进度条
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This reposts itself every 1000 ms until release() sets player to null. Updates
                // happen only while the player is actually playing.
                if (player != null && player.isPlaying()) {
                    long position = player.getCurrentPosition();
                    long duration = player.getDuration();
                    // getDuration returns a negative constant while the duration is unknown, so
                    // those ticks are skipped. For example, 15000 ms into a 60000 ms video gives a
                    // progress of 25.
                    if (duration >= 0) {
                        int progress = (int) (position * 100 / duration);
                        seekBar.setProgress(progress);
                        updateCurrentTime(position);
                    }
                }
                if (player != null) new Handler().postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Prints total minutes and the leftover seconds. For example, 125000 ms gives 2 minutes and
     * 125 - 120 = 5 seconds, "02:05". Minutes are not wrapped at 60, so 3725000 ms prints "62:05".
     */
    private void updateCurrentTime(long position) {
        String timeString = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(position),
                TimeUnit.MILLISECONDS.toSeconds(position) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(position)));
        tvCurrentTime.setText(timeString);
    }

    /**
     * Skips unknown or zero durations, leaving the previous label text in place.
     */
    private void updateTotalTime() {
        if (player != null && player.getDuration() > 0) {
            long duration = player.getDuration();
            String timeString = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(duration),
                    TimeUnit.MILLISECONDS.toSeconds(duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
            tvTotalTime.setText(timeString);
        }
    }

 
    /**
     * Nulling the player ends the once-a-second update loop at its next tick and makes goPlay,
     * autoPlay, pause and resume return early.
     */
    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

    }
    /**
     * Works like the play half of goPlay, but it only ever starts playback and never pauses it.
     * isPlaying is set before play is called.
     */
    public void autoPlay(){
        if(player==null) return ;
        if (!isPlaying) {
            if (playRest){
                isPlaying = true;
                playRest = false;
                seekBar.setProgress(0);
                player.seekTo(0);
                updateCurrentTime(0);
                player.play();
            }else {
                isPlaying = true;
                player.play();
            }
            ivPlayPause.setImageResource(R.color.transparent);
        }
    }
    /**
     * Acts only when the controls show playing, so calling it again has no further effect.
     */
    public void pause(){
        if(player==null) return ;
        if (isPlaying) {
            player.pause();
            isPlaying = false;
            ivPlayPause.setImageResource(R.drawable.ic_player_center_start2);

        }
    }
    /**
     * Unlike autoPlay, it does not check playRest or seek back to zero.
     */
    public void resume(){
        if(player==null) return ;
        if (!isPlaying) {
            player.play();
            isPlaying = true;

            ivPlayPause.setImageResource(R.color.transparent);

        }
    }

    /**
     * Long press opens a one-item bottom popup; choosing index 1 saves the video. A cached file or
     * a local path is copied into Config.VIDEO_SAVE_DIR on a worker thread. An uncached network
     * URL is downloaded instead, and that download saves itself to the album when it completes.
     */
    private void saveVideo() {
        // The cast needs the view to have been created with an Activity context.
        popupWindow = new BottomPopupWindow((Activity) getContext(), "下载", null, null, index -> {
            if (index == 1) {
                File cachedFile = cacheManager.getCachedVideo(currentVideoUrl);
                if (cachedFile != null && cachedFile.exists()) {
                    ToastUtils.showShort(R.string.file_save_loading);
                    String saveDir = Config.VIDEO_SAVE_DIR;
                    // The copy gets a "1" prefix, so a cached "abc.mp4" is saved as "1abc.mp4".
                    String name ="1"+ cachedFile.getName();
                    File newPath = new File(saveDir, name);
                    new Thread(()->{
                        try {
                             FileUtils.copyFileUsingAndroidAPI(getContext(), cachedFile.getAbsolutePath(), newPath.getAbsolutePath());
                            // The success toast and the dismissal of loading dialogs are posted
                            // back to the main thread.
                            ViewUtils.runOnUiThread(() -> {
                                ToastUtils.showShort(R.string.save_success);
                                MLoadingDialog.cancelAllLoadingDialog();
                            });
                        } catch (IOException e) {
                            ToastUtils.showShort(getContext().getString(R.string.file_save_failed));
                            e.printStackTrace();
                        }
                    }).start();
                }else {
                    // Without "http" the URL is treated as a file path and copied directly.
                    if(!currentVideoUrl.contains("http")){
                        ToastUtils.showShort(R.string.file_save_loading);
                        String saveDir = Config.VIDEO_SAVE_DIR;
                        String name ="1"+ new File(currentVideoUrl).getName();
                        File newPath = new File(saveDir, name);
                        new Thread(()->{
                            try {
                                FileUtils.copyFileUsingAndroidAPI(getContext(), currentVideoUrl, newPath.getAbsolutePath());
                                ViewUtils.runOnUiThread(() -> {
                                    ToastUtils.showShort(R.string.save_success);
                                    MLoadingDialog.cancelAllLoadingDialog();
                                });
                            } catch (IOException e) {
                                ToastUtils.showShort(getContext().getString(R.string.file_save_failed));
                                e.printStackTrace();
                            }
                        }).start();
                    }else {
                        // The same route as the download button, so progress appears in the
                        // download label.
                        startDownload(currentVideoUrl);
                    }


                }
            }
        });
        // Dragging is enabled and the popup is not destroyed when dismissed.
        new XPopup.Builder(getContext())
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isViewMode(true)
                .isDestroyOnDismiss(false)
                .asCustom(popupWindow)
                .show();
    }

    /**
     * Replaced by a new popup on each long press.
     */
    BottomPopupWindow popupWindow;

}
