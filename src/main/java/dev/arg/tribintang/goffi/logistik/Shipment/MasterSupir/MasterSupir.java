/*
 * Screen that loads the current date's driver list from the server and shows each driver's
 * attendance status through AdapterMasterSupir, with a name search and a refresh button. onCreate
 * reuses a list saved in the instance state when it has entries, and otherwise calls fetchData.
 * fetchData checks connectivity and requests the list for today's date with the session token. It
 * then parses the JSON into ModelSupir and installs a fresh adapter. The parsed model is kept in
 * items so onSaveInstanceState can store it. The pending call is kept in mCall so onDestroy can
 * cancel it.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.MasterSupir;

import okhttp3.ResponseBody;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.MyDividerItemDecoration;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class MasterSupir extends AppCompatActivity {

    public RecyclerView recyclerView;
    public AdapterMasterSupir mAdapter;
    public ProgressDialog progressDoalog;
    public List<ModelSupir.ModelSupirItem> dataList;
    /**
     * Last parsed response, saved under "model" and read back in onCreate.
     */
    public ModelSupir items;
    public Bundle bundle;
    public String rbs;
    public Context mContext;
    public String token;
    public RecyclerView.LayoutManager mLayoutManager;
    public EditText etPencarian;
    public FloatingActionButton fab;
    /**
     * In-flight request, kept only so onDestroy can cancel it.
     */
    private Call<ResponseBody> mCall;

    /**
     * Refresh repeats the whole fetch: a new progress dialog, then a new adapter on success.
     */
    private View.OnClickListener OnRefresh = v -> fetchData();


    /**
     * The progress dialog is dismissed on every exit path: offline, success, parse error, HTTP
     * error and failure. The one exception is a cancelled call.
     */
    private void fetchData() {
        progressDoalog = new ProgressDialog(MasterSupir.this);
        progressDoalog.setMax(100);
        progressDoalog.setTitle("Loading..");
        progressDoalog.setMessage("Proses Ambil Data...");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.show();

        // When the connectivity check fails, no request is made and a toast asks the user to check
        // the network.
        if (CekKoneksi.SatpamKoneksi(mContext)){

            String date = getDate();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit service = retrofit.create(RestRetrofit.class);

            Call<ResponseBody> call  = service.listSupir(date, token);
            // Stored before enqueue so onDestroy can cancel it while it is still pending.
            mCall = call;
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        try {
                            // A response body can be read only once, so it is kept in rbs for the
                            // catch block to log.
                            rbs = response.body().string();

                            Gson gson = new Gson();
                            Type type = new TypeToken<ModelSupir>() {}.getType();
                            items = gson.fromJson(rbs, type);

                            dataList = items.listSupir;

                            // A new adapter replaces the one from onCreate. The search watcher
                            // always asks mAdapter, so it filters the new data, but text already
                            // in the box is not applied again.
                            mAdapter = new AdapterMasterSupir(mContext, dataList);

                            progressDoalog.dismiss();

                            recyclerView.setAdapter(mAdapter);

                        } catch (Exception e){

                            // A parse failure closes the dialog, logs the raw body and shows a
                            // toast; the list on screen stays as it was.
                            progressDoalog.dismiss();
                            Log.e("REST", String.valueOf(rbs), e);
                            Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // Non-2xx responses show the HTTP status message.
                        progressDoalog.dismiss();
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A call cancelled by onDestroy returns early, so no dialog or toast is
                    // touched after the screen is gone.
                    if (call.isCanceled()) return;
                    progressDoalog.dismiss();
                    Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            progressDoalog.dismiss();
            Toast.makeText(mContext, "Periksa Jaringan Anda.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Today's date in the default time zone, zero-padded as year-month-day. Locale.US keeps the
     * digits ASCII whatever the device language is.
     */
    private String getDate() {
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
        return simpleDateFormat.format(new Date());
    }


    private TextWatcher onEtPencarian = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each edit re-filters the current adapter by the whole box text.
            mAdapter.getFilter().filter(editable);
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_supir);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        mContext = this;

        SessionManager session = new SessionManager();
        // Token is trimmed before it is sent with every list request.
        token = session.getToken(mContext).trim();

        recyclerView = findViewById(R.id.rvlist);
        etPencarian  = findViewById(R.id.etSearch);
        fab = findViewById(R.id.fabRefresh);

        if (savedInstanceState != null){
            bundle = savedInstanceState;
        }

        dataList = new ArrayList<>();

        if (bundle != null){
            items = (ModelSupir) bundle.getSerializable("model");

            if (items != null && items.listSupir != null){
                dataList = items.listSupir;
            }

            if (dataList != null){
                // An empty saved list counts as no saved data and triggers a fetch.
                if (dataList.size() == 0){

                    bundle = new Bundle();
                    fetchData();

                }else{

                    dataList = items.listSupir;
                }
            }else{
                bundle = new Bundle();
                fetchData();
            }

        }else{
            bundle = new Bundle();
            fetchData();
        }

        //===================== INISIASI =========+===============
        mAdapter = new AdapterMasterSupir(mContext, dataList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(mContext, LinearLayoutManager.VERTICAL,0));
        recyclerView.setAdapter(mAdapter);


        //================== EVENT ================
        etPencarian.addTextChangedListener(onEtPencarian);

        fab.setOnClickListener(OnRefresh);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow acts like the back button.
        if (item.getItemId() == android.R.id.home)
            super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the last parsed model, which is null if no fetch has succeeded. A recreated screen
        // with a non-empty saved list skips the network call.
        outState.putSerializable("model", items );
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the call and dismissing the dialog stops callbacks and avoids a leaked dialog
        // window after the activity is destroyed.
        if (mCall != null) mCall.cancel();
        if (progressDoalog != null) progressDoalog.dismiss();
        super.onDestroy();
    }

}
