// Stand-in for the IM SDK's group fields that modifyGroupInfo changes (the SDK is not served).
package cn.wildfirechat.model;

public enum ModifyGroupInfoType {
    Modify_Group_Mute,
    Modify_Group_PrivateChat
}
