/*
 * Sends every account and member request to the app server and hands each reply back through a
 * callback. Each public method builds a fresh parameter map whose keys are the server's field
 * names, posts it with OKHttpHelper.post to APP_SERVER plus a path, and passes a callback that
 * gets the decoded reply. passwordLogin, smsLogin and userRegister go through loginCallback, which
 * turns the reply into a LoginCallback. The two SMS-code calls wrap their reply into a
 * SendCodeCallback, and the rest pass the caller's SimpleCallback through unchanged. The only
 * shared state is the eagerly built singleton, which holds no mutable fields.
 */
package cn.brimetec.chat.app;

import cn.brimetec.chat.app.bean.MallUserVoucherBean;
import cn.brimetec.chat.app.bean.NicknameColorBean;
import cn.brimetec.chat.app.bean.OderInfoBean;
import cn.brimetec.chat.app.bean.VipCenterBean;
import cn.brimetec.chat.app.login.model.LoginResult;
import cn.brimetec.chat.kit.net.OKHttpHelper;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app server's account calls: sign-in, SMS code, register, password reset; changing the
 * mobile or password, feedback; the member calls: VIP plans and orders, vouchers, nickname
 * colour.
 */
public class AppService {
    /**
     * Base of every request URL; each method appends its own path, so changing this moves all of
     * the calls at once.
     */
    private static final String APP_SERVER = "https://api.messenger.example/app";

    /**
     * Built when the class loads. The constructor is private, so Instance() is the only way to
     * reach it.
     */
    private static final AppService Instance = new AppService();

    private AppService() {
    }

    public static AppService Instance() {
        return Instance;
    }

    /**
     * Receives the result of the three calls that end signed in. onUiFailure also gets code -2
     * when the server reports success but sends no LoginResult.
     */
    public interface LoginCallback {
        void onUiSuccess(LoginResult loginResult);

        void onUiFailure(int code, String msg);
    }

    /**
     * Used for the SMS-code requests, whose success carries no data: the StatusResult is dropped
     * before it reaches this callback.
     */
    public interface SendCodeCallback {
        void onUiSuccess();

        void onUiFailure(int code, String msg);
    }

    /**
     * 手机号+密码登录
     */
    public void passwordLogin(String mobile, String password, LoginCallback callback) {
        // Each call builds its own map, so concurrent requests never share parameters.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        OKHttpHelper.post(APP_SERVER + "/login/password", params, loginCallback(callback));
    }

    /**
     * 手机号+验证码登录
     */
    public void smsLogin(String mobile, String code, LoginCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        OKHttpHelper.post(APP_SERVER + "/login/sms", params, loginCallback(callback));
    }

