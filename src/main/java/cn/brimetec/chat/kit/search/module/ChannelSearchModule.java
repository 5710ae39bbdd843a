/*
 * A search module for channels. search asks the IM server's channel search and always answers
 * found, with an empty list when the reply is null or the call fails, so SearchViewModel's count
 * of pending modules still reaches zero. Rows show the channel's name, description and portrait,
 * and a tap opens the channel's conversation.
 */
package cn.brimetec.chat.kit.search.module;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.search.SearchResultAdapter;
import cn.brimetec.chat.kit.search.SearchableModule;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.SearchChannelCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Searches the channels by name or id (the IM server's channel search); a row opens the channel.
 */
public class ChannelSearchModule extends SearchableModule<ChannelInfo> {

    @Override
    public String category() {
        // The header text of this module's section of results, meaning "Channels".
        return "频道";
    }

    @Override
    public void search(String keyword, Consumer<List<ChannelInfo>> found) {
        ChatManager.Instance().searchChannel(keyword, new SearchChannelCallback() {
            @Override
            public void onSuccess(List<ChannelInfo> channels) {
                // A null list is turned into an empty one so that consumers can call isEmpty
                // without a null check.
                found.accept(channels != null ? channels : new ArrayList<>());
            }

            @Override
            public void onFail(int errorCode) {
                // The error code is dropped, so a failed search looks the same as one that found
                // nothing.
                found.accept(new ArrayList<>());
            }
        });
    }

    @Override
    public void bind(Fragment fragment, SearchResultAdapter.ResultViewHolder holder, ChannelInfo item) {
        holder.show(fragment, item.name, item.desc, item.portrait);
    }

    @Override
    public void onClick(Fragment fragment, ChannelInfo item) {
        // Opens a Channel conversation that has the channel id as its target.
        fragment.startActivity(ConversationActivity.buildConversationIntent(fragment.getContext(),
            Conversation.ConversationType.Channel, item.channelId, 0));
    }
}
