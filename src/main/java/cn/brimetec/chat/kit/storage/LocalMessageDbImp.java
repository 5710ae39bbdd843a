/*
 * Keeps local messages in greenDAO's LocalMessageDao. Type-filtered listing uses the query
 * builder. The keyword search builds raw SQL so it can use GROUP BY and GROUP_CONCAT. That merges
 * rows sharing user and content into one LocalMessage whose group id and group name hold
 * comma-joined values. Inserts and deletes go straight to the DAO.
 */
package cn.brimetec.chat.kit.storage;

import android.database.Cursor;

import cn.brimetec.chat.kit.greendao.GreenDaoManager;
import cn.brimetec.chat.kit.greendao.LocalMessageDao;
import cn.brimetec.chat.kit.greendao.bean.LocalMessage;
import cn.wildfirechat.remote.ChatManager;

import java.util.ArrayList;
import java.util.List;

public class LocalMessageDbImp implements LocalMessageDb<LocalMessage>{


    @Override
    public List<LocalMessage> queryList(int msgType){
        return GreenDaoManager.getInstance().getLocalMessageDao().queryBuilder()
                .where(LocalMessageDao.Properties.Uid.eq(ChatManager.Instance().getUserId() ),
                        LocalMessageDao.Properties.MsgType.eq(msgType))
                .list();
    }

    /**
     * 按消息类型查询内容包含所有关键字的本地消息，相同用户和内容的消息合并为一条，按服务器时间倒序
     */
    @Override
    public List<LocalMessage> queryLocalMessage(int msgType,String[] wh){

        StringBuilder sql = new StringBuilder();
        // The column order fixes the cursor indexes read below: 0 group ids, 1 group names, 2 the
        // sb grouping key (not read), 3 server time, 4 content, 5 sender, 6 message id, 7 row id.
        sql.append("SELECT GROUP_CONCAT(GROUP_ID) AS GROUP_ID,GROUP_CONCAT(GROUP_NAME) AS GROUP_NAME,(UID || CONTENT) AS sb,SERVER_TIME,CONTENT,SENDER,MESSAGE_ID,_id ");
        sql.append(" FROM LOCAL_MESSAGE");
        // msgType is an int, written into the SQL as digits; keywords and the uid go in as bound
        // arguments instead.
        sql.append(" WHERE MSG_TYPE =" + msgType);

        List<String> args = new ArrayList<>();
        // Adds one LIKE clause per keyword, joined by AND, so every keyword must appear. For
        // example, {"a","b"} adds two clauses with args "%a%" and "%b%". An empty array adds none
        // and matches any content of the type, and a null array throws NullPointerException.
        for (int i = 0; i < wh.length; i++) {
            sql.append(" AND ").append(LocalMessageDao.Properties.Content.columnName).append(" like ?");
            args.add("%" + wh[i] + "%");
        }

        // This argument is added after the keyword arguments, matching the order of the ? marks in
        // the SQL.
        sql.append(" AND ").append(LocalMessageDao.Properties.Uid.columnName).append(" = ?");
        args.add(ChatManager.Instance().getUserId());

        // Grouping on UID||CONTENT merges rows with the same user and text. Bare columns such as
        // SERVER_TIME, SENDER and _id are taken from one row of each group as SQLite picks it.
        sql.append(" GROUP BY sb ")
                .append(" ORDER BY ").append(LocalMessageDao.Properties.ServerTime.columnName).append(" DESC ");

        List<LocalMessage> list = new ArrayList<>();
        Cursor cursor = GreenDaoManager.getInstance().getDaoSession().getDatabase().rawQuery(sql.toString() ,args.toArray(new String[0]));
        try {
            if (null != cursor) {
                // moveToFirst is false on an empty result, leaving the list empty.
                if (cursor.moveToFirst()) {
                    do {

                        LocalMessage message = new LocalMessage();
                        message.setGroupId(cursor.getString(0));
                        message.setGroupName(cursor.getString(1));
                        message.setSender(cursor.getString(5));
                        message.setServerTime(cursor.getLong(3) );
                        message.setContent(cursor.getString(4));
                        // The MESSAGE_ID column is stored as the message's uid.
                        message.setMessageUid(cursor.getLong(6));
                        message.setId(cursor.getLong(7));

                        list.add(message);

                    } while (cursor.moveToNext());
                }
            }
        } finally {
            // Closing in finally releases the cursor even if a column read throws.
            if (null != cursor) {
                cursor.close();
            }
        }

        return list;
    }


    @Override
    public long queryLastSn() {
        return 0;
    }

    @Override
    public LocalMessage queryBySn(long sn) {
        return null;
    }

    @Override
    public void update(LocalMessage o) {
    }

    @Override
    public long insert(LocalMessage o) {
        // Returns the row id greenDAO assigns.
        return GreenDaoManager.getInstance().getLocalMessageDao().insert(o);
    }

    @Override
    public long insertOrReplace(List<LocalMessage> o) {
        // The list is written in one transaction; 1 is returned whatever its size.
        GreenDaoManager.getInstance().getLocalMessageDao().insertOrReplaceInTx(o);
        return 1;
    }

    @Override
    public void insertOrReplace(LocalMessage o) {
        GreenDaoManager.getInstance().getLocalMessageDao().insertOrReplace(o);
    }


    @Override
    public void delete(LocalMessage o) {
        GreenDaoManager.getInstance().getLocalMessageDao().delete(o);
    }



    @Override
    public void deleteId(long id) {
        GreenDaoManager.getInstance().getLocalMessageDao().deleteByKey(id);
    }
}
