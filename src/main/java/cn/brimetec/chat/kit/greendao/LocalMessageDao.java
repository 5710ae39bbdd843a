// Generated-style greenDAO DAO for LocalMessage (table "LOCAL_MESSAGE"), written by hand in the code
// generator's form: default naming, properties in column order.
package cn.brimetec.chat.kit.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.brimetec.chat.kit.greendao.bean.LocalMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps LocalMessage to the LOCAL_MESSAGE table with a Long key. Column index, ordinal in
 * Properties and bind position minus one must stay equal across createTable, bindValues and
 * readEntity.
 */
public class LocalMessageDao extends AbstractDao<LocalMessage, Long> {

    public static final String TABLENAME = "LOCAL_MESSAGE";

    /**
     * Properties of entity LocalMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only the eleven stored fields appear here. LocalMessage's showGroupId and showGroupName
         * are transient, so they have no column, are never bound and are never read back.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property MsgType = new Property(2, int.class, "msgType", false, "MSG_TYPE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Sender = new Property(4, String.class, "sender", false, "SENDER");
        public final static Property ServerTime = new Property(5, long.class, "serverTime", false, "SERVER_TIME");
        public final static Property GroupId = new Property(6, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(7, String.class, "groupName", false, "GROUP_NAME");
        public final static Property MessageId = new Property(8, long.class, "messageId", false, "MESSAGE_ID");
        public final static Property MessageUid = new Property(9, long.class, "messageUid", false, "MESSAGE_UID");
        public final static Property Label = new Property(10, String.class, "label", false, "LABEL");
    }

    public LocalMessageDao(DaoConfig config) {
        super(config);
    }

    public LocalMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The four primitive fields (msgType, serverTime, messageId, messageUid) get NOT NULL
        // columns. Every String field and the id may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"MSG_TYPE\" INTEGER NOT NULL," + // 2: msgType
                "\"CONTENT\" TEXT," + // 3: content
                "\"SENDER\" TEXT," + // 4: sender
                "\"SERVER_TIME\" INTEGER NOT NULL," + // 5: serverTime
                "\"GROUP_ID\" TEXT," + // 6: groupId
                "\"GROUP_NAME\" TEXT," + // 7: groupName
                "\"MESSAGE_ID\" INTEGER NOT NULL," + // 8: messageId
                "\"MESSAGE_UID\" INTEGER NOT NULL," + // 9: messageUid
                "\"LABEL\" TEXT);"); // 10: label
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalMessage entity) {
        // Clearing first makes every String that is null this time store NULL, instead of keeping
        // a value bound for the previous row.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // The id is bound only when it is set. A null id lets AUTOINCREMENT choose the key on
            // insert.
            stmt.bindLong(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        // msgType is a primitive, so it is bound on every call. An unset value is stored as 0, not
        // NULL.
        stmt.bindLong(3, entity.getMsgType());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(5, sender);
        }
        // serverTime, messageId and messageUid are longs, so they are bound unconditionally, which
        // keeps their NOT NULL columns satisfied.
        stmt.bindLong(6, entity.getServerTime());
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(7, groupId);
        }
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(8, groupName);
        }
        stmt.bindLong(9, entity.getMessageId());
        stmt.bindLong(10, entity.getMessageUid());
        String label = entity.getLabel();
        if (label != null) {
            // Position 11 is the last slot and matches LABEL, ordinal 10.
            stmt.bindString(11, label);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalMessage entity) {
        // Adapts the platform SQLiteStatement to greenDAO's DatabaseStatement and reuses the
        // binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block in the row. A NULL key gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LocalMessage readEntity(Cursor cursor, int offset) {
        // Fills a fresh entity through the reading routine below. Its transient fields stay null.
        LocalMessage entity = new LocalMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalMessage entity, int offset) {
        // Each column is read at offset + ordinal. For example, with offset 0, LABEL is cursor
        // column 10.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No null check is needed: MSG_TYPE is NOT NULL, as are SERVER_TIME, MESSAGE_ID and
        // MESSAGE_UID, read below.
        entity.setMsgType(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSender(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setServerTime(cursor.getLong(offset + 5));
        entity.setGroupId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessageId(cursor.getLong(offset + 8));
        entity.setMessageUid(cursor.getLong(offset + 9));
        entity.setLabel(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(LocalMessage entity, long rowId) {
        // Stores the SQLite-assigned row id in the entity, so the object can later be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalMessage entity) {
        // Null-safe: a null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LocalMessage entity) {
        // Reports whether the entity has been inserted. It expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the greenDAO base class to write generated keys back into these entity objects.
        return true;
    }
}
