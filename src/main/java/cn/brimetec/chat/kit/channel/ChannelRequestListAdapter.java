/*
 * Binds channel and group request rows: the requester's name and portrait, a title naming the
 * channel or group, an optional rejection reason, and either accept and reject buttons or a status
 * label. The row's look depends on two values: the adapter-wide type set through setType and each
 * request's apply status. type should be set before rows are bound, because convert reads it on
 * every bind; if it is never set, it is 0.
 */
package cn.brimetec.chat.kit.channel;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.remote.ChatManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ChannelRequestListAdapter extends BaseMultiItemQuickAdapter<SubscribeUserBean, BaseViewHolder> {
    private String userId;

    public void setType(int type) {
        this.type = type;
    }

    private int type;

    public ChannelRequestListAdapter(List<SubscribeUserBean> data) {
        super(data);

        // Only rows with view type 1 are bound, and convert leaves rows of any other type
        // untouched.
        addItemType(1, R.layout.channel_request_item);
        // The current user's id, read once when the adapter is built.
        userId = ChatManager.Instance().getUserId();
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscribeUserBean fr) {
        if (helper.getItemViewType() == 1) {
            ImageView imageView = helper.getView(R.id.portraitImageView);
            TextView name = helper.getView(R.id.nameTextView);
            TextView channelName = helper.getView(R.id.channelName);
            TextView intro = helper.getView(R.id.introTextView);
            Button acceptBtn = helper.getView(R.id.acceptButton);
            Button rejectBtn = helper.getView(R.id.refuseButton);
            TextView acceptStatusTextView = helper.getView(R.id.acceptStatusTextView);
            // The reason line is shown only when the request carries rejection reasons; otherwise
            // it is removed from the layout.
            if (!TextUtils.isEmpty(fr.getRejectionReasons())) {
                intro.setVisibility(View.VISIBLE);
                intro.setText("原因：" + (TextUtils.isEmpty(fr.getRejectionReasons()) ? "无" : fr.getRejectionReasons()));
            } else {
                intro.setVisibility(View.GONE);
            }
            name.setText(fr.getDisplayName());
            Glide.with(getContext()).load(fr.getPortrait()).placeholder(R.mipmap.avatar_def).error(R.mipmap.avatar_def).into(imageView);
            // For types 1 and 2, getChannelId is looked up as a channel. For any other type it is
            // looked up as a group id. If the lookup returns null, the title is left empty.
            channelName.setText("");
            if (type == 1 || type == 2) {
                ChannelInfo channel = ChatManager.Instance().getChannelInfo(fr.getChannelId(), false);
                if (channel != null) {
                    channelName.setText("申请订阅 " + channel.name);
                }
            } else {
                GroupInfo groupInfo = ChatManager.Instance().getGroupInfo(fr.getChannelId(), false);
                if (groupInfo != null) {
                    channelName.setText("申请群 " + groupInfo.name);
                }
            }

            // Apply status 0 shows a pending or actionable layout depending on type, 1 shows the
            // agreed label, and any other value, negative included, shows the rejected label.
            int status = fr.getApply();
            switch (status) {
                case 0:
                    // Types 1 and 3 show a waiting label instead of buttons, and types 2 and 4
                    // show the accept and reject buttons. With status 0 and any other type, the
                    // three views keep whatever visibility the recycled row had.
                    if (type == 1 || type == 3) {
                        acceptBtn.setVisibility(View.GONE);
                        rejectBtn.setVisibility(View.GONE);
                        acceptStatusTextView.setVisibility(View.VISIBLE);
                        acceptStatusTextView.setText("等待验证");
                        // Background resource 0 removes any background a recycled row kept from an
                        // agreed or rejected state.
                        acceptStatusTextView.setBackgroundResource(0);
                        acceptStatusTextView.setTextColor(Color.parseColor("#333333"));
                    } else if (type == 2 || type == 4) {
                        acceptBtn.setVisibility(View.VISIBLE);
                        rejectBtn.setVisibility(View.VISIBLE);
                        acceptStatusTextView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    acceptBtn.setVisibility(View.GONE);
                    // INVISIBLE hides the reject button but keeps its space in the layout.
                    rejectBtn.setVisibility(View.INVISIBLE);
                    acceptStatusTextView.setText("已同意");
                    acceptStatusTextView.setVisibility(View.VISIBLE);
                    acceptStatusTextView.setBackgroundResource(R.drawable.new_friend_agree_bg);
                    acceptStatusTextView.setTextColor(Color.parseColor("#ffffff"));
                    break;
                default:
                    acceptBtn.setVisibility(View.GONE);
                    rejectBtn.setVisibility(View.INVISIBLE);
                    acceptStatusTextView.setText(R.string.contact_request_rejected);
                    acceptStatusTextView.setVisibility(View.VISIBLE);
                    acceptStatusTextView.setBackgroundResource(R.drawable.new_friend_refuse_bg);
                    acceptStatusTextView.setTextColor(Color.parseColor("#ffffff"));
            }
        }

    }
}
