// Generated-style greenDAO DAO for UserCreditInfo (table "USER_CREDIT_INFO"), written by hand in the code
// generator's form: default naming, properties in column order.
package cn.brimetec.chat.kit.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.brimetec.chat.kit.greendao.bean.UserCreditInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps UserCreditInfo to USER_CREDIT_INFO with a Long key. Ordinal, cursor column and bind
 * position minus one must stay aligned in Properties, createTable, bindValues and readEntity.
 */
public class UserCreditInfoDao extends AbstractDao<UserCreditInfo, Long> {

    public static final String TABLENAME = "USER_CREDIT_INFO";

    /**
     * Properties of entity UserCreditInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        /**
         * userId is the column that carries a UNIQUE constraint in createTable.
         */
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property LastUpdateTime = new Property(3, long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property MemberType = new Property(4, String.class, "memberType", false, "MEMBER_TYPE");
        public final static Property NicknameColor = new Property(5, String.class, "nicknameColor", false, "NICKNAME_COLOR");
        public final static Property Level = new Property(6, String.class, "level", false, "LEVEL");
    }

    public UserCreditInfoDao(DaoConfig config) {
        super(config);
    }

    public UserCreditInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, reopening an existing database does not fail on this statement.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USER_ID is UNIQUE on its own, not together with UID. A second row with the same userId
        // is rejected by SQLite even when it belongs to another account, while rows with a NULL
        // userId do not clash with each other. LAST_UPDATE_TIME is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_CREDIT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"USER_ID\" TEXT UNIQUE," + // 2: userId
                "\"LAST_UPDATE_TIME\" INTEGER NOT NULL," + // 3: lastUpdateTime
                "\"MEMBER_TYPE\" TEXT," + // 4: memberType
                "\"NICKNAME_COLOR\" TEXT," + // 5: nicknameColor
                "\"LEVEL\" TEXT);"); // 6: level
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserCreditInfo entity) {
        // The statement is reused, so clearing first makes each null String below store NULL
        // rather than the previous row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            // Bound at position 3. When userId is null, the row holds NULL here and the UNIQUE
            // check lets it through.
            stmt.bindString(3, userId);
        }
        // lastUpdateTime is a primitive long, always bound, so its NOT NULL column is met. An
        // unset value is stored as 0.
        stmt.bindLong(4, entity.getLastUpdateTime());
        String memberType = entity.getMemberType();
        if (memberType != null) {
            stmt.bindString(5, memberType);
        }
        String nicknameColor = entity.getNicknameColor();
        if (nicknameColor != null) {
            stmt.bindString(6, nicknameColor);
        }
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(7, level);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserCreditInfo entity) {
        // Routes the raw SQLiteStatement through the shared binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserCreditInfo readEntity(Cursor cursor, int offset) {
        // Delegates the column reads to the overload below, which fills the new entity in place.
        UserCreditInfo entity = new UserCreditInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserCreditInfo entity, int offset) {
        // Columns are read at offset + ordinal, so the same routine works when this entity's
        // columns start partway along a row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check, since LAST_UPDATE_TIME is declared NOT NULL.
        entity.setLastUpdateTime(cursor.getLong(offset + 3));
        entity.setMemberType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNicknameColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLevel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserCreditInfo entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so the object carries its key after
        // insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserCreditInfo entity) {
        // Gives null for a null entity rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserCreditInfo entity) {
        // A null id means the row has not been inserted yet. The entity must be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the greenDAO base class it may set generated keys on these objects.
        return true;
    }
}
