/*
 * Full-screen pager that previews a list of images and videos. previewMedia, or its single-item
 * helpers previewVideo and previewImage, stores the list and start position in static fields and
 * then starts the activity. initViews reads those fields back when it builds the
 * MediaPagerAdapter, so they have to be set before launch. Page changes update the static position
 * and pause videos. onDestroy can delete the local files of video entries, and it always clears
 * the statics.
 */
package cn.brimetec.chat.kit.mm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager2.widget.ViewPager2;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.utils.DownloadManager;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.VideoMessageContent;

import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewImageVideoActivity extends BaseActivity {

    public static final String TAG = "PreviewImageVideoActivity";
    /**
     * Set to the running instance in initViews and cleared in onDestroy.
     */
    public static PreviewImageVideoActivity activity;
    /**
     * Handed over by previewMedia before the activity starts. The adapter holds this same list
     * object.
     */
    private static List<MediaEntry> entries;
    private static int currentPosition = -1;

    private ViewPager2 viewPager;
    private MediaPagerAdapter adapter;

    /**
     * Taken from the secret intent extra, false when absent. When true, onDestroy deletes the
     * downloaded file of each video entry.
     */
    private boolean secret;
    private boolean isQrcode;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mm_preview;
    }

    @Override
    protected void initVariables() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void initViews() {
        viewPager = findViewById(R.id.viewPager);
        // The instance is published before the pager is built. secret is only read in onDestroy,
        // so it can be set last.
        activity = this;
        initViewPager();
        secret = getIntent().getBooleanExtra("secret", false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only type 1 entries are deleted, at the path DownloadManager derives from each entry's
        // message; images are left alone.
        if (secret) {
            for (MediaEntry mediaEntry : entries) {
                if (mediaEntry.getType() == 1) {
                    File file = DownloadManager.mediaMessageContentFile(mediaEntry.getMessage());
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
        // Clearing the statics drops the references to the entry list and to this activity once it
        // is destroyed.
        entries = null;
        activity = null;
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
    protected boolean shouldBindEvent() {
        return false;
    }

    private void initViewPager() {
        // One offscreen page on each side keeps the neighbours built while swiping.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        adapter = new MediaPagerAdapter(PreviewImageVideoActivity.this);
        adapter.setMediaList(entries);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition, false);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Records the new page in the static field and pauses every video page the adapter
                // has created.
                adapter.pauseCurrentVideo();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 预览图片和视频
     */
    public static void previewMedia(Context context, List<MediaEntry> mediaList, int currentPosition) {
        // A null or empty list logs a warning and starts nothing.
        if (mediaList == null || mediaList.isEmpty()) {
            Log.w("MMPreviewActivity", "message is null or empty");
            return;
        }
        PreviewImageVideoActivity.entries = mediaList;
        PreviewImageVideoActivity.currentPosition = currentPosition;

        Intent intent = new Intent(context, PreviewImageVideoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).fullScreen(true).navigationBarColor(R.color.transparent).init();
    }


    /**
     * Messages whose content is not a VideoMessageContent are ignored, so only a single video is
     * ever wrapped here.
     */
    public static void previewVideo(Context context, Message message) {
        if (!(message.content instanceof VideoMessageContent)) {
            return;
        }
        List<MediaEntry> messages = new ArrayList<>();
        messages.add(new MediaEntry(message));
        previewMedia(context, messages, 0);
    }

    /**
     * Builds a type 0 entry carrying only the type and the URL, so MMFragment treats it as an
     * image page.
     */
    public static void previewImage(Context context, String imgUrl) {
        List<MediaEntry> messages = new ArrayList<>();
        MediaEntry mediaEntry = new MediaEntry();
        mediaEntry.setType(0);
        mediaEntry.setMediaUrl(imgUrl);
        messages.add(mediaEntry);
        previewMedia(context, messages, 0);
    }

    /**
     * Reads the static list directly, and positions outside it return null.
     */
    public MediaEntry getMediaEntry(int position) {
        if (position >= 0 && position < entries.size()) {
            return entries.get(position);
        }
        return null;
    }

}
