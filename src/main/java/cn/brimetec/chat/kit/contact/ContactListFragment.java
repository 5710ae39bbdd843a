/*
 * The rows come from the app-wide ContactViewModel. Every onResume asks it to reload, and its
 * LiveData, observed for the view's lifetime, replaces the adapter's rows and updates the friend
 * count on the contacts page. ContactViewModel already sorts and categorises the rows, so the
 * adapter only shows a letter header where a row's showCategory flag is set. The letter bar
 * scrolls the layout manager to the first row at or after the chosen letter. A tap opens
 * ChatFriendActivity for the friend, or, when a "select" argument is present, returns the friend
 * as the activity's result.
 */
package cn.brimetec.chat.kit.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.newfriend.FriendRequestListActivity;
import cn.brimetec.chat.kit.discover.NewContactFragment;
import cn.brimetec.chat.kit.widget.QuickIndexBar;
import cn.wildfirechat.model.UserInfo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend list: rows sorted by pinyin under letter headers, with the letter bar on the right
 * (showQuickIndexBar) to jump to a letter. Reloaded each time the page is shown.
 */
public class ContactListFragment extends Fragment implements QuickIndexBar.OnLetterUpdateListener {
    /**
     * Made with the fragment, not the view, so it outlives view recreation; setUsers swaps its
     * list whole.
     */
    private final ContactAdapter adapter = new ContactAdapter();
    private boolean showQuickIndexBar;
    private QuickIndexBar quickIndexBar;
    private TextView indexLetterTextView;
    private LinearLayoutManager layoutManager;
    private ContactViewModel contactViewModel;
    /**
     * A non-empty value puts the page in picking mode; it is read again each time the view is
     * created.
     */
    private String select;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contact_contacts_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared layout's keyword box is not used here.
        view.findViewById(R.id.llKeyword).setVisibility(View.GONE);
        // "select" set: a friend is picked for the caller (ContactsNewActivity); else the page also
        // leads to the friend requests and the friend groups
        select = getArguments() != null ? getArguments().getString("select") : null;
        if (TextUtils.isEmpty(select)) {
            view.findViewById(R.id.llEntries).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_new_friend).setOnClickListener(v -> startActivity(new Intent(getActivity(), FriendRequestListActivity.class)));
            view.findViewById(R.id.tv_friend_group).setOnClickListener(v -> startActivity(new Intent(getActivity(), FriendGroupActivity.class)));
        }
        RecyclerView usersRecyclerView = view.findViewById(R.id.usersRecyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        usersRecyclerView.setLayoutManager(layoutManager);
        usersRecyclerView.setAdapter(adapter);
        quickIndexBar = view.findViewById(R.id.quickIndexBar);
        indexLetterTextView = view.findViewById(R.id.indexLetterTextView);
        // Applies a flag that may have been set before the view existed, and registers this
        // fragment as the bar's listener.
        showQuickIndexBar(showQuickIndexBar);
        // the app's one friend list, which other screens read too (e.g. common friends)
        contactViewModel = WfcUIKit.getAppScopeViewModel(ContactViewModel.class);
        // getViewLifecycleOwner ties the observer to this view, so a recreated view doesn't leave
        // an earlier observer on the shared LiveData.
        contactViewModel.contactListLiveData().observe(getViewLifecycleOwner(), users -> {
            adapter.setUsers(users);
            // the contacts page's title counts the friends
            if (NewContactFragment.newContactFragment != null) {
                // The list has no header rows, so users.size() is the friend count.
                NewContactFragment.newContactFragment.setNum(users.size());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the page shows, the shared list is refetched from the server. The observer
        // above receives the result later, on the main thread.
        contactViewModel.reloadContact();
    }

    /**
     * May be called before the view exists; it then applies when the view is made.
     */
    public void showQuickIndexBar(boolean show) {
        showQuickIndexBar = show;
        if (quickIndexBar != null) {
            quickIndexBar.setVisibility(show ? View.VISIBLE : View.GONE);
            quickIndexBar.setOnLetterUpdateListener(this);
        }
    }

    @Override
    public void onLetterUpdate(String letter) {
        indexLetterTextView.setVisibility(View.VISIBLE);
        indexLetterTextView.setText(letter);
        List<UIUserInfo> users = adapter.users;
        // Unlike BaseUserListFragment, this list has no header rows, so ↑ and ☆ both go to row 0.
        if ("↑".equals(letter) || "☆".equals(letter)) {
            layoutManager.scrollToPositionWithOffset(0, 0);
            return;
        }
        // the first row filed under the letter or after it ("#" comes last)
        for (int i = 0; i < users.size(); i++) {
            String category = users.get(i).getCategory();
            // For example, letter D with rows A, C, F, # stops at F. Letter # skips every letter
            // row and stops at the first # row. A # row also ends the search for any letter, since
            // nothing follows it. If nothing matches, the list stays put.
            if ("#".equals(category) || (!"#".equals(letter) && category.compareTo(letter) >= 0)) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    @Override
    public void onLetterCancel() {
        indexLetterTextView.setVisibility(View.GONE);
    }

    /**
     * A tap on a friend's row: the friend's profile, or, when picking, the friend back to the
     * caller ("userInfo").
     */
    void onUserClick(UIUserInfo user) {
        if (TextUtils.isEmpty(select)) {
            ChatFriendActivity.launch(getActivity(), user.getUserInfo(), null);
        } else {
            // RESULT_OK and the picked UserInfo go back through the activity hosting this
            // fragment, and finishing it returns to the caller.
            requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("userInfo", user.getUserInfo()));
            requireActivity().finish();
        }
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> {
        /**
         * Starts empty so getItemCount works before the first LiveData value arrives. setUsers
         * keeps the very list object it is given.
         */
        private List<UIUserInfo> users = new ArrayList<>();

        void setUsers(List<UIUserInfo> users) {
            this.users = users;
            // A whole-list refresh with no diffing, so every visible row binds again.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_contact, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
            UIUserInfo user = users.get(position);
            UserInfo userInfo = user.getUserInfo();
            // The letter shows only on the first row of each category, as flagged by
            // ContactViewModel's sort.
            holder.categoryTextView.setVisibility(user.isShowCategory() ? View.VISIBLE : View.GONE);
            holder.categoryTextView.setText(user.getCategory());
            // A remark, when set, is shown instead of the nickname, which is also the name the
            // sort used.
            holder.nameTextView.setText(TextUtils.isEmpty(userInfo.friendAlias) ? userInfo.displayName : userInfo.friendAlias);
            Glide.with(ContactListFragment.this).load(userInfo.portrait).placeholder(R.mipmap.avatar_def).into(holder.portraitImageView);
            // Set on every bind because holders are reused; the lambda captures this position's
            // user.
            holder.itemView.setOnClickListener(v -> onUserClick(user));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    private static class ContactViewHolder extends RecyclerView.ViewHolder {
        final TextView categoryTextView;
        final TextView nameTextView;
        final ImageView portraitImageView;

        ContactViewHolder(View itemView) {
            super(itemView);
            categoryTextView = itemView.findViewById(R.id.categoryTextView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
            portraitImageView = itemView.findViewById(R.id.portraitImageView);
        }
    }
}
