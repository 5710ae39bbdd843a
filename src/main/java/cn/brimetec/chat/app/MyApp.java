package cn.brimetec.chat.app;

import cn.brimetec.chat.kit.BaseApp;
import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.Config;
import cn.brimetec.chat.kit.greendao.GreenDaoManager;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.wildfirechat.remote.ChatManager;

public class MyApp extends BaseApp {
    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        GreenDaoManager.getInstance().init(this);
        // The SDKs are set up only once the user has agreed (AgreementActivity calls init then).
        if (SpUtils.getInstance().getBoolean(this, "hasReadUserAgreement", false)) {
            init();
        }
    }

    /**
     * Sets up the IM SDK.
     */
    public void init() {
        if (ChatManagerHolder.gChatManager != null) {
            return;
        }
        ChatManager.init(this, Config.APP_SERVER);
        ChatManagerHolder.gChatManager = ChatManager.Instance();
    }
}
