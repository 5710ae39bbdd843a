// Stand-in for the IM SDK's kinds of channel change (the SDK is not served); the server stand-in
// takes them by name (/im/channel/modify).
package cn.wildfirechat.model;

public enum ModifyChannelInfoType {
    Modify_Channel_Name,
    Modify_Channel_Portrait,
    Modify_Channel_Desc,
    Modify_Channel_Extra
}
