// Stand-in for the IM SDK's callback with a list of ids (the SDK is not served); called on the
// main thread.
package cn.wildfirechat.remote;

import java.util.List;

public interface GeneralCallback3 {
    void onSuccess(List<String> result);

    void onFail(int errorCode);
}
