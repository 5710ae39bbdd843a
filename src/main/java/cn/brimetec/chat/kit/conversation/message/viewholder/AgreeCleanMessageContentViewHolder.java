/*
 * Shows an agree-to-clean notice as a notification row in a conversation's message list. The
 * constructor looks up the two text views once and fetches the app-scoped conversation view model.
 * Each onBind casts the message content, shows the message digest or a fixed notice depending on
 * who the operator is, and hides the re-edit view.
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
import cn.wildfirechat.message.AgreeCleanMessageContent;
import cn.wildfirechat.remote.ChatManager;

@EnableContextMenu
@MessageContentType(AgreeCleanMessageContent.class)
public class AgreeCleanMessageContentViewHolder extends NotificationMessageContentViewHolder {
    private ConversationViewModel conversationViewModel;
    /**
     * Holds the content cast during the most recent onBind, and is replaced on each bind.
     */
    private AgreeCleanMessageContent content;
    TextView notificationTextView;
    TextView reeditTextView;

    public AgreeCleanMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        bindViews(itemView);
        conversationViewModel = WfcUIKit.getAppScopeViewModel(ConversationViewModel.class);
    }

    private void bindViews(View itemView) {
        notificationTextView = (TextView) itemView.findViewById(R.id.notificationTextView);
        reeditTextView = (TextView) itemView.findViewById(R.id.reeditTextView);
    }


    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        // The cast relies on the message content being an AgreeCleanMessageContent, which the
        // annotation registers this holder for; any other content type throws ClassCastException
        // here.
        content = (AgreeCleanMessageContent)message.message.content;
        notificationTextView.setText(message.message.digest());
        // When the current user is not the operator, the digest set above is replaced with a fixed
        // notice. The operator id must be non-null, since equals is called on it.
        if(!content.getOperatorId().equals(ChatManager.Instance().getUserId())){
            notificationTextView.setText("对方已同意您的清屏请求");
        }
        // Hidden on every bind, so a reused item view never shows the re-edit view with this
        // notice.
        reeditTextView.setVisibility(View.GONE);
    }


    @Override
    public boolean contextMenuItemFilter(UiMessage message, String tag) {
        // Returns false for every message and tag.
        return false;
    }
}
