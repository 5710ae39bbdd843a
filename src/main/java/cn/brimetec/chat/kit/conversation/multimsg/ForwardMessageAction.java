/*
 * Offers the forward action for a multi-message selection. On click it asks whether to forward the
 * selected messages one at a time or merged into a single chat-record message, then starts
 * ForwardSelectActivity to pick recipients. The two paths differ in the intent extra they fill: a
 * list under "messages" or one composite Message under "message". Both read the inherited
 * fragment, and the merge path also reads the inherited conversation to title the record.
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

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class ForwardMessageAction extends MultiMessageAction {

    @Override
    public void onClick(List<UiMessage> messages) {
        new MaterialDialog.Builder(fragment.getActivity())
            .items(fragment.getString(R.string.forward_one_by_one), fragment.getString(R.string.forward_merge))
            .itemsCallback((dialog, itemView, position, text) -> {
                // Positions follow the order of the items passed above: 0 is the one-by-one label
                // and 1 the merge label; any other position does nothing.
                switch (position) {
                    case 0:
                        forwardOneByOne(messages);
                        break;
                    case 1:
                        forward(messages);
                        break;
                    default:
                        break;
                }
            }).build().show();
    }

    /**
     * Keeps the selection order and sends each message as its own entry under "messages".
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

    private void forward(List<UiMessage> messages) {
        // The toast shows the merge label as feedback before the recipient picker opens.
        Toast.makeText(fragment.getActivity(), R.string.forward_merge, Toast.LENGTH_SHORT).show();

        CompositeMessageContent content = new CompositeMessageContent();
        String title = fragment.getString(R.string.forward_chat_record_title);
        // In a single chat the title is formatted with the current user's display name first and
        // the peer's second. Group chats use the fixed group title, and any other conversation
        // type keeps forward_chat_record_title.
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
            // Assigns the filtered content back onto the caller's Message object, so the selected
            // UiMessages are changed as well, not only the list being built.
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
        return R.mipmap.ic_forward;
    }

    @Override
    public String title(Context context) {
        return context.getString(R.string.message_action_forward);
    }

    @Override
    public boolean filter(Conversation conversation) {
        return false;
    }
}
