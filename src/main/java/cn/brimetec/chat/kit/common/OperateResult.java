package cn.brimetec.chat.kit.common;

/**
 * The outcome of a change a ViewModel made: errorCode 0 is success, else the server's or SDK's
 * error code.
 */
public class OperateResult<T> {
    private final int errorCode;

    public OperateResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
