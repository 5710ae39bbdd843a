/*
 * Hands the keyword to the app server's seat list query and passes the returned seats straight to
 * found. The filtering happens on the server, and each row opens a single chat with the seat's
 * target id.
 */
package cn.brimetec.chat.kit.search.module;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.search.SearchResultAdapter;
import cn.brimetec.chat.kit.search.SearchableModule;
import cn.brimetec.chat.kit.seats.SeatsBean;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.wildfirechat.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Searches the user's seats by name (the app server's seat list); a row opens the chat with the
 * seat.
 */
public class SeatSearchModule extends SearchableModule<SeatsBean> {

    @Override
    public String category() {
        return "坐席";
    }

    @Override
    public void search(String keyword, Consumer<List<SeatsBean>> found) {
        HttpService.Instance().getSeatList(keyword, new SimpleCallback<List<SeatsBean>>() {
            @Override
            public void onUiSuccess(List<SeatsBean> seats) {
                // A null body becomes an empty list, so found always gets a list.
                found.accept(seats != null ? seats : new ArrayList<>());
            }

            @Override
            public void onUiFailure(int code, String msg) {
                // Failures are not shown; they look the same as a search that found no seats.
                found.accept(new ArrayList<>());
            }
        });
    }

    @Override
    public void bind(Fragment fragment, SearchResultAdapter.ResultViewHolder holder, SeatsBean item) {
        // The remarks fill the description line, and no portrait is passed.
        holder.show(fragment, item.getSeatName(), item.getSeatRemarks(), null);
    }

    @Override
    public void onClick(Fragment fragment, SeatsBean item) {
        fragment.startActivity(ConversationActivity.buildConversationIntent(fragment.getContext(),
            Conversation.ConversationType.Single, item.getTargetId(), 0));
    }
}
