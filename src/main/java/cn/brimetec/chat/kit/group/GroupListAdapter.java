/*
 * Turns a list of GroupInfo into RecyclerView rows built from the contact item layout, with each
 * row drawn by a GroupViewHolder. The holder gets the row's group, the group before it and the
 * shared "more" flag. The list and flag are kept by reference and set from outside. Neither setter
 * notifies the adapter, so callers must refresh it after changing them. Row taps go to an optional
 * OnGroupItemClickListener.
 */
package cn.brimetec.chat.kit.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.wildfirechat.model.GroupInfo;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupViewHolder> {
    private Fragment fragment;
    private List<GroupInfo> groupInfos;
    private OnGroupItemClickListener onGroupItemClickListener;
    private boolean more;

    public void setMore(boolean more) {
        this.more = more;
    }

    public GroupListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setGroupInfos(List<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    public List<GroupInfo> getGroupInfos() {
        return groupInfos;
    }

    public void setOnGroupItemClickListener(OnGroupItemClickListener onGroupItemClickListener) {
        this.onGroupItemClickListener = onGroupItemClickListener;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_contact, parent, false);
        return new GroupViewHolder(fragment, this, itemView);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        // The first row has no earlier entry, so null is passed as the previous group; row 3, for
        // example, gets entries 2 and 3.
        if (position == 0) {
            holder.onBind(null, groupInfos.get(position), more);
        } else {
            holder.onBind(groupInfos.get(position - 1), groupInfos.get(position),more);
        }

        // The listener is looked up at click time, so one set after binding still gets clicks;
        // position is the value captured when the row was bound.
        holder.itemView.setOnClickListener(v -> {
            if (onGroupItemClickListener != null) {
                onGroupItemClickListener.onGroupClick(holder.getGroupInfo(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no binding, and no groupInfos.get call, happens before
        // setGroupInfos is called.
        return groupInfos == null ? 0 : groupInfos.size();
    }
}
