/*
 * Wraps ChatManager's group calls and turns their callbacks into LiveData for the screens. Reads
 * go straight to the SDK, where refresh true asks for server data. Each write returns a fresh
 * LiveData that the SDK callback fills through booleanCallback or resultCallback. On success,
 * postUpdate re-reads the group and publishes it on the two shared update streams, so other
 * observers see the change. Quit and dismiss pass a null id and publish no update.
 */
package cn.brimetec.chat.kit.group;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.brimetec.chat.kit.common.AppScopeViewModel;
import cn.brimetec.chat.kit.common.OperateResult;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.ModifyGroupInfoType;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;
import cn.wildfirechat.remote.GeneralCallback2;
import cn.wildfirechat.remote.StringListCallback;

/**
 * Groups through the IM SDK. After each change made here the group's fresh info and members are
 * posted to groupInfoUpdateLiveData and groupMembersUpdateLiveData. The notify contents and lines
 * the callers pass are not used: the server sends no notices.
 */
public class GroupViewModel extends ViewModel implements AppScopeViewModel {
    /**
     * Each update carries a one-element list holding the changed group.
     */
    private final MutableLiveData<List<GroupInfo>> groupInfoUpdateLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<GroupMember>> groupMembersUpdateLiveData = new MutableLiveData<>();

    public LiveData<List<GroupInfo>> groupInfoUpdateLiveData() {
        return groupInfoUpdateLiveData;
    }

    public LiveData<List<GroupMember>> groupMembersUpdateLiveData() {
        return groupMembersUpdateLiveData;
    }

    public GroupInfo getGroupInfo(String groupId, boolean refresh) {
        return ChatManager.Instance().getGroupInfo(groupId, refresh);
    }

    public List<GroupMember> getGroupMembers(String groupId, boolean refresh) {
        return ChatManager.Instance().getGroupMembers(groupId, refresh);
    }

    public GroupMember getGroupMember(String groupId, String memberId) {
        return ChatManager.Instance().getGroupMember(groupId, memberId);
    }

    public List<String> getGroupManagerIds(String groupId) {
        List<String> ids = new ArrayList<>();
        // Uses cached members (refresh false). Only the Manager type counts, so the owner is not
        // in the result.
        for (GroupMember member : getGroupMembers(groupId, false)) {
            if (member.type == GroupMember.GroupMemberType.Manager) {
                ids.add(member.memberId);
            }
        }
        return ids;
    }

    /**
     * The groups the user is in.
     */
    public LiveData<List<GroupInfo>> getMyGroups() {
        // A new LiveData per call, so each caller observes only its own answer.
        MutableLiveData<List<GroupInfo>> data = new MutableLiveData<>();
        ChatManager.Instance().getMyGroups(new StringListCallback() {
            @Override
            public void onSuccess(List<String> groupIds) {
                // Two steps: the SDK first answers the ids, then their infos are fetched with
                // refresh true.
                data.setValue(ChatManager.Instance().getGroupInfos(groupIds, true));
            }

            @Override
            public void onFail(int errorCode) {
                // A failure yields an empty list, so observers show the empty state instead of
                // waiting.
                data.setValue(new ArrayList<>());
            }
        });
        return data;
    }

    /**
     * The owner ("群主") and the managers ("管理员"), each kind headed once.
     */
    public LiveData<List<UIUserInfo>> getGroupManagerUIUserInfosLiveData(String groupId, boolean refresh) {
        MutableLiveData<List<UIUserInfo>> data = new MutableLiveData<>();
        // Members are read on the calling thread. The sorting runs on the SDK's work handler and
        // is delivered with postValue.
        List<GroupMember> members = getGroupMembers(groupId, refresh);
        ChatManager.Instance().getWorkHandler().post(() -> {
            List<UIUserInfo> owners = new ArrayList<>();
            List<UIUserInfo> managers = new ArrayList<>();
            for (GroupMember member : members) {
                boolean owner = member.type == GroupMember.GroupMemberType.Owner;
                UserInfo userInfo = ChatManager.Instance().getUserInfo(member.memberId, false);
                // Owners and managers without a cached profile are dropped.
                if ((owner || member.type == GroupMember.GroupMemberType.Manager) && userInfo != null) {
                    UIUserInfo info = new UIUserInfo(userInfo);
                    info.setCategory(owner ? "群主" : "管理员");
                    (owner ? owners : managers).add(info);
                }
            }
            // The owner list is reused as the result, with managers appended after owners.
            owners.addAll(managers);
            for (int i = 0; i < owners.size(); i++) {
                // The header shows on the first entry and at each category change. For owner,
                // manager A, manager B the flags are true, true, false.
                owners.get(i).setShowCategory(i == 0 || !owners.get(i).getCategory().equals(owners.get(i - 1).getCategory()));
            }
            data.postValue(owners);
        });
        return data;
    }

