/*
 * Declares storage operations for locally kept messages, generic over T, with lookups by message
 * type, by sn and by a string array; the list methods return LocalMessage lists.
 */
package cn.brimetec.chat.kit.storage;

import cn.brimetec.chat.kit.greendao.bean.LocalMessage;

import java.util.List;

public interface LocalMessageDb<T> {
    public List<LocalMessage> queryList(int msgType);

    public List<LocalMessage> queryLocalMessage(int msgType,String[] wh);


    public T queryBySn(long sn);

    public long queryLastSn();

    void update(T t);

    long insert(T t);

    long insertOrReplace(List<T> t);

    void insertOrReplace(T t);
    void delete(T t);

    void deleteId(long id);
}
