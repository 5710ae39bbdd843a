/*
 * Shows the groups that the current user shares with one friend, whose id comes from the
 * "friendId" argument. When the view is created, it binds the views, attaches an adapter and asks
 * ChatManager for the ids of the common groups. The callback resolves those ids to GroupInfo
 * objects, fills the adapter and reports the count to GroupListActivity's title. An empty result
 * or a failure swaps the list for a tip. A tap goes to an external listener if one is set;
 * otherwise it opens the group's conversation.
 */
package cn.brimetec.chat.kit.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.StringListCallback;

import java.util.List;

public class FriendHaveGroupListFragment extends Fragment implements OnGroupItemClickListener {

    RecyclerView recyclerView;

    TextView tipTextView;

    LinearLayout groupsLinearLayout;

    private GroupListAdapter groupListAdapter;
    private String friendId;
    /**
     * When non-null, this receives taps in place of the default open-conversation behaviour, so it
     * must be set before the user taps.
     */
    private OnGroupItemClickListener onGroupItemClickListener;

    public void setOnGroupItemClickListener(OnGroupItemClickListener onGroupItemClickListener) {
        this.onGroupItemClickListener = onGroupItemClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_list_fragment, container, false);
        // Read before init() because getCommonGroups needs the id; GroupListActivity puts it into
        // the bundle under this key.
        friendId = getArguments().getString("friendId");
        bindViews(view);
        init();
        return view;
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.groupRecyclerView);
        tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        groupsLinearLayout = (LinearLayout) view.findViewById(R.id.groupsLinearLayout);

    }

    private void init() {
        groupListAdapter = new GroupListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(groupListAdapter);
        // The fragment is registered as the adapter's click listener, so taps reach onGroupClick
        // below.
        groupListAdapter.setOnGroupItemClickListener(this);

        ChatManager.Instance().getCommonGroups(friendId, new StringListCallback() {
            @Override
            public void onSuccess(List<String> stringList) {
                // The ids are resolved to GroupInfo objects synchronously, inside the callback,
                // before the list is updated.
                List<GroupInfo> groupInfos = ChatManager.Instance().getGroupInfos(stringList, false);
                // A null or empty result hides the list container and shows tipTextView with its
                // layout text; the title count is not updated in this case.
                if (groupInfos == null || groupInfos.isEmpty()) {
                    groupsLinearLayout.setVisibility(View.GONE);
                    tipTextView.setVisibility(View.VISIBLE);
                    return;
                }
                // The static reference is null whenever no GroupListActivity is alive, so the
                // count is only pushed when one is.
                if (GroupListActivity.activity != null) {
                    GroupListActivity.activity.setGroupNum(groupInfos.size());
                }
                groupListAdapter.setGroupInfos(groupInfos);
                groupListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int errorCode) {
                groupsLinearLayout.setVisibility(View.GONE);
                tipTextView.setVisibility(View.VISIBLE);
                tipTextView.setText("error: " + errorCode);
            }
        });
    }

    @Override
    public void onGroupClick(GroupInfo groupInfo, int idx) {
        if (onGroupItemClickListener != null) {
            onGroupItemClickListener.onGroupClick(groupInfo, idx);
        } else {
            Intent intent = new Intent(getActivity(), ConversationActivity.class);
            Conversation conversation = new Conversation(Conversation.ConversationType.Group, groupInfo.target);
            intent.putExtra("conversation", conversation);
            startActivity(intent);
            getActivity().finish();
        }
    }
}
