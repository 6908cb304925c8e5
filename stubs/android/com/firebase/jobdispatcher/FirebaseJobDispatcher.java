/* Stand-in for Firebase JobDispatcher (the library is not served; its Play-services driver cannot
 * run here): schedule() hands the job straight to its JobService, as the driver would once its
 * constraints are met. */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class FirebaseJobDispatcher {
    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";

    private final Context context;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.context = driver.context;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(Job job) {
        context.startService(new Intent(context, job.service).setAction(ACTION_EXECUTE));
        return SCHEDULE_RESULT_SUCCESS;
    }
}
