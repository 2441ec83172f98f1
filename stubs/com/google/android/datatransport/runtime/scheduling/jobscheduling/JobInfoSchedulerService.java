// Stands in for Google datatransport (Google's repository only): JobInfoSchedulerService. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

/** Uploads queued events when the job scheduler runs it; nothing is ever queued here. */
public class JobInfoSchedulerService extends JobService {
    @Override public boolean onStartJob(JobParameters params) { return false; }
    @Override public boolean onStopJob(JobParameters params) { return false; }
}
