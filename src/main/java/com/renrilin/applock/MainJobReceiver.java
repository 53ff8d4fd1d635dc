/*
 * Schedules the main job that runs MainJobService, either on boot completion or on a broadcast
 * whose action equals this app's package name.
 */
package com.renrilin.applock;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.renrilin.applock.constant.Contact;

public class MainJobReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String packageName = context.getPackageName();
            String action = intent.getAction();
            if (action != null) {
                if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || packageName.equals(intent.getAction())) {
                    JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    // Uses the shared job id, so scheduling again replaces any pending job with
                    // that id instead of adding a second one.
                    JobInfo.Builder jBuilder = new JobInfo.Builder(Contact.mainJobId, new ComponentName(context.getPackageName(), MainJobService.class.getName()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On O and later the job may run at once because of the zero deadline;
                        // earlier versions wait at least one second.
                        jBuilder.setOverrideDeadline(0);
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                        jBuilder.setMinimumLatency(1000);

                    jobScheduler.schedule(jBuilder.build());
                }
            }
        } catch (Exception ignored) {
        }
    }
}
