/*
 * Job entry point for periodic reporting: each run sends a report and schedules the next one. It
 * returns false because the work is finished by the time onStartJob returns.
 */
package com.renrilin.applock;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.renrilin.applock.core.ReportManager;

public class ReportService extends JobService {
    public ReportManager reportManager;

    public ReportService() {
        this.reportManager = new ReportManager(this);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        reportManager.startReport(false);
        reportManager.scheduleNextReport();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
