// Server stand-in (stubs/server): the IM server's messages as the IM stand-in (ChatManager) calls
// them: send (to a user, or to a group's or a channel's members), pull the new ones (a long
// poll), search a user's history, clear a conversation's history, remove a conversation. Each
// member of a conversation keeps an own copy of its messages (Store.messages), and sending moves
// the conversation to the top of each member's list with the message as its last.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageApi {
    /**
     * How long a pull waits for a new message before answering with none.
     */
    private static final long PULL_WAIT_MILLIS = 10000;

    private final Store store;

    public MessageApi(Store store) {
        this.store = store;
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/im/message/send", this::send);
        routes.put("/im/message/pull", this::pull);
        routes.put("/im/message/search", this::search);
        routes.put("/im/conversation/clearMessages", this::clearMessages);
        routes.put("/im/conversation/remove", this::removeConversation);
    }

    /**
     * {message: {conversation, toUsers, content}} → {messageUid, timestamp}. The sender and the
     * server time are the server's.
     */
    private Object send(Request request) throws ApiException {
        Account me = request.user();
        JsonObject message = object(request.params().get("message"), "缺少消息");
        JsonObject conversation = object(message.get("conversation"), "缺少会话");
        String target = string(conversation, "target");
        if ("Group".equals(string(conversation, "type"))) {
            return sendToGroup(me, message, target);
        }
        if ("Channel".equals(string(conversation, "type"))) {
            return sendToChannel(me, message, target);
        }
        if (!"Single".equals(string(conversation, "type"))) {
            throw new ApiException(ApiException.BAD_REQUEST, "暂不支持该会话类型");
        }
        Account peer = store.accountById(target);
        if (peer == null) {
            throw new ApiException(ApiException.NOT_FOUND, "用户不存在");
        }
        long uid = store.newMessageUid();
        long time = System.currentTimeMillis();
        message.addProperty("messageUid", uid);
        message.addProperty("sender", me.userId);
        message.addProperty("serverTime", time);
        deliver(me.userId, message);
        if (!peer.userId.equals(me.userId)) {
            JsonObject copy = message.deepCopy();
            copy.getAsJsonObject("conversation").addProperty("target", me.userId);
            deliver(peer.userId, copy);
        }
        store.notifyAll();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("messageUid", uid);
        result.put("timestamp", time);
        return result;
    }

    /**
     * A group message goes to every member (only to toUsers when the message names them, and the
     * sender), each seeing the group as the conversation. A muted member, or a plain member while
     * the whole group is muted, is refused.
     */
    private Object sendToGroup(Account me, JsonObject message, String groupId) throws ApiException {
        Group group = store.groups.get(groupId);
        if (group == null || !group.isMember(me.userId)) {
            throw new ApiException(ApiException.NOT_FOUND, "你不在该群中");
        }
        if (!group.maySpeak(me.userId)) {
            throw new ApiException(ApiException.BAD_REQUEST, "你已被禁言");
        }
        List<String> to = new ArrayList<>();
        if (message.has("toUsers") && message.get("toUsers").isJsonArray()) {
            for (JsonElement user : message.getAsJsonArray("toUsers")) {
                to.add(user.getAsString());
            }
        }
        long uid = store.newMessageUid();
        long time = System.currentTimeMillis();
        message.addProperty("messageUid", uid);
        message.addProperty("sender", me.userId);
        message.addProperty("serverTime", time);
        for (String member : group.roles.keySet()) {
            if (to.isEmpty() || to.contains(member) || member.equals(me.userId)) {
                deliver(member, member.equals(me.userId) ? message : message.deepCopy());
            }
        }
        store.notifyAll();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("messageUid", uid);
        result.put("timestamp", time);
        return result;
    }

    /**
     * A channel's owner or admin sends to all its members, a subscriber only to its owner and
     * admins; each sees the channel as the conversation.
     */
    private Object sendToChannel(Account me, JsonObject message, String channelId) throws ApiException {
        Channel channel = store.channels.get(channelId);
        if (channel == null || !channel.members().contains(me.userId)) {
            throw new ApiException(ApiException.NOT_FOUND, "你未订阅该频道");
        }
        long uid = store.newMessageUid();
        long time = System.currentTimeMillis();
        message.addProperty("messageUid", uid);
        message.addProperty("sender", me.userId);
        message.addProperty("serverTime", time);
        for (String member : channel.members()) {
            if (member.equals(me.userId)) {
                deliver(member, message);
            } else if (channel.isManager(me.userId) || channel.isManager(member)) {
                deliver(member, message.deepCopy());
            }
        }
        store.notifyAll();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("messageUid", uid);
        result.put("timestamp", time);
        return result;
    }

    /**
     * {since} → {head, messages}: the messages others sent to the caller after message uid
     * since, waiting for one up to PULL_WAIT_MILLIS; head is where the next pull starts. A
     * negative since answers the head at once (where a new connection starts).
     */
    private Object pull(Request request) throws ApiException {
        Account me = request.user();
        long since = request.params().has("since") ? request.params().get("since").getAsLong() : -1;
        List<JsonObject> received = new ArrayList<>();
        long deadline = System.currentTimeMillis() + PULL_WAIT_MILLIS;
        while (since >= 0) {
            for (JsonObject message : store.messages(me.userId)) {
                if (message.get("messageUid").getAsLong() > since && !me.userId.equals(string(message, "sender"))) {
                    received.add(message);
                }
            }
            long left = deadline - System.currentTimeMillis();
            if (!received.isEmpty() || left <= 0) {
                break;
            }
            try {
                store.wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("head", store.lastMessageUid());
        result.put("messages", received);
        return result;
    }

    /**
     * {conversation?, keyword?, types?, startTime, endTime, desc, count, offset, withUser?} → the
     * caller's messages that match: of the conversation, whose digest holds the keyword, of those
     * content types, sent in [startTime, endTime] (0: no bound), by withUser; newest first when
     * desc, from offset, at most count (0: all).
     */
    private Object search(Request request) throws ApiException {
        Account me = request.user();
        JsonObject params = request.params();
        JsonElement conversation = params.get("conversation");
        String keyword = request.str("keyword");
        List<Integer> types = new ArrayList<>();
        if (params.has("types") && params.get("types").isJsonArray()) {
            for (JsonElement type : params.getAsJsonArray("types")) {
                types.add(type.getAsInt());
            }
        }
        long start = number(params, "startTime");
        long end = number(params, "endTime");
        String withUser = request.str("withUser");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : store.messages(me.userId)) {
            JsonObject content = message.getAsJsonObject("content");
            long time = message.get("serverTime").getAsLong();
            if ((conversation == null || conversation.isJsonNull() || sameConversation(conversation.getAsJsonObject(), message))
                && (keyword == null || (content != null && string(content, "digest") != null && string(content, "digest").contains(keyword)))
                && (types.isEmpty() || (content != null && types.contains(content.get("type").getAsInt())))
                && (start <= 0 || time >= start) && (end <= 0 || time <= end)
                && (withUser == null || withUser.equals(string(message, "sender")))) {
                found.add(message);
            }
        }
        if (params.has("desc") && params.get("desc").getAsBoolean()) {
            Collections.reverse(found);
        }
        int offset = (int) Math.min(number(params, "offset"), found.size());
        int count = (int) number(params, "count");
        int to = count > 0 ? Math.min(found.size(), offset + count) : found.size();
        return new ArrayList<>(found.subList(offset, to));
    }

    /**
     * {conversation}: deletes the caller's copy of the conversation's messages; the
     * conversation stays in the list, without a last message.
     */
    private Object clearMessages(Request request) throws ApiException {
        Account me = request.user();
        JsonObject conversation = object(request.params().get("conversation"), "缺少会话");
        Iterator<JsonObject> it = store.messages(me.userId).iterator();
        while (it.hasNext()) {
            if (sameConversation(conversation, it.next())) {
                it.remove();
            }
        }
        Map<String, Object> info = conversationInfo(me.userId, conversation, false);
        if (info != null) {
            info.put("lastMessage", null);
        }
        return null;
    }

    /**
     * Adds the message to the user's history and puts its conversation at the top of the user's
     * list with it as the last message; a message from someone else counts as unread.
     */
    private void deliver(String userId, JsonObject message) {
        store.messages(userId).add(message);
        JsonObject conversation = message.getAsJsonObject("conversation");
        Map<String, Object> info = conversationInfo(userId, conversation, true);
        List<Map<String, Object>> list = store.conversations(userId);
        list.remove(info);
        info.put("lastMessage", message);
        info.put("timestamp", message.get("serverTime").getAsLong());
        if (!userId.equals(string(message, "sender"))) {
            @SuppressWarnings("unchecked")
            Map<String, Object> unreadCount = (Map<String, Object>) info.get("unreadCount");
            unreadCount.put("unread", (Integer) unreadCount.get("unread") + 1);
        }
        list.add(0, info);
    }

    /**
     * The user's list entry of the conversation (created at the end of the list when asked), or
     * null.
     */
    /**
     * {conversation, clearMsg}: takes the conversation off the caller's list, and its messages
     * too when asked.
     */
    private Object removeConversation(Request request) throws ApiException {
        Account me = request.user();
        JsonObject conversation = object(request.params().get("conversation"), "缺少会话");
        if ("true".equals(request.str("clearMsg"))) {
            store.messages(me.userId).removeIf(message -> sameConversation(conversation, message));
        }
        store.conversations(me.userId).remove(conversationInfo(me.userId, conversation, false));
        return null;
    }

    private Map<String, Object> conversationInfo(String userId, JsonObject conversation, boolean create) {
        for (Map<String, Object> info : store.conversations(userId)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> c = (Map<String, Object>) info.get("conversation");
            if (String.valueOf(c.get("type")).equals(string(conversation, "type"))
                && String.valueOf(c.get("target")).equals(string(conversation, "target"))
                && String.valueOf(c.get("line")).equals(String.valueOf(number(conversation, "line")))) {
                return info;
            }
        }
        if (!create) {
            return null;
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("type", string(conversation, "type"));
        c.put("target", string(conversation, "target"));
        c.put("line", (int) number(conversation, "line"));
        Map<String, Object> unreadCount = new LinkedHashMap<>();
        unreadCount.put("unread", 0);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("conversation", c);
        info.put("unreadCount", unreadCount);
        store.conversations(userId).add(info);
        return info;
    }

    private static boolean sameConversation(JsonObject conversation, JsonObject message) {
        JsonObject c = message.getAsJsonObject("conversation");
        return string(c, "type").equals(string(conversation, "type"))
            && string(c, "target").equals(string(conversation, "target"))
            && number(c, "line") == number(conversation, "line");
    }

    private static JsonObject object(JsonElement element, String missing) throws ApiException {
        if (element == null || !element.isJsonObject()) {
            throw new ApiException(ApiException.BAD_REQUEST, missing);
        }
        return element.getAsJsonObject();
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static long number(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }
}
