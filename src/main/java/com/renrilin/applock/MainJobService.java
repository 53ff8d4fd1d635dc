/*
 * Keeps a job running by starting a thread that sleeps 21 times for 30 seconds, about ten and a
 * half minutes in all. Whenever the system stops the job, it reschedules itself under the same job
 * id.
 */
package com.renrilin.applock;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.os.Build;

import com.renrilin.applock.constant.Contact;

@TargetApi(21)
public class MainJobService extends JobService {

    public Thread mJobThread = new Thread(new Runnable() {

        public void run() {
            int i = 0;
            // i runs from 0 to 20 inclusive, which gives 21 sleeps; an interrupt ends the loop
            // early.
            while (i <= 20) {
                try {
                    Thread.sleep(30000);
                    i++;
                } catch (Exception e) {
                    return;
                }
            }
        }
    });

    public boolean onStartJob(JobParameters params) {
        mJobThread.start();
        // Returning true tells JobScheduler that the work is still in progress on the thread.
        return true;
    }

    public boolean onStopJob(JobParameters params) {
        JobScheduler scheduler = (JobScheduler) this.getSystemService(JOB_SCHEDULER_SERVICE);
        JobInfo.Builder builder = new JobInfo.Builder(Contact.mainJobId, new ComponentName(
                this.getPackageName(), MainJobService.class.getName()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setOverrideDeadline(0);
        } else {
            builder.setMinimumLatency(1000);
        }
        scheduler.schedule(builder.build());
        // Returning false asks for no retry by the system, since the job was already rescheduled
        // above.
        return false;
    }
}
