/*
 * Shows a map of the device's position, tracks it with repeated high-accuracy location updates,
 * and lets the user save a sufficiently accurate fix as the location of the customer named in the
 * launching intent. onCreate builds the location request and callback and asks for the map;
 * onMapReady configures the map and checks device location settings, and success there leads to
 * showCurrentLocation, which draws the first marker and starts updates. Each update moves the
 * marker and accuracy circle and unlocks saving once accuracy is 30 or less. Confirming the save
 * runs SendLocation, which posts the coordinates and, on a "200" status, also stores them locally.
 * Permission requests use code 404 and settings resolution uses 531, and both lead back into
 * showCurrentLocation.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteCustomerHelper;
import dev.arg.tribintang.goffi.logistik.models.ModelCreateTransactionResult;

import java.text.DecimalFormat;
import java.util.Locale;

import unnamed.CameraUpdates;
import unnamed.FusedLocationClient;
import unnamed.LocationProviders;
import unnamed.LocationUpdateCallback;
import unnamed.MapCircle;
import unnamed.MapController;
import unnamed.MapMarker;
import unnamed.MapReadyCallback;
import unnamed.MarkerIconFactory;

/**
 * Registered with getMapAsync(this), so the map object arrives in onMapReady.
 */
public class CustomerLocatorActivity extends FragmentActivity implements MapReadyCallback {

    /**
     * Null until onMapReady runs; the update callback, showCurrentLocation and the FAB handler all
     * check it first.
     */
    private MapController mMap;
    private FloatingActionButton fab;
    private SupportMapFragment mapFragment;
    private FusedLocationClient fusedLocationClient;
    private LocationRequest request;
    private LocationUpdateCallback callback;

    /**
     * Created together with accuracy in resetMarker; the update callback recreates both if either
     * is still missing.
     */
    private MapMarker marker;
    private MapCircle accuracy;
    private TextView tvStatus, tvname, tvaddres;
    private Button btnSimpan;
    /**
     * Last fix whose accuracy was 30 or less. It is not cleared when later fixes get worse, so the
     * save sends the most recent good fix, not the current one.
     */
    private LatLng accurateLocation;
    private String customerCode, customerName, customerAdress;
    /**
     * Accuracy of the fix stored in accurateLocation, sent as the fourth save parameter.
     */
    public Float keakuratan;

    /**
     * Camera target before any fix arrives; replaced by each resetMarker call and each location
     * update.
     */
    private LatLng recentLocation = new LatLng(-7.523284, 110.9062925);
    /**
     * German formatting uses a decimal comma, so an accuracy of 12.5 shows as "12,5" in the status
     * text.
     */
    private DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(new Locale("de", "DE"));

    // to check if it's first load maps
    private boolean first = true;
    // whether location updates were started
    private boolean enabled = false;
    // to move camera when location change
    private boolean snap = false;

    /**
     * Checks the device's location settings against request. On success it goes straight to
     * showCurrentLocation; a resolvable failure opens the system dialog whose answer returns to
     * onActivityResult with code 531. Other failures end here without any further action.
     */
    private void getLocationRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(request);

