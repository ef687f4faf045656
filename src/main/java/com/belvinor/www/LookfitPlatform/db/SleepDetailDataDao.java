/*
 * Persists SleepDetailData rows in sleepDetailTable through greenDAO's AbstractDao and offers one
 * lookup that returns every row whose sleepDetailTimestamp equals a given value. Every column
 * except _id is a NOT NULL number, so bindValues binds every field except a missing id, and
 * readEntity needs a null check only at column 0. The lookup query is built once and cached in a
 * field, then each thread gets its own copy, so callers on different threads can run it at the
 * same time with their own parameter values.
 */
package com.belvinor.www.LookfitPlatform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvinor.www.LookfitPlatform.bean.dao.SleepDetailData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "sleepDetailTable".
*/
public class SleepDetailDataDao extends AbstractDao<SleepDetailData, Long> {

    public static final String TABLENAME = "sleepDetailTable";

    /**
     * Properties of entity SleepDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * sleepDetailTimestamp is the link value: _querySleepData_SleepDetails filters on it, and
         * sleepTable stores a column with the same name.
         */
        public final static Property SleepDetailTimestamp = new Property(1, long.class, "sleepDetailTimestamp", false, "sleepDetailTimestamp");
        public final static Property BeginTime = new Property(2, long.class, "beginTime", false, "beginTime");
        public final static Property SleepBeginMode = new Property(3, int.class, "sleepBeginMode", false, "sleepBeginMode");
        public final static Property EndTime = new Property(4, long.class, "endTime", false, "endTime");
        public final static Property SleepDuration = new Property(5, long.class, "sleepDuration", false, "sleepDuration");
    }

    /**
     * Built lazily on the first lookup and reused after that; the null check and build are guarded
     * by synchronizing on this DAO.
     */
    private Query<SleepDetailData> sleepData_SleepDetailsQuery;

    public SleepDetailDataDao(DaoConfig config, LookfitDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // sleepBeginMode is the only int column; the other non-key columns are read and written as
        // long.
        db.execSQL("CREATE TABLE " + constraint + "\"sleepDetailTable\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"sleepDetailTimestamp\" INTEGER NOT NULL ," + // 1: sleepDetailTimestamp
                "\"beginTime\" INTEGER NOT NULL ," + // 2: beginTime
                "\"sleepBeginMode\" INTEGER NOT NULL ," + // 3: sleepBeginMode
                "\"endTime\" INTEGER NOT NULL ," + // 4: endTime
                "\"sleepDuration\" INTEGER NOT NULL );"); // 5: sleepDuration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sleepDetailTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepDetailData entity) {
        // Clears stale values from the reused statement so that a null id is bound as NULL and the
        // key is assigned on insert.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each field goes to its property ordinal plus one, e.g. sleepDuration, ordinal 5, goes to
        // index 6.
        stmt.bindLong(2, entity.getSleepDetailTimestamp());
        stmt.bindLong(3, entity.getBeginTime());
        stmt.bindLong(4, entity.getSleepBeginMode());
        stmt.bindLong(5, entity.getEndTime());
        stmt.bindLong(6, entity.getSleepDuration());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepDetailData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSleepDetailTimestamp());
        stmt.bindLong(3, entity.getBeginTime());
        stmt.bindLong(4, entity.getSleepBeginMode());
        stmt.bindLong(5, entity.getEndTime());
        stmt.bindLong(6, entity.getSleepDuration());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SleepDetailData readEntity(Cursor cursor, int offset) {
        // With offset 0 the fields come from positions 0 to 5; a non-zero offset lets the same
        // columns be read from a wider joined row.
        SleepDetailData entity = new SleepDetailData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // sleepDetailTimestamp
            cursor.getLong(offset + 2), // beginTime
            cursor.getInt(offset + 3), // sleepBeginMode
            cursor.getLong(offset + 4), // endTime
            cursor.getLong(offset + 5) // sleepDuration
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SleepDetailData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSleepDetailTimestamp(cursor.getLong(offset + 1));
        entity.setBeginTime(cursor.getLong(offset + 2));
        entity.setSleepBeginMode(cursor.getInt(offset + 3));
        entity.setEndTime(cursor.getLong(offset + 4));
        entity.setSleepDuration(cursor.getLong(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(SleepDetailData entity, long rowId) {
        // Writes the assigned row id back, so the in-memory entity and the row share the same key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SleepDetailData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepDetailData entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "sleepDetails" to-many relationship of SleepData. */
    public List<SleepDetailData> _querySleepData_SleepDetails(long sleepDetailTimestamp) {
        synchronized (this) {
            // The null inside eq only reserves parameter slot 0; setParameter below replaces it on
            // each call.
            if (sleepData_SleepDetailsQuery == null) {
                QueryBuilder<SleepDetailData> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SleepDetailTimestamp.eq(null));
                sleepData_SleepDetailsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's copy of the query, so setting the parameter does
        // not affect a lookup running on another thread.
        Query<SleepDetailData> query = sleepData_SleepDetailsQuery.forCurrentThread();
        query.setParameter(0, sleepDetailTimestamp);
        // For 1000 this matches rows with sleepDetailTimestamp = 1000 and returns an empty list
        // when there are none.
        return query.list();
    }

}
