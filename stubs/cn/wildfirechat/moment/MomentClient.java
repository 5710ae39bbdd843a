// Stand-in for the IM SDK's moments client (the SDK is not served): a user's feeds, read from the
// IM server (/im/moment/feeds); callbacks on the main thread.
package cn.wildfirechat.moment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.wildfirechat.moment.model.Feed;
import cn.wildfirechat.remote.ChatManager;

public class MomentClient {
    private static final MomentClient INSTANCE = new MomentClient();

    public interface GetFeedsCallback {
        void onSuccess(List<Feed> feeds);

        void onFailure(int errorCode);
    }

    public static MomentClient getInstance() {
        return INSTANCE;
    }

    /**
     * At most count feeds older than fromId (0: the newest), of the user (null: everyone the
     * signed-in user sees).
     */
    public void getFeeds(long fromId, int count, String userId, GetFeedsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("fromId", fromId);
        params.put("count", count);
        params.put("userId", userId);
        ChatManager.Instance().getFeeds(params, callback);
    }
}
