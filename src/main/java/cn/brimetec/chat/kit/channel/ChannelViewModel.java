package cn.brimetec.chat.kit.channel;

import androidx.lifecycle.ViewModel;

import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.remote.ChatManager;

import java.util.List;

/**
 * Channels through the IM SDK.
 */
public class ChannelViewModel extends ViewModel {

    public List<ChannelInfo> getMyChannels() {
        return ChatManager.Instance().getMyChannels();
    }

    public List<ChannelInfo> getListenedChannels() {
        return ChatManager.Instance().getListenedChannels();
    }
}
