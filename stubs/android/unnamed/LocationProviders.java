/* Stand-in for Play services' LocationServices (com.google.android.gms.location), which cannot run on
 * this host: the fused client and the location settings check, both handed on to
 * android.location.LocationManager. */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class LocationProviders {
    private LocationProviders() {
    }

    public static FusedLocationClient getFusedLocationClient(Context context) {
        return new FusedLocationClient(context);
    }

    public static SettingsCheck getSettingsClient(Activity activity) {
        return new SettingsCheck(activity);
    }

    /** Play services' SettingsClient: satisfied while the host's GPS is on; else the way to turn it on. */
    public static final class SettingsCheck {
        private final Activity activity;

        SettingsCheck(Activity activity) {
            this.activity = activity;
        }

        public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS, null)));
            }
            PendingIntent settings = PendingIntent.getActivity(activity, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            return Tasks.forException(new ResolvableApiException(
                    new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, settings)));
        }
    }
}
