package com.renrilin.applock.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import d.a.a.b.f;
import d.a.a.b_2;
import d.a.a.c.d_2;

/**
 * Builds sessions for schema version 1 with the AppInfo and ReportJson DAO classes.
 */
public class DaoMaster extends b_2 {

    /**
     * When this rises, DevOpenHelper drops and recreates every table on upgrade, so all stored
     * rows are lost.
     */
    public static final int SCHEMA_VERSION = 1;

    
    /**
     * Creates every table; with ifNotExists true this can run on a database that already has them.
     */
    public static void createAllTables(d.a.a.b.a_2 db, boolean ifNotExists) {
        AppInfoDao.createTable(db, ifNotExists);
        ReportJsonDao.createTable(db, ifNotExists);
    }
    
    
    public static void dropAllTables(d.a.a.b.a_2 db, boolean ifExists) {
        AppInfoDao.dropTable(db, ifExists);
        ReportJsonDao.dropTable(db, ifExists);
    }
    
    
    /**
     * Creates tables only when the database is first created; subclasses decide how upgrades are
     * handled.
     */
    public static abstract class OpenHelper extends d.a.a.b.b_2 {
        
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(d.a.a.b.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // A fresh database has no tables yet, so plain CREATE without IF NOT EXISTS is enough.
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

        @Override
        public void onUpgrade(d.a.a.b.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new f(db));
    }

    public DaoMaster(d.a.a.b.a_2 db) {
        super(db, SCHEMA_VERSION);
        
        // DaoSession looks up both classes in daoConfigMap, so each must be registered here.
        registerDaoClass(AppInfoDao.class);
        registerDaoClass(ReportJsonDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, d_2.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(d_2 type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Goes through DevOpenHelper, so a schema version change on open drops all data.
     */
    public static DaoSession newDevSession(Context context, String name) {
        d.a.a.b.a_2 db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
}
