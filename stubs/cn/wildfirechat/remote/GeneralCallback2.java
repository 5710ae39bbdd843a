// Stand-in for the IM SDK's callback that answers one string, e.g. a new group's id (the SDK is not
// served); called on the main thread.
package cn.wildfirechat.remote;

public interface GeneralCallback2 {
    void onSuccess(String result);

    void onFail(int errorCode);
}
