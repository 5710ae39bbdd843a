package cn.brimetec.chat.kit.conversation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.brimetec.chat.kit.common.AppScopeViewModel;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.AgreeCleanMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;
import cn.wildfirechat.remote.OnReceiveMessageListener;

/**
 * A conversation's history: loading it, clearing it. A cleared conversation is posted to
 * clearMessageLiveData. When the other side agrees to a clean-screen request (AgreeClean from
 * them), this side's history of the conversation is cleared too.
 */
public class ConversationViewModel extends ViewModel implements AppScopeViewModel, OnReceiveMessageListener {
    /**
     * How many of the latest messages a conversation shows.
     */
    private static final int HISTORY_COUNT = 100;
    private final MutableLiveData<Conversation> clearMessageLiveData = new MutableLiveData<>();

    public ConversationViewModel() {
        ChatManager.Instance().addOnReceiveMessageListener(this);
    }

    @Override
    protected void onCleared() {
        ChatManager.Instance().removeOnReceiveMessageListener(this);
    }

    @Override
    public void onReceiveMessage(List<Message> messages, boolean hasMore) {
        for (Message message : messages) {
            if (message.content instanceof AgreeCleanMessageContent
                && !ChatManager.Instance().getUserId().equals(((AgreeCleanMessageContent) message.content).getOperatorId())) {
                clearRemoteConversationMessage(message.conversation);
            }
        }
    }

    public LiveData<Conversation> clearMessageLiveData() {
        return clearMessageLiveData;
    }

    /**
     * The latest messages of the conversation, oldest first.
     */
    public LiveData<List<UiMessage>> getMessages(Conversation conversation) {
        MutableLiveData<List<UiMessage>> result = new MutableLiveData<>();
        ChatManager.Instance().getWorkHandler().post(() -> {
            List<Message> messages = ChatManager.Instance()
                .searchMessageByTypesAndTimes(conversation, null, null, 0, 0, true, HISTORY_COUNT, 0, null);
            Collections.reverse(messages);
            List<UiMessage> uiMessages = new ArrayList<>();
            for (Message message : messages) {
                uiMessages.add(new UiMessage(message));
            }
            result.postValue(uiMessages);
        });
        return result;
    }

    /**
     * Deletes the signed-in user's history of the conversation; this stand-in keeps it only on
     * the server, so it is the remote clear.
     */
    public void clearConversationMessage(Conversation conversation) {
        clearRemoteConversationMessage(conversation);
    }

    /**
     * Deletes the signed-in user's history of the conversation on the server.
     */
    public void clearRemoteConversationMessage(Conversation conversation) {
        ChatManager.Instance().clearRemoteConversationMessage(conversation, new GeneralCallback() {
            @Override
            public void onSuccess() {
                clearMessageLiveData.setValue(conversation);
            }

            @Override
            public void onFail(int errorCode) {
                ToastUtils.showShort("清除消息失败");
            }
        });
    }
}
