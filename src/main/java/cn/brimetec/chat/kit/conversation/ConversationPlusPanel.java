/*
 * Builds the conversation's "+" menu each time it is opened and starts the chosen action. The GIF
 * entry sends a sticker directly through the app-scope MessageViewModel. The watermark entry hands
 * over to WatermarkSender. The note and channel entries start pickers from the fragment, so their
 * results come back to ConversationFragment.onActivityResult under REQUEST_NOTE and
 * REQUEST_CHANNEL_CARD.
 */
package cn.brimetec.chat.kit.conversation;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import com.lxj.xpopup.XPopup;

import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.album.PhotoAlbumActivity;
import cn.brimetec.chat.kit.channel.MyChannelListActivity;
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.brimetec.chat.kit.widget.GifPopupWindow;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.StickerMessageContent;
import cn.wildfirechat.model.Conversation;

/**
 * The conversation's "+" menu: a GIF from the GIF sheet, sent as a sticker; a picture or video
 * with the user's watermark (WatermarkSender); a note, sent as a note card; a channel the user
 * manages, sent as a channel card.
 */
public class ConversationPlusPanel {
    private final ConversationFragment fragment;
    private final Conversation conversation;
    /**
     * Lives as long as the panel and watches the fragment's view lifecycle.
     */
    private final WatermarkSender watermarkSender;

    /**
     * Made in the fragment's onCreateView.
     */
    public ConversationPlusPanel(ConversationFragment fragment, Conversation conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
        watermarkSender = new WatermarkSender(fragment, conversation);
        // getViewLifecycleOwner works only once the fragment's view is being created, so the panel
        // cannot be built earlier.
        fragment.getViewLifecycleOwner().getLifecycle().addObserver(watermarkSender);
    }

    public void show(View anchor) {
        // A fresh menu is built per tap and anchored on the tapped view. Items keep the order they
        // are added in.
        PopupMenu menu = new PopupMenu(fragment.requireContext(), anchor);
        menu.getMenu().add(0, 1, 0, "动图").setOnMenuItemClickListener(item -> {
            showGifs();
            return true;
        });
        menu.getMenu().add(0, 2, 0, "水印相册").setOnMenuItemClickListener(item -> {
            watermarkSender.pick();
            return true;
        });
        menu.getMenu().add(0, 3, 0, "笔记").setOnMenuItemClickListener(item -> {
            // Started from the fragment, not the activity, so the result reaches the fragment's
            // onActivityResult.
            fragment.startActivityForResult(new Intent(fragment.requireContext(), PhotoAlbumActivity.class)
                .putExtra("type", "1"), ConversationFragment.REQUEST_NOTE);
            return true;
        });
        menu.getMenu().add(0, 4, 0, "频道名片").setOnMenuItemClickListener(item -> {
            fragment.startActivityForResult(new Intent(fragment.requireContext(), MyChannelListActivity.class),
                ConversationFragment.REQUEST_CHANNEL_CARD);
            return true;
        });
        menu.show();
    }

    private void showGifs() {
        GifPopupWindow gifs = new GifPopupWindow(fragment.requireContext());
        gifs.setSelectGifOnClickListener(gif -> {
            StickerMessageContent sticker = new StickerMessageContent();
            // The sticker points at the GIF's original URL and keeps its width and height.
            sticker.remoteUrl = gif.getOriginUrl();
            sticker.width = gif.getWidth();
            sticker.height = gif.getHeight();
            send(sticker);
            gifs.dismiss();
        });
        // moveUpToKeyboard(false) keeps the sheet from moving with the soft keyboard.
        new XPopup.Builder(fragment.requireContext()).moveUpToKeyboard(false).asCustom(gifs).show();
    }

    private void send(MessageContent content) {
        // Uses the same app-scope MessageViewModel as the fragment, so stickers go out the same
        // way as text.
        WfcUIKit.getAppScopeViewModel(MessageViewModel.class).sendMessage(conversation, null, content);
    }
}
