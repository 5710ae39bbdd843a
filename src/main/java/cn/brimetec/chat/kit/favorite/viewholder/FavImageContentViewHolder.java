/*
 * Shows one favorited image as a list row: bind loads a downsized copy of the item's URL through
 * Glide into the row's image view, and a click opens the full-screen preview with the unmodified
 * URL.
 */
package cn.brimetec.chat.kit.favorite.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.favorite.FavoriteItem;
import cn.brimetec.chat.kit.mm.PreviewImageVideoActivity;

import com.bumptech.glide.Glide;

public class FavImageContentViewHolder extends FavContentViewHolder {
    ImageView imageView;

    public FavImageContentViewHolder(@NonNull View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        imageView = itemView.findViewById(R.id.favImageContentImageView);
    }

    @Override
    public void bind(Fragment fragment, FavoriteItem favoriteItem) {
        super.bind(fragment, favoriteItem);
        // The fixed query string is appended only here, so the row and the preview request
        // different forms of the same URL.
        Glide.with(itemView)
            .load(favoriteItem.getUrl() +  "?imageView2/0/w/400/q/50")
            .into(imageView);
    }


    @Override
    protected void onClick() {
        PreviewImageVideoActivity.previewImage(fragment.getActivity(), favoriteItem.getUrl());
    }
}
