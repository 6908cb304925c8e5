/* Stand-in for Play services' Marker (com.google.android.gms.maps.model), kept by the map stand-in
 * MapController. */
package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapMarker {
    private LatLng position;
    private Object tag;
    private boolean visible;
    /**
     * The title is fixed at creation, unlike Play services' Marker, whose setTitle changes it.
     */
    public final String title;

    MapMarker(MarkerOptions options) {
        position = options.getPosition();
        visible = options.isVisible();
        title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
