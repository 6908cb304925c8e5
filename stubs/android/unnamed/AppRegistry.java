/* Stand-in for Firebase's app registry (FirebaseApp; not served): keeps the apps initialised in
 * this process. */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppRegistry {
    private static final List<AppOptions> APPS = new ArrayList<>();

    public static synchronized List<AppOptions> getApps(Context context) {
        return new ArrayList<>(APPS);
    }

    public static synchronized void initialize(Context context, AppOptions options) {
        APPS.add(options);
    }
}
