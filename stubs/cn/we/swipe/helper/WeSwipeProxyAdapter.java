// Stand-in for the WeSwipe library (not served): an adapter whose change notices first close the open row.
package cn.we.swipe.helper;

import androidx.recyclerview.widget.RecyclerView;

public abstract class WeSwipeProxyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private WeSwipe weSwipe;

    public void setWeSwipe(WeSwipe weSwipe) {
        this.weSwipe = weSwipe;
    }

    public void proxyNotifyDataSetChanged() {
        closeOpen();
        notifyDataSetChanged();
    }

    /** Removes the row and rebinds the ones after it, so their positions are current. */
    public void proxyNotifyItemRemoved(int position) {
        closeOpen();
        notifyItemRemoved(position);
        int after = getItemCount() - position;
        if (after > 0) {
            notifyItemRangeChanged(position, after);
        }
    }

    private void closeOpen() {
        if (weSwipe != null) {
            weSwipe.close();
        }
    }
}
