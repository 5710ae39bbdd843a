// Stand-in for the IM SDK's result callback (the SDK is not served); called on the main thread.
package cn.wildfirechat.remote;

public interface GeneralCallback {
    void onSuccess();

    void onFail(int errorCode);
}
