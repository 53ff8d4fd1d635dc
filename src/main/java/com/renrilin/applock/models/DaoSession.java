package com.renrilin.applock.models;

import d.a.a.c.d_2;
import d.a.a.c_2;
import d.a.a.d.a_2;

import java.util.Map;

/**
 * Holds one DAO per entity, each built from its own config taken from daoConfigMap.
 */
public class DaoSession extends c_2 {

    public final a_2 appInfoDaoConfig;
    public final a_2 reportJsonDaoConfig;

    public final AppInfoDao appInfoDao;
    public final ReportJsonDao reportJsonDao;

    public DaoSession(d.a.a.b.a_2 db, d_2 type, Map<Class<? extends d.a.a.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        // A class missing from daoConfigMap makes get return null and construction fail.
        appInfoDaoConfig = daoConfigMap.get(AppInfoDao.class).clone();
        appInfoDaoConfig.a(type);

        reportJsonDaoConfig = daoConfigMap.get(ReportJsonDao.class).clone();
        reportJsonDaoConfig.a(type);

        appInfoDao = new AppInfoDao(appInfoDaoConfig, this);
        reportJsonDao = new ReportJsonDao(reportJsonDaoConfig, this);

        registerDao(AppInfo.class, appInfoDao);
        registerDao(ReportJson.class, reportJsonDao);
    }
    
    /**
     * A config may carry no scope, so each one is null-checked before clearing.
     */
    public void clear() {
        d.a.a.c.a_2 appInfoScope = appInfoDaoConfig.j;
        if (appInfoScope != null) {
            appInfoScope.clear();
        }
        d.a.a.c.a_2 reportJsonScope = reportJsonDaoConfig.j;
        if (reportJsonScope != null) {
            reportJsonScope.clear();
        }
    }

    public AppInfoDao getAppInfoDao() {
        return appInfoDao;
    }

    public ReportJsonDao getReportJsonDao() {
        return reportJsonDao;
    }

}
