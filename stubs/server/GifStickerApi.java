// Server stand-in (stubs/server): the app server's "my stickers" of each user (HttpService addGif,
// listGif): the stickers a user added from chats, oldest first.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GifStickerApi {
    private final Map<String, List<Map<String, Object>>> stickers = new HashMap<>();
    private long lastId;

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/app/user/gifSticker/add", this::add);
        routes.put("/app/user/gifSticker/list", this::list);
    }

    /**
     * {originUrl, thumbUrl, width, height}: adds the sticker to the caller's.
     */
    private Object add(Request request) throws ApiException {
        Account me = request.user();
        Map<String, Object> sticker = new LinkedHashMap<>();
        sticker.put("id", ++lastId);
        sticker.put("originUrl", request.required("originUrl", "缺少表情地址"));
        sticker.put("thumbUrl", request.str("thumbUrl"));
        sticker.put("width", request.has("width") ? request.params().get("width").getAsInt() : 0);
        sticker.put("height", request.has("height") ? request.params().get("height").getAsInt() : 0);
        mine(me).add(sticker);
        return null;
    }

    /**
     * {pageNum (from 0), pageSize} → that page of the caller's stickers.
     */
    private Object list(Request request) throws ApiException {
        List<Map<String, Object>> all = mine(request.user());
        int size = request.has("pageSize") ? request.params().get("pageSize").getAsInt() : all.size();
        int from = request.has("pageNum") ? request.params().get("pageNum").getAsInt() * size : 0;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    private List<Map<String, Object>> mine(Account account) {
        return stickers.computeIfAbsent(account.userId, id -> new ArrayList<>());
    }
}
