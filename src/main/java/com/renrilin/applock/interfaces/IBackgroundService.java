/*
 * Contract for a long-running locking component; it has no shown implementation. The methods cover
 * start-up, a check on whether a package needs blocking, screen-state events and launching or
 * blocking a target app. The remaining methods clear the lock list and the saved state for one
 * package.
 */
package com.renrilin.applock.interfaces;

import android.content.Intent;

public interface IBackgroundService {
    void start();
    boolean hasSystemSignature();
    boolean needBlock(String pkgName);
    void onScreenOn();
    void onScreenOff();
    void onLockerScreenDismiss();
    void startTargetActivity(String pkgName);
    String runBlock(Intent targetIntent, String packageName);
    void clearLockList();
    void clearSavedInfo(String pkgName);
}
