/* Stand-in for Firebase's app options (not served): the app reads them from its own resources. */
package unnamed;

import android.content.Context;

public class AppOptions {
    public static AppOptions fromContext(Context context) {
        return new AppOptions();
    }
}
