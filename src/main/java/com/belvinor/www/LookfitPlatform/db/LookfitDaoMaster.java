/*
 * Builds the entry point for the greenDAO database. It registers eighteen DAO classes, can create
 * or drop all their tables, and hands out sessions that each build their own DAO instances over
 * one shared Database. The nested helpers open the SQLite file at SCHEMA_VERSION: a new file
 * triggers onCreate, and a file stored with an older version triggers onUpgrade. Typical use is to
 * open a helper, wrap its writable database in a master, then call newSession.
 */
package com.belvinor.www.LookfitPlatform.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 12): knows all DAOs.
*/
public class LookfitDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and AbstractDaoMaster; raising it makes every existing
     * install run onUpgrade, which with DevOpenHelper wipes all tables.
     */
    public static final int SCHEMA_VERSION = 12;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call issues one CREATE TABLE; with ifNotExists false, a table that already exists
        // makes execSQL throw.
        AlarmClockDataDao.createTable(db, ifNotExists);
        BloodDataDao.createTable(db, ifNotExists);
        BloodDetailDataDao.createTable(db, ifNotExists);
        GpsDataDao.createTable(db, ifNotExists);
        HeartDataDao.createTable(db, ifNotExists);
        HeartDetailDataDao.createTable(db, ifNotExists);
        OxygenDataDao.createTable(db, ifNotExists);
        OxygenDetailDataDao.createTable(db, ifNotExists);
        RTHeartDataDao.createTable(db, ifNotExists);
        SleepDataDao.createTable(db, ifNotExists);
        SleepDetailDataDao.createTable(db, ifNotExists);
        SportDetailDataDao.createTable(db, ifNotExists);
        StepDataDao.createTable(db, ifNotExists);
        StepDetailDataDao.createTable(db, ifNotExists);
        TiwenDataDao.createTable(db, ifNotExists);
        TiwenDetailDataDao.createTable(db, ifNotExists);
        UpgradeDevHistoryDataDao.createTable(db, ifNotExists);
        UserInfoDataDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not present throws, so callers on
        // partially built files pass true.
        AlarmClockDataDao.dropTable(db, ifExists);
        BloodDataDao.dropTable(db, ifExists);
        BloodDetailDataDao.dropTable(db, ifExists);
        GpsDataDao.dropTable(db, ifExists);
        HeartDataDao.dropTable(db, ifExists);
        HeartDetailDataDao.dropTable(db, ifExists);
        OxygenDataDao.dropTable(db, ifExists);
        OxygenDetailDataDao.dropTable(db, ifExists);
        RTHeartDataDao.dropTable(db, ifExists);
        SleepDataDao.dropTable(db, ifExists);
        SleepDetailDataDao.dropTable(db, ifExists);
        SportDetailDataDao.dropTable(db, ifExists);
        StepDataDao.dropTable(db, ifExists);
        StepDetailDataDao.dropTable(db, ifExists);
        TiwenDataDao.dropTable(db, ifExists);
        TiwenDetailDataDao.dropTable(db, ifExists);
        UpgradeDevHistoryDataDao.dropTable(db, ifExists);
        UserInfoDataDao.dropTable(db, ifExists);
    }
    
    /**
     * Drops all tables on upgrade and creates them again.
     * <pre>
     *       DatabaseOpenHelper helper = new LookfitDaoMaster.DevOpenHelper(this, "your-db-name");
     *       LookfitDaoSession session = new LookfitDaoMaster(helper.getWritableDb()).newSession();
     * </pre>
     */
    public static class DevOpenHelper extends CreateOpenHelper {

		public DevOpenHelper(Context context, String name) {
			super(context, name);
		}

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Discards every stored row in all eighteen tables whatever oldVersion and newVersion
            // are, then rebuilds an empty schema. A table created by createAllTables but not
            // dropped here would make onCreate's plain CREATE TABLE fail.
            dropAllTables(db, true);
            onCreate(db);
        }

    }

    /** Creates all tables when the database is created. */
    public static abstract class CreateOpenHelper extends DatabaseOpenHelper {
    	
    	
        public CreateOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);

        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only on a fresh file, or from
            // DevOpenHelper right after every table was dropped.
            createAllTables(db, false);
        }
    }

    /** Wraps an already opened SQLite database. */
    public LookfitDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public LookfitDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // registerDaoClass builds a DaoConfig per DAO and stores it in daoConfigMap keyed by DAO
        // class. LookfitDaoSession looks each one up by that key, so a DAO it uses but that is not
        // registered here fails there with a null config.
        registerDaoClass(AlarmClockDataDao.class);
        registerDaoClass(BloodDataDao.class);
        registerDaoClass(BloodDetailDataDao.class);
        registerDaoClass(GpsDataDao.class);
        registerDaoClass(HeartDataDao.class);
        registerDaoClass(HeartDetailDataDao.class);
        registerDaoClass(OxygenDataDao.class);
        registerDaoClass(OxygenDetailDataDao.class);
        registerDaoClass(RTHeartDataDao.class);
        registerDaoClass(SleepDataDao.class);
        registerDaoClass(SleepDetailDataDao.class);
        registerDaoClass(SportDetailDataDao.class);
        registerDaoClass(StepDataDao.class);
        registerDaoClass(StepDetailDataDao.class);
        registerDaoClass(TiwenDataDao.class);
        registerDaoClass(TiwenDetailDataDao.class);
        registerDaoClass(UpgradeDevHistoryDataDao.class);
        registerDaoClass(UserInfoDataDao.class);
    }
    
    @Override
    public LookfitDaoSession newSession() {
        // Default sessions use a per-session identity scope, so loading the same key twice in one
        // session returns the same cached object.
        return new LookfitDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public LookfitDaoSession newSession(IdentityScopeType type) {
        return new LookfitDaoSession(db, type, daoConfigMap);
    }
    
}
