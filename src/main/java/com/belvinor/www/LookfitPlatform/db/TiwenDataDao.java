/*
 * Stores TiwenData entities in tiwenTable through greenDAO's AbstractDao and hands this DAO's
 * session to every entity it attaches. Besides the key, the table has three numeric NOT NULL
 * columns (mid, detailTimestamp, timestamp) and six nullable TEXT columns. For that reason
 * bindValues skips the bind for each null string, and readEntity checks each of those positions
 * for NULL. avgTiwen, maxTiwen, minTiwen and tiwenRate are kept as strings, so SQLite compares and
 * sorts them as text, where "10" comes before "9".
 */
package com.belvinor.www.LookfitPlatform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvinor.www.LookfitPlatform.bean.dao.TiwenData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tiwenTable".
*/
public class TiwenDataDao extends AbstractDao<TiwenData, Long> {

    public static final String TABLENAME = "tiwenTable";

    /**
     * Properties of entity TiwenData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * An ordinal is the statement index minus one and the cursor position minus offset; Date,
         * ordinal 5, is bound at index 6 and read from offset+5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, int.class, "mid", false, "mid");
        public final static Property DetailTimestamp = new Property(2, long.class, "detailTimestamp", false, "detailTimestamp");
        public final static Property MacAddress = new Property(3, String.class, "macAddress", false, "macAddress");
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "timestamp");
        public final static Property Date = new Property(5, String.class, "date", false, "date");
        /**
         * These four values are Strings in both the entity and the table, so queries built from
         * these properties compare text, not numbers.
         */
        public final static Property AvgTiwen = new Property(6, String.class, "avgTiwen", false, "avgTiwen");
        public final static Property MaxTiwen = new Property(7, String.class, "maxTiwen", false, "maxTiwen");
        public final static Property MinTiwen = new Property(8, String.class, "minTiwen", false, "minTiwen");
        public final static Property TiwenRate = new Property(9, String.class, "tiwenRate", false, "tiwenRate");
    }

    /**
     * The session passed to the constructor, kept so attachEntity can hand it to each entity.
     */
    private LookfitDaoSession daoSession;

    public TiwenDataDao(DaoConfig config, LookfitDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list ends with tiwenRate. Adding a column requires a new Property ordinal, a
        // new bind index in both bindValues methods and a new cursor position in both readEntity
        // methods.
        db.execSQL("CREATE TABLE " + constraint + "\"tiwenTable\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mid\" INTEGER NOT NULL ," + // 1: mid
                "\"detailTimestamp\" INTEGER NOT NULL ," + // 2: detailTimestamp
                "\"macAddress\" TEXT," + // 3: macAddress
                "\"timestamp\" INTEGER NOT NULL ," + // 4: timestamp
                "\"date\" TEXT," + // 5: date
                "\"avgTiwen\" TEXT," + // 6: avgTiwen
                "\"maxTiwen\" TEXT," + // 7: maxTiwen
                "\"minTiwen\" TEXT," + // 8: minTiwen
                "\"tiwenRate\" TEXT);"); // 9: tiwenRate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tiwenTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TiwenData entity) {
        // Clearing first matters because six string fields may be null and are then skipped; only
        // clearing ensures they become NULL instead of keeping the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());
        stmt.bindLong(3, entity.getDetailTimestamp());

        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTimestamp());

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(6, date);
        }

        String avgTiwen = entity.getAvgTiwen();
        if (avgTiwen != null) {
            stmt.bindString(7, avgTiwen);
        }

        String maxTiwen = entity.getMaxTiwen();
        if (maxTiwen != null) {
            stmt.bindString(8, maxTiwen);
        }

        String minTiwen = entity.getMinTiwen();
        if (minTiwen != null) {
            stmt.bindString(9, minTiwen);
        }

        String tiwenRate = entity.getTiwenRate();
        if (tiwenRate != null) {
            stmt.bindString(10, tiwenRate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TiwenData entity) {
        // Applies the same bindings to a raw Android SQLiteStatement; it must stay identical to
        // the DatabaseStatement overload.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());
        stmt.bindLong(3, entity.getDetailTimestamp());

        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTimestamp());

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(6, date);
        }

        String avgTiwen = entity.getAvgTiwen();
        if (avgTiwen != null) {
            stmt.bindString(7, avgTiwen);
        }

        String maxTiwen = entity.getMaxTiwen();
        if (maxTiwen != null) {
            stmt.bindString(8, maxTiwen);
        }

        String minTiwen = entity.getMinTiwen();
        if (minTiwen != null) {
            stmt.bindString(9, minTiwen);
        }

        String tiwenRate = entity.getTiwenRate();
        if (tiwenRate != null) {
            stmt.bindString(10, tiwenRate);
        }
    }

    @Override
    protected final void attachEntity(TiwenData entity) {
        // The superclass handling runs before the session is set on the entity.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at the offset gives a null key, not a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TiwenData readEntity(Cursor cursor, int offset) {
        // Each nullable TEXT column is checked with isNull so that a NULL column maps to null
        // explicitly. With offset 0, tiwenRate is read from position 9.
        TiwenData entity = new TiwenData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mid
            cursor.getLong(offset + 2), // detailTimestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // macAddress
            cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avgTiwen
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // maxTiwen
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // minTiwen
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // tiwenRate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TiwenData entity, int offset) {
        // Overwrites every field of the existing entity, including id, with values from the
        // current cursor row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getInt(offset + 1));
        entity.setDetailTimestamp(cursor.getLong(offset + 2));
        entity.setMacAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.getLong(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvgTiwen(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMaxTiwen(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMinTiwen(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTiwenRate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    @Override
    protected final Long updateKeyAfterInsert(TiwenData entity, long rowId) {
        // Stores the row id that SQLite assigned, e.g. 1 for the first row of a newly created
        // table.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TiwenData entity) {
        // Returns null both for a null entity and for an entity that was never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TiwenData entity) {
        // Expects a non-null entity; it has no null check, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
