/*
 * Data-access object for greenDAO that maps AlarmClockData to the alarmClockTable table.
 * Properties gives each column's ordinal and name, createTable and dropTable manage the schema,
 * bindValues copies entity fields into insert and update statements, and the readEntity methods
 * rebuild entities from cursor rows. The column order must stay identical across Properties,
 * createTable, bindValues and readEntity, because binding uses 1-based positions and reading uses
 * offset plus the 0-based ordinal. The key is _id: it is null before insert, and
 * updateKeyAfterInsert writes the new row id back afterwards.
 */
package com.belvinor.www.LookfitPlatform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvinor.www.LookfitPlatform.bean.dao.AlarmClockData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "alarmClockTable".
*/
public class AlarmClockDataDao extends AbstractDao<AlarmClockData, Long> {

    /**
     * createTable and dropTable repeat the same literal, so renaming the table means changing all
     * three places.
     */
    public static final String TABLENAME = "alarmClockTable";

    /**
     * Properties of entity AlarmClockData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is also the cursor position that readKey reads. The true flag marks this
         * property as the primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "mac");
        /**
         * mid is a primitive int and has no null state. Its column is NOT NULL, and it is always
         * bound and read without null checks.
         */
        public final static Property Mid = new Property(2, int.class, "mid", false, "mid");
        public final static Property Upload = new Property(3, String.class, "upload", false, "upload");
        public final static Property Time = new Property(4, String.class, "time", false, "time");
        public final static Property Type = new Property(5, String.class, "type", false, "type");
        public final static Property Cycle = new Property(6, String.class, "cycle", false, "cycle");
        /**
         * The Java property name keeps the underscore so that it matches the alarm_time column and
         * the entity's getAlarm_time and setAlarm_time accessors.
         */
        public final static Property Alarm_time = new Property(7, String.class, "alarm_time", false, "alarm_time");
        public final static Property Remind = new Property(8, String.class, "remind", false, "remind");
    }

    /**
     * Unlike BloodDataDao, this class keeps no session field and does not override attachEntity,
     * so its entities receive no session reference.
     */
    public AlarmClockDataDao(DaoConfig config, LookfitDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, running the statement against an existing table is a no-op
        // instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row. Every column other than
        // _id and mid accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"alarmClockTable\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mac\" TEXT," + // 1: mac
                "\"mid\" INTEGER NOT NULL ," + // 2: mid
                "\"upload\" TEXT," + // 3: upload
                "\"time\" TEXT," + // 4: time
                "\"type\" TEXT," + // 5: type
                "\"cycle\" TEXT," + // 6: cycle
                "\"alarm_time\" TEXT," + // 7: alarm_time
                "\"remind\" TEXT);"); // 8: remind
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"alarmClockTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmClockData entity) {
        // Bindings are cleared first because the statement is reused. A null field then stays
        // unbound, which SQLite treats as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves position 1 unbound, so on insert SQLite assigns the next row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        // Bound unconditionally because the primitive mid always has a value, and the column
        // rejects NULL.
        stmt.bindLong(3, entity.getMid());

        String upload = entity.getUpload();
        if (upload != null) {
            stmt.bindString(4, upload);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String cycle = entity.getCycle();
        if (cycle != null) {
            stmt.bindString(7, cycle);
        }

        String alarm_time = entity.getAlarm_time();
        if (alarm_time != null) {
            stmt.bindString(8, alarm_time);
        }

        String remind = entity.getRemind();
        if (remind != null) {
            stmt.bindString(9, remind);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement. The
     * two overloads must be edited together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmClockData entity) {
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

        String upload = entity.getUpload();
        if (upload != null) {
            stmt.bindString(4, upload);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String cycle = entity.getCycle();
        if (cycle != null) {
            stmt.bindString(7, cycle);
        }

        String alarm_time = entity.getAlarm_time();
        if (alarm_time != null) {
            stmt.bindString(8, alarm_time);
        }

        String remind = entity.getRemind();
        if (remind != null) {
            stmt.bindString(9, remind);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key is at offset
        // plus ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AlarmClockData readEntity(Cursor cursor, int offset) {
        // The arguments are passed to the all-arguments constructor in column order. A new column
        // needs a matching constructor parameter in the same position.
        AlarmClockData entity = new AlarmClockData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.getInt(offset + 2), // mid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // upload
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cycle
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // alarm_time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // remind
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlarmClockData entity, int offset) {
        // Overwrites every field of the given entity in place instead of creating a new one.
        // Nullable columns become null when the cursor holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMid(cursor.getInt(offset + 2));
        entity.setUpload(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCycle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAlarm_time(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemind(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(AlarmClockData entity, long rowId) {
        // Example: an entity inserted with a null id that SQLite stores as row 42 gets id 42. A
        // later update or delete can then find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlarmClockData entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmClockData entity) {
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
