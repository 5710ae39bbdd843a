// Server stand-in (stubs/server) for the IM server's conversation list changes the IM stand-in
// (ChatManager) asks for: pin or unpin a conversation, take it off the list.
package server;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

public class ConversationApi {
    private final Store store;

    public ConversationApi(Store store) {
        this.store = store;
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/im/conversation/top", this::top);
        routes.put("/im/conversation/remove", this::remove);
    }

    /**
     * {conversation, top}
     */
    private Object top(Request request) throws ApiException {
        entry(request, false).put("isTop", request.has("top") && request.params().get("top").getAsBoolean());
        return null;
    }

    /**
     * {conversation}
     */
    private Object remove(Request request) throws ApiException {
        entry(request, true);
        return null;
    }

    /**
     * The caller's list entry of the conversation, taken off the list when asked.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> entry(Request request, boolean remove) throws ApiException {
        JsonObject wanted = request.params().has("conversation") ? request.params().getAsJsonObject("conversation") : new JsonObject();
        String type = wanted.has("type") ? wanted.get("type").getAsString() : null;
        String target = wanted.has("target") ? wanted.get("target").getAsString() : null;
        Iterator<Map<String, Object>> it = store.conversations(request.user().userId).iterator();
        while (it.hasNext()) {
            Map<String, Object> info = it.next();
            Map<String, Object> conversation = (Map<String, Object>) info.get("conversation");
            if (String.valueOf(conversation.get("type")).equals(type) && String.valueOf(conversation.get("target")).equals(target)) {
                if (remove) {
                    it.remove();
                }
                return info;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "会话不存在");
    }
}
