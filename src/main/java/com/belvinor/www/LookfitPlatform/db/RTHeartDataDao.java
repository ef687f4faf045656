/*
 * Maps RTHeartData objects to rows of rtHeartTable and back through greenDAO's AbstractDao, which
 * calls these hooks for inserts, updates, loads and key handling. createTable and dropTable manage
 * the schema. bindValues copies an entity into a prepared statement's numbered parameters,
 * readEntity and readKey rebuild it from a cursor, and updateKeyAfterInsert writes the SQLite row
 * id back into the entity. The ordinals in Properties, the column order in createTable, the
 * statement indexes and the cursor offsets must all agree: column n is statement index n+1 and
 * cursor position offset+n.
 */
package com.belvinor.www.LookfitPlatform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvinor.www.LookfitPlatform.bean.dao.RTHeartData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "rtHeartTable".
*/
public class RTHeartDataDao extends AbstractDao<RTHeartData, Long> {

    public static final String TABLENAME = "rtHeartTable";

    /**
     * Properties of entity RTHeartData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is the primary key, mapped to _id; it is a boxed Long, so null can mean the row
         * has not been inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "mac");
        public final static Property CrtTime = new Property(2, long.class, "crtTime", false, "crtTime");
        public final static Property Heart = new Property(3, int.class, "heart", false, "heart");
    }

    public RTHeartDataDao(DaoConfig config, LookfitDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true a repeated call is harmless; with false, execSQL fails when the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"rtHeartTable\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mac\" TEXT," + // 1: mac
                "\"crtTime\" INTEGER NOT NULL ," + // 2: crtTime
                "\"heart\" INTEGER NOT NULL );"); // 3: heart
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"rtHeartTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RTHeartData entity) {
        // The statement is reused across entities, so old values are cleared first; otherwise a
        // null id or mac would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT key picks the row id, e.g. 42,
        // which updateKeyAfterInsert then stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        stmt.bindLong(3, entity.getCrtTime());
        stmt.bindLong(4, entity.getHeart());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RTHeartData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        stmt.bindLong(3, entity.getCrtTime());
        stmt.bindLong(4, entity.getHeart());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RTHeartData readEntity(Cursor cursor, int offset) {
        // With offset 2, id comes from cursor position 2 and heart from position 5.
        RTHeartData entity = new RTHeartData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.getLong(offset + 2), // crtTime
            cursor.getInt(offset + 3) // heart
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RTHeartData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCrtTime(cursor.getLong(offset + 2));
        entity.setHeart(cursor.getInt(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(RTHeartData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RTHeartData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RTHeartData entity) {
        // Callers must pass a non-null entity; unlike getKey, this method does not check for null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
