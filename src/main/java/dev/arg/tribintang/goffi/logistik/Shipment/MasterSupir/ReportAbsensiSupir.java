/*
 * Shows the driver attendance report in a searchable, pull-to-refresh list. onCreate restores the
 * last ModelSupir from saved state. When there is none, or its reports list is null or empty,
 * onCreate calls fetchData instead. fetchData reads the report over Retrofit with the session
 * token, parses it with Gson and installs a fresh AdapterReportAbsensiSupir. The fields items,
 * dataList and mAdapter are shared between those paths: each successful load replaces all three,
 * and the search box filters whichever adapter is current. onSaveInstanceState writes items back
 * under the "model" key that onCreate reads.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.MasterSupir;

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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class ReportAbsensiSupir extends AppCompatActivity {

    public Context mContext;
    public Bundle bundle;
    /**
     * Last parsed report. It is what onSaveInstanceState stores, so it must be replaced whenever
     * the list is reloaded.
     */
    public ModelSupir items;
    public RecyclerView rcvList;
    public RecyclerView.LayoutManager mLayoutManager;
    public AdapterReportAbsensiSupir mAdapter;
    public AutoCompleteTextView etPencarian;
    /**
     * Rows handed to the adapter. fetchData resets it to an empty list, so it is never null when
     * onCreate builds the adapter and reads its size. A successful response then swaps in the
     * parsed reports.
     */
    public List<ModelSupir.ModelReportAbsensiSupir> dataList;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public ProgressDialog progressDoalog;
    /**
     * rbs keeps the raw response text in a field so the catch block in fetchData can log the body
     * that failed to parse.
     */
    public String kodeMaterial, rbs, token;
    public TextView jmlDataAbsen, tvGudang;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_absensi_supir);

        // requireNonNull makes the screen fail at once if the theme supplies no action bar, rather
        // than later when the up arrow is set up.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        mContext = this;
        // The trimmed session token is sent with every report request in fetchData.
        token = new SessionManager().getToken(mContext).trim();
        rcvList = findViewById(R.id.rcvList);
        etPencarian = findViewById(R.id.editText1);
        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        jmlDataAbsen = findViewById(R.id.tvJumlahMaterial);
        tvGudang = findViewById(R.id.tvGudang);

        // Only saved state is consulted here, so a fresh launch leaves bundle null and always goes
        // to the server.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        }
        dataList = new ArrayList<>();

        // Reuse the saved report if there is one, otherwise load it from the server
        if (bundle != null) {
            items = (ModelSupir) bundle.getSerializable("model");

            // A restored model whose reports field is missing yields null here, which falls into
            // the refetch branch below.
            dataList = items != null ? items.reports : null;
            if (dataList != null) {
                // An empty restored list is refetched as well, so only a non-empty saved report
                // skips the network.
                if (dataList.size() == 0) {
                    bundle = new Bundle();
                    fetchData();
                } else {
                    assert items != null;
                    dataList = items.reports;
                }
            } else {
                bundle = new Bundle();
                fetchData();
            }

        } else {
            bundle = new Bundle();
            fetchData();
        }
        // The adapter is built at once, even while a request is pending, so the search watcher
        // always has one to filter; fetchData's callback later replaces it. Example: on a fresh
        // launch dataList is the empty list fetchData created, so the label starts at 0 Data.
        mAdapter = new AdapterReportAbsensiSupir(mContext, dataList, jmlDataAbsen);

        mLayoutManager = new LinearLayoutManager(mContext);
        rcvList.setLayoutManager(mLayoutManager);
        rcvList.setItemAnimator(new DefaultItemAnimator());
        rcvList.addItemDecoration(new MyDividerItemDecoration(mContext, 1, 0));
        rcvList.setAdapter(mAdapter);
        jmlDataAbsen.setText(String.format("%s Data", dataList.size()));

        etPencarian.addTextChangedListener(onChangedEtPencarian);
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pulling down always discards the restored state and reloads from the server.
            bundle = new Bundle();
            fetchData();
        }
    };

    private void fetchData() {
        // The swipe indicator doubles as the loading spinner, and every exit path below turns it
        // off again.
        mSwipeRefreshLayout.setRefreshing(true);
        dataList = new ArrayList<>();

        if (CekKoneksi.SatpamKoneksi(mContext)) {

            // A new Retrofit client is built on each call, taking its base URL from the string
            // resources.
            Retrofit retrof = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RestRetrofit service = retrof.create(RestRetrofit.class);
            Call<ResponseBody> call = service.reportAbsensiSupir(token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {

                            // The body is read into a string before parsing, so rbs still holds
                            // the text if Gson or the field access below throws.
                            rbs = response.body().string();

                            Gson gson = new Gson();
                            Type type = new TypeToken<ModelSupir>() {
                            }.getType();
                            items = gson.fromJson(rbs, type);

                            // An empty report only shows a toast; the code still falls through and
                            // installs an adapter over the empty list, so stale rows disappear. A
                            // body without a reports field throws here and ends in the catch
                            // block.
                            if (items.reports.size() == 0) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                bundle = new Bundle();
                                Toast.makeText(mContext, "Data kosong.", Toast.LENGTH_SHORT).show();
                            }

                            dataList = items.reports;
                            // A new adapter replaces the old one rather than updating it. The
                            // search watcher reads mAdapter on each edit, so from now on it
                            // filters this one.
                            mAdapter = new AdapterReportAbsensiSupir(mContext, dataList, jmlDataAbsen);
                            rcvList.setAdapter(mAdapter);
                            mSwipeRefreshLayout.setRefreshing(false);

                        } catch (Exception e) {
                            // Any failure while reading or parsing the body lands here; the raw
                            // text is logged alongside the exception.
                            Toast.makeText(mContext, "Gagal memuat data.", Toast.LENGTH_SHORT).show();
                            Log.e("REST", String.valueOf(rbs), e);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        // Non-2xx responses only show the HTTP reason phrase, and the current list
                        // stays.
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }else {
            // Offline, no request is made, so the spinner switched on at the top of fetchData must
            // be cleared here.
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mContext, "Periksa Jaringan Anda.", Toast.LENGTH_SHORT).show();
        }

    }

    private TextWatcher onChangedEtPencarian = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each edit passes the whole current text to the adapter's filter, so the matching
            // happens inside the adapter.
            mAdapter.getFilter().filter(editable);
        }
    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back button.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the last parsed model. If nothing has loaded yet this is null, and onCreate will
        // fetch again.
        outState.putSerializable("model", items);
        super.onSaveInstanceState(outState);
    }
}
