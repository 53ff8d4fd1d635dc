/*
 * Wraps the greenDAO database app.db, which holds AppInfo rows matched by bundle id and buffered
 * ReportJson rows matched by their systemTime. getInstance hands out one shared instance whose
 * constructor opens the writable database and caches the two DAOs that every other method goes
 * through. ReportManager adds, lists and deletes the report rows here.
 */
package com.renrilin.applock.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renrilin.applock.models.AppInfo;
import com.renrilin.applock.models.AppInfoDao;
import com.renrilin.applock.models.DaoMaster;
import com.renrilin.applock.models.DaoSession;
import com.renrilin.applock.models.ReportJson;
import com.renrilin.applock.models.ReportJsonDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class DBController {

	public Context context;
	/**
	 * Created by getInstance; the Context given on the first call is kept, and contexts passed on
	 * later calls are ignored.
	 */
	public static DBController mDbController;

	public static final String APP_DB_NAME = "app.db";
	public DaoMaster.DevOpenHelper mAppHelper;
	public DaoMaster mAppDaoMaster;
	public DaoSession mAppDaoSession;



	public AppInfoDao appInfoDao;
	public ReportJsonDao reportJsonDao;

	public static DBController getInstance(Context context) {
		if (mDbController == null) {
			synchronized (DBController.class) {
				if (mDbController == null) {
					mDbController = new DBController(context);
				}
			}
		}
		return mDbController;
	}

	public DBController(Context context) {
		this.context = context;

		// On a schema version upgrade greenDAO's DevOpenHelper drops and recreates all tables, so
		// stored rows do not survive an upgrade.
		mAppHelper = new DaoMaster.DevOpenHelper(context, APP_DB_NAME, null);
		mAppDaoMaster = new DaoMaster(getWritableDatabase());
		mAppDaoSession = mAppDaoMaster.newSession();

		appInfoDao = mAppDaoSession.getAppInfoDao();
		reportJsonDao = mAppDaoSession.getReportJsonDao();
	}




	//get方法

	private SQLiteDatabase getReadableDatabase() {
		if (mAppHelper == null)
			mAppHelper = new DaoMaster.DevOpenHelper(context, APP_DB_NAME, null);
		return mAppHelper.getReadableDatabase();
	}

	private SQLiteDatabase getWritableDatabase() {
		if (mAppHelper == null)
			mAppHelper = new DaoMaster.DevOpenHelper(context, APP_DB_NAME, null);
		return mAppHelper.getWritableDatabase();
	}

	/**
	 * A row without a bundle id is not inserted and 0 is returned; otherwise greenDAO returns the
	 * new row id.
	 */
	public long insert(AppInfo appInfo) {
		if (appInfo.getBundle_id() != null)
			return appInfoDao.insert(appInfo);
		else
			return 0;
	}

	public void addReportJson(ReportJson json) {
		reportJsonDao.insert(json);
	}

	/**
	 * Copies name, lock status and click time onto the row found by bundle id and writes it back;
	 * no match writes nothing, and greenDAO's unique() throws if several rows share the bundle id.
	 */
	public void update(AppInfo appInfo) {
		if (appInfo.getBundle_id() == null)
			return;
		QueryBuilder<AppInfo> qb = appInfoDao.queryBuilder();
		qb.where(AppInfoDao.Properties.Bundle_id.eq(appInfo.getBundle_id()));
		AppInfo savedAppInfo = qb.build().unique();

		if (savedAppInfo != null) {

			savedAppInfo.setApp_name(appInfo.getApp_name());
			savedAppInfo.setLock_status(appInfo.getLock_status());
			savedAppInfo.setClick_time(appInfo.getClick_time());

			appInfoDao.update(savedAppInfo);
		}
	}



	/**
	 * Only rows with a nonzero click count are touched; each goes through zeroClear and then
	 * update, which queries it again by bundle id.
	 */
	public void allAppClickToZero() {
		QueryBuilder<AppInfo> qb = appInfoDao.queryBuilder();
		List<AppInfo> list = qb.list();
		for (int index = 0; index < list.size(); index++) {
			AppInfo appInfo = list.get(index);
			if (appInfo.getClick_time() != 0) {
				appInfo.zeroClear();
				update(appInfo);
			}
		}
	}

	public void insertOrReplace(AppInfo appInfo) {
		appInfoDao.insertOrReplace(appInfo);
	}

	public List<AppInfo> searchAll() {
		QueryBuilder<AppInfo> builder = appInfoDao.queryBuilder();
		return builder.list();
	}

	public void delete(String packageName) {
		QueryBuilder<AppInfo> builder = appInfoDao.queryBuilder();
		builder.where(AppInfoDao.Properties.Bundle_id.eq(packageName));
		builder.buildDelete().executeDeleteWithoutDetachingEntities();
	}

	public void deleteReportJson(long systemTime) {
		QueryBuilder<ReportJson> builder = reportJsonDao.queryBuilder();
		// Every buffered report with this exact systemTime is removed, so two reports saved in the
		// same millisecond are deleted together.
		builder.where(ReportJsonDao.Properties.SystemTime.eq(systemTime));
		builder.buildDelete().executeDeleteWithoutDetachingEntities();
	}

	public AppInfo searchByPackageName(String packageName) {
		QueryBuilder<AppInfo> builder = appInfoDao.queryBuilder();
		builder.where(AppInfoDao.Properties.Bundle_id.eq(packageName));
		return builder.build().unique();
	}

	public List<ReportJson> getSavedJson() {
		QueryBuilder<ReportJson> builder = reportJsonDao.queryBuilder();
		return builder.list();
	}
}