        LocationProviders.SettingsCheck client = LocationProviders.getSettingsClient((Activity) getContext());
        client.checkLocationSettings(builder.build())
                .addOnSuccessListener((Activity) getContext(), new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        showCurrentLocation();
                    }
                })
                .addOnFailureListener((Activity) getContext(), new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if(e instanceof ResolvableApiException){
                            try {
                                ResolvableApiException resolvable = (ResolvableApiException) e;
                                resolvable.startResolutionForResult((Activity) getContext(), 531);
                            } catch (IntentSender.SendIntentException e1) {
                            }
                        }
                    }
                });
    }

    /**
     * Builds the callback passed to requestLocationUpdates and removeLocationUpdates; it must
     * exist before updates start.
     */
    private void initLocationCallback() {
        callback = new LocationUpdateCallback(){
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Fixes can arrive before the map is ready; they are dropped, since marker and
                // circle need mMap.
                if(locationResult == null || mMap == null){
                    return;
                }

                String tvText;
                Location location = locationResult.getLastLocation();
                // Happens when updates start through resetLocation because no last known location
                // existed, so no marker was drawn yet.
                if(marker == null || accuracy == null){
                    resetMarker(location);
                }
                recentLocation = new LatLng(location.getLatitude(),
                        location.getLongitude());
                tvText = "Ketepatan lokasi: " + df.format(location.getAccuracy());
                // Example: a fix with accuracy 12.4 enables saving and records the fix; a later
                // fix at 45 leaves the button and accurateLocation untouched; a fix at 45 before
                // any good fix only adds the hint line.
                if (location.getAccuracy()<=30) {
                    keakuratan = location.getAccuracy();
                    btnSimpan.setEnabled(true);
                    accurateLocation = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    tvText+="\nLokasi valid untuk disimpan";
                }else if (accurateLocation==null){
                    tvText+="\nperlu ketepatan di bawah 30 untuk menyimpan lokasi";
                }
                // The circle radius equals the fix's accuracy in meters, so it shrinks as the fix
                // improves.
                updateMarker();
                accuracy.setCenter(recentLocation);
                accuracy.setRadius(location.getAccuracy());
                tvStatus.setText(tvText);

                // immediately update camera location at first load maps
                if(first){
                    mMap.moveCamera(CameraUpdates.newLatLng(recentLocation));
                    first = false;
                }

                // if location changed and snap true then animate camera to new location
                if(snap){
                    mMap.animateCamera(CameraUpdates.newLatLng(recentLocation));
                }
            }
        };
    }

    /**
     * Asks for high-accuracy fixes every 5000 ms, accepting them as often as every 3000 ms.
     */
    private void initLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request = locationRequest;
    }

    /**
     * With the permission granted, starts updates when start is true and stops them otherwise;
     * without it, it asks for the permission under code 404 in either case, including the stop
     * call from onPause.
     */
    private void requestLocationUpdate(boolean start){
        // check whether permission is granted or not
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED){
            // request for permission
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    404);
        }else{
            // start or stop location update
            if(start){
                fusedLocationClient.requestLocationUpdates(request, callback, null);
            }else{
                fusedLocationClient.removeLocationUpdates(callback);
            }
        }
    }

    /**
     * Starts updates like requestLocationUpdate(true), checking the permission against the given
     * context.
     */
    private void resetLocation(Context context){
        // check whether permission is granted or not
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED){
            // request for permission
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    404);
        }else{
            // start location update
            fusedLocationClient.requestLocationUpdates(request, callback, null);

        }
    }

    /**
     * Clears everything drawn on the map, then draws the marker at the fix and a circle whose
     * radius is its accuracy, and zooms the camera to 20, closer than the 15 used in onMapReady.
     */
    private void resetMarker(Location location){
        if(mMap != null){
            mMap.clear();
            recentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            marker = mMap.addMarker(new MarkerOptions().position(recentLocation)
                    .icon(MarkerIconFactory.fromResource(R.drawable.circle_marker))
                    .anchor(0.5f, 0.5f));

            CircleOptions options = new CircleOptions();
            options.center(recentLocation);
            options.radius(location.getAccuracy());
            options.fillColor(Color.parseColor("#5553A93F"));
            options.strokeWidth(3f);
            options.strokeColor(Color.parseColor("#53A93F"));
            accuracy = mMap.addCircle(options);
            mMap.moveCamera(CameraUpdates.newLatLngZoom(recentLocation, 20));
        }
    }

    /**
     * Reached after the settings check, the settings dialog or a granted permission. It requires
     * both permission and map; without the map it asks for it again and onMapReady repeats the
     * settings check.
     */
    private void showCurrentLocation() {
        // check whether permission is granted or not
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED){
            // request permission
            ActivityCompat.requestPermissions((Activity) getContext(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    404);
        }else{
            if(mMap != null){
                mMap.setMyLocationEnabled(true);
                // The last known location can be null; either way enabled is set, so onResume
                // restarts updates after a pause.
                fusedLocationClient.getLastLocation()
                        .addOnSuccessListener((Activity) getContext(), new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                //create marker
                                if(location != null){
                                    resetMarker(location);
                                    enabled = true;
                                    // request location update
                                    requestLocationUpdate(true);
                                }else{
                                    enabled = true;
                                    // No fix to draw yet; updates start and the callback creates
                                    // the marker on the first result.
                                    resetLocation(getContext());
                                }

                            }
                        })
                        .addOnFailureListener((Activity) getContext(), new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                // map is not ready yet, request it again; onMapReady() continues from there
                mapFragment.getMapAsync(this);
            }
        }
    }

    private void updateMarker(){
        if(marker != null){
            marker.setPosition(recentLocation);
        }
    }

    /**
     * Code 531 retries only when the user accepted the settings change; code 404 retries
     * unconditionally.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 531:
                // make sure it's ok button
                if(resultCode == RESULT_OK){
                    // call current location
                    showCurrentLocation();
                }
                break;
            case 404:
                showCurrentLocation();
                break;
        }
    }

    /**
     * The client, request and callback are created before getMapAsync because onMapReady goes on
     * to the settings check, which reads request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_locator);

        tvStatus = (TextView) findViewById(R.id.tvStatus);
        btnSimpan = (Button) findViewById(R.id.btnSimpan);
        tvname = (TextView) findViewById(R.id.tvCustname);
        tvaddres = (TextView) findViewById(R.id.tvCustDress);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(listener);
        btnSimpan.setOnClickListener(listener);
        Bundle extra = getIntent().getExtras();
        // Without extras the customer fields stay null and the title is left unchanged.
        if (extra!=null){
            customerCode = extra.getString("id");
            customerName = extra.getString("name");
            customerAdress = extra.getString("address");
            setTitle(getTitle()+" "+customerName);
        }
        tvname.setText(customerName);
        tvaddres.setText(customerAdress);
        fusedLocationClient = LocationProviders.getFusedLocationClient(this);
        initLocationRequest();
        initLocationCallback();

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Enables the my-location layer only if permission is already granted, centres the camera on
     * recentLocation at zoom 15, then starts the settings check that leads to the first fix.
     */
    @Override
    public void onMapReady(MapController googleMap) {
        mMap = googleMap;

        // init map ui and setting; without the permission the my-location layer waits for
        // showCurrentLocation()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.moveCamera(CameraUpdates.newLatLngZoom(recentLocation, 15));

        getLocationRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops updates while the screen is not visible; onResume restarts them if enabled is set.
        requestLocationUpdate(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            // Only the first requested permission is checked; a denial leaves the screen without
            // location.
            case 404:
                // result arrays are empty when the request was cancelled
                if(permissions.length > 0 && grantResults.length > 0 &&
                        permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    showCurrentLocation();
                }
        }

    }

    @Override
    public void onRestoreInstanceState( final Bundle bundle ) {
        super.onRestoreInstanceState( bundle );

        // change FAB color if snap was true before
        if( ( snap = bundle.getBoolean( "snap" ) ) ) {
            ( (FloatingActionButton) findViewById( R.id.fab ) )
                    .setImageResource( R.drawable.ic_my_location_active );
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // if location was enabled, resume location request
        if(enabled){
            requestLocationUpdate(true);
        }
    }

    @Override
    public void onSaveInstanceState( final Bundle outState ) {
        // Saves the follow mode before super so it goes into the same bundle that
        // onRestoreInstanceState later reads.
        outState.putBoolean( "snap", snap );

        super.onSaveInstanceState( outState );
    }

    /**
     * Shared by the save button and the FAB, dispatched by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSimpan:
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("Apakah anda yakin untuk menyimpan\nlokasi ini sebagai "+customerName+"?");
                    builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Parameters go as strings in the order customer code, latitude,
                            // longitude, accuracy; doInBackground reads them by the same
                            // positions.
                            new SendLocation(getContext()).execute(customerCode, String.valueOf(accurateLocation.latitude), String.valueOf(accurateLocation.longitude), String.valueOf(keakuratan));
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("Tidak", null);
                    builder.show();
                    // The button is disabled as soon as the dialog appears, whether or not the
                    // user confirms; the next fix with accuracy of 30 or less enables it again.
                    btnSimpan.setEnabled(false);
                    break;
                case R.id.fab:
                    if(mMap != null){
                        // move camera to the recent location
                        mMap.animateCamera(CameraUpdates.newLatLng(recentLocation));
                        // Each press animates the camera to the recent location, then flips follow
                        // mode; while snap is true every update animates the camera too.
                        snap = !snap;
                        // check whether snap is true to change FAB color
                        if (snap) {
                            ((FloatingActionButton)v).setImageResource(R.drawable.ic_my_location_active);
                        }else{
                            ((FloatingActionButton)v).setImageResource(R.drawable.ic_my_location);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Returns the activity itself, which is why the casts to Activity elsewhere in this class
     * hold.
     */
    private Context getContext(){
        return CustomerLocatorActivity.this;
    }

    /**
     * Saves a location off the UI thread: onPreExecute shows a non-cancelable loading dialog,
     * doInBackground calls the server and the local store, and onPostExecute replaces the loader
     * with a result dialog.
     */
    public class SendLocation extends AsyncTask <String, Void, Bundle> {

        private SQLiteCustomerHelper helper;
        private APICommunication api;
        private AlertDialog.Builder builder;
        private AlertDialog dialog;


        public SendLocation(Context context) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            View loadingBox = inflater.inflate(R.layout.popup_loading, null);
            TextView tvMessage = (TextView) loadingBox.findViewById(R.id.tvMessage);
            tvMessage.setText("Menyimpan lokasi\ntoko ...");

            // Kept for onPostExecute, which fills in the server message or the error text.
            builder = new AlertDialog.Builder(context);

            AlertDialog.Builder loadingBuilder = new AlertDialog.Builder(context);
            loadingBuilder.setView(loadingBox);
            loadingBuilder.setCancelable(false);

            dialog = loadingBuilder.create();
            api = new APICommunication(context);
            helper = new SQLiteCustomerHelper(context);
        }

        @Override
        public void onPreExecute() {
            dialog.show();
        }

        @Override
        public Bundle doInBackground(String... params) {
            // The returned bundle carries the keys read here and in onPostExecute: "returnCode",
            // the serializable "result" and the "err" text.
            Bundle bundle = api.saveCustomerLocation(params[0],params[1],params[2],params[3]);
            if(bundle.getInt("returnCode") == 200){
                ModelCreateTransactionResult result = (ModelCreateTransactionResult) bundle.getSerializable("result");
                // The local copy is written only when both the return code is 200 and the response
                // status is "200"; the coordinate strings are parsed back to doubles for it.
                if(result != null && result.status.equals("200")){
                    helper.saveCustomerLocation(params[0], Double.valueOf(params[1]), Double.valueOf(params[2]));
                }
            }
            return bundle;
        }

        @Override
        public void onPostExecute(final Bundle result) {
            dialog.dismiss();
            ModelCreateTransactionResult transactionResult = (ModelCreateTransactionResult) result.getSerializable("result");

            // The result dialog cannot be cancelled, so the user must press Ok; the activity
            // closes only when the server status was "200". Any other outcome shows the "err" text
            // instead.
            if(result.getInt("returnCode") == 200 &&
                    transactionResult != null){
                builder.setMessage(transactionResult.message);
                builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if(transactionResult.status.equals("200")){
                            CustomerLocatorActivity.this.finish();
                        }
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }else{
                builder.setMessage(result.getString("err"));
                builder.setNeutralButton("Ok", null);
                builder.show();
            }
        }
    }

}
