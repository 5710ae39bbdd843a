/*
 * Binds UIUserInfo rows for the add-group-member list: each row shows a name, the user's name
 * field in tv_id and a portrait loaded by Glide into the avatar view.
 */
package cn.brimetec.chat.kit.contact.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class AddGroupMemberAdapter extends BaseAdapter<UIUserInfo> {

    /**
     * Kept for Glide.with in convert, since rows are bound long after construction.
     */
    private Context context;

    public AddGroupMemberAdapter(Context context, List<UIUserInfo> list) {
        super(context, R.layout.add_group_member_item, list);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, UIUserInfo item, int position) {
        // TextUtils.isEmpty treats both null and an empty string as missing, so a user without an
        // alias falls back to displayName.
        helper.setText(R.id.name, TextUtils.isEmpty(item.getUserInfo().friendAlias) ? item.getUserInfo().displayName :
                item.getUserInfo().friendAlias);

        helper.setText(R.id.tv_id, item.getUserInfo().name);

        RoundedImageView imageView = helper.getView(R.id.avatar);
        Glide.with(context)
                .load(item.getUserInfo().portrait)
                .into(imageView);


    }
}
