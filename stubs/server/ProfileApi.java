// Server stand-in (stubs/server): the profile and settings calls. App server: changing the account
// id, the mobile (by a code sent to the new one) and the password, feedback. IM server: media
// upload (the files are kept in memory and served under /media/) and clearing all messages.
package server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProfileApi {
    /**
     * HttpService.updateUserInfo's flag for changing the account id (UserInfo.name).
     */
    private static final String FLAG_ACCOUNT_ID = "512";

    private final Store store;
    private final Map<String, byte[]> media = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();

    public ProfileApi(Store store) {
        this.store = store;
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/app/user/updateUserInfo", this::updateUserInfo);
        routes.put("/app/mobile/code", this::changeMobileCode);
        routes.put("/app/mobile/change", this::changeMobile);
        routes.put("/app/password/change", this::changePassword);
        routes.put("/app/feedback/submit", this::submitFeedback);
        routes.put("/im/media/upload", this::upload);
        routes.put("/media/", this::download);
        routes.put("/im/message/clearAll", this::clearAllMessages);
        routes.put("/standin/feedback", request -> feedback);
    }

    /**
     * {flag: 512, name}: the new account id; an account changes it once, to one nobody has.
     */
    private Object updateUserInfo(Request request) throws ApiException {
        Account me = request.user();
        if (!FLAG_ACCOUNT_ID.equals(request.str("flag"))) {
            throw new ApiException(ApiException.BAD_REQUEST, "不支持的修改");
        }
        String name = request.required("name", "账号不能为空");
        if (me.nameChanged) {
            throw new ApiException(ApiException.BAD_REQUEST, "火鱼号只能修改一次");
        }
        if (store.accountByName(name) != null) {
            throw new ApiException(ApiException.NAME_TAKEN, "该火鱼号已被占用");
        }
        me.name = name;
        me.nameChanged = true;
        return null;
    }

    /**
     * {mobile}: "sends" a code to the new mobile, which no account may have yet.
     */
    private Object changeMobileCode(Request request) throws ApiException {
        request.user();
        String mobile = freeMobile(request);
        String code = store.newSmsCode(mobile);
        System.out.println("[StandInServer] 短信 → " + mobile + ": 您的验证码是 " + code + "，5分钟内有效");
        return null;
    }

    /**
     * {mobile, code}: the account signs in with the new mobile from now on.
     */
    private Object changeMobile(Request request) throws ApiException {
        Account me = request.user();
        String mobile = freeMobile(request);
        store.useSmsCode(mobile, request.str("code"));
        store.changeMobile(me, mobile);
        return null;
    }

    /**
     * {oldPassword, newPassword}
     */
    private Object changePassword(Request request) throws ApiException {
        Account me = request.user();
        if (!me.checkPassword(request.str("oldPassword"))) {
            throw new ApiException(ApiException.WRONG_PASSWORD, "原密码错误");
        }
        String password = request.str("newPassword");
        if (password == null || password.length() < 6) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入6位以上密码");
        }
        me.setPassword(password);
        return null;
    }

    /**
     * {content, mobile, urls: "url1,url2"}: kept in the order received; GET /standin/feedback lists
     * them.
     */
    private Object submitFeedback(Request request) throws ApiException {
        Account me = request.user();
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("userId", me.userId);
        item.put("content", request.required("content", "请输入内容"));
        item.put("mobile", AccountApi.mobile(request));
        String urls = request.str("urls");
        item.put("urls", urls != null ? Arrays.asList(urls.split(",")) : new ArrayList<>());
        feedback.add(item);
        return null;
    }

    /**
     * {mediaType, name, data (base64)} → the file's address.
     */
    private Object upload(Request request) throws ApiException {
        request.user();
        byte[] data;
        try {
            data = Base64.getDecoder().decode(request.required("data", "缺少文件"));
        } catch (IllegalArgumentException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "文件格式错误");
        }
        String name = request.str("name");
        String ext = name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
        String id = Store.randomId(16) + ext;
        media.put(id, data);
        return request.baseUrl() + "/media/" + id;
    }

    /**
     * GET /media/ID → the uploaded file.
     */
    private Object download(Request request) throws ApiException {
        byte[] data = media.get(request.path().substring("/media/".length()));
        if (data == null) {
            throw new ApiException(ApiException.NOT_FOUND, "文件不存在");
        }
        return data;
    }

    /**
     * {removeConversation}: deletes the caller's copy of all messages; the conversations stay in
     * the list without a last message, or go.
     */
    private Object clearAllMessages(Request request) throws ApiException {
        Account me = request.user();
        JsonElement remove = request.params().get("removeConversation");
        store.messages(me.userId).clear();
        List<Map<String, Object>> conversations = store.conversations(me.userId);
        if (remove != null && remove.getAsBoolean()) {
            conversations.clear();
        } else {
            for (Map<String, Object> info : conversations) {
                info.put("lastMessage", null);
            }
        }
        return null;
    }

    private String freeMobile(Request request) throws ApiException {
        String mobile = AccountApi.mobile(request);
        if (store.accountByMobile(mobile) != null) {
            throw new ApiException(ApiException.MOBILE_TAKEN, "该手机号已被注册");
        }
        return mobile;
    }
}
