// Server stand-in (stubs/server): friends. The IM server's user search, friend requests, friend
// list, alias and starred friends (as the IM stand-in calls them), and the app
// server's friend settings (/app/user/friend/...: with common friends and channels) and
// complaints (/app/user/credit/add).
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FriendApi {
    private final Store store;
    /**
     * "user/friend" → how the user found someone who is not a friend yet (/app/user/friend/add/method
     * may come before the request); used when they become friends.
     */
    private final Map<String, String> addMethods = new HashMap<>();

    public FriendApi(Store store) {
        this.store = store;
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/im/user/search", this::searchUser);
        routes.put("/im/friend/list", this::friendList);
        routes.put("/im/friend/state", this::friendState);
        routes.put("/im/friend/request", this::sendRequest);
        routes.put("/im/friend/request/list", this::requestList);
        routes.put("/im/friend/handle", this::handleRequest);
        routes.put("/im/friend/delete", this::deleteFriend);
        routes.put("/im/friend/alias", this::setAlias);
        routes.put("/im/favourite/set", r -> setMark(r, store.favourites, "fav"));
        routes.put("/app/user/friend/setting/get", this::friendSetting);
        routes.put("/app/user/friend/setting/add", this::saveFriendSetting);
        routes.put("/app/user/friend/add/method", this::saveAddMethod);
        routes.put("/app/user/credit/add", this::complain);
        routes.put("/standin/friends", this::standInFriends);
    }

    /**
     * {keyword, type: "Mobile" | "Name"} → the profiles whose mobile or account name is the keyword,
     * of the users who let others find them so (privacy setting 27: bit 4 off for the mobile, bit 2
     * for the account name).
     */
    private Object searchUser(Request request) throws ApiException {
        request.user();
        String keyword = request.required("keyword", "请输入搜索内容");
        boolean mobile = "Mobile".equals(request.str("type"));
        List<Map<String, Object>> result = new ArrayList<>();
        for (Account account : store.accounts()) {
            if (keyword.equals(mobile ? account.mobile : account.name) && searchable(account, mobile ? 4 : 2)) {
                result.add(account.userInfo(false));
            }
        }
        return result;
    }

    private static boolean searchable(Account account, int bit) {
        try {
            return (Integer.parseInt(account.settings.get("27:")) & bit) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * → the ids of the caller's friends, in the order they became friends.
     */
    private Object friendList(Request request) throws ApiException {
        return new ArrayList<>(store.friendsOf(request.user().userId).keySet());
    }

    /**
     * → {friends: [{uid, alias}], blacklist: [uid], favourites: [uid]} of the caller.
     */
    private Object friendState(Request request) throws ApiException {
        Account me = request.user();
        List<Map<String, Object>> friends = new ArrayList<>();
        for (Map.Entry<String, Store.Friend> entry : store.friendsOf(me.userId).entrySet()) {
            Map<String, Object> friend = new LinkedHashMap<>();
            friend.put("uid", entry.getKey());
            friend.put("alias", entry.getValue().alias);
            friends.add(friend);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("friends", friends);
        result.put("blacklist", me.blacklist);
        result.put("favourites", store.setOf(store.favourites, me.userId));
        return result;
    }

    /**
     * {userId, reason, extra}: asks the user to be friends; a user who needs no verification
     * becomes a friend at once. → 1 when already friends now, 0 when the request waits.
     */
    private Object sendRequest(Request request) throws ApiException {
        Account me = request.user();
        Account target = target(request, "userId");
        if (target == me) {
            throw new ApiException(ApiException.BAD_REQUEST, "不能添加自己为好友");
        }
        if (store.friendsOf(me.userId).containsKey(target.userId)) {
            throw new ApiException(ApiException.BAD_REQUEST, "对方已是你的好友");
        }
        if (target.blacklist.contains(me.userId)) {
            throw new ApiException(ApiException.BAD_REQUEST, "对方拒绝添加你为好友");
        }
        store.friendRequests.removeIf(r -> r.from.equals(me.userId) && r.to.equals(target.userId));
        Store.FriendRequest friendRequest = new Store.FriendRequest();
        friendRequest.from = me.userId;
        friendRequest.to = target.userId;
        friendRequest.reason = request.str("reason");
        friendRequest.extra = request.str("extra");
        store.friendRequests.add(friendRequest);
        if (!target.addFriendNeedVerify) {
            accept(friendRequest);
            return 1;
        }
        return 0;
    }

    /**
     * → the requests sent to the caller, newest first: [{from, to, reason, status, timestamp}].
     */
    private Object requestList(Request request) throws ApiException {
        Account me = request.user();
        List<Store.FriendRequest> result = new ArrayList<>();
        for (Store.FriendRequest friendRequest : store.friendRequests) {
            if (friendRequest.to.equals(me.userId)) {
                result.add(0, friendRequest);
            }
        }
        return result;
    }

    /**
     * {userId, accept}: answers the waiting request from the user.
     */
    private Object handleRequest(Request request) throws ApiException {
        Account me = request.user();
        String from = request.required("userId", "缺少userId");
        for (Store.FriendRequest friendRequest : store.friendRequests) {
            if (friendRequest.from.equals(from) && friendRequest.to.equals(me.userId) && friendRequest.status == 0) {
                if ("true".equals(request.str("accept"))) {
                    accept(friendRequest);
                } else {
                    friendRequest.status = 2;
                }
                return null;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "好友请求不存在或已处理");
    }

    private void accept(Store.FriendRequest friendRequest) {
        friendRequest.status = 1;
        Store.Friend mine = store.friendsOf(friendRequest.from).computeIfAbsent(friendRequest.to, k -> new Store.Friend());
        String method = addMethods.remove(friendRequest.from + "/" + friendRequest.to);
        mine.addMethod = friendRequest.extra != null ? friendRequest.extra : method;
        store.friendsOf(friendRequest.to).computeIfAbsent(friendRequest.from, k -> new Store.Friend());
    }

    /**
     * {userId}: ends the friendship on both sides.
     */
    private Object deleteFriend(Request request) throws ApiException {
        Account me = request.user();
        String friendId = request.required("userId", "缺少userId");
        if (store.friendsOf(me.userId).remove(friendId) == null) {
            throw new ApiException(ApiException.NOT_FOUND, "对方不是你的好友");
        }
        store.friendsOf(friendId).remove(me.userId);
        return null;
    }

    /**
     * {userId, alias}: the caller's remark name for a friend (empty clears it).
     */
    private Object setAlias(Request request) throws ApiException {
        Account me = request.user();
        friend(me, request.required("userId", "缺少userId")).alias = request.str("alias");
        return null;
    }

    /**
     * {userId, fav: true|false}: stars the user, or takes the star off.
     */
    private Object setMark(Request request, Map<String, Set<String>> sets, String flag) throws ApiException {
        Account me = request.user();
        Account target = target(request, "userId");
        Set<String> set = store.setOf(sets, me.userId);
        if ("true".equals(request.str(flag))) {
            set.add(target.userId);
        } else {
            set.remove(target.userId);
        }
        return null;
    }

    private List<String> commonGroups(String a, String b) {
        List<String> result = new ArrayList<>();
        for (Group group : store.groups.values()) {
            if (group.isMember(a) && group.isMember(b)) {
                result.add(group.id);
            }
        }
        return result;
    }

    /**
     * {friendId} → what the caller may see of the user (FriendInfo).
     */
    private Object friendSetting(Request request) throws ApiException {
        Account me = request.user();
        Account user = target(request, "friendId");
        Store.Friend friend = store.friendsOf(me.userId).get(user.userId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", user.userId);
        info.put("friendId", user.userId);
        info.put("online", user.isOnline());
        info.put("memberType", user.memberType);
        info.put("registerTime", user.createdAt);
        info.put("gender", user.gender);
        info.put("requiresVerification", user.addFriendNeedVerify ? 2 : 0);
        info.put("state", friend != null ? 1 : 0);
        info.put("blacked", user.blacklist.contains(me.userId) ? 1 : 0);
        if (friend != null) {
            info.put("name", friend.alias);
            info.put("contact", friend.contact);
            info.put("description", friend.description);
            info.put("pictureDescription", friend.pictureDescription);
            info.put("addMethod", friend.addMethod);
            info.put("addFriendTime", friend.addTime);
            info.put("timestamp", friend.addTime);
        }
        info.put("togetherGroup", commonGroups(me.userId, user.userId));
        List<String> commonFriends = new ArrayList<>();
        for (String id : store.friendsOf(me.userId).keySet()) {
            if (store.friendsOf(user.userId).containsKey(id)) {
                commonFriends.add(id);
            }
        }
        info.put("togetherFriend", commonFriends);
        List<String> commonChannels = new ArrayList<>();
        for (Channel channel : store.channels.values()) {
            if (inChannel(channel, me.userId) && inChannel(channel, user.userId)) {
                commonChannels.add(channel.channelId);
            }
        }
        info.put("togetherChanel", commonChannels);
        return info;
    }

    /**
     * {friendId, contact, description, pictureDescription}: the caller's notes on a friend.
     */
    private Object saveFriendSetting(Request request) throws ApiException {
        Account me = request.user();
        Store.Friend friend = friend(me, request.required("friendId", "缺少friendId"));
        friend.contact = request.str("contact");
        friend.description = request.str("description");
        friend.pictureDescription = request.str("pictureDescription");
        return null;
    }

    /**
     * {friendId, addMethod}: how the caller found the friend.
     */
    private Object saveAddMethod(Request request) throws ApiException {
        Account me = request.user();
        String friendId = request.required("friendId", "缺少friendId");
        Store.Friend friend = store.friendsOf(me.userId).get(friendId);
        if (friend != null) {
            friend.addMethod = request.str("addMethod");
        } else {
            addMethods.put(me.userId + "/" + friendId, request.str("addMethod"));
        }
        return null;
    }

    /**
     * {complaintContent, complaintImages, target: "USER" | ..., targetUserid | targetGroupid}
     */
    private Object complain(Request request) throws ApiException {
        Account me = request.user();
        Map<String, Object> complaint = new LinkedHashMap<>();
        complaint.put("from", me.userId);
        complaint.put("content", request.required("complaintContent", "请输入内容"));
        complaint.put("images", request.str("complaintImages"));
        complaint.put("target", request.required("target", "缺少target"));
        complaint.put("targetId", request.has("targetUserid") ? request.str("targetUserid") : request.str("targetGroupid"));
        complaint.put("time", System.currentTimeMillis());
        store.complaints.add(complaint);
        return null;
    }

    /**
     * GET /standin/friends?mobile=… → what the server holds for the account: friends (with notes),
     * requests sent to it, blacklist, starred, complaints it made.
     */
    private Object standInFriends(Request request) throws ApiException {
        Account account = store.accountByMobile(request.required("mobile", "缺少mobile"));
        if (account == null) {
            throw new ApiException(ApiException.NOT_FOUND, "该手机号未注册");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("friends", store.friendsOf(account.userId));
        List<Store.FriendRequest> requests = new ArrayList<>();
        for (Store.FriendRequest friendRequest : store.friendRequests) {
            if (friendRequest.to.equals(account.userId)) {
                requests.add(friendRequest);
            }
        }
        result.put("requests", requests);
        result.put("blacklist", account.blacklist);
        result.put("favourites", store.setOf(store.favourites, account.userId));
        List<Map<String, Object>> complaints = new ArrayList<>();
        for (Map<String, Object> complaint : store.complaints) {
            if (account.userId.equals(complaint.get("from"))) {
                complaints.add(complaint);
            }
        }
        result.put("complaints", complaints);
        return result;
    }

    private static boolean inChannel(Channel channel, String userId) {
        return channel.owner.equals(userId) || channel.subscribers.contains(userId);
    }

    private Account target(Request request, String name) throws ApiException {
        Account account = store.accountById(request.required(name, "缺少" + name));
        if (account == null) {
            throw new ApiException(ApiException.NOT_FOUND, "用户不存在");
        }
        return account;
    }

    private Store.Friend friend(Account me, String friendId) throws ApiException {
        Store.Friend friend = store.friendsOf(me.userId).get(friendId);
        if (friend == null) {
            throw new ApiException(ApiException.NOT_FOUND, "对方不是你的好友");
        }
        return friend;
    }
}
