/*
 * greenDAO mapping between AppInfo and the APP_INFO table, keyed by the bundle_id string. The
 * static methods create or drop the table and its index. The bindValues overloads write an entity
 * into a statement's four parameters in column order. The readEntity methods rebuild an entity
 * from a cursor row starting at a given column offset. Because the key comes from the entity, an
 * insert never changes it.
 */
package com.renrilin.applock.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppInfoDao extends AbstractDao<AppInfo, String> {

    public static final String TABLENAME = "APP_INFO";

    /**
     * Each Property's first argument is its column ordinal, and that ordinal matches the offset +
     * n reads in readEntity. Bundle_id is the only one flagged as the primary key.
     */
    public static class Properties {
        public final static Property Bundle_id = new Property(0, String.class, "bundle_id", true, "BUNDLE_ID");
        public final static Property App_name = new Property(1, String.class, "app_name", false, "APP_NAME");
        public final static Property Lock_status = new Property(2, int.class, "lock_status", false, "LOCK_STATUS");
        public final static Property Click_time = new Property(3, int.class, "click_time", false, "CLICK_TIME");
    }


    public AppInfoDao(DaoConfig config) {
        super(config, null);
    }
    
    public AppInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    
    /**
     * With ifNotExists true, both the table and the index statements gain "IF NOT EXISTS", so
     * calling this again does not fail. The lock status and click time columns are NOT NULL, which
     * matches their int fields.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_INFO\" (" +
                "\"BUNDLE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: bundle_id
                "\"APP_NAME\" TEXT," + // 1: app_name
                "\"LOCK_STATUS\" INTEGER NOT NULL ," + // 2: lock_status
                "\"CLICK_TIME\" INTEGER NOT NULL );"); // 3: click_time
        
        // This adds a unique index on BUNDLE_ID alongside the primary key itself, so a duplicate
        // package id is rejected on insert.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_APP_INFO_BUNDLE_ID ON \"APP_INFO\"" +
                " (\"BUNDLE_ID\" ASC);");
    }

    
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Parameter indices are 1-based and follow the column order. clearBindings comes first so that
     * a null name or id, which this code skips binding, goes in as SQL NULL rather than as a value
     * left over from the previous entity.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, AppInfo entity) {
        stmt.clearBindings();
 
        String bundle_id = entity.getBundle_id();
        if (bundle_id != null) {
            stmt.bindString(1, bundle_id);
        }
 
        String app_name = entity.getApp_name();
        if (app_name != null) {
            stmt.bindString(2, app_name);
        }
        stmt.bindLong(3, entity.getLock_status());
        stmt.bindLong(4, entity.getClick_time());
    }

    /**
     * Same binding as the SQLiteStatement overload, but through greenDAO's database wrapper.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, AppInfo entity) {
        stmt.clearBindings();
 
        String bundle_id = entity.getBundle_id();
        if (bundle_id != null) {
            stmt.bindString(1, bundle_id);
        }
 
        String app_name = entity.getApp_name();
        if (app_name != null) {
            stmt.bindString(2, app_name);
        }
        stmt.bindLong(3, entity.getLock_status());
        stmt.bindLong(4, entity.getClick_time());
    }

    /**
     * Reads the key from column offset + 0. A NULL column yields a null key rather than an empty
     * string.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /**
     * Builds a new entity from the four columns at offset to offset + 3. The string columns become
     * null when NULL, and the int columns are read directly because the schema forbids NULL there.
     */
    @Override
    public AppInfo readEntity(Cursor cursor, int offset) {
        AppInfo entity = new AppInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bundle_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // app_name
            cursor.getInt(offset + 2), // lock_status
            cursor.getInt(offset + 3) // click_time
        );
        return entity;
    }
     
    /**
     * Fills an existing entity in place, using the same column mapping as the constructor-based
     * read.
     */
    @Override
    public void readEntity(Cursor cursor, AppInfo entity, int offset) {
        entity.setBundle_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setApp_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLock_status(cursor.getInt(offset + 2));
        entity.setClick_time(cursor.getInt(offset + 3));
     }
    
    /**
     * The key is the entity's own string, so the SQLite rowId is ignored and the entity is left
     * unchanged.
     */
    @Override
    public final String updateKeyAfterInsert(AppInfo entity, long rowId) {
        return entity.getBundle_id();
    }
    
    @Override
    public String getKey(AppInfo entity) {
        if(entity != null) {
            return entity.getBundle_id();
        } else {
            return null;
        }
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * An entity whose bundle_id is null counts as having no key.
     */
    @Override
    public boolean hasKey(AppInfo entity) {
        return entity.getBundle_id() != null;
    }
    

}
