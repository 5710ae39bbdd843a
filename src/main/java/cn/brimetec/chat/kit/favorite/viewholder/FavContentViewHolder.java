/*
 * Base row of the favorites list: bind stores the hosting fragment and the item, and the click
 * listener set in the constructor calls onClick. onClick does nothing unless a subclass overrides
 * it, and subclasses must call super.bind for onClick to see the current item.
 */
package cn.brimetec.chat.kit.favorite.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.favorite.FavoriteItem;

/**
 * A row of the favorites list; a tap on it calls onClick.
 */
public abstract class FavContentViewHolder extends RecyclerView.ViewHolder {
    protected Fragment fragment;
    protected FavoriteItem favoriteItem;

    public FavContentViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(v -> onClick());
    }

    public void bind(Fragment fragment, FavoriteItem favoriteItem) {
        this.fragment = fragment;
        this.favoriteItem = favoriteItem;
    }

    protected void onClick() {
    }
}
