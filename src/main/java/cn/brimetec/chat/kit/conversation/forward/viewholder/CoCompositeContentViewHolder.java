/*
 * Renders a CompositeMessageContent inside the forwarded-message list. The base class fills the
 * sender header, and then this holder shows the content's title and digest. onClick opens
 * CompositeMessageContentActivity with that content.
 */
package cn.brimetec.chat.kit.conversation.forward.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.message.CompositeMessageContentActivity;
import cn.wildfirechat.message.CompositeMessageContent;
import cn.wildfirechat.message.Message;

public class CoCompositeContentViewHolder extends ForwardContentViewHolder {
    TextView titleTextView;
    TextView contentTextView;

    public CoCompositeContentViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        titleTextView = itemView.findViewById(R.id.titleTextView);
        contentTextView = itemView.findViewById(R.id.contentTextView);
    }

    @Override
    public void bind(Context fragment, Message favoriteItem, int position) {
        super.bind(fragment, favoriteItem, position);
        // bind only works for items whose content is a CompositeMessageContent; any other content
        // type fails this cast with a ClassCastException.
        CompositeMessageContent compositeMessageContent = (CompositeMessageContent) favoriteItem.content;
        titleTextView.setText(compositeMessageContent.getTitle());
        contentTextView.setText(compositeMessageContent.compositeDigest());
    }

    @Override
    protected void onClick() {
        Intent intent = new Intent(fragment, CompositeMessageContentActivity.class);
        // Only the content is passed, not the surrounding Message, under the "message" key;
        // fragment and favoriteItem come from the last bind, so bind must have run before onClick.
        intent.putExtra("message", favoriteItem.content);
        fragment.startActivity(intent);
    }
}
