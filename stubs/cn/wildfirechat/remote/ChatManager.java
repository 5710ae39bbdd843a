// Stand-in for the IM SDK's ChatManager (the SDK is not served). The data lives in the server
// stand-in (stubs/server) and is reached over HTTP at the address given to init: every call is a
// POST of JSON to <server>/im/..., answered with {"code":0,"message":"...","result":...}; after
// connect, the user id and token go along in the X-IM-User / X-IM-Token headers. Network calls run
// on the work handler; callbacks and listeners are called on the main handler. While connected, a
// receive thread long-polls the server for new messages and hands them to the receive listeners;
// when the server can't be reached the connection is lost (Unconnected) until newConnection.
package cn.wildfirechat.remote;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageJson;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.ModifyChannelInfoType;
import cn.wildfirechat.model.ModifyGroupInfoType;
import cn.wildfirechat.model.ModifyMyInfoEntry;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.moment.MomentClient;
import cn.wildfirechat.moment.model.Feed;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ChatManager {
    private static final String TAG = "ChatManager";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Error code of a call that did not reach the server or got no readable answer.
     */
    private static final int ERROR_NETWORK = -1;
    /**
     * The server's answer to a wrong or outdated user id / token.
     */
    private static final int ERROR_UNAUTHORIZED = 401;
    /**
     * The server's answer when what was asked for does not exist.
     */
    private static final int ERROR_NOT_FOUND = 404;
    /**
     * Error code of an upload whose file can't be read.
     */
    private static final int ERROR_FILE = -2;

    private static ChatManager INST;

    private Handler mainHandler;
    private Handler workHandler;
    private final OkHttpClient httpClient;
    private final Gson gson = MessageJson.GSON;

    private final Map<String, UserInfo> userCache = new ConcurrentHashMap<>();
    /**
     * The messages sent in this run, by uid.
     */
    private final Map<Long, Message> sentMessages = new ConcurrentHashMap<>();
    /**
     * channel id → the channel's profile as the server last answered it.
     */
    private final Map<String, JsonElement> channelCache = new ConcurrentHashMap<>();
    private final Map<String, GroupInfo> groupCache = new ConcurrentHashMap<>();
    private final Map<String, List<GroupMember>> groupMembersCache = new ConcurrentHashMap<>();
    private final List<OnReceiveMessageListener> receiveMessageListeners = new CopyOnWriteArrayList<>();
    private final List<OnConnectionStatusChangeListener> connectionStatusListeners = new CopyOnWriteArrayList<>();

    private final List<OnFriendUpdateListener> friendUpdateListeners = new CopyOnWriteArrayList<>();
    /**
     * The signed-in user's friends (id → remark), blocked and starred users as the server last
     * reported them (/im/friend/state); null until first loaded.
     */
    private volatile FriendState friendState;

    public enum SearchUserType {
        Mobile,
        Name
    }

    private static class FriendState {
        Map<String, String> friends = new LinkedHashMap<>();
        List<String> blacklist = new ArrayList<>();
        List<String> favourites = new ArrayList<>();
    }

    private Context context;
    private String serverAddress;
    private volatile String userId;
    private volatile String token;
    private volatile int connectionStatus = ConnectionStatus.ConnectionStatusUnconnected;

    private ChatManager() {
        startHandlers();
        httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    }

    public static synchronized ChatManager Instance() {
        if (INST == null) {
            INST = new ChatManager();
        }
        return INST;
    }

    /**
     * Sets the application and the IM server, e.g. "http://127.0.0.1:8080". Calling it again
     * starts over: signed out, caches emptied.
     */
    public static void init(Application application, String serverAddress) {
        ChatManager manager = Instance();
        manager.startHandlers();
        manager.context = application.getApplicationContext();
        manager.serverAddress = serverAddress;
        manager.userId = null;
        manager.token = null;
        manager.connectionStatus = ConnectionStatus.ConnectionStatusUnconnected;
        manager.userCache.clear();
        manager.groupCache.clear();
        manager.groupMembersCache.clear();
        manager.friendState = null;
        manager.channelCache.clear();
    }

    /**
     * Checks the user id and token with the server in the background; the connection status
     * listeners hear Connecting, then Connected or Rejected (Unconnected if the server can't be
     * reached). getUserId answers the given id at once.
     */
    public void connect(String userId, String token) {
        if (!TextUtils.equals(this.userId, userId)) {
            userCache.clear();
            friendState = null;
        }
        this.userId = userId;
        this.token = token;
        setConnectionStatus(ConnectionStatus.ConnectionStatusConnecting);
        workHandler.post(() -> {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            params.put("token", token);
            try {
                UserInfo me = gson.fromJson(call("/im/connect", params), UserInfo.class);
                if (!isSession(userId, token)) {
                    return;
                }
                if (me != null) {
                    userCache.put(me.uid, me);
                }
                // the new user's friends are told before the app hears it is connected
                notifyFriendUpdate(new ArrayList<>(friendState(true).friends.keySet()));
                setConnectionStatus(ConnectionStatus.ConnectionStatusConnected);
                startReceiving(userId, token);
            } catch (ImException e) {
                Log.e(TAG, "connect " + userId + " failed: " + e.getMessage());
                if (isSession(userId, token)) {
                    setConnectionStatus(e.code == ERROR_UNAUTHORIZED
                        ? ConnectionStatus.ConnectionStatusRejected
                        : ConnectionStatus.ConnectionStatusUnconnected);
                }
            }
        });
    }

    /**
     * Connects again as the signed-in user when the connection is lost (Unconnected); does
     * nothing while connecting or connected, or when nobody is signed in.
     */
    public void newConnection() {
        String uid = userId;
        String tk = token;
        if (uid != null && tk != null && connectionStatus == ConnectionStatus.ConnectionStatusUnconnected) {
            connect(uid, tk);
        }
    }

    /**
     * Signs out: forgets the user and token and the cached profiles.
     */
    public void disconnect(boolean disablePush, boolean clearSession) {
        userId = null;
        token = null;
        userCache.clear();
        groupCache.clear();
        groupMembersCache.clear();
        friendState = null;
        channelCache.clear();
        setConnectionStatus(ConnectionStatus.ConnectionStatusLogout);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The image-thumbnail parameters the IM server hands out for image messages; the server
     * stand-in has none, so null.
     */
    public String getImageThumbPara() {
        return null;
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    public Context getApplicationContext() {
        return context;
    }

    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        if (listener != null && !receiveMessageListeners.contains(listener)) {
            receiveMessageListeners.add(listener);
        }
    }

    public void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListeners.remove(listener);
    }

    public void addOnConnectionStatusChangeListener(OnConnectionStatusChangeListener listener) {
        if (listener != null && !connectionStatusListeners.contains(listener)) {
            connectionStatusListeners.add(listener);
        }
    }

    public void removeOnConnectionStatusChangeListener(OnConnectionStatusChangeListener listener) {
        connectionStatusListeners.remove(listener);
    }

    /**
     * The channel's profile, cached or, when refresh is set or none is cached, the server's
     * (waiting for it). A new object each time, so the app's list marks don't stick. null if the
     * channel is unknown.
     */
    public ChannelInfo getChannelInfo(String channelId, boolean refresh) {
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }
        JsonElement cached = channelCache.get(channelId);
        if (cached == null || refresh) {
            Map<String, Object> params = new HashMap<>();
            params.put("channelId", channelId);
            try {
                JsonElement info = callAndWait("/im/channel/get", params);
                if (info.isJsonObject()) {
                    channelCache.put(channelId, info);
                    cached = info;
                }
            } catch (ImException e) {
                Log.e(TAG, "getChannelInfo " + channelId + " failed: " + e.getMessage());
                if (e.code == ERROR_NOT_FOUND) {
                    channelCache.remove(channelId);
                    cached = null;
                }
            }
        }
        return cached != null ? gson.fromJson(cached, ChannelInfo.class) : null;
    }

    /**
     * Changes one field of a channel the signed-in user owns or manages.
     */
    public void modifyChannelInfo(String channelId, ModifyChannelInfoType type, String newValue, GeneralCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("channelId", channelId);
        params.put("type", type.name());
        params.put("value", newValue);
        workHandler.post(() -> {
            try {
                channelCache.put(channelId, call("/im/channel/modify", params));
                mainHandler.post(callback::onSuccess);
            } catch (ImException e) {
                Log.e(TAG, "modifyChannelInfo failed: " + e.getMessage());
                mainHandler.post(() -> callback.onFail(e.code));
            }
        });
    }

    /**
     * Dissolves a channel the signed-in user owns.
     */
    public void destoryChannel(String channelId, GeneralCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("channelId", channelId);
        workHandler.post(() -> {
            try {
                call("/im/channel/destroy", params);
                channelCache.remove(channelId);
                mainHandler.post(callback::onSuccess);
            } catch (ImException e) {
                Log.e(TAG, "destoryChannel failed: " + e.getMessage());
                mainHandler.post(() -> callback.onFail(e.code));
            }
        });
    }

    /**
     * Subscribes the signed-in user to the channel (listen) or ends the subscription.
     */
    public void listenChannel(String channelId, boolean listen, GeneralCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("channelId", channelId);
        params.put("listen", listen);
        workHandler.post(() -> {
            try {
                call("/im/channel/listen", params);
                mainHandler.post(callback::onSuccess);
            } catch (ImException e) {
                Log.e(TAG, "listenChannel failed: " + e.getMessage());
                mainHandler.post(() -> callback.onFail(e.code));
            }
        });
    }

    /**
     * The ids of the channels the signed-in user subscribes to (waiting for the server); empty if
     * it can't be reached.
     */
    public List<String> getListenedChannels() {
        return channelIds("/im/channel/listened");
    }

    public boolean isListenedChannel(String channelId) {
        return getListenedChannels().contains(channelId);
    }

    /**
     * The ids of the channels the signed-in user owns (waiting for the server).
     */
    public List<String> getMyChannels() {
        return channelIds("/im/channel/mine");
    }

    /**
     * getListenedChannels in the background.
     */
    public void getRemoteListenedChannels(GeneralCallback3 callback) {
        workHandler.post(() -> {
            try {
                List<String> ids = gson.fromJson(call("/im/channel/listened", new HashMap<>()), new TypeToken<List<String>>() {
                }.getType());
                mainHandler.post(() -> callback.onSuccess(ids));
            } catch (ImException e) {
                Log.e(TAG, "getRemoteListenedChannels failed: " + e.getMessage());
                mainHandler.post(() -> callback.onFail(e.code));
            }
        });
    }

    /**
     * The channels whose name holds the keyword or whose id it is.
     */
    public void searchChannel(String keyword, SearchChannelCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        workHandler.post(() -> {
            try {
                List<ChannelInfo> found = gson.fromJson(call("/im/channel/search", params), new TypeToken<List<ChannelInfo>>() {
                }.getType());
                mainHandler.post(() -> callback.onSuccess(found));
            } catch (ImException e) {
                Log.e(TAG, "searchChannel failed: " + e.getMessage());
                mainHandler.post(() -> callback.onFail(e.code));
            }
        });
    }

    private List<String> channelIds(String path) {
        try {
            List<String> ids = gson.fromJson(callAndWait(path, new HashMap<>()), new TypeToken<List<String>>() {
            }.getType());
            return ids != null ? ids : new ArrayList<>();
        } catch (ImException e) {
            Log.e(TAG, path + " failed: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * The cached group, or, when refresh is set or none is cached, the server's (waiting for
     * it). null if the group is unknown (or dismissed) and none is cached.
     */
    public GroupInfo getGroupInfo(String groupId, boolean refresh) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        GroupInfo cached = groupCache.get(groupId);
        if (cached != null && !refresh) {
            return cached;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        try {
            GroupInfo info = gson.fromJson(callAndWait("/im/group/info", params), GroupInfo.class);
            if (info != null) {
                groupCache.put(groupId, info);
                return info;
            }
        } catch (ImException e) {
            Log.e(TAG, "getGroupInfo " + groupId + " failed: " + e.getMessage());
            if (e.code == 404) {
                groupCache.remove(groupId);
                return null;
            }
        }
        return cached;
    }

    /**
     * Takes the conversation off the signed-in user's list; clearMsg also deletes its messages.
     */
    public void removeConversation(Conversation conversation, boolean clearMsg) {
        Map<String, Object> params = new HashMap<>();
        params.put("conversation", conversation);
        params.put("clearMsg", clearMsg);
        workHandler.post(() -> {
            try {
                call("/im/conversation/remove", params);
            } catch (ImException e) {
                Log.e(TAG, "removeConversation failed: " + e.getMessage());
            }
        });
    }

    /**
     * The cached profile, or, when refresh is set or none is cached, the server's (waiting for
     * it; the request itself runs on the work thread). null if the server does not know the user
     * and none is cached.
     */
    public UserInfo getUserInfo(String userId, boolean refresh) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        UserInfo cached = userCache.get(userId);
        if (cached != null && !refresh) {
            return cached;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        try {
            UserInfo info = gson.fromJson(callAndWait("/im/user/get", params), UserInfo.class);
            if (info != null) {
                userCache.put(info.uid, info);
                return info;
            }
        } catch (ImException e) {
            Log.e(TAG, "getUserInfo " + userId + " failed: " + e.getMessage());
        }
        return cached;
    }

    /**
     * Changes fields of the own profile on the server, then updates the cached profile.
     */
    public void modifyMyInfo(List<ModifyMyInfoEntry> values, GeneralCallback callback) {
        Map<String, Object> params = new HashMap<>();
        for (ModifyMyInfoEntry entry : values) {
            switch (entry.type) {
                case Modify_DisplayName:
                    params.put("displayName", entry.value);
                    break;
                case Modify_Gender:
                    params.put("gender", entry.value);
                    break;
                case Modify_Address:
                    params.put("address", entry.value);
                    break;
                case Modify_Portrait:
                    params.put("portrait", entry.value);
                    break;
                default:
                    break;
            }
        }
        workHandler.post(() -> {
            try {
                UserInfo me = gson.fromJson(call("/im/user/modify", params), UserInfo.class);
                if (me != null) {
                    userCache.put(me.uid, me);
                }
                if (callback != null) {
                    mainHandler.post(callback::onSuccess);
                }
            } catch (ImException e) {
                Log.e(TAG, "modifyMyInfo failed: " + e.getMessage());
                if (callback != null) {
                    mainHandler.post(() -> callback.onFail(e.code));
                }
            }
        });
    }

    /**
     * Uploads the file to the server, which keeps it and answers its address; mediaType is a
     * MessageContentMediaType value.
     */
    public void uploadMediaFile(String mediaPath, int mediaType, UploadMediaCallback callback) {
        workHandler.post(() -> {
            File file = new File(mediaPath);
            byte[] data;
            try {
                data = readFile(file);
            } catch (IOException e) {
                Log.e(TAG, "uploadMediaFile can't read " + mediaPath + ": " + e);
                mainHandler.post(() -> callback.onFail(ERROR_FILE));
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("mediaType", mediaType);
            params.put("name", file.getName());
            params.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
            try {
                String url = call("/im/media/upload", params).getAsString();
                mainHandler.post(() -> {
                    callback.onProgress(data.length, data.length);
                    callback.onSuccess(url);
                });
            } catch (ImException e) {
                Log.e(TAG, "uploadMediaFile failed: " + e.getMessage());
                mainHandler.post(() -> callback.onFail(e.code));
            }
        });
    }

    /**
     * Deletes the messages of all the user's conversations on the server; removeConversation
     * also drops the conversations from the list.
     */
    public void clearAllMessages(boolean removeConversation) {
        Map<String, Object> params = new HashMap<>();
        params.put("removeConversation", removeConversation);
        workHandler.post(() -> {
            try {
                call("/im/message/clearAll", params);
            } catch (ImException e) {
                Log.e(TAG, "clearAllMessages failed: " + e.getMessage());
            }
        });
    }

    /**
     * The signed-in user's conversations of the given types and lines, newest first.
     */
    public void getConversationListAsync(List<Conversation.ConversationType> conversationTypes, List<Integer> lines,
                                         GetConversationListCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("types", conversationTypes);
        params.put("lines", lines);
        workHandler.post(() -> {
            try {
                List<ConversationInfo> list = gson.fromJson(call("/im/conversation/list", params),
                    new TypeToken<List<ConversationInfo>>() {
                    }.getType());
                List<ConversationInfo> result = list != null ? list : new ArrayList<>();
                mainHandler.post(() -> callback.onSuccess(result));
            } catch (ImException e) {
                Log.e(TAG, "getConversationListAsync failed: " + e.getMessage());
                mainHandler.post(() -> callback.onFail(e.code));
            }
        });
    }

    /**
     * Sends the message as the signed-in user: onPrepare at once, then onSuccess with the
     * server's uid and time, which are also set on the message (or onFail).
     */
    public void sendMessage(Message message, SendMessageCallback callback) {
        message.sender = userId;
        if (callback != null) {
            callback.onPrepare(0, System.currentTimeMillis());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("message", message);
        workHandler.post(() -> {
            try {
                JsonObject result = call("/im/message/send", params).getAsJsonObject();
                long uid = result.get("messageUid").getAsLong();
                long time = result.get("timestamp").getAsLong();
                message.messageUid = uid;
                message.messageId = uid;
                message.serverTime = time;
                sentMessages.put(uid, message);
                if (callback != null) {
                    mainHandler.post(() -> callback.onSuccess(uid, time));
                }
            } catch (ImException e) {
                Log.e(TAG, "sendMessage failed: " + e.getMessage());
                if (callback != null) {
                    mainHandler.post(() -> callback.onFail(e.code));
                }
            }
        });
    }

    /**
     * The signed-in user's messages (waiting for the server) of the conversation (null: all),
     * whose digest holds the keyword, of the content types, sent between startTime and endTime
     * (0: no bound), by withUser; newest first when desc, from offset, at most count. Empty if the
     * server can't be reached.
     */
    public List<Message> searchMessageByTypesAndTimes(Conversation conversation, String keyword, List<Integer> contentTypes,
                                                      long startTime, long endTime, boolean desc, int count, int offset,
                                                      String withUser) {
        Map<String, Object> params = new HashMap<>();
        params.put("conversation", conversation);
        params.put("keyword", keyword);
        params.put("types", contentTypes);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("desc", desc);
        params.put("count", count);
        params.put("offset", offset);
        params.put("withUser", withUser);
        try {
            List<Message> messages = gson.fromJson(callAndWait("/im/message/search", params),
                new TypeToken<List<Message>>() {
                }.getType());
            return messages != null ? messages : new ArrayList<>();
        } catch (ImException e) {
            Log.e(TAG, "searchMessageByTypesAndTimes failed: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Pins the conversation to the top of the signed-in user's list, or unpins it.
     */
    public void setConversationTop(Conversation conversation, boolean top, GeneralCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("conversation", conversation);
        params.put("top", top);
        callInBackground("/im/conversation/top", params, callback);
    }

    /**
     * Marks the conversation read for the signed-in user: its unread count on the server goes to 0.
     */
    public void clearUnreadStatus(Conversation conversation) {
        Map<String, Object> params = new HashMap<>();
        params.put("conversation", conversation);
        callInBackground("/im/conversation/clearUnread", params, null);
    }

    /**
     * Deletes the signed-in user's copy of the conversation's messages on the server.
     */
    public void clearRemoteConversationMessage(Conversation conversation, GeneralCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("conversation", conversation);
        workHandler.post(() -> {
            try {
                call("/im/conversation/clearMessages", params);
                mainHandler.post(callback::onSuccess);
            } catch (ImException e) {
                Log.e(TAG, "clearRemoteConversationMessage failed: " + e.getMessage());
                mainHandler.post(() -> callback.onFail(e.code));
            }
        });
    }

    /**
     * Creates a group of the signed-in user (its owner) and the members; a null name is made
     * from the members' names. Answers the group id.
     */
    public void createGroup(String name, List<String> memberIds, GeneralCallback2 callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("memberIds", memberIds);
        workHandler.post(() -> {
            try {
                String groupId = call("/im/group/create", params).getAsString();
                mainHandler.post(() -> callback.onSuccess(groupId));
            } catch (ImException e) {
                Log.e(TAG, "createGroup failed: " + e.getMessage());
                mainHandler.post(() -> callback.onFail(e.code));
            }
        });
    }

    /**
     * The groups as getGroupInfo gives them; unknown ones are left out. null for a null list.
     */
    public List<GroupInfo> getGroupInfos(List<String> groupIds, boolean refresh) {
        if (groupIds == null) {
            return null;
        }
        List<GroupInfo> infos = new ArrayList<>();
        for (String groupId : groupIds) {
            GroupInfo info = getGroupInfo(groupId, refresh);
            if (info != null) {
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * The ids of the groups the signed-in user is in.
     */
    public void getMyGroups(StringListCallback callback) {
        idsCall("/im/group/my", new HashMap<>(), callback);
    }

    /**
     * The ids of the groups both the signed-in user and the user are in.
     */
    public void getCommonGroups(String userId, StringListCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        idsCall("/im/group/common", params, callback);
    }

    /**
     * The group's members in the order they joined: cached, or the server's when refresh is set
     * or none are cached (waiting for it). Empty if they can't be had.
     */
    public List<GroupMember> getGroupMembers(String groupId, boolean refresh) {
        List<GroupMember> cached = groupMembersCache.get(groupId);
        if (cached == null || refresh) {
            Map<String, Object> params = new HashMap<>();
            params.put("groupId", groupId);
            try {
                List<GroupMember> members = gson.fromJson(callAndWait("/im/group/members", params),
                    new TypeToken<List<GroupMember>>() {
                    }.getType());
                cached = members != null ? members : new ArrayList<>();
                groupMembersCache.put(groupId, cached);
            } catch (ImException e) {
                Log.e(TAG, "getGroupMembers " + groupId + " failed: " + e.getMessage());
            }
        }
        return cached != null ? new ArrayList<>(cached) : new ArrayList<>();
    }

    /**
     * The member of the group, or null.
     */
    public GroupMember getGroupMember(String groupId, String memberId) {
        for (GroupMember member : getGroupMembers(groupId, false)) {
            if (member.memberId.equals(memberId)) {
                return member;
            }
        }
        return null;
    }

    /**
     * The name a member list shows for the user: the remark, else the nickname.
     */
    public String getGroupMemberDisplayName(UserInfo userInfo) {
        return !TextUtils.isEmpty(userInfo.friendAlias) ? userInfo.friendAlias : userInfo.displayName;
    }

    /**
     * How the member is named in the group: the member's group nickname, else as above (the user
     * id when the user is unknown).
     */
    public String getGroupMemberDisplayName(String groupId, String memberId) {
        GroupMember member = getGroupMember(groupId, memberId);
        if (member != null && !TextUtils.isEmpty(member.alias)) {
            return member.alias;
        }
        UserInfo userInfo = getUserInfo(memberId, false);
        return userInfo != null ? getGroupMemberDisplayName(userInfo) : memberId;
    }

    public void addGroupMembers(String groupId, List<String> memberIds, GeneralCallback callback) {
        groupCall("/im/group/addMembers", groupId, memberIds, null, callback);
    }

    public void removeGroupMembers(String groupId, List<String> memberIds, GeneralCallback callback) {
        groupCall("/im/group/kick", groupId, memberIds, null, callback);
    }

    public void quitGroup(String groupId, GeneralCallback callback) {
        groupCall("/im/group/quit", groupId, null, null, callback);
    }

    public void dismissGroup(String groupId, GeneralCallback callback) {
        groupCall("/im/group/dismiss", groupId, null, null, callback);
    }

    /**
     * Makes the members managers (isSet) or plain members again.
     */
    public void setGroupManager(String groupId, boolean isSet, List<String> memberIds, GeneralCallback callback) {
        setGroupMemberType(groupId, GroupMember.GroupMemberType.Manager, isSet, memberIds, callback);
    }

    /**
     * Mutes the members (isSet) or lets them speak again.
     */
    public void muteGroupMember(String groupId, boolean isSet, List<String> memberIds, GeneralCallback callback) {
        setGroupMemberType(groupId, GroupMember.GroupMemberType.Muted, isSet, memberIds, callback);
    }

    /**
     * Lets the members speak while the whole group is muted (isSet), or no longer.
     */
    public void allowGroupMember(String groupId, boolean isSet, List<String> memberIds, GeneralCallback callback) {
        setGroupMemberType(groupId, GroupMember.GroupMemberType.Allowed, isSet, memberIds, callback);
    }

    /**
     * Changes the group's mute-all or private-chat setting ("1" on, "0" off).
     */
    public void modifyGroupInfo(String groupId, ModifyGroupInfoType type, String value, GeneralCallback callback) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("type", type.name());
        extra.put("value", value);
        groupCall("/im/group/modify", groupId, null, extra, callback);
    }

    private void setGroupMemberType(String groupId, GroupMember.GroupMemberType type, boolean isSet, List<String> memberIds,
                                    GeneralCallback callback) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("type", type.name());
        extra.put("isSet", isSet);
        groupCall("/im/group/setMemberType", groupId, memberIds, extra, callback);
    }

    /**
     * A change of the group on the server; then the group's cached info and members are
     * dropped, so the next read fetches them.
     */
    private void groupCall(String path, String groupId, List<String> memberIds, Map<String, Object> extra,
                           GeneralCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("memberIds", memberIds);
        if (extra != null) {
            params.putAll(extra);
        }
        workHandler.post(() -> {
            try {
                call(path, params);
                groupCache.remove(groupId);
                groupMembersCache.remove(groupId);
                mainHandler.post(callback::onSuccess);
            } catch (ImException e) {
                Log.e(TAG, path + " failed: " + e.getMessage());
                mainHandler.post(() -> callback.onFail(e.code));
            }
        });
    }

    private void idsCall(String path, Map<String, Object> params, StringListCallback callback) {
        workHandler.post(() -> {
            try {
                List<String> ids = gson.fromJson(call(path, params), new TypeToken<List<String>>() {
                }.getType());
                List<String> result = ids != null ? ids : new ArrayList<>();
                mainHandler.post(() -> callback.onSuccess(result));
            } catch (ImException e) {
                Log.e(TAG, path + " failed: " + e.getMessage());
                mainHandler.post(() -> callback.onFail(e.code));
            }
        });
    }

    /**
     * The signed-in user's favorites (saved messages) on the server, newest first.
     */
    public void getFavoriteMessages(GetMessageCallback callback) {
        workHandler.post(() -> {
            try {
                List<Message> messages = gson.fromJson(call("/im/favorite/list", new HashMap<>()),
                    new TypeToken<List<Message>>() {
                    }.getType());
                mainHandler.post(() -> callback.onSuccess(messages, false));
            } catch (ImException e) {
                Log.e(TAG, "getFavoriteMessages failed: " + e.getMessage());
                mainHandler.post(() -> callback.onFail(e.code));
            }
        });
    }

    /**
     * Long-polls the server for the messages others send to this session's user, for as long
     * as the session lasts, and hands them to the receive listeners on the main thread.
     */
    private void startReceiving(String userId, String token) {
        Thread thread = new Thread(() -> {
            long since = -1;
            while (isSession(userId, token)) {
                Map<String, Object> params = new HashMap<>();
                params.put("since", since);
                try {
                    JsonObject result = call("/im/message/pull", params).getAsJsonObject();
                    List<Message> messages = gson.fromJson(result.get("messages"), new TypeToken<List<Message>>() {
                    }.getType());
                    since = result.get("head").getAsLong();
                    if (!messages.isEmpty() && isSession(userId, token)) {
                        mainHandler.post(() -> {
                            for (OnReceiveMessageListener listener : receiveMessageListeners) {
                                listener.onReceiveMessage(messages, false);
                            }
                        });
                    }
                } catch (ImException e) {
                    Log.e(TAG, "receive failed: " + e.getMessage());
                    if (e.code == ERROR_NETWORK && isSession(userId, token)) {
                        // the server can't be reached: the connection is lost until newConnection
                        setConnectionStatus(ConnectionStatus.ConnectionStatusUnconnected);
                        return;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException interrupted) {
                        return;
                    }
                }
            }
        }, "ChatManager-receive");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The profiles of the users, as getUserInfo gives them; users the server does not know are
     * left out. groupId is for group nicknames, which this stand-in does not keep.
     */
    public List<UserInfo> getUserInfos(List<String> userIds, String groupId) {
        List<UserInfo> infos = new ArrayList<>();
        for (String userId : userIds) {
            UserInfo info = getUserInfo(userId, false);
            if (info != null) {
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Users whose mobile (Mobile) or account name (Name) is the keyword.
     */
    public void searchUser(String keyword, SearchUserType type, int page, SearchUserCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("type", type.name());
        params.put("page", page);
        workHandler.post(() -> {
            try {
                List<UserInfo> users = gson.fromJson(call("/im/user/search", params),
                    new TypeToken<List<UserInfo>>() {
                    }.getType());
                List<UserInfo> result = users != null ? users : new ArrayList<>();
                mainHandler.post(() -> callback.onSuccess(result));
            } catch (ImException e) {
                Log.e(TAG, "searchUser failed: " + e.getMessage());
                mainHandler.post(() -> callback.onFail(e.code));
            }
        });
    }

    public boolean isMyFriend(String userId) {
        return friendState(false).friends.containsKey(userId);
    }

    /**
     * The ids of the signed-in user's friends; refresh asks the server (waiting for it).
     */
    public List<String> getMyFriendList(boolean refresh) {
        return new ArrayList<>(friendState(refresh).friends.keySet());
    }

    public String getFriendAlias(String userId) {
        return friendState(false).friends.get(userId);
    }

    public void setFriendAlias(String userId, String alias, GeneralCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("alias", alias);
        friendCall("/im/friend/alias", params, userId, callback);
    }

    public void deleteFriend(String userId, GeneralCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        friendCall("/im/friend/delete", params, userId, callback);
    }

    /**
     * Asks the user to be friends; reason is shown to them, extra (e.g. how they were found) is kept
     * with the friendship.
     */
    public void sendFriendRequest(String userId, String reason, String extra, GeneralCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("reason", reason);
        params.put("extra", extra);
        friendCall("/im/friend/request", params, userId, callback);
    }

    /**
     * The requests other users sent to the signed-in user, newest first (waiting for the server).
     */
    public List<FriendRequest> getFriendRequest() {
        try {
            List<FriendRequest> list = gson.fromJson(callAndWait("/im/friend/request/list", new HashMap<>()),
                new TypeToken<List<FriendRequest>>() {
                }.getType());
            return list != null ? list : new ArrayList<>();
        } catch (ImException e) {
            Log.e(TAG, "getFriendRequest failed: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Whether others must be accepted by the signed-in user to become friends (asked of the server).
     */
    public boolean isAddFriendNeedVerify() {
        try {
            return callAndWait("/im/friend/verify/get", new HashMap<>()).getAsBoolean();
        } catch (ImException | RuntimeException e) {
            Log.e(TAG, "isAddFriendNeedVerify failed: " + e.getMessage());
            return true;
        }
    }

    public void setAddFriendNeedVerify(boolean verify, GeneralCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("verify", verify);
        callInBackground("/im/friend/verify/set", params, callback);
    }

    /**
     * The signed-in user's setting stored on the server under scope and key; "" when none is set.
     */
    public String getUserSetting(int scope, String key) {
        Map<String, Object> params = new HashMap<>();
        params.put("scope", scope);
        params.put("key", key);
        try {
            JsonElement value = callAndWait("/im/setting/get", params);
            return value.isJsonNull() ? "" : value.getAsString();
        } catch (ImException e) {
            Log.e(TAG, "getUserSetting " + scope + " failed: " + e.getMessage());
            return "";
        }
    }

    public void setUserSetting(int scope, String key, String value, GeneralCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("scope", scope);
        params.put("key", key);
        params.put("value", value);
        callInBackground("/im/setting/set", params, callback);
    }

    /**
     * The ids of the users the signed-in user has blacklisted, as the server holds them.
     */
    public List<String> getBlackList(boolean refresh) {
        try {
            List<String> list = gson.fromJson(callAndWait("/im/blacklist/list", new HashMap<>()),
                new TypeToken<List<String>>() {
                }.getType());
            return list != null ? list : new ArrayList<>();
        } catch (ImException e) {
            Log.e(TAG, "getBlackList failed: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    public void handleFriendRequest(String userId, boolean accept, GeneralCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("accept", accept);
        friendCall("/im/friend/handle", params, userId, callback);
    }

    public boolean isBlackListed(String userId) {
        return friendState(false).blacklist.contains(userId);
    }

    public void setBlackList(String userId, boolean isBlackListed, GeneralCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("black", isBlackListed);
        friendCall("/im/blacklist/set", params, userId, callback);
    }

    public boolean isFavUser(String userId) {
        return friendState(false).favourites.contains(userId);
    }

    public void setFavUser(String userId, boolean fav, GeneralCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("fav", fav);
        friendCall("/im/favourite/set", params, userId, callback);
    }

    public void addFriendUpdateListener(OnFriendUpdateListener listener) {
        if (listener != null && !friendUpdateListeners.contains(listener)) {
            friendUpdateListeners.add(listener);
        }
    }

    public void removeFriendUpdateListener(OnFriendUpdateListener listener) {
        friendUpdateListeners.remove(listener);
    }

    /**
     * The cached friend state, or the server's when refresh is set or none is loaded (waiting for
     * it); an empty one if the server can't be reached.
     */
    private FriendState friendState(boolean refresh) {
        FriendState state = friendState;
        if (state != null && !refresh) {
            return state;
        }
        try {
            JsonObject reply = callAndWait("/im/friend/state", new HashMap<>()).getAsJsonObject();
            FriendState loaded = new FriendState();
            for (JsonElement friend : reply.getAsJsonArray("friends")) {
                JsonElement alias = friend.getAsJsonObject().get("alias");
                loaded.friends.put(friend.getAsJsonObject().get("uid").getAsString(),
                    alias == null || alias.isJsonNull() ? null : alias.getAsString());
            }
            Type ids = new TypeToken<List<String>>() {
            }.getType();
            loaded.blacklist = gson.fromJson(reply.get("blacklist"), ids);
            loaded.favourites = gson.fromJson(reply.get("favourites"), ids);
            friendState = loaded;
            return loaded;
        } catch (ImException | RuntimeException e) {
            Log.e(TAG, "friend state failed: " + e.getMessage());
            return state != null ? state : new FriendState();
        }
    }

    /**
     * A friend change on the server; then the friend state and the user's cached profile are
     * reloaded and the friend listeners told.
     */
    /**
     * call() on the work thread, then the callback (if any) on the main thread.
     */
    private void callInBackground(String path, Map<String, Object> params, GeneralCallback callback) {
        workHandler.post(() -> {
            try {
                call(path, params);
                if (callback != null) {
                    mainHandler.post(callback::onSuccess);
                }
            } catch (ImException e) {
                Log.e(TAG, path + " failed: " + e.getMessage());
                if (callback != null) {
                    mainHandler.post(() -> callback.onFail(e.code));
                }
            }
        });
    }

    /**
     * A friend change on the server; then the friend state and the user's cached profile are
     * reloaded and the friend listeners told.
     */
    private void friendCall(String path, Map<String, Object> params, String userId, GeneralCallback callback) {
        workHandler.post(() -> {
            try {
                call(path, params);
                userCache.remove(userId);
                notifyFriendUpdate(new ArrayList<>(friendState(true).friends.keySet()));
                if (callback != null) {
                    mainHandler.post(callback::onSuccess);
                }
            } catch (ImException e) {
                Log.e(TAG, path + " failed: " + e.getMessage());
                if (callback != null) {
                    mainHandler.post(() -> callback.onFail(e.code));
                }
            }
        });
    }

    private void notifyFriendUpdate(List<String> friendIds) {
        mainHandler.post(() -> {
            for (OnFriendUpdateListener listener : friendUpdateListeners) {
                listener.onFriendListUpdate(friendIds);
            }
        });
    }

    /**
     * A message sent in this run, or null.
     */
    public Message getMessageByUid(long messageUid) {
        return sentMessages.get(messageUid);
    }

    /**
     * For MomentClient: the feeds the params ask for.
     */
    public void getFeeds(Map<String, Object> params, MomentClient.GetFeedsCallback callback) {
        workHandler.post(() -> {
            try {
                List<Feed> feeds = gson.fromJson(call("/im/moment/feeds", params),
                    new TypeToken<List<Feed>>() {
                    }.getType());
                mainHandler.post(() -> callback.onSuccess(feeds != null ? feeds : new ArrayList<>()));
            } catch (ImException e) {
                Log.e(TAG, "getFeeds failed: " + e.getMessage());
                mainHandler.post(() -> callback.onFailure(e.code));
            }
        });
    }

    /**
     * The main handler, and a work thread unless one is running.
     */
    private synchronized void startHandlers() {
        mainHandler = new Handler(Looper.getMainLooper());
        if (workHandler == null || !workHandler.getLooper().getThread().isAlive()) {
            HandlerThread workThread = new HandlerThread("ChatManager-work");
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
    }

    private boolean isSession(String userId, String token) {
        return TextUtils.equals(this.userId, userId) && TextUtils.equals(this.token, token);
    }

    private void setConnectionStatus(int status) {
        connectionStatus = status;
        mainHandler.post(() -> {
            for (OnConnectionStatusChangeListener listener : connectionStatusListeners) {
                listener.onConnectionStatusChange(status);
            }
        });
    }

    /**
     * call() on the work thread, waited for; direct when already off the main thread.
     */
    private JsonElement callAndWait(String path, Map<String, Object> params) throws ImException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return call(path, params);
        }
        FutureTask<JsonElement> task = new FutureTask<>(() -> call(path, params));
        workHandler.post(task);
        try {
            return task.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof ImException) {
                throw (ImException) e.getCause();
            }
            throw new ImException(ERROR_NETWORK, String.valueOf(e.getCause()));
        } catch (Exception e) {
            throw new ImException(ERROR_NETWORK, e.toString());
        }
    }

    /**
     * POSTs the params as JSON to the IM server and returns the envelope's "result" (JsonNull
     * when absent). Blocking; not for the main thread.
     */
    private JsonElement call(String path, Map<String, Object> params) throws ImException {
        if (TextUtils.isEmpty(serverAddress)) {
            throw new ImException(ERROR_NETWORK, "no IM server address, call ChatManager.init first");
        }
        String base = serverAddress.endsWith("/") ? serverAddress.substring(0, serverAddress.length() - 1) : serverAddress;
        Request.Builder request = new Request.Builder()
            .url(base + path)
            .post(RequestBody.create(JSON, gson.toJson(params)));
        String uid = userId;
        String tk = token;
        if (uid != null && tk != null) {
            request.header("X-IM-User", uid).header("X-IM-Token", tk);
        }
        String body;
        try (Response response = httpClient.newCall(request.build()).execute()) {
            ResponseBody responseBody = response.body();
            body = responseBody != null ? responseBody.string() : "";
        } catch (IOException e) {
            throw new ImException(ERROR_NETWORK, path + ": " + e);
        }
        JsonObject reply;
        try {
            reply = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ImException(ERROR_NETWORK, path + ": unreadable answer");
        }
        int code = reply.has("code") ? reply.get("code").getAsInt() : ERROR_NETWORK;
        if (code != 0) {
            String message = reply.has("message") ? reply.get("message").getAsString() : "";
            throw new ImException(code, path + ": " + message);
        }
        return reply.has("result") ? reply.get("result") : JsonNull.INSTANCE;
    }

    private static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static class ImException extends Exception {
        final int code;

        ImException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
