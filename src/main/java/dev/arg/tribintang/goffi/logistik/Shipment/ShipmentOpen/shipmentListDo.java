/*
 * Shows the delivery orders of one shipment and, for users whose role id is "20", a panel to
 * approve that shipment. On creation the activity reads the shipment id and the driver and truck
 * extras from the launching intent, and the user and token from the session. duadetik then hides
 * the content, shows the loading view and, after one second, showListToko asks the server for the
 * list. The asynchronous callback builds modelShipmentDo items, installs a new adapter and
 * switches between the message, list and approval views. Approving sends the shipment id with the
 * token and, on status 200, closes the activity with RESULT_OK, as every back navigation here
 * does.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ShipmentOpen;

import okhttp3.ResponseBody;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class shipmentListDo extends AppCompatActivity {

    /**
     * Holds the most recent one-second delay started by duadetik; it is reassigned on every
     * refresh.
     */
    public CountDownTimer newtimer;
    public LinearLayoutManager llm;
    private final Context context = this;
    private RecyclerView recycler;
    private final SessionManager sessionManager = new SessionManager();
    private RelativeLayout sp;
    private adapterShipmentDo adapter;
    private ArrayList<modelShipmentDo> list;
    private modelShipmentDo model;
    private TextView message, tvMessageKoor;
    /**
     * Session token, trimmed in onCreate; sent with the approval call and passed as the second
     * argument of the list call.
     */
    private String token;
    private ModelLogonDB user;
    /**
     * Shipment id plus driver name, truck name and truck type from the launching intent; the last
     * three are copied into every list item instead of being read from the response.
     */
    private String intentid, nmsopir, namatr, jenistr;
    private LinearLayout llkoor;
    private NestedScrollView nested;
    /**
     * Raw text of the last response body, kept in a field so approveKoor's catch block can log
     * what failed to parse.
     */
    private String rbs;
    private Button btApprove, btCancel;

    /**
     * Sends the shipment id and token through checkingDoKoor behind a progress dialog; the dialog
     * is dismissed on every outcome: no network, HTTP error, parse error, transport failure or
     * success.
     */
    private void approveKoor() {
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Memuat data ...");
        pd.show();

        // The connectivity check runs before any request is built, so with no network only a toast
        // is shown.
        if (CekKoneksi.SatpamKoneksi(context)) {


            //Creating a retrofit object
            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            final RestRetrofit rest = retrofit.create(RestRetrofit.class);
            String id = intentid;
            final Call<ResponseBody> call = rest.checkingDoKoor(id, token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // A response body can be read only once, so the text is kept in rbs
                            // for both parsing and the error log.
                            rbs = response.body().string();
                            JSONObject jo = new JSONObject(rbs);
                            int status = jo.getInt("status");
                            String msg = jo.getString("message");
                            // Only status 200 leaves the screen, returning RESULT_OK through
                            // onBackPressed; any other status just shows the server's message.
                            if (status == 200) {
                                shipmentListDo.this.onBackPressed();
                            }
                            pd.dismiss();
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            pd.dismiss();
                            Log.e("Exception", rbs);
                        }
                    } else {
                        pd.dismiss();
                        Log.e("unSucces", response.message());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    Log.e("onFailure", t.getMessage());
                }
            });
        } else {
            pd.dismiss();
            Toast.makeText(context, "Periksa Jaringan Anda.", Toast.LENGTH_SHORT).show();
        }
    }

    private void onApproveClick(View view) {
        approveKoor();
    }

    private void onCancelClick(View view) {
        shipmentListDo.this.onBackPressed();
    }

    /**
     * Fetches the delivery orders with rest.listDo using the two given strings (showListToko
     * passes the shipment id and the token) and renders them when the response arrives. Every
     * outcome hides the loading view sp; failures, an empty list or no network show text in
     * message, while success shows the nested scroll view with a fresh adapter.
     */
    private void getListToko(final String listToko, String masuk) {
        if (CekKoneksi.SatpamKoneksi(context)) {

            //Creating a retrofit object
            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            final RestRetrofit rest = retrofit.create(RestRetrofit.class);
            final Call<ResponseBody> call = rest.listDo(listToko, masuk);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            rbs = response.body().string();
                            JSONObject jo = new JSONObject(rbs);

                            String listdo = jo.getString("listDo");
                            int status = jo.getInt("status");
                            int statusK = jo.getInt("statusk");
                            // listDo is read as text and parsed again as an array; a missing key
                            // or bad value in any item sends control to the catch block, which
                            // also skips the approval panel below.
                            final JSONArray jsonArray = new JSONArray(listdo);

                            // A new list replaces the old one on each response, so repeated
                            // refreshes never duplicate rows.
                            list = new ArrayList<>();

                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject j = jsonArray.getJSONObject(i);
                                    model = new modelShipmentDo();
                                    model.setNo_do(j.getString("no_do"));
                                    model.setNama_toko(j.getString("nama"));
                                    model.setAlamat(j.getString("alamat"));
                                    model.setId_spj(j.getString("id_spj"));
                                    model.setNo_spj(j.getString("no_spj"));
                                    model.setStatus(j.getString("status"));
                                    model.setStatusmandor(j.getInt("statusmandor"));
                                    model.setStatuskoor(j.getInt("statuskoor"));
                                    // Driver and truck fields come from the intent extras, so
                                    // every row shows the same three values.
                                    model.setNama_sopir(nmsopir);
                                    model.setNama_truk(namatr);
                                    model.setJenis_truk(jenistr);
                                    list.add(model);
                                }
                                nested.setVisibility(View.VISIBLE);
                                sp.setVisibility(View.GONE);

                                adapter = new adapterShipmentDo(list, context);
                                recycler.setAdapter(adapter);
                            } else {
                                sp.setVisibility(View.GONE);
                                message.setVisibility(View.VISIBLE);
                                message.setText(String.format("%s", "Data Kosong."));
                            }

                            // The approval panel is decided only for role id "20"; for other roles
                            // llkoor stays hidden from duadetik. Example: status 1 with statusk 0
                            // shows the APPROVE text and both buttons, status 1 with statusk 1
                            // shows the already-approved text without buttons, and any other pair
                            // hides the panel.
                            if (user.roleId.equals("20")) {
                                if (status == 1 && statusK == 0) {
                                    llkoor.setVisibility(View.VISIBLE);
                                    tvMessageKoor.setText(String.format("%s", "APPROVE"));
                                    btApprove.setVisibility(View.VISIBLE);
                                    btCancel.setVisibility(View.VISIBLE);
                                } else if (status == 1 && statusK == 1) {
                                    llkoor.setVisibility(View.VISIBLE);
                                    tvMessageKoor.setText(String.format("%s", "ANDA SUDAH MENGAPPROVE SHIPMENT INI"));
                                    btApprove.setVisibility(View.GONE);
                                    btCancel.setVisibility(View.GONE);
                                    llkoor.setEnabled(false);
                                } else {
                                    llkoor.setVisibility(View.GONE);
                                    llkoor.setEnabled(false);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            sp.setVisibility(View.GONE);
                            message.setVisibility(View.VISIBLE);
                            message.setText(String.format("Error : %s", "Refresh data shipment, kemungkinan shipment ini sudah done."));
                        }
                    } else {
                        sp.setVisibility(View.GONE);
                        message.setVisibility(View.VISIBLE);
                        message.setText(String.format("Error : %s", response.message()));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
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

    /**
     * Resets the screen to the loading state (panel, list and message hidden, sp shown) and, after
     * one second, reloads the list for the current shipment id and token. Called from onCreate,
     * the refresh menu item and onActivityResult.
     */
    public void duadetik() {
        llkoor.setVisibility(View.GONE);
        nested.setVisibility(View.GONE);
        sp.setVisibility(View.VISIBLE);
        message.setVisibility(View.GONE);

        // Duration and interval are both 1000 ms, so onTick does no work and only onFinish
        // matters.
        newtimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                showListToko(intentid, token);
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes when a child activity returns RESULT_FIRST_USER, or whenever the request code
        // was 1 regardless of the result code.
        if (resultCode == RESULT_FIRST_USER || requestCode == 1) {
            duadetik();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK after approval and from the home, cancel and hardware back buttons
        // alike.
        this.setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listtoko_shipment);
        // requireNonNull makes a theme without an action bar fail here at once rather than later.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        recycler = findViewById(R.id.rvlist);
        recycler.setNestedScrollingEnabled(false);
        message = findViewById(R.id.tvMessage);
        tvMessageKoor = findViewById(R.id.tvMessageKoor);
        sp = findViewById(R.id.splashloading);
        nested = findViewById(R.id.nested);
        llkoor = findViewById(R.id.llkoor);
        llkoor.setVisibility(View.GONE);
        btApprove = findViewById(R.id.btYes);
        btCancel = findViewById(R.id.btNo);

        user = sessionManager.getUser(context);
        // trim is called directly on the returned value, so the session must hold a token before
        // this screen opens.
        token = sessionManager.getToken(context).trim();
        Intent intent = getIntent();
        intentid = intent.getStringExtra("noid");
        Objects.requireNonNull(getSupportActionBar()).setTitle("Shipment #" + intentid);
        // These extra keys must match the launching activity's keys exactly, spelling included, or
        // the values arrive as null.
        nmsopir = intent.getStringExtra("namasopoir");
        namatr = intent.getStringExtra("namatru");
        jenistr = intent.getStringExtra("jenistru");


        duadetik();

        // The listeners are the method-reference fields at the end of the class, which are
        // initialised before onCreate runs.
        btApprove.setOnClickListener(onAppproveKoor);
        btCancel.setOnClickListener(onCancel);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items still fall through to super, whose return value is passed back.
        switch (item.getItemId()) {
            case android.R.id.home:
                shipmentListDo.this.onBackPressed();
                break;
            case R.id.refresh:
                duadetik();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the asynchronous fetch, then at once installs a vertical layout manager and an
     * adapter over the list as it stands now; when the response arrives, getListToko replaces that
     * adapter with one over the new list.
     */
    public void showListToko(String intentid, String token) {
        getListToko(intentid, token);
        llm = new LinearLayoutManager(context);
        llm.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(llm);
        adapter = new adapterShipmentDo(list, context);
        recycler.setAdapter(adapter);
    }

    private View.OnClickListener onAppproveKoor = this::onApproveClick;
    private View.OnClickListener onCancel = this::onCancelClick;
}
