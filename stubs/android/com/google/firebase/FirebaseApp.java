/* Stand-in for Firebase's app registry (not in this build): keeps the apps initialised in this
 * process. */
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {
    private static final List<FirebaseOptions> APPS = new ArrayList<>();

    public static synchronized List<FirebaseOptions> getApps(Context context) {
        return new ArrayList<>(APPS);
    }

    public static synchronized void initializeApp(Context context, FirebaseOptions options) {
        APPS.add(options);
    }
}
