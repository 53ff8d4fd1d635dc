/*
 * Gives the background services one shared view of the device: which app last came to the front,
 * whether usage access and the activity-watcher permission are held, and whether a network is
 * connected, plus ways to open the lock screen and the usage-access settings. get() creates the
 * single instance without a context, so init must run before any method that uses context. init
 * also fills lockedApps from the app table, and lock checks read only that in-memory list, so a
 * lock status changed in storage takes effect only after reCreateBufferedAppInfo runs again.
 */
package com.renrilin.applock.core;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.provider.Settings;

import com.renrilin.applock.constant.Contact;
import com.renrilin.applock.interfaces.ISystemController;
import com.renrilin.applock.models.AppInfo;
import com.renrilin.applock.ui.activity.LockActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * System access for the background services: the top app, the lock screen, permissions, the
 * network state and a buffer of the packages stored as locked.
 */
public class SystemController implements ISystemController {

    public static SystemController mInstance = null;

    /**
     * Usage events older than this are not read when looking for the top app.
     */
    public static final long TOP_APP_WINDOW = 60 * 1000;

    public Context context;
    /**
     * Replaced as a whole by reCreateBufferedAppInfo and never changed in place; being volatile, a
     * reading thread sees either the whole old list or the whole new one.
     */
    public volatile List<String> lockedApps = new ArrayList<>();
    /**
     * Last result of updateNetStatus; false until that method first runs.
     */
    public boolean isNetAvailable;

    public static SystemController get() {
        if (mInstance == null) {
            synchronized (SystemController.class) {
                if (mInstance == null) {
                    mInstance = new SystemController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Must run before the other methods, since they use context; it also loads lockedApps from the
     * stored apps.
     */
    public void init(Context context) {
        this.context = context;
        reCreateBufferedAppInfo();
    }

    @Override
    public String getTopApp() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Reads only the last 60 seconds of events, so an app that came to the front earlier than
        // that is not reported.
        UsageEvents events = usageStatsManager.queryEvents(now - TOP_APP_WINDOW, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String topApp = "";
        // Each MOVE_TO_FOREGROUND read overwrites topApp, so the last one read wins: MAIL then
        // NOTES gives NOTES; with no such event in the window the result stays "".
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                topApp = event.getPackageName();
            }
        }
        return topApp;
    }

    @Override
    public void startLockScreen(boolean isStartNeeded, String packageName) {
        // NEW_TASK is needed because context may be the application rather than an activity; the
        // package to lock and the flag travel as extras for LockActivity.
        Intent intent = new Intent(context, LockActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Contact.KEY_BLOCK_PACKAGE_NAME, packageName);
        intent.putExtra(Contact.KEY_BLOCK_BACK_BUTTON, isStartNeeded);
        context.startActivity(intent);
    }

    @Override
    public void jumpToSettingToGiveAppPermission() {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean updateNetStatus(ConnectivityManager connectivityManager) {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as not connected.
        isNetAvailable = networkInfo != null && networkInfo.isConnected();
        return isNetAvailable;
    }

    @Override
    public boolean isNetAvailable() {
        return isNetAvailable;
    }

    @Override
    public boolean hasPermissionForGetTopApp(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow reports a mode instead of throwing; only MODE_ALLOWED counts, so
        // MODE_DEFAULT gives false here.
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    public boolean hasPermissionForSetActivityController(Context context) {
        // Checks the calling or own process for the permission named by this string.
        return context.checkCallingOrSelfPermission("android.permission.SET_ACTIVITY_WATCHER")
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean isLockedApp(String pkgName) {
        // Reads the buffer only; a status stored after the last rebuild is not seen here.
        return lockedApps.contains(pkgName);
    }

    @Override
    public void reCreateBufferedAppInfo() {
        // The list is built apart and assigned once at the end, so isLockedApp on another thread
        // never sees it half filled.
        List<String> locked = new ArrayList<>();
        for (AppInfo app : DBController.getInstance(context).searchAll()) {
            if (app.getLock_status() == Contact.STATUS_LOCKED) {
                locked.add(app.getBundle_id());
            }
        }
        lockedApps = locked;
    }
}
