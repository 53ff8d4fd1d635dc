/*
 * greenDAO mapping between ReportJson and the REPORT_JSON table. The long systemTime field is
 * stored as the _id primary key. The static methods create or drop the table, the bindValues
 * overloads write both columns, and the readEntity methods rebuild an entity from a cursor row
 * starting at an offset. After an insert, the row id is copied back into systemTime.
 */
package com.renrilin.applock.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ReportJsonDao extends AbstractDao<ReportJson, Long> {

    public static final String TABLENAME = "REPORT_JSON";

    public static class Properties {
        /**
         * The systemTime field maps to the _id column; the true flag marks it as the primary key.
         */
        public final static Property SystemTime = new Property(0, long.class, "systemTime", true, "_id");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
    }


    public ReportJsonDao(DaoConfig config) {
        super(config, null);
    }
    
    public ReportJsonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is an alias for the rowid, so _id holds the same
        // number as the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"REPORT_JSON\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: systemTime
                "\"JSON\" TEXT);"); // 1: json
    }

    
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPORT_JSON\"";
        db.execSQL(sql);
    }

    /**
     * systemTime is always bound because it is a primitive long. json is bound only when non-null;
     * after clearBindings, a null json is stored as SQL NULL.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ReportJson entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSystemTime());

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ReportJson entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSystemTime());

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
    }

    /**
     * Reads the key with getLong and no null check; the column is declared NOT NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    
    
    /**
     * Builds an entity from columns offset and offset + 1; a NULL json column becomes a null
     * string.
     */
    @Override
    public ReportJson readEntity(Cursor cursor, int offset) {
        ReportJson entity = new ReportJson(
            cursor.getLong(offset + 0), // systemTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // json
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReportJson entity, int offset) {
        entity.setSystemTime(cursor.getLong(offset + 0));
        entity.setJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /**
     * Because _id aliases the rowid, the rowId returned by the insert equals the stored
     * systemTime. For example, inserting systemTime 5000 gives rowId 5000, which is written back
     * unchanged.
     */
    @Override
    public final Long updateKeyAfterInsert(ReportJson entity, long rowId) {
        entity.setSystemTime(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ReportJson entity) {
        if(entity != null) {
            return entity.getSystemTime();
        } else {
            return null;
        }
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Calling this always throws UnsupportedOperationException, so any caller that asks whether a
     * ReportJson has a key gets an exception, not a boolean.
     */
    @Override
    public boolean hasKey(ReportJson entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    

}
