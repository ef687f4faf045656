/*
 * Maps BloodDetailData objects to rows of bloodDetailTable through greenDAO's AbstractDao. The
 * base class calls bindValues to write an entity into a prepared insert or update statement, and
 * readKey or readEntity to rebuild one from a cursor row. Each Properties ordinal n is bound at
 * statement index n+1 and read at cursor column offset+n. Because of this, createTable,
 * Properties, both bindValues overloads and both readEntity methods must change together. A lazily
 * built, cached query returns every row whose bloodDetailTimestamp equals a given value, and it
 * serves the bloodDetails to-many list of BloodData.
 */
package com.belvinor.www.LookfitPlatform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvinor.www.LookfitPlatform.bean.dao.BloodDetailData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "bloodDetailTable".
*/
public class BloodDetailDataDao extends AbstractDao<BloodDetailData, Long> {

    /**
     * greenDAO uses this as the table name, and it must match the quoted name written in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "bloodDetailTable";

    /**
     * Properties of entity BloodDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BloodDetailTimestamp = new Property(1, long.class, "bloodDetailTimestamp", false, "bloodDetailTimestamp");
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "timestamp");
        public final static Property SBP = new Property(3, int.class, "SBP", false, "SBP");
        public final static Property DBP = new Property(4, int.class, "DBP", false, "DBP");
    }

    /**
     * _queryBloodData_BloodDetails builds this once on first call and reuses it for every later
     * call.
     */
    private Query<BloodDetailData> bloodData_BloodDetailsQuery;

    public BloodDetailDataDao(DaoConfig config, LookfitDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"bloodDetailTable\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"bloodDetailTimestamp\" INTEGER NOT NULL ," + // 1: bloodDetailTimestamp
                "\"timestamp\" INTEGER NOT NULL ," + // 2: timestamp
                "\"SBP\" INTEGER NOT NULL ," + // 3: SBP
                "\"DBP\" INTEGER NOT NULL );"); // 4: DBP
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bloodDetailTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodDetailData entity) {
        // The statement is reused across entities, so old values are cleared first. Without this,
        // an entity with a null id would keep the previous entity's id at index 1 instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 as NULL, so SQLite's AUTOINCREMENT assigns the key. For
        // example, id null, SBP 120, DBP 80 binds NULL, the two timestamps, 120 at index 4 and 80
        // at index 5.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBloodDetailTimestamp());
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getSBP());
        stmt.bindLong(5, entity.getDBP());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodDetailData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBloodDetailTimestamp());
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getSBP());
        stmt.bindLong(5, entity.getDBP());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. With offset 3, the key comes
        // from column 3 and DBP from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BloodDetailData readEntity(Cursor cursor, int offset) {
        // Only _id is checked for NULL, because every other column is declared NOT NULL and read
        // straight into a primitive.
        BloodDetailData entity = new BloodDetailData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // bloodDetailTimestamp
            cursor.getLong(offset + 2), // timestamp
            cursor.getInt(offset + 3), // SBP
            cursor.getInt(offset + 4) // DBP
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BloodDetailData entity, int offset) {
        // Refills an existing instance in place rather than creating a new one, using the same
        // column positions as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBloodDetailTimestamp(cursor.getLong(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setSBP(cursor.getInt(offset + 3));
        entity.setDBP(cursor.getInt(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(BloodDetailData entity, long rowId) {
        // Copies the rowid SQLite assigned on insert into the entity, so later updates and deletes
        // by key find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BloodDetailData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BloodDetailData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "bloodDetails" to-many relationship of BloodData. */
    public List<BloodDetailData> _queryBloodData_BloodDetails(long bloodDetailTimestamp) {
        // Only the lazy build is synchronized. Two threads arriving together on the first call
        // would otherwise each build and store a query.
        synchronized (this) {
            if (bloodData_BloodDetailsQuery == null) {
                QueryBuilder<BloodDetailData> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder as parameter 0, which setParameter fills on every
                // call.
                queryBuilder.where(Properties.BloodDetailTimestamp.eq(null));
                bloodData_BloodDetailsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns the query instance for the calling thread, so setting its
        // parameter does not disturb other threads using the same cached query.
        Query<BloodDetailData> query = bloodData_BloodDetailsQuery.forCurrentThread();
        query.setParameter(0, bloodDetailTimestamp);
        // Passing 1500 returns every row whose bloodDetailTimestamp is 1500, or an empty list when
        // none match.
        return query.list();
    }

}
