/*
 * Reports a one-off device location as text after a button press, using the platform
 * LocationManager directly. getLocation prefers the GPS provider with fine accuracy, falls back to
 * the network provider with medium accuracy, and asks for the matching permission when it is
 * missing. A grant re-enters getLocation through onRequestPermissionsResult. The single listener
 * field is replaced on each scan and unregistered in onDestroy.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import dev.arg.tribintang.goffi.logistik.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;


public class PhoneLocator extends AppCompatActivity {

    /**
     * Status line that shows progress messages and finally the found location.
     */
    private TextView teks;
    /**
     * The most recent pending listener, kept so that a repeated scan or onDestroy can cancel it.
     */
    private LocationListener listener;

    private void getLocation() {
        teks.setText("Inisialisasi pemindaian lokasi");
        LocationManager mgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        boolean netEnabled = false;
        // A provider query that throws counts as disabled, so the code falls through to the next
        // provider or to the failure message.
        try {
            gpsEnabled = mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        catch (Exception ignored) { }
        try {
            netEnabled = mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        catch (Exception ignored) { }

        // GPS wins when both providers are on, and the network provider is tried only when GPS is
        // off.
        if(gpsEnabled) {
            teks.setText("Memindai lokasi dengan GPS");
            // When fine permission is missing, this requests it under code 61 and stops. The
            // result callback then calls getLocation again.
            if(ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                        61);
            }
            else {
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                // Cancels the previous request, so repeated taps leave at most one pending
                // listener.
                if (listener != null) {
                    mgr.removeUpdates(listener);
                }
                // requestSingleUpdate delivers one fix. The null looper sends the callbacks to the
                // calling thread, which here is the UI thread, so the listener may update teks
                // directly.
                mgr.requestSingleUpdate(criteria, listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location loc) {
                        double longitude = loc.getLongitude();
                        double latitude = loc.getLatitude();
                        float accuracy = loc.getAccuracy();
                        // The date starts as the current time and is then overwritten with the
                        // fix's own timestamp, so the text shows when the location was measured.
                        Date date = Calendar.getInstance().getTime();
                        date.setTime(loc.getTime());
                        String msg = "Location found (" +
                                DateFormat.getDateTimeInstance().format(date) +
                                ")\nLong: " + longitude + "\nLat: " + latitude + "\nAcc: " + accuracy;
                        teks.setText(msg);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        // Provider status events are only logged.
                        Log.e("Location status", provider);
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        Log.e("Location enabled", provider);
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        Log.e("Location disabled", provider);
                    }
                }, null);
            }
        }
        else if(netEnabled) {
            teks.setText("Memindai lokasi tanpa GPS");
            // The network path needs only coarse permission, requested under code 17, and the
            // result again reruns getLocation.
            if(ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"},
                        17);
            }
            else {
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
                if (listener != null) {
                    mgr.removeUpdates(listener);
                }
                mgr.requestSingleUpdate(criteria, listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location loc) {
                        double longitude = loc.getLongitude();
                        double latitude = loc.getLatitude();
                        float accuracy = loc.getAccuracy();
                        // Same formatting as the GPS listener, so both paths produce identical
                        // status text.
                        long time = loc.getTime();
                        Date date = Calendar.getInstance().getTime();
                        date.setTime(time);
                        String msg = "Location found (" +
                                DateFormat.getDateTimeInstance().format(date) +
                                ")\nLong: " + longitude + "\nLat: " + latitude + "\nAcc: " + accuracy;
                        teks.setText(msg);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        Log.e("Location status", provider);
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        Log.e("Location enabled", provider);
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        Log.e("Location disabled", provider);
                    }
                }, null);
            }
        }
        else {
            // Neither provider is enabled, so no request is made.
            teks.setText("Tidak dapat memindai lokasi");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_locator);

        teks = findViewById(R.id.tvStatus);
        Button tombol = findViewById(R.id.btnCari);

        //Sets actionbar
        ActionBar bar = getSupportActionBar();
        bar.setTitle("Phone locator");
        bar.setDisplayShowHomeEnabled(true);
        // Shows the up arrow, whose press arrives in onOptionsItemSelected as android.R.id.home.
        bar.setDisplayHomeAsUpEnabled(true);

        tombol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocation();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the pending listener so that no fix is delivered after the activity is gone.
        if (listener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
            listener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any request code is accepted, so a fine or a coarse grant reruns getLocation, which
        // checks providers and permissions again. A denial leaves the last status text in place.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //For action bar
        if(id == android.R.id.home) {
            // The up arrow behaves like the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
