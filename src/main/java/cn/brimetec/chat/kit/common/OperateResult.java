package cn.brimetec.chat.kit.common;

import androidx.lifecycle.MutableLiveData;

import cn.wildfirechat.remote.GeneralCallback;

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

    /**
     * A callback that sets the outcome of the call into result.
     */
    public static GeneralCallback callback(MutableLiveData<OperateResult<Boolean>> result) {
        return new GeneralCallback() {
            @Override
            public void onSuccess() {
                result.setValue(new OperateResult<>(0));
            }

            @Override
            public void onFail(int errorCode) {
                result.setValue(new OperateResult<>(errorCode));
            }
        };
    }
}
