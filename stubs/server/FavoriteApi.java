// Server stand-in (stubs/server): the IM server's favorites of each user, saved messages as the IM
// stand-in (ChatManager.getFavoriteMessages) reads them, newest first.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteApi {
    private final Store store;
    private final Map<String, List<JsonObject>> favorites = new HashMap<>();

    public FavoriteApi(Store store) {
        this.store = store;
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/im/favorite/add", this::add);
        routes.put("/im/favorite/list", this::list);
    }

    /**
     * {message: {conversation?, sender?, content}}: saves the message among the caller's
     * favorites, with a new uid and the server time.
     */
    private Object add(Request request) throws ApiException {
        Account me = request.user();
        JsonElement message = request.params().get("message");
        if (message == null || !message.isJsonObject() || !message.getAsJsonObject().has("content")) {
            throw new ApiException(ApiException.BAD_REQUEST, "缺少收藏内容");
        }
        JsonObject favorite = message.getAsJsonObject().deepCopy();
        favorite.addProperty("messageUid", store.newMessageUid());
        favorite.addProperty("serverTime", System.currentTimeMillis());
        if (!favorite.has("sender")) {
            favorite.addProperty("sender", me.userId);
        }
        mine(me).add(favorite);
        return null;
    }

    private Object list(Request request) throws ApiException {
        List<JsonObject> list = new ArrayList<>(mine(request.user()));
        Collections.reverse(list);
        return list;
    }

    private List<JsonObject> mine(Account account) {
        return favorites.computeIfAbsent(account.userId, id -> new ArrayList<>());
    }
}
