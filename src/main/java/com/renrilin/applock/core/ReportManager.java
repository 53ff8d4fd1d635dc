/*
 * Builds a JSON report of device details, app settings and each app's lock state and click count,
 * buffers it in the database as a ReportJson row stamped with the current time, and posts buffered
 * rows to the report server on background threads. A row is deleted only after the server answers
 * with result success, so rows from failed uploads stay buffered and are sent again on a later
 * run. scheduleNextReport asks JobScheduler to run ReportService again between 12 and 24 hours
 * later.
 */
package com.renrilin.applock.core;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import com.renrilin.applock.LockerApp;
import com.renrilin.applock.R;
import com.renrilin.applock.ReportService;
import com.renrilin.applock.constant.Contact;
import com.renrilin.applock.models.AppInfo;
import com.renrilin.applock.models.ReportJson;
import com.renrilin.applock.utils.AppUtils;
import com.renrilin.applock.utils.HttpUtils;
import com.renrilin.applock.utils.Logger;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {
    public Context context;
    public DBController dbController;

    public static String getChannelId() {
        return Contact.CHANNEL_ID;
    }

    public ReportManager(Context context) {
        this.context = context;
        dbController = DBController.getInstance(context);
    }

    private String getReportString() {
        try {
            JSONObject json = new JSONObject();

            // deviceID is included only once one has been saved; otherwise reportByInternet may
            // add it at send time.
            if (!"".equals(LockerApp.getSavedDeviceId())) {
                json.put("deviceID", LockerApp.getSavedDeviceId());
            }

            JSONObject deviceObj = new JSONObject();
            deviceObj.put("operator", getOperator());
            deviceObj.put("androidID", getAndroidId());
            deviceObj.put("platform", getPlatform());
            // romRam joins two formatted sizes with a plus sign, external storage first and RAM
            // second.
            deviceObj.put("romRam", getTotalExternalMemorySize() + "+" + getTotalRAM());
            deviceObj.put("deviceType", getSystemBrandAndModel());
            deviceObj.put("OSVersion", getSystemVersion());

            json.put("device", deviceObj);

            JSONObject lockObj = new JSONObject();
            lockObj.put("WIFI", isWifi());
            lockObj.put("language", getSystemLanguage());
            lockObj.put("appVersion", getAppVersion());
            lockObj.put("appName", getAppName());
            lockObj.put("channelID", getChannelId());

            JSONArray jsonArray = new JSONArray();

            List<AppInfo> appInfoList = dbController.searchAll();
            for (int i = 0; i < appInfoList.size(); i++) {
                JSONObject appObj = new JSONObject();
                appObj.put("packageName", appInfoList.get(i).getBundle_id());

                if (appInfoList.get(i).getLock_status() == Contact.STATUS_LOCKED) {
                    appObj.put("lock", true);
                } else {
                    appObj.put("lock", false);
                }

                appObj.put("click", appInfoList.get(i).getClick_time());

                jsonArray.put(appObj);
            }

            lockObj.put("applist", jsonArray);

            UserInfo userInfo = UserInfo.get();
            // Called while the report is still being built, so it runs even when the report is
            // never sent.
            userInfo.clickCountingToZero();

            json.put("appLock", lockObj);

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private String getOperator() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimOperator();
    }

    private String getAndroidId() {
        return Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    private String getPlatform() {
        return "Android";
    }

    private String getTotalExternalMemorySize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        // Total size is block count times block size in bytes, for example 1,000,000 blocks of
        // 4096 bytes give 4,096,000,000 bytes before formatting.
        return Formatter.formatFileSize(context, totalBlocks * blockSize);
    }

    private String getTotalRAM() {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mi);
        return Formatter.formatFileSize(context, mi.totalMem);
    }

    private String getSystemBrandAndModel() {
        return Build.BRAND + "-" + Build.MODEL;
    }

    private String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the text "true" or "false", so the JSON holds a string, not a boolean; no active
     * network counts as not Wi-Fi.
     */
    private String isWifi() {
        ConnectivityManager connectivityManagerinstance = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManagerinstance.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return "true";
        } else {
            return "false";
        }
    }

    private String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    private String getAppVersion() {
        return AppUtils.getVersionCode(context);
    }

    private String getAppName() {
        return context.getResources().getString(R.string.app_name);
    }

    public void startReport(boolean buffered) {
        if (buffered) {
            // Buffered mode builds no new report and only sends rows already saved.
            reportBufferedReport();
        } else {
            String reportString = getReportString();
            if (reportString != null) {
                ReportJson reportJson = new ReportJson();
                reportJson.setSystemTime(System.currentTimeMillis());
                reportJson.setJson(reportString);
                // Saved before any upload, so the report survives a failed or interrupted send.
                dbController.addReportJson(reportJson);

                // This thread only calls reportBufferedReport, which starts a thread of its own,
                // so the upload runs on a second background thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        reportBufferedReport();
                    }
                }.start();

            }
        }
    }

    private void reportBufferedReport() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<ReportJson> savedJsonList = dbController.getSavedJson();
                if (savedJsonList == null || savedJsonList.size() == 0)
                    return;

                // Rows are sent one after another on this thread, each result being read before
                // the next row is posted.
                for (ReportJson item : savedJsonList) {
                    reportByInternet(item.getJson(), item.getSystemTime());
                }
            }
        }.start();
    }

    private void reportByInternet(String json, long systemTime) {
        String result = "";
        String url;
        JSONObject obj;

        try {
            obj = new JSONObject(json);

            // A report buffered before a device id existed gets the now-saved id just before
            // sending; the stored row text is not changed.
            if (!obj.has("deviceID") && !LockerApp.getSavedDeviceId().isEmpty()) {
                obj.put("deviceID", LockerApp.getSavedDeviceId());
                json = obj.toString();
            }
        } catch (JSONException e) {
            Logger.error(e);
            // A row whose text isn't valid JSON is skipped here and left in the database.
            return;
        }

        url = Contact.BASE_URL + "api/applock/connect";
        Logger.debug("startReport:" + json);
        result = HttpUtils.doPostForJson(context, json, url);
        Logger.debug("result:" + result);

        // An empty result counts as failure and the row stays buffered for a later run.
        if (!result.isEmpty()) {
            try {
                obj = new JSONObject(result);
                String resultStr = obj.optString("result");
                if ("success".equals(resultStr)) {
                    // remove saved json
                    dbController.deleteReportJson(systemTime);
                    if (obj.has("deviceID")) {
                        // Saving the id the server returns lets later reports carry deviceID from
                        // the moment they are built.
                        LockerApp.saveDeviceId(obj.optString("deviceID"));
                    }
                }
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
    }

    public void scheduleNextReport() {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        JobInfo.Builder builder = new JobInfo.Builder(
                Contact.reportJobId,
                new ComponentName(context.getPackageName(), ReportService.class.getName()));
        // 12 * 60 * 60 * 1000 is 43,200,000 ms, a 12-hour minimum; the 86,400,000 ms deadline
        // below makes the job run by 24 hours even if the network requirement isn't met.
        builder.setMinimumLatency(12 * 60 * 60 * 1000); // wait at least
        builder.setOverrideDeadline(24 * 60 * 60 * 1000); // maximum delay
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // Scheduling under Contact.reportJobId replaces any pending report job rather than adding
        // a second one.
        jobScheduler.schedule(builder.build());
    }

}
