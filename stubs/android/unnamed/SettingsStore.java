/* Stand-in for the device-id store the login screen keeps (its library is not in the commit):
 * one SharedPreferences value, "" until saved. */
package unnamed;

import android.content.Context;

public class SettingsStore {
    private static final String PREFS = "device_settings";

    public static String getDeviceId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("device_id", "");
    }

    public static void saveDeviceId(Context context, String deviceId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("device_id", deviceId).apply();
    }
}
