/*
 * Reads return their value at once. Each change instead returns a new MutableLiveData that the SDK
 * callback fills with an OperateResult, so every caller observes only its own outcome.
 * updateChannelImg chains two asynchronous steps, an upload and then a portrait change, into one
 * LiveData.
 */
package cn.brimetec.chat.kit.channel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import cn.brimetec.chat.kit.common.OperateResult;
import cn.wildfirechat.message.MessageContentMediaType;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.ModifyChannelInfoType;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.UploadMediaCallback;

/**
 * Channels through the IM SDK: the signed-in user's own and listened ones, a channel's profile
 * and changes to it, subscribing.
 */
public class ChannelViewModel extends ViewModel {

    /**
     * The SDK gives ids; channelInfos turns them into cached profiles.
     */
    public List<ChannelInfo> getMyChannels() {
        return channelInfos(ChatManager.Instance().getMyChannels());
    }

    public List<ChannelInfo> getListenedChannels() {
        return channelInfos(ChatManager.Instance().getListenedChannels());
    }

    /**
     * refresh asks the server for a fresh copy instead of the cached one.
     */
    public ChannelInfo getChannelInfo(String channelId, boolean refresh) {
        return ChatManager.Instance().getChannelInfo(channelId, refresh);
    }

    public boolean isListenedChannel(String channelId) {
        return ChatManager.Instance().isListenedChannel(channelId);
    }

    /**
     * Subscribes to the channel (listen) or ends the subscription.
     */
    public MutableLiveData<OperateResult<Boolean>> listenChannel(String channelId, boolean listen) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        // OperateResult.callback sets errorCode 0 on success, or the SDK's code on failure.
        ChatManager.Instance().listenChannel(channelId, listen, OperateResult.callback(result));
        return result;
    }

    /**
     * type picks the field that newValue replaces, for example Modify_Channel_Portrait with an
     * image URL.
     */
    public MutableLiveData<OperateResult<Boolean>> updateChannel(String channelId, ModifyChannelInfoType type, String newValue) {
        MutableLiveData<OperateResult<Boolean>> result = new MutableLiveData<>();
        ChatManager.Instance().modifyChannelInfo(channelId, type, newValue, OperateResult.callback(result));
        return result;
    }

    /**
     * Uploads the image, then makes its address the channel's portrait.
     */
    public MutableLiveData<OperateResult<String>> updateChannelImg(String channelId, String localImagePath) {
        MutableLiveData<OperateResult<String>> result = new MutableLiveData<>();
        // The file is uploaded as image media; progress reports are ignored.
        ChatManager.Instance().uploadMediaFile(localImagePath, MessageContentMediaType.IMAGE.getValue(), new UploadMediaCallback() {
            @Override
            public void onSuccess(String remoteUrl) {
                // observeForever is used because no lifecycle owner exists here. Only the inner
                // error code is passed on, so the String result carries no value.
                updateChannel(channelId, ModifyChannelInfoType.Modify_Channel_Portrait, remoteUrl)
                    .observeForever(changed -> result.setValue(new OperateResult<>(changed.getErrorCode())));
            }

            @Override
            public void onProgress(long uploaded, long total) {
            }

            @Override
            public void onFail(int errorCode) {
                // A failed upload skips the portrait change and reports the upload's own code.
                result.setValue(new OperateResult<>(errorCode));
            }
        });
        return result;
    }

    /**
     * The profiles of the channels the server knows.
     */
    private static List<ChannelInfo> channelInfos(List<String> channelIds) {
        List<ChannelInfo> infos = new ArrayList<>();
        for (String channelId : channelIds) {
            // false takes the cached copy instead of asking the server for each channel.
            ChannelInfo info = ChatManager.Instance().getChannelInfo(channelId, false);
            // Ids without a profile are dropped, so the result can be shorter than channelIds and
            // its indexes need not line up with them.
            if (info != null) {
                infos.add(info);
            }
        }
        return infos;
    }
}
