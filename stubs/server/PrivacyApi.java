// Server stand-in (stubs/server): the IM server's per-user privacy calls as the IM stand-in
// (ChatManager) makes them: friend-request verification, user settings, the blacklist.
package server;

import java.util.ArrayList;
import java.util.Map;

public class PrivacyApi {
    private final Store store;

    public PrivacyApi(Store store) {
        this.store = store;
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/im/friend/verify/get", request -> request.user().addFriendNeedVerify);
        routes.put("/im/friend/verify/set", this::setVerify);
        routes.put("/im/setting/get", request -> request.user().settings.get(settingKey(request)));
        routes.put("/im/setting/set", this::setSetting);
        routes.put("/im/blacklist/list", request -> new ArrayList<>(request.user().blacklist));
        routes.put("/im/blacklist/set", this::setBlacklist);
    }

    /**
     * {verify: true|false}
     */
    private Object setVerify(Request request) throws ApiException {
        Account me = request.user();
        if (!request.has("verify")) {
            throw new ApiException(ApiException.BAD_REQUEST, "缺少verify");
        }
        me.addFriendNeedVerify = request.params().get("verify").getAsBoolean();
        return null;
    }

    /**
     * {scope, key (may be absent), value}: an absent or empty value removes the setting.
     */
    private Object setSetting(Request request) throws ApiException {
        Account me = request.user();
        String value = request.str("value");
        if (value == null) {
            me.settings.remove(settingKey(request));
        } else {
            me.settings.put(settingKey(request), value);
        }
        return null;
    }

    /**
     * {userId, black: true|false}: adds the user to the caller's blacklist or takes them off it.
     */
    private Object setBlacklist(Request request) throws ApiException {
        Account me = request.user();
        Account other = store.accountById(request.str("userId"));
        if (other == null) {
            throw new ApiException(ApiException.NOT_FOUND, "用户不存在");
        }
        if (other == me) {
            throw new ApiException(ApiException.BAD_REQUEST, "不能把自己加入黑名单");
        }
        if (request.has("black") && request.params().get("black").getAsBoolean()) {
            me.blacklist.add(other.userId);
        } else {
            me.blacklist.remove(other.userId);
        }
        return null;
    }

    private static String settingKey(Request request) throws ApiException {
        String scope = request.required("scope", "缺少scope");
        String key = request.str("key");
        return scope + ":" + (key != null ? key : "");
    }
}
