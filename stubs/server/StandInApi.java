// Server stand-in (stubs/server): what a person or test reads off the stand-in itself, the way one
// would read an SMS on the phone or look into the server.
package server;

import java.util.Map;

public class StandInApi {
    private final Store store;

    public StandInApi(Store store) {
        this.store = store;
    }

    public void addRoutes(Map<String, Route> routes) {
        routes.put("/standin/sms", this::lastSmsCode);
        routes.put("/standin/account", this::account);
    }

    /**
     * GET /standin/sms?mobile=… → the code last sent to the mobile (a string) while it is valid
     * and unused.
     */
    private Object lastSmsCode(Request request) throws ApiException {
        String code = store.smsCode(request.required("mobile", "缺少mobile"));
        if (code == null) {
            throw new ApiException(ApiException.NOT_FOUND, "没有发给该手机号的有效验证码");
        }
        return code;
    }

    /**
     * GET /standin/account?mobile=… → the account's profile (uid, name, displayName, mobile, ...).
     */
    private Object account(Request request) throws ApiException {
        Account account = store.accountByMobile(request.required("mobile", "缺少mobile"));
        if (account == null) {
            throw new ApiException(ApiException.NOT_FOUND, "该手机号未注册");
        }
        return account.userInfo(true);
    }
}
