// Stand-in for the IM SDK's location content (the SDK is not served): a place, its name and
// address, and a map picture.
package cn.wildfirechat.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.util.Base64;

import cn.wildfirechat.message.core.MessageContentType;

public class LocationMessageContent extends MessageContent {
    private String title;
    private String address;
    private double latitude;
    private double longitude;
    /**
     * The map picture as base64 JPEG.
     */
    private String thumbnailData;
    private transient Bitmap thumbnail;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public Location getLocation() {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    public Bitmap getThumbnail() {
        if (thumbnail == null && thumbnailData != null) {
            byte[] bytes = Base64.decode(thumbnailData, Base64.DEFAULT);
            thumbnail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return thumbnail;
    }

    @Override
    public int getMessageContentType() {
        return MessageContentType.MESSAGE_CONTENT_TYPE_LOCATION;
    }

    @Override
    public String digest(Message message) {
        return "[位置]" + title;
    }
}
