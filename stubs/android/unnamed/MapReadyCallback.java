/* Stand-in for Play services' OnMapReadyCallback (com.google.android.gms.maps) as the map stand-in
 * MapFragment calls it: with the stand-in map MapController. Play services' own map never gets ready
 * on this host. */
package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public interface MapReadyCallback extends OnMapReadyCallback {
    void onMapReady(MapController map);

    @Override
    default void onMapReady(GoogleMap map) {
    }
}
