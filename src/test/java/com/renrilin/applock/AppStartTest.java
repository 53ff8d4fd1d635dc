/*
 * Checks what the app's start leaves running, using the shared AppTest setup: storage, the system
 * controller, the app list, the verifier, the polling thread, the keep-alive service, the screen
 * and network receivers, the ads and the scheduled jobs. The other tests build the keep-alive
 * service from the intent the start queued and inspect its notification, send broadcasts and stop
 * the job service to see the job under id 168 scheduled again, and open three screens to see each
 * ad banner request an ad.
 */
package com.renrilin.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.renrilin.applock.core.DBController;
import com.renrilin.applock.core.LoopTopService;
import com.renrilin.applock.core.SystemController;
import com.renrilin.applock.core.UserInfo;
import com.renrilin.applock.core.Verifier;
import com.renrilin.applock.ui.activity.CreateOrChangePasswordActivity;
import com.renrilin.applock.ui.activity.LockActivity;
import com.renrilin.applock.ui.activity.SettingActivity;
import com.renrilin.applock.ui.activity.VerificationQuestionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start, its keep-alive service, the boot job and the ad banners.
 */
public class AppStartTest extends AppTest {

    @Test
    public void startSetsUpStorageServicesReceiversAdsAndTheReport() {
        // Every check here reads state that LockerApp's start set up before the test began.
        assertNotNull(DBController.mDbController);
        assertSame(app, SystemController.get().context);
        // The app's own package has a launcher activity, so UserInfo.init stores it.
        assertTrue(UserInfo.get().getApps().stream().anyMatch(info -> info.getBundle_id().equals(app.getPackageName())));
        assertNotNull(Verifier.get().passwordManager);
        // Without the activity-watcher permission the background service is the polling
        // LoopTopService, and its thread must be running.
        assertTrue(((LoopTopService) backgroundService()).loopThread.isAlive());
        assertEquals(KeepAliveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_USER_PRESENT)));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertSame(app, MobileAds.context);
        assertFalse(DBController.getInstance(app).getSavedJson().isEmpty());
        // The job under id 178 is pending right after the start.
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(178));
    }

    @Test
    public void theKeepAliveNotificationShowsTheAppAndOpensIt() {
        // Takes the start intent the app queued, so the service gets the same extras.
        Intent start = shadowOf(app).getNextStartedService();
        // startCommand runs onStartCommand, which must put the service in the foreground with its
        // notification.
        KeepAliveService service = Robolectric.buildService(KeepAliveService.class, start).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("AppLock", notification.getChannelId());
        assertEquals("AppLock", shadowOf(notification).getContentTitle().toString());
        assertEquals("AppLock is protecting your apps", shadowOf(notification).getContentText().toString());
        // Ongoing, so the user cannot swipe it away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CreateOrChangePasswordActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void bootSchedulesTheMainJobWhichReschedulesItselfWhenStopped() {
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // An intent with any other action schedules nothing.
        new MainJobReceiver().onReceive(app, new Intent("com.example.OTHER"));
        assertNull(scheduler.getPendingJob(168));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        JobInfo job = scheduler.getPendingJob(168);
        assertEquals(MainJobService.class.getName(), job.getService().getClassName());
        scheduler.cancel(168);
        // A broadcast whose action is the app's package name schedules the job again.
        app.sendBroadcast(new Intent(app.getPackageName()));
        idle();
        assertNotNull(scheduler.getPendingJob(168));

        scheduler.cancel(168);
        MainJobService service = Robolectric.buildService(MainJobService.class).create().get();
        // onStopJob returns false, so the scheduler is not asked to retry, yet the job is pending
        // again because the service schedules it itself.
        assertFalse(service.onStopJob(null));
        assertNotNull(scheduler.getPendingJob(168));
    }

    @Test
    public void theLockSettingsAndQuestionScreensLoadTheirBanner() {
        Activity lock = open(new Intent(app, LockActivity.class));
        // A non-null request means the banner asked for an ad while the screen was set up.
        assertNotNull(((AdView) lock.findViewById(R.id.lock_adv)).request);
        Activity settings = open(new Intent(app, SettingActivity.class));
        assertNotNull(((AdView) settings.findViewById(R.id.setting_fl_adv)).request);
        Activity question = open(new Intent(app, VerificationQuestionActivity.class));
        assertNotNull(((AdView) question.findViewById(R.id.verification_question_adv)).request);
    }
}
