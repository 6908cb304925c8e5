/* Stand-in for Play services' BitmapDescriptorFactory (com.google.android.gms.maps.model), which
 * needs the Play services map to be loaded: the icon is kept as what it was made from. */
package unnamed;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;

public final class MarkerIconFactory {
    private MarkerIconFactory() {
    }

    /** An icon from a drawable resource. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(ObjectWrapper.wrap(resourceId));
    }

    /** The default pin in the given hue. */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(ObjectWrapper.wrap(hue));
    }
}
