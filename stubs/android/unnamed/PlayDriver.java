/* Stand-in for Firebase JobDispatcher's Google Play driver (the library is not served and Play
 * services cannot run here): it only carries the context jobs are started in. */
package unnamed;

import android.content.Context;

public class PlayDriver {
    public final Context context;

    public PlayDriver(Context context) {
        this.context = context;
    }
}
