// Server stand-in (stubs/server): the IM server as the IM stand-in (ChatManager) calls it:
// connect, user profiles, the conversation list (friends: FriendApi).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImApi {
    private final Store store;

    public ImApi(Store store) {
        this.store = store;
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/im/connect", this::connect);
        routes.put("/im/user/get", this::getUser);
        routes.put("/im/user/modify", this::modifyMyInfo);
        routes.put("/im/conversation/list", this::conversationList);
    }

    /**
     * {userId, token} → the own profile, if the token is the account's current one.
     */
    private Object connect(Request request) throws ApiException {
        Account account = store.accountById(request.str("userId"));
        if (account == null || !account.token.equals(request.str("token"))) {
            throw new ApiException(ApiException.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        account.lastSeen = System.currentTimeMillis();
        return account.userInfo(true);
    }

    /**
     * {userId} → that user's profile.
     */
    private Object getUser(Request request) throws ApiException {
        Account me = request.user();
        Account account = store.accountById(request.str("userId"));
        if (account == null) {
            throw new ApiException(ApiException.NOT_FOUND, "用户不存在");
        }
        Map<String, Object> info = account.userInfo(account == me);
        Store.Friend friend = store.friendsOf(me.userId).get(account.userId);
        info.put("friendAlias", friend != null ? friend.alias : null);
        return info;
    }

    /**
     * Any of {displayName, gender (0-2), address, portrait} → the own profile after the change.
     */
    private Object modifyMyInfo(Request request) throws ApiException {
        Account me = request.user();
        String displayName = request.str("displayName");
        if (request.has("displayName") && displayName == null) {
            throw new ApiException(ApiException.BAD_REQUEST, "昵称不能为空");
        }
        int gender = me.gender;
        if (request.has("gender")) {
            try {
                gender = Integer.parseInt(request.str("gender"));
            } catch (NumberFormatException | NullPointerException e) {
                gender = -1;
            }
            if (gender < 0 || gender > 2) {
                throw new ApiException(ApiException.BAD_REQUEST, "性别无效");
            }
        }
        if (displayName != null) {
            me.displayName = displayName;
        }
        me.gender = gender;
        if (request.has("address")) {
            me.address = request.str("address");
        }
        if (request.has("portrait")) {
            me.portrait = request.str("portrait");
        }
        return me.userInfo(true);
    }

    /**
     * {types: ["Single", ...], lines: [0, ...]} → the caller's conversations of those types and
     * lines (an empty list takes all).
     */
    private Object conversationList(Request request) throws ApiException {
        Account me = request.user();
        List<String> types = strings(request, "types");
        List<String> lines = strings(request, "lines");
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> info : store.conversations(me.userId)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> conversation = (Map<String, Object>) info.get("conversation");
            if ((types.isEmpty() || types.contains(String.valueOf(conversation.get("type"))))
                && (lines.isEmpty() || lines.contains(String.valueOf(conversation.get("line"))))) {
                result.add(info);
            }
        }
        return result;
    }

    private static List<String> strings(Request request, String name) {
        List<String> values = new ArrayList<>();
        JsonElement element = request.params().get(name);
        if (element != null && element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement value : array) {
                values.add(value.getAsString());
            }
        }
        return values;
    }
}
