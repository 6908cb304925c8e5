/* Stand-in for Firebase JobDispatcher's JobParameters (the library is not served): which start of
 * the service the job belongs to. */
package com.firebase.jobdispatcher;

public class JobParameters {
    public final int startId;

    public JobParameters(int startId) {
        this.startId = startId;
    }
}
