/*
 * Persists HeartData summary rows in heartTable through greenDAO's AbstractDao. bindValues writes
 * an entity's ten fields into a prepared statement, and readEntity rebuilds one from a cursor row.
 * Each Properties ordinal n maps to statement index n+1 and cursor column offset+n, so the column
 * order in createTable, both bindValues overloads and both readEntity methods must stay in step.
 * The DAO keeps the LookfitDaoSession it was built with and hands it to each entity it attaches.
 * This gives a HeartData the session it needs to reach the heartDetails list, which is served by
 * HeartDetailDataDao's query on detailTimestamp.
 */
package com.belvinor.www.LookfitPlatform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvinor.www.LookfitPlatform.bean.dao.HeartData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "heartTable".
*/
public class HeartDataDao extends AbstractDao<HeartData, Long> {

    /**
     * greenDAO uses this as the table name, and it must match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "heartTable";

    /**
     * Properties of entity HeartData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, int.class, "mid", false, "mid");
        public final static Property DetailTimestamp = new Property(2, long.class, "detailTimestamp", false, "detailTimestamp");
        public final static Property MacAddress = new Property(3, String.class, "macAddress", false, "macAddress");
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "timestamp");
        public final static Property Date = new Property(5, String.class, "date", false, "date");
        public final static Property AvgHeart = new Property(6, int.class, "avgHeart", false, "avgHeart");
        public final static Property MaxHeart = new Property(7, int.class, "maxHeart", false, "maxHeart");
        public final static Property MinHeart = new Property(8, int.class, "minHeart", false, "minHeart");
        public final static Property HeartRate = new Property(9, int.class, "heartRate", false, "heartRate");
    }

    /**
     * Kept in its own field because attachEntity passes it to every entity; the base constructor
     * also receives it.
     */
    private LookfitDaoSession daoSession;

    public HeartDataDao(DaoConfig config, LookfitDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // macAddress and date are the only nullable data columns. All others are NOT NULL and
        // always bound from primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"heartTable\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mid\" INTEGER NOT NULL ," + // 1: mid
                "\"detailTimestamp\" INTEGER NOT NULL ," + // 2: detailTimestamp
                "\"macAddress\" TEXT," + // 3: macAddress
                "\"timestamp\" INTEGER NOT NULL ," + // 4: timestamp
                "\"date\" TEXT," + // 5: date
                "\"avgHeart\" INTEGER NOT NULL ," + // 6: avgHeart
                "\"maxHeart\" INTEGER NOT NULL ," + // 7: maxHeart
                "\"minHeart\" INTEGER NOT NULL ," + // 8: minHeart
                "\"heartRate\" INTEGER NOT NULL );"); // 9: heartRate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"heartTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartData entity) {
        // The statement is reused from one entity to the next, so this reset keeps a skipped index
        // NULL instead of holding the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 NULL, so SQLite's AUTOINCREMENT assigns the key;
        // updateKeyAfterInsert later copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // int fields such as mid and the heart values are widened to long by bindLong without
        // loss, and readEntity narrows them back with getInt.
        stmt.bindLong(2, entity.getMid());
        stmt.bindLong(3, entity.getDetailTimestamp());

        String macAddress = entity.getMacAddress();
        // A null macAddress or date is simply not bound, so the column is stored as NULL and read
        // back as null.
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTimestamp());

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(6, date);
        }
        // Indexes 7 to 10 hold avgHeart, maxHeart, minHeart and heartRate in that order, matching
        // cursor columns offset+6 to offset+9.
        stmt.bindLong(7, entity.getAvgHeart());
        stmt.bindLong(8, entity.getMaxHeart());
        stmt.bindLong(9, entity.getMinHeart());
        stmt.bindLong(10, entity.getHeartRate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartData entity) {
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
        stmt.bindLong(7, entity.getAvgHeart());
        stmt.bindLong(8, entity.getMaxHeart());
        stmt.bindLong(9, entity.getMinHeart());
        stmt.bindLong(10, entity.getHeartRate());
    }

    @Override
    protected final void attachEntity(HeartData entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin. A select placing three other columns first
        // would pass 3, reading the key from column 3 and heartRate from column 12.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HeartData readEntity(Cursor cursor, int offset) {
        // Only _id, macAddress and date are checked for NULL, matching the nullable columns
        // declared in createTable.
        HeartData entity = new HeartData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mid
            cursor.getLong(offset + 2), // detailTimestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // macAddress
            cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
            cursor.getInt(offset + 6), // avgHeart
            cursor.getInt(offset + 7), // maxHeart
            cursor.getInt(offset + 8), // minHeart
            cursor.getInt(offset + 9) // heartRate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HeartData entity, int offset) {
        // Refills an existing instance in place, using the same ten positions as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getInt(offset + 1));
        entity.setDetailTimestamp(cursor.getLong(offset + 2));
        entity.setMacAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.getLong(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvgHeart(cursor.getInt(offset + 6));
        entity.setMaxHeart(cursor.getInt(offset + 7));
        entity.setMinHeart(cursor.getInt(offset + 8));
        entity.setHeartRate(cursor.getInt(offset + 9));
     }

    @Override
    protected final Long updateKeyAfterInsert(HeartData entity, long rowId) {
        // Copies the rowid from the insert into the entity, so later updates and deletes by key
        // reach this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HeartData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HeartData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
