// Server stand-in (stubs/server): groups. The IM server's group calls as the IM stand-in
// (ChatManager) makes them: create, info, my and common groups, members, add, kick, quit,
// dismiss, member roles (manager, muted, allowed), settings (mute all, private chat). The app
// server's group calls (HttpService): applications to join and their answers, clearing the
// application list, the join-verification and hidden-member settings, and the daily group-send
// limit (/user/massAdded).
package server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupApi {
    /**
     * Managers a group may have besides its owner.
     */
    private static final int MAX_GROUP_ADMIN = 5;

    private final Store store;
    /**
     * Applications to join a group, oldest first.
     */
    private final List<Application> applications = new ArrayList<>();

    private static class Application {
        final String groupId;
        final String userId;
        final String reason;
        int apply;
        String rejectionReasons;
        /**
         * Users who cleared it from their lists.
         */
        final Set<String> clearedBy = new HashSet<>();

        Application(String groupId, String userId, String reason) {
            this.groupId = groupId;
            this.userId = userId;
            this.reason = reason;
        }
    }

    public GroupApi(Store store) {
        this.store = store;
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/im/group/create", this::create);
        routes.put("/im/group/info", this::info);
        routes.put("/im/group/my", this::myGroups);
        routes.put("/im/group/common", this::commonGroups);
        routes.put("/im/group/members", this::members);
        routes.put("/im/group/addMembers", this::addMembers);
        routes.put("/im/group/kick", this::kick);
        routes.put("/im/group/quit", this::quit);
        routes.put("/im/group/dismiss", this::dismiss);
        routes.put("/im/group/setMemberType", this::setMemberType);
        routes.put("/im/group/modify", this::modify);
        routes.put("/app/group/add/members", this::apply);
        routes.put("/app/group/getTheGroupApplicationToJoinTheList", r -> applicationList(r, true));
        routes.put("/app/group/getMyGroupApplicationToJoinTheList", r -> applicationList(r, false));
        routes.put("/app/group/agreeOrRefuseApplicationToJoinTheGroup", this::answer);
        routes.put("/app/group/clearTheApplicationList", this::clearApplications);
        routes.put("/app/group/get/getGroupSetting", this::setting);
        routes.put("/app/group/set/enableVerification", this::enableVerification);
        routes.put("/app/group/set/setTheGroupToEnableHiddenMembers", this::hideMembers);
        routes.put("/app/user/massAdded", this::massAdded);
    }

    /**
     * {name?, memberIds} → the new group's id; the caller owns it. Without a name, the first
     * members' names make one.
     */
    private Object create(Request request) throws ApiException {
        Account me = request.user();
        List<String> memberIds = ids(request, "memberIds");
        String name = request.str("name");
        if (name == null) {
            List<String> names = new ArrayList<>();
            names.add(me.displayName);
            for (String id : memberIds) {
                if (names.size() < 3 && store.accountById(id) != null) {
                    names.add(store.accountById(id).displayName);
                }
            }
            name = String.join("、", names);
        }
        String id;
        do {
            id = Store.randomId(8);
        } while (store.groups.containsKey(id));
        Group group = new Group(id, me.userId, name);
        for (String memberId : memberIds) {
            account(memberId);
            group.add(memberId, "Normal");
        }
        store.groups.put(id, group);
        return id;
    }

    /**
     * {groupId} → the group, with memberDt: when the caller joined (0 for one who is not a member).
     */
    private Object info(Request request) throws ApiException {
        Account me = request.user();
        Group group = group(request);
        Map<String, Object> info = group.info();
        info.put("memberDt", group.joined.getOrDefault(me.userId, 0L));
        return info;
    }

    /**
     * → the ids of the caller's groups.
     */
    private Object myGroups(Request request) throws ApiException {
        Account me = request.user();
        List<String> ids = new ArrayList<>();
        for (Group group : store.groups.values()) {
            if (group.isMember(me.userId)) {
                ids.add(group.id);
            }
        }
        return ids;
    }

    /**
     * {userId} → the ids of the groups both the caller and that user are in.
     */
    private Object commonGroups(Request request) throws ApiException {
        Account me = request.user();
        String other = request.required("userId", "缺少userId");
        List<String> ids = new ArrayList<>();
        for (Group group : store.groups.values()) {
            if (group.isMember(me.userId) && group.isMember(other)) {
                ids.add(group.id);
            }
        }
        return ids;
    }

    /**
     * {groupId} → the members, in the order they joined.
     */
    private Object members(Request request) throws ApiException {
        request.user();
        Group group = group(request);
        List<Object> members = new ArrayList<>();
        for (String memberId : group.roles.keySet()) {
            members.add(group.member(memberId));
        }
        return members;
    }

    /**
     * {groupId, memberIds}: a member adds users.
     */
    private Object addMembers(Request request) throws ApiException {
        Account me = request.user();
        Group group = memberGroup(request, me);
        for (String id : ids(request, "memberIds")) {
            account(id);
            if (!group.isMember(id)) {
                group.add(id, "Normal");
            }
        }
        return null;
    }

    /**
     * {groupId, memberIds}: the owner or a manager removes members; a manager removes no other
     * manager, nobody the owner.
     */
    private Object kick(Request request) throws ApiException {
        Account me = request.user();
        Group group = adminGroup(request, me);
        for (String id : ids(request, "memberIds")) {
            if (id.equals(group.owner) || (!me.userId.equals(group.owner) && "Manager".equals(group.roles.get(id)))) {
                throw new ApiException(ApiException.BAD_REQUEST, "没有权限移除该成员");
            }
        }
        for (String id : ids(request, "memberIds")) {
            group.remove(id);
        }
        return null;
    }

    /**
     * {groupId}: the caller leaves; the owner dismisses instead.
     */
    private Object quit(Request request) throws ApiException {
        Account me = request.user();
        Group group = memberGroup(request, me);
        if (me.userId.equals(group.owner)) {
            throw new ApiException(ApiException.BAD_REQUEST, "群主不能退出群聊，请解散该群");
        }
        group.remove(me.userId);
        return null;
    }

    /**
     * {groupId}: the owner ends the group.
     */
    private Object dismiss(Request request) throws ApiException {
        Account me = request.user();
        Group group = group(request);
        if (!me.userId.equals(group.owner)) {
            throw new ApiException(ApiException.BAD_REQUEST, "只有群主可以解散群聊");
        }
        store.groups.remove(group.id);
        return null;
    }

    /**
     * {groupId, memberIds, type: Manager|Muted|Allowed, isSet}: gives the members that role, or
     * takes it back (to Normal). Managers are the owner's to set, at most MAX_GROUP_ADMIN; muted and
     * allowed members the owner's and managers'.
     */
    private Object setMemberType(Request request) throws ApiException {
        Account me = request.user();
        Group group = adminGroup(request, me);
        String type = request.required("type", "缺少type");
        boolean set = request.has("isSet") && request.params().get("isSet").getAsBoolean();
        List<String> memberIds = ids(request, "memberIds");
        if ("Manager".equals(type) && !me.userId.equals(group.owner)) {
            throw new ApiException(ApiException.BAD_REQUEST, "只有群主可以设置管理员");
        }
        if (!"Manager".equals(type) && !"Muted".equals(type) && !"Allowed".equals(type)) {
            throw new ApiException(ApiException.BAD_REQUEST, "不支持的成员类型");
        }
        if ("Manager".equals(type) && set && managers(group) + memberIds.size() > MAX_GROUP_ADMIN) {
            throw new ApiException(ApiException.BAD_REQUEST, "管理员最多" + MAX_GROUP_ADMIN + "个");
        }
        for (String id : memberIds) {
            String role = group.roles.get(id);
            if (role == null || role.equals("Owner") || (!set && !role.equals(type))) {
                throw new ApiException(ApiException.BAD_REQUEST, "成员状态不符");
            }
            if ("Manager".equals(role) && !"Manager".equals(type)) {
                throw new ApiException(ApiException.BAD_REQUEST, "不能对管理员操作");
            }
        }
        for (String id : memberIds) {
            group.roles.put(id, set ? type : "Normal");
        }
        return null;
    }

    /**
     * {groupId, type: Modify_Group_Mute|Modify_Group_PrivateChat, value}: the owner or a manager
     * changes the group.
     */
    private Object modify(Request request) throws ApiException {
        Account me = request.user();
        Group group = adminGroup(request, me);
        String value = request.str("value");
        switch (String.valueOf(request.str("type"))) {
            case "Modify_Group_Mute":
                group.mute = "1".equals(value) ? 1 : 0;
                break;
            case "Modify_Group_PrivateChat":
                group.privateChat = "1".equals(value) ? 1 : 0;
                break;
            default:
                throw new ApiException(ApiException.BAD_REQUEST, "不支持的修改类型");
        }
        return null;
    }

    /**
     * {groupId, userIds, applicationReason?}: the caller applies to join, or a member invites
     * users. A user's own application and a plain member's invitation wait for the owner or a
     * manager when the group verifies joins; otherwise the users join at once.
     */
    private Object apply(Request request) throws ApiException {
        Account me = request.user();
        Group group = group(request);
        List<String> userIds = ids(request, "userIds");
        boolean own = userIds.size() == 1 && userIds.get(0).equals(me.userId);
        if (own && group.isMember(me.userId)) {
            throw new ApiException(ApiException.BAD_REQUEST, "你已是群成员");
        }
        if (!own && !group.isMember(me.userId)) {
            throw new ApiException(ApiException.BAD_REQUEST, "你不是群成员");
        }
        boolean direct = group.authenticate == 0 || (!own && group.isAdmin(me.userId));
        for (String id : userIds) {
            account(id);
            if (group.isMember(id)) {
                continue;
            }
            if (direct) {
                group.add(id, "Normal");
            } else {
                applications.removeIf(a -> a.groupId.equals(group.id) && a.userId.equals(id) && a.apply == Channel.PENDING);
                applications.add(new Application(group.id, id, request.str("applicationReason")));
            }
        }
        return null;
    }

    /**
     * {groupId?, pageNum, pageSize} → the applications the caller answers (toGroups: to groups the
     * caller owns or manages) or made, newest first, as SubscribeUserBean: the applicant, the group
     * in channelId, apply 0 waiting / 1 agreed / 2 refused, rejectionReasons.
     */
    private Object applicationList(Request request, boolean toGroups) throws ApiException {
        Account me = request.user();
        String groupId = request.str("groupId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Application a : applications) {
            Group group = store.groups.get(a.groupId);
            boolean mine = toGroups ? group != null && group.isAdmin(me.userId) : a.userId.equals(me.userId);
            if (!mine || a.clearedBy.contains(me.userId) || (groupId != null && !groupId.equals(a.groupId))) {
                continue;
            }
            Account applicant = store.accountById(a.userId);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("userId", a.userId);
            bean.put("displayName", applicant.displayName);
            bean.put("portrait", applicant.portrait);
            bean.put("channelId", a.groupId);
            bean.put("apply", a.apply);
            bean.put("rejectionReasons", a.rejectionReasons);
            bean.put("applicationReason", a.reason);
            list.add(0, bean);
        }
        return list;
    }

    /**
     * {groupId, userId, apply: 1 agree | 2 refuse, rejectionReasons?}: the owner or a manager
     * answers the user's waiting application; agreed, the user joins.
     */
    private Object answer(Request request) throws ApiException {
        Account me = request.user();
        Group group = adminGroup(request, me);
        String userId = request.required("userId", "缺少userId");
        int apply = request.has("apply") ? request.params().get("apply").getAsInt() : 0;
        if (apply != Channel.AGREED && apply != Channel.REFUSED) {
            throw new ApiException(ApiException.BAD_REQUEST, "审核结果无效");
        }
        for (Application a : applications) {
            if (a.groupId.equals(group.id) && a.userId.equals(userId) && a.apply == Channel.PENDING) {
                a.apply = apply;
                a.rejectionReasons = apply == Channel.REFUSED ? request.str("rejectionReasons") : null;
                if (apply == Channel.AGREED) {
                    group.add(userId, "Normal");
                }
                return null;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "申请不存在或已处理");
    }

    /**
     * Clears every application from the caller's two lists (made and to answer).
     */
    private Object clearApplications(Request request) throws ApiException {
        Account me = request.user();
        for (Application a : applications) {
            Group group = store.groups.get(a.groupId);
            if (a.userId.equals(me.userId) || (group != null && group.isAdmin(me.userId))) {
                a.clearedBy.add(me.userId);
            }
        }
        return null;
    }

    /**
     * {groupId} → GroupSetInfo: authenticate, hiddenMembers, maxGroupAdmin, groupAdminCount,
     * number (members).
     */
    private Object setting(Request request) throws ApiException {
        request.user();
        Group group = group(request);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("authenticate", group.authenticate);
        info.put("hiddenMembers", group.hiddenMembers);
        info.put("maxGroupAdmin", MAX_GROUP_ADMIN);
        info.put("groupAdminCount", managers(group));
        info.put("number", group.roles.size());
        return info;
    }

    /**
     * {groupId, authenticate: 0|1}
     */
    private Object enableVerification(Request request) throws ApiException {
        Group group = adminGroup(request, request.user());
        group.authenticate = flag(request, "authenticate");
        return null;
    }

    /**
     * {groupId, hiddenMembers: 0|1}
     */
    private Object hideMembers(Request request) throws ApiException {
        Group group = adminGroup(request, request.user());
        group.hiddenMembers = flag(request, "hiddenMembers");
        return null;
    }

    /**
     * → GroupCreated: maxMass, the group sends the caller's membership allows a day.
     */
    private Object massAdded(Request request) throws ApiException {
        Account me = request.user();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("maxMass", "dignity".equals(me.memberType) ? 500 : "ordinary".equals(me.memberType) ? 100 : 10);
        return result;
    }

    private static int managers(Group group) {
        int count = 0;
        for (String role : group.roles.values()) {
            if ("Manager".equals(role)) {
                count++;
            }
        }
        return count;
    }

    private Group group(Request request) throws ApiException {
        Group group = store.groups.get(request.str("groupId"));
        if (group == null) {
            throw new ApiException(ApiException.NOT_FOUND, "群不存在或已解散");
        }
        return group;
    }

    private Group memberGroup(Request request, Account me) throws ApiException {
        Group group = group(request);
        if (!group.isMember(me.userId)) {
            throw new ApiException(ApiException.BAD_REQUEST, "你不是群成员");
        }
        return group;
    }

    private Group adminGroup(Request request, Account me) throws ApiException {
        Group group = group(request);
        if (!group.isAdmin(me.userId)) {
            throw new ApiException(ApiException.BAD_REQUEST, "只有群主或管理员可以操作");
        }
        return group;
    }

    private Account account(String userId) throws ApiException {
        Account account = store.accountById(userId);
        if (account == null) {
            throw new ApiException(ApiException.NOT_FOUND, "用户不存在");
        }
        return account;
    }

    private static int flag(Request request, String name) throws ApiException {
        String value = request.required(name, "缺少" + name);
        return "1".equals(value) ? 1 : 0;
    }

    private static List<String> ids(Request request, String name) throws ApiException {
        JsonElement element = request.params().get(name);
        if (element == null || !element.isJsonArray() || element.getAsJsonArray().size() == 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "请选择成员");
        }
        List<String> ids = new ArrayList<>();
        for (JsonElement id : element.getAsJsonArray()) {
            ids.add(id.getAsString());
        }
        return ids;
    }
}
