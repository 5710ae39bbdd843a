package cn.brimetec.chat.kit.common;

/**
 * Marks a ViewModel that lives as long as the app: WfcUIKit.getAppScopeViewModel hands out one
 * shared instance of it.
 */
public interface AppScopeViewModel {
}
