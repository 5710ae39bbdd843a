/*
 * Shows a voice message inside the forwarded-message list and plays it on click, downloading it
 * first when needed. bind sets the duration label and stretches the bubble in proportion to the
 * recording length. onClick keeps one UiMessage per bound message and asks DownloadManager for the
 * local file. It then either plays the file through the app-scoped MessageViewModel or starts a
 * download, and it does nothing while the cached wrapper is marked as downloading.
 */
package cn.brimetec.chat.kit.conversation.forward.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brimetec.chat.kit.Config;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.third.utils.UIUtils;
import cn.brimetec.chat.kit.utils.DownloadManager;
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.SoundMessageContent;

import java.io.File;

public class CompositeAudioContentViewHolder extends ForwardContentViewHolder {
    ImageView audioImageView;
    RelativeLayout contentLayout;
    TextView durationTextView;

    /**
     * Wrapper reused across clicks, so that its isDownloading flag persists; uiMessageSource
     * records which Message it was built from.
     */
    private UiMessage uiMessage;
    private Message uiMessageSource;

    public CompositeAudioContentViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        audioImageView = itemView.findViewById(R.id.audioImageView);
        contentLayout = itemView.findViewById(R.id.audioContentLayout);
        durationTextView = itemView.findViewById(R.id.durationTextView);
    }

    @Override
    public void bind(Context fragment, Message favoriteItem, int position) {
        super.bind(fragment, favoriteItem, position);
        SoundMessageContent content = ((SoundMessageContent) favoriteItem.content);
        durationTextView.setText(content.getDuration() + "''");
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        // Pixels per second are a third of the screen width divided by the maximum record length,
        // using integer division. A maximum-length clip therefore gets about a third of the screen
        // plus a fixed 65 dp; on a 1080 px screen that third is 360 px.
        int displayWidth = (UIUtils.getDisplayWidth(fragment) / 3) / Config.DEFAULT_MAX_AUDIO_RECORD_TIME_SECOND;
        layoutParams.width = displayWidth * content.getDuration() + UIUtils.dip2Px(65);
        contentLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onClick() {
        // This is a reference comparison: a recycled holder that is now bound to a different
        // Message gets a fresh UiMessage instead of one that carries the other item's state.
        if (uiMessage == null || uiMessageSource != favoriteItem) {
            this.uiMessage = new UiMessage(favoriteItem);
            uiMessageSource = favoriteItem;
        }
        Activity activity = (Activity) fragment;
        MessageViewModel messageViewModel = WfcUIKit.getAppScopeViewModel(MessageViewModel.class);
        File file = DownloadManager.mediaMessageContentFile(favoriteItem);
        if (file == null) {
            return;
        }
        if (file.exists()) {
            messageViewModel.playAudioMessage(uiMessage);
        } else {
            if (uiMessage.isDownloading) {
                return;
            }
            messageViewModel.downloadMedia(uiMessage, file);
        }
    }

}
