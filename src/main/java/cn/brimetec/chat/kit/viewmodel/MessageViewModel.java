package cn.brimetec.chat.kit.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import cn.brimetec.chat.kit.common.AppScopeViewModel;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.SendMessageCallback;

/**
 * Sends messages; each one the server has taken is posted to messageLiveData.
 */
public class MessageViewModel extends ViewModel implements AppScopeViewModel {
    private final MutableLiveData<UiMessage> messageLiveData = new MutableLiveData<>();

    public LiveData<UiMessage> messageLiveData() {
        return messageLiveData;
    }

    public void sendMessage(Conversation conversation, List<String> toUsers, MessageContent content) {
        sendMessage(conversation, toUsers, content, null);
    }

    /**
     * toUsers: in a group, only these members get it (null: all).
     */
    public void sendMessage(Conversation conversation, List<String> toUsers, MessageContent content, SendMessageCallback callback) {
        Message message = new Message();
        message.conversation = conversation;
        message.content = content;
        message.toUsers = toUsers != null ? toUsers.toArray(new String[0]) : null;
        ChatManager.Instance().sendMessage(message, new SendMessageCallback() {
            @Override
            public void onSuccess(long messageUid, long timestamp) {
                messageLiveData.setValue(new UiMessage(message));
                if (callback != null) {
                    callback.onSuccess(messageUid, timestamp);
                }
            }

            @Override
            public void onFail(int errorCode) {
                if (callback != null) {
                    callback.onFail(errorCode);
                }
            }

            @Override
            public void onPrepare(long messageId, long savedTime) {
                if (callback != null) {
                    callback.onPrepare(messageId, savedTime);
                }
            }
        });
    }
}
