/*
 * Flattens search results into rows. Each submitted SearchResult adds one row per item, stored as
 * a pair of the result and the item and appended after the earlier rows, and reset clears them
 * all. Binding shows the category header only on a section's first row, then lets the result's
 * module fill the row and handle taps. ResultViewHolder.show is the helper that modules call to
 * set the name, description and avatar.
 */
package cn.brimetec.chat.kit.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of a search, section by section as the modules answer; each row is filled and
 * opened by the module that found it.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder> {
    private final Fragment fragment;
    /**
     * Each entry is {SearchResult, item}: index 0 gives the section and its module, and index 1
     * gives the row's own item.
     */
    private final List<Object[]> rows = new ArrayList<>();

    public SearchResultAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void reset() {
        rows.clear();
        notifyDataSetChanged();
    }

    public void submitSearResult(SearchResult result) {
        for (Object item : result.items) {
            // Sections appear in the order they are submitted, so submitting the same result twice
            // would list its rows twice.
            rows.add(new Object[]{result, item});
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        SearchResult result = (SearchResult) rows.get(position)[0];
        Object item = rows.get(position)[1];
        // Compared by identity: a row is first in its section when its item is the same object as
        // index 0 of its result's list. For example, items [a, b] give row a with the header shown
        // and row b with it hidden.
        boolean first = result.items.get(0) == item;
        holder.categoryTextView.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.categoryTextView.setText(result.module.category());
        // The description is made visible again before bind because a recycled row may still be
        // GONE from an earlier show call with an empty description.
        holder.descTextView.setVisibility(View.VISIBLE);
        result.module.bind(fragment, holder, item);
        // The listener is set again on every bind so that a recycled row opens the item it now
        // shows.
        holder.itemView.setOnClickListener(v -> result.module.onClick(fragment, item));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public static class ResultViewHolder extends RecyclerView.ViewHolder {
        public final TextView categoryTextView;
        public final ImageView portraitImageView;
        public final TextView nameTextView;
        public final TextView descTextView;

        ResultViewHolder(View itemView) {
            super(itemView);
            categoryTextView = itemView.findViewById(R.id.categoryTextView);
            portraitImageView = itemView.findViewById(R.id.portraitImageView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
            descTextView = itemView.findViewById(R.id.descTextView);
        }

        /**
         * The name, the description (hidden when empty) and the avatar (the default one when
         * there is none).
         */
        public void show(Fragment fragment, String name, String desc, String portrait) {
            nameTextView.setText(name);
            descTextView.setText(desc);
            // A null or empty description hides the line instead of leaving a blank gap.
            descTextView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
            // Glide is tied to the fragment's lifecycle, and the default avatar shows while the
            // portrait loads.
            Glide.with(fragment).load(portrait).placeholder(R.mipmap.avatar_def).into(portraitImageView);
        }
    }
}
