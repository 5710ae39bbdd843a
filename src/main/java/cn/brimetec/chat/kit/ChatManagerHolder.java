package cn.brimetec.chat.kit;

import cn.wildfirechat.remote.ChatManager;

public class ChatManagerHolder {
    /**
     * Set by MyApp.init once the IM SDK is set up.
     */
    public static ChatManager gChatManager;
}
