/* Stand-in for Google Play services' availability check (GoogleApiAvailability): Play services
 * cannot run on this host, so the stand-in reports them available (0 = SUCCESS). */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class PlayServicesChecker {
    private static final PlayServicesChecker INSTANCE = new PlayServicesChecker();

    public static PlayServicesChecker getInstance() {
        return INSTANCE;
    }

    public int checkAvailability(Context context) {
        return 0;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services: " + errorCode).create();
    }
}
