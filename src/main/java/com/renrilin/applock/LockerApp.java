/*
 * Starts the app lock when the process starts: storage and controllers are initialized, then the
 * singleton Monitor is created and started. If the process may install an activity controller, one
 * wired to the monitor's background service is registered after a second; otherwise the foreground
 * KeepAliveService is started. Screen broadcasts are routed to the monitor, and connectivity
 * changes refresh network status and trigger a report. A first report is then sent and the next
 * one scheduled.
 */
package com.renrilin.applock;

import android.app.ActivityManagerNative;
import android.app.Application;
import android.app.IActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;

import com.google.android.gms.ads.MobileAds;

import com.renrilin.applock.core.DBController;
import com.renrilin.applock.core.LockerActivityController;
import com.renrilin.applock.core.ReportManager;
import com.renrilin.applock.core.SystemController;
import com.renrilin.applock.core.UserInfo;
import com.renrilin.applock.core.Verifier;
import com.renrilin.applock.utils.Logger;
import com.renrilin.applock.utils.MMKVUtils;

public class LockerApp extends Application {

    public Handler appHandler = new Handler();
    public Context context;

    public Monitor monitor;
    public ReportManager reportManager;
    /**
     * These fields are static, so their values are shared by the whole process rather than held by
     * one instance.
     */
    public static String tempPassword;
    public static String tempPattern;
    public static boolean isAlertQuestionSet = true;

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;

        MMKVUtils.initMMKV(this);
        DBController.getInstance(this);
        SystemController.get().init(this);
        UserInfo.get().init(getApplicationContext());
        Verifier.get().init();

        // Monitor picks its background service with the same permission check as below, so the
        // activity controller path pairs with BlockTopService. It must exist before the screen
        // receiver is registered, because that receiver dereferences it.
        monitor = Monitor.getService(context);
        monitor.start();

        if (SystemController.get().hasPermissionForSetActivityController(context)) {
            // The one second delay defers the hidden ActivityManagerNative call; if that call
            // throws a RemoteException, the error is only logged.
            appHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    IActivityManager am = ActivityManagerNative.getDefault();
                    try {
                        am.setActivityController(new LockerActivityController(context, monitor.getBackgroundService(), appHandler), true);
                    } catch (RemoteException e) {
                        Logger.error(e);
                    }
                }
            }, 1000);
        } else {
            startAliveService();
        }
        registerScreenReceiver();
        registerConnectReceiver();
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        reportManager = new ReportManager(this);
        reportManager.startReport(false);
        reportManager.scheduleNextReport();
    }

    public static String getSavedDeviceId() {
        // Returns an empty string until saveDeviceId has stored an id under the same key.
        return (String) MMKVUtils.decode("DEVICE_ID", "");
    }

    public BroadcastReceiver netChangedRecv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("net change revcv");
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            SystemController.get().updateNetStatus(cm);
            // Passes true here, while start-up and the scheduled job both pass false.
            reportManager.startReport(true);
        }
    };

    private void registerConnectReceiver() {
        registerReceiver(netChangedRecv, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    private void registerScreenReceiver() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_SCREEN_ON);
        iFilter.addAction(Intent.ACTION_SCREEN_OFF);
        iFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenMonitor, iFilter);
    }

    public BroadcastReceiver screenMonitor = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.debug("Lock Monitor : " + action);

            // Screen off and screen on both clear the background service's lock list before
            // passing on the event.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                monitor.getBackgroundService().clearLockList();
                monitor.getBackgroundService().onScreenOff();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                monitor.getBackgroundService().clearLockList();
                monitor.getBackgroundService().onScreenOn();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // Once the keyguard is dismissed, the current top package is checked, and the lock
                // screen is shown over it if that app is locked.
                String topAppPkg = SystemController.get().getTopApp();
                Logger.debug("cur top app:" + topAppPkg);
                if (SystemController.get().isLockedApp(topAppPkg)) {
                    Logger.debug("start block top runnable");
                    SystemController.get().startLockScreen(true, topAppPkg);
                }
            }
        }
    };

    public static void saveDeviceId(String deviceId) {
        MMKVUtils.encode("DEVICE_ID", deviceId);
    }

    private void startAliveService() {
        Intent aliveService = new Intent();
        aliveService.setClass(this, KeepAliveService.class);
        // Above N_MR1, that is on O and later, startForegroundService is required;
        // KeepAliveService then calls startForeground in onStartCommand, as that API demands.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            startForegroundService(aliveService);
        } else {
            startService(aliveService);
        }
    }
}
