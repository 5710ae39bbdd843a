/*
 * afterViews gets the adapter from onCreateUserListAdapter and routes user, header and footer taps
 * to this fragment's empty handlers, which subclasses override. It then lets subclasses add header
 * and footer rows, and only after that attaches the adapter. Header rows come before the users, so
 * a letter jump adds headerCount() to a user's index. showQuickIndexBar may be called before or
 * after the views exist, because the stored flag is applied again in afterViews.
 */
package cn.brimetec.chat.kit.contact;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.model.FooterValue;
import cn.brimetec.chat.kit.contact.viewholder.footer.FooterViewHolder;
import cn.brimetec.chat.kit.contact.viewholder.header.HeaderViewHolder;
import cn.brimetec.chat.kit.widget.ProgressFragment;
import cn.brimetec.chat.kit.widget.QuickIndexBar;

import java.util.List;

/**
 * A contact list (contact_contacts_fragment): header rows, the users with their index letters, footer
 * rows, and the letter bar on the right that scrolls to a letter. Subclasses give the adapter, the
 * header and footer rows and what a tap does.
 */
public abstract class BaseUserListFragment extends ProgressFragment
        implements QuickIndexBar.OnLetterUpdateListener,
        UserListAdapter.OnUserClickListener,
        UserListAdapter.OnHeaderClickListener,
        UserListAdapter.OnFooterClickListener {

    RecyclerView usersRecyclerView;
    QuickIndexBar quickIndexBar;
    TextView indexLetterTextView;
    private LinearLayoutManager linearLayoutManager;
    protected UserListAdapter userListAdapter;
    private boolean showQuickIndexBar;

    @Override
    protected int contentLayout() {
        return R.layout.contact_contacts_fragment;
    }

    @Override
    protected void afterViews(View view) {
        usersRecyclerView = view.findViewById(R.id.usersRecyclerView);
        quickIndexBar = view.findViewById(R.id.quickIndexBar);
        indexLetterTextView = view.findViewById(R.id.indexLetterTextView);
        userListAdapter = onCreateUserListAdapter();
        userListAdapter.setOnUserClickListener(this);
        userListAdapter.setOnHeaderClickListener(this);
        userListAdapter.setOnFooterClickListener(this);
        // These hooks run after userListAdapter is made and its listeners are set, so
        // addFooterViewHolder can reach the adapter from them.
        initHeaderViewHolders();
        initFooterViewHolders();
        usersRecyclerView.setAdapter(userListAdapter);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        usersRecyclerView.setLayoutManager(linearLayoutManager);
        // Applies a flag that may have been set before the views existed, and registers this
        // fragment as the bar's listener.
        showQuickIndexBar(showQuickIndexBar);
    }

    public UserListAdapter onCreateUserListAdapter() {
        return new UserListAdapter(this);
    }

    public void initHeaderViewHolders() {
    }

    public void initFooterViewHolders() {
    }

    /**
     * Works only from initFooterViewHolders onward, since userListAdapter is created in
     * afterViews.
     */
    protected void addFooterViewHolder(Class<? extends FooterViewHolder> type, int layoutResId, FooterValue value) {
        userListAdapter.addFooterViewHolder(type, layoutResId, value);
    }

    /**
     * Safe before the views exist: the flag is applied when they are made.
     */
    public void showQuickIndexBar(boolean show) {
        this.showQuickIndexBar = show;
        // Before afterViews there is no bar yet, so only the flag is kept.
        if (quickIndexBar != null) {
            quickIndexBar.setVisibility(show ? View.VISIBLE : View.GONE);
            quickIndexBar.setOnLetterUpdateListener(this);
        }
    }

    /**
     * "↑" goes to the top, "☆" to the first user; a letter to the first user at or after it.
     */
    @Override
    public void onLetterUpdate(String letter) {
        indexLetterTextView.setVisibility(View.VISIBLE);
        indexLetterTextView.setText(letter);
        List<UIUserInfo> users = userListAdapter.getUsers();
        if ("↑".equals(letter)) {
            // Position 0 is the first header row; ☆ skips the headers and goes to the first user.
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
        } else if ("☆".equals(letter)) {
            linearLayoutManager.scrollToPositionWithOffset(userListAdapter.headerCount(), 0);
        } else {
            for (int i = 0; i < users.size(); i++) {
                String category = users.get(i).getCategory();
                // Takes the first user whose category is at or past the letter. For example,
                // letter C with categories A, B, D jumps to D. "#" is matched only exactly,
                // because every letter category compares above "#" and would match the first user.
                // If nothing matches, the list does not scroll.
                if ("#".equals(letter) ? "#".equals(category) : category.compareTo(letter) >= 0) {
                    // headerCount() turns a user index into an adapter position.
                    linearLayoutManager.scrollToPositionWithOffset(userListAdapter.headerCount() + i, 0);
                    break;
                }
            }
        }
    }

    @Override
    public void onLetterCancel() {
        indexLetterTextView.setVisibility(View.GONE);
    }

    /**
     * The handlers are empty so that subclasses override only the taps they need.
     */
    @Override
    public void onUserClick(UIUserInfo userInfo) {
    }

    @Override
    public void onHeaderClick(HeaderViewHolder holder) {
    }

    @Override
    public void onFooterClick(int index) {
    }
}
