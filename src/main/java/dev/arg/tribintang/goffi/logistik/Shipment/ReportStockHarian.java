/*
 * Shows a daily stock report for one warehouse: each material's opening, incoming, outgoing and
 * remaining quantity, searchable by description. onCreate either restores the last parsed response
 * from saved state or calls fetchData. fetchData downloads the report with Retrofit, parses it
 * with Gson into ModelStockHarian and installs a fresh AdapterStockHarian over dataList. The
 * search box drives the adapter's Filter, and swipe-to-refresh calls reload, which fetches again.
 * The fields items, dataList, mAdapter and bundle are shared and reassigned by onCreate, fetchData
 * and its callback, so the adapter in use changes after every fetch.
 */
package dev.arg.tribintang.goffi.logistik.Shipment;

import okhttp3.ResponseBody;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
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

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class ReportStockHarian extends AppCompatActivity {
    /**
     * Raw response body from the last successful call, kept so that a JSON parse error can log it.
     */
    public String rbs;
    public RecyclerView.LayoutManager mLayoutManager;
    public Serializable serializable;
    public Bundle bundle;
    /**
     * Last parsed response; it is saved in onSaveInstanceState so a recreated activity can show it
     * without fetching again.
     */
    public ModelStockHarian items;
    /**
     * The list the current adapter filters; fetchData replaces it, and its callback then refills
     * that same object in place.
     */
    public ArrayList<ModelStockHarian.ModelData> dataList;
    public String kodeMaterial;
    public String token;
    public AutoCompleteTextView etPencarian;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView rcvList;
    public RelativeLayout llatas;
    public AdapterStockHarian mAdapter;
    public ProgressDialog progressDoalog;
    public TextView tvGudang,jmlMaterial;
    private Context mCtx;

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_stock_harian);
        //Tampil tombol panah kembali di atas
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        //Panggil Nama Token
        token = new SessionManager().getToken(this).trim();
        // Stored context used by fetchData and its callbacks for adapters, the connectivity check
        // and toasts.
        mCtx=this;
        rcvList = findViewById(R.id.rcvList);
        etPencarian = findViewById(R.id.editText1);
        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        jmlMaterial = findViewById(R.id.tvJumlahMaterial);
        tvGudang = findViewById(R.id.tvGudang);
        llatas = findViewById(R.id.llatas);
        // The warehouse header stays hidden until there is data to show.
        llatas.setVisibility(View.GONE);
        //bundle
        if (savedInstanceState != null) {
            // Only a recreated activity has saved state; a fresh start leaves bundle null and goes
            // straight to fetchData.
            bundle = savedInstanceState;
        }
        //inisialisasi data
        dataList = new ArrayList<>();
        if (bundle != null) { //jika bundle tidak null
            items = (ModelStockHarian) bundle.getSerializable("modelStockHarian");//jadikan variable items
            // Saved state without a response (items null, e.g. saved before any fetch succeeded)
            // ends up with dataList null, which triggers a fetch.
            dataList = items != null ? items.data : null;
            if (dataList != null) { //jika data tidak kosong
                // An empty saved list is treated like no data and is fetched again.
                if (dataList.size() == 0) { //cek jika ukuran data
                    bundle = new Bundle(); //bundle
                    fetchData(); //fetch data
                } else {
                    llatas.setVisibility(View.VISIBLE); //munculkan petunjuk
                    // Restored rows are shown as saved; the material count label is filled in when
                    // the adapter binds rows.
                    dataList = items.data; //masukan ke data list
                    tvGudang.setText(String.format("GUDANG\n%s", items.nama_gudang)); //update gudang
                }
            } else {
                bundle = new Bundle();//bundle kosong
                fetchData(); //ambil data dari server
            }
        } else {
            bundle = new Bundle();//bundle kosong
            fetchData(); //ambil data dari server

        }

        // SWIPE REFRESH LAYOUT
        mSwipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light)
        );

        mSwipeRefreshLayout.setOnRefreshListener(() ->
                reload()
        );

        // When fetchData already ran above, this replaces its adapter with another one over the
        // same dataList object; the network callback later installs its own adapter.
        mAdapter = new AdapterStockHarian(this, dataList,jmlMaterial);
        mLayoutManager = new LinearLayoutManager(this);
        rcvList.setLayoutManager(mLayoutManager);
        rcvList.setItemAnimator(new DefaultItemAnimator());
        rcvList.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 0));
        rcvList.setAdapter(mAdapter);
        // Set only when the bundle holds this key; on every path that fetched, bundle is a new
        // empty Bundle, so the value is null there.
        kodeMaterial = bundle.getString("kodeMaterial");
        etPencarian.addTextChangedListener(onChangedEtPencarian);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like the back button, and the call then still falls through to the
            // superclass.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private TextWatcher onChangedEtPencarian = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads mAdapter at the time of typing, so the search follows whichever adapter the
            // last fetch installed; clearing the text restores the full list.
            mAdapter.getFilter().filter(s);
        }
    };

    //muat ulang data dari server.
    private void reload() {
        // Replacing bundle drops any restored state before fetching again.
        bundle = new Bundle(); //reset bundle
        fetchData(); //Ambil data dari Server
    }

    //adapter list
    public class AdapterStockHarian extends RecyclerView.Adapter<AdapterStockHarian.MyViewHolder> implements Filterable {
        /**
         * Unfiltered source rows; dataListFiltered starts as the same list and is swapped out by
         * the filter.
         */
        private List<ModelStockHarian.ModelData> dataList;
        /**
         * Shared count label, updated both when rows bind and when a filter result is published.
         */
        private TextView jmlMaterial;
        private List<ModelStockHarian.ModelData> dataListFiltered;
        private Context context;

        public AdapterStockHarian(Context context_, List<ModelStockHarian.ModelData> dataList_, TextView jmlMaterial) {
            this.context = context_;
            this.dataList = dataList_;
            this.dataListFiltered = dataList_;
            this.jmlMaterial = jmlMaterial;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView description, unit, awal, stockIn, stockOut, stockSisa;
            public RelativeLayout container;

            public MyViewHolder(View view) {
                super(view);
                // The pairing of fields to ids here, not the id names, decides which figure
                // appears in which view: description, unit, opening, in, out and remaining.
                description = view.findViewById(R.id.tvGudang);
                unit = view.findViewById(R.id.tvQtyOnHand);
                awal = view.findViewById(R.id.tvQtyLvlPesanUlang);
                stockIn = view.findViewById(R.id.tvQtyPermintaan);
                stockOut = view.findViewById(R.id.tvQtyTersedia);
                stockSisa = view.findViewById(R.id.tvQtyDipesan);
                container = view.findViewById(R.id.main);
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_child_item_stock_report_harian, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // Returns zero when the filtered list is null or empty, so a search with no matches
            // hides every row.
            if (dataListFiltered != null && !dataListFiltered.isEmpty()) {
                return this.dataListFiltered.size();
            }
            return 0;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ModelStockHarian.ModelData data = dataListFiltered.get(position);

            holder.description.setText(String.format("%s", data.description));
            holder.unit.setText(data.satuan);
            // Quantities arrive as strings; each is converted to a double and then formatted by
            // SessionManager for display.
            holder.awal.setText(SessionManager.formatRupiah(SessionManager.convertDouble(data.awal)));
            holder.stockIn.setText(SessionManager.formatRupiah(SessionManager.convertDouble(data.stock_in)));
            holder.stockOut.setText(SessionManager.formatRupiah(SessionManager.convertDouble(data.stock_out)));
            holder.stockSisa.setText(SessionManager.formatRupiah(SessionManager.convertDouble(data.stock_sisa)));
            // Rewritten on every bind with the size of the visible list, e.g. "12 Material".
            jmlMaterial.setText(String.format("%s Material", dataListFiltered.size()));
            // Compared as raw strings: a row whose remaining stock equals its opening stock gets
            // the neutral background, and any movement gets the highlight selector; "10" and
            // "10.00" count as different.
            if(data.awal.equals(data.stock_sisa)){ holder.container.setBackgroundResource(R.drawable.selectable_item_background);}
            else holder.container.setBackgroundResource(R.drawable.selector_yellow_subtle_green_subtle);
        }

        @Override
        public Filter getFilter() {
            // A new Filter is built on each call; Android runs performFiltering off the main
            // thread and publishResults on it, so only publishResults touches views and the
            // adapter list.
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence constraint) {
                    String charString = constraint.toString();
                    List<ModelStockHarian.ModelData> result;
                    // An empty query returns the full source list itself, not a copy.
                    if (charString.isEmpty()) {
                        //tanpa kata kunci, tampilkan semua data
                        result = dataList;
                    } else {
                        //hasil filter
                        ArrayList<ModelStockHarian.ModelData> filteredList = new ArrayList<>();
                        for (ModelStockHarian.ModelData warehousesData : dataList) {
                            // Case-insensitive substring match on the description, e.g. "sem"
                            // keeps a row described as "Semen Putih".
                            if (warehousesData.description.toLowerCase()
                                    .contains(charString.toLowerCase())) {
                                filteredList.add(warehousesData);
                            }
                        }
                        result = filteredList;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void publishResults(CharSequence constraint, FilterResults results) {
                    // The cast expects an ArrayList, which both filteredList and the dataList
                    // built by this activity are.
                    dataListFiltered = (ArrayList<ModelStockHarian.ModelData>) results.values;
                    // The count is set here because an empty result binds no rows, so
                    // onBindViewHolder would never update it.
                    jmlMaterial.setText(dataListFiltered.size()+" Material");
                    notifyDataSetChanged();
                }
            };
        }
    }

    //menampilkan data
    private void fetchData() {
        // Clears the screen before loading: the header hides, the refresh spinner starts, and an
        // adapter over a new empty list replaces the old one so stale rows vanish.
        llatas.setVisibility(View.GONE); //sembunyikan
        mSwipeRefreshLayout.setRefreshing(true); //set swipe sedang mereload data
        dataList = new ArrayList<>(); //mengosongkan data List
        mAdapter = new AdapterStockHarian(mCtx, dataList,jmlMaterial);//memuat data
        rcvList.setAdapter(mAdapter);//set data recyclerview
        // When this check fails, no request is made; a toast is shown and the spinner stops.
        if (CekKoneksi.SatpamKoneksi(mCtx)) {//jika ada koneksi internet
           // A Retrofit client is built for each fetch from the base_url string resource with a
           // Gson converter; the endpoint returns the raw body, which is parsed by hand below.
           retrofit2.Retrofit retrofit = new Retrofit.Builder()
                   .baseUrl(getResources().getString(R.string.base_url))
                   .addConverterFactory(GsonConverterFactory.create())
                   .build();
            RestRetrofit api =retrofit. create(RestRetrofit.class);
           // Passes the session token read in onCreate.
           retrofit2.Call<ResponseBody> call = api.reportStockOrangGudang("", token);
            Log.e("API: CALL URL", call.request()
                    .url()
                    .toString());
            // The call is asynchronous; on Android, Retrofit delivers these callbacks on the main
            // thread, so they can update views directly.
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        try {
                            // The body can be read only once; storing it in rbs lets the
                            // syntax-error branch log it.
                            rbs = response.body().string();
                            items = new Gson().fromJson(rbs, new TypeToken<ModelStockHarian>() {
                            }.getType());
                            // Refills the dataList object in place; if the response has no data
                            // array, addAll throws and the generic catch below shows the message.
                            dataList.clear();
                            dataList.addAll(items.data);

                            // An empty report leaves the empty adapter from the start of fetchData
                            // on screen, resets bundle and tells the user there is no data.
                            if (dataList.size()==0) {
                               llatas.setVisibility(View.GONE);
                               mSwipeRefreshLayout.setRefreshing(false); //berhenti refresh
                               bundle = new Bundle();//kosongkan bundle
                               Toast.makeText(mCtx,"Tidak Ada Data.",Toast.LENGTH_SHORT).show();//beri pesan tidak ada data
                               return;
                            }
                            llatas.setVisibility(View.VISIBLE);//menampilkan id gudang dan berapan materialnya
                            tvGudang.setText(String.format("GUDANG\n%s",items.nama_gudang));//menampilkan nama gudang
                            // A new adapter is installed so that its filter starts from the full
                            // refreshed list.
                            mAdapter = new AdapterStockHarian(mCtx, dataList,jmlMaterial);//buat adapter
                            rcvList.setAdapter(mAdapter);//memuat data ke recyclerview
                            mSwipeRefreshLayout.setRefreshing(false); //berhenti refresh
                        } catch (JsonSyntaxException syntax) {
                            mSwipeRefreshLayout.setRefreshing(false); //berhenti refresh
                            Log.e("RESPON", rbs);
                        } catch (Exception e) {
                            mSwipeRefreshLayout.setRefreshing(false); //berhenti refresh
                            Toast.makeText(mCtx, e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } else {
                        // Non-2xx responses show the HTTP status message.
                        Toast.makeText(mCtx, response.message(), Toast.LENGTH_SHORT).show();
                        mSwipeRefreshLayout.setRefreshing(false); //berhenti refresh
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    // Network or request failures show the throwable's message.
                    Toast.makeText(mCtx, t.getMessage(), Toast.LENGTH_SHORT).show();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            Toast.makeText(mCtx, "Jaringan Tidak tersedia", Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saving items lets onCreate restore the list after recreation; before any fetch succeeds
        // it is null, which makes onCreate fetch again.
        savedInstanceState.putSerializable("modelStockHarian", items);
        super.onSaveInstanceState(savedInstanceState); }

    //data utama
    public class ModelStockHarian implements Serializable {
        @SerializedName("stock_id")
        public String stock_id;
        @SerializedName("nama_gudang")
        public String nama_gudang;
        @SerializedName("loc_code")
        public String loc_code;
        @SerializedName("sessionData")
        public SessionData sessionData;
        @SerializedName("data")
        public ArrayList<ModelData> data;

        /**
         * One material row; all quantities are strings and are converted only when bound.
         */
        public class ModelData implements Serializable {
            @SerializedName("stock_id")
            public String stock_id;
            @SerializedName("description")
            public String description;
            @SerializedName("satuan")
            public String satuan;
            @SerializedName("awal")
            public String awal;
            @SerializedName("stock_in")
            public String stock_in;
            @SerializedName("stock_out")
            public String stock_out;
            @SerializedName("stock_sisa")
            public String stock_sisa;

        }

        public class SessionData implements Serializable {
            @SerializedName("user_id")
            public String user_id;
            @SerializedName("sales_id")
            public String sales_id;
            @SerializedName("role_id")
            public String role_id;
            @SerializedName("position")
            public String position;
            @SerializedName("name")
            public String name;
            @SerializedName("loginStatus")
            public boolean loginStatus;
            @SerializedName("message")
            public String message;
            @SerializedName("token")
            public String token;
        }
    }
}
