/*
 * Persists OxygenDetailData rows in oxygenDetailTable through greenDAO's AbstractDao, and supplies
 * the lookup that lists the detail rows belonging to one OxygenData record. bindValues and
 * readEntity move the four fields between entity and database by position, with Properties ordinal
 * n at statement index n+1 and cursor column offset+n. _queryOxygenData_OxygenDetailDataList
 * builds a parameterized query once and caches it. Each call takes a per-thread copy, sets the
 * oxygenDetailTimestamp to match and returns the matching rows.
 */
package com.belvinor.www.LookfitPlatform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvinor.www.LookfitPlatform.bean.dao.OxygenDetailData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "oxygenDetailTable".
*/
public class OxygenDetailDataDao extends AbstractDao<OxygenDetailData, Long> {

    /**
     * greenDAO uses this as the table name; it must equal the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "oxygenDetailTable";

    /**
     * Properties of entity OxygenDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OxygenDetailTimestamp = new Property(1, long.class, "oxygenDetailTimestamp", false, "oxygenDetailTimestamp");
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "timestamp");
        public final static Property Oxygen = new Property(3, int.class, "oxygen", false, "oxygen");
    }

    /**
     * Created on first use by _queryOxygenData_OxygenDetailDataList and reused afterwards, so the
     * query is compiled once per DAO.
     */
    private Query<OxygenDetailData> oxygenData_OxygenDetailDataListQuery;

    public OxygenDetailDataDao(DaoConfig config, LookfitDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every data column is NOT NULL, so only the key can be left unbound and only the key is
        // checked for NULL on read.
        db.execSQL("CREATE TABLE " + constraint + "\"oxygenDetailTable\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"oxygenDetailTimestamp\" INTEGER NOT NULL ," + // 1: oxygenDetailTimestamp
                "\"timestamp\" INTEGER NOT NULL ," + // 2: timestamp
                "\"oxygen\" INTEGER NOT NULL );"); // 3: oxygen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"oxygenDetailTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OxygenDetailData entity) {
        // Clears the previous entity's values from the reused statement, so an unbound id really
        // is NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id, index 1 stays NULL and SQLite's AUTOINCREMENT chooses the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOxygenDetailTimestamp());
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getOxygen());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OxygenDetailData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOxygenDetailTimestamp());
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getOxygen());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's span. With offset 5, it is read from column
        // 5 and oxygen from column 8.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OxygenDetailData readEntity(Cursor cursor, int offset) {
        OxygenDetailData entity = new OxygenDetailData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // oxygenDetailTimestamp
            cursor.getLong(offset + 2), // timestamp
            cursor.getInt(offset + 3) // oxygen
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OxygenDetailData entity, int offset) {
        // Refills an existing instance in place, reading the same positions as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOxygenDetailTimestamp(cursor.getLong(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setOxygen(cursor.getInt(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(OxygenDetailData entity, long rowId) {
        // Stores the rowid assigned on insert, so hasKey returns true and later updates target
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OxygenDetailData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OxygenDetailData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "oxygenDetailDataList" to-many relationship of OxygenData. */
    public List<OxygenDetailData> _queryOxygenData_OxygenDetailDataList(long oxygenDetailTimestamp) {
        // Only the lazy build is guarded. Without the lock, two simultaneous first calls could
        // each create and store a query.
        synchronized (this) {
            if (oxygenData_OxygenDetailDataListQuery == null) {
                QueryBuilder<OxygenDetailData> queryBuilder = queryBuilder();
                // eq(null) leaves parameter 0 as a placeholder that setParameter fills before
                // every run.
                queryBuilder.where(Properties.OxygenDetailTimestamp.eq(null));
                oxygenData_OxygenDetailDataListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own instance, so setting the parameter here does
        // not change another thread's pending query.
        Query<OxygenDetailData> query = oxygenData_OxygenDetailDataListQuery.forCurrentThread();
        query.setParameter(0, oxygenDetailTimestamp);
        // Passing 900 returns every row whose oxygenDetailTimestamp is 900, or an empty list if
        // there are none.
        return query.list();
    }

}
