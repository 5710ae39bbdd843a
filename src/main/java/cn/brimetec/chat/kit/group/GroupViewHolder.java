/*
 * Binds one GroupInfo into a row. The name is followed by memberCount in parentheses. The portrait
 * loads through Glide, tied to the fragment, with the default avatar as placeholder. A tick image
 * mirrors isSelect and shows only in multi-pick mode. The bound group is kept for getGroupInfo.
 */
package cn.brimetec.chat.kit.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.wildfirechat.model.GroupInfo;

import com.bumptech.glide.Glide;

/**
 * A group row (contact_item_contact): portrait, name with the member count, and a tick in
 * multi-pick lists.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder {
    private final Fragment fragment;
    private final ImageView portraitImageView;
    private final TextView nameTextView;
    private final ImageView checkbox;
    private GroupInfo groupInfo;

    public GroupViewHolder(Fragment fragment, GroupListAdapter adapter, View itemView) {
        super(itemView);
        this.fragment = fragment;
        portraitImageView = itemView.findViewById(R.id.portraitImageView);
        nameTextView = itemView.findViewById(R.id.nameTextView);
        checkbox = itemView.findViewById(R.id.checkbox);
    }

    public void onBind(GroupInfo previous, GroupInfo groupInfo, boolean more) {
        this.groupInfo = groupInfo;
        // For example, a group named "Dev" with 12 members shows "Dev(12)".
        nameTextView.setText(groupInfo.name + "(" + groupInfo.memberCount + ")");
        Glide.with(fragment).load(groupInfo.portrait).placeholder(R.mipmap.avatar_def).into(portraitImageView);
        // Visibility and image are set on every bind because recycled rows may carry a previous
        // group's tick.
        checkbox.setVisibility(more ? View.VISIBLE : View.GONE);
        checkbox.setImageResource(groupInfo.isSelect ? R.mipmap.checkbox_checked : R.mipmap.checkbox_normal_black);
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }
}
