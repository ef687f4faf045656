/*
 * Persists OxygenData summary rows in oxygenTable through greenDAO's AbstractDao. bindValues
 * writes the nine fields into a prepared statement, and readEntity rebuilds an entity from a
 * cursor row. Each Properties ordinal n maps to statement index n+1 and cursor column offset+n, so
 * createTable, both bind overloads and both read methods must keep the same order. The DAO stores
 * the LookfitDaoSession it was created with and gives it to every entity it attaches. That is how
 * an OxygenData reaches the oxygenDetailDataList relation, which OxygenDetailDataDao serves by
 * matching oxygenDetailTimestamp.
 */
package com.belvinor.www.LookfitPlatform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvinor.www.LookfitPlatform.bean.dao.OxygenData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "oxygenTable".
*/
public class OxygenDataDao extends AbstractDao<OxygenData, Long> {

    /**
     * greenDAO uses this as the table name, and it must match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "oxygenTable";

    /**
     * Properties of entity OxygenData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, int.class, "mid", false, "mid");
        public final static Property OxygenDetailTimestamp = new Property(2, long.class, "oxygenDetailTimestamp", false, "oxygenDetailTimestamp");
        public final static Property MacAddress = new Property(3, String.class, "macAddress", false, "macAddress");
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "timestamp");
        public final static Property MaxOxygen = new Property(5, int.class, "maxOxygen", false, "maxOxygen");
        public final static Property MinOxygen = new Property(6, int.class, "minOxygen", false, "minOxygen");
        public final static Property Oxygen = new Property(7, int.class, "oxygen", false, "oxygen");
        public final static Property AvgOxygen = new Property(8, int.class, "avgOxygen", false, "avgOxygen");
    }

    /**
     * Held here because attachEntity hands it to each entity; the base constructor also receives
     * it.
     */
    private LookfitDaoSession daoSession;

    public OxygenDataDao(DaoConfig config, LookfitDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // macAddress is the only nullable data column; every other column is NOT NULL and bound
        // from a primitive.
        db.execSQL("CREATE TABLE " + constraint + "\"oxygenTable\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mid\" INTEGER NOT NULL ," + // 1: mid
                "\"oxygenDetailTimestamp\" INTEGER NOT NULL ," + // 2: oxygenDetailTimestamp
                "\"macAddress\" TEXT," + // 3: macAddress
                "\"timestamp\" INTEGER NOT NULL ," + // 4: timestamp
                "\"maxOxygen\" INTEGER NOT NULL ," + // 5: maxOxygen
                "\"minOxygen\" INTEGER NOT NULL ," + // 6: minOxygen
                "\"oxygen\" INTEGER NOT NULL ," + // 7: oxygen
                "\"avgOxygen\" INTEGER NOT NULL );"); // 8: avgOxygen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"oxygenTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OxygenData entity) {
        // The statement is reused for many entities, so clearing first makes any skipped index
        // NULL rather than a leftover value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 NULL, so SQLite's AUTOINCREMENT assigns the key, which
        // updateKeyAfterInsert copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());
        // oxygenDetailTimestamp is bound at index 3. Its value is what OxygenDetailDataDao matches
        // when listing this record's detail rows.
        stmt.bindLong(3, entity.getOxygenDetailTimestamp());

        String macAddress = entity.getMacAddress();
        // A null macAddress is left unbound, stored as NULL and read back as null.
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTimestamp());
        // Indexes 6 to 9 hold maxOxygen, minOxygen, oxygen and avgOxygen in that order. This
        // differs from the Properties names' natural grouping, so edits must follow the ordinals,
        // not the names.
        stmt.bindLong(6, entity.getMaxOxygen());
        stmt.bindLong(7, entity.getMinOxygen());
        stmt.bindLong(8, entity.getOxygen());
        stmt.bindLong(9, entity.getAvgOxygen());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OxygenData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());
        stmt.bindLong(3, entity.getOxygenDetailTimestamp());

        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getMaxOxygen());
        stmt.bindLong(7, entity.getMinOxygen());
        stmt.bindLong(8, entity.getOxygen());
        stmt.bindLong(9, entity.getAvgOxygen());
    }

    @Override
    protected final void attachEntity(OxygenData entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset moves every read. With offset 2, the key is read from column 2 and avgOxygen from
        // column 10.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OxygenData readEntity(Cursor cursor, int offset) {
        // Only _id and macAddress are checked for NULL, matching the nullable columns in
        // createTable.
        OxygenData entity = new OxygenData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mid
            cursor.getLong(offset + 2), // oxygenDetailTimestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // macAddress
            cursor.getLong(offset + 4), // timestamp
            cursor.getInt(offset + 5), // maxOxygen
            cursor.getInt(offset + 6), // minOxygen
            cursor.getInt(offset + 7), // oxygen
            cursor.getInt(offset + 8) // avgOxygen
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OxygenData entity, int offset) {
        // Refills an existing instance with the same positions the constructor path uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getInt(offset + 1));
        entity.setOxygenDetailTimestamp(cursor.getLong(offset + 2));
        entity.setMacAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.getLong(offset + 4));
        entity.setMaxOxygen(cursor.getInt(offset + 5));
        entity.setMinOxygen(cursor.getInt(offset + 6));
        entity.setOxygen(cursor.getInt(offset + 7));
        entity.setAvgOxygen(cursor.getInt(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(OxygenData entity, long rowId) {
        // Copies the rowid from the insert into the entity, so later updates and deletes by key
        // find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OxygenData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OxygenData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
