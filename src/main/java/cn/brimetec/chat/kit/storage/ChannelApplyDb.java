/*
 * Declares storage operations for channel application records, generic over the stored type T,
 * though queryList and queryLocalMessage are fixed to return ChannelApplyBean lists.
 */
package cn.brimetec.chat.kit.storage;

import cn.brimetec.chat.kit.greendao.bean.ChannelApplyBean;

import java.util.List;

public interface ChannelApplyDb<T> {
    List<ChannelApplyBean> queryList(int msgType);

    void update(T t);

    void updateList(List<T> t);

    long insert(T t);

    long insertOrReplace(List<T> t);

    void insertOrReplace(T t);

    void delete(T t);

    void deleteId(long id);

    T queryById(long id);

    long getNum();

    void deleteAll();

    List<ChannelApplyBean> queryLocalMessage(int msgType, String[] wh);
}
