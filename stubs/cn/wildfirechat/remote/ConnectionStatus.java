// Stand-in for the IM SDK's connection states (the SDK is not served), as ChatManager reports them.
package cn.wildfirechat.remote;

public final class ConnectionStatus {
    /**
     * The server refused the user id and token.
     */
    public static final int ConnectionStatusRejected = -2;
    /**
     * disconnect was called.
     */
    public static final int ConnectionStatusLogout = -1;
    /**
     * Never connected, or the server could not be reached.
     */
    public static final int ConnectionStatusUnconnected = 0;
    public static final int ConnectionStatusConnecting = 1;
    public static final int ConnectionStatusConnected = 2;

    private ConnectionStatus() {
    }
}
