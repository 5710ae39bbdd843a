// Server stand-in (stubs/server): the app server's membership calls: VIP plans, orders (Alipay,
// WeChat, QR code), the member type and its expiry, real-name check, redeem codes, the welfare
// event, member vouchers and nickname colours. Payment is not rebuilt: an order stays unpaid until
// POST /standin/vip/pay marks it paid, as the payment provider's notice would.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VipApi {
    private static final long DAY = 24L * 3600 * 1000;
    private static final List<String> LEVELS = Arrays.asList("basic", "ordinary", "dignity");
    private static final int WELFARE_EVENT = 1;
    private static final int WELFARE_FRIENDS = 3;
    private static final int WELFARE_GROUP_MEMBERS = 3;
    private static final int WELFARE_PLAN = 11;
    private static final int WELFARE_DAYS = 7;

    private final Store store;
    private final Map<Integer, Plan> plans = new LinkedHashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    /** user id → when the membership ends */
    private final Map<String, Long> vipEnds = new HashMap<>();
    /** user id → verified real name */
    private final Map<String, String> realNames = new HashMap<>();
    /** redeem code → plan id, while unused */
    private final Map<String, Integer> codes = new HashMap<>();
    /** user id → plan id → vouchers */
    private final Map<String, Map<Integer, Integer>> vouchers = new HashMap<>();
    private final Set<String> welfareReceived = new HashSet<>();
    private final Map<String, String> colors = new LinkedHashMap<>();

    private static class Plan {
        final int id;
        final String level;
        final String packageName;
        final int days;
        final int payPrice;
        final int[] limits;

        Plan(int id, String level, String packageName, int days, int payPrice, int... limits) {
            this.id = id;
            this.level = level;
            this.packageName = packageName;
            this.days = days;
            this.payPrice = payPrice;
            this.limits = limits;
        }

        Map<String, Object> bean() {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", id);
            bean.put("packageName", packageName);
            bean.put("payPrice", payPrice);
            bean.put("payment", payPrice * 10);
            String[] names = {"maxFriends", "maxGroups", "upgradeCount", "maxChannel", "maxMassSending", "maxMessageAssistant"};
            for (int i = 0; i < names.length; i++) {
                bean.put(names[i], limits[i]);
            }
            return bean;
        }
    }

    private static class Order {
        final String orderNo;
        final String userId;
        final Plan plan;
        final String payType;
        boolean paid;

        Order(String orderNo, String userId, Plan plan, String payType) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.plan = plan;
            this.payType = payType;
        }
    }

    public VipApi(Store store) {
        this.store = store;
        addPlan(new Plan(1, "basic", "基础", 0, 0, 500, 5, 0, 1, 10, 5));
        addPlan(new Plan(11, "ordinary", "1个月", 30, 18, 2000, 20, 1, 3, 100, 20));
        addPlan(new Plan(12, "ordinary", "3个月", 90, 48, 2000, 20, 1, 3, 100, 20));
        addPlan(new Plan(13, "ordinary", "12个月", 365, 168, 2000, 20, 1, 3, 100, 20));
        addPlan(new Plan(21, "dignity", "1个月", 30, 30, 5000, 50, 3, 10, 500, 50));
        addPlan(new Plan(22, "dignity", "3个月", 90, 88, 5000, 50, 3, 10, 500, 50));
        addPlan(new Plan(23, "dignity", "12个月", 365, 298, 5000, 50, 3, 10, 500, 50));
        colors.put("#F5222D", "烈焰红");
        colors.put("#FA8C16", "活力橙");
        colors.put("#52C41A", "青草绿");
        colors.put("#1890FF", "天空蓝");
        colors.put("#722ED1", "星空紫");
        colors.put("#EB2F96", "樱花粉");
    }

    private void addPlan(Plan plan) {
        plans.put(plan.id, plan);
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/app/vip/center", this::center);
        routes.put("/app/vip/order", request -> order(request, false));
        routes.put("/app/vip/order/qrcode", request -> order(request, true));
        routes.put("/app/user/vip/info", this::vipInfo);
        routes.put("/app/user/realname/check", this::realNameCheck);
        routes.put("/app/user/realname/authentication", this::realNameAuthentication);
        routes.put("/app/exchange/redeem", this::redeem);
        routes.put("/app/user/event/info/" + WELFARE_EVENT, this::welfare);
        routes.put("/app/user/event/receive", this::receiveWelfare);
        routes.put("/app/mall/voucher/info", this::voucherInfo);
        routes.put("/app/mall/voucher/use", this::useVoucher);
        routes.put("/app/user/nickname/color/list", this::colorList);
        routes.put("/app/user/nickname/color/set", this::setColor);
        routes.put("/standin/vip/member", this::memberOf);
        routes.put("/standin/vip/orders", this::ordersOf);
        routes.put("/standin/vip/pay", this::markPaid);
        routes.put("/standin/vip/code", this::newCode);
        routes.put("/standin/vip/voucher", this::giveVouchers);
        routes.put("/standin/vip/grant", this::grantPlan);
    }

    /**
     * → {basic, ordinary, dignity}: the plans of each level.
     */
    private Object center(Request request) throws ApiException {
        request.user();
        Map<String, Object> result = new LinkedHashMap<>();
        for (String level : LEVELS) {
            List<Object> list = new ArrayList<>();
            for (Plan plan : plans.values()) {
                if (plan.level.equals(level)) {
                    list.add(plan.bean());
                }
            }
            result.put(level, list);
        }
        return result;
    }

    /**
     * {payType: "alipay"|"weixin", goodsId} → a new unpaid order: Alipay's order string and
     * orderNumber, or WeChat's pay request and orderId; with codeUrl for a QR-code payment.
     */
    private Object order(Request request, boolean qrCode) throws ApiException {
        Account me = request.user();
        String payType = request.str("payType");
        if (!"alipay".equals(payType) && !"weixin".equals(payType)) {
            throw new ApiException(ApiException.BAD_REQUEST, "请选择支付方式");
        }
        Plan plan = plan(request.str("goodsId"));
        if (plan.payPrice <= 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "该套餐无需购买");
        }
        Order order = new Order("VIP" + System.currentTimeMillis() + Store.randomId(4).toUpperCase(), me.userId, plan, payType);
        orders.put(order.orderNo, order);
        Map<String, Object> result = new LinkedHashMap<>();
        if ("alipay".equals(payType)) {
            result.put("orderNumber", order.orderNo);
            // The order string holds only the order number, price and subject and carries no
            // signature. A real Alipay app-payment order string also carries the merchant's app id
            // and a signature over its fields, which the Alipay SDK needs to start a payment.
            result.put("payData", "out_trade_no=" + order.orderNo + "&total_amount=" + plan.payPrice
                + "&subject=" + plan.level + "-" + plan.packageName);
        } else {
            // These fields have the shape of a WeChat Pay app request, but appid and partnerid are
            // fixed values and prepayid, noncestr and sign are random characters. A real request
            // holds the registered app and merchant ids, a prepay id issued by WeChat Pay and a
            // sign computed over the other fields, so the WeChat SDK cannot take this one as it
            // stands.
            result.put("orderId", order.orderNo);
            result.put("appid", "wx-standin");
            result.put("partnerid", "standin");
            result.put("prepayid", "wx" + Store.randomId(24));
            result.put("noncestr", Store.randomId(16));
            result.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            result.put("sign", Store.randomId(32).toUpperCase());
        }
        if (qrCode) {
            // The URL is made up from the pay type and the order number. With a real provider, the
            // QR-code link comes back from the provider when the order is placed.
            result.put("codeUrl", payType + "://pay?order=" + order.orderNo);
        }
        return result;
    }

    /**
     * {friendId} → {userId, memberType, vipEndTimestamp} of that user.
     */
    private Object vipInfo(Request request) throws ApiException {
        request.user();
        Account account = store.accountById(request.str("friendId"));
        if (account == null) {
            throw new ApiException(ApiException.NOT_FOUND, "用户不存在");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userId", account.userId);
        result.put("memberType", memberType(account));
        result.put("vipEndTimestamp", vipEnds.getOrDefault(account.userId, 0L));
        return result;
    }

    /**
     * → {needRealName, realNameStatus, exchange}: redeeming codes is open to verified users.
     */
    private Object realNameCheck(Request request) throws ApiException {
        boolean verified = realNames.containsKey(request.user().userId);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("needRealName", !verified);
        result.put("realNameStatus", verified);
        result.put("exchange", verified);
        return result;
    }

    /**
     * {realName, idcard}
     */
    private Object realNameAuthentication(Request request) throws ApiException {
        Account me = request.user();
        String realName = request.required("realName", "请输入真实姓名");
        String idcard = request.str("idcard");
        if (idcard == null || !idcard.matches("\\d{17}[\\dXx]")) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入正确的身份证号");
        }
        realNames.put(me.userId, realName);
        return null;
    }

    /**
     * {code}: a verified user redeems an unused code for its plan.
     */
    private Object redeem(Request request) throws ApiException {
        Account me = request.user();
        if (!realNames.containsKey(me.userId)) {
            throw new ApiException(ApiException.BAD_REQUEST, "请先完成实名认证");
        }
        Integer planId = codes.remove(request.str("code") == null ? "" : request.str("code").toUpperCase());
        if (planId == null) {
            throw new ApiException(ApiException.BAD_REQUEST, "兑换码无效或已被使用");
        }
        grant(me, plans.get(planId).level, plans.get(planId).days);
        return null;
    }

    /**
     * → the welfare event: the caller's friend count and biggest own group's member count, what it
     * asks for, what it gives, and whether the caller has received it (use 1).
     */
    private Object welfare(Request request) throws ApiException {
        Account me = request.user();
        Map<String, Object> criteria = new LinkedHashMap<>();
        criteria.put("friendCount", WELFARE_FRIENDS);
        criteria.put("groupMemberCount", WELFARE_GROUP_MEMBERS);
        Map<String, Object> reward = new LinkedHashMap<>();
        reward.put("packageId", WELFARE_PLAN);
        reward.put("type", plans.get(WELFARE_PLAN).level);
        reward.put("duration", WELFARE_DAYS);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("eventId", WELFARE_EVENT);
        result.put("friendCount", friendCount(me));
        result.put("groupCount", groupMemberCount(me));
        result.put("use", welfareReceived.contains(me.userId) ? 1 : 0);
        result.put("eventStatus", 1);
        result.put("eventCriteriaJson", criteria);
        result.put("eventRewardJson", reward);
        return result;
    }

    /**
     * {eventId}: once per user, when the counts reach the criteria.
     */
    private Object receiveWelfare(Request request) throws ApiException {
        Account me = request.user();
        if (!String.valueOf(WELFARE_EVENT).equals(request.str("eventId"))) {
            throw new ApiException(ApiException.NOT_FOUND, "没有找到活动");
        }
        if (welfareReceived.contains(me.userId)) {
            throw new ApiException(ApiException.BAD_REQUEST, "您已领取过该福利");
        }
        if (friendCount(me) < WELFARE_FRIENDS || groupMemberCount(me) < WELFARE_GROUP_MEMBERS) {
            throw new ApiException(ApiException.BAD_REQUEST, "领取条件还未达标");
        }
        welfareReceived.add(me.userId);
        grant(me, plans.get(WELFARE_PLAN).level, WELFARE_DAYS);
        return null;
    }

    private int friendCount(Account account) {
        return store.friendsOf(account.userId).size();
    }

    /**
     * The most members of a group the user owns.
     */
    private int groupMemberCount(Account account) {
        int most = 0;
        for (Group group : store.groups.values()) {
            if (group.owner.equals(account.userId)) {
                most = Math.max(most, group.roles.size());
            }
        }
        return most;
    }

    /**
     * → {totalCount, details: [{goodsId, count}]}
     */
    private Object voucherInfo(Request request) throws ApiException {
        Map<Integer, Integer> mine = vouchersOf(request.user());
        int total = 0;
        List<Object> details = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : mine.entrySet()) {
            total += entry.getValue();
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("goodsId", entry.getKey());
            detail.put("count", entry.getValue());
            details.add(detail);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("totalCount", total);
        result.put("details", details);
        return result;
    }

    /**
     * {goodsId}: uses one voucher of the plan and grants the plan.
     */
    private Object useVoucher(Request request) throws ApiException {
        Account me = request.user();
        Plan plan = plan(request.str("goodsId"));
        Map<Integer, Integer> mine = vouchersOf(me);
        int count = mine.getOrDefault(plan.id, 0);
        if (count < 1) {
            throw new ApiException(ApiException.BAD_REQUEST, "没有可用的会员券");
        }
        if (count == 1) {
            mine.remove(plan.id);
        } else {
            mine.put(plan.id, count - 1);
        }
        grant(me, plan.level, plan.days);
        return null;
    }

    /**
     * → [{color, title}]
     */
    private Object colorList(Request request) throws ApiException {
        request.user();
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : colors.entrySet()) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("color", entry.getKey());
            bean.put("title", entry.getValue());
            list.add(bean);
        }
        return list;
    }

    /**
     * {color}: one of the offered colours, for SVIP members.
     */
    private Object setColor(Request request) throws ApiException {
        Account me = request.user();
        if (!"dignity".equals(memberType(me))) {
            throw new ApiException(ApiException.BAD_REQUEST, "该功能需要超级会员才能使用。");
        }
        String color = request.str("color");
        if (!colors.containsKey(color)) {
            throw new ApiException(ApiException.BAD_REQUEST, "颜色无效");
        }
        me.nicknameColor = color;
        return null;
    }

    /**
     * GET /standin/vip/member?mobile=… → {memberType, vipEndTimestamp, nicknameColor, vouchers}.
     */
    private Object memberOf(Request request) throws ApiException {
        Account account = accountOf(request);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("memberType", memberType(account));
        result.put("vipEndTimestamp", vipEnds.get(account.userId));
        result.put("nicknameColor", account.nicknameColor);
        result.put("vouchers", vouchersOf(account));
        return result;
    }

    /**
     * GET /standin/vip/orders?mobile=… → that user's orders: [{orderNo, goodsId, payType, paid}].
     */
    private Object ordersOf(Request request) throws ApiException {
        Account account = accountOf(request);
        List<Object> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.userId.equals(account.userId)) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("orderNo", order.orderNo);
                bean.put("goodsId", order.plan.id);
                bean.put("payType", order.payType);
                bean.put("paid", order.paid);
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * POST /standin/vip/pay {orderNo}: the payment provider's notice that the order is paid.
     */
    private Object markPaid(Request request) throws ApiException {
        Order order = orders.get(request.str("orderNo"));
        if (order == null) {
            throw new ApiException(ApiException.NOT_FOUND, "订单不存在");
        }
        if (order.paid) {
            throw new ApiException(ApiException.BAD_REQUEST, "订单已支付");
        }
        order.paid = true;
        grant(store.accountById(order.userId), order.plan.level, order.plan.days);
        return null;
    }

    /**
     * POST /standin/vip/code {goodsId} → a new redeem code for the plan.
     */
    private Object newCode(Request request) throws ApiException {
        Plan plan = plan(request.str("goodsId"));
        String code = Store.randomId(12).toUpperCase();
        codes.put(code, plan.id);
        return code;
    }

    /**
     * POST /standin/vip/voucher {mobile, goodsId, count}: gives the user vouchers of the plan.
     */
    private Object giveVouchers(Request request) throws ApiException {
        Account account = accountOf(request);
        Plan plan = plan(request.str("goodsId"));
        int count = Integer.parseInt(request.required("count", "缺少count"));
        vouchersOf(account).merge(plan.id, count, Integer::sum);
        return null;
    }

    /**
     * POST /standin/vip/grant {mobile, goodsId}: gives the user the plan's membership.
     */
    private Object grantPlan(Request request) throws ApiException {
        Plan plan = plan(request.str("goodsId"));
        grant(accountOf(request), plan.level, plan.days);
        return null;
    }

    private Account accountOf(Request request) throws ApiException {
        Account account = store.accountByMobile(request.required("mobile", "缺少mobile"));
        if (account == null) {
            throw new ApiException(ApiException.NOT_FOUND, "该手机号未注册");
        }
        return account;
    }

    private Plan plan(String goodsId) throws ApiException {
        Plan plan = null;
        try {
            plan = plans.get(Integer.parseInt(goodsId));
        } catch (NumberFormatException e) {
            // no such plan
        }
        if (plan == null) {
            throw new ApiException(ApiException.NOT_FOUND, "套餐不存在");
        }
        return plan;
    }

    private Map<Integer, Integer> vouchersOf(Account account) {
        return vouchers.computeIfAbsent(account.userId, id -> new LinkedHashMap<>());
    }

    /**
     * The member type, back to "basic" once the membership has ended.
     */
    private String memberType(Account account) {
        Long end = vipEnds.get(account.userId);
        if (!"basic".equals(account.memberType) && (end == null || end < System.currentTimeMillis())) {
            account.memberType = "basic";
        }
        return account.memberType;
    }

    /**
     * Adds the days to the membership; the type becomes the higher of the current and the given.
     */
    private void grant(Account account, String level, int days) {
        long now = System.currentTimeMillis();
        String current = memberType(account);
        long end = Math.max(now, vipEnds.getOrDefault(account.userId, 0L));
        vipEnds.put(account.userId, end + days * DAY);
        if (LEVELS.indexOf(level) > LEVELS.indexOf(current)) {
            account.memberType = level;
        }
    }
}
