/*
 * Lists the groups the user belongs to, in tap mode or multi-pick mode chosen by the "more"
 * argument. onResume observes GroupViewModel.getMyGroups, marks each GroupInfo ticked when its id
 * is in picked, and hands the list to GroupListAdapter. Taps come back through onGroupClick. In
 * pick mode, toggle enforces unSelectId and max, keeps picked in step with the isSelect flags, and
 * reports the whole list to the select listener. picked outlives later resumes, so ticks made on
 * screen survive a reload of the groups.
 */
package cn.brimetec.chat.kit.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;

/**
 * The user's groups. With the "more" argument a click ticks the group (at most "max" when it is
 * above 0; those in "list" start ticked, those in "unSelectId" can't be ticked) and the select
 * listener hears all groups; else a click goes to the outside listener, or opens the group's
 * conversation.
 */
public class GroupListFragment extends Fragment implements OnGroupItemClickListener {
    private GroupListAdapter groupListAdapter;
    private OnGroupItemClickListener onGroupItemClickListener;
    private OnSelectListener onSelectListener;
    private TextView tipTextView;
    /**
     * Ids of the ticked groups, seeded from the "list" argument on the first resume.
     */
    private ArrayList<String> picked;

    public interface OnSelectListener {
        void onSelect(List<GroupInfo> groupInfos);
    }

    public void setSelect(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnGroupItemClickListener(OnGroupItemClickListener onGroupItemClickListener) {
        this.onGroupItemClickListener = onGroupItemClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_list_fragment, container, false);
        tipTextView = view.findViewById(R.id.tipTextView);
        tipTextView.setText(R.string.no_group);
        RecyclerView recyclerView = view.findViewById(R.id.groupRecyclerView);
        groupListAdapter = new GroupListAdapter(this);
        groupListAdapter.setMore(getArguments().getBoolean("more"));
        groupListAdapter.setOnGroupItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(groupListAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Seeded only once, so later resumes keep the user's ticks instead of resetting to the
        // arguments.
        if (picked == null) {
            List<String> selected = getArguments().getStringArrayList("list");
            picked = selected != null ? new ArrayList<>(selected) : new ArrayList<>();
        }
        // Each resume fetches a new LiveData. The isSelect flags are rewritten from picked because
        // the GroupInfo objects come freshly fetched.
        WfcUIKit.getAppScopeViewModel(GroupViewModel.class).getMyGroups().observe(getViewLifecycleOwner(), groupInfos -> {
            for (GroupInfo groupInfo : groupInfos) {
                groupInfo.isSelect = picked.contains(groupInfo.target);
            }
            tipTextView.setVisibility(groupInfos.isEmpty() ? View.VISIBLE : View.GONE);
            // Pushes the group count to GroupListActivity only while its static activity field is
            // set.
            if (GroupListActivity.activity != null) {
                GroupListActivity.activity.setGroupNum(groupInfos.size());
            }
            groupListAdapter.setGroupInfos(groupInfos);
            groupListAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onGroupClick(GroupInfo groupInfo, int position) {
        if (getArguments().getBoolean("more")) {
            toggle(groupInfo);
        } else if (onGroupItemClickListener != null) {
            onGroupItemClickListener.onGroupClick(groupInfo, position);
        } else {
            startActivity(ConversationActivity.buildConversationIntent(getActivity(), Conversation.ConversationType.Group, groupInfo.target, 0));
        }
    }

    private void toggle(GroupInfo groupInfo) {
        List<String> unSelectable = getArguments().getStringArrayList("unSelectId");
        if (unSelectable != null && unSelectable.contains(groupInfo.target)) {
            return;
        }
        // A missing "max" reads as 0, and 0 means no limit.
        int max = getArguments().getInt("max");
        // Only ticking is limited, and unticking is never blocked by max. With max 3 and 3 ticked,
        // a fourth is refused but any of the three can be unticked.
        if (!groupInfo.isSelect && max > 0) {
            int count = 0;
            // Counts the ticks in the adapter's list, not in picked, so a picked id that is not
            // among the user's groups does not count.
            for (GroupInfo info : groupListAdapter.getGroupInfos()) {
                count += info.isSelect ? 1 : 0;
            }
            if (count >= max) {
                ToastUtils.showShort("最多选择" + max + "个群");
                return;
            }
        }
        groupInfo.isSelect = !groupInfo.isSelect;
        if (groupInfo.isSelect) {
            picked.add(groupInfo.target);
        } else {
            picked.remove(groupInfo.target);
        }
        groupListAdapter.notifyDataSetChanged();
        if (onSelectListener != null) {
            // The listener gets every group, ticked or not. Callers read isSelect to tell which
            // are chosen.
            onSelectListener.onSelect(groupListAdapter.getGroupInfos());
        }
    }
}
