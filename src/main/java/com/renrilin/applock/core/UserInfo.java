/*
 * Front for the user's settings and app list: password, security question and answer and lock mode
 * pass straight to PasswordManager, the confirm-button flag goes to MMKV, and app rows, lock
 * status and counters go through DBController. get() creates the instance without storage, so
 * init(Context) must run before any app-table method, because only init sets dbController. init
 * also brings the table in line with the launchable apps.
 */
package com.renrilin.applock.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.renrilin.applock.constant.Contact;
import com.renrilin.applock.interfaces.IUserInfo;
import com.renrilin.applock.models.AppInfo;
import com.renrilin.applock.utils.MMKVUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's settings and the stored app list. The credentials and lock mode are kept by
 * PasswordManager, the apps by DBController.
 */
public class UserInfo implements IUserInfo {

    public static UserInfo mInstance = null;

    /**
     * Null until init runs.
     */
    public DBController dbController;
    /**
     * Set when the single instance is created, so PasswordManager.get() is called at that moment.
     */
    public PasswordManager passwordManager = PasswordManager.get();

    public static UserInfo get() {
        if (mInstance == null) {
            synchronized (UserInfo.class) {
                if (mInstance == null) {
                    mInstance = new UserInfo();
                }
            }
        }
        return mInstance;
    }

    /**
     * Brings the app table in line with the installed apps that have a launcher activity: new
     * ones are stored unlocked, removed ones are deleted, stored ones keep their lock status.
     */
    public void init(Context context) {
        dbController = DBController.getInstance(context);
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> installed = new HashSet<>();
        // A package with several launcher activities comes up once per activity; installed.add
        // returns false after the first, so each package is looked up and inserted at most once.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            if (installed.add(packageName) && dbController.searchByPackageName(packageName) == null) {
                // Only packages without a row are inserted, so a row already stored keeps its
                // stored values.
                dbController.insert(new AppInfo(packageName, info.loadLabel(pm).toString(),
                        Contact.STATUS_UN_LOCKED, 0));
            }
        }
        // Runs after the whole scan, so installed is complete; any row whose package has no
        // launcher activity now is deleted.
        for (AppInfo app : dbController.searchAll()) {
            if (!installed.contains(app.getBundle_id())) {
                dbController.delete(app.getBundle_id());
            }
        }
    }

    @Override
    public void setPassword(String pwd) {
        passwordManager.setPassword(pwd);
    }

    @Override
    public void setSecurityQuestion(String question) {
        passwordManager.setSecurityQuestion(question);
    }

    @Override
    public void setSecurityAnswer(String answer) {
        passwordManager.setSecurityAnswer(answer);
    }

    @Override
    public void setLockMode(String mode) {
        passwordManager.setLockMode(mode);
    }

    @Override
    public String getLockMode() {
        return passwordManager.getLockMode();
    }

    @Override
    public String getSecurityAnswer() {
        return passwordManager.getSecurityAnswer();
    }

    @Override
    public String getSecurityQuestion() {
        return passwordManager.getSecurityQuestion();
    }

    @Override
    public void setAppLockStatus(String pkgName, int status) {
        // An unknown package is ignored. SystemController's buffer is not rebuilt here, so
        // isLockedApp keeps the old answer until reCreateBufferedAppInfo runs.
        AppInfo app = dbController.searchByPackageName(pkgName);
        if (app != null) {
            app.setLock_status(status);
            dbController.update(app);
        }
    }

    @Override
    public List<AppInfo> getApps() {
        return dbController.searchAll();
    }

    @Override
    public void clickCountingToZero() {
        dbController.allAppClickToZero();
    }

    @Override
    public void setConfirmButtonShownStatus(boolean status) {
        MMKVUtils.encode(Contact.KEY_SHOW_CONFIRM_BUTTON, status);
    }

    @Override
    public boolean isConfirmButtonShown() {
        // The default is a Boolean, so decode returns a Boolean and the cast holds; false when the
        // key was never stored.
        return (boolean) MMKVUtils.decode(Contact.KEY_SHOW_CONFIRM_BUTTON, false);
    }

    @Override
    public void countingPlus(String pkgName) {
        // Reads the row, changes it and writes it back; an unknown package is ignored.
        AppInfo app = dbController.searchByPackageName(pkgName);
        if (app != null) {
            app.countOneTime();
            dbController.update(app);
        }
    }
}
