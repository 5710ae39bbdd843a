package cn.brimetec.chat.kit.conversation.multimsg;

import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.model.Conversation;

import java.util.List;

/**
 * A button of the conversation screen's multi-select bar: it acts on the checked messages. The
 * screen leaves multi-select before onClick.
 */
public abstract class MultiMessageAction {
    protected Fragment fragment;
    protected Conversation conversation;

    public void onBind(Fragment fragment, Conversation conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
    }

    public abstract void onClick(List<UiMessage> messages);

    public abstract int iconResId();

    public abstract String title(Context context);

    /**
     * true hides the action in this conversation.
     */
    public abstract boolean filter(Conversation conversation);
}
