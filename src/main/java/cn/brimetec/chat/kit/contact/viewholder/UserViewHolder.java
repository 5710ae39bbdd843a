/*
 * Shows one contact row. The letter header appears only when the user is flagged to show it. The
 * name is the friend alias when one is set, otherwise the display name. The portrait is loaded
 * with Glide. getBindContact hands the user bound most recently to the adapters' click listeners.
 */
package cn.brimetec.chat.kit.contact.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.UserListAdapter;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.wildfirechat.model.UserInfo;

import com.bumptech.glide.Glide;

/**
 * A user row of a contact list: the letter header when the row starts a letter, portrait and the
 * name (remark first).
 */
public class UserViewHolder extends RecyclerView.ViewHolder {
    protected Fragment fragment;
    protected UserListAdapter adapter;
    protected UIUserInfo userInfo;
    ImageView portraitImageView;
    TextView nameTextView;
    protected TextView categoryTextView;

    public UserViewHolder(Fragment fragment, UserListAdapter adapter, View itemView) {
        super(itemView);
        // The fragment ties Glide loading to its lifecycle.
        this.fragment = fragment;
        this.adapter = adapter;
        portraitImageView = itemView.findViewById(R.id.portraitImageView);
        nameTextView = itemView.findViewById(R.id.nameTextView);
        categoryTextView = itemView.findViewById(R.id.categoryTextView);
    }

    public void onBind(UIUserInfo userInfo) {
        this.userInfo = userInfo;
        // The category text is set even when hidden, so a row keeps the right letter if its
        // visibility changes later.
        categoryTextView.setVisibility(userInfo.isShowCategory() ? View.VISIBLE : View.GONE);
        categoryTextView.setText(userInfo.getCategory());
        UserInfo user = userInfo.getUserInfo();
        // An empty or null alias falls back to the display name.
        nameTextView.setText(TextUtils.isEmpty(user.friendAlias) ? user.displayName : user.friendAlias);
        Glide.with(fragment).load(user.portrait).placeholder(R.mipmap.avatar_def).into(portraitImageView);
    }

    /**
     * This returns null until onBind has run at least once.
     */
    public UIUserInfo getBindContact() {
        return userInfo;
    }
}
