// Stand-in for the IM SDK's friend list listener (the SDK is not served): told, on the main thread,
// after the signed-in user's friends, remarks, blacklist or starred users changed.
package cn.wildfirechat.remote;

import java.util.List;

public interface OnFriendUpdateListener {
    void onFriendListUpdate(List<String> friendIds);
}
