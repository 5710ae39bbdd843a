/*
 * Supplies a cancel entry for the multi-message selection menu, with a cancel icon and a literal
 * label. Its filter returns false for every conversation, and its click handler does nothing. It
 * also holds two private helpers that pack the given messages for ForwardSelectActivity. One puts
 * them as a list under the "messages" extra; the other merges them into one composite message
 * under "message", using the inherited fragment and conversation.
 */
package cn.brimetec.chat.kit.conversation.multimsg;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.forward.ForwardSelectActivity;
import cn.brimetec.chat.kit.conversation.forward.ForwardViewModel;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.CompositeMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import java.util.ArrayList;
import java.util.List;

public class CannelMessageAction extends MultiMessageAction {

    /**
     * Copies the Message out of each UiMessage in the given order and starts ForwardSelectActivity
     * with the whole list under "messages", so each one travels as a separate message.
     */
    private void forwardOneByOne(List<UiMessage> messages) {
        ArrayList<Message> arrayList = new ArrayList<>();
        for (UiMessage message : messages) {
            arrayList.add(message.message);
        }

        Intent intent = new Intent(fragment.getContext(), ForwardSelectActivity.class);
        intent.putExtra("messages", arrayList);
        fragment.startActivity(intent);
    }

    /**
     * Builds one composite message and passes it under the "message" extra. Its title depends on
     * the conversation type: both display names for a single chat, the group title for a group,
     * otherwise the generic record title. Its body is the filtered messages.
     */
    private void forward(List<UiMessage> messages) {
        Toast.makeText(fragment.getActivity(), R.string.forward_merge, Toast.LENGTH_SHORT).show();

        CompositeMessageContent content = new CompositeMessageContent();
        String title = fragment.getString(R.string.forward_chat_record_title);
        if (conversation.type == Conversation.ConversationType.Single) {
            UserInfo sender = ChatManager.Instance().getUserInfo(ChatManager.Instance().getUserId(), false);
            UserInfo target = ChatManager.Instance().getUserInfo(conversation.target, false);
            title = fragment.getString(R.string.forward_chat_with, sender.displayName, target.displayName);
        } else if (conversation.type == Conversation.ConversationType.Group) {
            title = fragment.getString(R.string.forward_group_chat);
        }
        content.setTitle(title);
        ForwardViewModel forwardViewModel = new ViewModelProvider(fragment).get(ForwardViewModel.class);
        List<Message> displayMsgs = new ArrayList<>();
        for (UiMessage msg : messages) {
            Message message = msg.message;
            // This assigns into the Message held by the UiMessage, so the caller's UiMessage
            // objects end up carrying the filtered content too.
            message.content = forwardViewModel.filterMessageContent(message);
            displayMsgs.add(message);
        }
        content.setMessages(displayMsgs);
        Message message = new Message();
        message.content = content;

        Intent intent = new Intent(fragment.getContext(), ForwardSelectActivity.class);
        intent.putExtra("message", message);
        fragment.startActivity(intent);
    }

    @Override
    public int iconResId() {
        return R.mipmap.chat_ic_cancel;
    }

    @Override
    public String title(Context context) {
        // Returns the literal label directly; the context argument is not used.
        return "取消";
    }

    @Override
    public boolean filter(Conversation conversation) {
        return false;
    }

    @Override
    public void onClick(List<UiMessage> messages) {

    }
}
