/*
 * A search module tied to one conversation. Both search overloads go through
 * searchMessageByTypesAndTimes on the IM work thread, limited to content types when they are
 * given, and the messages reach found on the main thread. Rows show the sender's alias or display
 * name with the formatted server time, the message digest and the sender's avatar; a tap opens the
 * conversation at that message.
 */
package cn.brimetec.chat.kit.search.module;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.search.SearchResultAdapter;
import cn.brimetec.chat.kit.search.SearchableModule;
import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import java.util.List;
import java.util.function.Consumer;

/**
 * Searches the messages of one conversation, newest first; a row opens the conversation at its
 * message.
 */
public class ConversationMessageSearchModule extends SearchableModule<Message> {
    private final Conversation conversation;

    public ConversationMessageSearchModule(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public String category() {
        return "聊天记录";
    }

    @Override
    public void search(String keyword, Consumer<List<Message>> found) {
        // Both overloads share one path; SearchViewModel calls the three-argument form directly,
        // passing null types for a plain search.
        search(keyword, null, found);
    }

    /**
     * An empty keyword takes every message of the types.
     */
    @Override
    public void search(String keyword, List<Integer> types, Consumer<List<Message>> found) {
        // An empty keyword becomes null text, so searchType with "" can list every message of the
        // given types.
        String text = TextUtils.isEmpty(keyword) ? null : keyword;
        inBackground(() -> ChatManager.Instance().searchMessageByTypesAndTimes(conversation, text, types, 0, 0, true, 0, 0, null), found);
    }

    @Override
    public void bind(Fragment fragment, SearchResultAdapter.ResultViewHolder holder, Message item) {
        // When no user info comes back, the raw sender id is shown as the name and no portrait URL
        // is passed, which leaves the default avatar.
        UserInfo sender = ChatManager.Instance().getUserInfo(item.sender, false);
        String name = sender == null ? item.sender
            : !TextUtils.isEmpty(sender.friendAlias) ? sender.friendAlias : sender.displayName;
        // The title is the name, two spaces, then the formatted server time.
        holder.show(fragment, name + "  " + TimeUtils.getMsgFormatTime(item.serverTime), item.digest(),
            sender != null ? sender.portrait : null);
    }

    @Override
    public void onClick(Fragment fragment, Message item) {
        // The message's own conversation and id are used, so the chat opens positioned at this
        // message.
        fragment.startActivity(ConversationActivity.buildConversationIntent(fragment.getContext(), item.conversation.type,
            item.conversation.target, item.conversation.line, item.messageId));
    }
}
