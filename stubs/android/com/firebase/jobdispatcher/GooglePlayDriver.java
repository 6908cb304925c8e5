/* Stand-in for Firebase JobDispatcher's Google Play driver (the library is not served and Play
 * services cannot run here): it only carries the context jobs are started in. */
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {
    public final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }
}
