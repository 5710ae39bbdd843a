/*
 * Uploads a picture file through the IM client's media upload, tagged as an image, and passes the
 * outcome to an OssUploadCallback: the returned URL string on success, a bare failure otherwise.
 */
package cn.brimetec.chat.kit.oss;

import android.content.Context;

import cn.wildfirechat.message.MessageContentMediaType;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.UploadMediaCallback;

import java.io.File;

/**
 * Uploads a picture to the file store (through the IM server) and reports its URL.
 */
public class TransferUploadObject {

    public TransferUploadObject(Context context) {
    }

    public void transferUploadFile(File file, OssUploadCallback callback) {
        ChatManager.Instance().uploadMediaFile(file.getAbsolutePath(), MessageContentMediaType.IMAGE.getValue(), new UploadMediaCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            // Upload progress is not passed on, since OssUploadCallback has no progress method.
            @Override
            public void onProgress(long uploaded, long total) {
            }

            // The error code is dropped because OssUploadCallback.onFail takes no arguments.
            @Override
            public void onFail(int errorCode) {
                callback.onFail();
            }
        });
    }
}
