/* Stand-in for the map that Play services' SupportMapFragment shows, which cannot load on this host
 * (layouts activity_customer_map and activity_customer_locator name it): a plain view, and
 * getMapAsync hands a MapReadyCallback the stand-in map MapController once the main looper runs. */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class MapFragment extends SupportMapFragment {
    public final MapController map = new MapController();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        return view;
    }

    @Override
    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback instanceof MapReadyCallback) {
            new Handler(Looper.getMainLooper()).post(() -> ((MapReadyCallback) callback).onMapReady(map));
        } else {
            super.getMapAsync(callback);
        }
    }
}
