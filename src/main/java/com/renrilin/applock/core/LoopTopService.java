/*
 * Locks apps by polling: a loop thread asks SystemController for the top app about once a second
 * and shows the lock screen when that app needs blocking. Packages the user has unlocked are kept
 * in unlockedAppList and skipped until clearLockList empties it. Screen-off stops the loop by
 * setting isSleeping, screen-on starts a fresh thread, and loopThread names the only loop allowed
 * to keep running.
 */
package com.renrilin.applock.core;

import android.content.Context;
import android.content.Intent;

import com.renrilin.applock.constant.Contact;
import com.renrilin.applock.interfaces.IBackgroundService;
import com.renrilin.applock.ui.activity.SettingActivity;
import com.renrilin.applock.utils.Logger;
import com.renrilin.applock.utils.MMKVUtils;

import java.util.ArrayList;
import java.util.List;

public class LoopTopService implements IBackgroundService {
    public Context context;
    public SystemController systemController;
    public List<String> unlockedAppList;
    public Thread loopThread = null;
    public String lastApp;
    public boolean isSleeping = false;

    public Runnable lockRefresh = new Runnable() {
        private void process() {
            String topApp = "";
            try {
                topApp = SystemController.get().getTopApp();
                // An empty top-app name ends this pass early and also leaves lastApp unchanged.
                if (topApp.equals("")) {
                    return;
                }

                Logger.debug("getTopApp:" + topApp + "   lastApp:" + lastApp);

                if (needBlock(topApp)) {
                    // A changed top app that needs blocking is always blocked; an unchanged one is
                    // blocked again unless it is this app, so a locked app that stays in front
                    // brings the lock screen back on each pass.
                    if (!topApp.equals(lastApp)) {
                        Logger.debug("need block:" + topApp);
                        runBlock(null, topApp);
                    } else {
                        if (!topApp.equals(context.getPackageName())) {
                            runBlock(null, topApp);
                        }
                    }
                }

                // Set only after a pass that got a nonempty name and threw nothing, since an
                // exception jumps past this line.
                lastApp = topApp;
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        @Override
        public void run() {
            // isSleeping is checked once per pass, so after onScreenOff the loop can run up to one
            // more second. A loop that onScreenOn has replaced ends at its next check.
            while (!isSleeping && Thread.currentThread() == loopThread) {
                try {
                    process();
                } catch (Exception e) {
                    Logger.error(e);
                }

                // update every second time
                int sleepTimer = 1000;
                try {
                    Logger.debug("sleepTimer (" + sleepTimer + ")");
                    Thread.sleep(sleepTimer);
                } catch (Exception e) {
                }
            }
        }
    };

    public LoopTopService(Context context) {
        this.context = context;
        this.systemController = SystemController.get();

        unlockedAppList = new ArrayList<>();
    }

    @Override
    public void start() {
        // onLockerScreenDismiss calls this, so dismissing the lock screen never starts a second
        // loop once loopThread is set.
        if (loopThread == null) {
            loopThread = new Thread(lockRefresh);
            loopThread.start();
            Logger.debug("Loop thread is created !");
        } else {
            Logger.debug("Loop thread is already running!");
        }
    }

    @Override
    public boolean needBlock(String packageName) {
        if (unlockedAppList.contains(packageName)) {
            Logger.debug("unlockedAppList contains " + packageName);
            return false;
        } else {
            Logger.debug("unlockedAppList size:" + unlockedAppList.size());
            return systemController.isLockedApp(packageName);
        }
    }

    @Override
    public String runBlock(Intent targetIntent, String packageName) {
        Logger.debug("run Block, start");
        systemController.startLockScreen(true, packageName);
        return packageName;
    }

    @Override
    public void onLockerScreenDismiss() {
        start();
    }

    @Override
    public void onScreenOn() {
        // Cleared before the new thread starts, so the new loop's first check passes.
        isSleeping = false;
        loopThread = new Thread(lockRefresh);
        loopThread.start();
    }

    @Override
    public void onScreenOff() {
        isSleeping = true;
    }

    @Override
    public void startTargetActivity(String packageName) {
        // Added before anything else, so the next polling pass skips this package; a null or this
        // app's own name is added as well.
        unlockedAppList.add(packageName);
        MMKVUtils.encode(Contact.KEY_BLOCK_THEN_FINISH,true);
        // equals(null) is false, so a null package still reaches the second test; only null or
        // this app's own name opens settings, and other packages start nothing here.
        if (context.getPackageName().equals(packageName) || packageName == null) {
            Logger.debug("start setting activity");
            Intent targetIntent = new Intent();
            targetIntent.setClass(context, SettingActivity.class);
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(targetIntent);
        }
    }

    @Override
    public void clearLockList() {
        Logger.debug("unlockedAppList.clear()");
        unlockedAppList.clear();
    }

    @Override
    public void clearSavedInfo(String packageName) {

    }

    @Override
    public boolean hasSystemSignature() {
        return false;
    }

}