    /**
     * 发送短信验证码
     */
    public void requestAuthCode(String mobile, SendCodeCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        // Adapts the reply to SendCodeCallback: success is forwarded without the StatusResult, and
        // failure passes code and msg through unchanged.
        OKHttpHelper.post(APP_SERVER + "/sms/send", params, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                callback.onUiSuccess();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                callback.onUiFailure(code, msg);
            }
        });
    }

    /**
     * 注册，成功后即为登录状态
     */
    public void userRegister(String nickName, String mobile, String code, String password, LoginCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("nickName", nickName);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        OKHttpHelper.post(APP_SERVER + "/register", params, loginCallback(callback));
    }

    /**
     * 通过短信验证码重设密码
     */
    public void forgetPassword(String mobile, String code, String password, SimpleCallback<StatusResult> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        OKHttpHelper.post(APP_SERVER + "/password/reset", params, callback);
    }

    /**
     * 给要换成的新手机号发送验证码
     */
    public void changeMobileCode(String mobile, SendCodeCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        // Same adaptation as requestAuthCode, sent to the change-mobile path instead.
        OKHttpHelper.post(APP_SERVER + "/mobile/code", params, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                callback.onUiSuccess();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                callback.onUiFailure(code, msg);
            }
        });
    }

    /**
     * 更换绑定的手机号
     */
    public void changeMobile(String mobile, String code, SimpleCallback<StatusResult> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        OKHttpHelper.post(APP_SERVER + "/mobile/change", params, callback);
    }

    /**
     * 用原密码修改密码
     */
    public void changePassword(String oldPassword, String newPassword, SimpleCallback<StatusResult> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        OKHttpHelper.post(APP_SERVER + "/password/change", params, callback);
    }

    /**
     * 意见反馈，urls 为逗号分隔的图片地址
     */
    public void feedbackSubmit(String content, String mobile, String urls, SimpleCallback<StatusResult> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("mobile", mobile);
        params.put("urls", urls);
        OKHttpHelper.post(APP_SERVER + "/feedback/submit", params, callback);
    }

    /**
     * 会员中心：基础、普通、尊贵会员套餐
     */
    public void getVipCenterData(SimpleCallback<VipCenterBean> callback) {
        // The call takes no parameters, so an empty map is posted.
        OKHttpHelper.post(APP_SERVER + "/vip/center", new HashMap<String, Object>(), callback);
    }

    /**
     * 下单：payType 为 "alipay" 或 "weixin"
     */
    public void goOrder(String payType, int goodsId, SimpleCallback<OderInfoBean> callback) {
        // goOrder and qrCodePay send identical parameters and differ only in path. For example,
        // ("alipay", 3) posts {payType: "alipay", goodsId: 3} to /vip/order.
        OKHttpHelper.post(APP_SERVER + "/vip/order", orderParams(payType, goodsId), callback);
    }

    /**
     * 下单并取得支付二维码
     */
    public void qrCodePay(String payType, int goodsId, SimpleCallback<OderInfoBean> callback) {
        OKHttpHelper.post(APP_SERVER + "/vip/order/qrcode", orderParams(payType, goodsId), callback);
    }

    /**
     * 我的会员券
     */
    public void getMallUserVoucherInfo(SimpleCallback<MallUserVoucherBean> callback) {
        OKHttpHelper.post(APP_SERVER + "/mall/voucher/info", new HashMap<String, Object>(), callback);
    }

    /**
     * 使用一张该套餐的会员券
     */
    public void useVoucher(int goodsId, SimpleCallback<StatusResult> callback) {
        Map<String, Object> params = new HashMap<>();
        // goodsId goes into the map as a boxed Integer, not as text.
        params.put("goodsId", goodsId);
        OKHttpHelper.post(APP_SERVER + "/mall/voucher/use", params, callback);
    }

    /**
     * 可选的昵称颜色
     */
    public void getNicknameColor(SimpleCallback<List<NicknameColorBean>> callback) {
        OKHttpHelper.post(APP_SERVER + "/user/nickname/color/list", new HashMap<String, Object>(), callback);
    }

    /**
     * Posts color unchanged under the key "color"; nothing here checks its format.
     */
    public void setNicknameColor(String color, SimpleCallback<StatusResult> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("color", color);
        OKHttpHelper.post(APP_SERVER + "/user/nickname/color/set", params, callback);
    }

    /**
     * Shared by both order calls so they always send the same two keys.
     */
    private static Map<String, Object> orderParams(String payType, int goodsId) {
        Map<String, Object> params = new HashMap<>();
        params.put("payType", payType);
        params.put("goodsId", goodsId);
        return params;
    }

    /**
     * Wraps a LoginCallback for the sign-in and register calls. A success reply with a null
     * LoginResult is reported as onUiFailure(-2, fixed message), so the caller's onUiSuccess never
     * receives null. Failures are forwarded as they came.
     */
    private static SimpleCallback<LoginResult> loginCallback(LoginCallback callback) {
        return new SimpleCallback<LoginResult>() {
            @Override
            public void onUiSuccess(LoginResult loginResult) {
                // Without this guard, callers that read the user id or token from the result would
                // get a null.
                if (loginResult == null) {
                    callback.onUiFailure(-2, "登录失败");
                    return;
                }
                callback.onUiSuccess(loginResult);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                callback.onUiFailure(code, msg);
            }
        };
    }
}
