// Stand-in for the IM SDK's profile field ids (the SDK is not served): which field of the own
// profile a ModifyMyInfoEntry changes.
package cn.wildfirechat.model;

public enum ModifyMyInfoType {
    Modify_DisplayName,
    Modify_Gender,
    Modify_Address,
    Modify_Portrait
}
