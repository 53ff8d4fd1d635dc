/*
 * Checks the usage report. The app builds a JSON report and keeps it in DBController's saved
 * table. It posts the report to a local ReportServer on the port from the applock.report.port
 * system property. The saved copy is gone once the server has it. The tests poll with waitFor
 * instead of idling the main looper. They then inspect the received reports, the reset click
 * counts, the saved device ID and the JobScheduler job for the next report. stopServer runs after
 * each test so every test starts without a listening server.
 */
package com.renrilin.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.renrilin.applock.core.DBController;
import com.renrilin.applock.core.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import reportserver.ReportServer;

/**
 * The usage report, sent to the stand-in report server on the port the build reserved.
 */
public class ReportTest extends AppTest {

    private static final String MAIL = "com.example.mail";
    private ReportServer server;

    private void startServer() throws IOException {
        // The port comes from the applock.report.port system property, so the test run must set
        // it.
        server = new ReportServer(Integer.getInteger("applock.report.port"));
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about five seconds in all, then checks once more so
     * a condition that never becomes true fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * An empty saved-report table means every report built so far has been sent and removed.
     */
    private boolean nothingSaved() {
        return DBController.getInstance(app).getSavedJson().isEmpty();
    }

    /**
     * Returns the applist entry for a package from a report, or null when the report does not list
     * that package.
     */
    private static JSONObject appEntry(JSONObject report, String packageName) throws Exception {
        JSONArray apps = report.getJSONObject("appLock").getJSONArray("applist");
        for (int i = 0; i < apps.length(); i++) {
            if (packageName.equals(apps.getJSONObject(i).getString("packageName"))) {
                return apps.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void atStartTheReportIsSentDeletedAndTheDeviceIdKeptForLaterReports() throws Exception {
        install(MAIL, "Mail");
        // The first restart lists the installed Mail app so its lock status and click count can be
        // set. The second restart, with the server up, sends the reports.
        restartApp();
        UserInfo.get().setAppLockStatus(MAIL, 1);
        UserInfo.get().countingPlus(MAIL);
        startServer();
        restartApp();
        // Two or more reports arrive: one saved at the first start, when nothing was listening,
        // and one from this start.
        waitFor(() -> nothingSaved() && server.reports.size() >= 2);

        JSONObject report = null;
        // Only a report built after the lock was set shows Mail locked. Its click count of 1 comes
        // from the single countingPlus call.
        for (JSONObject taken : server.reports) {
            JSONObject entry = appEntry(taken, MAIL);
            if (entry != null && entry.getBoolean("lock")) {
                report = taken;
                assertEquals(1, entry.getInt("click"));
            }
        }
        assertEquals("Android", report.getJSONObject("device").getString("platform"));
        assertEquals("AppLock", report.getJSONObject("appLock").getString("appName"));
        // Sending resets the app's stored click count to zero.
        assertEquals(0, DBController.getInstance(app).searchByPackageName(MAIL).getClick_time());
        String deviceId = LockerApp.getSavedDeviceId();
        assertFalse(deviceId.isEmpty());

        // Job 178 sends the next report. It runs through ReportService no sooner than 12 hours
        // (43,200,000 ms), no later than 24 hours, on any network.
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(178);
        assertEquals(ReportService.class.getName(), job.getService().getClassName());
        assertEquals(12 * 60 * 60 * 1000, job.getMinLatencyMillis());
        assertEquals(24 * 60 * 60 * 1000, job.getMaxExecutionDelayMillis());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());

        server.reports.clear();
        // Saved reports are keyed by system time, as deleteReportJson takes one, so this pause
        // keeps the new report's key apart from the last one.
        Thread.sleep(5);
        app.reportManager.startReport(false);
        waitFor(() -> nothingSaved() && !server.reports.isEmpty());
        // A later report reuses the device ID saved earlier.
        assertEquals(deviceId, server.reports.get(0).getString("deviceID"));
    }

    @Test
    public void aReportTheServerMissedStaysSavedUntilTheNetworkChanges() throws Exception {
        restartApp();
        // The sleeps let the start-up send fail while nothing listens on the port, so the report
        // stays saved.
        Thread.sleep(500);
        startServer();
        Thread.sleep(300);
        assertFalse(nothingSaved());
        assertTrue(server.reports.isEmpty());

        // A connectivity broadcast makes the app send the saved report again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        waitFor(this::nothingSaved);
        assertFalse(server.reports.isEmpty());
    }

    @Test
    public void theReportJobSendsANewReportAndSchedulesTheNext() throws Exception {
        startServer();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        scheduler.cancelAll();
        Thread.sleep(5);
        ReportService service = Robolectric.buildService(ReportService.class).create().get();
        // onStartJob returns false, yet the report still arrives, so the sending does not hold the
        // job open.
        assertFalse(service.onStartJob(null));
        waitFor(this::nothingSaved);
        assertTrue(server.reports.size() >= 1);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        // After the job runs, exactly one job is pending, the next report with ID 178, and job 168
        // is not.
        assertEquals(1, jobs.size());
        assertEquals(178, jobs.get(0).getId());
        assertNull(scheduler.getPendingJob(168));
    }
}
