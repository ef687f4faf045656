/*
 * Data-access object for greenDAO that maps BloodData to the bloodTable table. It uses the same
 * column-ordering contract across Properties, createTable, bindValues and readEntity. Unlike
 * AlarmClockDataDao, it keeps the session and passes it to each entity it attaches. Only _id and
 * macAddress are nullable, and the other five columns map to Java primitives.
 */
package com.belvinor.www.LookfitPlatform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvinor.www.LookfitPlatform.bean.dao.BloodData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "bloodTable".
*/
public class BloodDataDao extends AbstractDao<BloodData, Long> {

    /**
     * createTable and dropTable repeat the same literal, so renaming the table means changing all
     * three places.
     */
    public static final String TABLENAME = "bloodTable";

    /**
     * Properties of entity BloodData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, int.class, "mid", false, "mid");
        /**
         * Ordinal 2, stored as a NOT NULL INTEGER from a primitive long; it sits before
         * macAddress, so column order differs from the Java field listing only if the entity's
         * fields are reordered.
         */
        public final static Property BloodDetailTimestamp = new Property(2, long.class, "bloodDetailTimestamp", false, "bloodDetailTimestamp");
        public final static Property MacAddress = new Property(3, String.class, "macAddress", false, "macAddress");
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "timestamp");
        public final static Property AvgSBP = new Property(5, int.class, "avgSBP", false, "avgSBP");
        public final static Property AvgDBP = new Property(6, int.class, "avgDBP", false, "avgDBP");
    }

    /**
     * Kept only so that attachEntity can hand it to each entity.
     */
    private LookfitDaoSession daoSession;

    public BloodDataDao(DaoConfig config, LookfitDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row. Because the five
        // primitive columns are NOT NULL, an insert always writes all five.
        db.execSQL("CREATE TABLE " + constraint + "\"bloodTable\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mid\" INTEGER NOT NULL ," + // 1: mid
                "\"bloodDetailTimestamp\" INTEGER NOT NULL ," + // 2: bloodDetailTimestamp
                "\"macAddress\" TEXT," + // 3: macAddress
                "\"timestamp\" INTEGER NOT NULL ," + // 4: timestamp
                "\"avgSBP\" INTEGER NOT NULL ," + // 5: avgSBP
                "\"avgDBP\" INTEGER NOT NULL );"); // 6: avgDBP
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bloodTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodData entity) {
        // Clearing matters because the statement is reused. A null macAddress then stays NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally at positions 2, 3, 5, 6 and 7. Only
        // macAddress at position 4 is skipped when it is null.
        stmt.bindLong(2, entity.getMid());
        stmt.bindLong(3, entity.getBloodDetailTimestamp());

        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getAvgSBP());
        stmt.bindLong(7, entity.getAvgDBP());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement. The
     * two overloads must be edited together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());
        stmt.bindLong(3, entity.getBloodDetailTimestamp());

        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getAvgSBP());
        stmt.bindLong(7, entity.getAvgDBP());
    }

    @Override
    protected final void attachEntity(BloodData entity) {
        // The base attach runs first, and then the session is set on the entity. Every entity that
        // passes through attachEntity therefore carries this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key is at offset
        // plus ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BloodData readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow column order: id, mid, bloodDetailTimestamp,
        // macAddress, timestamp, avgSBP, avgDBP. Only id and macAddress are checked for NULL.
        BloodData entity = new BloodData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mid
            cursor.getLong(offset + 2), // bloodDetailTimestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // macAddress
            cursor.getLong(offset + 4), // timestamp
            cursor.getInt(offset + 5), // avgSBP
            cursor.getInt(offset + 6) // avgDBP
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BloodData entity, int offset) {
        // Overwrites every field of the given entity in place. The null checks are kept only for
        // the two nullable columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getInt(offset + 1));
        entity.setBloodDetailTimestamp(cursor.getLong(offset + 2));
        entity.setMacAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.getLong(offset + 4));
        entity.setAvgSBP(cursor.getInt(offset + 5));
        entity.setAvgDBP(cursor.getInt(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(BloodData entity, long rowId) {
        // Example: an entity inserted with a null id that SQLite stores as row 7 gets id 7, so
        // later updates target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BloodData entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BloodData entity) {
        // A non-null id is taken to mean the entity already has a row; the entity itself must be
        // non-null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update statements for this entity type.
        return true;
    }

}
