/*
 * Shows a searchable, pull-to-refresh list of worker performance report rows loaded from the
 * server with the session token. onCreate first tries the row list saved under "model" by
 * onSaveInstanceState and calls fetchData only when that list is missing or empty. fetchData sends
 * the request asynchronously, parses the body with Gson into a ModelReportKinerja and installs a
 * new adapter over its reports list. The adapter is also given the count TextView, and text typed
 * in the search box is passed to the adapter's filter.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli;

import okhttp3.ResponseBody;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.MyDividerItemDecoration;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class ReportKinerjaKuli extends AppCompatActivity {
    public RecyclerView rcvList;
    public AdapterReportKinerjaKuli mAdapter;
    public RecyclerView.LayoutManager mLayoutManager;
    public ProgressDialog progressDoalog;
    public TextView tvGudang,jmlDataAbsen;
    public String token;
    public Context mContext;
    public String kodeMaterial;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public AutoCompleteTextView etPencarian;
    public Bundle bundle;
    /**
     * Raw body text of the most recent successful report response, kept until the next one
     * arrives.
     */
    public String rbs;
    public ModelReportKinerja items;
    /**
     * The rows on screen and the value written to saved state. fetchData replaces this reference
     * instead of changing the list in place.
     */
    public List<ModelReportKinerjaKuli> dataList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_kinerja_kuli);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        mContext = this;
        SessionManager sessionManager = new SessionManager();
        // Trimmed session token sent with every report request made by fetchData.
        token = sessionManager.getToken(mContext).trim();

        rcvList = (RecyclerView) findViewById(R.id.rcvList);
        etPencarian = (AutoCompleteTextView) findViewById(R.id.editText1);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        jmlDataAbsen = (TextView) findViewById(R.id.tvJumlahMaterial);
        tvGudang = (TextView) findViewById(R.id.tvGudang);


        // Saved state is read through the bundle field. A fresh launch leaves bundle null, which
        // leads to the fetch branch below.
        if (savedInstanceState != null){
            bundle = savedInstanceState;
        }
        dataList = new ArrayList<>();
        if (bundle != null){
            // Unchecked cast of the value stored under "model" in onSaveInstanceState.
            dataList = (List<ModelReportKinerjaKuli>) bundle.getSerializable("model");
            if (dataList != null){
                // A restored non-empty list is shown without any network call. For example, after
                // a rotation with 12 rows, all 12 come back and no request is sent. An empty or
                // missing list means a fresh fetch.
                if (dataList.size() == 0){
                    bundle = new Bundle();
                    // Retrofit delivers the callback later on the main thread, after onCreate has
                    // attached the adapter below. That callback then swaps in its own adapter.
                    fetchData();
                }
            }else {
                bundle = new Bundle();
                fetchData();
            }
        }else {
            bundle = new Bundle();
            fetchData();
        }

        mAdapter = new AdapterReportKinerjaKuli(mContext, dataList,jmlDataAbsen);
        mLayoutManager = new LinearLayoutManager(mContext);
        rcvList.setLayoutManager(mLayoutManager);
        rcvList.setItemAnimator(new DefaultItemAnimator());
        rcvList.addItemDecoration(new MyDividerItemDecoration(mContext, DividerItemDecoration.VERTICAL,0));
        rcvList.setAdapter(mAdapter);
        // Starts the counter from the list as it stands now. A pending fetch therefore shows "0
        // Data" until the adapter takes over.
        jmlDataAbsen.setText(String.format("%s Data", dataList.size()));
        etPencarian.addTextChangedListener(onChangedEtPencarian);
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);



    }
    /**
     * A pull-to-refresh discards the saved-state bundle and always asks the server again.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            bundle = new Bundle();
            fetchData();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                super.onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void fetchData() {
        // Starts the refresh spinner. Every outcome below, including the offline branch, turns it
        // off.
        mSwipeRefreshLayout.setRefreshing(true);
        // The list is emptied before the request. A rotation while the request is pending saves an
        // empty list, so onCreate fetches again.
        dataList = new ArrayList<>();
        // Connectivity is checked first; when offline, no request is built and only a toast is
        // shown.
        boolean isKoneksi = CekKoneksi.SatpamKoneksi(mContext);
        if (isKoneksi) {

            String BASE_URL = getResources().getString(R.string.base_url);

            // A Retrofit instance is built on every fetch from the base_url string resource, with
            // Gson conversion.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit koneksi = retrofit.create(RestRetrofit.class);

            Call<ResponseBody> call = koneksi.reportKinerjaKuli(token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {

                        try {

                            // The body can be read only once, so it is kept in rbs before parsing.
                            rbs =response.body().string();
                            Gson gson = new Gson();
                            items = gson.fromJson(rbs, new TypeToken<ModelReportKinerja>() {}.getType());
                            dataList = items.reports;
                            // An empty report clears the bundle and shows a toast. The code still
                            // continues, so the new, empty adapter replaces the old rows.
                            if (dataList.size() == 0) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                bundle = new Bundle();
                                Toast.makeText(mContext, "Data kosong.", Toast.LENGTH_SHORT).show();

                            }
                            // A new adapter is created for each response rather than updating the
                            // old one. It receives the count view so it can keep the total in
                            // step.
                            mAdapter = new AdapterReportKinerjaKuli(mContext,dataList,jmlDataAbsen);
                            rcvList.setAdapter(mAdapter);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }catch (Exception ex){
                            Log.e("REST", ex.getMessage());
                            Toast.makeText(mContext, "Gagal memuat data.", Toast.LENGTH_SHORT).show();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        // For a non-2xx status, the HTTP reason phrase is shown and the list stays
                        // unchanged.
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });

        } else {
            Toast.makeText(mContext, "Periksa Jaringan Anda.", Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
    private TextWatcher onChangedEtPencarian = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The whole current search text is sent to the filter of whatever adapter is current
            // at the time of the edit.
            mAdapter.getFilter().filter(editable);
        }
    };
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the report rows under "model", the key and type onCreate reads back.
        outState.putSerializable("model", (Serializable) dataList);
        super.onSaveInstanceState(outState);
    }
}
