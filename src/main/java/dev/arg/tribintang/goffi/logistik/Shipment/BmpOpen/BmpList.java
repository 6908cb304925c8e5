/*
 * Lists the shipments for the BMP open screen and keeps a live date-and-time label. onCreate reads
 * the session token, starts a one-second clock timer that rewrites the tanggal label on each tick,
 * and after a two-second delay calls showListShipment. getListShipment maps each object in the
 * "shipments" array to a ModelBmp and hands the list to AdapterBmp. An empty array or any error is
 * shown in tvMessage instead. Refresh from the menu brings back the loading panel and repeats the
 * delayed fetch.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.BmpOpen;

import okhttp3.ResponseBody;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class BmpList extends AppCompatActivity {
    public FloatingActionButton hilang;
    public String token;
    public ProgressDialog progressDoalog;
    public RecyclerView recyclerView;
    public ArrayList<ModelBmp> list;
    public TextView tanggal, message;
    public RelativeLayout sp, parentlayout;
    /**
     * Kept so onDestroy can cancel the clock. The two-second timers from duadetik are not stored.
     */
    private CountDownTimer jamTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activitity_approve_credit);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.rvAprroveCredit);
        parentlayout = findViewById(R.id.parentrelative);
        message = findViewById(R.id.tvMessage);
        sp = findViewById(R.id.splashloading);

        tanggal = findViewById(R.id.tanggal);

        // Read once here and passed into each delayed fetch.
        token = new SessionManager().getToken(this).trim();
        jamdigitial();
        duadetik();
    }

    private String getDate() {
        // Full weekday name, two-digit day, full month name and four-digit year, in the device
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault());
        Date currentDate = new Date();
        return ((sdf.format(currentDate)));
    }

    private String getTime() {
        // H:m:s has no zero padding, so 09:05:07 is shown as 9:5:7.
        SimpleDateFormat sdf = new SimpleDateFormat("H:m:s", Locale.getDefault());
        Date currentDate = new Date();
        return ((sdf.format(currentDate)));
    }

    /**
     * Waits 2000 ms, then loads; the 1000 ms ticks do nothing. Each call starts its own timer, so
     * two quick refreshes trigger two loads.
     */
    public void duadetik() {
        new CountDownTimer(2000, 1000) {
            public void onTick(long l) {

            }

            public void onFinish() {
                try {
                    showListShipment(token);
                } catch (NullPointerException e) {
                    Log.e("API", "empty token");
                }
            }
        }.start();
    }

    public void jamdigitial() {
        // 1,000,000,000 ms is about 11.6 days, so the clock runs until onDestroy cancels it,
        // updating the label once a second.
        jamTimer = new CountDownTimer(1000000000, 1000) {
            public void onTick(long l) {

                tanggal.setText(String.format("%s\n%s", getDate(), getTime()));
            }

            public void onFinish() {

            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise keep writing to the label after the activity
        // is destroyed.
        if (jamTimer != null) {
            jamTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Unlike BmpDetail, Up here sets no result before closing.
                super.onBackPressed();
                break;
            case R.id.refresh:
                // Shows only the loading panel while the delayed reload runs, hiding both the old
                // message and the old list.
                sp.setVisibility(View.VISIBLE);
                message.setVisibility(View.GONE);
                parentlayout.setVisibility(View.GONE);
                duadetik();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the shipment list. On success it builds one ModelBmp per array element and installs
     * a new AdapterBmp. parentlayout becomes visible only when rows exist. An empty array, an HTTP
     * error, a transport failure, a parse error or no network each end with sp hidden and
     * tvMessage showing the reason.
     */
    private void getListShipment(String token) {
        if (CekKoneksi.SatpamKoneksi(BmpList.this)) {
            RestRetrofit service = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RestRetrofit.class);
            retrofit2.Call<ResponseBody> call = service.listBmp(token);

            Log.e("API: CALL URL", call.request().url().toString());

            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            String[] myKeyval;
                            JSONObject json = new JSONObject(response.body().string());


                            myKeyval = new String[]{
                                    "shipments"

                            };
                            // The array is read as a string and parsed again. A missing
                            // "shipments" key throws, which the catch shows as an error.
                            JSONArray jsonArrayShipments = new JSONArray(json.getString(myKeyval[0]));

                            ArrayList<ModelBmp> modelBmpArrayList = new ArrayList<>();

                            if (jsonArrayShipments.length() != 0) {
                                for (int i = 0; i < jsonArrayShipments.length(); i++) {
                                    JSONObject sh = jsonArrayShipments.getJSONObject(i);
                                    ModelBmp modelBmp = new ModelBmp();
                                    // Keys are mapped across: the server's shipment_id is stored
                                    // as no_shipment, and the server's no_shipment as
                                    // reference_ship. getString throws on any missing key, which
                                    // aborts the whole list into the error message.
                                    modelBmp.setNo_shipment(sh.getString("shipment_id"));
                                    modelBmp.setReference_ship(sh.getString("no_shipment"));
                                    modelBmp.setJenis_truk(sh.getString("jenis_kendaraan"));
                                    modelBmp.setNama_truk(sh.getString("nopol"));
                                    modelBmp.setNama_gudang(sh.getString("nm_gudang"));
                                    modelBmp.setNama_sopir(sh.getString("nm_sopir"));

                                    modelBmpArrayList.add(modelBmp);


                                }

                                AdapterBmp adapterBmp = new AdapterBmp(modelBmpArrayList, BmpList.this);

                                recyclerView.setAdapter(adapterBmp);

                                parentlayout.setVisibility(View.VISIBLE);

                                sp.setVisibility(View.GONE);
                            } else {
                                message.setVisibility(View.VISIBLE);
                                message.setText("TIDAK ADA BMP OPEN\nUNTUK HARI INI");
                                sp.setVisibility(View.GONE);

                            }


                        } catch (Exception ess) {

                            message.setVisibility(View.VISIBLE);
                            message.setText(String.format("Error: \n%s", ess.getMessage()));
                            sp.setVisibility(View.GONE);
                        }
                    } else {
                        message.setVisibility(View.VISIBLE);
                        message.setText(String.format("Error: \n%s", response.message()));
                        sp.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    message.setVisibility(View.VISIBLE);
                    message.setText(String.format("Error: \n%s", t.getMessage()));
                    sp.setVisibility(View.GONE);
                }

            });
        } else {
            message.setVisibility(View.VISIBLE);
            message.setText(String.format("%s", "Periksa Jaringan Anda.!"));
            sp.setVisibility(View.GONE);
        }


    }

    /**
     * getListShipment only enqueues the request. The adapter set just after it is built from the
     * list field, and the callback then replaces it with one built from the response.
     */
    public void showListShipment(String token) {

        getListShipment(token);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AdapterBmp adapter = new AdapterBmp(list, this);
        recyclerView.setAdapter(adapter);

    }
}
