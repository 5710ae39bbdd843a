package cn.brimetec.chat.kit.group;

import androidx.lifecycle.ViewModel;

import cn.brimetec.chat.kit.common.AppScopeViewModel;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.remote.ChatManager;

/**
 * Groups through the IM SDK.
 */
public class GroupViewModel extends ViewModel implements AppScopeViewModel {

    public GroupInfo getGroupInfo(String groupId, boolean refresh) {
        return ChatManager.Instance().getGroupInfo(groupId, refresh);
    }
}
