/* Stand-in for Firebase JobDispatcher's JobService (the library is not served): a Service that runs
 * onStartJob for each job it is handed and stops once the job reports it has finished. */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobParameters job = new JobParameters(startId);
        if (!onStartJob(job)) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        stopSelf(job.startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
