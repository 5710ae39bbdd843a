/*
 * Shows a one-line notice in the conversation when a chat screenshot is reported. Binding first
 * runs the parent's onBind and sets the message digest as the text. It then replaces that text
 * with one of two fixed sentences, chosen by whether the operator is the signed-in user. The
 * re-edit view is hidden in both cases. The context-menu filter returns false for every tag.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.ConversationViewModel;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.ScreenNotifyMessageContent;
import cn.wildfirechat.remote.ChatManager;

@EnableContextMenu
@MessageContentType(ScreenNotifyMessageContent.class)
public class ScreenNotifyMessageContentViewHolder extends NotificationMessageContentViewHolder {
    TextView notificationTextView;
    TextView reeditTextView;


    private ScreenNotifyMessageContent content;

    private ConversationViewModel conversationViewModel;

    public ScreenNotifyMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        bindViews(itemView);

        // Fetched once per holder at construction, through WfcUIKit's app-scope view model lookup.
        conversationViewModel = WfcUIKit.getAppScopeViewModel(ConversationViewModel.class);
    }

    private void bindViews(View itemView) {
        notificationTextView = itemView.findViewById(R.id.notificationTextView);
        reeditTextView = itemView.findViewById(R.id.reeditTextView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        // The cast assumes that only screenshot-notice content reaches this holder; any other
        // content throws ClassCastException.
        content = (ScreenNotifyMessageContent) message.message.content;
        // This is the default text from the digest; both branches below overwrite it with fixed
        // wording.
        notificationTextView.setText(message.message.digest());
        // Different wording depending on whether the current user took the screenshot
        if (content.getOperatorId().equals(ChatManager.Instance().getUserId())) {
            notificationTextView.setText("您已截屏聊天记录");
            // Visibility is set on every bind, so the view's state never depends on what the
            // recycled holder showed before.
            reeditTextView.setVisibility(View.GONE);
        } else {
            notificationTextView.setText("对方已截屏聊天记录");
            reeditTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        // Returns false for any message and any tag.
        return false;
    }

    public void onClick(UiMessage message) {
    }
}
