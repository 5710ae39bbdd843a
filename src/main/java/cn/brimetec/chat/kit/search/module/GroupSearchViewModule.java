/*
 * Finds the groups the user belongs to whose name contains the keyword. getMyGroups yields the
 * group ids, their infos are filtered by name, and each hit becomes a row that opens the group
 * conversation.
 */
package cn.brimetec.chat.kit.search.module;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.search.SearchResultAdapter;
import cn.brimetec.chat.kit.search.SearchableModule;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.StringListCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Searches the groups the user is in by name; a row opens the group chat.
 */
public class GroupSearchViewModule extends SearchableModule<GroupInfo> {

    @Override
    public String category() {
        return "群组";
    }

    @Override
    public void search(String keyword, Consumer<List<GroupInfo>> found) {
        ChatManager.Instance().getMyGroups(new StringListCallback() {
            @Override
            public void onSuccess(List<String> groupIds) {
                // found receives the filtered list only after the group ids have arrived.
                inBackground(() -> {
                    List<GroupInfo> groups = new ArrayList<>();
                    for (GroupInfo group : ChatManager.Instance().getGroupInfos(groupIds, false)) {
                        // This is a plain, case-sensitive substring test. Groups without a name
                        // never match, and an empty keyword matches every named group.
                        if (group.name != null && group.name.contains(keyword)) {
                            groups.add(group);
                        }
                    }
                    return groups;
                }, found);
            }

            @Override
            public void onFail(int errorCode) {
                // A failed id query still answers with an empty list, so the caller is never left
                // waiting.
                found.accept(new ArrayList<>());
            }
        });
    }

    @Override
    public void bind(Fragment fragment, SearchResultAdapter.ResultViewHolder holder, GroupInfo item) {
        // Group rows show no description line.
        holder.show(fragment, item.name, null, item.portrait);
    }

    @Override
    public void onClick(Fragment fragment, GroupInfo item) {
        fragment.startActivity(ConversationActivity.buildConversationIntent(fragment.getContext(),
            Conversation.ConversationType.Group, item.target, 0));
    }
}
