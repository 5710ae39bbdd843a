/*
 * Feeds a RecyclerView one flat list laid out as header rows, then user rows, then footer rows.
 * getItemViewType turns a position into a view type, and onCreateViewHolder and onBindViewHolder
 * turn that type back into the matching header or footer entry or user. Header and footer holders
 * are built by reflection from registered classes. User holders come from onCreateUserViewHolder
 * and onBindUserViewHolder, which subclasses override as a pair. Each click goes to whichever of
 * the three listeners is set at the moment of the click.
 */
package cn.brimetec.chat.kit.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.model.FooterValue;
import cn.brimetec.chat.kit.contact.model.HeaderValue;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.viewholder.UserViewHolder;
import cn.brimetec.chat.kit.contact.viewholder.footer.FooterViewHolder;
import cn.brimetec.chat.kit.contact.viewholder.header.HeaderViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A user list: header rows, then the users (contact_item_contact rows), then footer rows. Header and
 * footer holders are made from the classes registered with add*ViewHolder.
 */
public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Zero is kept for users so that positive view types can carry header indexes and negative
     * ones footer indexes.
     */
    private static final int TYPE_USER = 0;
    protected final Fragment fragment;
    /**
     * setUsers keeps the caller's list object itself rather than a copy, so later outside changes
     * to it need a notify call on this adapter.
     */
    public List<UIUserInfo> users = new ArrayList<>();
    /**
     * Entries are only ever appended, so each index, and the view type derived from it, stays
     * fixed.
     */
    private final List<Row<HeaderValue>> headers = new ArrayList<>();
    private final List<Row<FooterValue>> footers = new ArrayList<>();
    protected OnUserClickListener onUserClickListener;
    private OnHeaderClickListener onHeaderClickListener;
    private OnFooterClickListener onFooterClickListener;

    /**
     * One registered header or footer: the holder class to instantiate, the layout to inflate for
     * it and the value bound to it.
     */
    private static class Row<V> {
        final Class<?> type;
        final int layoutResId;
        final V value;

        Row(Class<?> type, int layoutResId, V value) {
            this.type = type;
            this.layoutResId = layoutResId;
            this.value = value;
        }
    }

    public UserListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public List<UIUserInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UIUserInfo> users) {
        // A null list becomes an empty one, so getItemCount, remove and binding need no null
        // checks.
        this.users = users != null ? users : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void remove(UIUserInfo user) {
        // The adapter position is the list index shifted past the headers. With 2 headers, the
        // user at index 1 is removed at position 3. A user not in the list changes nothing.
        int index = users.indexOf(user);
        if (index >= 0) {
            users.remove(index);
            notifyItemRemoved(headerCount() + index);
        }
    }

    public int headerCount() {
        return headers.size();
    }

    /**
     * The class must have a public constructor taking (Fragment, UserListAdapter, View), or
     * onCreateViewHolder throws when this row is first shown.
     */
    public void addHeaderViewHolder(Class<? extends HeaderViewHolder> type, int layoutResId, HeaderValue value) {
        headers.add(new Row<>(type, layoutResId, value));
    }

    public void addFooterViewHolder(Class<? extends FooterViewHolder> type, int layoutResId, FooterValue value) {
        footers.add(new Row<>(type, layoutResId, value));
    }

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
        this.onHeaderClickListener = onHeaderClickListener;
    }

    public void setOnFooterClickListener(OnFooterClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }

    @Override
    public int getItemCount() {
        return headers.size() + users.size() + footers.size();
    }

    /**
     * 0 for a user row; header rows are 1..n and footer rows -1..-n.
     */
    @Override
    public int getItemViewType(int position) {
        // Worked example with 2 headers, 3 users and 1 footer. Positions 0 and 1 give types 1 and
        // 2. Positions 2 to 4 become -3 to -1, which is negative, so they give 0. Position 5
        // becomes 0, which gives -1.
        if (position < headers.size()) {
            return position + 1;
        }
        position -= headers.size() + users.size();
        return position < 0 ? TYPE_USER : -(position + 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_USER) {
            return onCreateUserViewHolder(parent);
        }
        // This reverses the mapping: type 2 reads headers[1] and type -1 reads footers[0]. Each
        // header and footer has its own type, so a holder is never reused for a different one.
        Row<?> row = viewType > 0 ? headers.get(viewType - 1) : footers.get(-viewType - 1);
        View view = LayoutInflater.from(parent.getContext()).inflate(row.layoutResId, parent, false);
        RecyclerView.ViewHolder holder;
        try {
            // getConstructor finds only public constructors. Any reflective failure is rethrown
            // with the class name attached.
            holder = (RecyclerView.ViewHolder) row.type
                .getConstructor(Fragment.class, UserListAdapter.class, View.class)
                .newInstance(fragment, this, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + row.type, e);
        }
        // viewType is captured when the holder is made, and its sign picks the listener. A footer
        // reports its own index: with 2 headers and 3 users, position 5 reports 0.
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (viewType > 0 && onHeaderClickListener != null) {
                onHeaderClickListener.onHeaderClick((HeaderViewHolder) holder);
            } else if (viewType < 0 && onFooterClickListener != null) {
                onFooterClickListener.onFooterClick(position - headers.size() - users.size());
            }
        });
        return holder;
    }

    /**
     * An override has to wire the row click itself, because this method is where the user click
     * listener is attached.
     */
    protected RecyclerView.ViewHolder onCreateUserViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_contact, parent, false);
        UserViewHolder holder = new UserViewHolder(fragment, this, view);
        view.setOnClickListener(v -> {
            if (onUserClickListener != null) {
                // getBindContact returns the user last bound to this holder, so a recycled row
                // reports the user it shows now.
                onUserClickListener.onUserClick(holder.getBindContact());
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, which keeps it in step with the same mapping
        // onCreateViewHolder used.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_USER) {
            // The user index is the position minus the header count; for example, position 3 with
            // 2 headers reads users[1].
            onBindUserViewHolder(holder, users.get(position - headers.size()));
        } else if (viewType > 0) {
            ((HeaderViewHolder<HeaderValue>) holder).onBind(headers.get(viewType - 1).value);
        } else {
            ((FooterViewHolder<FooterValue>) holder).onBind(footers.get(-viewType - 1).value);
        }
    }

    /**
     * The cast must match the holder that onCreateUserViewHolder creates, so the two methods are
     * overridden together.
     */
    protected void onBindUserViewHolder(RecyclerView.ViewHolder holder, UIUserInfo user) {
        ((UserViewHolder) holder).onBind(user);
    }

    public interface OnUserClickListener {
        void onUserClick(UIUserInfo userInfo);
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(HeaderViewHolder holder);
    }

    public interface OnFooterClickListener {
        void onFooterClick(int index);
    }
}
