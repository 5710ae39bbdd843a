package cn.brimetec.chat.kit.greendao;

import android.content.Context;

/**
 * The app's local database (greenDAO, file "chat.db"): MyApp opens it at start; the storage
 * classes reach its DAOs through getInstance().
 */
public class GreenDaoManager {
    private static final String DB_NAME = "chat.db";
    private static final GreenDaoManager instance = new GreenDaoManager();

    private DaoSession daoSession;

    private GreenDaoManager() {
    }

    public static GreenDaoManager getInstance() {
        return instance;
    }

    /**
     * Opens (creating if needed) the database of the application.
     */
    public synchronized void init(Context context) {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public ChannelApplyBeanDao getChannelApplyBeanDao() {
        return daoSession.getChannelApplyBeanDao();
    }

    public GroupSendInfoDao getGroupSendInfoDao() {
        return daoSession.getGroupSendInfoDao();
    }

    public LocalMessageDao getLocalMessageDao() {
        return daoSession.getLocalMessageDao();
    }

    public UserCreditInfoDao getUserCreditInfoDao() {
        return daoSession.getUserCreditInfoDao();
    }
}
