/*
 * Maps UserInfoData objects to rows of the t_user_info table for greenDAO: eight nullable TEXT
 * columns, with the openid string as the primary key. Writes go through bindValues, which fills a
 * reused statement by 1-based parameter position. Reads go through readKey and the two readEntity
 * methods, which pull values by 0-based column offset. Properties, the CREATE TABLE text, the bind
 * positions and the read offsets all follow one column order, so any column change must be made in
 * all four places.
 */
package com.belvinor.www.LookfitPlatform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_user_info".
*/
public class UserInfoDataDao extends AbstractDao<UserInfoData, String> {

    public static final String TABLENAME = "t_user_info";

    /**
     * Properties of entity UserInfoData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the ordinal used as the cursor offset in readEntity; the
         * fourth marks the primary key, and the last is the column name quoted in the DDL.
         */
        public final static Property Openid = new Property(0, String.class, "openid", true, "OPENID");
        public final static Property Sex = new Property(1, String.class, "sex", false, "sex");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Image = new Property(3, String.class, "image", false, "image");
        public final static Property Weight = new Property(4, String.class, "weight", false, "weight");
        public final static Property Height = new Property(5, String.class, "height", false, "height");
        public final static Property Birthday = new Property(6, String.class, "birthday", false, "birthday");
        public final static Property Accesstoken = new Property(7, String.class, "accesstoken", false, "accesstoken");
    }


    public UserInfoDataDao(DaoConfig config, LookfitDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the IF NOT EXISTS clause makes the call a no-op on an existing
        // table instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_user_info\" (" + //
                "\"OPENID\" TEXT PRIMARY KEY NOT NULL ," + // 0: openid
                "\"sex\" TEXT," + // 1: sex
                "\"name\" TEXT," + // 2: name
                "\"image\" TEXT," + // 3: image
                "\"weight\" TEXT," + // 4: weight
                "\"height\" TEXT," + // 5: height
                "\"birthday\" TEXT," + // 6: birthday
                "\"accesstoken\" TEXT);"); // 7: accesstoken
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_user_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoData entity) {
        // Statements are reused between entities, so clearing first makes a null field bind as SQL
        // NULL instead of keeping the previous entity's value. The bind index is the Property
        // ordinal plus one; for example, sex has ordinal 1 and binds at 2.
        stmt.clearBindings();
 
        // A null openid leaves the key parameter NULL, and since the column is declared NOT NULL,
        // SQLite rejects such an insert.
        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(1, openid);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(2, sex);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(5, weight);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(6, height);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }
 
        String accesstoken = entity.getAccesstoken();
        if (accesstoken != null) {
            stmt.bindString(8, accesstoken);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoData entity) {
        // Same binding as the DatabaseStatement overload, for a raw platform statement; both must
        // change together.
        stmt.clearBindings();
 
        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(1, openid);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(2, sex);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(5, weight);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(6, height);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }
 
        String accesstoken = entity.getAccesstoken();
        if (accesstoken != null) {
            stmt.bindString(8, accesstoken);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(UserInfoData entity, long rowId) {
        // The key is the openid the caller supplied, so the SQLite rowId from the insert is
        // ignored and nothing is written back to the entity.
        return entity.getOpenid();
    }
    
    @Override
    public String getKey(UserInfoData entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getOpenid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfoData entity) {
        // An entity has a key exactly when openid is non-null.
        return entity.getOpenid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh an existing object in place through the second
        // readEntity overload, for example when reloading a cached entity.
        return true;
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, so greenDAO can check its identity cache before
        // building a whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UserInfoData readEntity(Cursor cursor, int offset) {
        // Constructor arguments must stay in column order. A row with openid abc at offset and
        // NULL at offset+1 yields an entity with openid abc and sex null.
        UserInfoData entity = new UserInfoData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // openid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sex
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // weight
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // height
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // birthday
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // accesstoken
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfoData entity, int offset) {
        // Overwrites every field, including ones that are NULL in the row, so no stale value
        // survives a refresh.
        entity.setOpenid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSex(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWeight(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeight(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBirthday(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAccesstoken(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    

}
