/*
 * Registers a receive-message listener with ChatManager on construction and removes it in
 * onCleared, so each batch of incoming messages reloads the list. A reload asks ChatManager for
 * the single, group and channel conversations. On ChatManager's work handler it then sums the
 * unread counts and looks up each target's user, group or channel info. It posts the list and the
 * total to the two LiveData, then requests credit info for the single chats' users. Failures are
 * ignored, leaving the values last posted.
 */
package cn.brimetec.chat.kit.conversationlist;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.utils.UserCreditInfoSingle;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GetConversationListCallback;
import cn.wildfirechat.remote.OnReceiveMessageListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The conversation list of the main screen and its total unread count, reloaded on request and
 * when messages arrive.
 */
public class ConversationListViewModel extends ViewModel {
    /**
     * Updated from the work handler thread, hence postValue and never setValue.
     */
    private final MutableLiveData<List<ConversationInfo>> conversationListLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> unreadCountLiveData = new MutableLiveData<>();
    /**
     * Kept in a field so onCleared removes the same instance; the reload ignores the received
     * messages and the hasMore flag.
     */
    private final OnReceiveMessageListener receiveMessageListener = (messages, hasMore) -> reloadConversationList();

    public ConversationListViewModel() {
        ChatManager.Instance().addOnReceiveMessageListener(receiveMessageListener);
    }

    public LiveData<List<ConversationInfo>> conversationListLiveData() {
        return conversationListLiveData;
    }

    public LiveData<Integer> unreadCountLiveData() {
        return unreadCountLiveData;
    }

    /**
     * Fetches the conversations (newest first); the single chats' profiles, the groups and the
     * channels are fetched before the list is handed on, so the rows can show names, and the
     * single chats' credit info is brought up to date.
     */
    public void reloadConversationList() {
        ChatManager chatManager = ChatManager.Instance();
        List<Conversation.ConversationType> types = Arrays.asList(Conversation.ConversationType.Single,
            Conversation.ConversationType.Group, Conversation.ConversationType.Channel);
        // The list with the single value 0 is passed as given as the second filter, next to the
        // three conversation types.
        chatManager.getConversationListAsync(types, Collections.singletonList(0), new GetConversationListCallback() {
            @Override
            public void onSuccess(List<ConversationInfo> conversationInfos) {
                // The loop moves onto ChatManager's work handler, so the info lookups do not run
                // on the callback's thread.
                chatManager.getWorkHandler().post(() -> {
                    List<String> userIds = new ArrayList<>();
                    int unread = 0;
                    for (ConversationInfo info : conversationInfos) {
                        // For example, three conversations with 2, 0 and 5 unread post a total of
                        // 7.
                        unread += info.unreadCount.unread;
                        if (info.conversation.type == Conversation.ConversationType.Single) {
                            // The returned profile is discarded here; only the call itself matters
                            // for the rows that read it later.
                            chatManager.getUserInfo(info.conversation.target, false);
                            userIds.add(info.conversation.target);
                        } else if (info.conversation.type == Conversation.ConversationType.Group) {
                            chatManager.getGroupInfo(info.conversation.target, false);
                        } else {
                            chatManager.getChannelInfo(info.conversation.target, false);
                        }
                    }
                    conversationListLiveData.postValue(conversationInfos);
                    unreadCountLiveData.postValue(unread);
                    // Skipped when there is no single chat, so updateList never receives an empty
                    // list.
                    if (!userIds.isEmpty()) {
                        UserCreditInfoSingle.getInstance().updateList(userIds);
                    }
                });
            }

            @Override
            public void onFail(int errorCode) {
            }
        });
    }

    @Override
    protected void onCleared() {
        // Without this removal, the ChatManager singleton would keep calling
        // reloadConversationList on a cleared ViewModel.
        ChatManager.Instance().removeOnReceiveMessageListener(receiveMessageListener);
    }
}
