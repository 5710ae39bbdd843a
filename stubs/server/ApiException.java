// Server stand-in (stubs/server): a refused call; the server answers it as {"code":code,"message":message}.
package server;

public class ApiException extends Exception {
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int NOT_FOUND = 404;
    public static final int WRONG_PASSWORD = 1001;
    public static final int WRONG_CODE = 1002;
    public static final int MOBILE_TAKEN = 1003;
    public static final int NO_ACCOUNT = 1004;
    public static final int NAME_TAKEN = 1005;

    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
