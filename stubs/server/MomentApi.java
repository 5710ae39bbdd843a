// Server stand-in (stubs/server): the IM server's moments (the IM stand-in's MomentClient): what
// users post, seen by themselves and their friends, newest first. The app has no screen that
// posts one; another user's client does (/im/moment/post).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MomentApi {
    private final Store store;
    /**
     * Every moment, oldest first.
     */
    private final List<Map<String, Object>> feeds = new ArrayList<>();

    public MomentApi(Store store) {
        this.store = store;
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/im/moment/post", this::post);
        routes.put("/im/moment/feeds", this::feeds);
    }

    /**
     * {text, medias?: [{mediaUrl, thumbUrl}]} → the new moment's feedId.
     */
    private Object post(Request request) throws ApiException {
        Account me = request.user();
        Map<String, Object> feed = new LinkedHashMap<>();
        feed.put("feedId", (long) feeds.size() + 1);
        feed.put("sender", me.userId);
        feed.put("text", request.required("text", "请输入内容"));
        feed.put("serverTime", System.currentTimeMillis());
        if (request.has("medias")) {
            feed.put("medias", request.params().get("medias"));
        }
        feeds.add(feed);
        return feed.get("feedId");
    }

    /**
     * {fromId, count, userId?} → at most count moments older than fromId (0: from the newest)
     * that the caller sees (only userId's when given), newest first.
     */
    private Object feeds(Request request) throws ApiException {
        Account me = request.user();
        long fromId = request.has("fromId") ? request.params().get("fromId").getAsLong() : 0;
        int count = request.has("count") ? request.params().get("count").getAsInt() : 0;
        String userId = request.str("userId");
        List<Map<String, Object>> result = new ArrayList<>();
        for (int i = feeds.size() - 1; i >= 0 && (count <= 0 || result.size() < count); i--) {
            Map<String, Object> feed = feeds.get(i);
            String sender = (String) feed.get("sender");
            if ((fromId <= 0 || (Long) feed.get("feedId") < fromId)
                && (sender.equals(me.userId) || store.friendsOf(me.userId).containsKey(sender))
                && (userId == null || userId.equals(sender))) {
                result.add(feed);
            }
        }
        return result;
    }
}
