/* Stand-in for Play services' LocationServices entry point as the dashboard names it (Play services
 * cannot run on this host): hands on to LocationProviders, the same entry point as the customer map
 * names it. */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class LocationServicesProvider {
    public static FusedLocationClient fusedClient(Context context) {
        return LocationProviders.getFusedLocationClient(context);
    }

    public static LocationProviders.SettingsCheck settingsClient(Activity activity) {
        return LocationProviders.getSettingsClient(activity);
    }
}
