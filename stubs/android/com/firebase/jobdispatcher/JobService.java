/* Stand-in for Firebase JobDispatcher's JobService (the library is not served): a Service that runs
 * onStartJob for each job it is handed and stops once the job reports it has finished. */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.JobParams;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParams job);

    public abstract boolean onStopJob(JobParams job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobParams job = new JobParams(startId);
        if (!onStartJob(job)) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    public final void jobFinished(JobParams job, boolean needsReschedule) {
        stopSelf(job.startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
