package dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli;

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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screen showing the attendance report, searchable and refreshed by swiping. The model is kept
 * across recreation under the key "model", and only its reports list is shown.
 */
public class ReportAbsensiKuli extends AppCompatActivity {

    public RecyclerView rcvList;
    public AutoCompleteTextView etPencarian;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView.LayoutManager mLayoutManager;
    public Context mContext;
    public AdapterReportAbsensiKuli mAdapter;
    public List<ModelReportAbsensiKuli.ModelItemReportAbsensiKuli> dataList;
    public String token;
    public String rbs;
    public ProgressDialog progressDoalog;
    public ModelReportAbsensiKuli items;
    public Bundle bundle;
    public TextView tvGudang;
    public TextView jmlDataAbsen;
    public String kodeMaterial;

    /**
     * Refresh drops the saved bundle before fetching, so a restored model is not reused.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // NULLIFY BUNDLE
            bundle = new Bundle();
            // REFRESH DATA
            fetchData();
        }
    };

    private TextWatcher onChangedEtPencarian = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // onCreate creates mAdapter before adding this watcher, and each fetch replaces it.
            // Typing therefore always filters the current adapter.
            mAdapter.getFilter().filter(s);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_absensi_kuli);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        mContext = this;
        // Trimmed because the token is the only parameter of the report request.
        token = new SessionManager().getToken(mContext).trim();

        // INIT. VIEWS
        rcvList = (RecyclerView) findViewById(R.id.rcvList);
        etPencarian = (AutoCompleteTextView) findViewById(R.id.editText1);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        jmlDataAbsen = (TextView) findViewById(R.id.tvJumlahMaterial);
        tvGudang = (TextView) findViewById(R.id.tvGudang);


        // Penangkapan Bundle
        if (savedInstanceState != null) {
            // Only a recreated activity has a bundle here. A fresh start takes the fetch path
            // below.
            bundle = savedInstanceState;
        }

        // Inisialisasi variable model dan list terlebih dahulu
        dataList = new ArrayList<>();

        // Jika bundle bukan null
        if (bundle != null) {
            // Jika model sudah diisi melalui bundle, maka inisialisasi models
            // sebelum memasukkannya ke dalam list
            items = (ModelReportAbsensiKuli) bundle.getSerializable("model");
            // A null model or a null or empty reports list means no usable data and triggers a
            // new fetch. Only a non-empty list is shown without one.
            dataList = items != null ? items.reports : null;
            if (dataList != null) {
                if (dataList.size() == 0) {
                    // Jika ukuran 0 bearti data kosong, jadi perlu data baru
                    // Kosongkan bundle untuk data baru
                    bundle = new Bundle();
                    // Fetch Data Baru
                    fetchData();
                } else {
                    // Jika ukuran list TIDAK kosong
                    // Berrti bisa memasukkan data dari models.
                    Objects.requireNonNull(items);
                    dataList = items.reports;
                }
            } else {
                // List pada model belum ada
                // Kosongkan bundle untuk data baru
                bundle = new Bundle();
                // Fetch Data Baru
                fetchData();
            }
        } else {
            // Bundle kosong
            // Artinya model dan listnya juga kosong
            // Kosongkan bundle untuk data baru
            bundle = new Bundle();
            // Fetch Data Baru
            fetchData();
        }

        // Inisialisasi Adapter
        mAdapter = new AdapterReportAbsensiKuli(mContext, dataList, jmlDataAbsen);

        // Inisialisasi Layout Manager
        mLayoutManager = new LinearLayoutManager(mContext);

        // Hubungkan View dengan LayoutManager
        rcvList.setLayoutManager(mLayoutManager);

        // Menentukan Animasi Pada transisi View
        rcvList.setItemAnimator(new DefaultItemAnimator());

        // Memberi jarak pada item
        rcvList.addItemDecoration(new MyDividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, 0));

        // Set Adapter
        rcvList.setAdapter(mAdapter);

        // Tampilkan jumlah data yang muncul
        jmlDataAbsen.setText(
            String.format("%s Data", dataList.size())
        );

        // Tambahkan OnChangeListener untuk etPencarian
        etPencarian.addTextChangedListener(onChangedEtPencarian);

        // Set Listener untuk refresh
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    /**
     * Starts the refresh indicator, requests the report for the token, and swaps in a new adapter
     * on success. Every path stops the indicator. The call is asynchronous, so onCreate still
     * builds its adapter over the empty list before data arrives.
     */
    private void fetchData() {
        // Set explicitly because the indicator only appears by itself for swipe gestures, and the
        // call from onCreate needs it too.
        mSwipeRefreshLayout.setRefreshing(true);

        // The adapter keeps its own reference, so replacing this field does not clear the screen.
        // The shown rows stay until a response swaps the adapter.
        dataList = new ArrayList<>();
        if (CekKoneksi.SatpamKoneksi(mContext)) {
            Retrofit networkService = new Retrofit.Builder()
                .baseUrl(getResources().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
            RestRetrofit serviceRetrofit = networkService.create(RestRetrofit.class);
            // Unlike the kuli list, this request sends only the token and no date.
            Call<ResponseBody> rest = serviceRetrofit.reportAbsensiKuli(token);
            Log.e("API: CALL URL", rest.request().url().toString());

            rest.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // The body can be read only once, so the text is kept for the error
                            // log.
                            rbs = response.body().string();
                            items = new Gson().fromJson(rbs, new TypeToken<ModelReportAbsensiKuli>() {
                            }.getType());
                            // An empty report still replaces the adapter below. The list is
                            // cleared, and the user is told there is no data.
                            if (items == null || items.reports == null || items.reports.size() == 0) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                bundle = new Bundle();
                                Toast.makeText(mContext, "Data kosong.", Toast.LENGTH_SHORT).show();
                            }
                            // Passing Data ke Adapter dari OBJECT ArrayList
                            dataList = items != null && items.reports != null ? items.reports : new ArrayList<>();
                            mAdapter = new AdapterReportAbsensiKuli(mContext, dataList, jmlDataAbsen);
                            rcvList.setAdapter(mAdapter);
                            mSwipeRefreshLayout.setRefreshing(false);
                        } catch (Exception e) {
                            // A parse error is logged with the raw body, and the user gets a
                            // message.
                            Log.e("REST", String.valueOf(rbs), e);
                            Toast.makeText(mContext, "Gagal memuat data.", Toast.LENGTH_SHORT).show();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        // A non-2xx reply shows the HTTP reason phrase and keeps the current rows.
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
        } else { //Jika tidak konek dengan internet maka progres loading berhenti dan menampilkan pesan
            Toast.makeText(mContext, "Periksa Jaringan Anda.", Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the whole model, which is null until a fetch has finished. onCreate reads it back
        // from this key.
        outState.putSerializable("model", items);
        super.onSaveInstanceState(outState);
    }
}
