/*
 * Maps StepData objects to rows of the SQLite table stepTable for greenDAO's AbstractDao, which
 * calls these overrides to insert, load, refresh and update entities. Each of the nine fields
 * keeps one position across the Properties ordinals, the createTable column order, the bindValues
 * indexes (ordinal plus one) and the readEntity offsets, so these four must change together.
 * SQLite picks the _id key on insert and the DAO copies it back into the entity. Each entity this
 * DAO attaches also receives the DAO's session.
 */
package com.belvinor.www.LookfitPlatform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvinor.www.LookfitPlatform.bean.dao.StepData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class StepDataDao extends AbstractDao<StepData, Long> {

    public static final String TABLENAME = "stepTable";

    /**
     * Properties of entity StepData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties{
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Only Id and MacAddress use reference types and may be null; every other column is a NOT
         * NULL number bound straight from a primitive getter.
         */
        public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "timestamp");
        public final static Property Mid = new Property(2, int.class, "mid", false, "mid");
        public final static Property MacAddress = new Property(3, String.class, "macAddress", false, "macAddress");
        public final static Property TotalStep = new Property(4, int.class, "totalStep", false, "totalStep");
        public final static Property TotalCalorie = new Property(5, double.class, "totalCalorie", false, "totalCalorie");
        public final static Property TotalDistance = new Property(6, double.class, "totalDistance", false, "totalDistance");
        public final static Property StepDetailTimestamp = new Property(7, long.class, "stepDetailTimestamp", false, "stepDetailTimestamp");
        public final static Property DeviceType = new Property(8, int.class, "deviceType", false, "deviceType");
    }

    /**
     * Kept so attachEntity can hand it to each entity; SportDetailDataDao passes its session only
     * to the superclass.
     */
    private LookfitDaoSession daoSession;


    public StepDataDao(DaoConfig config, LookfitDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both timestamp columns are INTEGER NOT NULL and are bound and read as 64-bit longs, so
        // values beyond the int range are kept intact.
        db.execSQL("CREATE TABLE " + constraint + "\"stepTable\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"timestamp\" INTEGER NOT NULL ," + // 1: timestamp
                "\"mid\" INTEGER NOT NULL ," + // 2: mid
                "\"macAddress\" TEXT," + // 3: macAddress
                "\"totalStep\" INTEGER NOT NULL ," + // 4: totalStep
                "\"totalCalorie\" REAL NOT NULL ," + // 5: totalCalorie
                "\"totalDistance\" REAL NOT NULL ," + // 6: totalDistance
                "\"stepDetailTimestamp\" INTEGER NOT NULL ," + // 7: stepDetailTimestamp
                "\"deviceType\" INTEGER NOT NULL );"); // 8: deviceType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"stepTable\"";
        db.execSQL(sql);
    }

    /**
     * Binds in createTable's column order, e.g. macAddress (ordinal 3) goes to index 4 and
     * deviceType (ordinal 8) to index 9; the SQLiteStatement overload below must bind identically.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StepData entity) {
        // Clearing first means a null id or macAddress stays NULL instead of carrying over the
        // previous entity's value on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id bound, SQLite chooses the row id on insert and updateKeyAfterInsert stores it
        // in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getMid());
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTotalStep());
        stmt.bindDouble(6, entity.getTotalCalorie());
        stmt.bindDouble(7, entity.getTotalDistance());
        stmt.bindLong(8, entity.getStepDetailTimestamp());
        stmt.bindLong(9, entity.getDeviceType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepData entity) {
        // Same reason as in the DatabaseStatement version: without it, a null macAddress would
        // keep the last bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getMid());
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTotalStep());
        stmt.bindDouble(6, entity.getTotalCalorie());
        stmt.bindDouble(7, entity.getTotalDistance());
        stmt.bindLong(8, entity.getStepDetailTimestamp());
        stmt.bindLong(9, entity.getDeviceType());
    }

    /**
     * The superclass attachment runs first; then the entity receives the session this DAO was
     * built with.
     */
    @Override
    protected final void attachEntity(StepData entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is where this table's _id column sits in the cursor; with offset 0, macAddress is
     * column 3 and deviceType column 8.
     */
    @Override
    public StepData readEntity(Cursor cursor, int offset) {
        // Arguments must follow the StepData constructor's parameter order; timestamp and
        // stepDetailTimestamp are both longs, so swapping them would compile but store the wrong
        // values.
        StepData entity = new StepData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // timestamp
            cursor.getInt(offset + 2), // mid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // macAddress
            cursor.getInt(offset + 4), // totalStep
            cursor.getDouble(offset + 5), // totalCalorie
            cursor.getDouble(offset + 6), // totalDistance
            cursor.getLong(offset + 7), // stepDetailTimestamp
            cursor.getInt(offset + 8) // deviceType
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, id included, and must read the
     * same columns as the constructor-based readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, StepData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setMid(cursor.getInt(offset + 2));
        entity.setMacAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotalStep(cursor.getInt(offset + 4));
        entity.setTotalCalorie(cursor.getDouble(offset + 5));
        entity.setTotalDistance(cursor.getDouble(offset + 6));
        entity.setStepDetailTimestamp(cursor.getLong(offset + 7));
        entity.setDeviceType(cursor.getInt(offset + 8));
     }
    
    /**
     * Receives the row id SQLite assigned on insert and writes it into the entity so that later
     * updates or deletes can find the row by key.
     */
    @Override
    protected final Long updateKeyAfterInsert(StepData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity, whereas hasKey throws NullPointerException on one.
     */
    @Override
    public Long getKey(StepData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StepData entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao change entities after creation, as updateKeyAfterInsert and
     * the in-place readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
