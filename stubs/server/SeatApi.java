// Server stand-in (stubs/server): the app server's seats (坐席, /app/seat/*, HttpService
// getSeatList ...). A seat is an account of its own, made with the seat and the owner's friend
// from then on; its link (seatAddress) leads to it. Closing a seat leaves the account and the
// friendship, which the app removes itself.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SeatApi {
    private final Store store;
    /**
     * owner id → that user's seats, oldest first.
     */
    private final Map<String, List<Map<String, Object>>> seats = new HashMap<>();
    private long lastId;

    public SeatApi(Store store) {
        this.store = store;
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/app/seat/list", this::list);
        routes.put("/app/seat/create", this::create);
        routes.put("/app/seat/update/name", request -> update(request, "seatName", "请输入坐席名称", 20));
        routes.put("/app/seat/update/remarks", request -> update(request, "remarks", "请输入坐席备注", 50));
        routes.put("/app/seat/delete", this::delete);
    }

    /**
     * {searchSeatName?} → the caller's seats whose name holds it (all without it).
     */
    private Object list(Request request) throws ApiException {
        String name = request.str("searchSeatName");
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> seat : seatsOf(request.user())) {
            if (name == null || String.valueOf(seat.get("seatName")).contains(name)) {
                result.add(seat);
            }
        }
        return result;
    }

    /**
     * A new seat named "坐席N", with its account as the caller's friend.
     */
    private Object create(Request request) throws ApiException {
        Account me = request.user();
        List<Map<String, Object>> list = seatsOf(me);
        long id = ++lastId;
        String name = "坐席" + (list.size() + 1);
        Account seatAccount = store.createAccount("seat" + id, name, Store.randomId(16));
        store.friendsOf(me.userId).put(seatAccount.userId, new Store.Friend());
        store.friendsOf(seatAccount.userId).put(me.userId, new Store.Friend());
        Map<String, Object> seat = new LinkedHashMap<>();
        seat.put("id", id);
        seat.put("seatName", name);
        seat.put("seatAddress", request.baseUrl() + "/seat/" + seatAccount.userId);
        seat.put("seatRemarks", null);
        seat.put("targetId", seatAccount.userId);
        list.add(seat);
        return null;
    }

    /**
     * {id, field}: sets the seat's name or remarks (not empty, at most max characters).
     */
    private Object update(Request request, String field, String missing, int max) throws ApiException {
        Map<String, Object> seat = find(request);
        String value = request.required(field, missing);
        if (value.length() > max) {
            throw new ApiException(ApiException.BAD_REQUEST, "最多" + max + "个字");
        }
        seat.put(field.equals("remarks") ? "seatRemarks" : field, value);
        return null;
    }

    /**
     * {id}: closes the seat.
     */
    private Object delete(Request request) throws ApiException {
        seatsOf(request.user()).remove(find(request));
        return null;
    }

    private Map<String, Object> find(Request request) throws ApiException {
        String id = request.required("id", "缺少id");
        for (Map<String, Object> seat : seatsOf(request.user())) {
            if (id.equals(String.valueOf(seat.get("id")))) {
                return seat;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "坐席不存在");
    }

    private List<Map<String, Object>> seatsOf(Account account) {
        return seats.computeIfAbsent(account.userId, id -> new ArrayList<>());
    }
}
