package cn.brimetec.chat.kit.conversation.forward.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;
import cn.wildfirechat.message.Message;

/**
 * Shows a fixed string resource instead of any content. Clicks fall through to the base no-op.
 */
public class CompositeUnknownContentViewHolder extends ForwardContentViewHolder {

    TextView textView;

    public CompositeUnknownContentViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        textView = itemView.findViewById(R.id.favUnkownContentTextView);
    }

    @Override
    public void bind(Context fragment, Message favoriteItem, int position) {
        super.bind(fragment, favoriteItem, position);
        textView.setText(fragment.getString(R.string.version_not_supported));
    }

}
