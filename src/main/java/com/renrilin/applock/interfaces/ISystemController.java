/*
 * Contract for system-level helpers. These cover reading the top app, showing the lock screen and
 * opening settings. They also track network status from a ConnectivityManager, check two kinds of
 * permission, test whether a package is locked and rebuild a buffered app list. No implementation
 * is shown, so call order and threading are left to the implementer.
 */
package com.renrilin.applock.interfaces;

import android.content.Context;
import android.net.ConnectivityManager;

public interface ISystemController {
    String getTopApp();
    void startLockScreen(boolean isStartNeeded, String packageName);
    void jumpToSettingToGiveAppPermission();
    boolean updateNetStatus(ConnectivityManager connectivityManager);
    boolean isNetAvailable();
    boolean hasPermissionForGetTopApp(Context context);
    boolean hasPermissionForSetActivityController(Context context);
    boolean isLockedApp(String pkgName);
    void reCreateBufferedAppInfo();
}
