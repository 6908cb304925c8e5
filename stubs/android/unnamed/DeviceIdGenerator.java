/* Stand-in for the device-id generator the login screen uses (its library is not in the commit):
 * a random UUID, stored once by SettingsStore. */
package unnamed;

import android.content.Context;

import java.util.UUID;

public class DeviceIdGenerator {
    public static String generate(Context context) {
        return UUID.randomUUID().toString();
    }
}
