/* Stand-in for Play services' LocationCallback (Play services cannot run on this host): receives
 * the fixes FusedLocationClient hands on. */
package unnamed;

import com.google.android.gms.location.LocationResult;

public abstract class LocationUpdateCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
