/*
 * A generic RecyclerView adapter over a list supplied by the caller, with every row inflated from
 * one layout id. onBindViewHolder sets click and long-click listeners on the row, then calls the
 * subclass's convert with the item at that position. The list is held by reference and handed out
 * by getDatas, so changes made through it only show after a notify call.
 */
package cn.brimetec.chat.kit.recycleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of one row layout: the subclass fills each row in convert; taps go to the
 * OnItemClickListener, unless convert sets a row's own listeners.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    /**
     * The list is held as given; a null list shows zero rows, but addAll needs a non-null list.
     */
    protected List<T> mDatas;
    private final int layoutId;
    private OnItemClickListener onItemClickListener;

    public BaseAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.mDatas = datas;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, BaseViewHolder holder);

        void onItemLongClick(int position);
    }

    /**
     * The listener can be set or replaced at any time, because the row lambdas read the field when
     * a tap happens, not when the row is bound.
     */
    public void setOnItemClickLitener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Appends the items and shows them.
     */
    public void addAll(List<T> items) {
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public abstract void convert(BaseViewHolder holder, T item, int position);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The position is read at tap time instead of using the bound position, because rows can
        // move after binding; NO_POSITION, meaning the row is being removed or laid out, makes the
        // tap do nothing. Listeners are set before convert, so convert can replace them.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(holder.getAdapterPosition(), holder);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemLongClick(holder.getAdapterPosition());
            }
            // Returns true even without a listener, which consumes the long press so that no click
            // follows it.
            return true;
        });
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
