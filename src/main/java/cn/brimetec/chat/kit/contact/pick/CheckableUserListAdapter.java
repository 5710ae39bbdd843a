package cn.brimetec.chat.kit.contact.pick;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.UserListAdapter;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.pick.viewholder.CheckableUserViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A user list whose rows are ticked and unticked by a tap (rows that are not checkable stay as
 * they are).
 */
public class CheckableUserListAdapter extends UserListAdapter {

    public CheckableUserListAdapter(Fragment fragment) {
        super(fragment);
    }

    public List<UIUserInfo> getCheckedUsers() {
        List<UIUserInfo> checked = new ArrayList<>();
        for (UIUserInfo user : users) {
            if (user.isChecked()) {
                checked.add(user);
            }
        }
        return checked;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateUserViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_contact, parent, false);
        CheckableUserViewHolder holder = new CheckableUserViewHolder(fragment, this, view);
        view.setOnClickListener(v -> {
            UIUserInfo user = holder.getBindContact();
            if (user.isCheckable()) {
                user.setChecked(!user.isChecked());
                holder.setChecked(user.isChecked());
            }
        });
        return holder;
    }
}
