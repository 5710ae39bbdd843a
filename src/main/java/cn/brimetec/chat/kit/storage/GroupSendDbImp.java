/*
 * Backs group-send records with greenDAO's GroupSendInfoDao. The list and latest-record lookups
 * are limited to the signed-in user's Uid from ChatManager. Lookup by sn, update, insert and
 * delete by key work on the row id alone.
 */
package cn.brimetec.chat.kit.storage;

import cn.brimetec.chat.kit.greendao.GreenDaoManager;
import cn.brimetec.chat.kit.greendao.GroupSendInfoDao;
import cn.brimetec.chat.kit.greendao.bean.GroupSendInfo;
import cn.wildfirechat.remote.ChatManager;

import java.util.List;

public class GroupSendDbImp implements GroupSendDb<GroupSendInfo>{


    @Override
    public GroupSendInfo queryBySn(long sn) {
        // sn is matched against the Id column with no user filter; unique() gives null when no row
        // matches.
        return GreenDaoManager.getInstance().getGroupSendInfoDao().queryBuilder()
                .where(GroupSendInfoDao.Properties.Id.eq(sn)).unique();
    }

    @Override
    public List<GroupSendInfo> queryList(String msgType) {
        // msgType is not used; rows come newest Update_time first.
        return GreenDaoManager.getInstance().getGroupSendInfoDao().queryBuilder()
                .where(GroupSendInfoDao.Properties.Uid.eq(ChatManager.Instance().getUserId() ))
                .orderDesc(GroupSendInfoDao.Properties.Update_time).list();
    }


    @Override
    public long queryLastSn() {
        return 0;
    }


    @Override
    public void update(GroupSendInfo o) {
        GreenDaoManager.getInstance().getGroupSendInfoDao().update(o);
    }

    @Override
    public void delete(GroupSendInfo o) {

    }

    /**
     * 查询当前用户最新的一条群发记录（按ID倒序取第一条）
     * @return 没有记录时返回null
     */
    @Override
    public GroupSendInfo queryObj(String msgType) {
        // limit(1) keeps unique() from seeing more than one row, so several records for the user
        // cannot make it fail.
        return GreenDaoManager.getInstance().getGroupSendInfoDao().queryBuilder()
                .where(GroupSendInfoDao.Properties.Uid.eq(ChatManager.Instance().getUserId()))
                .orderDesc(GroupSendInfoDao.Properties.Id)
                .limit(1)
                .unique();
    }



    @Override
    public long insert(GroupSendInfo o) {
        // Returns the row id greenDAO assigns to the new record.
        return GreenDaoManager.getInstance().getGroupSendInfoDao().insert(o);
    }

    @Override
    public void insertOrReplace(List<GroupSendInfo> o) {

    }

    @Override
    public void insertOrReplace(GroupSendInfo o) {

    }

    @Override
    public void deleteId(long id) {
        // Deletes by primary key; the owning Uid is not checked.
        GreenDaoManager.getInstance().getGroupSendInfoDao().deleteByKey(id);
    }
}
