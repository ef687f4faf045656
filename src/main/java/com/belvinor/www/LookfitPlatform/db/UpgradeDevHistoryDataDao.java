/*
 * Maps UpgradeDevHistoryData objects to the upgradeDevHistoryTable table for greenDAO, where each
 * row holds nothing but its auto-increment _id. bindValues, readKey and readEntity all work on
 * that single column, at bind slot 1 and cursor offset +0. Inserting an entity with a null id lets
 * SQLite choose the id, and updateKeyAfterInsert then stores it back into the entity.
 */
package com.belvinor.www.LookfitPlatform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvinor.www.LookfitPlatform.bean.dao.UpgradeDevHistoryData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "upgradeDevHistoryTable".
*/
public class UpgradeDevHistoryDataDao extends AbstractDao<UpgradeDevHistoryData, Long> {

    public static final String TABLENAME = "upgradeDevHistoryTable";

    /**
     * Properties of entity UpgradeDevHistoryData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property. Position 0 and the column _id match the bind slot 1 and cursor offset
         * +0 used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public UpgradeDevHistoryDataDao(DaoConfig config, LookfitDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite does not hand out the ids of deleted rows again.
        db.execSQL("CREATE TABLE " + constraint + "\"upgradeDevHistoryTable\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"upgradeDevHistoryTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UpgradeDevHistoryData entity) {
        // The statement is reused across entities, so it is cleared first: with a null id, slot 1
        // would otherwise keep the previous entity's id.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 unbound, which is NULL, so SQLite assigns the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UpgradeDevHistoryData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id is returned as null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UpgradeDevHistoryData readEntity(Cursor cursor, int offset) {
        UpgradeDevHistoryData entity = new UpgradeDevHistoryData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UpgradeDevHistoryData entity, int offset) {
        // Overwrites the id of an existing object in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected final Long updateKeyAfterInsert(UpgradeDevHistoryData entity, long rowId) {
        // rowId equals _id here because _id is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UpgradeDevHistoryData entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UpgradeDevHistoryData entity) {
        // Calls the entity directly, so entity must not be null, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
