/* Stand-in for Play services' LocationServices entry point as the dashboard names it (Play services
 * cannot run on this host): the fused client is the LocationManager-backed stand-in; the settings
 * client is Play services' own. */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;

public class LocationServicesProvider {
    public static FusedLocationClient fusedClient(Context context) {
        return new FusedLocationClient(context);
    }

    public static SettingsClient settingsClient(Activity activity) {
        return LocationServices.getSettingsClient(activity);
    }
}
