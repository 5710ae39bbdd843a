// Stand-in for the IM SDK's connection listener (the SDK is not served); called on the main thread
// with one of the ConnectionStatus values.
package cn.wildfirechat.remote;

public interface OnConnectionStatusChangeListener {
    void onConnectionStatusChange(int status);
}
