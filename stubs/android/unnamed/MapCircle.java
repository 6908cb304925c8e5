/* Stand-in for Play services' Circle (com.google.android.gms.maps.model), kept by the map stand-in
 * MapController. */
package unnamed;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

public class MapCircle {
    private LatLng center;
    private double radius;

    /**
     * Only center and radius are kept from the options; Play services' Circle also keeps stroke,
     * fill and z-index.
     */
    MapCircle(CircleOptions options) {
        center = options.getCenter();
        radius = options.getRadius();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
