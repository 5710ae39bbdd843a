// Server stand-in (stubs/server) for the IM server's pinning of a conversation and the clearing of
// its unread count that the IM stand-in (ChatManager.setConversationTop, clearUnreadStatus) asks for.
package server;

import com.google.gson.JsonObject;

import java.util.Map;

public class ConversationApi {
    private final Store store;

    public ConversationApi(Store store) {
        this.store = store;
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/im/conversation/top", this::top);
        routes.put("/im/conversation/clearUnread", this::clearUnread);
    }

    /**
     * {conversation, top}
     */
    private Object top(Request request) throws ApiException {
        entry(request).put("isTop", request.has("top") && request.params().get("top").getAsBoolean());
        return null;
    }

    /**
     * {conversation}: the caller has read its messages.
     */
    @SuppressWarnings("unchecked")
    private Object clearUnread(Request request) throws ApiException {
        ((Map<String, Object>) entry(request).get("unreadCount")).put("unread", 0);
        return null;
    }

    /**
     * The caller's list entry of the conversation.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> entry(Request request) throws ApiException {
        JsonObject wanted = request.params().has("conversation") ? request.params().getAsJsonObject("conversation") : new JsonObject();
        String type = wanted.has("type") ? wanted.get("type").getAsString() : null;
        String target = wanted.has("target") ? wanted.get("target").getAsString() : null;
        for (Map<String, Object> info : store.conversations(request.user().userId)) {
            Map<String, Object> conversation = (Map<String, Object>) info.get("conversation");
            if (String.valueOf(conversation.get("type")).equals(type) && String.valueOf(conversation.get("target")).equals(target)) {
                return info;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "会话不存在");
    }
}
