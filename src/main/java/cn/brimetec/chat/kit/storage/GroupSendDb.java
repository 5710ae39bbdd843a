/*
 * Declares storage operations for group-send records keyed by a numeric sn or id, generic over T,
 * with list and single-object lookups fixed to GroupSendInfo.
 */
package cn.brimetec.chat.kit.storage;

import cn.brimetec.chat.kit.greendao.bean.GroupSendInfo;

import java.util.List;

public interface GroupSendDb<T> {


    T queryBySn(long sn);

    public List<GroupSendInfo> queryList(String msgType);

    void update(T t);

    GroupSendInfo queryObj(String msgType);

    public long queryLastSn();

    long insert(T t);

    void insertOrReplace(List<T> t);

    void insertOrReplace(T t);
    void delete(T t);

    void deleteId(long id);


}
