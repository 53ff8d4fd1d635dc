package com.renrilin.applock.models;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * A unit of work that holds one AppInfoDao and one ReportJsonDao over a shared database. The
 * configurations come from DaoMaster's daoConfigMap and are cloned, so each session gets its own
 * identity scope of the requested type. clear empties those scopes without touching the database.
 */
public class DaoSession extends AbstractDaoSession {

    public final DaoConfig appInfoDaoConfig;
    public final DaoConfig reportJsonDaoConfig;

    public final AppInfoDao appInfoDao;
    public final ReportJsonDao reportJsonDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope separate from other sessions built from
        // the same map, so cached entities are not shared between them.
        appInfoDaoConfig = daoConfigMap.get(AppInfoDao.class).clone();
        appInfoDaoConfig.initIdentityScope(type);

        reportJsonDaoConfig = daoConfigMap.get(ReportJsonDao.class).clone();
        reportJsonDaoConfig.initIdentityScope(type);

        appInfoDao = new AppInfoDao(appInfoDaoConfig, this);
        reportJsonDao = new ReportJsonDao(reportJsonDaoConfig, this);

        // Registering by entity class lets AbstractDaoSession route generic calls, such as insert
        // or delete for an AppInfo, to the matching DAO.
        registerDao(AppInfo.class, appInfoDao);
        registerDao(ReportJson.class, reportJsonDao);
    }
    
    /**
     * Each scope is checked for null because a config left without an identity scope has nothing
     * to clear.
     */
    public void clear() {
        IdentityScope appInfoScope = appInfoDaoConfig.getIdentityScope();
        if (appInfoScope != null) {
            appInfoScope.clear();
        }
        IdentityScope reportJsonScope = reportJsonDaoConfig.getIdentityScope();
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
