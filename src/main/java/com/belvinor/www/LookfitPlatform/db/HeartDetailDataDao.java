/*
 * Persists HeartDetailData rows in heartDetailTable through greenDAO's AbstractDao, and answers
 * the lookup that gathers the detail rows of one HeartData record. bindValues and readEntity move
 * the five fields between entity and database by position, with Properties ordinal n at statement
 * index n+1 and cursor column offset+n. _queryHeartData_HeartDetails builds one parameterized
 * query on first use and caches it in a field. On each call it takes a per-thread copy, sets the
 * detailTimestamp to match and lists the rows.
 */
package com.belvinor.www.LookfitPlatform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvinor.www.LookfitPlatform.bean.dao.HeartDetailData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "heartDetailTable".
*/
public class HeartDetailDataDao extends AbstractDao<HeartDetailData, Long> {

    /**
     * greenDAO uses this as the table name; it must equal the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "heartDetailTable";

    /**
     * Properties of entity HeartDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DetailTimestamp = new Property(1, long.class, "detailTimestamp", false, "detailTimestamp");
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "timestamp");
        public final static Property Times = new Property(3, String.class, "times", false, "times");
        public final static Property Heart = new Property(4, int.class, "heart", false, "heart");
    }

    /**
     * Built lazily by _queryHeartData_HeartDetails and reused on every later call, so the query
     * text is compiled only once per DAO.
     */
    private Query<HeartDetailData> heartData_HeartDetailsQuery;

    public HeartDetailDataDao(DaoConfig config, LookfitDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // times is the only nullable data column, so it is the only data field bindValues may skip
        // and readEntity checks for NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"heartDetailTable\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"detailTimestamp\" INTEGER NOT NULL ," + // 1: detailTimestamp
                "\"timestamp\" INTEGER NOT NULL ," + // 2: timestamp
                "\"times\" TEXT," + // 3: times
                "\"heart\" INTEGER NOT NULL );"); // 4: heart
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"heartDetailTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartDetailData entity) {
        // Clears values from the previous use of this statement, so a skipped id or times is
        // stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id, index 1 stays NULL and SQLite's AUTOINCREMENT chooses the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDetailTimestamp());
        stmt.bindLong(3, entity.getTimestamp());

        String times = entity.getTimes();
        // A null times leaves index 4 NULL, and readEntity turns it back into null.
        if (times != null) {
            stmt.bindString(4, times);
        }
        stmt.bindLong(5, entity.getHeart());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartDetailData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDetailTimestamp());
        stmt.bindLong(3, entity.getTimestamp());

        String times = entity.getTimes();
        if (times != null) {
            stmt.bindString(4, times);
        }
        stmt.bindLong(5, entity.getHeart());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first column of this entity's span. With offset 4, it is read from
        // column 4 and heart from column 8.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HeartDetailData readEntity(Cursor cursor, int offset) {
        // Values are read in createTable order. Only _id and times are checked for NULL, matching
        // the nullable columns.
        HeartDetailData entity = new HeartDetailData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // detailTimestamp
            cursor.getLong(offset + 2), // timestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // times
            cursor.getInt(offset + 4) // heart
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HeartDetailData entity, int offset) {
        // Refills an existing instance with the same positions the constructor path uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDetailTimestamp(cursor.getLong(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setTimes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeart(cursor.getInt(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(HeartDetailData entity, long rowId) {
        // Stores the rowid assigned on insert, which makes hasKey return true from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HeartDetailData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HeartDetailData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "heartDetails" to-many relationship of HeartData. */
    public List<HeartDetailData> _queryHeartData_HeartDetails(long detailTimestamp) {
        // Only the lazy creation is synchronized. Without it, two first calls at the same time
        // could each build and store a query.
        synchronized (this) {
            if (heartData_HeartDetailsQuery == null) {
                QueryBuilder<HeartDetailData> queryBuilder = queryBuilder();
                // eq(null) only creates a placeholder as parameter 0, which setParameter
                // overwrites before every run.
                queryBuilder.where(Properties.DetailTimestamp.eq(null));
                heartData_HeartDetailsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns the calling thread's instance, so the parameter set here does
        // not affect other threads using the cached query.
        Query<HeartDetailData> query = heartData_HeartDetailsQuery.forCurrentThread();
        query.setParameter(0, detailTimestamp);
        // Passing 1200 returns every detail row whose detailTimestamp is 1200, or an empty list
        // when none match.
        return query.list();
    }

}
