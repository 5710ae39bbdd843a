/*
 * Shows a location message inside the forwarded-message list and opens a map screen for it. bind
 * sets the title and shows the address only when it is non-empty. It then draws either the
 * content's thumbnail bitmap at a 3:2 size or a default picture of 200 dp loaded by Glide. Tapping
 * the image calls goMap, and onClick builds the same intent. Both read the mapType preference and
 * pass latitude, longitude, title and address to GShowLocationActivity.
 */
package cn.brimetec.chat.kit.conversation.forward.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.third.location.ui.activity.GShowLocationActivity;
import cn.brimetec.chat.kit.third.utils.UIUtils;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.brimetec.chat.kit.utils.Util;
import cn.wildfirechat.message.LocationMessageContent;
import cn.wildfirechat.message.Message;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CompositeLocationContentViewHolder extends ForwardContentViewHolder {

    TextView locationTitleTextView;
    ImageView locationImageView;
    TextView locationAddress;

    /**
     * Image width in pixels. It is computed on the first bind as half the phone width and is kept
     * for every later bind of this holder.
     */
    private int width;

    public CompositeLocationContentViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        locationTitleTextView = itemView.findViewById(R.id.locationTitleTextView);
        locationImageView = itemView.findViewById(R.id.locationImageView);
        locationAddress = itemView.findViewById(R.id.locationAddress);
    }

    @Override
    public void bind(Context fragment, Message favoriteItem, int position) {
        super.bind(fragment, favoriteItem, position);
        // Computed lazily so that it can use the Context passed to bind; a value of 0 means it has
        // not been computed yet.
        if (width <= 0) {
            width = Util.phoneWid(fragment) / 2;
        }
        LocationMessageContent locationMessageContent = (LocationMessageContent) favoriteItem.content;
        locationTitleTextView.setText(locationMessageContent.getTitle());
        if (!TextUtils.isEmpty(locationMessageContent.getAddress())) {
            locationAddress.setText(locationMessageContent.getAddress());
            locationAddress.setVisibility(View.VISIBLE);
        } else {
            locationAddress.setVisibility(View.GONE);
        }
        // A thumbnail is used only when it is present and has a positive width; otherwise the
        // default picture is loaded.
        if (locationMessageContent.getThumbnail() != null && locationMessageContent.getThumbnail().getWidth() > 0) {
            int wd = locationMessageContent.getThumbnail().getWidth();
            int hd = locationMessageContent.getThumbnail().getHeight();
            locationImageView.getLayoutParams().width = width;
            // The height is two thirds of the width, with the integer division done first: a width
            // of 540 gives 540 / 3 * 2 = 360.
            locationImageView.getLayoutParams().height = width / 3 * 2;
            // Cancels any Glide request still pending on this recycled ImageView, such as a
            // default picture from an earlier bind, so that it cannot overwrite the bitmap set
            // next.
            Glide.with(fragment).clear(locationImageView);
            locationImageView.setImageBitmap(locationMessageContent.getThumbnail());
        } else {
            Glide.with(fragment)
                .load(R.mipmap.default_location)
                .apply(new RequestOptions().override(UIUtils.dip2Px(200), UIUtils.dip2Px(200)).centerCrop())
                .into(locationImageView);
        }

        // A new listener is set on every bind and captures this bind's content, so a recycled
        // holder opens the location it currently shows.
        locationImageView.setOnClickListener(v -> {
            goMap(locationMessageContent);
        });
    }

    @Override
    protected void onClick() {
        LocationMessageContent locationMessage = (LocationMessageContent) favoriteItem.content;
        Intent intent;
        // Map preference; a missing preference counts as 0.
        int position = SpUtils.getInstance().getInt(fragment, "mapType", 0);
        // Both map types open GShowLocationActivity, which stands for ShowLocationActivity too.
        if (position == 0) {
            intent = new Intent(fragment, GShowLocationActivity.class);
        } else {
            intent = new Intent(fragment, GShowLocationActivity.class);
        }
        // getLocation() is dereferenced without a check, so the content must carry a location.
        intent.putExtra("Lat", locationMessage.getLocation().getLatitude());
        intent.putExtra("Long", locationMessage.getLocation().getLongitude());
        intent.putExtra("title", locationMessage.getTitle());
        intent.putExtra("address", locationMessage.getAddress());
        fragment.startActivity(intent);
    }


    private void goMap(LocationMessageContent locationMessage) {
        Intent intent;
        int position = SpUtils.getInstance().getInt(fragment, "mapType", 0);
        // Both map types open GShowLocationActivity, which stands for ShowLocationActivity too.
        if (position == 0) {
            intent = new Intent(fragment, GShowLocationActivity.class);
        } else {
            intent = new Intent(fragment, GShowLocationActivity.class);
        }
        intent.putExtra("Lat", locationMessage.getLocation().getLatitude());
        intent.putExtra("Long", locationMessage.getLocation().getLongitude());
        intent.putExtra("title", locationMessage.getTitle());
        intent.putExtra("address", locationMessage.getAddress());
        fragment.startActivity(intent);
    }
}
