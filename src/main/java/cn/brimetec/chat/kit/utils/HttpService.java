/*
 * Wraps the app's server calls and an external GIF service behind one eagerly created singleton,
 * reached through Instance(). Each method either builds a fresh HashMap of request fields or takes
 * a map the caller has filled. It then passes that map and the caller's callback to OKHttpHelper.
 * The callback's type parameter names the result type each call expects. Most calls use
 * OKHttpHelper.post against fixed app-server endpoints, while the four GIF lookups use
 * OKHttpHelper.get, sign the request with the current time and take the reply as a raw String.
 * Several optional arguments are left out of the map when null or empty rather than sent blank,
 * and the class keeps no mutable state, so calls need no set order.
 */
package cn.brimetec.chat.kit.utils;

import android.text.TextUtils;

import cn.brimetec.chat.kit.album.LookAlbumBean;
import cn.brimetec.chat.kit.album.PhotoAlbumBean;
import cn.brimetec.chat.kit.bean.ChannelAdminBean;
import cn.brimetec.chat.kit.bean.GroupCreated;
import cn.brimetec.chat.kit.bean.GroupUpdateNum;
import cn.brimetec.chat.kit.bean.MapKeyBean;
import cn.brimetec.chat.kit.bean.MsgAssistantTag;
import cn.brimetec.chat.kit.bean.PhotoAlbumKeyBean;
import cn.brimetec.chat.kit.bean.RealNameCheckRespone;
import cn.brimetec.chat.kit.bean.ReputationBean;
import cn.brimetec.chat.kit.bean.SessionNotifyBean;
import cn.brimetec.chat.kit.bean.VipWelfareBean;
import cn.brimetec.chat.kit.channel.ChannelNumBean;
import cn.brimetec.chat.kit.channel.MyChannelBean;
import cn.brimetec.chat.kit.channel.SubscribeUserBean;
import cn.brimetec.chat.kit.conversationlist.bean.MsgGroupBean;
import cn.brimetec.chat.kit.greendao.bean.UserCreditInfo;
import cn.brimetec.chat.kit.group.GroupSetInfo;
import cn.brimetec.chat.kit.net.OKHttpHelper;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.seats.SeatsBean;

import com.lqr.emoji.EmotionRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统一管理 HTTP 请求接口
 */
public class HttpService {

    /**
     * Created during class initialisation, so every caller shares this single object; the class
     * declares no other fields, so sharing it brings no shared mutable state.
     */
    private static final HttpService Instance = new HttpService();

    /**
     * Private so that Instance() is the only way to obtain the object.
     */
    private HttpService() {
    }

    /**
     * Returns the eager singleton; the method may share its name with the field because Java keeps
     * fields and methods in separate namespaces.
     */
    public static HttpService Instance() {
        return Instance;
    }


    /**
     * 获取聊天智能回复配置
     *
     * @param callback
     */
    public void getMsgTagList(SimpleCallback<List<MsgAssistantTag>> callback) {
        // Sends an empty map, so nothing but the endpoint identifies the request; the reply is
        // expected as a list of MsgAssistantTag.
        OKHttpHelper.post("https://api.messenger.example/app/user/keywords/list", new HashMap<>(), callback);
    }

