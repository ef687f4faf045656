/*
 * Maps SportDetailData objects to rows of the SQLite table sportTable for greenDAO's AbstractDao,
 * which calls these overrides to insert, load, refresh and update entities. Each of the 22 fields
 * has one position, and that position sets four things: the Properties ordinal, the column order
 * in createTable, the bind index in bindValues (ordinal plus one) and the cursor offset in
 * readEntity. Adding or moving a field therefore means changing all four together. SQLite produces
 * the row id on insert and the DAO writes it back to the entity. Of the other columns, ten are
 * nullable text and eleven are NOT NULL numbers.
 */
package com.belvinor.www.LookfitPlatform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long type argument is the key type; getKey, readKey and updateKeyAfterInsert all deal in the
 * value of the _id column.
 */
public class SportDetailDataDao extends AbstractDao<SportDetailData, Long> {

    /**
     * createTable and dropTable spell "sportTable" out again rather than using this constant, so a
     * rename must touch all three.
     */
    public static final String TABLENAME = "sportTable";

    /**
     * Properties of entity SportDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties{
        /**
         * Arguments are ordinal, Java type, entity field name, primary-key flag and column name;
         * only Id is a key, and its column is "_id" rather than "id". The ordinal is the
         * zero-based column position that readEntity adds to its offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Reference types (Long, String) mark nullable columns and are the only ones readEntity
         * checks with isNull; primitive types (int, long, double) pair with NOT NULL columns.
         */
        public final static Property Mac = new Property(1, String.class, "mac", false, "mac");
        public final static Property Mid = new Property(2, int.class, "mid", false, "mid");
        public final static Property Distance = new Property(3, double.class, "distance", false, "distance");
        public final static Property SportTimes = new Property(4, long.class, "sportTimes", false, "sportTimes");
        public final static Property SportType = new Property(5, int.class, "sportType", false, "sportType");
        public final static Property DeviceType = new Property(6, int.class, "deviceType", false, "deviceType");
        public final static Property Speed = new Property(7, double.class, "speed", false, "speed");
        public final static Property Calorie = new Property(8, double.class, "calorie", false, "calorie");
        public final static Property Pace = new Property(9, int.class, "pace", false, "pace");
        public final static Property Duration = new Property(10, int.class, "duration", false, "duration");
        public final static Property StepNumber = new Property(11, int.class, "stepNumber", false, "stepNumber");
        public final static Property HasDetail = new Property(12, int.class, "hasDetail", false, "hasDetail");
        /**
         * Ordinals 13 to 21 are all nullable text columns: a null field is left unbound, stored as
         * SQL NULL and read back as null.
         */
        public final static Property AltitudeDetails = new Property(13, String.class, "altitudeDetails", false, "altitudeDetails");
        public final static Property HeartDetails = new Property(14, String.class, "heartDetails", false, "heartDetails");
        public final static Property StepFrequencyDetails = new Property(15, String.class, "stepFrequencyDetails", false, "stepFrequencyDetails");
        public final static Property StrideDetails = new Property(16, String.class, "strideDetails", false, "strideDetails");
        public final static Property PaceDetails = new Property(17, String.class, "paceDetails", false, "paceDetails");
        public final static Property CalorieDetails = new Property(18, String.class, "calorieDetails", false, "calorieDetails");
        public final static Property SpeedDetails = new Property(19, String.class, "speedDetails", false, "speedDetails");
        public final static Property SportTrajectoryDetails = new Property(20, String.class, "sportTrajectoryDetails", false, "sportTrajectoryDetails");
        public final static Property SportHeartRateDetails = new Property(21, String.class, "sportHeartRateDetails", false, "sportHeartRateDetails");
    }


    /**
     * The session goes only to AbstractDao; unlike StepDataDao, this class keeps no reference to
     * it and does not hand it to entities.
     */
    public SportDetailDataDao(DaoConfig config, LookfitDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call leaves an existing table and its rows untouched;
        // with false, SQLite raises an error if sportTable already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before in this table, so
        // ids of deleted rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"sportTable\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mac\" TEXT," + // 1: mac
                "\"mid\" INTEGER NOT NULL ," + // 2: mid
                "\"distance\" REAL NOT NULL ," + // 3: distance
                "\"sportTimes\" INTEGER NOT NULL ," + // 4: sportTimes
                "\"sportType\" INTEGER NOT NULL ," + // 5: sportType
                "\"deviceType\" INTEGER NOT NULL ," + // 6: deviceType
                "\"speed\" REAL NOT NULL ," + // 7: speed
                "\"calorie\" REAL NOT NULL ," + // 8: calorie
                "\"pace\" INTEGER NOT NULL ," + // 9: pace
                "\"duration\" INTEGER NOT NULL ," + // 10: duration
                "\"stepNumber\" INTEGER NOT NULL ," + // 11: stepNumber
                "\"hasDetail\" INTEGER NOT NULL ," + // 12: hasDetail
                "\"altitudeDetails\" TEXT," + // 13: altitudeDetails
                "\"heartDetails\" TEXT," + // 14: heartDetails
                "\"stepFrequencyDetails\" TEXT," + // 15: stepFrequencyDetails
                "\"strideDetails\" TEXT," + // 16: strideDetails
                "\"paceDetails\" TEXT," + // 17: paceDetails
                "\"calorieDetails\" TEXT," + // 18: calorieDetails
                "\"speedDetails\" TEXT," + // 19: speedDetails
                "\"sportTrajectoryDetails\" TEXT," + // 20: sportTrajectoryDetails
                "\"sportHeartRateDetails\" TEXT);"); // 21: sportHeartRateDetails
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error; with true
        // that case does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sportTable\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity onto a prepared statement whose placeholders follow createTable's column
     * order; parameter n takes the property with ordinal n minus one, e.g. altitudeDetails
     * (ordinal 13) goes to index 14. This overload serves greenDAO's Database abstraction and the
     * next serves the platform SQLiteStatement, so both must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportDetailData entity) {
        // greenDAO reuses statements across entities, so old bindings are cleared first; a null
        // field is then simply left unbound, which SQLite treats as NULL, instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id as NULL, so SQLite assigns a new row id on insert;
        // updateKeyAfterInsert then copies it into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        // Primitive getters cannot return null, so these NOT NULL columns are bound
        // unconditionally; int fields are widened to long, sportTimes is bound as a full 64-bit
        // long and double fields keep their precision.
        stmt.bindLong(3, entity.getMid());
        stmt.bindDouble(4, entity.getDistance());
        stmt.bindLong(5, entity.getSportTimes());
        stmt.bindLong(6, entity.getSportType());
        stmt.bindLong(7, entity.getDeviceType());
        stmt.bindDouble(8, entity.getSpeed());
        stmt.bindDouble(9, entity.getCalorie());
        stmt.bindLong(10, entity.getPace());
        stmt.bindLong(11, entity.getDuration());
        stmt.bindLong(12, entity.getStepNumber());
        stmt.bindLong(13, entity.getHasDetail());
 
        String altitudeDetails = entity.getAltitudeDetails();
        if (altitudeDetails != null) {
            stmt.bindString(14, altitudeDetails);
        }
 
        String heartDetails = entity.getHeartDetails();
        if (heartDetails != null) {
            stmt.bindString(15, heartDetails);
        }
 
        String stepFrequencyDetails = entity.getStepFrequencyDetails();
        if (stepFrequencyDetails != null) {
            stmt.bindString(16, stepFrequencyDetails);
        }
 
        String strideDetails = entity.getStrideDetails();
        if (strideDetails != null) {
            stmt.bindString(17, strideDetails);
        }
 
        String paceDetails = entity.getPaceDetails();
        if (paceDetails != null) {
            stmt.bindString(18, paceDetails);
        }
 
        String calorieDetails = entity.getCalorieDetails();
        if (calorieDetails != null) {
            stmt.bindString(19, calorieDetails);
        }
 
        String speedDetails = entity.getSpeedDetails();
        if (speedDetails != null) {
            stmt.bindString(20, speedDetails);
        }
 
        String sportTrajectoryDetails = entity.getSportTrajectoryDetails();
        if (sportTrajectoryDetails != null) {
            stmt.bindString(21, sportTrajectoryDetails);
        }
 
        String sportHeartRateDetails = entity.getSportHeartRateDetails();
        if (sportHeartRateDetails != null) {
            stmt.bindString(22, sportHeartRateDetails);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload above, index for index, for Android's
     * SQLiteStatement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportDetailData entity) {
        // Clearing matters here too: skipping it would let a null detail string inherit the value
        // bound for the previous row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        stmt.bindLong(3, entity.getMid());
        stmt.bindDouble(4, entity.getDistance());
        stmt.bindLong(5, entity.getSportTimes());
        stmt.bindLong(6, entity.getSportType());
        stmt.bindLong(7, entity.getDeviceType());
        stmt.bindDouble(8, entity.getSpeed());
        stmt.bindDouble(9, entity.getCalorie());
        stmt.bindLong(10, entity.getPace());
        stmt.bindLong(11, entity.getDuration());
        stmt.bindLong(12, entity.getStepNumber());
        stmt.bindLong(13, entity.getHasDetail());
 
        String altitudeDetails = entity.getAltitudeDetails();
        if (altitudeDetails != null) {
            stmt.bindString(14, altitudeDetails);
        }
 
        String heartDetails = entity.getHeartDetails();
        if (heartDetails != null) {
            stmt.bindString(15, heartDetails);
        }
 
        String stepFrequencyDetails = entity.getStepFrequencyDetails();
        if (stepFrequencyDetails != null) {
            stmt.bindString(16, stepFrequencyDetails);
        }
 
        String strideDetails = entity.getStrideDetails();
        if (strideDetails != null) {
            stmt.bindString(17, strideDetails);
        }
 
        String paceDetails = entity.getPaceDetails();
        if (paceDetails != null) {
            stmt.bindString(18, paceDetails);
        }
 
        String calorieDetails = entity.getCalorieDetails();
        if (calorieDetails != null) {
            stmt.bindString(19, calorieDetails);
        }
 
        String speedDetails = entity.getSpeedDetails();
        if (speedDetails != null) {
            stmt.bindString(20, speedDetails);
        }
 
        String sportTrajectoryDetails = entity.getSportTrajectoryDetails();
        if (sportTrajectoryDetails != null) {
            stmt.bindString(21, sportTrajectoryDetails);
        }
 
        String sportHeartRateDetails = entity.getSportHeartRateDetails();
        if (sportHeartRateDetails != null) {
            stmt.bindString(22, sportHeartRateDetails);
        }
    }

    /**
     * Returns the _id found at the given cursor offset, or null if that column is NULL, without
     * building an entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one cursor row; offset is the index of the row's _id column, so for
     * a cursor whose sportTable columns start at 5, mac is read from column 6 and
     * sportHeartRateDetails from column 26.
     */
    @Override
    public SportDetailData readEntity(Cursor cursor, int offset) {
        // Arguments must follow the SportDetailData constructor's parameter order; many neighbours
        // share a type (nine detail Strings in a row, several ints and doubles), so a mismatch
        // would compile yet put values in the wrong fields.
        SportDetailData entity = new SportDetailData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.getInt(offset + 2), // mid
            cursor.getDouble(offset + 3), // distance
            cursor.getLong(offset + 4), // sportTimes
            cursor.getInt(offset + 5), // sportType
            cursor.getInt(offset + 6), // deviceType
            cursor.getDouble(offset + 7), // speed
            cursor.getDouble(offset + 8), // calorie
            cursor.getInt(offset + 9), // pace
            cursor.getInt(offset + 10), // duration
            cursor.getInt(offset + 11), // stepNumber
            cursor.getInt(offset + 12), // hasDetail
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // altitudeDetails
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // heartDetails
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // stepFrequencyDetails
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // strideDetails
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // paceDetails
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // calorieDetails
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // speedDetails
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // sportTrajectoryDetails
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // sportHeartRateDetails
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place from the row at offset, overwriting every field
     * including the id; it must read the same columns in the same way as the constructor-based
     * readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, SportDetailData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMid(cursor.getInt(offset + 2));
        entity.setDistance(cursor.getDouble(offset + 3));
        entity.setSportTimes(cursor.getLong(offset + 4));
        entity.setSportType(cursor.getInt(offset + 5));
        entity.setDeviceType(cursor.getInt(offset + 6));
        entity.setSpeed(cursor.getDouble(offset + 7));
        entity.setCalorie(cursor.getDouble(offset + 8));
        entity.setPace(cursor.getInt(offset + 9));
        entity.setDuration(cursor.getInt(offset + 10));
        entity.setStepNumber(cursor.getInt(offset + 11));
        entity.setHasDetail(cursor.getInt(offset + 12));
        entity.setAltitudeDetails(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHeartDetails(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStepFrequencyDetails(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStrideDetails(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPaceDetails(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCalorieDetails(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSpeedDetails(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSportTrajectoryDetails(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSportHeartRateDetails(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /**
     * Receives the row id SQLite produced for an insert; storing it on the entity lets later
     * update or delete calls find the row by key, and the same value is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(SportDetailData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields null here, while hasKey below dereferences the entity and throws
     * NullPointerException on null.
     */
    @Override
    public Long getKey(SportDetailData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportDetailData entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao the entity may be changed after creation, which
     * updateKeyAfterInsert and the in-place readEntity both rely on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
