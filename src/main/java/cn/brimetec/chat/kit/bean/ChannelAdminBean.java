package cn.brimetec.chat.kit.bean;

/**
 * The caller's permission in a channel (HttpService iHaveTheCurrentChannelPermission); "admin"
 * for a manager.
 */
public class ChannelAdminBean {
    private String permission;

    public String getPermission() {
        return permission;
    }
}
