/*
 * A search module for the user's friends. On the IM work thread it loads the friend id list,
 * fetches their UserInfo and keeps each user whose alias, display name or account name contains
 * the keyword; inBackground then hands the list to found on the main thread. Rows show the alias
 * when it is set, otherwise the display name, with the other identifier as the description, and a
 * tap opens the one-to-one chat.
 */
package cn.brimetec.chat.kit.search.module;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.search.SearchResultAdapter;
import cn.brimetec.chat.kit.search.SearchableModule;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Searches the user's friends by remark, nickname and account id; a row opens the chat.
 */
public class ContactSearchModule extends SearchableModule<UserInfo> {

    @Override
    public String category() {
        return "联系人";
    }

    @Override
    public void search(String keyword, Consumer<List<UserInfo>> found) {
        inBackground(() -> {
            List<UserInfo> friends = new ArrayList<>();
            List<String> ids = ChatManager.Instance().getMyFriendList(false);
            if (ids != null) {
                for (UserInfo user : ChatManager.Instance().getUserInfos(ids, null)) {
                    // A case-sensitive substring match; a user who matches several fields is still
                    // added only once, because the conditions are joined with ||.
                    if (contains(user.friendAlias, keyword) || contains(user.displayName, keyword) || contains(user.name, keyword)) {
                        friends.add(user);
                    }
                }
            }
            return friends;
        }, found);
    }

    @Override
    public void bind(Fragment fragment, SearchResultAdapter.ResultViewHolder holder, UserInfo item) {
        // For example, alias "Sam", display name "Samuel" and name "sam01" give the title "Sam"
        // with "昵称: Samuel" (nickname); with no alias the title is "Samuel" with "账号: sam01"
        // (account).
        boolean hasAlias = !TextUtils.isEmpty(item.friendAlias);
        holder.show(fragment, hasAlias ? item.friendAlias : item.displayName,
            hasAlias ? "昵称: " + item.displayName : "账号: " + item.name, item.portrait);
    }

    @Override
    public void onClick(Fragment fragment, UserInfo item) {
        fragment.startActivity(ConversationActivity.buildConversationIntent(fragment.getContext(),
            Conversation.ConversationType.Single, item.uid, 0));
    }

    /**
     * A null field never matches.
     */
    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }
}
