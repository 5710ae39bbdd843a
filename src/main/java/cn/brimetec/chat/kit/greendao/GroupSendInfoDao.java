// Generated-style greenDAO DAO for GroupSendInfo (table "GROUP_SEND_INFO"), written by hand in the code
// generator's form: default naming, properties in column order.
package cn.brimetec.chat.kit.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.brimetec.chat.kit.greendao.bean.GroupSendInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps GroupSendInfo to the GROUP_SEND_INFO table with a Long key. Each column index used in this
 * class is the property's ordinal, which is its position in Properties, so adding or reordering a
 * field means changing Properties, createTable, bindValues and readEntity together.
 */
public class GroupSendInfoDao extends AbstractDao<GroupSendInfo, Long> {

    public static final String TABLENAME = "GROUP_SEND_INFO";

    /**
     * Properties of entity GroupSendInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal. It equals the column's place in createTable and the
         * cursor offset in readEntity, and it is one less than the bind position in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Create_time = new Property(4, String.class, "create_time", false, "CREATE_TIME");
        public final static Property Update_time = new Property(5, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property ToUids = new Property(6, String.class, "toUids", false, "TO_UIDS");
        public final static Property UserName = new Property(7, String.class, "userName", false, "USER_NAME");
        public final static Property MsgType = new Property(8, int.class, "msgType", false, "MSG_TYPE");
    }

    public GroupSendInfoDao(DaoConfig config) {
        super(config);
    }

    public GroupSendInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating the table a second time is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite picks the row id whenever
        // the entity's id is null at insert time. MSG_TYPE is the only column declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_SEND_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT," + // 3: content
                "\"CREATE_TIME\" TEXT," + // 4: create_time
                "\"UPDATE_TIME\" TEXT," + // 5: update_time
                "\"TO_UIDS\" TEXT," + // 6: toUids
                "\"USER_NAME\" TEXT," + // 7: userName
                "\"MSG_TYPE\" INTEGER NOT NULL);"); // 8: msgType
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupSendInfo entity) {
        // The statement is reused from row to row. Clearing it first means a null field leaves its
        // slot unbound, which stores SQL NULL instead of whatever the previous entity bound there.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based (ordinal + 1). With a null id nothing is bound, and
            // AUTOINCREMENT assigns the key.
            stmt.bindLong(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(5, create_time);
        }
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(6, update_time);
        }
        String toUids = entity.getToUids();
        if (toUids != null) {
            stmt.bindString(7, toUids);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
        // msgType is a primitive int, so it is always bound. This satisfies the NOT NULL on
        // MSG_TYPE, and a never-set value is stored as 0.
        stmt.bindLong(9, entity.getMsgType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupSendInfo entity) {
        // Wraps the raw Android statement so both overloads share the one binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupSendInfo readEntity(Cursor cursor, int offset) {
        GroupSendInfo entity = new GroupSendInfo();
        // Builds an empty entity and fills it through the three-argument readEntity, so column
        // reading lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupSendInfo entity, int offset) {
        // offset is the index of this entity's first column in the cursor row, so column i sits at
        // offset + i. A nonzero offset lets the entity be read from a wider, joined row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreate_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdate_time(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setToUids(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // There is no isNull check here, because MSG_TYPE is NOT NULL in the schema.
        entity.setMsgType(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupSendInfo entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so after insert() the same
        // object carries its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupSendInfo entity) {
        // A null entity yields a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GroupSendInfo entity) {
        // A null id means the entity has never been inserted. The entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the greenDAO base class set generated keys on the entity objects it inserts.
        return true;
    }
}
