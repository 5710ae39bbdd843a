// Stand-in for the IM SDK's media content base (the SDK is not served): a file kept on the device
// (localPath) and on the server (remoteUrl). A thumbnail travels as base64 JPEG and is decoded on
// first use.
package cn.wildfirechat.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public abstract class MediaMessageContent extends MessageContent {
    public String localPath;
    public String remoteUrl;
    public MessageContentMediaType mediaType;
    private String thumbnailData;
    private transient Bitmap thumbnail;

    public Bitmap getThumbnail() {
        if (thumbnail == null && thumbnailData != null) {
            byte[] bytes = Base64.decode(thumbnailData, Base64.DEFAULT);
            thumbnail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return thumbnail;
    }

    protected void setThumbnail(Bitmap bitmap) {
        thumbnail = bitmap;
        if (bitmap == null) {
            thumbnailData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        thumbnailData = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
