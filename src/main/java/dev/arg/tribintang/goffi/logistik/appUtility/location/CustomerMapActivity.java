/*
 * Shows the device position on a map with a circle of adjustable radius, and shows only those
 * customer markers (read through the local SQLite helper) that lie inside it. Startup runs
 * onCreate, then onMapReady, then a location-settings check, then showCurrentLocation. That path
 * may detour through the permission prompt or the settings dialog and come back through
 * onRequestPermissionsResult or onActivityResult. Each new fix reaches the location callback,
 * which moves the marker and circle and reapplies the distance filter through updateMarker.
 * Tapping a customer marker runs GetRoute in the background, and the returned route is drawn as a
 * polyline.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteCustomerHelper;

import java.util.ArrayList;
import java.util.List;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import unnamed.CameraUpdates;
import unnamed.FusedLocationClient;
import unnamed.LocationProviders;
import unnamed.LocationUpdateCallback;
import unnamed.MapCircle;
import unnamed.MapController;
import unnamed.MapMarker;
import unnamed.MapReadyCallback;
import unnamed.MarkerIconFactory;

public class CustomerMapActivity extends FragmentActivity implements MapReadyCallback {

    /**
     * Last known position, used for camera moves, the radius filter and as the route origin. It
     * holds a fixed starting point until a real fix replaces it.
     */
    private LatLng recentLocation = new LatLng(-7.523284, 110.9062925);
    /**
     * Customer markers now on the map. PopulateMarker fills it, and updateMarker scans it to show
     * or hide each one by distance.
     */
    private List<MapMarker> customers = new ArrayList<>();
    /**
     * Filter radius in metres. It is given to the circle and compared with
     * Location.distanceBetween results, so 0 hides every customer not exactly at the user's
     * position.
     */
    private double radius = 0;
    /**
     * Stays true until the first callback fix, which jumps the camera once without animation.
     */
    private boolean first = true;
    /**
     * Set once showCurrentLocation has started a location fetch. onResume and onPause toggle
     * updates only after that.
     */
    private boolean enabled = false;
    /**
     * When true, each new fix animates the camera to follow the user. The locate button toggles
     * it, and it is saved across recreation.
     */
    private boolean snap = false;

    private SeekBar slider;
    private EditText editSlider;
    private MapController mMap;
    private SupportMapFragment mapFragment;
    /**
     * Position marker and radius circle. resetMarker creates both together, and updateMarker does
     * nothing while either is null.
     */
    private MapMarker marker;
    private MapCircle circle;

    private FloatingActionButton locator;
    private LocationRequest request;
    private LocationUpdateCallback callback;
    private FusedLocationClient locationClient;

    /**
     * Only markers that carry a tag open the route confirmation, and PopulateMarker sets a tag on
     * each customer marker. Returning false for any other marker leaves the click unconsumed.
     */
    private MapController.OnMarkerClickListener clicked = new MapController.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(final MapMarker marker) {
            if(marker.getTag() != null) {
                new AlertDialog.Builder(getContext())
                        .setMessage("Apakah anda ingin menuju lokasi ini?")
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The route request runs off the UI thread. The tapped marker's
                                // position becomes the destination and recentLocation the origin.
                                new GetRoute().execute(marker);
                            }
                        })
                        .setNegativeButton("Tidak", null)
                        .show();
                return true;
            }
            return false;
        }
    };

    /**
     * One click handler serves both the radius field and the locate button, branching on the view
     * id.
     */
    private android.view.View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.etFilter) {
                // Selecting the whole text lets the next typed value replace the radius instead of
                // being appended to it.
                editSlider.selectAll();
            }
            else if(id == R.id.fab) {
                if(mMap != null) {
                    // Every press recentres the camera once and then flips snap. While snap is on,
                    // later fixes keep following and the icon shows the active state.
                    mMap.animateCamera(CameraUpdates.newLatLng(recentLocation));
                    snap = !snap;
                    if(snap) {
                        ((FloatingActionButton) v).setImageResource(R.drawable.ic_my_location_active);
                    }
                    else {
                        ((FloatingActionButton) v).setImageResource(R.drawable.ic_my_location);
                    }
                }
            }
        }
    };


    //Override method from parent, used to initialize initial setup
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Setup  the interface
        setContentView(R.layout.activity_customer_map);

        locator = findViewById(R.id.fab);
        slider = findViewById(R.id.slider);
        editSlider = findViewById(R.id.etFilter);

        //Initialize local variable
        locationClient = LocationProviders.getFusedLocationClient(getContext());

        // Applies a typed radius when the keyboard sends the done or none action. Empty or
        // unparsable text returns false, so the action is not consumed.
        editSlider.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String input = v.getText().toString();
                if(!input.isEmpty()) {
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NONE) {
                        try {
                            radius = Double.valueOf(input);
                        }
                        catch (NumberFormatException e) {
                            return false;
                        }
                        // Moving the slider fires its change listener when the integer progress
                        // differs, and that listener overwrites radius with the integer. For
                        // example, typing 12.5 from progress 0 ends with radius 12, and 1500 is
                        // clamped to progress 999. If the progress is already 12, the listener
                        // does not fire and 12.5 is kept.
                        slider.setProgress((int) radius);
                        updateMarker();
                        return true;
                    }
                }
                return false;
            }
        });
        // The slider runs from 0 to 999, so dragging never sets a radius above 999 m.
        slider.setMax(999);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dragging sets radius to the whole-metre progress, copies it into the text field
                // and refilters the customers.
                radius = progress;
                editSlider.setText(String.valueOf(progress));
                updateMarker();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        // Radius is restored here, before the map and the circle use it. Snap and the view values
        // are restored later in onRestoreInstanceState.
        if(savedInstanceState != null) {
            radius = savedInstanceState.getDouble("radius");
        }
        //Initiate location request
        initLocationRequest();
        //Initialized location callback
        initLocationCallback();

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs once the map has loaded. Until then mMap is null, and the location
        // callback and marker code skip their work.
        mapFragment.getMapAsync(this);

    }

    //Override method from parent, used to initialize required settings
    @Override
    public void onMapReady(MapController map) {
        mMap = map;

        //Publish location icon on the map
        if(ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }

        //Focus to location point
        mMap.moveCamera(CameraUpdates.newLatLngZoom(recentLocation, 15));

        //Add ui to the map
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(true);

        //Add location snapping
        locator.setOnClickListener(listener);

        // Starts the chain: settings check, then showCurrentLocation.
        getLocationRequest(this);
    }

    //Override of parent method, used to request permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 404 is the code used by every permission request in this class. A grant restarts the
        // fetch, and a denial leaves the map on its current position.
        if(requestCode == 404 && grantResults.length > 0) {
            if(permissions[0].equals("android.permission.ACCESS_FINE_LOCATION")) {
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCurrentLocation();
                }
            }
        }
    }

    //Override of parent method, used to retrieve data from previous request
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 531 comes back from the location-settings resolution dialog, and only RESULT_OK retries.
        // Code 404 retries whatever the result code.
        switch (requestCode) {
            case 404 :
                showCurrentLocation();
                break;
            case 531 :
                if(resultCode == Activity.RESULT_OK) {
                    showCurrentLocation();
                }
                break;
        }
    }

    //Override of parent method, used to restore original data
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        snap = savedInstanceState.getBoolean("snap");
        if(snap) {
            locator.setImageResource(R.drawable.ic_my_location_active);
        }
        // radius was already restored in onCreate. These lines bring the slider and the text field
        // back in step with it, and the field shows the double form, such as 120.0.
        slider.setProgress((int)radius);
        editSlider.setText(String.valueOf(radius));
    }

    //Override of parent method, used to resume data
    @Override
    public void onResume() {
        super.onResume();
        // Updates run only after showCurrentLocation has started them, so pausing stops the
        // callback and resuming restarts it.
        if(enabled) {
            requestLocationUpdate(true);
        }
    }

    //Override of parent method, used to pause data
    @Override
    public void onPause() {
        super.onPause();
        if(enabled) {
            requestLocationUpdate(false);
        }
    }

    //Override of parent method, used to backup data before data destroyed
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys radius and snap are read back in onCreate and onRestoreInstanceState.
        outState.putDouble("radius", radius);
        outState.putBoolean("snap", snap);
        super.onSaveInstanceState(outState);
    }

    //Used to setup location request, sensor communication
    private void initLocationRequest() {
        // Asks for high-accuracy fixes about every 8000 ms and accepts them no faster than every
        // 5000 ms.
        LocationRequest locationRequest = new LocationRequest();
        long processLocationTime = 8000;
        locationRequest.setInterval(processLocationTime);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request = locationRequest;
    }

    //Used to retrieve, process location callback, sensor response
    private void initLocationCallback() {
        // Each fix creates the marker and circle if either is missing, moves them and refilters
        // the customers. The first fix also jumps the camera, and snap mode animates to each later
        // fix. Fixes that arrive before the map is ready are dropped.
        callback = new LocationUpdateCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if(locationResult != null) {
                    if(mMap != null) {
                        Location result = locationResult.getLastLocation();
                        if (marker == null || circle == null) {
                            // resetMarker clears the map and reloads the customers, so it runs
                            // only when the marker or circle is missing, not on every fix.
                            resetMarker(result);
                        }
                        recentLocation = new LatLng(result.getLatitude(), result.getLongitude());
                        updateMarker();

                        if (first) {
                            mMap.moveCamera(CameraUpdates.newLatLng(recentLocation));
                            first = false;
                        }
                        if (snap) {
                            mMap.animateCamera(CameraUpdates.newLatLng(recentLocation));
                        }
                    }
                }
            }
        };
    }

    //Used to get location request
    private void getLocationRequest(final Context context) {
        // Checks that the device location settings can satisfy the request. Success goes straight
        // to showCurrentLocation. A resolvable failure opens the system dialog, whose answer
        // returns to onActivityResult with code 531. Any other failure, or an IntentSender
        // failure, ends without feedback.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(request);
        LocationProviders.getSettingsClient((Activity) context)
                .checkLocationSettings(builder.build())
                .addOnSuccessListener((Activity) context, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse response) {
                        showCurrentLocation();
                    }
                })
                .addOnFailureListener((Activity) context, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if(e instanceof ResolvableApiException) {
                            try {
                                ResolvableApiException resolvableApiException = (ResolvableApiException)e;
                                resolvableApiException.startResolutionForResult((Activity) context, 531);
                            }
                            catch(IntentSender.SendIntentException ignored) {}
                        }
                    }
                });
    }

    //Used to place the location marker and radius circle on the map
    private void resetMarker(Location location) {
        if(mMap != null) {
            // Clearing removes every overlay, including customer markers and any drawn route,
            // which is why PopulateMarker re-adds the customers at the end.
            mMap.clear();

            CircleOptions circleOptions;
            MarkerOptions markerOptions;

            recentLocation = new LatLng(location.getLatitude(), location.getLongitude());

            markerOptions = new MarkerOptions();
            markerOptions.position(recentLocation);
            markerOptions.icon(MarkerIconFactory.fromResource(R.drawable.circle_marker));
            // Centre anchoring keeps the icon on the exact point, and the rotation follows the
            // fix's bearing.
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.rotation(location.getBearing());
            marker = mMap.addMarker(markerOptions);

            circleOptions = new CircleOptions();
            circleOptions.center(recentLocation);
            // The circle starts at the current radius, and later changes go through updateMarker.
            circleOptions.radius(radius);
            circleOptions.fillColor(Color.parseColor("#55edc900"));
            circleOptions.strokeWidth(3);
            circleOptions.strokeColor(Color.parseColor("#edc900"));
            circle = mMap.addCircle(circleOptions);

            new PopulateMarker().execute();
        }
    }

    //Used to get location from user last state
    private void showCurrentLocation() {
        // Without fine-location permission this only asks for it. The grant arrives in
        // onRequestPermissionsResult, which calls back here.
        if(ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                    404);
        }
        else {
            if(mMap != null) {
                mMap.setMyLocationEnabled(true);
                final Context context = this;
                // A cached location places the marker at once and starts updates. With no cached
                // location, resetLocation starts the updates and the first callback fix builds the
                // marker. Either way enabled becomes true, so pause and resume then manage the
                // updates. A failure shows the exception's message.
                locationClient.getLastLocation()
                        .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                if(location != null) {
                                    resetMarker(location);
                                    enabled = true;
                                    requestLocationUpdate(true);
                                }
                                else {
                                    enabled = true;
                                    resetLocation(context);
                                }
                            }
                        })
                        .addOnFailureListener(this, new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
            else {
                // If the map is not ready yet, requesting it again leads to onMapReady, which
                // restarts the settings check and this fetch.
                mapFragment.getMapAsync(this);
            }
        }
    }

    //Used to start location updates when no last location is known
    private void resetLocation(final Context context) {
        if(ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                    404);
        }
        else {
            // Updates start with no marker on the map yet, and the callback's null check on marker
            // and circle creates them from the first fix.
            locationClient.requestLocationUpdates(request, callback, null);
        }
    }

    //Used to enable or disable location update
    private void requestLocationUpdate(boolean value) {
        if(ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                    404);
        }
        else {
            // True registers the shared callback and false unregisters that same object, so the
            // callback field must not be replaced between the two calls.
            if(value) {
                locationClient.requestLocationUpdates(request, callback, null);
            }
            else {
                locationClient.removeLocationUpdates(callback);
            }
        }
    }

    /**
     * Moves the marker and circle to recentLocation, applies the radius, and shows each customer
     * only if its straight-line distance is at most radius. For example, radius 200 hides a
     * customer 250 m away, and sliding to 300 shows it. Nothing happens before resetMarker has
     * created both overlays.
     */
    private void updateMarker() {
        if(marker != null && circle != null) {
            marker.setPosition(recentLocation);
            circle.setCenter(recentLocation);
            circle.setRadius(radius);

            for (MapMarker point : customers) {
                float[] outVal = new float[2];
                LatLng location = point.getPosition();
                // distanceBetween writes the distance in metres into outVal[0], and the second
                // slot receives the initial bearing.
                Location.distanceBetween(recentLocation.latitude, recentLocation.longitude,
                        location.latitude, location.longitude, outVal);
                point.setVisible( outVal[0] <= radius );
            }
        }
    }

    //Used to get the context reference
    private Context getContext() {
        return this;
    }

    //Class used as background worker for request service
    public class GetRoute extends AsyncTask<MapMarker, Void, Bundle> {

        /**
         * The private constructor means only code in this file can create the task.
         */
        private GetRoute() {}

        //Method used within background worker to execute some process
        //in this case we're connecting to some service
        @Override
        public Bundle doInBackground(MapMarker... markers) {
            // Only the first marker is used. The origin is recentLocation as it stands when the
            // background work runs.
            LatLng point = markers[0].getPosition();
            APICommunication communicator = new APICommunication(getContext());
            // onPostExecute reads the Bundle keys returnCode, result and err.
            return communicator.getGMapRoute(recentLocation.latitude, recentLocation.longitude, point.latitude, point.longitude);
        }

        //Method used after background worker finished it's task, in this case to determine process result
        @Override
        public void onPostExecute(Bundle data) {
            ModelReturnLocation result = (ModelReturnLocation) data.getSerializable("result");
            // A route is drawn only for return code 200 with a parsed result. Otherwise the err
            // text is shown.
            if (data.getInt("returnCode") == 200 && result != null) {
                if (!result.routes.isEmpty()) {

                    // Joins the start and end of every step in every leg of the first route into
                    // one blue polyline, so each step appears as a straight segment.
                    PolylineOptions route = new PolylineOptions();
                    for (ModelReturnLocation.Route.Leg leg : result.routes.get(0).legs) {
                        for (ModelReturnLocation.Route.Leg.Step step : leg.steps) {
                            ModelReturnLocation.Location start = step.start;
                            ModelReturnLocation.Location end = step.end;
                            LatLng sLoc = new LatLng(start.lat, start.lng);
                            LatLng eLoc = new LatLng(end.lat, end.lng);
                            route.add(sLoc);
                            route.add(eLoc);
                            route.color(Color.BLUE);
                        }
                    }
                    // Each confirmed tap adds another polyline, and earlier ones stay until
                    // resetMarker clears the map.
                    mMap.addPolyline(route);
                    LatLng sw = new LatLng(result.bounds.southwest.lat,
                            result.bounds.southwest.lng);
                    LatLng ne = new LatLng(result.bounds.northeast.lat,
                            result.bounds.northeast.lng);
                    LatLngBounds bounds = new LatLngBounds(sw, ne);
                    // The camera fits the result's top-level bounds box, with 15 as the second
                    // argument.
                    mMap.animateCamera(CameraUpdates.newLatLngBounds(bounds, 15));
                } else {
                    // When the routes list is empty, the response status text is shown instead.
                    Toast.makeText(getContext(), result.status, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), data.getString("err"), Toast.LENGTH_LONG).show();
            }
        }
    }

    //Class used as background worker for loading customer locations
    public class PopulateMarker extends AsyncTask<Void, Void, List<SparseArray<Object>>> {

        private PopulateMarker() {}

        //Method used within background worker to execute some process
        //in this case we're reading customer locations from the local database
        @Override
        public List<SparseArray<Object>> doInBackground(Void... voids) {
            SQLiteCustomerHelper helper = new SQLiteCustomerHelper(getContext());
            // Each entry is a SparseArray keyed by slot: 0 holds the marker tag, 1 the title and 2
            // a LatLng.
            return helper.getCustomerLocations();
        }

        //Method used after background worker finished it's task, in this case to determine process result
        @Override
        public void onPostExecute(List<SparseArray<Object>> data) {
            // Old references are dropped first. Their map objects were already removed by the
            // clear in resetMarker, which starts this task.
            customers.clear();
            if(mMap != null) {
                for (SparseArray<Object> p : data) {
                    // A missing location defaults to 0,0, and any point exactly at 0,0 is treated
                    // as unset and skipped.
                    LatLng location = (LatLng) p.get(2, new LatLng(0, 0));
                    if (location.latitude == 0 && location.longitude == 0)
                        continue;
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(location);
                    markerOptions.title(p.get(1, "").toString());
                    markerOptions.icon(MarkerIconFactory.defaultMarker(60));
                    MapMarker customerMarker = mMap.addMarker(markerOptions);
                    // The tag is what the click listener checks, so these are the markers that
                    // open the route dialog.
                    customerMarker.setTag(p.get(0));
                    customers.add(customerMarker);
                    mMap.setOnMarkerClickListener(clicked);
                }
                // Applies the current radius straight away, so out-of-range customers are hidden
                // as soon as they are added.
                updateMarker();
            }
        }
    }
}
