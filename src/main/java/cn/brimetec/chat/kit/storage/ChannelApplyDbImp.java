/*
 * Stores channel application records through greenDAO's ChannelApplyBeanDao, fetched from
 * GreenDaoManager on every call. Reads are filtered to the signed-in user's Uid from ChatManager,
 * so rows of other accounts in the same database are not returned. Updates, inserts and deletes
 * pass the bean or key straight to the DAO without that filter.
 */
package cn.brimetec.chat.kit.storage;

import cn.brimetec.chat.kit.greendao.ChannelApplyBeanDao;
import cn.brimetec.chat.kit.greendao.GreenDaoManager;
import cn.brimetec.chat.kit.greendao.bean.ChannelApplyBean;
import cn.wildfirechat.remote.ChatManager;

import java.util.List;

public class ChannelApplyDbImp implements ChannelApplyDb<ChannelApplyBean>{

    @Override
    public ChannelApplyBean queryById(long id) {
        List<ChannelApplyBean> beans = GreenDaoManager.getInstance().getChannelApplyBeanDao().queryBuilder()
                .where(
                        ChannelApplyBeanDao.Properties.Uid.eq(ChatManager.Instance().getUserId()),
                        ChannelApplyBeanDao.Properties.ApplyId.eq(id)).list();
        // Several rows with this Uid and ApplyId are possible; only the first returned is used,
        // and no match gives null.
        return beans.isEmpty() ? null : beans.get(0);
    }

    @Override
    public List<ChannelApplyBean> queryList(int msgType) {
        // msgType is not applied; every record of the current user comes back.
        return GreenDaoManager.getInstance().getChannelApplyBeanDao().queryBuilder()
                .where(ChannelApplyBeanDao.Properties.Uid.eq(ChatManager.Instance().getUserId()))
                .list();
    }

    @Override
    public long getNum() {
        // Counts the current user's rows whose Reading column is 0, e.g. three such rows give 3.
        return GreenDaoManager.getInstance().getChannelApplyBeanDao().queryBuilder()
                .where(
                        ChannelApplyBeanDao.Properties.Uid.eq(ChatManager.Instance().getUserId()),
                        ChannelApplyBeanDao.Properties.Reading.eq(0)).count() ;
    }

    @Override
    public void update(ChannelApplyBean o) {
        GreenDaoManager.getInstance().getChannelApplyBeanDao().update(o);
    }

    @Override
    public void updateList(List<ChannelApplyBean> o) {
        GreenDaoManager.getInstance().getChannelApplyBeanDao().updateInTx(o);
    }

    @Override
    public long insert(ChannelApplyBean o) {
        return GreenDaoManager.getInstance().getChannelApplyBeanDao().insert(o);
    }

    @Override
    public long insertOrReplace(List<ChannelApplyBean> o) {
        // The whole list is written in one transaction; the returned 1 is a constant, not a row
        // count.
        GreenDaoManager.getInstance().getChannelApplyBeanDao().insertOrReplaceInTx(o);
        return 1;
    }

    @Override
    public void insertOrReplace(ChannelApplyBean o) {
        GreenDaoManager.getInstance().getChannelApplyBeanDao().insertOrReplace(o);
    }

    @Override
    public void delete(ChannelApplyBean o) {
        GreenDaoManager.getInstance().getChannelApplyBeanDao().delete(o);
    }

    @Override
    public void deleteAll() {
        // queryList ignores its argument, so this removes every record of the current user, one
        // delete per row outside a transaction; other users' rows stay.
        List<ChannelApplyBean> channelApplyBeans = queryList(1);
        channelApplyBeans.forEach(bean -> {
            delete(bean);
        });
    }

    @Override
    public void deleteId(long id) {
        // Deletes by primary key, without the Uid filter that reads apply.
        GreenDaoManager.getInstance().getChannelApplyBeanDao().deleteByKey(id);
    }

    @Override
    public List<ChannelApplyBean> queryLocalMessage(int msgType, String[] wh) {
        return null;
    }

}
