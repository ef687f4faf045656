/*
 * Persists StepDetailData rows in stepDetailTable through greenDAO's AbstractDao and provides a
 * lookup of all rows that share one stepDetailTimestamp value. bindValues and readEntity move the
 * seven fields between the entity, the prepared statement and the cursor in one fixed order, and
 * the two double fields are stored in REAL columns. The lookup caches a single query object built
 * on first use and gives each thread its own copy before binding the timestamp.
 */
package com.belvinor.www.LookfitPlatform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvinor.www.LookfitPlatform.bean.dao.StepDetailData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "stepDetailTable".
*/
public class StepDetailDataDao extends AbstractDao<StepDetailData, Long> {

    public static final String TABLENAME = "stepDetailTable";

    /**
     * Properties of entity StepDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The lookup in _queryStepData_StepDetails returns every row whose stepDetailTimestamp
         * equals its argument.
         */
        public final static Property StepDetailTimestamp = new Property(1, long.class, "stepDetailTimestamp", false, "stepDetailTimestamp");
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "timestamp");
        /**
         * hour and realStep are ints stored in INTEGER columns; realCalorie and realDistance are
         * doubles stored as REAL and bound with bindDouble.
         */
        public final static Property Hour = new Property(3, int.class, "hour", false, "hour");
        public final static Property RealStep = new Property(4, int.class, "realStep", false, "realStep");
        public final static Property RealCalorie = new Property(5, double.class, "realCalorie", false, "realCalorie");
        public final static Property RealDistance = new Property(6, double.class, "realDistance", false, "realDistance");
    }

    /**
     * The cached lookup query, null until the first call of _queryStepData_StepDetails; its null
     * check runs while synchronized on this DAO.
     */
    private Query<StepDetailData> stepData_StepDetailsQuery;

    public StepDetailDataDao(DaoConfig config, LookfitDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is NOT NULL, matching the primitive fields, so this DAO never
        // writes NULL into a non-key column.
        db.execSQL("CREATE TABLE " + constraint + "\"stepDetailTable\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"stepDetailTimestamp\" INTEGER NOT NULL ," + // 1: stepDetailTimestamp
                "\"timestamp\" INTEGER NOT NULL ," + // 2: timestamp
                "\"hour\" INTEGER NOT NULL ," + // 3: hour
                "\"realStep\" INTEGER NOT NULL ," + // 4: realStep
                "\"realCalorie\" REAL NOT NULL ," + // 5: realCalorie
                "\"realDistance\" REAL NOT NULL );"); // 6: realDistance
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"stepDetailTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepDetailData entity) {
        // Required before binding because the statement is reused; with a null id, parameter 1
        // stays NULL and SQLite picks the next key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStepDetailTimestamp());
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getHour());
        stmt.bindLong(5, entity.getRealStep());
        // bindDouble keeps fractional values, so 12.5 is stored as 12.5.
        stmt.bindDouble(6, entity.getRealCalorie());
        stmt.bindDouble(7, entity.getRealDistance());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepDetailData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStepDetailTimestamp());
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getHour());
        stmt.bindLong(5, entity.getRealStep());
        stmt.bindDouble(6, entity.getRealCalorie());
        stmt.bindDouble(7, entity.getRealDistance());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StepDetailData readEntity(Cursor cursor, int offset) {
        // Positions offset+5 and offset+6 are read with getDouble to match the REAL columns, so
        // the fraction is kept.
        StepDetailData entity = new StepDetailData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // stepDetailTimestamp
            cursor.getLong(offset + 2), // timestamp
            cursor.getInt(offset + 3), // hour
            cursor.getInt(offset + 4), // realStep
            cursor.getDouble(offset + 5), // realCalorie
            cursor.getDouble(offset + 6) // realDistance
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StepDetailData entity, int offset) {
        // Updates the given entity in place and overwrites every field, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStepDetailTimestamp(cursor.getLong(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setHour(cursor.getInt(offset + 3));
        entity.setRealStep(cursor.getInt(offset + 4));
        entity.setRealCalorie(cursor.getDouble(offset + 5));
        entity.setRealDistance(cursor.getDouble(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(StepDetailData entity, long rowId) {
        // rowId comes from the insert; setting it makes getKey and hasKey see the entity as
        // stored.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StepDetailData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StepDetailData entity) {
        // Expects a non-null entity; there is no null check here, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "stepDetails" to-many relationship of StepData. */
    public List<StepDetailData> _queryStepData_StepDetails(long stepDetailTimestamp) {
        synchronized (this) {
            // Building under the lock means two threads calling at once still build the query only
            // once.
            if (stepData_StepDetailsQuery == null) {
                QueryBuilder<StepDetailData> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.StepDetailTimestamp.eq(null));
                stepData_StepDetailsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own query instance, so setParameter here cannot overwrite a
        // parameter that another thread just set.
        Query<StepDetailData> query = stepData_StepDetailsQuery.forCurrentThread();
        // Parameter 0 is the placeholder from eq(null); for 5000 the query returns the rows with
        // stepDetailTimestamp 5000, or an empty list.
        query.setParameter(0, stepDetailTimestamp);
        return query.list();
    }

}
