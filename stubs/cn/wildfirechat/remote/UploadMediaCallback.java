// Stand-in for the IM SDK's upload callback (the SDK is not served); called on the main thread.
package cn.wildfirechat.remote;

public interface UploadMediaCallback {
    void onSuccess(String result);

    void onProgress(long uploaded, long total);

    void onFail(int errorCode);
}