    /**
     * The profiles of all members.
     */
    public LiveData<List<UserInfo>> getGroupMemberUserInfosLiveData(String groupId, boolean refresh) {
        MutableLiveData<List<UserInfo>> data = new MutableLiveData<>();
        List<GroupMember> members = getGroupMembers(groupId, refresh);
        ChatManager.Instance().getWorkHandler().post(() -> {
            List<String> ids = new ArrayList<>();
            for (GroupMember member : members) {
                ids.add(member.memberId);
            }
            // All profiles are fetched in one call, scoped to the group.
            data.postValue(ChatManager.Instance().getUserInfos(ids, groupId));
        });
        return data;
    }

    /**
     * A new group of the user and the members; answers its id, null when it failed.
     */
    public LiveData<String> createGroup(String name, List<String> memberIds) {
        MutableLiveData<String> data = new MutableLiveData<>();
        ChatManager.Instance().createGroup(name, memberIds, new GeneralCallback2() {
            @Override
            public void onSuccess(String groupId) {
                data.setValue(groupId);
            }

            @Override
            public void onFail(int errorCode) {
                // Null is the failure signal, and the error code is not passed on.
                data.setValue(null);
            }
        });
        return data;
    }

    public LiveData<Boolean> addGroupMember(GroupInfo groupInfo, List<String> memberIds) {
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        ChatManager.Instance().addGroupMembers(groupInfo.target, memberIds, booleanCallback(groupInfo.target, data));
        return data;
    }

    public LiveData<Boolean> removeGroupMember(GroupInfo groupInfo, List<String> memberIds, MessageContent notifyMsg, List<Integer> notifyLines) {
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        ChatManager.Instance().removeGroupMembers(groupInfo.target, memberIds, booleanCallback(groupInfo.target, data));
        return data;
    }

    public LiveData<Boolean> quitGroup(String groupId) {
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        // A null id skips postUpdate, since the user no longer belongs to the group.
        ChatManager.Instance().quitGroup(groupId, booleanCallback(null, data));
        return data;
    }

    public LiveData<Boolean> dismissGroup(String groupId) {
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        ChatManager.Instance().dismissGroup(groupId, booleanCallback(null, data));
        return data;
    }

    public LiveData<OperateResult<Boolean>> setGroupManager(String groupId, boolean isSet, List<String> memberIds, MessageContent notifyMsg, List<Integer> lines) {
        MutableLiveData<OperateResult<Boolean>> data = new MutableLiveData<>();
        ChatManager.Instance().setGroupManager(groupId, isSet, memberIds, resultCallback(groupId, data));
        return data;
    }

    public LiveData<OperateResult<Boolean>> muteGroupMember(String groupId, boolean mute, List<String> memberIds) {
        MutableLiveData<OperateResult<Boolean>> data = new MutableLiveData<>();
        ChatManager.Instance().muteGroupMember(groupId, mute, memberIds, resultCallback(groupId, data));
        return data;
    }

    public LiveData<OperateResult<Boolean>> allowGroupMember(String groupId, boolean allow, List<String> memberIds) {
        MutableLiveData<OperateResult<Boolean>> data = new MutableLiveData<>();
        ChatManager.Instance().allowGroupMember(groupId, allow, memberIds, resultCallback(groupId, data));
        return data;
    }

    public LiveData<OperateResult<Boolean>> muteAll(String groupId, boolean mute, MessageContent notifyMsg, List<Integer> lines) {
        // Whole-group mute is a group-info change with the value "1" or "0".
        return modifyGroupInfo(groupId, ModifyGroupInfoType.Modify_Group_Mute, mute ? "1" : "0");
    }

    public LiveData<OperateResult<Boolean>> modifyGroupInfo(String groupId, ModifyGroupInfoType type, String value) {
        MutableLiveData<OperateResult<Boolean>> data = new MutableLiveData<>();
        ChatManager.Instance().modifyGroupInfo(groupId, type, value, resultCallback(groupId, data));
        return data;
    }

    private GeneralCallback resultCallback(String groupId, MutableLiveData<OperateResult<Boolean>> data) {
        return new GeneralCallback() {
            @Override
            public void onSuccess() {
                // postUpdate runs before the result is set, so the update streams already hold
                // fresh data when the caller sees success.
                postUpdate(groupId);
                data.setValue(new OperateResult<>(0));
            }

            @Override
            public void onFail(int errorCode) {
                // The SDK's error code is passed through. Success is the result built with 0.
                data.setValue(new OperateResult<>(errorCode));
            }
        };
    }

    private GeneralCallback booleanCallback(String groupId, MutableLiveData<Boolean> data) {
        return new GeneralCallback() {
            @Override
            public void onSuccess() {
                if (groupId != null) {
                    postUpdate(groupId);
                }
                data.setValue(true);
            }

            @Override
            public void onFail(int errorCode) {
                data.setValue(false);
            }
        };
    }

    /**
     * The group as it is now on the server, to the update observers.
     */
    private void postUpdate(String groupId) {
        // Reads with refresh true. A null info or an empty member list is not posted, so observers
        // keep their last value.
        GroupInfo info = getGroupInfo(groupId, true);
        if (info != null) {
            groupInfoUpdateLiveData.setValue(Collections.singletonList(info));
        }
        List<GroupMember> members = getGroupMembers(groupId, true);
        if (!members.isEmpty()) {
            groupMembersUpdateLiveData.setValue(members);
        }
    }
}
