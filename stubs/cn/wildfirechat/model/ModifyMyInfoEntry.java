// Stand-in for the IM SDK's profile change (the SDK is not served): one field of the own profile
// and its new value, for ChatManager.modifyMyInfo.
package cn.wildfirechat.model;

public class ModifyMyInfoEntry {
    public ModifyMyInfoType type;
    public String value;

    public ModifyMyInfoEntry(ModifyMyInfoType type, String value) {
        this.type = type;
        this.value = value;
    }
}
