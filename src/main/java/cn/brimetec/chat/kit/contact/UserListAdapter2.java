/*
 * Reuses the header, user and footer layout of UserListAdapter but builds the user rows as
 * UserViewHolder2. Each of these holders gets the manager level and the "more" listener when it is
 * created. The row click still goes to the inherited user click listener.
 */
package cn.brimetec.chat.kit.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.viewholder.UserViewHolder2;

/**
 * The member list of a group or channel: user rows are UserViewHolder2 rows, which show the role
 * and, by the viewer's manager level, a "more" button.
 */
public class UserListAdapter2 extends UserListAdapter {
    /**
     * This value is passed to each holder only when it is created, so holders made before a later
     * setManager call keep the old level.
     */
    private int manager;
    private OnMoreClickListener onMoreClickListener;

    public UserListAdapter2(Fragment fragment) {
        super(fragment);
    }

    public void setManager(int manager) {
        this.manager = manager;
    }

    /**
     * This listener is also handed over when each holder is created, so it should be set before
     * rows appear.
     */
    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateUserViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_contact, parent, false);
        // The holder gets the manager value current at this moment.
        UserViewHolder2 holder = new UserViewHolder2(fragment, this, view, manager);
        holder.setOnMoreClickListener(onMoreClickListener);
        view.setOnClickListener(v -> {
            if (onUserClickListener != null) {
                onUserClickListener.onUserClick(holder.getBindContact());
            }
        });
        return holder;
    }

    @Override
    protected void onBindUserViewHolder(RecyclerView.ViewHolder holder, UIUserInfo user) {
        ((UserViewHolder2) holder).onBind(user);
    }

    public interface OnMoreClickListener {
        void onClick(int position, UIUserInfo userInfo, View view);
    }
}