    /**
     * 获取相册标签列表
     *
     * @param callback
     */
    public void getAlbumTagList(int isGroup, String groupId, SimpleCallback<List<MsgAssistantTag>> callback) {
        Map<String, Object> map = new HashMap<>();
        // isGroup is always sent, under the key hyIsGroup; renaming the parameter is harmless, but
        // the key string has to stay as the request field name.
        map.put("hyIsGroup", isGroup);

        // TextUtils.isEmpty is true for both null and "", so either one leaves groupId out of the
        // request entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(groupId)) {
            map.put("groupId", groupId);
        }
        OKHttpHelper.post("https://api.messenger.example/app/user/album/label/list", map, callback);
    }


    /**
     * 获取相册目录列表
     *
     * @param callback
     */
    public void getAlbumClassList(List<Integer> labelId, SimpleCallback<List<PhotoAlbumBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        // Only a null list is dropped; an empty list still goes under albumLabelIds and is sent as
        // an empty list.
        if (labelId != null) {
            map.put("albumLabelIds", labelId);
        }
        OKHttpHelper.post("https://api.messenger.example/app/user/album/folder/get", map, callback);
    }

    /**
     * 获取群相册目录列表
     *
     * @param groupId
     * @param callback
     */
    public void getGroupAlbumList(List<Integer> labelIds, String groupId, SimpleCallback<List<PhotoAlbumBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        if (labelIds != null) {
            map.put("albumLabelIds", labelIds);
        }
        // Unlike labelIds, groupId is put without a check, and HashMap accepts null values, so a
        // null groupId reaches OKHttpHelper as a null entry.
        map.put("groupId", groupId);
        OKHttpHelper.post("https://api.messenger.example/app/group/album/folder/get", map, callback);
    }

    /**
     * 获取相册图片列表
     *
     * @param callback
     */
    public void getAlbumImageList(String id, int pageNum, int pageSize, SimpleCallback<LookAlbumBean> callback) {
        Map<String, Object> map = new HashMap<>();
        // The folder id goes under the plain key id, and paging uses pageNum and pageSize exactly
        // as given, with no range check on the client.
        map.put("id", id);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        OKHttpHelper.post("https://api.messenger.example/app/user/album/folder/getAlbums", map, callback);
    }

    /**
     * 获取相册图片列表(链接)
     *
     * @param callback
     */
    public void getAlbumImageKeyList(String key, String ciphertext, int pageNum, int pageSize, SimpleCallback<LookAlbumBean> callback) {
        Map<String, Object> map = new HashMap<>();
        // The folder is addressed by the key and ciphertext pair instead of an id; getPhotoInfo
        // takes the same pair, so one pair serves both the paged image list and the folder
        // details.
        map.put("key", key);
        map.put("ciphertext", ciphertext);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        OKHttpHelper.post("https://api.messenger.example/app/user/album/folder/share/get", map, callback);
    }

    /**
     * 通过密钥获取相册信息
     *
     * @param callback
     */
    public void getPhotoInfo(String key, String ciphertext, SimpleCallback<PhotoAlbumBean> callback) {
        Map<String, Object> map = new HashMap<>();
        // Same key and ciphertext fields as getAlbumImageKeyList but without paging, and a single
        // PhotoAlbumBean is expected back instead of a LookAlbumBean.
        map.put("key", key);
        map.put("ciphertext", ciphertext);
        OKHttpHelper.post("https://api.messenger.example/app/user/album/folder/share/info", map, callback);
    }

    /**
     * 获取相册密钥
     *
     * @param folderId
     * @param callback
     */
    public void getAlbumKey(String folderId, SimpleCallback<PhotoAlbumKeyBean> callback) {
        Map<String, Object> map = new HashMap<>();
        // Only the folder id is sent; the reply is typed as PhotoAlbumKeyBean.
        map.put("folderId", folderId);
        OKHttpHelper.post("https://api.messenger.example/app/user/album/folder/share", map, callback);
    }

    /**
     * 添加聊天智能辅助关键字
     *
     * @param callback
     */
    public void addMsgTagKeyword(String name, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // The keyword text arrives as name and is sent under the key keyword.
        map.put("keyword", name);
        OKHttpHelper.post("https://api.messenger.example/app/user/keywords/add", map, callback);
    }

    /**
     * 创建相册
     *
     * @param callback
     */
    public void createAlbum(Map<String, Object> map, SimpleCallback<Integer> callback) {
        // The caller's map is passed through untouched, so the caller alone decides which album
        // fields are sent; the callback expects an Integer rather than a StatusResult.
        OKHttpHelper.post("https://api.messenger.example/app/user/album/folder/create", map, callback);
    }

    /**
     * 修改相册信息
     *
     * @param callback
     */
    public void updateAlbumInfo(Map<String, Object> map, SimpleCallback<StatusResult> callback) {
        // As with createAlbum, the caller owns and fills the map; nothing is added or checked
        // here.
        OKHttpHelper.post("https://api.messenger.example/app/user/album/folder/update", map, callback);
    }

    /**
     * 更新相册
     *
     * @param callback
     */
    public void updateAlbum(Map<String, Object> map, SimpleCallback<StatusResult> callback) {
        // Same pass-through pattern as updateAlbumInfo, but to a separate endpoint, so callers
        // must choose between the two calls by what they are changing.
        OKHttpHelper.post("https://api.messenger.example/app/user/album/folder/uploadAlbum", map, callback);
    }

    /**
     * 移动相册到标签
     *
     * @param callback
     */
    public void moveFileDirectoryLabel(Long folderId, List<Integer> labelIds, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // Both values are put unconditionally: a null labelIds or folderId becomes a null entry,
        // and an empty list is sent as an empty list.
        map.put("albumLabelIds", labelIds);
        map.put("folderId", folderId);
        OKHttpHelper.post("https://api.messenger.example/app/user/album/folder/moveFileDirectoryLabel", map, callback);
    }

    /**
     * 删除相册中的图片及视频
     *
     * @param ids
     * @param callback
     */
    public void deleteAlbums(List<Integer> ids, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // The whole list goes under the singular key id, so the request carries an array there;
        // setAlbumsCover uses the same key for one int.
        map.put("id", ids);
        OKHttpHelper.post("https://api.messenger.example/app/user/album/folder/deleteAlbums", map, callback);
    }

    /**
     * 设置相册封面
     *
     * @param ids
     * @param callback
     */
    public void setAlbumsCover(int ids, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // Here id holds a single int even though the parameter is named ids.
        map.put("id", ids);
        OKHttpHelper.post("https://api.messenger.example/app/user/album/folder/setAlbumsCover", map, callback);
    }

    /**
     * 添加相册标签
     *
     * @param callback
     */
    public void addAlbumTagKeyword(String labelName, int hyIsGroup, String groupId, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // labelName and hyIsGroup are always sent, while groupId gets the same null-or-empty check
        // as in getAlbumTagList, so one endpoint serves both cases.
        map.put("labelName", labelName);
        map.put("hyIsGroup", hyIsGroup);
        if (!TextUtils.isEmpty(groupId)) {
            map.put("groupId", groupId);
        }
        OKHttpHelper.post("https://api.messenger.example/app/user/album/label/create", map, callback);
    }

    /**
     * 删除聊天智能辅助关键字
     *
     * @param callback
     */
    public void deleteMsgTagKeyword(String id, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // The id is a String and is sent as one; it is not parsed into a number here.
        map.put("id", id);
        OKHttpHelper.post("https://api.messenger.example/app/user/keywords/delete", map, callback);
    }

    /**
     * 文件夹置顶
     *
     * @param callback
     */
    public void albumSort(String id, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // Sends one folder id as a String; there is no position argument, only the folder to act
        // on.
        map.put("id", id);
        OKHttpHelper.post("https://api.messenger.example/app/user/album/folder/sort", map, callback);
    }

    /**
     * 文件夹删除
     *
     * @param callback
     */
    public void albumDelete(List<String> id, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // The list of ids is sent under folderId, so several folders can go in one request.
        map.put("folderId", id);
        OKHttpHelper.post("https://api.messenger.example/app/user/album/folder/delete", map, callback);
    }

    /**
     * 删除相册标签
     *
     * @param callback
     */
    public void deleteAlbumTagKeyword(String id, SimpleCallback<Void> callback) {
        Map<String, Object> map = new HashMap<>();
        // The single id is wrapped in a one-element list because the id key on this endpoint
        // carries an array; deleting id "7", for example, sends id = ["7"].
        List<String> list = new ArrayList<>();
        list.add(id);
        map.put("id", list);
        OKHttpHelper.post("https://api.messenger.example/app/user/album/label/delete", map, callback);
    }

    /**
     * 置顶聊天智能辅助关键字
     *
     * @param callback
     */
    public void upMsgTagKeyword(String ids, SimpleCallback<Void> callback) {
        Map<String, Object> map = new HashMap<>();
        // The String is sent as is under id; the callback is typed Void, so no result object is
        // expected.
        map.put("id", ids);
        OKHttpHelper.post("https://api.messenger.example/app/user/keywords/sort", map, callback);
    }

    /**
     * 恢复聊天智能辅助默认设置
     *
     * @param callback
     */
    public void resetMsgAssistant(SimpleCallback<StatusResult> callback) {
        // Takes no arguments and sends an empty map; the reply is a StatusResult.
        Map<String, Object> map = new HashMap<>();
        OKHttpHelper.post("https://api.messenger.example/app/user/keywords/reset", map, callback);
    }

    /**
     * 置顶相册标签文件夹
     *
     * @param callback
     */
    public void upAlbumTagKeyword(String id, SimpleCallback<Void> callback) {
        Map<String, Object> map = new HashMap<>();
        // Sends one label id under id with a Void callback, the same shape as upMsgTagKeyword but
        // for album labels.
        map.put("id", id);
        OKHttpHelper.post("https://api.messenger.example/app/user/album/label/sort", map, callback);
    }

    /**
     * 开启关闭聊天智能辅助关键字
     *
     * @param callback
     */
    public void offMsgTagKeyword(String id, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // Only the id is sent, with no on or off flag, so this one call toggles the keyword and
        // the new state is not chosen by the client.
        map.put("id", id);
        OKHttpHelper.post("https://api.messenger.example/app/user/keywords/onOff", map, callback);
    }

    /**
     * 查询用户的群友信誉信息
     *
     * @param targetUserId
     * @param callback
     */
    public void queryReputation(String targetUserId, SimpleCallback<ReputationBean> callback) {
        Map<String, Object> map = new HashMap<>();
        // The key is spelled targetUserid with a lower-case i, unlike the parameter name; the key
        // string must keep this spelling to match the request field.
        map.put("targetUserid", targetUserId);
        OKHttpHelper.post("https://api.messenger.example/app/user/credit/brief", map, callback);
    }

    /**
     * 修改用户信息
     *
     * @param callback
     */
    public void updateUserInfo(Map<String, Object> map, SimpleCallback<StatusResult> callback) {
        // Pass-through of a caller-built map; no field is added or checked here.
        OKHttpHelper.post("https://api.messenger.example/app/user/updateUserInfo", map, callback);
    }

    /**
     * 坐席列表【查询】
     *
     * @param callback
     */
    public void getSeatList(String searchSeatName, SimpleCallback<List<SeatsBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        // A null or empty search name drops the searchSeatName key rather than sending a blank
        // string.
        if (!TextUtils.isEmpty(searchSeatName)) {
            map.put("searchSeatName", searchSeatName);
        }
        OKHttpHelper.post("https://api.messenger.example/app/seat/list", map, callback);
    }

    /**
     * 坐席列表【创建】
     *
     * @param callback
     */
    public void createSeat(SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // Takes no arguments; the request carries an empty map.
        OKHttpHelper.post("https://api.messenger.example/app/seat/create", map, callback);
    }

    /**
     * 坐席列表【修改名称】
     *
     * @param callback
     * @param map
     */
    public void updateSeatInfo(Map<String, Object> map, SimpleCallback<StatusResult> callback) {
        // The caller supplies every field in the map; this method only chooses the endpoint.
        OKHttpHelper.post("https://api.messenger.example/app/seat/update/name", map, callback);
    }

    /**
     * 坐席列表【添加标识】
     *
     * @param callback
     */
    public void updateSeatRemarks(Map<String, Object> map, SimpleCallback<StatusResult> callback) {
        // Same pass-through as updateSeatInfo, to the endpoint for remarks instead of the name.
        OKHttpHelper.post("https://api.messenger.example/app/seat/update/remarks", map, callback);
    }

    /**
     * 坐席列表【删除】
     *
     * @param callback
     * @param id
     */
    public void deleteSeat(Long id, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // id is a boxed Long, so a null id is stored as a null entry rather than failing here.
        map.put("id", id);
        OKHttpHelper.post("https://api.messenger.example/app/seat/delete", map, callback);
    }

    /**
     * 查询用户已添加的频道
     *
     * @param callback
     */
    public void selectChannel(SimpleCallback<ChannelNumBean> callback) {
        Map<String, Object> map = new HashMap<>();
        // Sends an empty map; the reply is a ChannelNumBean.
        OKHttpHelper.post("https://api.messenger.example/app/user/channelAdded", map, callback);
    }

    /**
     * 频道订阅用户列表
     *
     * @param callback
     */
    public void selectSubscribeUser(String channelId, int id, int siz, SimpleCallback<List<SubscribeUserBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        // The parameter id is sent as pageNum and siz as pageSize, in that order.
        map.put("pageNum", id);
        map.put("pageSize", siz);
        OKHttpHelper.post("https://api.messenger.example/app/channel/get/subscriberList", map, callback);
    }

    /**
     * 获取频道管理和黑名单列表
     *
     * @param callback
     */
    public void selectChannelManager(String channelId, int type, SimpleCallback<List<SubscribeUserBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        // type is passed through unchecked; the same call serves both lists named in the method
        // comment.
        map.put("type", type);
        OKHttpHelper.post("https://api.messenger.example/app/channel/get/getAdminsAndBlacklists", map, callback);
    }

    /**
     * 获取频道信息
     *
     * @param channelId
     * @param callback
     */
    public void selectChannelInfo(String channelId, SimpleCallback<GroupSetInfo> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        // Channel settings come back as GroupSetInfo, the same type getGroupSetting uses for
        // groups.
        OKHttpHelper.post("https://api.messenger.example/app/channel/get/getChannelSetting", map, callback);
    }

    /**
     * 修改频道是否需要验证
     *
     * @param channelId
     * @param authenticate
     * @param callback
     */
    public void setChannelAuthenticate(String channelId, int authenticate, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        // authenticate is sent as an int with no range check.
        map.put("authenticate", authenticate);
        OKHttpHelper.post("https://api.messenger.example/app/channel/set/enableVerification", map, callback);
    }

    /**
     * 修改频道二维码版本
     *
     * @param channelId
     * @param qrCodeVersion
     * @param callback
     */
    public void setChannelCodeVersion(String channelId, String qrCodeVersion, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        // The QR code version travels as a String, not a number.
        map.put("qrCodeVersion", qrCodeVersion);
        OKHttpHelper.post("https://api.messenger.example/app/channel/set/qrCodeVersion", map, callback);
    }

    /**
     * 频道管理员开关
     *
     * @param channelId
     * @param managementSwitch
     * @param callback
     */
    public void setManagementSwitch(String channelId, int managementSwitch, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        // managementSwitch is sent as an int with no range check.
        map.put("managementSwitch", managementSwitch);
        OKHttpHelper.post("https://api.messenger.example/app/channel/set/managementSwitch", map, callback);
    }

    /**
     * 频道关注&&取消关注
     *
     * @param channelId
     * @param subscribe 用来判断订阅和取消订阅
     * @param callback
     */
    public void setChannelSubscribe(String channelId, int subscribe, String applicationReason, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // subscribe picks subscribe or unsubscribe; applicationReason is optional and dropped when
        // null or empty, so a caller without a reason can pass null.
        map.put("channelId", channelId);
        map.put("subscribe", subscribe);
        if (!TextUtils.isEmpty(applicationReason)) {
            map.put("applicationReason", applicationReason);
        }
        OKHttpHelper.post("https://api.messenger.example/app/channel/subscribe", map, callback);
    }

    /**
     * 添加频道管理员和黑名单
     *
     * @param channelId
     * @param callback
     */
    public void addChannelManager(String channelId, List<String> userId, int type, int ops, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // userId is a list sent under userIds, so several users go in one call; ops is sent under
        // the key operation next to type.
        map.put("channelId", channelId);
        map.put("userIds", userId);
        map.put("type", type);
        map.put("operation", ops);
        OKHttpHelper.post("https://api.messenger.example/app/channel/add/addAdminsAndBlacklists", map, callback);
    }

    /**
     * 频道审核列表
     *
     * @param channelId
     * @param callback
     */
    public void getTheChannelApplicationToJoinTheList(String channelId, int pageNum, int pageSize, SimpleCallback<List<SubscribeUserBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        // Paged like the other list calls: pageNum and pageSize are sent exactly as given.
        map.put("channelId", channelId);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        OKHttpHelper.post("https://api.messenger.example/app/channel/getTheChannelApplicationToJoinTheList", map, callback);
    }

    /**
     * 群审核列表
     *
     * @param groupId
     * @param callback
     */
    public void getTheGroupApplicationToJoinTheList(String groupId, int pageNum, int pageSize, SimpleCallback<List<SubscribeUserBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        // Mirrors the channel review list, with groupId in place of channelId and a group
        // endpoint.
        map.put("groupId", groupId);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        OKHttpHelper.post("https://api.messenger.example/app/group/getTheGroupApplicationToJoinTheList", map, callback);
    }

    /**
     * 我的频道申请列表
     *
     * @param channelId
     * @param callback
     */
    public void getMyChannelApplicationToJoinTheList(String channelId, int pageNum, int pageSize, SimpleCallback<List<SubscribeUserBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        // Same three fields as getTheChannelApplicationToJoinTheList, sent to a different
        // endpoint.
        map.put("channelId", channelId);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        OKHttpHelper.post("https://api.messenger.example/app/channel/getMyChannelApplicationToJoinTheList", map, callback);
    }

    /**
     * 我的群聊申请列表
     *
     * @param pageSize
     * @param callback
     */
    public void getMyGroupApplicationToJoinTheList(String groupId, int pageNum, int pageSize, SimpleCallback<List<SubscribeUserBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        // Same fields as getTheGroupApplicationToJoinTheList, sent to a different endpoint.
        map.put("groupId", groupId);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        OKHttpHelper.post("https://api.messenger.example/app/group/getMyGroupApplicationToJoinTheList", map, callback);
    }

    /**
     * 审核提交（频道）
     *
     * @param channelId
     * @param callback
     */
    public void agreeOrRefuseApplicationToJoinTheChannel(String channelId, String userId, int apply, String rejectionReasons, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("userId", userId);
        map.put("apply", apply);
        // The reason is sent only when apply is 2 and the text is non-empty: apply 2 with "spam"
        // sends it, apply 1 with "spam" drops it, and apply 2 with "" sends no reason.
        if (!TextUtils.isEmpty(rejectionReasons) && apply == 2) {
            map.put("rejectionReasons", rejectionReasons);
        }
        OKHttpHelper.post("https://api.messenger.example/app/channel/agreeOrRefuseApplicationToJoinTheChannel", map, callback);
    }

    /**
     * 审核提交（群聊）
     *
     * @param groupId
     * @param callback
     */
    public void agreeOrRefuseApplicationToJoinTheGroup(String groupId, String userId, int apply, String rejectionReasons, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("userId", userId);
        map.put("apply", apply);
        // Same rule as the channel version: a reason travels only when apply == 2 and the text is
        // non-empty.
        if (!TextUtils.isEmpty(rejectionReasons) && apply == 2) {
            map.put("rejectionReasons", rejectionReasons);
        }
        OKHttpHelper.post("https://api.messenger.example/app/group/agreeOrRefuseApplicationToJoinTheGroup", map, callback);
    }

    /**
     * 将用户移出频道
     *
     * @param channelId
     * @param callback
     */
    public void kickoutChannel(String channelId, String userId, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // Both ids are put without checks.
        map.put("channelId", channelId);
        map.put("userId", userId);
        OKHttpHelper.post("https://api.messenger.example/app/channel/kickoutChannel", map, callback);
    }

    /**
     * 判断当前自己是频道主还是管理员还还是普通成员
     *
     * @param channelId
     * @param callback
     */
    public void iHaveTheCurrentChannelPermission(String channelId, SimpleCallback<ChannelAdminBean> callback) {
        Map<String, Object> map = new HashMap<>();
        // Only the channel id is sent; the role comes back as a ChannelAdminBean.
        map.put("channelId", channelId);
        OKHttpHelper.post("https://api.messenger.example/app/channel/iHaveTheCurrentChannelPermission", map, callback);
    }

    /**
     * 获取管理员和频道创建人频道列表
     *
     * @param callback
     */
    public void getMyManageAndCreateChannelList(SimpleCallback<List<MyChannelBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        // Sends an empty map and expects a list of MyChannelBean.
        OKHttpHelper.post("https://api.messenger.example/app/channel/getMyManageAndCreateChannelList", map, callback);
    }

    /**
     * 检查实名认证信息接口
     *
     * @param callback
     */
    public void checkRealName(SimpleCallback<RealNameCheckRespone> callback) {
        Map<String, Object> map = new HashMap<>();
        // Sends an empty map; the reply is a RealNameCheckRespone.
        OKHttpHelper.post("https://api.messenger.example/app/user/realname/check", map, callback);
    }

    /**
     * 实名认证
     *
     * @param realName
     * @param idcard
     * @param callback
     */
    public void authentication(String realName, String idcard, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // realName and idcard are put as given, with no format or emptiness check on the client.
        map.put("realName", realName);
        map.put("idcard", idcard);
        OKHttpHelper.post("https://api.messenger.example/app/user/realname/authentication", map, callback);
    }

    /**
     * 获取群信息
     *
     * @param groupId
     * @param callback
     */
    public void getGroupSetting(String groupId, SimpleCallback<GroupSetInfo> callback) {
        Map<String, Object> map = new HashMap<>();
        // Group settings come back as GroupSetInfo, shared with the channel settings call.
        map.put("groupId", groupId);
        OKHttpHelper.post("https://api.messenger.example/app/group/get/getGroupSetting", map, callback);
    }

    /**
     * 修改群是否需要验证
     *
     * @param groupId
     * @param authenticate
     * @param callback
     */
    public void enableVerification(String groupId, int authenticate, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        // Group counterpart of setChannelAuthenticate: same authenticate field, keyed by groupId.
        map.put("authenticate", authenticate);
        OKHttpHelper.post("https://api.messenger.example/app/group/set/enableVerification", map, callback);
    }

    /**
     * 设置群成员隐藏
     *
     * @param groupId
     * @param hiddenMembers
     * @param callback
     */
    public void setTheGroupToEnableHiddenMembers(String groupId, int hiddenMembers, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        // hiddenMembers is sent as an int with no range check.
        map.put("hiddenMembers", hiddenMembers);
        OKHttpHelper.post("https://api.messenger.example/app/group/set/setTheGroupToEnableHiddenMembers", map, callback);
    }

    /**
     * 群用户邀请和申请入群
     *
     * @param groupId
     * @param callback
     */
    public void addMemberGroup(String groupId, List<String> userId, String applicationReason, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        // One endpoint covers inviting and applying: userIds may hold several ids, and
        // applicationReason is added only when non-empty.
        map.put("userIds", userId);
        if (!TextUtils.isEmpty(applicationReason)) {
            map.put("applicationReason", applicationReason);
        }
        OKHttpHelper.post("https://api.messenger.example/app/group/add/members", map, callback);
    }

    /**
     * 清空审核列表里面的数据
     *
     * @param callback
     */
    public void clearTheApplicationList(SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // No group or channel id is sent, so the request carries an empty map.
        OKHttpHelper.post("https://api.messenger.example/app/group/clearTheApplicationList", map, callback);
    }

    /**
     * 查询用户现在可创建的群数量，和总共能创建的群数量
     *
     * @param callback
     */
    public void groupCreated(SimpleCallback<GroupCreated> callback) {
        Map<String, Object> map = new HashMap<>();
        // Sends an empty map; the counts come back as GroupCreated.
        OKHttpHelper.post("https://api.messenger.example/app/user/groupCreated", map, callback);
    }

    /**
     * 查询用户现在可创建的群数量，和总共能创建的群数量
     *
     * @param callback
     */
    public void massAdded(SimpleCallback<GroupCreated> callback) {
        Map<String, Object> map = new HashMap<>();
        // Uses a different endpoint from groupCreated but parses the reply into the same
        // GroupCreated type.
        OKHttpHelper.post("https://api.messenger.example/app/user/massAdded", map, callback);
    }

    /**
     * 会员中心模块（获取会员信息）
     *
     * @param callback
     */
    public void getVipWelfare(SimpleCallback<VipWelfareBean> callback) {
        Map<String, Object> map = new HashMap<>();
        // The event to look up is fixed in the request address rather than passed as a field, so
        // the map stays empty.
        OKHttpHelper.post("https://api.messenger.example/app/user/event/info/1", map, callback);
    }

    /**
     * 会员中心模块（领取会员福利功能）
     *
     * @param eventId
     * @param callback
     */
    public void getVipReceive(int eventId, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // eventId is sent as an int, unlike the fixed event in getVipWelfare.
        map.put("eventId", eventId);
        OKHttpHelper.post("https://api.messenger.example/app/user/event/receive", map, callback);
    }

    /**
     * 查询群管理员可以使用的功能权限
     */
    public void getGroupAdminLimit(SimpleCallback<GroupSetInfo> callback) {
        Map<String, Object> map = new HashMap<>();
        // No group id is sent; the permissions come back as GroupSetInfo.
        OKHttpHelper.post("https://api.messenger.example/app/group/get/getGroupAdminLimit", map, callback);
    }

    /**
     * 好友添加来源
     *
     * @param callback
     */
    public void addFriendMethod(String friendId, String addMethod, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // Both values are sent as Strings, unchecked.
        map.put("friendId", friendId);
        map.put("addMethod", addMethod);
        OKHttpHelper.post("https://api.messenger.example/app/user/friend/add/method", map, callback);
    }

    /**
     * 搜索gif
     *
     * @param query
     * @param callback
     */
    public void searchGif(String query, int offset, int limit, SimpleCallback<String> callback) {
        // The clock is read once and the value reused for both the timestamp field and the
        // signature, so the two always agree; two separate reads could differ by a millisecond.
        long currentTime = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put("openid", "YOUR_GIF_OPENID");
        // Numbers are turned into strings with + ""; limit 20 and offset 40, for example, become
        // "20" and "40" before going into the query.
        map.put("timestamp", currentTime + "");
        map.put("limit", limit + "");
        map.put("offset", offset + "");// 开始的位置
        // The signature comes from KeyStoreUtil.getGifSign, given the same currentTime as the
        // timestamp field.
        map.put("sign", KeyStoreUtil.getGifSign(currentTime));
        map.put("keyword", query);
        // Unlike the app-server calls this uses OKHttpHelper.get on the external GIF service, and
        // the callback takes the reply as a raw String that the caller must parse.
        OKHttpHelper.get("https://api.open.weshineapp.com/1.0/search", map, callback);
    }

    /**
     * 热门搜索
     *
     * @param limit
     * @param callback
     */
    public void searchHotGif(int offset, int limit, SimpleCallback<String> callback) {
        // Same signing and paging as searchGif, without a keyword.
        long currentTime = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put("openid", "YOUR_GIF_OPENID");
        map.put("timestamp", currentTime + "");
        map.put("limit", limit + "");
        map.put("offset", offset + "");// 开始的位置
        map.put("sign", KeyStoreUtil.getGifSign(currentTime));
        OKHttpHelper.get("https://api.open.weshineapp.com/1.0/hot", map, callback);
    }

    /**
     * 热门搜索摘要
     *
     * @param callback
     */
    public void searchHotTag(SimpleCallback<String> callback) {
        // The tag lookup takes no paging, so only openid, timestamp and sign are sent, still
        // signed with one clock read.
        long currentTime = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put("openid", "YOUR_GIF_OPENID");
        map.put("timestamp", currentTime + "");
        map.put("sign", KeyStoreUtil.getGifSign(currentTime));
        OKHttpHelper.get("https://api.open.weshineapp.com/1.0/tags", map, callback);
    }

    /**
     * 获取全部专辑
     *
     * @param callback
     */
    public void searchSpecialGif(int offset, int limit, SimpleCallback<String> callback) {
        long currentTime = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put("openid", "YOUR_GIF_OPENID");
        // The album id is a fixed constant, so this call always pages through the same album;
        // offset and limit still choose the slice.
        map.put("id", "a1f606a256004c35f3d2af1eb30433e4"); //专辑ID
        map.put("timestamp", currentTime + "");
        map.put("limit", limit + "");
        map.put("offset", offset + "");//开始的位置
        map.put("sign", KeyStoreUtil.getGifSign(currentTime));
        OKHttpHelper.get("https://api.open.weshineapp.com/1.0/album/gifs", map, callback);
    }

    /**
     * 添加GIF表情
     *
     * @param originUrl 源地址url
     * @param thumbUrl  略缩地址url
     */
    public void addGif(String originUrl, String thumbUrl, int width, int height, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // width and height stay ints here, unlike the GIF service calls, which turn their numbers
        // into strings.
        map.put("originUrl", originUrl);
        map.put("thumbUrl", thumbUrl);
        map.put("width", width);
        map.put("height", height);
        OKHttpHelper.post("https://api.messenger.example/app/user/gifSticker/add", map, callback);
    }

    /**
     * 删除GIF表情
     *
     * @param id
     * @param callback
     */
    public void removeGif(int id, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // The sticker is removed by its int id alone.
        map.put("id", id);
        OKHttpHelper.post("https://api.messenger.example/app/user/gifSticker/remove", map, callback);
    }

    /**
     * 查询表情gif列表
     *
     * @param callback
     */
    public void listGif(int pageNum, int pageSize, SimpleCallback<List<EmotionRecyclerAdapter.EmotionItem>> callback) {
        Map<String, Object> map = new HashMap<>();
        // Pages the saved sticker list; the reply is typed straight as the emoji library's
        // EmotionItem list.
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        OKHttpHelper.post("https://api.messenger.example/app/user/gifSticker/list", map, callback);
    }

    /**
     * 获取地图密钥
     *
     * @param callback
     */
    public void getMapKey(SimpleCallback<MapKeyBean> callback) {
        Map<String, Object> map = new HashMap<>();
        // Sends an empty map; the reply is a MapKeyBean.
        OKHttpHelper.post("https://api.messenger.example/app/map/get/keys", map, callback);
    }


    /**
     * 查询用户信誉
     *
     * @param callback
     */
    public void getUserCreditInfo(List<String> userIds, SimpleCallback<List<UserCreditInfo>> callback) {
        Map<String, Object> map = new HashMap<>();
        // All user ids go in one request and the reply is one list of UserCreditInfo.
        map.put("userIds", userIds);
        OKHttpHelper.post("https://api.messenger.example/app/get/credit/info", map, callback);
    }

    /**
     * 创建群聊助手分组
     *
     * @param callback
     */
    public void createMsgGroup(int type, String title, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // type and title are both sent unchecked.
        map.put("type", type);
        map.put("title", title);
        OKHttpHelper.post("https://api.messenger.example/app/user/messageGroup/add", map, callback);
    }

    /**
     * 更新群聊助手分组标题和用户
     *
     * @param callback
     */
    public void updateMsgGroup(int id, String title, List<String> targetIds, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // id is always sent; title is dropped when null or empty, so one call can change only the
        // title, only the members, or both.
        map.put("id", id);
        if (!TextUtils.isEmpty(title)) {
            map.put("title", title);
        }
        // An empty list counts as absent, so this call never sends an empty targetIds list.
        if (targetIds != null && targetIds.size() > 0) {
            map.put("targetIds", targetIds);
        }
        OKHttpHelper.post("https://api.messenger.example/app/user/messageGroup/update", map, callback);
    }

    /**
     * 删除群聊助手
     *
     * @param callback
     */
    public void removeMsgGroup(int id, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        OKHttpHelper.post("https://api.messenger.example/app/user/messageGroup/remove", map, callback);
    }

    /**
     * 查询群聊助手
     *
     * @param callback
     */
    public void getMsgGroupList(int type, SimpleCallback<List<MsgGroupBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        // Types below 3 are shifted down by one before sending, while 3 and above go unchanged: 1
        // becomes 0, 2 becomes 1, 3 stays 3 and 4 stays 4.
        if (type < 3) {
            map.put("type", type - 1);
        } else {
            map.put("type", type);
        }
        OKHttpHelper.post("https://api.messenger.example/app/user/messageGroup/list", map, callback);
    }

    /**
     * 获取群可升级次数
     *
     * @param callback
     */
    public void getGroupUpdateNum(SimpleCallback<GroupUpdateNum> callback) {
        Map<String, Object> map = new HashMap<>();
        // Sends an empty map; the reply is a GroupUpdateNum.
        OKHttpHelper.post("https://api.messenger.example/app/group/getUpgradeCount", map, callback);
    }

    /**
     * 升级群成员数量
     *
     * @param callback
     */
    public void upgradeTheNumberOfGroupMembers(String groupId, SimpleCallback<Boolean> callback) {
        Map<String, Object> map = new HashMap<>();
        // The result is a Boolean rather than a StatusResult.
        map.put("groupId", groupId);
        OKHttpHelper.post("https://api.messenger.example/app/group/upgradeTheNumberOfGroupMembers", map, callback);
    }

    /**
     * vip兑换码
     *
     * @param callback
     */
    public void vipExchangeCode(String code, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        // The code is sent exactly as entered, without trimming or checks.
        map.put("code", code);
        OKHttpHelper.post("https://api.messenger.example/app/exchange/redeem", map, callback);
    }

    /**
     * Sends type and targetSessionId to the session settings endpoint and expects a
     * SessionNotifyBean; getSession sends the same two fields to a different endpoint with the
     * same result type.
     */
    public void sessionSetting(int type, String targetSessionId, SimpleCallback<SessionNotifyBean> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("targetSessionId", targetSessionId);
        OKHttpHelper.post("https://api.messenger.example/app/user/session/setting", map, callback);

    }

    /**
     * Writes the screenshotNotification value for the session picked by type and targetSessionId,
     * the same pair that sessionSetting and getSession take.
     */
    public void setSession(int type, String targetSessionId, int screenshotNotification, SimpleCallback<StatusResult> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("targetSessionId", targetSessionId);
        map.put("screenshotNotification", screenshotNotification);
        OKHttpHelper.post("https://api.messenger.example/app/user/session/screenshotNotification/set", map, callback);

    }


    /**
     * Counterpart of setSession on the same path stem: the same type and targetSessionId fields, a
     * separate endpoint from sessionSetting, and a SessionNotifyBean result.
     */
    public void getSession(int type, String targetSessionId, SimpleCallback<SessionNotifyBean> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("targetSessionId", targetSessionId);
        OKHttpHelper.post("https://api.messenger.example/app/user/session/screenshotNotification/get", map, callback);

    }


}
