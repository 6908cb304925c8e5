/* Stand-in for Firebase's app options (not in this build): the app reads them from its own
 * resources. */
package com.google.firebase;

import android.content.Context;

public class FirebaseOptions {
    public static FirebaseOptions fromResource(Context context) {
        return new FirebaseOptions();
    }
}
