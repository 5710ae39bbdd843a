/*
 * Groups the messages the IM SDK finds for a keyword into one result per conversation, then shows
 * and opens those results for the search screen. search builds one Found per conversation, fills
 * its name and portrait once through nameAndPortrait, and appends each matching message to it.
 * bind and onClick then branch on how many messages a Found holds. nameAndPortrait is static, so
 * it works for any conversation outside a search as well.
 */
package cn.brimetec.chat.kit.search.module;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.search.SearchResultAdapter;
import cn.brimetec.chat.kit.search.SearchUserMsgActivity;
import cn.brimetec.chat.kit.search.SearchableModule;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Searches the messages of all the user's conversations: one row per conversation with matches.
 * A row with one match opens the conversation at it, with more the search in that conversation.
 */
public class ConversationSearchModule extends SearchableModule<ConversationSearchModule.Found> {

    /**
     * One result row holds the conversation, the keyword that found it and its matching messages
     * in the order the SDK returned them. The keyword is passed on when the row opens the search
     * inside that conversation.
     */
    public static class Found {
        final Conversation conversation;
        final String keyword;
        final List<Message> messages = new ArrayList<>();
        /**
         * search sets name and portrait right after construction; the constructor never does.
         */
        String name;
        String portrait;

        Found(Conversation conversation, String keyword) {
            this.conversation = conversation;
            this.keyword = keyword;
        }
    }

    @Override
    public String category() {
        return "聊天记录";
    }

    @Override
    public void search(String keyword, Consumer<List<Found>> found) {
        inBackground(() -> {
            // A LinkedHashMap keeps the conversations in the order of their first matching
            // message. Its grouping relies on Conversation's equals and hashCode.
            Map<Conversation, Found> byConversation = new LinkedHashMap<>();
            for (Message message : ChatManager.Instance().searchMessageByTypesAndTimes(null, keyword, null, 0, 0, true, 0, 0, null)) {
                Found f = byConversation.get(message.conversation);
                // Only the first message of a conversation creates its Found, so the name lookup
                // runs once per conversation, not once per message. For example, messages A1, B1,
                // A2 give two rows: A holding A1 and A2, then B holding B1.
                if (f == null) {
                    f = new Found(message.conversation, keyword);
                    String[] nameAndPortrait = nameAndPortrait(message.conversation);
                    f.name = nameAndPortrait[0];
                    f.portrait = nameAndPortrait[1];
                    byConversation.put(message.conversation, f);
                }
                f.messages.add(message);
            }
            return new ArrayList<>(byConversation.values());
        }, found);
    }

    @Override
    public void bind(Fragment fragment, SearchResultAdapter.ResultViewHolder holder, Found item) {
        // One match shows that message's digest, and two or more show the count. For example,
        // three matches give "3条相关聊天记录".
        String desc = item.messages.size() == 1 ? item.messages.get(0).digest() : item.messages.size() + "条相关聊天记录";
        holder.show(fragment, item.name, desc, item.portrait);
    }

    @Override
    public void onClick(Fragment fragment, Found item) {
        Intent intent;
        // A single match opens the conversation positioned at that message's id. Otherwise the
        // keyword search reopens, limited to this conversation.
        if (item.messages.size() == 1) {
            intent = ConversationActivity.buildConversationIntent(fragment.getContext(), item.conversation.type,
                item.conversation.target, item.conversation.line, item.messages.get(0).messageId);
        } else {
            intent = new Intent(fragment.getContext(), SearchUserMsgActivity.class);
            intent.putExtra("conversation", item.conversation);
            intent.putExtra("keyword", item.keyword);
        }
        fragment.startActivity(intent);
    }

    /**
     * The name and avatar of the conversation's user, group or channel (waiting for the IM
     * server when they are not cached); the target id when it can't be had.
     */
    public static String[] nameAndPortrait(Conversation conversation) {
        String name = null;
        String portrait = null;
        if (conversation.type == Conversation.ConversationType.Group) {
            GroupInfo groupInfo = ChatManager.Instance().getGroupInfo(conversation.target, false);
            if (groupInfo != null) {
                name = groupInfo.name;
                portrait = groupInfo.portrait;
            }
        } else if (conversation.type == Conversation.ConversationType.Channel) {
            ChannelInfo channelInfo = ChatManager.Instance().getChannelInfo(conversation.target, false);
            if (channelInfo != null) {
                name = channelInfo.name;
                portrait = channelInfo.portrait;
            }
        } else {
            // Any conversation type other than Group or Channel is looked up as a user, and a
            // non-empty friend alias wins over the display name.
            UserInfo userInfo = ChatManager.Instance().getUserInfo(conversation.target, false);
            if (userInfo != null) {
                name = !TextUtils.isEmpty(userInfo.friendAlias) ? userInfo.friendAlias : userInfo.displayName;
                portrait = userInfo.portrait;
            }
        }
        // The target id stands in for a missing name, for example a user who is not in the cache;
        // the portrait may stay null.
        return new String[]{name != null ? name : conversation.target, portrait};
    }
}
