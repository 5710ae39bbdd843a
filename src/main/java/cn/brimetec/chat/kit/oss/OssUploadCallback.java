package cn.brimetec.chat.kit.oss;

/**
 * The outcome of a TransferUploadObject upload, on the main thread.
 */
public interface OssUploadCallback {
    void onSuccess(String url);

    void onFail();
}
