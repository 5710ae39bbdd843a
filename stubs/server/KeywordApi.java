// Server stand-in (stubs/server): the app server's keywords of the message assistant
// (/app/user/keywords/*, HttpService getMsgTagList ...): each user's own list, in the order shown,
// each keyword on (payment 1) or off (0).
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KeywordApi {
    /**
     * user id → that user's keywords, first shown first.
     */
    private final Map<String, List<Map<String, Object>>> keywords = new HashMap<>();
    private int lastId;

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/app/user/keywords/list", request -> keywordsOf(request.user()));
        routes.put("/app/user/keywords/add", this::add);
        routes.put("/app/user/keywords/sort", this::toTop);
        routes.put("/app/user/keywords/onOff", this::onOff);
        routes.put("/app/user/keywords/delete", this::delete);
    }

    /**
     * {keyword}: a new keyword at the end of the list, switched on.
     */
    private Object add(Request request) throws ApiException {
        List<Map<String, Object>> list = keywordsOf(request.user());
        String keyword = request.required("keyword", "请输入关键词");
        for (Map<String, Object> tag : list) {
            if (keyword.equals(tag.get("keyword"))) {
                throw new ApiException(ApiException.BAD_REQUEST, "关键词已存在");
            }
        }
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("id", ++lastId);
        tag.put("payment", 1);
        tag.put("keyword", keyword);
        tag.put("timestamp", System.currentTimeMillis());
        list.add(tag);
        renumber(list);
        return null;
    }

    /**
     * {id}: moves the keyword to the top of the list.
     */
    private Object toTop(Request request) throws ApiException {
        List<Map<String, Object>> list = keywordsOf(request.user());
        Map<String, Object> tag = find(request);
        list.remove(tag);
        list.add(0, tag);
        renumber(list);
        return null;
    }

    /**
     * {id}
     */
    private Object delete(Request request) throws ApiException {
        keywordsOf(request.user()).remove(find(request));
        return null;
    }

    /**
     * {id}: switches the keyword off when on, and on when off.
     */
    private Object onOff(Request request) throws ApiException {
        Map<String, Object> tag = find(request);
        tag.put("payment", (Integer) tag.get("payment") == 1 ? 0 : 1);
        return null;
    }

    private Map<String, Object> find(Request request) throws ApiException {
        String id = request.required("id", "缺少id");
        for (Map<String, Object> tag : keywordsOf(request.user())) {
            if (id.equals(String.valueOf(tag.get("id")))) {
                return tag;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "关键词不存在");
    }

    private List<Map<String, Object>> keywordsOf(Account account) {
        return keywords.computeIfAbsent(account.userId, id -> new ArrayList<>());
    }

    private static void renumber(List<Map<String, Object>> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("sortNum", i + 1);
        }
    }
}
