/*
 * Holds back a launch and replays it after unlocking: runBlock stores the intercepted intent under
 * its package name and shows the lock screen, and startTargetActivity later starts that stored
 * intent, marks the package unlocked and forgets the intent. Packages in unlockedAppList skip the
 * lock until clearLockList empties the list. The start, dismiss and screen callbacks do nothing
 * here.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockTopService implements IBackgroundService {
    public Context context;
    public SystemController systemController;
    public List<String> unlockedAppList;
    /**
     * One intent per package: a second runBlock for the same package replaces the first, so only
     * the latest launch is replayed.
     */
    public Map<String, Intent> targetIntentMap;

    public BlockTopService(Context context) {
        this.context = context;
        this.systemController = SystemController.get();

        unlockedAppList = new ArrayList<>();
        targetIntentMap = new HashMap<>();
    }

    @Override
    public void start() {

    }

    @Override
    public boolean needBlock(String packageName) {
        Logger.debug("unlockedAppList size:" + unlockedAppList.size());
        if (unlockedAppList.contains(packageName)) {
            return false;
        } else {
            return systemController.isLockedApp(packageName);
        }
    }

    /* Intent id 用以存储需要启动的intent，String为目标App的packagaeaName */
    @Override
    public String runBlock(Intent targetIntent, String packageName) {
        Logger.debug("run Block, start");

        // Saved before the lock screen opens, because startTargetActivity looks the intent up by
        // this package name after unlocking.
        targetIntentMap.put(packageName, targetIntent);
        systemController.startLockScreen(false, packageName);
        return packageName;
    }

    @Override
    public void onLockerScreenDismiss() {

    }

    @Override
    public void onScreenOn() {

    }

    @Override
    public void onScreenOff() {

    }

    @Override
    public void startTargetActivity(String packageName) {
        Intent targetIntent;
        if (packageName != null) {
            targetIntent = targetIntentMap.get(packageName);
            if (targetIntent != null) {
                // Added before the intent is replayed so that needBlock returns false for this
                // package and the relaunch is not blocked again.
                unlockedAppList.add(packageName);
                context.startActivity(targetIntent);
                clearSavedInfo(packageName);
                MMKVUtils.encode(Contact.KEY_BLOCK_THEN_FINISH,false);
                return;
            }
        }

        // Reached with a null package or no saved intent; when the flag was never stored it
        // decodes as false and settings opens.
        boolean blockBackButton = (boolean) MMKVUtils.decode(Contact.KEY_BLOCK_THEN_FINISH,false);
        if (blockBackButton) {
            return;
        }

        targetIntent = new Intent();
        Logger.debug("start setting activity");
        targetIntent.setClass(context, SettingActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // isn't an Activity.
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(targetIntent);

    }

    @Override
    public void clearLockList() {
        unlockedAppList.clear();
    }

    @Override
    public void clearSavedInfo(String packageName) {
        targetIntentMap.remove(packageName);
    }

    @Override
    public boolean hasSystemSignature() {
        return true;
    }
}
