// Server stand-in (stubs/server): the app server's credit info of users (HttpService
// getUserCreditInfo): membership type, level and nickname colour; and the reputation brief
// (queryReputation): registration time and the complaints about a user.
package server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CreditApi {
    private final Store store;

    public CreditApi(Store store) {
        this.store = store;
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/app/get/credit/info", this::creditInfo);
        routes.put("/app/user/credit/brief", this::brief);
    }

    /**
     * {userIds: [...]} → [{userId, memberType, level, nicknameColor}] of the users the server
     * knows; the level is the membership type.
     */
    private Object creditInfo(Request request) throws ApiException {
        request.user();
        JsonElement ids = request.params().get("userIds");
        if (ids == null || !ids.isJsonArray()) {
            throw new ApiException(ApiException.BAD_REQUEST, "缺少userIds");
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            Account account = store.accountById(id.getAsString());
            if (account != null) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("userId", account.userId);
                info.put("memberType", account.memberType);
                info.put("level", account.memberType);
                info.put("nicknameColor", account.nicknameColor);
                result.add(info);
            }
        }
        return result;
    }

    /**
     * {targetUserid} → {registrationTime, oneMonth, threeMonth}: when the user registered and
     * how many complaints about them came in the last 30 and 90 days.
     */
    private Object brief(Request request) throws ApiException {
        request.user();
        Account target = store.accountById(request.str("targetUserid"));
        if (target == null) {
            throw new ApiException(ApiException.NOT_FOUND, "用户不存在");
        }
        long now = System.currentTimeMillis();
        long day = 24L * 3600 * 1000;
        int oneMonth = 0;
        int threeMonth = 0;
        for (Map<String, Object> complaint : store.complaints) {
            if (target.userId.equals(complaint.get("targetId"))) {
                long age = now - (Long) complaint.get("time");
                oneMonth += age <= 30 * day ? 1 : 0;
                threeMonth += age <= 90 * day ? 1 : 0;
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("registrationTime", target.createdAt);
        result.put("oneMonth", oneMonth);
        result.put("threeMonth", threeMonth);
        return result;
    }
}
