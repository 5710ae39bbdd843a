/*
 * The fallback row for content types with no registered holder. It reuses the notice layout, hides
 * the re-edit view and writes the message's digest. A fixed unsupported-message text is used
 * instead when the content is null.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;

/**
 * A message of a kind that has no row of its own: its digest as a notice.
 */
public class UnknownMessageContentViewHolder extends NotificationMessageContentViewHolder {
    private final TextView notificationTextView;

    public UnknownMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        notificationTextView = itemView.findViewById(R.id.notificationTextView);
        // The notice layout is shared with other notice rows; its re-edit view does not apply to
        // this row.
        itemView.findViewById(R.id.reeditTextView).setVisibility(View.GONE);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        // Null content gets the fixed text, so digest() is called only when content exists.
        notificationTextView.setText(message.message.content != null ? message.message.digest() : "[不支持的消息]");
    }
}
