/*
 * Declares storage operations for user credit records: lookup by user id, lists limited by age or
 * by an id list, all records of an owner, and single, batch and key-list writes and deletes over
 * T.
 */
package cn.brimetec.chat.kit.storage;

import cn.brimetec.chat.kit.greendao.bean.UserCreditInfo;

import java.util.List;

public interface UserCreditInfoDb<T> {

    T queryByUserId(String myUid);

    public List<UserCreditInfo> queryList(int hour);

    List<UserCreditInfo> queryUserIdList(int hour, List<String> ids);

    List<UserCreditInfo> queryAll(String uid);

    public long queryLastSn();

    void update(T t);

    long insert(T t);

    long insertOrReplace(List<T> t);

    long insertOrReplace(T t);
    void delete(T t);

    void deleteId(long id);

    void deleteAll(List<Long> ids);
}
