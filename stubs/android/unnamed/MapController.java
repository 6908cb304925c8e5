/* Stand-in for Play services' GoogleMap (com.google.android.gms.maps), which cannot load on this
 * host: it keeps the camera and the markers, circles and lines it is given, and hands a tap on a
 * marker to the click listener. It draws nothing. */
package unnamed;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class MapController {
    public final List<MapMarker> markers = new ArrayList<>();
    public final List<MapCircle> circles = new ArrayList<>();
    public final List<PolylineOptions> lines = new ArrayList<>();
    /** Where the camera was last moved or animated to. */
    public CameraUpdates camera;
    private OnMarkerClickListener onMarkerClickListener;
    private final UiSettings uiSettings = new UiSettings();

    public interface OnMarkerClickListener {
        boolean onMarkerClick(MapMarker marker);
    }

    /** The map's own controls, which the stand-in does not draw. */
    public static class UiSettings {
        public void setZoomControlsEnabled(boolean enabled) {
        }

        public void setCompassEnabled(boolean enabled) {
        }

        public void setMapToolbarEnabled(boolean enabled) {
        }

        public void setMyLocationButtonEnabled(boolean enabled) {
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdates update) {
        camera = update;
    }

    public void animateCamera(CameraUpdates update) {
        camera = update;
    }

    public void clear() {
        markers.clear();
        circles.clear();
        lines.clear();
    }

    public MapMarker addMarker(MarkerOptions options) {
        MapMarker marker = new MapMarker(options);
        markers.add(marker);
        return marker;
    }

    public MapCircle addCircle(CircleOptions options) {
        MapCircle circle = new MapCircle(options);
        circles.add(circle);
        return circle;
    }

    public void addPolyline(PolylineOptions options) {
        lines.add(options);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** The user taps a marker on the map. */
    public boolean tap(MapMarker marker) {
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }
}
