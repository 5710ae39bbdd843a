// Server stand-in (stubs/server): the app server's credit info of users (HttpService
// getUserCreditInfo): membership type, level and nickname colour.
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
}
