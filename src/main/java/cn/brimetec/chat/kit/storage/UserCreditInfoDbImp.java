/*
 * Stores credit records in greenDAO's UserCreditInfoDao, where Uid is the owning signed-in account
 * and UserId the user a record is about. An empty owner or user id is replaced with the
 * placeholder "未登录" before querying, so with no login only rows stored under that placeholder are
 * read. Inserts and key deletes go straight to the DAO.
 */
package cn.brimetec.chat.kit.storage;

import android.text.TextUtils;

import cn.brimetec.chat.kit.greendao.GreenDaoManager;
import cn.brimetec.chat.kit.greendao.UserCreditInfoDao;
import cn.brimetec.chat.kit.greendao.bean.UserCreditInfo;
import cn.brimetec.chat.kit.utils.Util;
import cn.wildfirechat.remote.ChatManager;

import java.util.List;

public class UserCreditInfoDbImp implements UserCreditInfoDb<UserCreditInfo>{

    @Override
    public UserCreditInfo queryByUserId(String myUid) {
        // An empty or null id becomes the placeholder. No owner filter is applied, and greenDAO's
        // unique() throws if several rows share this UserId.
        myUid = TextUtils.isEmpty(myUid) ? "未登录" : myUid;
        return GreenDaoManager.getInstance().getUserCreditInfoDao().queryBuilder()
                .where(UserCreditInfoDao.Properties.UserId.eq( myUid)).unique();
    }

    @Override
    public List<UserCreditInfo> queryList(int hour) {

        // Rows whose LastUpdateTime is at or before (le) the threshold Util returns for hour are
        // kept.
        long timeThreshold = Util.get12HourAgoTimestamp(hour);

        String uid = ChatManager.Instance().getUserId();
        uid = TextUtils.isEmpty(uid) ? "未登录" : uid;

        List<UserCreditInfo> userCreditInfos = GreenDaoManager.getInstance().getUserCreditInfoDao().queryBuilder()
                .where(UserCreditInfoDao.Properties.Uid.eq(uid),
                        UserCreditInfoDao.Properties.LastUpdateTime.le(timeThreshold)).list();
        return  userCreditInfos;
    }

    @Override
    public List<UserCreditInfo> queryUserIdList(int hour, List<String> ids) {

        String uid = ChatManager.Instance().getUserId();
        uid = TextUtils.isEmpty(uid) ? "未登录" : uid;

        // hour is not applied here; only the owner Uid and the ids list filter the rows.
        List<UserCreditInfo> userCreditInfos = GreenDaoManager.getInstance().getUserCreditInfoDao().queryBuilder()
                .where(UserCreditInfoDao.Properties.Uid.eq(uid),
                        UserCreditInfoDao.Properties.UserId.in(ids)
                        ).list();
        return  userCreditInfos;
    }

    @Override
    public List<UserCreditInfo> queryAll(String uid) {
        uid = TextUtils.isEmpty(uid) ? "未登录" : uid;
        List<UserCreditInfo> userCreditInfos = GreenDaoManager.getInstance().getUserCreditInfoDao().queryBuilder()
                .where(UserCreditInfoDao.Properties.Uid.eq(uid)).list();
        return  userCreditInfos;
    }


    @Override
    public long queryLastSn() {
        return 0;
    }


    @Override
    public void update(UserCreditInfo o) {
    }

    @Override
    public long insert(UserCreditInfo o) {
        return GreenDaoManager.getInstance().getUserCreditInfoDao().insert(o);
    }

    @Override
    public long insertOrReplace(List<UserCreditInfo> o) {
        // The list is written in one transaction; the returned 1 is a constant.
        GreenDaoManager.getInstance().getUserCreditInfoDao().insertOrReplaceInTx(o);
        return 1;
    }

    @Override
    public long insertOrReplace(UserCreditInfo o) {
        // Returns the row id of the inserted or replaced record.
        return GreenDaoManager.getInstance().getUserCreditInfoDao().insertOrReplace(o);
    }


    @Override
    public void delete(UserCreditInfo o) {
        GreenDaoManager.getInstance().getUserCreditInfoDao().delete(o);
    }

    @Override
    public void deleteId(long id) {
        GreenDaoManager.getInstance().getUserCreditInfoDao().deleteByKey(id);
    }

    @Override
    public void deleteAll(List<Long> ids) {
        // ids are primary keys, not user ids, and are all deleted in one transaction.
        GreenDaoManager.getInstance().getUserCreditInfoDao().deleteByKeyInTx(ids);
    }
}
