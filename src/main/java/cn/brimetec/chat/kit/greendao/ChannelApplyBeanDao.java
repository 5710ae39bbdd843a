// Generated-style greenDAO DAO for ChannelApplyBean (table "CHANNEL_APPLY_BEAN"), written by hand in the code
// generator's form: default naming, properties in column order.
package cn.brimetec.chat.kit.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.brimetec.chat.kit.greendao.bean.ChannelApplyBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps ChannelApplyBean rows to the CHANNEL_APPLY_BEAN table, keyed by the Long id in the _id
 * column.
 */
public class ChannelApplyBeanDao extends AbstractDao<ChannelApplyBean, Long> {

    public static final String TABLENAME = "CHANNEL_APPLY_BEAN";

    /**
     * Properties of entity ChannelApplyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each Property matches its column position, so cursor offset + n and bind
         * index n + 1 refer to the same column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        /**
         * applyId and reading are primitives, which is why their columns are NOT NULL and they are
         * always bound and read without null checks.
         */
        public final static Property ApplyId = new Property(2, long.class, "applyId", false, "APPLY_ID");
        public final static Property Reading = new Property(3, int.class, "reading", false, "READING");
    }

    public ChannelApplyBeanDao(DaoConfig config) {
        super(config);
    }

    public ChannelApplyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // createAllTables passes true on upgrade, so an existing table is left alone rather than
        // failing the CREATE.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL_APPLY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"APPLY_ID\" INTEGER NOT NULL," + // 2: applyId
                "\"READING\" INTEGER NOT NULL);"); // 3: reading
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelApplyBean entity) {
        // Clearing first makes a null id or uid end up as SQL NULL, instead of keeping a value
        // bound for the previous entity when the statement is reused.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based: 1 id, 2 uid, 3 applyId, 4 reading.
            stmt.bindLong(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getApplyId());
        stmt.bindLong(4, entity.getReading());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelApplyBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code can read
        // a row in which other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChannelApplyBean readEntity(Cursor cursor, int offset) {
        ChannelApplyBean entity = new ChannelApplyBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChannelApplyBean entity, int offset) {
        // Only id and uid can be NULL, so only they are null-checked.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setApplyId(cursor.getLong(offset + 2));
        entity.setReading(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChannelApplyBean entity, long rowId) {
        // After an insert, the row id from SQLite becomes the entity's id; for example, an entity
        // inserted with a null id and given rowId 7 then returns 7 from getId.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChannelApplyBean entity) {
        // Tolerates a null entity and returns null, whereas hasKey calls getId directly on the
        // entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChannelApplyBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update and other by-key writes be used on these entities.
        return true;
    }
}
