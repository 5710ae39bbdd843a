/*
 * Shows one favorited location as a list row with a title, an optional address and a map
 * thumbnail, and opens a map screen when the row or the thumbnail is tapped. bind reads the
 * LocationMessageContent from the favorite item's message, so every item given to this holder must
 * carry that content type. A row tap goes through onClick and an image tap through goMap; both
 * fill the same latitude, longitude, title and address extras.
 */
package cn.brimetec.chat.kit.favorite.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.favorite.FavoriteItem;
import cn.brimetec.chat.kit.third.location.ui.activity.GShowLocationActivity;
import cn.brimetec.chat.kit.third.utils.UIUtils;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.brimetec.chat.kit.utils.Util;
import cn.wildfirechat.message.LocationMessageContent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class FavLocationContentViewHolder extends FavContentViewHolder {
    ImageView locationImageView;
    TextView locationTitleTextView;
    TextView locationAddress;

    /**
     * Half the screen width in pixels, computed on the first bind and reused for every later item
     * shown by this holder.
     */
    private int width;

    public FavLocationContentViewHolder(@NonNull View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        locationTitleTextView = itemView.findViewById(R.id.locationTitleTextView);
        locationImageView = itemView.findViewById(R.id.locationImageView);
        locationAddress = itemView.findViewById(R.id.locationAddress);
    }

    @Override
    public void bind(Fragment fragment, FavoriteItem favoriteItem) {
        super.bind(fragment, favoriteItem);
        if (width <= 0) {
            width = Util.phoneWid(fragment.getContext()) / 2;
        }

        // The cast fails with a ClassCastException if the favorite's message is not a location.
        LocationMessageContent locationMessageContent = (LocationMessageContent) favoriteItem.toMessage().content;

        locationTitleTextView.setText(locationMessageContent.getTitle());
        // Both branches set visibility because a recycled row may still carry the state of the
        // previous item.
        if (!TextUtils.isEmpty(locationMessageContent.getAddress())) {
            locationAddress.setText(locationMessageContent.getAddress());
            locationAddress.setVisibility(View.VISIBLE);
        } else {
            locationAddress.setVisibility(View.GONE);
        }

        if (locationMessageContent.getThumbnail() != null && locationMessageContent.getThumbnail().getWidth() > 0) {
            int w = locationMessageContent.getThumbnail().getWidth();
            int h = locationMessageContent.getThumbnail().getHeight();
            // The thumbnail is sized to the cached width by two thirds of it, dividing first: for
            // width 540 the height is 540 / 3 * 2 = 360.
            locationImageView.getLayoutParams().width = width;
            locationImageView.getLayoutParams().height = width / 3 * 2;
            // Clearing any Glide request on this view first stops a pending load, such as the
            // placeholder from an earlier bind, from replacing the bitmap set next.
            Glide.with(fragment).clear(locationImageView);
            locationImageView.setImageBitmap(locationMessageContent.getThumbnail());
        } else {
            // Without a usable thumbnail a built-in placeholder is loaded, resized to 200 dp
            // square and center-cropped.
            Glide.with(fragment)
                .load(R.mipmap.default_location)
                .apply(new RequestOptions()
                    .override(UIUtils.dip2Px(200), UIUtils.dip2Px(200))
                    .centerCrop())
                .into(locationImageView);
        }

        // Set again on every bind, so the image always opens the location of the item currently
        // bound.
        locationImageView.setOnClickListener(v -> goMap(locationMessageContent));
    }

    @Override
    protected void onClick() {
        LocationMessageContent locationMessageContent = (LocationMessageContent) favoriteItem.toMessage().content;
        Intent intent;
        // Both map types open GShowLocationActivity, which stands for ShowLocationActivity too.
        int mapType = SpUtils.getInstance().getInt(fragment.getContext(), "mapType", 0);
        if (mapType == 0) {
            intent = new Intent(fragment.getContext(), GShowLocationActivity.class);
        } else {
            intent = new Intent(fragment.getContext(), GShowLocationActivity.class);
        }
        intent.putExtra("Lat", locationMessageContent.getLocation().getLatitude());
        intent.putExtra("Long", locationMessageContent.getLocation().getLongitude());
        intent.putExtra("title", locationMessageContent.getTitle());
        intent.putExtra("address", locationMessageContent.getAddress());
        fragment.startActivity(intent);
    }

    /**
     * Builds the same intent as onClick, but from the content captured at bind time, for taps on
     * the thumbnail.
     */
    private void goMap(LocationMessageContent locationMessageContent) {
        Intent intent;
        int mapType = SpUtils.getInstance().getInt(fragment.getContext(), "mapType", 0);
        if (mapType == 0) {
            intent = new Intent(fragment.getContext(), GShowLocationActivity.class);
        } else {
            intent = new Intent(fragment.getContext(), GShowLocationActivity.class);
        }
        intent.putExtra("Lat", locationMessageContent.getLocation().getLatitude());
        intent.putExtra("Long", locationMessageContent.getLocation().getLongitude());
        intent.putExtra("title", locationMessageContent.getTitle());
        intent.putExtra("address", locationMessageContent.getAddress());
        fragment.startActivity(intent);
    }
}
