/*
 * Binds LikeFriend matches from the reputation search into dropdown rows. Only view type 1 is
 * registered, using reputation_like_friend_item. convert shows the label chosen by queryKeyword in
 * name, the getUserId value in tv_id, and the portrait in the avatar.
 */
package cn.brimetec.chat.kit.discover;

import android.widget.ImageView;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.LikeFriend;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ReputationQueryFriendAdapter extends BaseMultiItemQuickAdapter<LikeFriend, BaseViewHolder> {

    public ReputationQueryFriendAdapter(List<LikeFriend> data) {
        super(data);
        addItemType(1, R.layout.reputation_like_friend_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, LikeFriend item) {

        // Items reporting any other view type are left unbound.
        switch (helper.getItemViewType()) {
            case 1:
                TextView tag = helper.getView(R.id.name);
                tag.setText(item.getName());
                TextView id = helper.getView(R.id.tv_id);
                id.setText(item.getUserId());
                ImageView iv = helper.getView(R.id.avatar);
                // Glide loads the portrait asynchronously; binding a recycled row starts a new
                // request on that ImageView, replacing the pending one, so old avatars do not land
                // in reused rows.
                Glide.with(getContext())
                        .load(item.getPortrait())
                        .into(iv);
                break;
        }
    }

}
