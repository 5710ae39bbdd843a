/*
 * Binds each ChannelInfo row for the channel-picker list: it hides the category label, shows the
 * channel name, and loads the portrait with Glide. The app logo appears both while the image loads
 * and if loading fails.
 */
package cn.brimetec.chat.kit.channel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

public class MyChannelAdapter extends BaseAdapter<cn.wildfirechat.model.ChannelInfo> {

    private Context context;

    public MyChannelAdapter(Context con, int layoutId, List<cn.wildfirechat.model.ChannelInfo> data
    ) {
        super(con, layoutId, data);
        context = con;
    }

    @Override
    public void convert(BaseViewHolder helper, final cn.wildfirechat.model.ChannelInfo item, int position) {

        ImageView ivChannleIcon = helper.getView(R.id.portraitImageView);
        TextView tvChannelMenu = helper.getView(R.id.categoryTextView);
        TextView tvChannelName = helper.getView(R.id.channelNameTextView);


        tvChannelMenu.setVisibility(View.GONE);

        // A channel with no name shows its id in angle brackets instead; for example, id "abc"
        // shows "< abc> ".
        tvChannelName.setText(item.name == null ? "< " + item.channelId + "> " : item.name);

        Glide.with(context)
                .load(item.portrait)
                .placeholder(R.mipmap.app_logo)
                .error(R.mipmap.app_logo)
                .into(ivChannleIcon);
    }

}
