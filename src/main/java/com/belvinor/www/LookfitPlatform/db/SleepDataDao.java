/*
 * Stores SleepData objects in sleepTable through greenDAO's AbstractDao. bindValues writes an
 * entity's twelve fields into statement parameters 1 to 12, readEntity reads them back from cursor
 * positions offset to offset+11, and updateKeyAfterInsert copies the new row id into the entity.
 * This DAO also keeps the session it was built with and hands it to every entity it attaches, so
 * loaded or inserted entities hold a session reference. Its sleepDetailTimestamp column has the
 * same name as the column that SleepDetailDataDao filters on in sleepDetailTable.
 */
package com.belvinor.www.LookfitPlatform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvinor.www.LookfitPlatform.bean.dao.SleepData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "sleepTable".
*/
public class SleepDataDao extends AbstractDao<SleepData, Long> {

    public static final String TABLENAME = "sleepTable";

    /**
     * Properties of entity SleepData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals double as column indexes: Mid is 1, so it is bound to statement
         * parameter 2 and read from cursor position offset+1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, int.class, "mid", false, "mid");
        /**
         * MacAddress, FallSleepTime and AwakeTime are the only nullable columns besides the id;
         * every int or long field maps to an INTEGER NOT NULL column.
         */
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "macAddress");
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "timestamp");
        public final static Property FallSleepTime = new Property(4, String.class, "fallSleepTime", false, "fallSleepTime");
        public final static Property DeepSleepDuration = new Property(5, int.class, "deepSleepDuration", false, "deepSleepDuration");
        public final static Property LightSleepDuration = new Property(6, int.class, "lightSleepDuration", false, "lightSleepDuration");
        public final static Property AwakeDuration = new Property(7, int.class, "awakeDuration", false, "awakeDuration");
        public final static Property AwakeTime = new Property(8, String.class, "awakeTime", false, "awakeTime");
        public final static Property AwakeCount = new Property(9, int.class, "awakeCount", false, "awakeCount");
        public final static Property TotalSleepDuration = new Property(10, int.class, "totalSleepDuration", false, "totalSleepDuration");
        public final static Property SleepDetailTimestamp = new Property(11, long.class, "sleepDetailTimestamp", false, "sleepDetailTimestamp");
    }

    /**
     * The same session object that was given to the superclass constructor, kept so attachEntity
     * can pass it on.
     */
    private LookfitDaoSession daoSession;

    public SleepDataDao(DaoConfig config, LookfitDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the positions that bindValues and readEntity rely on. Adding or
        // reordering a column means changing Properties, both bindValues overloads and both
        // readEntity overloads together.
        db.execSQL("CREATE TABLE " + constraint + "\"sleepTable\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mid\" INTEGER NOT NULL ," + // 1: mid
                "\"macAddress\" TEXT," + // 2: macAddress
                "\"timestamp\" INTEGER NOT NULL ," + // 3: timestamp
                "\"fallSleepTime\" TEXT," + // 4: fallSleepTime
                "\"deepSleepDuration\" INTEGER NOT NULL ," + // 5: deepSleepDuration
                "\"lightSleepDuration\" INTEGER NOT NULL ," + // 6: lightSleepDuration
                "\"awakeDuration\" INTEGER NOT NULL ," + // 7: awakeDuration
                "\"awakeTime\" TEXT," + // 8: awakeTime
                "\"awakeCount\" INTEGER NOT NULL ," + // 9: awakeCount
                "\"totalSleepDuration\" INTEGER NOT NULL ," + // 10: totalSleepDuration
                "\"sleepDetailTimestamp\" INTEGER NOT NULL );"); // 11: sleepDetailTimestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sleepTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepData entity) {
        // Clearing is needed because the statement is reused; a null string field skips its bind
        // and must end up NULL, not the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite's AUTOINCREMENT assigns the key, e.g. 7
        // after ids 1 to 6 were used, and updateKeyAfterInsert then sets it on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());

        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(3, macAddress);
        }
        stmt.bindLong(4, entity.getTimestamp());

        String fallSleepTime = entity.getFallSleepTime();
        if (fallSleepTime != null) {
            stmt.bindString(5, fallSleepTime);
        }
        stmt.bindLong(6, entity.getDeepSleepDuration());
        stmt.bindLong(7, entity.getLightSleepDuration());
        stmt.bindLong(8, entity.getAwakeDuration());

        String awakeTime = entity.getAwakeTime();
        if (awakeTime != null) {
            stmt.bindString(9, awakeTime);
        }
        stmt.bindLong(10, entity.getAwakeCount());
        stmt.bindLong(11, entity.getTotalSleepDuration());
        stmt.bindLong(12, entity.getSleepDetailTimestamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepData entity) {
        // Applies the same bindings as the DatabaseStatement overload, for a raw Android
        // SQLiteStatement; the two must be changed in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());

        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(3, macAddress);
        }
        stmt.bindLong(4, entity.getTimestamp());

        String fallSleepTime = entity.getFallSleepTime();
        if (fallSleepTime != null) {
            stmt.bindString(5, fallSleepTime);
        }
        stmt.bindLong(6, entity.getDeepSleepDuration());
        stmt.bindLong(7, entity.getLightSleepDuration());
        stmt.bindLong(8, entity.getAwakeDuration());

        String awakeTime = entity.getAwakeTime();
        if (awakeTime != null) {
            stmt.bindString(9, awakeTime);
        }
        stmt.bindLong(10, entity.getAwakeCount());
        stmt.bindLong(11, entity.getTotalSleepDuration());
        stmt.bindLong(12, entity.getSleepDetailTimestamp());
    }

    @Override
    protected final void attachEntity(SleepData entity) {
        // The superclass step runs first, and only then does the entity receive this DAO's
        // session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset; a NULL there yields a null key rather
        // than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SleepData readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order.
        // With offset 3, for instance, id comes from position 3 and sleepDetailTimestamp from
        // position 14.
        SleepData entity = new SleepData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // macAddress
            cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fallSleepTime
            cursor.getInt(offset + 5), // deepSleepDuration
            cursor.getInt(offset + 6), // lightSleepDuration
            cursor.getInt(offset + 7), // awakeDuration
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // awakeTime
            cursor.getInt(offset + 9), // awakeCount
            cursor.getInt(offset + 10), // totalSleepDuration
            cursor.getLong(offset + 11) // sleepDetailTimestamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SleepData entity, int offset) {
        // Refills an existing entity in place instead of creating a new one, using the same
        // offsets as the constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getInt(offset + 1));
        entity.setMacAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setFallSleepTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeepSleepDuration(cursor.getInt(offset + 5));
        entity.setLightSleepDuration(cursor.getInt(offset + 6));
        entity.setAwakeDuration(cursor.getInt(offset + 7));
        entity.setAwakeTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAwakeCount(cursor.getInt(offset + 9));
        entity.setTotalSleepDuration(cursor.getInt(offset + 10));
        entity.setSleepDetailTimestamp(cursor.getLong(offset + 11));
     }

    @Override
    protected final Long updateKeyAfterInsert(SleepData entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; storing it makes later hasKey
        // checks see the entity as stored.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SleepData entity) {
        // Null-safe: a null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepData entity) {
        // Expects a non-null entity; a null id means the entity was never inserted or its key was
        // never set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
