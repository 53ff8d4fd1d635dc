/*
 * Receives activity-start callbacks from the system through the IActivityController binder and
 * decides whether each launch may go ahead. A launch whose package the background service says
 * needs blocking is refused, and its intent and package are kept so that a runnable posted to the
 * main handler can pass them to runBlock. This app's own launches are always allowed; the
 * remaining callbacks return fixed values.
 */
package com.renrilin.applock.core;

import android.app.IActivityController;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.renrilin.applock.interfaces.IBackgroundService;
import com.renrilin.applock.utils.Logger;

public class LockerActivityController extends IActivityController.Stub {
    public Context context;
    public IBackgroundService backgroundService;
    public Intent preIntent;
    public String prePackageName;
    public Handler mainHandler;
    /**
     * Reads preIntent and prePackageName when it runs, not when posted, so an activityStarting
     * that overwrites them within the 10 ms delay makes it block that newer launch instead.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Logger.debug("run block activity");
            backgroundService.runBlock(preIntent, prePackageName);
        }
    };

    public LockerActivityController(Context context, IBackgroundService backgroundService, Handler mainHandler) {
        this.context = context;
        this.backgroundService = backgroundService;
        this.mainHandler = mainHandler;
    }

    @Override
    public boolean activityStarting(Intent intent, String packageName) {
        synchronized (this) {
            Logger.debug("activity pause, package:" + packageName);
            if (packageName.equals(context.getPackageName())) {
                return true;
            }

            preIntent = intent;
            prePackageName = packageName;

            boolean isNeedLocked = backgroundService.needBlock(packageName);
            Logger.debug("isNeedLocked:" + isNeedLocked);
            // need block screen with password
            if (isNeedLocked) {
                mainHandler.postDelayed(runnable, 10);
            }

            // Returning false refuses the launch and true lets it go ahead.
            return !isNeedLocked;
        }
    }

    @Override
    public boolean activityResuming(String packageName) {
        return true;
    }

    @Override
    public boolean appCrashed(String processName, int pid, String shortMsg, String longMsg, long timeMillis, String stackTrace) {
        return false;
    }

    @Override
    public int appEarlyNotResponding(String processName, int pid, String annotation) {
        return 0;
    }

    @Override
    public int appNotResponding(String processName, int pid, String processStats) {
        return 0;
    }

    @Override
    public int systemNotResponding(String msg) {
        return 0;
    }
}
