package cn.brimetec.chat.kit.oss;

import android.content.Context;

/**
 * Uploads pictures to the file store. The note screens make one and upload through the IM SDK.
 */
public class TransferUploadObject {

    public TransferUploadObject(Context context) {
    }
}
