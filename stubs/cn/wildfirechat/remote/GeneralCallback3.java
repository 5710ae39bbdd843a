// Stand-in for the IM SDK's id list callback of channel calls (the SDK is not served); called on the
// main thread.
package cn.wildfirechat.remote;

import java.util.List;

public interface GeneralCallback3 {
    void onSuccess(List<String> ids);

    void onFail(int errorCode);
}
