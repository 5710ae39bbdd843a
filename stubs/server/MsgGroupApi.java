// Server stand-in (stubs/server) for the app server's message groups of the conversation list
// (HttpService createMsgGroup / updateMsgGroup / removeMsgGroup / getMsgGroupList): each user's
// named groups of one kind of conversation (type 0 single chats, 1 groups, 3 channels), each
// holding the target ids put in it.
package server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgGroupApi {
    private final Store store;
    /**
     * user id → that user's groups, in the order they were made.
     */
    private final Map<String, List<Map<String, Object>>> groups = new HashMap<>();
    private int lastId;

    public MsgGroupApi(Store store) {
        this.store = store;
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/app/user/messageGroup/add", this::add);
        routes.put("/app/user/messageGroup/update", this::update);
        routes.put("/app/user/messageGroup/remove", this::remove);
        routes.put("/app/user/messageGroup/list", this::list);
    }

    /**
     * {type, title}: a new empty group.
     */
    private Object add(Request request) throws ApiException {
        String title = request.required("title", "请输入分组名称");
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("id", ++lastId);
        group.put("type", type(request));
        group.put("title", title);
        group.put("targetIds", new ArrayList<String>());
        groups(request).add(group);
        return null;
    }

    /**
     * {id, title?, targetIds?}: renames the group and/or replaces its targets.
     */
    private Object update(Request request) throws ApiException {
        Map<String, Object> group = group(request);
        if (request.str("title") != null) {
            group.put("title", request.str("title"));
        }
        if (request.has("targetIds")) {
            List<String> ids = new ArrayList<>();
            for (JsonElement id : request.params().getAsJsonArray("targetIds")) {
                ids.add(id.getAsString());
            }
            group.put("targetIds", ids);
        }
        return null;
    }

    /**
     * {id}
     */
    private Object remove(Request request) throws ApiException {
        groups(request).remove(group(request));
        return null;
    }

    /**
     * {type} → the caller's groups of that type, each with the unread count of its conversations.
     */
    private Object list(Request request) throws ApiException {
        int type = type(request);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> group : groups(request)) {
            if ((int) group.get("type") == type) {
                Map<String, Object> bean = new LinkedHashMap<>(group);
                bean.put("unread", unread(request.user().userId, type, (List<?>) group.get("targetIds")));
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * The unread messages of the user's conversations with these targets.
     */
    @SuppressWarnings("unchecked")
    private int unread(String userId, int type, List<?> targetIds) {
        String conversationType = type == 0 ? "Single" : type == 1 ? "Group" : "Channel";
        int unread = 0;
        for (Map<String, Object> info : store.conversations(userId)) {
            Map<String, Object> conversation = (Map<String, Object>) info.get("conversation");
            Object count = info.get("unreadCount");
            if (conversationType.equals(String.valueOf(conversation.get("type")))
                && targetIds.contains(String.valueOf(conversation.get("target"))) && count instanceof Map) {
                unread += ((Number) ((Map<String, Object>) count).get("unread")).intValue();
            }
        }
        return unread;
    }

    private List<Map<String, Object>> groups(Request request) throws ApiException {
        return groups.computeIfAbsent(request.user().userId, id -> new ArrayList<>());
    }

    private Map<String, Object> group(Request request) throws ApiException {
        String id = request.str("id");
        for (Map<String, Object> group : groups(request)) {
            if (String.valueOf(group.get("id")).equals(id)) {
                return group;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "分组不存在");
    }

    private static int type(Request request) throws ApiException {
        String type = request.str("type");
        if (!"0".equals(type) && !"1".equals(type) && !"3".equals(type)) {
            throw new ApiException(ApiException.BAD_REQUEST, "分组类型错误");
        }
        return Integer.parseInt(type);
    }
}
