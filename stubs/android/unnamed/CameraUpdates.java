/* Stand-in for Play services' CameraUpdateFactory and CameraUpdate (com.google.android.gms.maps),
 * which need the Play services map to be loaded: a camera move as the map stand-in MapController
 * keeps it. */
package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdates {
    public final LatLng target;
    /** 0 keeps the map's zoom. */
    public final float zoom;
    public final LatLngBounds bounds;

    private CameraUpdates(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    public static CameraUpdates newLatLng(LatLng target) {
        return new CameraUpdates(target, 0, null);
    }

    public static CameraUpdates newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdates(target, zoom, null);
    }

    public static CameraUpdates newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdates(bounds.getCenter(), 0, bounds);
    }
}
