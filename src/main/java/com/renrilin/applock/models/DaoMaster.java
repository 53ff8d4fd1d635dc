/*
 * Schema entry point for the two DAOs. It creates or drops the APP_INFO and REPORT_JSON tables
 * together, registers both DAO classes so their configurations go into daoConfigMap, and opens
 * DaoSession objects over one database. The open helpers create the tables for a new database.
 * DevOpenHelper handles any version change by wiping and rebuilding the tables.
 */
package com.renrilin.applock.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to each open helper; a stored database with a different version triggers the helper's
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    
    /**
     * Creates APP_INFO first, then REPORT_JSON. Neither table references the other, so the order
     * carries no constraint.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AppInfoDao.createTable(db, ifNotExists);
        ReportJsonDao.createTable(db, ifNotExists);
    }
    
    
    public static void dropAllTables(Database db, boolean ifExists) {
        AppInfoDao.dropTable(db, ifExists);
        ReportJsonDao.dropTable(db, ifExists);
    }
    
    
    /**
     * Abstract because onUpgrade is left to subclasses; onCreate builds every table without IF NOT
     * EXISTS, since it runs only on a new database.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * An upgrade drops both tables with IF EXISTS and recreates them, so all stored app
         * entries and reports are lost on any version change.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Registering both DAO classes here is what fills daoConfigMap. DaoSession's constructor looks
     * up both entries and would get null for any class missing from it.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        
        registerDaoClass(AppInfoDao.class);
        registerDaoClass(ReportJsonDao.class);
    }
    
    /**
     * Defaults to a session-wide identity scope, so within one session the same key maps to the
     * same entity object.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Opens a writable database through DevOpenHelper and wraps it in a new master and default
     * session. Each call builds a new helper and master.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
}
