package cn.brimetec.chat.kit.conversation.forward;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.common.OperateResult;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.SendMessageCallback;

/**
 * Sends copies of messages to another conversation.
 */
public class ForwardViewModel extends ViewModel {

    /**
     * Sends each message's content to the conversation, one after another; the result comes once
     * all are sent (or at the first failure).
     */
    public LiveData<OperateResult<Integer>> forward(Conversation conversation, Message... messages) {
        MutableLiveData<OperateResult<Integer>> result = new MutableLiveData<>();
        send(conversation, messages, 0, result);
        return result;
    }

    private void send(Conversation conversation, Message[] messages, int index, MutableLiveData<OperateResult<Integer>> result) {
        if (index == messages.length) {
            result.setValue(new OperateResult<>(0));
            return;
        }
        Message message = new Message();
        message.conversation = conversation;
        message.content = messages[index].content;
        ChatManager.Instance().sendMessage(message, new SendMessageCallback() {
            @Override
            public void onSuccess(long messageUid, long timestamp) {
                send(conversation, messages, index + 1, result);
            }

            @Override
            public void onFail(int errorCode) {
                result.setValue(new OperateResult<>(errorCode));
            }

            @Override
            public void onPrepare(long messageId, long savedTime) {
            }
        });
    }
}
