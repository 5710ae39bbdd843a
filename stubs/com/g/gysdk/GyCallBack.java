// Stand-in for the one-tap sign-in SDK (its service is not rebuilt here): the result callback.
package com.g.gysdk;

public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
