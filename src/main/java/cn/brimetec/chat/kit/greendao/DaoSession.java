// Generated-style greenDAO session, written by hand in the code generator's form: one DAO per
// entity, each with its own identity scope.
package cn.brimetec.chat.kit.greendao;

import cn.brimetec.chat.kit.greendao.bean.ChannelApplyBean;
import cn.brimetec.chat.kit.greendao.bean.GroupSendInfo;
import cn.brimetec.chat.kit.greendao.bean.LocalMessage;
import cn.brimetec.chat.kit.greendao.bean.UserCreditInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session holds one instance of each of the four DAOs over the same database, and callers
 * reach them through the getters or through the session's entity-class lookups.
 */
public class DaoSession extends AbstractDaoSession {
    private final ChannelApplyBeanDao channelApplyBeanDao;
    private final GroupSendInfoDao groupSendInfoDao;
    private final LocalMessageDao localMessageDao;
    private final UserCreditInfoDao userCreditInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Each DAO gets its own cloned config before it is registered, so registering by entity
        // class then routes session calls such as insert(entity) to the matching DAO.
        channelApplyBeanDao = new ChannelApplyBeanDao(config(daoConfigMap, ChannelApplyBeanDao.class, type), this);
        groupSendInfoDao = new GroupSendInfoDao(config(daoConfigMap, GroupSendInfoDao.class, type), this);
        localMessageDao = new LocalMessageDao(config(daoConfigMap, LocalMessageDao.class, type), this);
        userCreditInfoDao = new UserCreditInfoDao(config(daoConfigMap, UserCreditInfoDao.class, type), this);
        registerDao(ChannelApplyBean.class, channelApplyBeanDao);
        registerDao(GroupSendInfo.class, groupSendInfoDao);
        registerDao(LocalMessage.class, localMessageDao);
        registerDao(UserCreditInfo.class, userCreditInfoDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The config from DaoMaster is cloned so that each session sets up its own identity scope;
        // initializing the shared config would let sessions share cached entities. DaoMaster
        // registers all four DAO classes, so the get finds an entry for each of them.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    /**
     * Returns the same DAO for the whole session, so its identity scope is shared by everyone
     * using this session.
     */
    public ChannelApplyBeanDao getChannelApplyBeanDao() {
        return channelApplyBeanDao;
    }

    public GroupSendInfoDao getGroupSendInfoDao() {
        return groupSendInfoDao;
    }

    public LocalMessageDao getLocalMessageDao() {
        return localMessageDao;
    }

    public UserCreditInfoDao getUserCreditInfoDao() {
        return userCreditInfoDao;
    }
}
