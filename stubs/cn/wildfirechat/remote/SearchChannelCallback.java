// Stand-in for the IM SDK's channel search callback (the SDK is not served); called on the main
// thread.
package cn.wildfirechat.remote;

import java.util.List;

import cn.wildfirechat.model.ChannelInfo;

public interface SearchChannelCallback {
    void onSuccess(List<ChannelInfo> channelInfos);

    void onFail(int errorCode);
}
