/*
 * Binds each channel member row in a list of channel managers or blacklisted users, showing the
 * name, a user ID line and a portrait loaded with Glide. The fragment creates the adapter with its
 * member list and calls setBlacklist before the rows are shown. In blacklist mode each row shows a
 * more button; otherwise the first row is labelled as owner and every other row as admin.
 */
package cn.brimetec.chat.kit.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.ChannelMemberBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ChannelManagerAdapter extends BaseMultiItemQuickAdapter<ChannelMemberBean, BaseViewHolder> {
    /**
     * Read on every bind, so a change only affects rows bound after the call.
     */
    private boolean blacklist = false;

    public ChannelManagerAdapter(List<ChannelMemberBean> data) {
        super(data);
        addItemType(1, R.layout.channel_manager_member_item);
    }

    public void setBlacklist(boolean blacklist) {
        this.blacklist = blacklist;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelMemberBean item) {
        if (helper.getItemViewType() == 1) {
            TextView name = helper.getView(R.id.nameTextView);
            name.setText(item.getName());
            TextView position = helper.getView(R.id.position);
            TextView manager_count = helper.getView(R.id.descTextView);
            manager_count.setText("ID：" + item.getUserId());
            RoundedImageView portrait = helper.getView(R.id.portraitImageView);
            if (TextUtils.isEmpty(item.getHead())) {
                // The fallback avatar URL is built from the member's name and written back into
                // the item, so later binds of the same row skip this step.
                item.setHead("https://im.example/app/avatar?name=" + item.getName());
            }
            Glide.with(getContext()).load(item.getHead()).error(R.mipmap.default_header).into(portrait);
            // The item's position in the data list decides the label: position 0 gets the owner
            // label and any other position gets the admin label.
            int height = getItemPosition(item);
            if (blacklist) {
                helper.getView(R.id.iv_more).setVisibility(View.VISIBLE);
            } else {
                if (height == 0) {
                    position.setText("群主");
                    position.setBackgroundResource(R.drawable.group_host_bg);
                } else {
                    position.setText("管理员");
                    position.setBackgroundResource(R.drawable.group_manager_bg);
                }
                position.setVisibility(View.VISIBLE);
            }

        }

    }
}
