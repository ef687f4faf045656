/*
 * Stores GpsData objects in gpsTable through greenDAO's AbstractDao, which writes each entity with
 * bindValues and rebuilds it from a cursor row with readEntity. Each Properties ordinal n
 * corresponds to statement index n+1 and cursor column offset+n. The table definition, both bind
 * overloads and both read methods must therefore list the six columns in the same order. Keys come
 * from SQLite on insert and are copied back into the entity by updateKeyAfterInsert.
 */
package com.belvinor.www.LookfitPlatform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvinor.www.LookfitPlatform.bean.dao.GpsData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "gpsTable".
*/
public class GpsDataDao extends AbstractDao<GpsData, Long> {

    /**
     * greenDAO uses this as the table name; it must equal the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "gpsTable";

    /**
     * Properties of entity GpsData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "mac");
        public final static Property GpsTime = new Property(2, long.class, "gpsTime", false, "gpsTime");
        /**
         * lat and lon are floats in Java but REAL in SQLite. bindDouble widens them on write and
         * getFloat narrows them on read, so a stored float comes back as the same float.
         */
        public final static Property Lat = new Property(3, float.class, "lat", false, "lat");
        public final static Property Lon = new Property(4, float.class, "lon", false, "lon");
        public final static Property High = new Property(5, int.class, "high", false, "high");
    }

    public GpsDataDao(DaoConfig config, LookfitDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // mac is the only column without NOT NULL, which is why it is the only data field that
        // bindValues may leave unbound and readEntity checks for NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"gpsTable\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mac\" TEXT," + // 1: mac
                "\"gpsTime\" INTEGER NOT NULL ," + // 2: gpsTime
                "\"lat\" REAL NOT NULL ," + // 3: lat
                "\"lon\" REAL NOT NULL ," + // 4: lon
                "\"high\" INTEGER NOT NULL );"); // 5: high
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"gpsTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GpsData entity) {
        // Resets every parameter of the reused statement, so skipped indexes end up NULL rather
        // than holding the last entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id, index 1 stays NULL and SQLite's AUTOINCREMENT picks the next key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        // A null mac leaves index 2 NULL, and readEntity turns that back into null.
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        stmt.bindLong(3, entity.getGpsTime());
        // Index 4 is lat and 5 is lon. Swapping them here without swapping them in readEntity
        // would exchange the coordinates of every stored point.
        stmt.bindDouble(4, entity.getLat());
        stmt.bindDouble(5, entity.getLon());
        stmt.bindLong(6, entity.getHigh());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GpsData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        stmt.bindLong(3, entity.getGpsTime());
        stmt.bindDouble(4, entity.getLat());
        stmt.bindDouble(5, entity.getLon());
        stmt.bindLong(6, entity.getHigh());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts all column reads. With offset 2, the key is read from column 2 and high
        // from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GpsData readEntity(Cursor cursor, int offset) {
        // Columns are read in createTable order. Only the nullable _id and mac are checked for
        // NULL before reading.
        GpsData entity = new GpsData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.getLong(offset + 2), // gpsTime
            cursor.getFloat(offset + 3), // lat
            cursor.getFloat(offset + 4), // lon
            cursor.getInt(offset + 5) // high
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GpsData entity, int offset) {
        // Overwrites every field of an existing instance, using the same positions as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGpsTime(cursor.getLong(offset + 2));
        entity.setLat(cursor.getFloat(offset + 3));
        entity.setLon(cursor.getFloat(offset + 4));
        entity.setHigh(cursor.getInt(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(GpsData entity, long rowId) {
        // Stores the rowid SQLite assigned on insert, so the entity now has a key and hasKey
        // returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GpsData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GpsData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
