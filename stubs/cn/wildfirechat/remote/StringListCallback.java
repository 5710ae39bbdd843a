// Stand-in for the IM SDK's id list callback (the SDK is not served); called on the main thread.
package cn.wildfirechat.remote;

import java.util.List;

public interface StringListCallback {
    void onSuccess(List<String> strings);

    void onFail(int errorCode);
}
