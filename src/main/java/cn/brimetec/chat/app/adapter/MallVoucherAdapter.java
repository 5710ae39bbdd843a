/*
 * Binds a list of VIP price items as voucher cards. Each card gets SVIP or VIP styling from the
 * item type and shows a held count taken from a map keyed by item id. The list is held by
 * reference, and the count map can be replaced later, which rebinds every row. A tap on a card's
 * use button passes that row's item to the registered listener, if there is one.
 */
package cn.brimetec.chat.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.app.bean.VipPriceBean;
import cn.wildfirechat.chat.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP/SVIP券列表：按类型切换样式，显示鱼币价格与拥有张数，支持点击使用。
 */
public class MallVoucherAdapter extends RecyclerView.Adapter<MallVoucherAdapter.ViewHolder> {

    /**
     * Kept as the caller's list, not a copy, so changes to it show after a notify call.
     */
    private final List<VipPriceBean> data;
    /** id -> 拥有张数 */
    private Map<Integer, Integer> ownCountMap = new HashMap<>();
    private OnUseClickListener onUseClickListener;

    public MallVoucherAdapter(List<VipPriceBean> data) {
        this.data = data;
    }

    /**
     * A null argument becomes an empty map, so onBindViewHolder can look up counts without a null
     * check.
     */
    public void setOwnCountMap(Map<Integer, Integer> ownCountMap) {
        this.ownCountMap = ownCountMap != null ? ownCountMap : new HashMap<>();
        notifyDataSetChanged();
    }

    public void setOnUseClickListener(OnUseClickListener listener) {
        this.onUseClickListener = listener;
    }

    public interface OnUseClickListener {
        void onUseClick(VipPriceBean item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_voucher, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VipPriceBean item = data.get(position);
        // Type 1 is SVIP; any other value gets VIP styling.
        boolean isSvip = item.getType() == 1;
        String voucherLabel = isSvip ? "SVIP券" : "VIP券";
        String pkgName = item.getPackageName() != null ? item.getPackageName() : "";
        holder.tvName.setText(pkgName + " " + voucherLabel);

        // A null payment shows as 0, giving "(0 鱼币)".
        int fishCoin = item.getPayment() != null ? item.getPayment() : 0;
        holder.tvFishCoin.setText("(" + fishCoin + " 鱼币)");

        holder.tvCrown.setVisibility(isSvip ? View.VISIBLE : View.GONE);
        if (isSvip) {
            holder.cardBody.setBackgroundResource(R.drawable.bg_mall_voucher_svip);
            holder.btnUse.setBackgroundResource(R.drawable.bg_mall_btn_svip);
        } else {
            holder.cardBody.setBackgroundResource(R.drawable.bg_mall_voucher_vip);
            holder.btnUse.setBackgroundResource(R.drawable.bg_mall_btn_vip);
        }

        // Ids missing from the map count as 0; with a map of {5: 3}, the row with id 5 shows 3 and
        // every other row hides the count.
        int ownCount = ownCountMap.containsKey(item.getId()) ? ownCountMap.get(item.getId()) : 0;
        if (ownCount > 0) {
            holder.tvOwnCount.setVisibility(View.VISIBLE);
            holder.tvOwnCount.setText("拥有：" + ownCount + "张");
        } else {
            holder.tvOwnCount.setVisibility(View.GONE);
        }
        // The listener is set again on each bind so the lambda captures the item now at this
        // position; the listener field is read at tap time, so one set after binding still works.
        holder.btnUse.setOnClickListener(v -> {
            if (onUseClickListener != null) onUseClickListener.onUseClick(item);
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return data != null ? data.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View cardBody;
        final TextView tvCrown;
        final TextView tvName;
        final TextView tvFishCoin;
        final TextView btnUse;
        final TextView tvOwnCount;

        ViewHolder(View itemView) {
            super(itemView);
            cardBody = itemView.findViewById(R.id.card_body);
            tvCrown = itemView.findViewById(R.id.tv_crown);
            tvName = itemView.findViewById(R.id.tv_voucher_name);
            tvFishCoin = itemView.findViewById(R.id.tv_fish_coin);
            btnUse = itemView.findViewById(R.id.btn_use);
            tvOwnCount = itemView.findViewById(R.id.tv_own_count);
        }
    }
}
