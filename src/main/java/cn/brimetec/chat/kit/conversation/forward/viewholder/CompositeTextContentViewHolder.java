package cn.brimetec.chat.kit.conversation.forward.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;

/**
 * Row for plain text. Clicking it does nothing.
 */
public class CompositeTextContentViewHolder extends ForwardContentViewHolder {
    TextView favTextContentTextView;

    public CompositeTextContentViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        favTextContentTextView = itemView.findViewById(R.id.favTextContentTextView);
    }

    @Override
    public void bind(Context fragment, Message favoriteItem, int position) {
        super.bind(fragment, favoriteItem, position);
        // The cast assumes only text content is bound here. Other types throw ClassCastException.
        TextMessageContent content = ((TextMessageContent) favoriteItem.content);
        favTextContentTextView.setText(content.getContent());
    }

    @Override
    protected void onClick() {

    }

}
