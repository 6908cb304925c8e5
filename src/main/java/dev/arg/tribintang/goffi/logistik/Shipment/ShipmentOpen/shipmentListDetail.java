/*
 * Shows the items of one delivery order for a shipment and lets the user approve the checked ones.
 * onCreate fills the header from Intent extras and the session, wires the approve button and calls
 * duadetik. duadetik shows the loading view and, after one second, fetches the item list and
 * installs an adapter. The approve button opens a confirmation dialog; confirming first runs
 * getMemo, which reads the visible rows into the JSON text held in data_json, and then flagYa,
 * which posts that text with the session token. A reply with status "200" closes the screen
 * through onBackPressed.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.ModelStatusMessage;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class shipmentListDetail extends AppCompatActivity {

    //variable
    public Intent intent;
    public TextView message, nmtoko, alamat, truk, sopir, tvDetailDo, tvidspj;
    public LinearLayout linTombol;
    public LinearLayoutManager llm;
    public CountDownTimer newtimer;
    public Context context;
    /**
     * Check value sent for each approved row, set in getMemo: 2 for role "20" and 1 for every
     * other role.
     */
    public Integer nilai;
    public Button btOk;
    private RecyclerView recyclerView;
    private modelShipmentDetail model;
    /**
     * Items of the current order; this field is unassigned until the first detail reply, and each
     * successful reply replaces it with a new list.
     */
    private ArrayList<modelShipmentDetail> list;
    private adapterShipmentDetail adapter;
    private RelativeLayout sp;
    /**
     * rbs holds the most recent raw response body from either request and is reused in log lines;
     * data_json is the JSON array text that getMemo builds and flagYa posts.
     */
    private String intentid, intenttoken, rbs, data_json;
    private NestedScrollView nestedScrollView;
    /**
     * Spinner shown for the whole upload and dismissed on each outcome of flagYa.
     */
    private ProgressDialog progressDoalog;
    private final SessionManager sessionManager = new SessionManager();
    /**
     * Logged-in user from the session; getMemo uses roleId to pick the check value, and it is also
     * passed to the adapter.
     */
    private ModelLogonDB user;

    //method untuk upload
    private void flagYa(String token) {
        // The dialog is shown before the connectivity check, so every branch, including no
        // network, has a dialog to dismiss.
        progressDoalog = new ProgressDialog(context);
        progressDoalog.setMax(100);
        progressDoalog.setTitle("Loading..");
        progressDoalog.setMessage("Proses Upload Data...");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.show();
        if (CekKoneksi.SatpamKoneksi(context)) {
            RestRetrofit ar = new retrofit2.Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RestRetrofit.class);

            // data_json must already have been built by getMemo; it is still null if getMemo has
            // not run. The text is wrapped by CekKoneksi.createPratFromString before sending.
            Call<ResponseBody> call = ar.approveDoShipmentOpen(CekKoneksi.createPratFromString(data_json), token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            // The raw body is kept in rbs so that the catch blocks can log it.
                            rbs = response.body().string();
                            Gson gson = new Gson();
                            ModelStatusMessage m = gson.fromJson(rbs,
                                    new TypeToken<ModelStatusMessage>() {
                                    }.getType());
                            // Status "200" shows the server message and goes back through
                            // onBackPressed, which sets result 1; any other status shows the
                            // message and keeps the screen open. A missing status makes equals
                            // throw, and the generic catch below reports it.
                            if (m.status.equals("200")) {
                                ngetToast(m.message);
                                progressDoalog.dismiss();
                                shipmentListDetail.this.onBackPressed();
                            } else {
                                progressDoalog.dismiss();
                                ngetToast(m.message);
                            }
                        } else {
                            Log.e("SQL", String.valueOf(rbs));
                            ngetToast(response.message());
                            progressDoalog.dismiss();
                        }
                    } catch (JsonSyntaxException ex) {
                        progressDoalog.dismiss();
                        Log.e("REST", rbs);
                    } catch (Exception ex) {
                        Log.e("ERROR", ex.getMessage());
                        ngetToast(ex.getMessage());
                        progressDoalog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure only dismisses the dialog; the user gets no message and
                    // the screen stays open.
                    Log.e("REST", String.valueOf(rbs));
                    progressDoalog.dismiss();
                }
            });
        } else {
            progressDoalog.dismiss();
            ngetToast("Jaringan Tidak Tersedia.");
        }
    }

    //getshipmentdetail
    private void getShipmentDetail(String id, String token) {
        // Without a connection no request is made, and the message view shows the network notice
        // in place of the list.
        if (CekKoneksi.SatpamKoneksi(context)) {
            RestRetrofit api = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RestRetrofit.class);
            // id is the order number taken from the "noid" extra in onCreate.
            Call<ResponseBody> call = api.listShipmentDetail(id, token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            rbs = response.body().string();
                            JSONObject jo = new JSONObject(rbs);
                            // The body must be an object whose "listDoItem" holds an array. Every
                            // item needs all fourteen keys read below, or getString throws and the
                            // catch shows the error instead of a partial list.
                            String strl = jo.getString("listDoItem");
                            JSONArray array = new JSONArray(strl);
                            list = new ArrayList<>();
                            if (array.length() != 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject js = array.getJSONObject(i);
                                    model = new modelShipmentDetail();
                                    model.setDescription(js.getString("nama"));
                                    model.setStock_id(js.getString("stock_id"));
                                    model.setQty(js.getString("qty"));
                                    model.setId_line_do(js.getString("id_line_do"));
                                    model.setCheck(js.getString("check"));
                                    model.setSatuan(js.getString("satuan"));
                                    model.setKoefisien(js.getString("koefisien"));
                                    model.setBerat(js.getString("berat"));
                                    model.setMemo(js.getString("memo"));
                                    model.setCheckkoor(js.getString("check_koor"));
                                    model.setDatestamp_flag_koor(js.getString("datestamp_flag_koor"));
                                    model.setNama_kuli(js.getString("nama_kuli"));
                                    model.setShipmentready(js.getString("shipmentready"));
                                    model.setListKuli(js.getString("listKuli"));
                                    list.add(model);
                                }
                                // A new adapter over the fresh list, carrying the user's role; the
                                // layout manager was already set by showListShipmentDetail before
                                // this reply arrived.
                                adapter = new adapterShipmentDetail(list, context, user.roleId);
                                sp.setVisibility(View.GONE);
                                recyclerView.setAdapter(adapter);
                                message.setVisibility(View.GONE);
                                nestedScrollView.setVisibility(View.VISIBLE);
                            } else {
                                sp.setVisibility(View.GONE);
                                message.setVisibility(View.VISIBLE);
                                message.setText(String.format("%s", "Data Kosong."));
                                nestedScrollView.setVisibility(View.GONE);
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            sp.setVisibility(View.GONE);
                            message.setVisibility(View.VISIBLE);
                            message.setText(String.format("Error : %s", e.getMessage()));
                            nestedScrollView.setVisibility(View.GONE);
                        }
                    } else {
                        sp.setVisibility(View.GONE);
                        message.setVisibility(View.VISIBLE);
                        message.setText(String.format("Error : %s", response.message()));
                        nestedScrollView.setVisibility(View.GONE);
                        ngetToast(response.message());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, Throwable ex) {
                    sp.setVisibility(View.GONE);
                    message.setVisibility(View.VISIBLE);
                    message.setText(String.format("Error : %s", ex.getMessage()));
                    nestedScrollView.setVisibility(View.GONE);
                }
            });
        } else {
            sp.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
            message.setText(String.format("%s", "Periksa Jaringan Anda."));
            nestedScrollView.setVisibility(View.GONE);
        }
    }

    //ngetotas
    private void ngetToast(String string) {
        Toast to = Toast.makeText(context, string, Toast.LENGTH_SHORT);
        to.show();
    }

    //variable untuk OnClickListener tombol
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Confirmation dialog. Cancel turns it into a "Batal" notice with both listeners
            // cleared, so neither button reaches this code again; confirm hands the dialog to
            // confirmApprove.
            SweetAlertDialog dialog = new SweetAlertDialog(context, 0);
            dialog.setTitleText("Apakah anda yakin?");
            dialog.setCancelText("Tidak");
            dialog.setConfirmText("OK");
            dialog.showCancelButton(true);
            dialog.setCancelClickListener(sweetAlertDialog -> {
                sweetAlertDialog.setTitleText("Batal");
                sweetAlertDialog.setContentText("OK");
                sweetAlertDialog.showCancelButton(false);
                sweetAlertDialog.setCancelClickListener(null);
                sweetAlertDialog.setConfirmClickListener(null);
                sweetAlertDialog.changeAlertType(3);
            });
            dialog.setConfirmClickListener(sweetAlertDialog -> confirmApprove(sweetAlertDialog));
            dialog.show();
        }

        // Order matters: getMemo dismisses the dialog and builds data_json, and flagYa then reads
        // data_json. Swapping the two calls would upload the text from an earlier confirm, or
        // null.
        private void confirmApprove(SweetAlertDialog sweetAlertDialog) {
            try {
                //ganti tombol sementara dengan loading
                sweetAlertDialog.setTitleText("Loading....");
                sweetAlertDialog.showCancelButton(false);
                sweetAlertDialog.setCancelClickListener(null);
                sweetAlertDialog.setConfirmClickListener(null);
                sweetAlertDialog.changeAlertType(5);
                //updtae  data
                getMemo(sweetAlertDialog);
                //upload data
                flagYa(intenttoken);
            } catch (Exception ex) {
                Log.e("ERROR", ex.getMessage());
                ngetToast(ex.getMessage());
            }
        }
    };

    //newdelay
    public void duadetik() {
        // Shows only the loading view, then loads the detail after 1000 ms; called from onCreate
        // and from the refresh item.
        sp.setVisibility(View.VISIBLE);
        message.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        newtimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                shipmentListDetail.this.showListShipmentDetail(intentid, intenttoken);
            }
        };
        newtimer.start();

    }

    //method untuk mengambil memo pada setiap item
    public void getMemo(@NonNull SweetAlertDialog sweetAlertDialog) {
        // The dialog is dismissed first; flagYa shows its own progress spinner for the upload.
        sweetAlertDialog.dismiss();
        ArrayList<String> stringArrayList = new ArrayList<>();
        // The loop count comes from the adapter, but rows are read by index from the
        // RecyclerView's attached child views. When getChildAt returns null for an index, the
        // NullPointerException is caught and that row is left out.
        RecyclerView.Adapter adap = recyclerView.getAdapter();
        Objects.requireNonNull(adap);
        for (int i = 0; i < adap.getItemCount(); i++) {
            try {
                EditText editText = recyclerView.getChildAt(i).findViewById(R.id.etMemo);
                TextView textView = recyclerView.getChildAt(i).findViewById(R.id.tvIdLine);
                CheckBox checkBox = recyclerView.getChildAt(i).findViewById(R.id.checkBox);
                TextView tvDateStamp = recyclerView.getChildAt(i).findViewById(R.id.tvDateStamp);
                TextView dTime = recyclerView.getChildAt(i).findViewById(R.id.tvDurasiWaktu);
                // A row is sent only when it is checked and its duration text is non-empty.
                if (checkBox.isChecked()) {
                    if (this.user.roleId.equals("20")) {
                        nilai = 2;
                    } else {
                        nilai = 1;
                    }
                    // Example: tvIdLine "15 X", memo "ok", role "20", stamp "t1" and duration "d1"
                    // give {"id_line_do":15,"memo":"ok","check":2,"stamp":"t1","durasi":"d1"}. The
                    // id goes in unquoted; stamp and duration go between quotes without escaping.
                    if (dTime.length() > 0) {
                        //memo di-escape agar JSON tetap valid
                        stringArrayList.add("{" + "\"id_line_do\":" + textView.getText().toString().split(" ")[0] + "," +
                                "\"memo\":" + JSONObject.quote(editText.getText().toString()) + "," +
                                "\"check\":" + nilai + "," +
                                "\"stamp\":\"" + tvDateStamp.getText().toString() + "\"," +
                                "\"durasi\":\"" + dTime.getText().toString() + "\"" + "}");
                    }
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
        // String.valueOf on the list joins the entries as [a, b], which reads as a JSON array; no
        // qualifying rows give []. data_json is assigned inside the log call.
        Log.e("Nilai", data_json = String.valueOf(stringArrayList));
    }

    //memastikan actionbar tidak null
    private ActionBar pengganti(ActionBar ab) {
        // Throws NullPointerException at once when the theme supplies no action bar.
        Objects.requireNonNull(ab);
        return ab;
    }

    //method onBackPressed
    @Override
    public void onBackPressed() {
        // The result is set before finish so that the calling screen receives it.
        setResult(RESULT_FIRST_USER);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_shipment);
        //tambah actionbar
        pengganti(this.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        //menambah login user untuk simpan
        context = shipmentListDetail.this;
        user = sessionManager.getUser(shipmentListDetail.this);
        //get token
        intenttoken = sessionManager.getToken(context).trim();
        //ambil id DO dari intent
        intent = getIntent();
        intentid = intent.getStringExtra("noid");
        //set actionbar
        pengganti(this.getSupportActionBar()).setTitle("Detail DO #" + intentid);
        //linear tombol
        linTombol = this.findViewById(R.id.linTombol);
        //set textbox
        tvDetailDo = this.findViewById(R.id.tvDetailDO);
        tvDetailDo.setText(String.format("DETAIL DO #%s", intentid));
        nmtoko = this.findViewById(R.id.tvNamaToko);
        nmtoko.setText(intent.getStringExtra("nama"));
        alamat = this.findViewById(R.id.tvAlamat);
        alamat.setText(intent.getStringExtra("alamat"));
        truk = this.findViewById(R.id.tvTruk);
        // The extras namatru, jenistru and namasopoir must be present, because equals and
        // replaceAll are called on them directly. If either vehicle extra is the text "null", only
        // namatru is shown, with "null" replaced: namatru "null" shows BELUM DAPAT KENDARAAN,
        // while jenistru "null" alone shows namatru unchanged.
        if (intent.getStringExtra("namatru").equals("null") || intent.getStringExtra("jenistru").equals("null")) {
            truk.setText(String.format("%s",
                    intent.getStringExtra("namatru").replaceAll("null", "BELUM DAPAT KENDARAAN")));
        } else
            truk.setText(String.format("%s - %s", intent.getStringExtra("namatru"), intent.getStringExtra("jenistru")));
        sopir = this.findViewById(R.id.tvNamaSopir);
        // replaceAll swaps every occurrence of the substring "null", not only a whole value equal
        // to "null".
        sopir.setText(intent.getStringExtra("namasopoir")
                .replaceAll("null", "BELUM DAPAT SOPIR"));
        tvidspj = this.findViewById(R.id.tvIdSPJ);
        tvidspj.setText(intent.getStringExtra("idspj"));
        //recycleview
        recyclerView = this.findViewById(R.id.rvlist);
        //scrollview
        nestedScrollView = this.findViewById(R.id.parentLayout);
        //progress bar
        sp = this.findViewById(R.id.splashloading);
        //set message bawah
        message = this.findViewById(R.id.tvMessage);
        // Nested scrolling is turned off so the list scrolls together with the enclosing
        // NestedScrollView.
        recyclerView.setNestedScrollingEnabled(false);
        //button approve
        btOk = this.findViewById(R.id.btapprove);
        btOk.setOnClickListener(onClickListener);
        //showList Shipment
        this.duadetik();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Calls the superclass directly, which bypasses the override above, so
            // setResult(RESULT_FIRST_USER) is not applied on this path.
            case android.R.id.home:
                super.onBackPressed();
                break;
            case R.id.refresh:
                // Refresh reruns the delayed load, which resets the loading and message views
                // first.
                this.duadetik();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showListShipmentDetail(String id, String token) {
        // Starts the asynchronous request, then sets a vertical layout manager and an adapter over
        // list as it stands. On the first call list is still unassigned, and on a refresh it holds
        // the previous reply's items; the callback later installs an adapter over the fresh list.
        this.getShipmentDetail(id, token);
        this.llm = new LinearLayoutManager(this.context);
        this.llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        adapter = new adapterShipmentDetail(list, context, this.user.roleId);
        recyclerView.setAdapter(adapter);
    }
}
