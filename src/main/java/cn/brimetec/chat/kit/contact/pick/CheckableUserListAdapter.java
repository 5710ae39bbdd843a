/*
 * A UserListAdapter whose user rows are CheckableUserViewHolder rows showing a tick. Tapping a row
 * passes its bound user to the user click listener, so the listener decides whether the tick
 * changes.
 */
package cn.brimetec.chat.kit.contact.pick;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.UserListAdapter;
import cn.brimetec.chat.kit.contact.pick.viewholder.CheckableUserViewHolder;

/**
 * A user list whose rows show a tick; a tap goes to the user click listener.
 */
public class CheckableUserListAdapter extends UserListAdapter {

    public CheckableUserListAdapter(Fragment fragment) {
        super(fragment);
    }

    /**
     * This override replaces the base user holder, so it must wire the row click itself as the
     * base method does.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateUserViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_contact, parent, false);
        CheckableUserViewHolder holder = new CheckableUserViewHolder(fragment, this, view);
        view.setOnClickListener(v -> {
            if (onUserClickListener != null) {
                // The user last bound to the holder is passed on, which keeps recycled rows
                // correct.
                onUserClickListener.onUserClick(holder.getBindContact());
            }
        });
        return holder;
    }
}
