/*
 * Binds one member row of a user list. The bind sets the category header, the role tag and the
 * visibility of the more button from the row's category text and the manager level. It then sets
 * the name, the portrait and any membership badge. Badge data comes from the shared
 * UserCreditInfoSingle cache, and a lookup is requested when the cache has none. Taps on the more
 * button go to the listener set through setOnMoreClickListener, so that setter must be called
 * before the row can be tapped.
 */
package cn.brimetec.chat.kit.contact.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.common.Constants;
import cn.brimetec.chat.kit.contact.UserListAdapter2;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.greendao.bean.UserCreditInfo;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.brimetec.chat.kit.utils.UserCreditInfoSingle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class UserViewHolder2 extends RecyclerView.ViewHolder {
    protected Fragment fragment;
    protected UserListAdapter2 adapter;
    protected UIUserInfo userInfo;

    public void setManager(int manager) {
        this.manager = manager;
    }

    /**
     * Set at construction and changeable later through setManager. It is read on every onBind: 2
     * shows the more button on rows tagged "管理员" and on plain rows, 1 shows it on plain rows only,
     * and any other value hides it everywhere.
     */
    private int manager;

    ImageView portraitImageView;
    TextView nameTextView;
    TextView descTextView;
    TextView position;
    ImageView more;
    ImageView ivVip;
    protected TextView categoryTextView;

    public UserViewHolder2(Fragment fragment, UserListAdapter2 adapter, View itemView, int manager) {
        super(itemView);
        this.fragment = fragment;
        this.adapter = adapter;
        this.manager = manager;
        bindViews(itemView);
    }

    public void setOnMoreClickListener(UserListAdapter2.OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    private UserListAdapter2.OnMoreClickListener onMoreClickListener;

    private void bindViews(View itemView) {
        portraitImageView = itemView.findViewById(R.id.portraitImageView);
        nameTextView = itemView.findViewById(R.id.nameTextView);
        descTextView = itemView.findViewById(R.id.descTextView);
        categoryTextView = itemView.findViewById(R.id.categoryTextView);
        more = itemView.findViewById(R.id.iv_more);
        position = itemView.findViewById(R.id.position);
        ivVip = itemView.findViewById(R.id.iv_vip);
    }

    /**
     * Keeps the bound item for getBindContact. Every view is set on each path because recycled
     * holders keep whatever the previous row left behind.
     */
    public void onBind(UIUserInfo contactInfo) {
        this.userInfo = contactInfo;

        if (contactInfo.isShowCategory()) {
            categoryTextView.setVisibility(View.VISIBLE);
            categoryTextView.setText(contactInfo.getCategory());
            // "管理员" is checked before "群主", so a category containing both gets the "管理员" tag and
            // background.
            if (contactInfo.getCategory().contains("管理员")) {
                if (manager == 2) {
                    more.setVisibility(View.VISIBLE);
                } else {
                    more.setVisibility(View.INVISIBLE);
                }

                position.setVisibility(View.VISIBLE);
                position.setText("管理员");
                position.setBackgroundResource(R.drawable.group_manager_bg);
            } else if (contactInfo.getCategory().contains("群主")) {
                // "群主" rows never show the more button, whatever the manager value is.
                more.setVisibility(View.INVISIBLE);
                position.setVisibility(View.VISIBLE);
                position.setBackgroundResource(R.drawable.group_host_bg);
                position.setText("群主");
            } else {
                position.setVisibility(View.GONE);
                if (manager == 1 || manager == 2) {
                    more.setVisibility(View.VISIBLE);
                } else {
                    more.setVisibility(View.INVISIBLE);
                }
            }

        } else {
            // With the header hidden, only "管理员" gets a tag, and every other category is handled
            // like a plain row.
            if (contactInfo.getCategory().contains("管理员")) {
                position.setVisibility(View.VISIBLE);
                position.setText("管理员");
                position.setBackgroundResource(R.drawable.group_manager_bg);
                if (manager == 2) {
                    more.setVisibility(View.VISIBLE);
                } else {
                    more.setVisibility(View.INVISIBLE);
                }
            } else {
                position.setVisibility(View.GONE);
                if (manager == 1 || manager == 2) {
                    more.setVisibility(View.VISIBLE);
                } else {
                    more.setVisibility(View.INVISIBLE);
                }
            }
            categoryTextView.setVisibility(View.GONE);
        }
        // Resets the badge and name colour before vipInfo runs, so a recycled row does not keep
        // the previous user's styling. If getMessageKeyword is not empty, the row stays in this
        // plain state.
        ivVip.setVisibility(View.INVISIBLE);
        nameTextView.setTextColor(Color.parseColor("#333333"));
        if (TextUtils.isEmpty(Constants.getMessageKeyword())) {
            vipInfo(contactInfo.getUserInfo().uid);
        }

        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        nameTextView.setText(userViewModel.getUserDisplayNameEx(contactInfo.getUserInfo()));

        // Glide ties the request to the fragment's lifecycle. The placeholder shows until the
        // portrait loads, and corners are rounded by 10 px after centre cropping.
        Glide.with(fragment)
                .load(contactInfo.getUserInfo().portrait)
                .placeholder(R.mipmap.avatar_def)
                .transforms(new CenterCrop(), new RoundedCorners(10))
                .into(portraitImageView);
        // The listener is replaced on each bind, so it always receives this row's contactInfo. The
        // position argument is always 0.
        more.setOnClickListener(view -> {
            onMoreClickListener.onClick(0, contactInfo, more);
        });
    }

    /**
     * Styles the name and badge from the cached member type. "ordinary" gives badge svip_leve_1
     * with red text (230,60,60). "dignity" gives chat_level_1, with the user's nickname colour
     * when one is set and gold (230,170,50) otherwise. Any other type resets to the plain style.
     */
    private void vipInfo(String ud) {
        UserCreditInfo creditInfo = UserCreditInfoSingle.getInstance().getUserCredit(ud);
        if (null != creditInfo && !TextUtils.isEmpty(creditInfo.getMemberType())) {
            if (creditInfo.getMemberType().equals("ordinary")) {
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageResource(R.mipmap.svip_leve_1);

                nameTextView.setTextColor(Color.rgb(230, 60, 60));
            } else if (creditInfo.getMemberType().equals("dignity")) {
                // Color.parseColor throws on a malformed colour string. The catch keeps the colour
                // set earlier, and the badge lines that follow still run.
                try {
                    if (TextUtils.isEmpty(creditInfo.getNicknameColor())) {
                        nameTextView.setTextColor(Color.rgb(230, 170, 50));
                    } else {
                        nameTextView.setTextColor(Color.parseColor(creditInfo.getNicknameColor()));
                    }
                } catch (Exception e) {
                }
                ivVip.setImageResource(R.mipmap.chat_level_1);
                ivVip.setVisibility(View.VISIBLE);
            } else {
                ivVip.setVisibility(View.INVISIBLE);
                nameTextView.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            // Only asks for the credit data and does not restyle this row. The badge appears once
            // a later bind finds the data in the cache.
            UserCreditInfoSingle.getInstance().requestCreditScore(ud);
        }
    }

    /**
     * Returns the item from the most recent onBind, or null if the holder has not been bound yet.
     */
    public UIUserInfo getBindContact() {
        return userInfo;
    }
}
