// Server stand-in (stubs/server): channels. For the IM stand-in (ChatManager): create, profile,
// change, dissolve, subscribe, the caller's listened and own channels, search. For the app
// (HttpService /app/channel/...): settings, admins and blacklist, subscribers, kicking out,
// applications to subscribe and their answers, the caller's permission, the channels the caller
// owns or manages. Managing a channel takes its owner or an admin; admins are set by the owner.
package server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChannelApi {
    /**
     * addAdminsAndBlacklists operations: set / remove admins, add to / remove from the blacklist.
     */
    private static final int SET_ADMIN = 10;
    private static final int REMOVE_ADMIN = 11;
    private static final int ADD_BLACK = 12;
    private static final int REMOVE_BLACK = 13;

    private final Store store;

    public ChannelApi(Store store) {
        this.store = store;
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/im/channel/create", this::create);
        routes.put("/im/channel/get", this::get);
        routes.put("/im/channel/modify", this::modify);
        routes.put("/im/channel/destroy", this::destroy);
        routes.put("/im/channel/listen", this::listen);
        routes.put("/im/channel/listened", this::listened);
        routes.put("/im/channel/mine", this::mine);
        routes.put("/im/channel/search", this::search);
        routes.put("/app/channel/get/getChannelSetting", this::setting);
        routes.put("/app/channel/set/enableVerification", r -> set(r, "authenticate"));
        routes.put("/app/channel/set/managementSwitch", r -> set(r, "managementSwitch"));
        routes.put("/app/channel/set/qrCodeVersion", r -> set(r, "qrCodeVersion"));
        routes.put("/app/channel/subscribe", this::subscribe);
        routes.put("/app/channel/get/getAdminsAndBlacklists", this::adminsAndBlacklist);
        routes.put("/app/channel/add/addAdminsAndBlacklists", this::changeAdminsAndBlacklist);
        routes.put("/app/channel/get/subscriberList", this::subscribers);
        routes.put("/app/channel/kickoutChannel", this::kickout);
        routes.put("/app/channel/getTheChannelApplicationToJoinTheList", this::applicationsToMe);
        routes.put("/app/channel/getMyChannelApplicationToJoinTheList", this::myApplications);
        routes.put("/app/channel/agreeOrRefuseApplicationToJoinTheChannel", this::answer);
        routes.put("/app/channel/iHaveTheCurrentChannelPermission", this::permission);
        routes.put("/app/channel/getMyManageAndCreateChannelList", this::managedList);
    }

    /**
     * {name, portrait?, desc?, extra?} → the new channel, owned by the caller.
     */
    private Object create(Request request) throws ApiException {
        Account me = request.user();
        String channelId;
        do {
            channelId = Store.randomId(10);
        } while (store.channels.containsKey(channelId));
        Channel channel = new Channel(channelId, me.userId);
        channel.name = request.required("name", "频道名称不能为空");
        channel.portrait = request.str("portrait");
        channel.desc = request.str("desc");
        channel.extra = request.str("extra");
        store.channels.put(channelId, channel);
        return channel.info();
    }

    private Object get(Request request) throws ApiException {
        request.user();
        return channel(request).info();
    }

    /**
     * {channelId, type (a ModifyChannelInfoType name), value} → the channel after the change.
     */
    private Object modify(Request request) throws ApiException {
        Channel channel = managed(request);
        String value = request.str("value");
        switch (String.valueOf(request.str("type"))) {
            case "Modify_Channel_Name":
                if (value == null) {
                    throw new ApiException(ApiException.BAD_REQUEST, "频道名称不能为空");
                }
                channel.name = value;
                break;
            case "Modify_Channel_Portrait":
                channel.portrait = value;
                break;
            case "Modify_Channel_Desc":
                channel.desc = value;
                break;
            case "Modify_Channel_Extra":
                channel.extra = value;
                break;
            default:
                throw new ApiException(ApiException.BAD_REQUEST, "不支持的修改类型");
        }
        return channel.info();
    }

    /**
     * {channelId}: the owner dissolves it; it leaves every member's conversation list.
     */
    private Object destroy(Request request) throws ApiException {
        Account me = request.user();
        Channel channel = channel(request);
        if (!channel.owner.equals(me.userId)) {
            throw new ApiException(ApiException.BAD_REQUEST, "只有频道主可以解散频道");
        }
        for (String member : channel.members()) {
            store.conversations(member).removeIf(info -> isChannel(info, channel.channelId));
        }
        store.channels.remove(channel.channelId);
        return null;
    }

    /**
     * {channelId, listen}: subscribes the caller, or ends the subscription. A channel that asks
     * for verification takes an application instead (/app/channel/subscribe).
     */
    private Object listen(Request request) throws ApiException {
        Account me = request.user();
        Channel channel = channel(request);
        if (!request.has("listen") || !request.params().get("listen").getAsBoolean()) {
            channel.subscribers.remove(me.userId);
            channel.admins.remove(me.userId);
            return null;
        }
        if (channel.blacklist.contains(me.userId)) {
            throw new ApiException(ApiException.BAD_REQUEST, "你已被该频道拉黑");
        }
        if (channel.authenticate == 1 && !channel.isManager(me.userId)) {
            throw new ApiException(ApiException.BAD_REQUEST, "该频道需要验证，请提交申请");
        }
        if (!channel.owner.equals(me.userId)) {
            channel.subscribers.add(me.userId);
        }
        return null;
    }

    /**
     * → the ids of the channels the caller subscribes to.
     */
    private Object listened(Request request) throws ApiException {
        Account me = request.user();
        List<String> ids = new ArrayList<>();
        for (Channel channel : store.channels.values()) {
            if (channel.subscribers.contains(me.userId)) {
                ids.add(channel.channelId);
            }
        }
        return ids;
    }

    /**
     * → the ids of the channels the caller owns.
     */
    private Object mine(Request request) throws ApiException {
        Account me = request.user();
        List<String> ids = new ArrayList<>();
        for (Channel channel : store.channels.values()) {
            if (channel.owner.equals(me.userId)) {
                ids.add(channel.channelId);
            }
        }
        return ids;
    }

    /**
     * {keyword} → the channels whose name holds it or whose id it is.
     */
    private Object search(Request request) throws ApiException {
        request.user();
        String keyword = request.required("keyword", "请输入关键字");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Channel channel : store.channels.values()) {
            if (channel.channelId.equals(keyword) || (channel.name != null && channel.name.contains(keyword))) {
                found.add(channel.info());
            }
        }
        return found;
    }

    /**
     * {channelId} → {authenticate, managementSwitch, maxChannelAdmin, qrCodeVersion}.
     */
    private Object setting(Request request) throws ApiException {
        request.user();
        Channel channel = channel(request);
        Map<String, Object> setting = new LinkedHashMap<>();
        setting.put("authenticate", channel.authenticate);
        setting.put("managementSwitch", channel.managementSwitch);
        setting.put("maxChannelAdmin", channel.maxChannelAdmin);
        setting.put("qrCodeVersion", channel.qrCodeVersion);
        return setting;
    }

    /**
     * {channelId, name}: a manager sets one setting (authenticate and managementSwitch 0 or 1).
     */
    private Object set(Request request, String name) throws ApiException {
        Channel channel = managed(request);
        String value = request.required(name, "缺少" + name);
        if (name.equals("qrCodeVersion")) {
            channel.qrCodeVersion = value;
            return null;
        }
        if (!value.equals("0") && !value.equals("1")) {
            throw new ApiException(ApiException.BAD_REQUEST, name + "只能是0或1");
        }
        if (name.equals("authenticate")) {
            channel.authenticate = Integer.parseInt(value);
        } else {
            channel.managementSwitch = Integer.parseInt(value);
        }
        return null;
    }

    /**
     * {channelId, subscribe (1 or 0), applicationReason?}: 0 ends the subscription. 1 subscribes,
     * or, when the channel asks for verification, files (or renews) an application with the
     * reason.
     */
    private Object subscribe(Request request) throws ApiException {
        Account me = request.user();
        Channel channel = channel(request);
        if (!"1".equals(request.str("subscribe"))) {
            channel.subscribers.remove(me.userId);
            channel.admins.remove(me.userId);
            return null;
        }
        if (channel.blacklist.contains(me.userId)) {
            throw new ApiException(ApiException.BAD_REQUEST, "你已被该频道拉黑");
        }
        if (channel.isManager(me.userId) || channel.subscribers.contains(me.userId)) {
            throw new ApiException(ApiException.BAD_REQUEST, "你已订阅该频道");
        }
        if (channel.authenticate != 1) {
            channel.subscribers.add(me.userId);
            return null;
        }
        Channel.Application application = pending(channel, me.userId);
        if (application == null) {
            application = new Channel.Application(me.userId);
            channel.applications.add(application);
        }
        application.reason = request.str("applicationReason");
        return null;
    }

    /**
     * {channelId, type}: type 0 the owner and then the admins, 1 the blacklist →
     * [{userId, displayName, portrait}].
     */
    private Object adminsAndBlacklist(Request request) throws ApiException {
        request.user();
        Channel channel = channel(request);
        List<Map<String, Object>> users = new ArrayList<>();
        if ("1".equals(request.str("type"))) {
            for (String userId : channel.blacklist) {
                users.add(user(userId, 1));
            }
        } else {
            users.add(user(channel.owner, 3));
            for (String userId : channel.admins) {
                users.add(user(userId, 0));
            }
        }
        return users;
    }

    /**
     * {channelId, userIds, type, operation}: the owner sets (10) or removes (11) admins, up to
     * maxChannelAdmin, from the subscribers; a manager adds users to (12) or takes them off (13)
     * the blacklist. A blacklisted user stops being a subscriber or admin.
     */
    private Object changeAdminsAndBlacklist(Request request) throws ApiException {
        Account me = request.user();
        Channel channel = managed(request);
        int operation = request.has("operation") ? request.params().get("operation").getAsInt() : 0;
        List<String> userIds = new ArrayList<>();
        JsonElement ids = request.params().get("userIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                userIds.add(id.getAsString());
            }
        }
        if (userIds.isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请选择用户");
        }
        if ((operation == SET_ADMIN || operation == REMOVE_ADMIN) && !channel.owner.equals(me.userId)) {
            throw new ApiException(ApiException.BAD_REQUEST, "只有频道主可以设置管理员");
        }
        if (userIds.contains(channel.owner)) {
            throw new ApiException(ApiException.BAD_REQUEST, "不能对频道主操作");
        }
        switch (operation) {
            case SET_ADMIN:
                for (String userId : userIds) {
                    if (!channel.subscribers.contains(userId)) {
                        throw new ApiException(ApiException.BAD_REQUEST, "只能设置订阅用户为管理员");
                    }
                }
                userIds.removeAll(channel.admins);
                if (channel.admins.size() + userIds.size() > channel.maxChannelAdmin) {
                    throw new ApiException(ApiException.BAD_REQUEST, "管理员最多" + channel.maxChannelAdmin + "个");
                }
                channel.admins.addAll(userIds);
                break;
            case REMOVE_ADMIN:
                channel.admins.removeAll(userIds);
                break;
            case ADD_BLACK:
                for (String userId : userIds) {
                    if (channel.admins.contains(userId) && !channel.owner.equals(me.userId)) {
                        throw new ApiException(ApiException.BAD_REQUEST, "只有频道主可以拉黑管理员");
                    }
                }
                channel.blacklist.addAll(userIds);
                channel.subscribers.removeAll(userIds);
                channel.admins.removeAll(userIds);
                break;
            case REMOVE_BLACK:
                channel.blacklist.removeAll(userIds);
                break;
            default:
                throw new ApiException(ApiException.BAD_REQUEST, "不支持的操作");
        }
        return null;
    }

    /**
     * {channelId, pageNum, pageSize} → the subscribers, then the blacklisted users, a page of
     * them: [{userId, displayName, portrait, userPermission (0 admin, 1 blacklisted, 2
     * subscriber)}].
     */
    private Object subscribers(Request request) throws ApiException {
        request.user();
        Channel channel = channel(request);
        List<Map<String, Object>> users = new ArrayList<>();
        for (String userId : channel.subscribers) {
            users.add(user(userId, channel.admins.contains(userId) ? 0 : 2));
        }
        for (String userId : channel.blacklist) {
            users.add(user(userId, 1));
        }
        int size = request.has("pageSize") ? request.params().get("pageSize").getAsInt() : users.size();
        int from = Math.min(users.size(), (request.has("pageNum") ? request.params().get("pageNum").getAsInt() : 0) * size);
        return new ArrayList<>(users.subList(from, Math.min(users.size(), from + size)));
    }

    /**
     * {channelId, userId}: a manager takes a subscriber out of the channel (the owner, or an
     * admin unless the owner does it, can't be).
     */
    private Object kickout(Request request) throws ApiException {
        Account me = request.user();
        Channel channel = managed(request);
        String userId = request.required("userId", "缺少userId");
        if (channel.owner.equals(userId) || (channel.admins.contains(userId) && !channel.owner.equals(me.userId))) {
            throw new ApiException(ApiException.BAD_REQUEST, "不能踢出频道主或管理员");
        }
        if (!channel.subscribers.remove(userId)) {
            throw new ApiException(ApiException.NOT_FOUND, "该用户未订阅频道");
        }
        channel.admins.remove(userId);
        return null;
    }

    /**
     * {channelId?} → the applications to the channels the caller manages (or to that one),
     * newest first: [{userId, displayName, portrait, channelId, apply, rejectionReasons}], where
     * rejectionReasons holds the refusal's reason once refused and the applicant's reason before.
     */
    private Object applicationsToMe(Request request) throws ApiException {
        Account me = request.user();
        String channelId = request.str("channelId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Channel channel : store.channels.values()) {
            if (channel.isManager(me.userId) && (channelId == null || channelId.equals(channel.channelId))) {
                for (Channel.Application application : channel.applications) {
                    list.add(application(channel, application));
                }
            }
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * → the caller's applications, newest first, in the same form.
     */
    private Object myApplications(Request request) throws ApiException {
        Account me = request.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Channel channel : store.channels.values()) {
            for (Channel.Application application : channel.applications) {
                if (application.userId.equals(me.userId)) {
                    list.add(application(channel, application));
                }
            }
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * {channelId, userId, apply (1 agree, 2 refuse), rejectionReasons?}: a manager answers the
     * user's waiting application; agreed, the user subscribes.
     */
    private Object answer(Request request) throws ApiException {
        Channel channel = managed(request);
        String userId = request.required("userId", "缺少userId");
        Channel.Application application = pending(channel, userId);
        if (application == null) {
            throw new ApiException(ApiException.NOT_FOUND, "申请不存在或已处理");
        }
        String apply = request.str("apply");
        if ("1".equals(apply)) {
            if (channel.blacklist.contains(userId)) {
                throw new ApiException(ApiException.BAD_REQUEST, "该用户已被拉黑");
            }
            application.apply = Channel.AGREED;
            channel.subscribers.add(userId);
        } else if ("2".equals(apply)) {
            application.apply = Channel.REFUSED;
            application.rejectionReasons = request.str("rejectionReasons");
        } else {
            throw new ApiException(ApiException.BAD_REQUEST, "apply只能是1或2");
        }
        return null;
    }

    /**
     * {channelId} → {permission: "owner", "admin", "subscriber" or "none"}.
     */
    private Object permission(Request request) throws ApiException {
        Account me = request.user();
        Channel channel = channel(request);
        String permission = channel.owner.equals(me.userId) ? "owner"
            : channel.admins.contains(me.userId) ? "admin"
            : channel.subscribers.contains(me.userId) ? "subscriber" : "none";
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("permission", permission);
        return result;
    }

    /**
     * → the channels the caller owns (userPermission 3) or manages (0): [{channelId,
     * userPermission}].
     */
    private Object managedList(Request request) throws ApiException {
        Account me = request.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Channel channel : store.channels.values()) {
            if (channel.isManager(me.userId)) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("channelId", channel.channelId);
                entry.put("userPermission", channel.owner.equals(me.userId) ? 3 : 0);
                list.add(entry);
            }
        }
        return list;
    }

    /**
     * The channel named by the channelId parameter.
     */
    private Channel channel(Request request) throws ApiException {
        Channel channel = store.channels.get(request.str("channelId"));
        if (channel == null) {
            throw new ApiException(ApiException.NOT_FOUND, "频道不存在");
        }
        return channel;
    }

    /**
     * The channel named by the channelId parameter, if the caller manages it.
     */
    private Channel managed(Request request) throws ApiException {
        Account me = request.user();
        Channel channel = channel(request);
        if (!channel.isManager(me.userId)) {
            throw new ApiException(ApiException.BAD_REQUEST, "你没有管理该频道的权限");
        }
        return channel;
    }

    private static Channel.Application pending(Channel channel, String userId) {
        for (Channel.Application application : channel.applications) {
            if (application.userId.equals(userId) && application.apply == Channel.PENDING) {
                return application;
            }
        }
        return null;
    }

    private Map<String, Object> application(Channel channel, Channel.Application application) {
        Map<String, Object> entry = user(application.userId, 2);
        entry.put("channelId", channel.channelId);
        entry.put("apply", application.apply);
        entry.put("rejectionReasons", application.apply == Channel.REFUSED ? application.rejectionReasons : application.reason);
        return entry;
    }

    private Map<String, Object> user(String userId, int permission) {
        Account account = store.accountById(userId);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", userId);
        user.put("displayName", account != null ? account.displayName : userId);
        user.put("portrait", account != null ? account.portrait : null);
        user.put("userPermission", permission);
        return user;
    }

    private static boolean isChannel(Map<String, Object> info, String channelId) {
        @SuppressWarnings("unchecked")
        Map<String, Object> conversation = (Map<String, Object>) info.get("conversation");
        return "Channel".equals(String.valueOf(conversation.get("type"))) && channelId.equals(String.valueOf(conversation.get("target")));
    }
}
