/*
 * Shows the list returned by the server's listKuli call for the day the activity was created, with
 * a name search box and a refresh button. onCreate either reuses a model restored from saved state
 * or calls FetchData. FetchData shows a progress dialog, checks connectivity, sends the date and
 * the session token through Retrofit, parses the JSON body with Gson into ModelReportAbsensiKuli
 * and installs a fresh AdapterKuli over its listKuli. The parsed model in items is what
 * onSaveInstanceState stores, so a recreated activity can skip the network. The search box feeds
 * the current adapter's Filter, and onDestroy cancels the pending call and closes the dialog.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ListKuli extends AppCompatActivity {
    public RecyclerView.LayoutManager mLayoutManager;
    public RecyclerView recyclerView;
    public Context mContext;
    public AdapterKuli mAdapter;
    /**
     * Rows handed to the adapter. This can be null after a restore whose model is missing, and the
     * adapter's item count treats that as zero rows.
     */
    public List<ModelReportAbsensiKuli.ModelItemReportAbsensiKuli> dataList;
    public String token;
    /**
     * Raw body of the last successful response, kept in a field so the parse-failure branch can
     * log it; String.valueOf prints "null" if it was never set.
     */
    public String rbs;
    /**
     * Set once in onCreate from getDate and reused by every refresh, so a refresh after midnight
     * still asks for the creation day until the activity is recreated.
     */
    public String tanggal;
    public EditText etPencarian;
    public FloatingActionButton fab;
    /**
     * Last parsed or restored response model, saved as a whole under the key "model" and read back
     * in onCreate.
     */
    public ModelReportAbsensiKuli items;
    public ProgressDialog progressDoalog;
    public Bundle bundle;
    /**
     * Latest enqueued request, kept so onDestroy can cancel it; a request started by an earlier
     * refresh is no longer tracked once a newer one replaces it.
     */
    private Call<ResponseBody> fetchCall;
    private TextWatcher onEtPencarian = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the mAdapter field at each edit, so after FetchData replaces the adapter the
            // search goes to the new one; filtering runs off the main thread and results come back
            // on it.
            mAdapter.getFilter().filter(s);
        }
    };
    private View.OnClickListener OnRefresh = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Detaching the adapter empties the list on screen while the new request runs;
            // FetchData attaches a new adapter only after a successful parse, so after any failure
            // the list stays empty.
            recyclerView.setAdapter(null);
            FetchData();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_kuli);
        ActionBar actionBar = getSupportActionBar();
        // Throws if the theme provides no support action bar; the up arrow it enables arrives as
        // android.R.id.home in onOptionsItemSelected.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // Variable untuk konteks aplikasi
        mContext = this;

        // Inisialisasi View
        recyclerView = (RecyclerView) findViewById(R.id.rvlist);
        etPencarian = (EditText) findViewById(R.id.etSearch);
        fab = (FloatingActionButton) findViewById(R.id.fabRefresh);
        // Trimmed once here and sent unchanged with every request from FetchData.
        token = new SessionManager().getToken(mContext).trim();
        tanggal = getDate();

        // Penangkapan Bundle
        if (savedInstanceState != null) {
            // Without saved state the bundle field stays null, which sends onCreate down the fetch
            // branch below.
            bundle = savedInstanceState;
        }


        // Inisialisasi variable model dan list terlebih dahulu
        dataList = new ArrayList<>();

        // Jika bundle bukan null
        if (bundle != null) {
            // Jika model sudah diisi melalui bundle, maka inisialisasi models
            // sebelum memasukkannya ke dalam list
            items = (ModelReportAbsensiKuli) bundle.getSerializable("model");
            // A missing model, or a restored model whose list is null or empty, counts as no data
            // and is fetched again. Only a non-empty list is reused without a network call.
            dataList = items != null ? items.listKuli : null;
            if (dataList != null) {
                if (dataList.size() == 0) {
                    // Jika ukuran 0 bearti data kosong, jadi perlu data baru
                    // Kosongkan bundle untuk data baru
                    bundle = new Bundle();
                    // Fetch Data Baru
                    FetchData();
                } else {
                    // Jika ukuran list TIDAK kosong
                    // Berrti bisa memasukkan data dari models.
                    Objects.requireNonNull(items);
                    dataList = items.listKuli;
                }
            } else {
                // List pada model belum ada
                // Kosongkan bundle untuk data baru
                bundle = new Bundle();
                // Fetch Data Baru
                FetchData();
            }
        } else {
            // Bundle kosong
            // Artinya model dan listnya juga kosong
            // Kosongkan bundle untuk data baru
            bundle = new Bundle();
            // Fetch Data Baru
            FetchData();
        }

        // Inisialisasi Adapter
        mAdapter = new AdapterKuli(mContext, dataList);

        // Inisialisasi Layout Manager
        mLayoutManager = new LinearLayoutManager(getApplicationContext());

        // Hubungkan View dengan LayoutManager
        recyclerView.setLayoutManager(mLayoutManager);

        // Menentukan Animasi Padatransisi View
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Memberi jarak pada item
        recyclerView.addItemDecoration(new MyDividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, 0));

        // Set Adapter
        recyclerView.setAdapter(mAdapter);

        // Tambahkan OnChangeListener untuk etPencarian
        etPencarian.addTextChangedListener(onEtPencarian);
        fab.setOnClickListener(OnRefresh);
    }

    /**
     * Shows a modal spinner, then either enqueues the request or reports no network; every outcome
     * except a cancelled call dismisses the dialog itself. The call is asynchronous and Retrofit
     * on Android delivers callbacks on the main thread, so when called from onCreate the adapter
     * built there is in place before the response replaces it.
     */
    private void FetchData() {
        // Progress Dialog
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMax(100);
        progressDoalog.setTitle("Loading..");
        progressDoalog.setMessage("Proses Ambil Data...");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDoalog.show();

        // Jika konek maka menjalankan retrofit
        if (CekKoneksi.SatpamKoneksi(ListKuli.this)) {
            // A new Retrofit instance and service proxy are built on every fetch, with the base
            // URL read from the base_url string resource.
            Retrofit networkService = new Retrofit.Builder()
                .baseUrl(getResources().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
            RestRetrofit serviceRetrofit = networkService.create(RestRetrofit.class);
            // Sends tanggal in the yyyy-MM-dd form produced by getDate, together with the token.
            Call<ResponseBody> rest = serviceRetrofit.listKuli(tanggal, token);
            fetchCall = rest;
            // Logs the full request URL at error level on every fetch.
            Log.e("API: CALL URL", rest.request().url().toString());

            rest.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only 2xx status codes reach the parse; any other status shows the HTTP
                    // reason phrase from response.message().
                    if (response.isSuccessful()) {
                        try {
                            // string() reads and closes the whole body, so the body can be read
                            // only once; the text is kept in rbs for logging.
                            rbs = response.body().string();
                            // An empty body makes Gson return null, and malformed JSON throws;
                            // both end in the catch below, the null case through the listKuli read
                            // that follows.
                            items = new Gson().fromJson(rbs, new TypeToken<ModelReportAbsensiKuli>() {
                            }.getType());

                            // Passing Data ke Adapter dari OBJECT ArrayList
                            dataList = items.listKuli;
                            // A new adapter is built instead of updating the old one, so search
                            // text typed earlier is not applied to it until the next edit.
                            mAdapter = new AdapterKuli(mContext, dataList);
                            // The dialog closes before the adapter is attached; a null listKuli
                            // still attaches and shows zero rows.
                            progressDoalog.dismiss();
                            recyclerView.setAdapter(mAdapter);

                        } catch (Exception e) {
                            progressDoalog.dismiss();
                            // A parse failure is logged with the raw body, and the user gets a
                            // message.
                            Log.e("REST", String.valueOf(rbs), e);
                            Toast.makeText(mContext, "Gagal membaca data.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressDoalog.dismiss();
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A call cancelled by onDestroy also lands here. Returning keeps it from
                    // touching the dialog or showing a toast, and onDestroy dismisses the dialog
                    // itself.
                    if (call.isCanceled()) return;
                    progressDoalog.dismiss();
                    Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else { //Jika tidak konek dengan internet maka progres loading berhenti dan menampilkan pesan
            progressDoalog.dismiss();
            Toast.makeText(mContext, "Periksa Jaringan Anda.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Formats the current moment in the default time zone, with Latin digits whatever the device
     * language, as a four-digit year, two-digit month and two-digit day joined by dashes.
     */
    private String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        return sdf.format(date);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the whole parsed model, or null if no response has been parsed yet; every nested
        // field type must also be Serializable for this to succeed.
        outState.putSerializable("model", items);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (fetchCall != null) {
            fetchCall.cancel();
        }
        // Needed because a cancelled call's onFailure returns without closing the dialog, and a
        // dialog still showing when the activity is destroyed leaks its window.
        if (progressDoalog != null && progressDoalog.isShowing()) {
            progressDoalog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_add_person, whose addPerson item opens InputMasterKuli.
        getMenuInflater().inflate(R.menu.menu_add_person, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up in the action bar behaves like the back button.
                super.onBackPressed();
                break;
            case R.id.addPerson:
                Intent addPerson = new Intent(ListKuli.this, InputMasterKuli.class);
                // Scene transitions need API 21, so older devices start the screen without the
                // options bundle. Nothing here reloads the list on return; it changes only through
                // the refresh button or a new onCreate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(addPerson,
                        ActivityOptions.makeSceneTransitionAnimation(ListKuli.this).toBundle());
                } else {
                    startActivity(addPerson);
                }
                break;
            default:
                break;
        }
        // Both handled cases still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the full list and a filtered view of it. Both start as the same reference, and all
     * binding and counting read only the filtered one.
     */
    public class AdapterKuli extends RecyclerView.Adapter<AdapterKuli.MyViewHolder> implements Filterable {

        private Context context;
        private List<ModelReportAbsensiKuli.ModelItemReportAbsensiKuli> dataList;
        private List<ModelReportAbsensiKuli.ModelItemReportAbsensiKuli> dataListFiltered;

        public AdapterKuli(Context context, List<ModelReportAbsensiKuli.ModelItemReportAbsensiKuli> dataList) {
            this.context = context;
            this.dataList = dataList;
            dataListFiltered = dataList;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public CardView cardView;
            public TextView numberText;
            public TextView namaKuliText;
            public RelativeLayout parentLayout;

            public MyViewHolder(View view) {
                super(view);
                // IDs
                this.numberText = (TextView) view.findViewById(R.id.tvNo);
                this.namaKuliText = (TextView) view.findViewById(R.id.tvNamaKuli);
                this.parentLayout = (RelativeLayout) view.findViewById(R.id.rlParent);
                this.cardView = (CardView) view.findViewById(R.id.cv);
            }
        }

        @Override
        public Filter getFilter() {
            // Each call returns a new Filter; Android runs performFiltering on a worker thread and
            // publishResults on the main thread.
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {
                    String filterString = charSequence.toString();
                    List<ModelReportAbsensiKuli.ModelItemReportAbsensiKuli> result;
                    // An empty query returns the full list itself, not a copy, so clearing the box
                    // restores every row.
                    if (filterString.isEmpty()) {
                        result = dataList;
                    } else {
                        List<ModelReportAbsensiKuli.ModelItemReportAbsensiKuli> filteredList = new ArrayList<>();
                        for (ModelReportAbsensiKuli.ModelItemReportAbsensiKuli datum : dataList) {
                            // Case-insensitive substring match on nama_kuli only; for example the
                            // query "an" keeps "XANA" because "xana" contains "an".
                            if (datum.nama_kuli.toLowerCase().contains(filterString.toLowerCase())) {
                                filteredList.add(datum);
                            }
                        }
                        result = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Swaps in the new list and redraws every row, so positions, row numbers and
                    // stripes are recomputed against the filtered list.
                    dataListFiltered = (ArrayList<ModelReportAbsensiKuli.ModelItemReportAbsensiKuli>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_list_kuli, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Positions index the filtered list, not the full one.
            final ModelReportAbsensiKuli.ModelItemReportAbsensiKuli datum = dataListFiltered.get(position);

            // Numbers are 1-based positions in the current view: position 0 shows "1.", so rows
            // are renumbered after each filter.
            holder.numberText.setText(String.format("%s.", (position + 1)));

            // Only the exact string "1" selects the first text; any other value, such as "0",
            // selects the second.
            if (datum.absen.equals("1")){
                holder.namaKuliText.setText(String.format("%s \n\nsudah melakukan absen.", datum.nama_kuli));
            } else {
                holder.namaKuliText.setText(String.format("%s \n\nbelum melakukan absen.", datum.nama_kuli));
            }

            // set zebra striping pada rv
            if (position % 2 == 0) {
                // Even positions, starting with the first row at 0, get light grey and odd ones
                // get white; stripes follow the filtered positions.
                holder.parentLayout.setBackgroundColor(Color.parseColor("#F4F4F4"));
            } else {
                holder.parentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }

        @Override
        public int getItemCount() {
            // A null list, which a missing listKuli produces, counts as zero rows.
            if (dataListFiltered == null || dataListFiltered.isEmpty()) return 0;
            return dataListFiltered.size();
        }
    }
}
