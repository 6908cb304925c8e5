/*
 * Shows the bongkar-muat rows for one shipment and sends the user's edits back to the server.
 * onCreate reads the shipment id and the "koor" flag from the launching intent, and tick_tok shows
 * the loading panel. After one second, showListBMPDetail fetches the detail JSON, parses it with
 * Gson into ModelBmpDetail, and fills the RecyclerView, the btmb field and the bket field. The
 * Save button first runs getBMP, which writes data_json from the screen, then flagYa posts that
 * string; a status 200 reply closes the screen with RESULT_OK. setKuliBmt sends a per-stock
 * request and reloads the whole list when it succeeds.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.BmpOpen;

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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.ModelStatusMessage;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli.ModelAbsensi;
import dev.arg.tribintang.goffi.logistik.appUtility.NumberTextWatcher;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class BmpDetail extends AppCompatActivity {
    /**
     * Recreated on each save. Every outcome of flagYa, including no network, dismisses it.
     */
    public ProgressDialog progressDoalog;
    public Context mContext;
    public RecyclerView recyclerView;
    /**
     * Session token, read and trimmed once in onCreate, then passed to each request made here and
     * to the adapter.
     */
    public String token;
    public AdapterBmpDetail adapter;
    /**
     * Rows parsed from the detail response; replaced on each successful load and handed to a new
     * adapter.
     */
    public List<ModelBmpDetail.ModelShipmentBmpts> list;
    public List<ModelAbsensi> listKuli;
    public TextView message;
    public CountDownTimer newtimer;
    public Intent data;
    public Bundle bundle;
    /**
     * Intent extra "koor", 0 when absent; it is only forwarded to the adapter.
     */
    public int getKoor;
    public RelativeLayout sp;
    public ScrollView sv;
    public ModelBmpDetail items;
    /**
     * id is the shipment id from the "noid" extra. data_json is written by getBMP and read by
     * flagYa, so getBMP must run first. rbs holds the last raw response body.
     */
    public String id, data_json,rbs;
    public List<ModelBmpDetail.ModelMandor> listMandor;
    public EditText btmb, bket;
    public Button save;
    public NumberFormat nf;
    public DecimalFormat df;

    /**
     * Order matters: getBMP rebuilds data_json from the current screen before flagYa uploads it;
     * otherwise flagYa would send the previous payload, or null before the first save.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getBMP();
            flagYa(token);
        }
    };

    /**
     * Posts data_json to BMPOpenCreate behind a spinner dialog. The dialog is dismissed on every
     * path: no network, HTTP error, transport failure and parse error. When the body parses, its
     * "message" is toasted, and only a JSON status of 200 leaves the screen through onBackPressed.
     */
    private void flagYa(final String token) {


        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMax(100);
        progressDoalog.setTitle("Loading..");
        progressDoalog.setMessage("Proses Upload Data...");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //Show progres bar
        progressDoalog.show();


        // When SatpamKoneksi reports no network, no client is built and no request is made.
        if (CekKoneksi.SatpamKoneksi(BmpDetail.this)) {

            RestRetrofit service = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RestRetrofit.class);
            retrofit2.Call<ResponseBody> call = service.BMPOpenCreate(CekKoneksi.createPratFromString(data_json), token);

            Log.e("API: CALL URL", call.request().url().toString());

            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {

                        try {
                            // A ResponseBody can be read only once, so the text is kept in rbs
                            // before parsing.
                            rbs = response.body().string();

                            JSONObject jsonObject = new JSONObject(rbs);
                            String message = jsonObject.getString("message");
                            Toast.makeText(BmpDetail.this, message, Toast.LENGTH_SHORT).show();
                            progressDoalog.dismiss();

                            // A missing or non-numeric "status" makes getInt throw; the generic
                            // catch below then shows the "may have failed" toast.
                            if (jsonObject.getInt("status") == 200) {
                                onBackPressed();

                            }

                        } catch (JsonSyntaxException e) {

                            Log.e("REST", e.getMessage());
                            progressDoalog.dismiss();

                        } catch (NullPointerException e) {
                            Log.e("ERROR2", e.getMessage());
                            progressDoalog.dismiss();

                        } catch (Exception e) {
                            Toast.makeText(BmpDetail.this, "Data mungkin gagal disimpan.", Toast.LENGTH_SHORT).show();
                            Log.e("ERROR3", String.valueOf(e.getMessage()));
                            progressDoalog.dismiss();

                        }

                    } else {

                        // Non-2xx reply: the code is logged and the HTTP reason phrase is toasted.
                        Log.e("SQL4", String.valueOf(response.code()));
                        Toast.makeText(BmpDetail.this, response.message(), Toast.LENGTH_SHORT).show();
                        progressDoalog.dismiss();

                    }

                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    progressDoalog.dismiss();
                    Toast.makeText(BmpDetail.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

            });
        } else {
            progressDoalog.dismiss();
            Toast.makeText(BmpDetail.this, "Jaringan Tidak Tersedia.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds data_json by hand from the views, not from the model list. Each row adds
     * {"stock_id":"<tvStockId text>","bmp":<0|1|2>}, with the number taken from radio buttons
     * rb0..rb2. The rows are joined through List.toString, which prints "[a, b]" and so forms a
     * JSON array; with no rows it prints "[]". Example: row 12 with rb1 and row 15 with rb2 give
     * [{"stock_id":"12","bmp":1}, {"stock_id":"15","bmp":2}].
     */
    public void getBMP() {
        List<String> messagedata = new ArrayList<>();
        // The loop bound is the adapter's item count, but rows are read with getChildAt(i), which
        // indexes attached child views. A null child throws a NullPointerException, which is
        // caught per row, so that row is left out.
        int size = Objects.requireNonNull(recyclerView.getAdapter()).getItemCount();
        // a row with no checked option keeps the value of the previous row
        String getValue = null;
        for (int i = 0; i < size; i++) {
            try {
                TextView getIdstock = recyclerView.getChildAt(i).findViewById(R.id.tvStockId);
                RadioButton rb0 = recyclerView.getChildAt(i).findViewById(R.id.rb0);
                RadioButton rb1 = recyclerView.getChildAt(i).findViewById(R.id.rb1);
                RadioButton rb2 = recyclerView.getChildAt(i).findViewById(R.id.rb2);
                if (rb0.isChecked())
                    getValue = "0";
                else if (rb1.isChecked())
                    getValue = "1";
                else if (rb2.isChecked())
                    getValue = "2";

                String reffid = getIdstock.getText().toString().trim();
                // getValue goes in unquoted. If no row so far had a choice it is null, and string
                // concatenation prints it as the JSON literal null.
                messagedata.add("{\"stock_id\":\"" + reffid + "\",\"bmp\":" + getValue + "}");

            } catch (NullPointerException e) {
                Log.e("ERROR", e.getMessage());
            }
        }


        // Removes both '.' and ',' so the grouped text from the de-DE watcher becomes plain
        // digits, e.g. "1.250.000" becomes 1250000. The value is inserted unquoted as a JSON
        // number, or as null when the field is empty.
        String btmbx = btmb.getText().toString().trim().replaceAll("\\.", "").replaceAll(",", "");
        // bketx is passed through JSONObject.quote, which adds the surrounding quotes and escapes
        // quotes and newlines typed into the note. id is placed inside quotes as it is.
        String bketx = bket.getText().toString().trim();
        data_json = "{\"shipment_id\":\"" + id + "\", \"biaya_tambahan_bongkar_muat\": " + (btmbx.isEmpty() ? "null" : btmbx) + ", \"keterangan_tambahan_bongkar_muat\" : " + JSONObject.quote(bketx) + ", \"shipmentBmts\" : " + messagedata + "}";
        Log.e("writeStream", data_json);



    }

    /**
     * Fetches the shipment detail. On success it replaces list, listKuli and listMandor with the
     * parsed arrays, installs a new adapter, and fills btmb and bket from items.shipment. The
     * loading panel sp is hidden on every path. sv is shown only when at least one row came back;
     * otherwise tvMessage shows "Data Kosong" or the error text.
     */
    public void getListBMPDetail(String getid, String token) {
        if (CekKoneksi.SatpamKoneksi(BmpDetail.this)) {
            RestRetrofit service = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RestRetrofit.class);
            retrofit2.Call<ResponseBody> call = service.listBmpDetail(getid, token);

            Log.e("API: CALL URL", call.request().url().toString());

            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            rbs = response.body().string();
                            Gson gson = new Gson();
                            Type type = new TypeToken<ModelBmpDetail>() {
                            }.getType();
                            items = gson.fromJson(rbs, type);


                            // These empty lists are overwritten on the next lines. If the JSON
                            // lacks shipmentBmts, list becomes null, list.size() throws, and the
                            // catch below turns that into an error message.
                            list = new ArrayList<>();
                            listKuli = new ArrayList<>();
                            listMandor = new ArrayList<>();

                            list = items.shipmentBmts;
                            listKuli = items.listKuli;
                            listMandor = items.listMandor;


                            adapter = new AdapterBmpDetail(mContext, list, listKuli, listMandor, getid, token, getKoor);
                            recyclerView.setAdapter(adapter);
                            // setText on btmb also runs the NumberTextWatcher added in onCreate.
                            btmb.setText(items.shipment.biaya_tambahan_bongkar_muat);
                            bket.setText(items.shipment.keterangan_tambahan_bongkar_muat);

                            if (list.size() == 0) {

                                sp.setVisibility(View.GONE);
                                message.setVisibility(View.VISIBLE);
                                message.setText(String.format("%s", "Data Kosong"));

                            } else {

                                sp.setVisibility(View.GONE);
                                sv.setVisibility(View.VISIBLE);

                            }
                        } catch (Exception ess) {
                            sp.setVisibility(View.GONE);
                            message.setText(String.format("Error: \n%s", ess.getMessage()));
                            message.setVisibility(View.VISIBLE);
                            Log.e("s", ess.getMessage());
                        }
                    } else {
                        sp.setVisibility(View.GONE);
                        message.setVisibility(View.VISIBLE);
                        message.setText(String.format("Error: \n%s", response.message()));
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
            message.setText(String.format("%s", "Periksa Jaringan Anda."));
            sp.setVisibility(View.GONE);
        }


    }

    /**
     * Always reports RESULT_OK to the caller, whether the user leaves by Up, by the back key or
     * after a successful save.
     */
    @Override
    public void onBackPressed() {
        this.setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Views must be bound before tick_tok, because it toggles sv and sp at once and its timer
     * reload uses recyclerView, btmb and bket. requireNonNull makes a theme without an action bar
     * fail here.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmpopen);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        mContext = this;
        token = new SessionManager().getToken(mContext).trim();
        data = getIntent();
        recyclerView = findViewById(R.id.rvlist);
        message = findViewById(R.id.tvMessage);
        btmb = findViewById(R.id.etTmb);
        bket = findViewById(R.id.etKet);
        sp = findViewById(R.id.splashloading);
        sv = findViewById(R.id.sv);
        // Without a "noid" extra, id is null and appears as "null" in the title and in the saved
        // payload.
        id = data.getStringExtra("noid");
        getKoor = data.getIntExtra("koor", 0);

        Objects.requireNonNull(getSupportActionBar()).setTitle(("Shipment #" + id));


        tick_tok();


        recyclerView.setNestedScrollingEnabled(false);

        save = findViewById(R.id.btSave);

        save.setOnClickListener(onClickListener);

        // de-DE format uses '.' to group thousands and ',' for decimals, with at most two fraction
        // digits. df is the same object as nf, cast to DecimalFormat.
        nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
        df = (DecimalFormat) nf;
        df.setMaximumFractionDigits(2);

        btmb.addTextChangedListener(new NumberTextWatcher(this.btmb));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Up goes through onBackPressed so RESULT_OK is set. Refresh hides the old message and
        // repeats the one-second delayed reload.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.refresh:
                message.setVisibility(View.GONE);
                tick_tok();
                break;
            default:

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends bmt, id, stock_id and the token to setKuliBanyak behind a dialog the user cannot
     * cancel. A JSON status of 200 toasts the server message and reloads the whole detail through
     * showListBMPDetail; any other status is only logged. The dialog is dismissed on every path.
     */
    public void setKuliBmt(String bmt, String id, String stock_id) {
        final ProgressDialog pd = ProgressDialog.show(this, "", "Please wait...");
        pd.setCancelable(false);

        if (CekKoneksi.SatpamKoneksi(BmpDetail.this)) {
            RestRetrofit service = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RestRetrofit.class);
            retrofit2.Call<ResponseBody> call = service.setKuliBanyak(bmt, id, stock_id, token);
            Log.e("API: CALL URL", call.request().url().toString());

            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {

                        try {
                            String rbs = Objects.requireNonNull(response.body()).string();

                            Gson gson = new Gson();
                            Type type = new TypeToken<ModelStatusMessage>() {
                            }.getType();
                            ModelStatusMessage items = gson.fromJson(rbs, type);

                            // status arrives as a string. parseInt throws on null or non-numeric
                            // text, and an empty body leaves items null; both are caught and shown
                            // as a toast.
                            if (Integer.parseInt(items.status) == 200) {

                                Toast.makeText(BmpDetail.this, items.message, Toast.LENGTH_SHORT).show();
                                showListBMPDetail();

                            } else {

                                Log.e("100", rbs);
                            }

                        } catch (Exception e) {

                            Toast.makeText(BmpDetail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.e("s", e.getMessage());
                        }

                        pd.dismiss();
                    } else {
                        pd.dismiss();
                        Toast.makeText(BmpDetail.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(BmpDetail.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            });
        } else {
            pd.dismiss();
            Toast.makeText(BmpDetail.this, "Periksa jaringan anda.", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * getListBMPDetail only enqueues the request. The adapter set here is built from whatever list
     * holds now, which is null on the first load, and the callback later swaps in an adapter built
     * from the fresh data.
     */
    public void showListBMPDetail() {

        getListBMPDetail(id, token);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdapterBmpDetail(mContext, list, listKuli, listMandor, id, token, getKoor);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Hides the content and shows the loading panel, then loads the detail once a single 1000 ms
     * timer finishes; onTick is empty. A NullPointerException thrown by the load is logged, not
     * shown.
     */
    public void tick_tok() {
        sv.setVisibility(View.GONE);
        sp.setVisibility(View.VISIBLE);
        newtimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                try {

                    showListBMPDetail();
                } catch (NullPointerException null_point) {
                    Log.e("API", null_point.getMessage());
                }
            }
        };
        newtimer.start();
    }
}
