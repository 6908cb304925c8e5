/*
 * Shows the SPJ entries of one shipment in a vertical RecyclerView with a count label. The
 * shipment id comes from the intent extra "noid". onCreate first tries the lists handed over in
 * the saved state or the intent extras. If no non-empty SPJ list is found, it shows the loading
 * view and starts a one-second timer whose finish calls fetchData. fetchData asks the server
 * through Retrofit for the open SPJ list, parses its "listSpj" array with Gson, and either
 * installs a new adapter or shows a message. onSaveInstanceState writes the three lists back so a
 * recreated screen can reuse them instead of fetching again.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang;

import okhttp3.ResponseBody;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class ListSpj extends AppCompatActivity {

    private final SessionManager sessionManager = new SessionManager();
    private TextView message;
    private RelativeLayout sp;
    private RecyclerView recyclerView;
    public CountDownTimer newTimer;
    private AdapterListSpj adapter;
    public String token;
    public LinearLayoutManager llm;
    public Context mCtx;
    public ModelLogonDB user;
    private String rbs;
    /**
     * Current SPJ rows; replaced wholesale on every successful fetch and stored as-is by
     * onSaveInstanceState, so it has to stay a Serializable list such as the ArrayList Gson or the
     * bundle provides.
     */
    private List<ModelItemSpj> list;
    private Bundle bundle;
    public Intent intent;
    public String intentid;
    public String nmsopir;
    public String namatr;
    public String jenistr;
    private TextView tvJumlahSPJ;
    private static final String ROLE_GUDANG = "20";
    /**
     * Warehouse and denial-type lists passed unchanged to every AdapterListSpj; they are only
     * filled from the bundle, never fetched here.
     */
    private List<ListShipmentOpenTodayDone.ModelListGudangs> listGudangs;
    private List<ListShipmentOpenTodayDone.ModelListTipeDenied> listTipeDenied;

    private NestedScrollView nested;

    private ModelItemSpj model;

    /**
     * Switches to the loading state (content and message hidden, loading view shown) and calls
     * fetchData one second later; the delay also means the call runs after onCreate has read
     * intentid further down.
     */
    public void countdownFetchData() {
        nested.setVisibility(View.GONE);
        sp.setVisibility(View.VISIBLE);
        message.setVisibility(View.GONE);

        // Duration and interval are both 1000 ms, so onFinish fires once and onTick has nothing to
        // do.
        newTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                fetchData();
            }
        };
        newTimer.start();
    }
    public void fetchData() {
        // Without a connection no request is made and the message view shows the network hint
        // instead.
        if (CekKoneksi.SatpamKoneksi(mCtx)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit ApiService = retrofit.create(RestRetrofit.class);
            // intentid is the shipment id from the "noid" extra; token is the trimmed session
            // token read once in onCreate.
            Call<ResponseBody> resultCall = ApiService.listSpjOpen(intentid, token);
            Log.e("API: CALL URL", resultCall.request().url().toString());
            resultCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // A response body can be read only once, so its text is kept in rbs
                            // before parsing.
                            rbs = response.body().string();
                            JSONObject jsonRootObject = new JSONObject(rbs);

                            Gson g1 = new Gson();
                            Type type1 = new TypeToken<List<ModelItemSpj>>() {
                            }.getType();

                            // getString returns the text of the "listSpj" value, which Gson then
                            // parses as an array; a missing key throws and lands in the generic
                            // Exception branch, which shows that exception's message.
                            list = g1.fromJson(jsonRootObject.getString("listSpj"), type1);
                            // An empty array shows "Data Kosong." and keeps the content hidden;
                            // list is still replaced, so a later save stores the empty list and a
                            // recreated screen fetches again.
                            if (list.size() == 0) {
                                bundle = new Bundle();
                                sp.setVisibility(View.GONE);
                                message.setVisibility(View.VISIBLE);
                                message.setText(String.format("%s", "Data Kosong."));
                            } else {
                                // Builds a new adapter over the fresh list instead of updating the
                                // one from onCreate; for example 3 rows give the label "3 SPJ".
                                nested.setVisibility(View.VISIBLE);
                                sp.setVisibility(View.GONE);
                                adapter = new AdapterListSpj(mCtx, list, listGudangs, listTipeDenied);
                                tvJumlahSPJ.setText(String.format("%s SPJ", list.size()));
                                recyclerView.setAdapter(adapter);
                            }

                        } catch (JsonSyntaxException jsonException) {
                            // Gson parse failures get a fixed message; any other error, such as an
                            // unreadable body or a missing key, falls to the next branch.
                            bundle = new Bundle();
                            sp.setVisibility(View.GONE);
                            message.setVisibility(View.VISIBLE);
                            message.setText(String.format("%s", "Kesalahan Format Data."));
                            Log.e("REST", jsonException.getMessage());
                        } catch (Exception e) {
                            bundle = new Bundle();
                            sp.setVisibility(View.GONE);
                            message.setVisibility(View.VISIBLE);
                            message.setText(String.format("%s", e.getMessage()));
                            Log.e("Exception", e.getMessage());
                        }
                    } else {
                        // Non-2xx HTTP status: shows the status text, for example "Error : Not
                        // Found".
                        sp.setVisibility(View.GONE);
                        message.setVisibility(View.VISIBLE);
                        message.setText(String.format("Error : %s", response.message()));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Reached when no HTTP response arrives at all, such as on a timeout or
                    // connection error.
                    sp.setVisibility(View.GONE);
                    message.setVisibility(View.VISIBLE);
                    message.setText(String.format("Error : %s", t.getMessage()));
                }
            });
        } else {
            sp.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
            message.setText(String.format("%s", "Periksa Jaringan Anda."));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_spj);
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull makes the screen fail at once if the theme provides no action bar.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        mCtx = this;
        user = sessionManager.getUser(this);
        token = sessionManager.getToken(mCtx).trim();

        recyclerView = findViewById(R.id.rvlist);
        // Nested scrolling is off so the surrounding NestedScrollView scrolls the list together
        // with the rest of the content.
        recyclerView.setNestedScrollingEnabled(false);
        message = findViewById(R.id.tvMessage);
        sp = findViewById(R.id.splashloading);
        nested = findViewById(R.id.nested);
        tvJumlahSPJ = findViewById(R.id.tvJumlahMaterial);
        // Saved state takes priority over the launching intent's extras, so a recreated screen
        // uses the lists it saved rather than the ones it was started with.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getIntent().getExtras();

        }

        list = new ArrayList<>();
        listGudangs = new ArrayList<>();

        if (bundle != null) {
            // Unchecked casts: these keys must hold Serializable lists of the right element type;
            // a missing key yields null.
            list = (List<ModelItemSpj>) bundle.getSerializable("modelItemSpj");
            listGudangs = (List<ListShipmentOpenTodayDone.ModelListGudangs>) bundle.getSerializable("listGudangs");
            listTipeDenied = (List<ListShipmentOpenTodayDone.ModelListTipeDenied>) bundle.getSerializable("listTipeDenied");
            if (list != null) {
                // An empty handed-over list is treated like no list and triggers a fetch; a
                // non-empty one is shown at once without contacting the server.
                if (list.size() == 0) {
                    bundle = new Bundle();
                    countdownFetchData();
                } else {
                    nested.setVisibility(View.VISIBLE);
                    sp.setVisibility(View.GONE);
                }
            } else {
                // no list passed in: start empty and load it from the server
                list = new ArrayList<>();
                bundle = new Bundle();
                countdownFetchData();
            }
        } else {
            bundle = new Bundle();
            countdownFetchData();
        }
        // Read after the fetch was scheduled; the one-second timer is what makes intentid already
        // set when fetchData uses it.
        intent = getIntent();
        intentid = intent.getStringExtra("noid");
        ActionBar actionBar1 = getSupportActionBar();
        Objects.requireNonNull(actionBar1).setTitle("Shipment #" + intentid);

        nmsopir = intent.getStringExtra("namasopoir");
        namatr = intent.getStringExtra("namatru");
        jenistr = intent.getStringExtra("jenistru");

        llm = new LinearLayoutManager(mCtx);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // Initial adapter over whatever list holds now; when a fetch is pending this shows "0 SPJ"
        // until fetchData replaces the adapter.
        adapter = new AdapterListSpj(mCtx,list, listGudangs, listTipeDenied);
        tvJumlahSPJ.setText(String.format("%s SPJ", list.size()));
        recyclerView.setAdapter(adapter);

    }

    // menu item select listener.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The Serializable casts hold because the lists are ArrayLists from Gson, the bundle or
        // onCreate; a null list is simply stored as null.
        outState.putSerializable("modelItemSpj", (Serializable) list);
        outState.putSerializable("listGudangs", (Serializable) listGudangs);
        outState.putSerializable("listTipeDenied", (Serializable) listTipeDenied);
        super.onSaveInstanceState(outState);
    }

}
