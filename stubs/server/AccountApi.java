// Server stand-in (stubs/server): the app server's account calls (AppService): SMS code, register,
// sign-in by password or by code, password reset. Sign-in answers {userId, token} and starts the
// app's session (cookie).
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public class AccountApi {
    private final Store store;

    public AccountApi(Store store) {
        this.store = store;
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/app/sms/send", this::sendCode);
        routes.put("/app/register", this::register);
        routes.put("/app/login/password", this::passwordLogin);
        routes.put("/app/login/sms", this::smsLogin);
        routes.put("/app/password/reset", this::resetPassword);
    }

    /**
     * {mobile}: "sends" a new code, i.e. stores it and prints it to the server log.
     */
    private Object sendCode(Request request) throws ApiException {
        String mobile = mobile(request);
        String code = store.newSmsCode(mobile);
        System.out.println("[StandInServer] 短信 → " + mobile + ": 您的验证码是 " + code + "，5分钟内有效");
        return null;
    }

    /**
     * {nickName, mobile, code, password}
     */
    private Object register(Request request) throws ApiException {
        String nickName = request.required("nickName", "请输入昵称");
        String mobile = mobile(request);
        String password = password(request);
        if (store.accountByMobile(mobile) != null) {
            throw new ApiException(ApiException.MOBILE_TAKEN, "该手机号已注册，请直接登录");
        }
        store.useSmsCode(mobile, request.str("code"));
        return signIn(request, store.createAccount(mobile, nickName, password));
    }

    /**
     * {mobile, password}
     */
    private Object passwordLogin(Request request) throws ApiException {
        String mobile = mobile(request);
        Account account = store.accountByMobile(mobile);
        if (account == null || !account.checkPassword(request.str("password"))) {
            throw new ApiException(ApiException.WRONG_PASSWORD, "手机号或密码错误");
        }
        return signIn(request, account);
    }

    /**
     * {mobile, code}
     */
    private Object smsLogin(Request request) throws ApiException {
        String mobile = mobile(request);
        Account account = store.accountByMobile(mobile);
        if (account == null) {
            throw new ApiException(ApiException.NO_ACCOUNT, "该手机号未注册");
        }
        store.useSmsCode(mobile, request.str("code"));
        return signIn(request, account);
    }

    /**
     * {mobile, code, password}: sets the new password and a new token, which ends the account's
     * earlier sessions.
     */
    private Object resetPassword(Request request) throws ApiException {
        String mobile = mobile(request);
        String password = password(request);
        Account account = store.accountByMobile(mobile);
        if (account == null) {
            throw new ApiException(ApiException.NO_ACCOUNT, "该手机号未注册");
        }
        store.useSmsCode(mobile, request.str("code"));
        account.setPassword(password);
        account.token = store.newToken();
        return null;
    }

    private Map<String, Object> signIn(Request request, Account account) {
        request.startSession(account);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userId", account.userId);
        result.put("token", account.token);
        return result;
    }

    static String mobile(Request request) throws ApiException {
        String mobile = request.str("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入正确的11位手机号");
        }
        return mobile;
    }

    private static String password(Request request) throws ApiException {
        String password = request.str("password");
        if (password == null || password.length() < 6) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入6位以上密码");
        }
        return password;
    }
}
