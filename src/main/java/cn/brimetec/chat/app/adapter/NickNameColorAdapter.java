/*
 * Lists nickname colour choices, drawing each title in its own colour next to a swatch of that
 * colour, with a checkbox image marking the one selected row.
 */
package cn.brimetec.chat.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brimetec.chat.app.bean.NicknameColorBean;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;
import cn.wildfirechat.chat.R;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class NickNameColorAdapter extends BaseAdapter<NicknameColorBean> {
    /**
     * -1 means no row is selected, because no position equals it.
     */
    private int selectedPosition = -1;

    public NickNameColorAdapter(Context context, List<NicknameColorBean> datas) {
        super(context, R.layout.nickname_color_item, datas);
    }

    @Override
    public void convert(BaseViewHolder holder, NicknameColorBean item, int position) {

        TextView tv = holder.getView(R.id.tv_color);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // hex without a leading #, so item colours must be in a form it accepts.
        tv.setTextColor(Color.parseColor(item.getColor()));
        tv.setText(item.getTitle());

        RoundedImageView roundedImageView=holder.getView(R.id.iv_rounded);
        ColorDrawable drawable=new ColorDrawable(Color.parseColor(item.getColor()));
        roundedImageView.setImageDrawable(drawable);

        ImageView im = holder.getView(R.id.iv_color);
        if (selectedPosition == position) {
            im.setImageResource(com.lqr.imagepicker.R.mipmap.checkbox_checked);
        } else {
            im.setImageResource(R.mipmap.checkbox_normal_black);
        }
    }

    /**
     * Rebinds every row so the previous row's checkbox is cleared while the new one is set.
     */
    public void setSelectedPosition(int selection) {
        selectedPosition = selection;
        notifyDataSetChanged();
    }
}
