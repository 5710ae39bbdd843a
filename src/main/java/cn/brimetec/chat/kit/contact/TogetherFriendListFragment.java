/*
 * Shows the contacts whose uid appears in a given id list, using the app-scoped ContactViewModel's
 * current contact list. Tapping a contact opens a single chat. The filter reads the LiveData value
 * once in afterViews and is not observed, so contacts loaded later do not appear.
 */
package cn.brimetec.chat.kit.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class TogetherFriendListFragment extends BaseUserListFragment {

    private ContactViewModel contactViewModel;
    private List<String> list;

    public static TogetherFriendListFragment newInstance(List<String> list) {
        Bundle args = new Bundle();
        // The cast matches putStringArrayList, which takes an ArrayList.
        args.putStringArrayList("list", (ArrayList<String>) list);
        TogetherFriendListFragment fragment = new TogetherFriendListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public TogetherFriendListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showQuickIndexBar(false);

        if (getArguments() != null) {
            // Without arguments list stays null, and afterViews then leaves the adapter unfilled.
            list = getArguments().getStringArrayList("list");
        }

        contactViewModel = WfcUIKit.getAppScopeViewModel(ContactViewModel.class);
    }

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);
        showContent();

        if (list != null && !list.isEmpty()) {
            // getValue is a snapshot and is null if contacts have not loaded, in which case
            // nothing is shown.
            List<UIUserInfo> users = contactViewModel.contactListLiveData().getValue();
            if (users != null) {
                List<UIUserInfo> updateList = new ArrayList<>();
                for (UIUserInfo info : users) {
                    // Matching users keep their contact-list order; ids with no contact are
                    // silently dropped.
                    if (list.contains(info.getUserInfo().uid)){
                        updateList.add(info);
                    }
                }
                userListAdapter.setUsers(updateList);
                userListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initFooterViewHolders() {

    }

    @Override
    public UserListAdapter onCreateUserListAdapter() {
        return new UserListAdapter(this);
    }

    @Override
    public void onUserClick(UIUserInfo user) {
        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Single, user.getUserInfo().uid, 0));
        startActivity(intent);
    }

    @Override
    public void onFooterClick(int viewType) {

    }

}
