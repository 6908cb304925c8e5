/*
 * Shows today's shipments for the logged-in session in a list, under a live date-and-time header.
 * onCreate reads the session token, starts a one-second clock timer, then starts a two-second
 * delay whose end calls showListShipment. That method starts an asynchronous request for today's
 * shipments and installs an adapter on the current list. The Retrofit callback later builds a
 * fresh list from the JSON reply, installs a new adapter and switches between the list, message
 * and loading views. The refresh menu item resets those views and reruns the same delayed load,
 * and onDestroy stops the clock timer.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ShipmentOpen;

import okhttp3.ResponseBody;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class shipmentList extends AppCompatActivity {

    //variabel list untuk shipment
    private ArrayList<modelShipment> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView tanggal, message;
    /**
     * parentlayout wraps the list and is made visible only after a non-empty reply; sp is the
     * loading view, hidden on every outcome of a load.
     */
    private RelativeLayout parentlayout, sp;
    /**
     * Session token read and trimmed once in onCreate, then reused for every load, including
     * refreshes.
     */
    private String token;
    /**
     * Clock timer kept in a field so onDestroy can cancel it; the two-second load timer is not
     * stored.
     */
    private CountDownTimer jamTimer;

    //ambil tanggal
    private String getDate() {
        // Full weekday and month names follow the device locale, so the header text changes with
        // the system language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault());
        Date currentDate = new Date();
        return simpleDateFormat.format(currentDate);
    }

    //ambil data dari rest
    private void getListShipment(String token) {
        // Without a connection no request is made; the network notice goes straight to message and
        // the loading view is hidden.
        if (CekKoneksi.SatpamKoneksi(this)) {
            // A new Retrofit client is built on each load against the base_url string resource,
            // with Gson as the converter.
            RestRetrofit api = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RestRetrofit.class);
            // The date parameter is today's date as yyyy-MM-dd under Locale.US, so the query keeps
            // Western digits whatever the device locale, unlike the header.
            Call<ResponseBody> call = api.listShipment(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), token);
            Log.e("API: CALL URL", call.request().url().toString());
            // Retrofit on Android delivers these callbacks on the main thread, which is why they
            // can change views directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // The reply must be an object whose "shipments" value is an array; a
                            // missing key, or a missing field in any item, throws and lands in the
                            // catch, which shows the exception text instead of a partial list.
                            JSONArray array = new JSONArray(jsonObject.getString("shipments"));
                            list = new ArrayList<>();
                            if (array.length() != 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject js = array.getJSONObject(i);
                                    modelShipment model_customer = new modelShipment();
                                    // shipment_id goes into No_shipment and no_shipment into
                                    // Reference_ship; the keys and setters are paired exactly as
                                    // written here.
                                    model_customer.setNo_shipment(js.getString("shipment_id"));
                                    model_customer.setReference_ship(js.getString("no_shipment"));
                                    model_customer.setJenis_truk(js.getString("jenis_kendaraan"));
                                    model_customer.setNama_truk(js.getString("nopol"));
                                    model_customer.setNama_gudang(js.getString("nm_gudang"));
                                    model_customer.setNama_sopir(js.getString("nm_sopir"));
                                    list.add(model_customer);
                                }
                                // The layout manager was already set by showListShipment before
                                // this reply arrived, so the new adapter can lay out at once.
                                adapterShipment apd = new adapterShipment(list, shipmentList.this);
                                recyclerView.setAdapter(apd);
                                parentlayout.setVisibility(View.VISIBLE);
                                sp.setVisibility(View.GONE);
                            } else {
                                message.setVisibility(View.VISIBLE);
                                message.setText("TIDAK ADA SHIPMENT\nUNTUK HARI INI");
                                sp.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            message.setVisibility(View.VISIBLE);
                            message.setText(String.format("Error: %s", ex.getMessage()));
                            sp.setVisibility(View.GONE);
                        }
                    } else {
                        message.setVisibility(View.VISIBLE);
                        message.setText(String.format("Error: %s", response.message()));
                        sp.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    message.setVisibility(View.VISIBLE);
                    message.setText(String.format("Error: %s", t.getMessage()));
                    sp.setVisibility(View.GONE);
                }
            });
        } else {
            message.setVisibility(View.VISIBLE);
            message.setText(String.format("Error: %s", "Periksa Jaringan Anda."));
            sp.setVisibility(View.GONE);
        }
    }

    //ambil jam
    private String getTime() {
        // Fields are unpadded, so 9:05:03 is shown as 9:5:3.
        SimpleDateFormat sdf = new SimpleDateFormat("H:m:s", Locale.getDefault());
        Date currentDate = new Date();
        return sdf.format(currentDate);
    }

    //jam digital dengan countdown
    public void jamdigital() {
        // A countdown of 1,000,000,000 ms (about 11.6 days) serves as a repeating one-second tick;
        // each tick rebuilds the header from getDate and getTime, and onFinish does nothing.
        jamTimer = new CountDownTimer(1000000000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tanggal.setText(String.format("%s\n%s", getDate(), getTime()));
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitity_approve_credit);
        //actionbar
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        //statement
        this.recyclerView = this.findViewById(R.id.rvAprroveCredit);
        this.tanggal = this.findViewById(R.id.tanggal);
        this.message = this.findViewById(R.id.tvMessage);
        this.parentlayout = this.findViewById(R.id.parentrelative);
        this.sp = this.findViewById(R.id.splashloading);
        this.token = new SessionManager().getToken(this).trim();
        //memanggil method jam digital
        this.jamdigital();
        //memanggil method tik tok
        this.tik_tok();
    }

    @Override
    protected void onDestroy() {
        if (jamTimer != null) {
            jamTimer.cancel();
        }
        super.onDestroy();
    }

    //membuat menu refresh
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    //tombol untuk refresh
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back; refresh shows only the loading view and reloads after the two-second
        // delay. Both paths still return the superclass result.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
            case R.id.refresh:
                sp.setVisibility(View.VISIBLE);
                message.setVisibility(View.GONE);
                parentlayout.setVisibility(View.GONE);
                tik_tok();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //menampilkan list shipment
    public void showListShipment(String token) {
        // The request is asynchronous, so the adapter set below wraps the list left by the
        // previous load (empty on the first); the callback later replaces both the list and the
        // adapter.
        this.getListShipment(token);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapterShipment apd = new adapterShipment(this.list, this);
        this.recyclerView.setAdapter(apd);
    }

    //method tiktok
    public void tik_tok() {
        // Waits 2000 ms and then loads; onTick ignores the intermediate one-second ticks.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // A NullPointerException thrown while starting the load is logged rather than
                // propagated; other exceptions are not caught here.
                try {
                    shipmentList.this.showListShipment(token);
                } catch (NullPointerException ex) {
                    Log.e("API", ex.getMessage());
                }
            }
        }.start();
    }
}
