package cn.brimetec.chat.kit.conversation.forward;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.common.OperateResult;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.SendMessageCallback;
import cn.wildfirechat.model.Conversation;

/**
 * Sends copies of messages to another conversation.
 */
public class ForwardViewModel extends ViewModel {

    /**
     * Sends each message's content, in order, to the conversation as new messages of the
     * signed-in user. The result comes once all are sent: 0, or the error code of the first that
     * failed.
     */
    public LiveData<OperateResult<Integer>> forward(Conversation targetConversation, Message... messages) {
        MutableLiveData<OperateResult<Integer>> result = new MutableLiveData<>();
        int[] left = {messages.length};
        int[] error = {0};
        for (Message message : messages) {
            Message copy = new Message();
            copy.conversation = targetConversation;
            copy.content = filterMessageContent(message);
            ChatManager.Instance().sendMessage(copy, new SendMessageCallback() {
                @Override
                public void onSuccess(long messageUid, long timestamp) {
                    done(0);
                }

                @Override
                public void onFail(int errorCode) {
                    done(errorCode);
                }

                @Override
                public void onPrepare(long messageId, long savedTime) {
                }

                private void done(int code) {
                    if (error[0] == 0) {
                        error[0] = code;
                    }
                    if (--left[0] == 0) {
                        result.setValue(new OperateResult<>(error[0]));
                    }
                }
            });
        }
        return result;
    }

    /**
     * The content that goes on when the message is forwarded: the message's own.
     */
    public MessageContent filterMessageContent(Message message) {
        return message.content;
    }
}
