/*
 * Shows the kuli attendance list for one chosen date and lets the user mark or clear each kuli's
 * attendance against a REST backend. onCreate formats the date into tanggal, then either reuses a
 * list restored from saved state or calls getListKuli, which fetches the list for tanggal and
 * swaps in a fresh AdapterData. The adapter binds rows, filters them by name from the search box,
 * and calls uploadData or hapusData on a confirmed checkbox change. Both of those reload the list
 * through getListKuli on success. The activity and adapter share token, tanggal and the single
 * progressDoalog field, and the date picker updates tanggal and date1 before reloading.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli;

import okhttp3.ResponseBody;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.MyDividerItemDecoration;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;

public class AbsensiKuli extends AppCompatActivity {


    /**
     * Display pattern with the full month name, rendered in the device locale for the date label.
     */
    public static final String FORMAT_TANGGAL_FORM = "dd MMMM yyyy";
    /**
     * Pattern of the date sent to the server as tanggal. Day 5 of month 3 becomes the two-digit
     * fields 05 and 03.
     */
    public static final String FORMAT_TANGGAL_DB = "yyyy-MM-dd";
    public Context mCtx;
    public AdapterData mAdapter;
    public TextView tvTanggal;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager mLayoutManager;
    public Bundle bundle;
    /**
     * Backing list for the screen, replaced whole on every successful fetch and written to saved
     * state in onSaveInstanceState.
     */
    public List<ModelAbsensi> dataList;
    /**
     * One dialog field shared by every request, so each new request replaces the reference the
     * earlier callbacks will dismiss.
     */
    public ProgressDialog progressDoalog;
    /**
     * token comes from SessionManager once in onCreate, and tanggal is the server-format form of
     * date1, sent with list and attendance calls.
     */
    public String token, tanggal;
    public AutoCompleteTextView autoCompleteTextView;
    /**
     * The selected date, kept as a Date so it can be saved across recreation and reformatted for
     * both the label and the request.
     */
    public Date date1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absensi_kuli);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        mCtx = this;
        SessionManager sessionManager = new SessionManager();
        // The token is trimmed once here, and every later request reuses this value.
        token = sessionManager.getToken(this).trim();
        date1 = new Date();
        // A restored instance resumes at the saved date instead of today.
        if (savedInstanceState != null && savedInstanceState.getSerializable("tanggal") != null) {
            date1 = (Date) savedInstanceState.getSerializable("tanggal");
        }

        recyclerView = findViewById(R.id.rvlist);
        autoCompleteTextView = findViewById(R.id.editText1);
        tvTanggal = findViewById(R.id.tvTanggal);



        // Must be set before getListKuli runs, since that call reads tanggal. A restored create
        // resumes at the saved date; otherwise it starts at the current date.
        tanggal = manualFomarTanggal(FORMAT_TANGGAL_DB, date1);
        tvTanggal.setOnClickListener(onClickTanggal);

        if(savedInstanceState != null){
            bundle = savedInstanceState;
        }

        dataList = new ArrayList<>();
        // A restored non-empty list is shown as is with no network call. A null or empty restored
        // list, or a fresh start, triggers getListKuli.
        if(bundle != null){
            dataList = (List<ModelAbsensi>) bundle.getSerializable("model");
            if(dataList != null){
                if(dataList.size() == 0){
                    bundle = new Bundle();
                    getListKuli(token);
                }
            }else{
                bundle = new Bundle();
                getListKuli(token);
            }
        }else{
            bundle = new Bundle();
            getListKuli(token);
        }


        // The adapter is built now even though the fetch is asynchronous. getListKuli later
        // replaces it with one holding the server list.
        mAdapter = new AdapterData(mCtx, dataList);

        mLayoutManager = new LinearLayoutManager(mCtx);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(mCtx, LinearLayoutManager.VERTICAL, 0));

        recyclerView.setAdapter(mAdapter);
        // The label shows date1, the same date that tanggal was formatted from.
        tvTanggal.setText(String.format("%s", manualFomarTanggal(FORMAT_TANGGAL_FORM, date1)));


        // Only afterTextChanged acts. It reads mAdapter at call time, so it always filters
        // whichever adapter the last fetch installed.
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // filter your list from your input
                mAdapter.getFilter().filter(s);
                Log.e("Per", s.toString());
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, and the method still returns the superclass result for every
        // item.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The cast relies on the stored list implementing Serializable. Both ArrayList and the
        // list Gson builds do.
        outState.putSerializable("model", (Serializable) dataList);
        outState.putSerializable("tanggal", date1);
        super.onSaveInstanceState(outState);
    }

    private String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TANGGAL_FORM, Locale.getDefault());
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * The server pattern always uses Locale.US, so its digits and separators do not change with
     * the device language. The display pattern uses the device locale for month names.
     */
    private String manualFomarTanggal(String format, Date tanggal){
        SimpleDateFormat sdf = new SimpleDateFormat(format,
                FORMAT_TANGGAL_DB.equals(format) ? Locale.US : Locale.getDefault());
        return sdf.format(tanggal);
    }

    /**
     * Fetches the kuli list for the current tanggal and replaces both dataList and the adapter.
     * The spinner is shown first and dismissed on every exit path: success, parse error,
     * unsuccessful status, failure and no connection.
     */
    private void getListKuli(String token){
        progressDoalog = new ProgressDialog(AbsensiKuli.this);
        progressDoalog.setMax(100);
        progressDoalog.setTitle("Loading..");
        progressDoalog.setMessage("Proses Ambil Data...");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDoalog.show();
        // When CekKoneksi.SatpamKoneksi returns false, no request is made and only the dialog is
        // closed.
        if(CekKoneksi.SatpamKoneksi(this)) {

            // A Retrofit client is built per call from the base_url string resource. The endpoint
            // returns a raw ResponseBody, so the JSON is parsed by hand below.
            RestRetrofit getResponse = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RestRetrofit.class);

            Call<ResponseBody> call = getResponse.listKuli(tanggal, token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        JSONObject jsonRESULTS;
                        try {
                            jsonRESULTS = new JSONObject(response.body().string());
                            // The "listKuli" member is taken as text and handed to Gson, which
                            // turns it into a list of ModelAbsensi.
                            String kuli = jsonRESULTS.getString("listKuli");

                            Gson gson = new Gson();
                            dataList = gson.fromJson(kuli, new TypeToken<List<ModelAbsensi>>() {
                            }.getType());

                            // An empty list still replaces the adapter, so the screen shows no
                            // rows and the toast explains that attendance is not yet possible.
                            if(dataList.size() == 0){
                                bundle = new Bundle();
                                Toast.makeText(AbsensiKuli.this, "Belum bisa melakukan absensi kuli.", Toast.LENGTH_SHORT).show();
                            }

                            // The new adapter starts unfiltered, even if the search box still
                            // holds text.
                            mAdapter = new AdapterData(mCtx, dataList);
                            recyclerView.setAdapter(mAdapter);

                            progressDoalog.dismiss();
                        } catch (JSONException | IOException e) {
                            progressDoalog.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        progressDoalog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDoalog.dismiss();
                }
            });
        }else {
            progressDoalog.dismiss();
        }
    }

    /**
     * Keeps the full list and a filtered view of it. Rows are bound from the filtered view, and
     * each row's checkbox drives the attendance calls.
     */
    public class AdapterData extends RecyclerView.Adapter<AdapterData.MyViewHolder> implements Filterable {
        private Context context;
        private List<ModelAbsensi> dataList;
        private  List<ModelAbsensi> dataListFiltered;


        public AdapterData(Context context, List<ModelAbsensi> dataList) {
            this.context = context;
            this.dataList = dataList;
            // Both references start at the same list, so an unfiltered adapter shows every entry.
            this.dataListFiltered = dataList;
        }


        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {

                    String charString = charSequence.toString();
                    List<ModelAbsensi> hasil;

                    if (charString.isEmpty()) {

                        hasil = dataList;
                    } else {
                        List<ModelAbsensi> filteredList = new ArrayList<>();
                        for (ModelAbsensi row : dataList) {

                            if (row.nama_kuli.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }

                        hasil = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = hasil;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // The filtered view is swapped for the result list, then every row is rebound.
                    dataListFiltered = (List<ModelAbsensi>) filterResults.values;
                    for(Object object : (List) filterResults.values){
                        if(object instanceof List){
                            dataListFiltered.add((ModelAbsensi)object);
                        }
                    }
                    notifyDataSetChanged();
                }
            };
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView noRut, namaKuli;
            public CheckBox absenCheckBox;
            public RelativeLayout parentLayout;

            public MyViewHolder(View view) {
                super(view);
                noRut = (TextView) view.findViewById(R.id.tvNoRut);
                namaKuli = (TextView) view.findViewById(R.id.tvNamaKuli);
                absenCheckBox = (CheckBox) view.findViewById(R.id.cbAbsen);
                parentLayout = (RelativeLayout)view.findViewById(R.id.parent);
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the filtered view, so row numbers restart at 1 for each filter
            // result.
            return dataListFiltered.size();
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_absensi, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

            final ModelAbsensi datas = dataListFiltered.get(position);
            // Positions are zero-based, so position 0 shows "1.".
            holder.noRut.setText(String.format("%s.", Integer.toString(position + 1)));
            holder.namaKuli.setText(datas.nama_kuli);

            try {
                // Only the value "1" checks the box. A null absen throws inside the try, and its
                // message is shown as a toast with the box left as the reused holder had it.
                if (datas.absen.equals("1")) {
                    holder.absenCheckBox.setChecked(true);
                } else{
                    holder.absenCheckBox.setChecked(false);
                }
            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // When the click arrives, the box has already toggled. isChecked being true means the
            // user has just ticked it, and false means they have just unticked it.
            holder.absenCheckBox.setOnClickListener((v)->{
                if (holder.absenCheckBox.isChecked()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Yakin melakukan absensi pada " + datas.nama_kuli + " ?");
                    // The dialog cannot be dismissed by tapping outside, so the user must choose
                    // and the checkbox state is always settled.
                    builder.setCancelable(false);
                    builder.setNegativeButton("Tidak", (dialog, which) -> {
                        // Declining restores the unticked state, since no attendance was sent.
                        holder.absenCheckBox.setChecked(false);
                        dialog.cancel();
                    });
                    builder.setPositiveButton("Ya", (dialog, which) -> {
                            // Sends the attendance for this kuli on the currently selected
                            // tanggal.
                            uploadData(datas.id);
                            dialog.cancel();
                    });
                    builder.create().show();

                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Yakin hapus absensi pada " + datas.nama_kuli + " ?");
                    builder.setCancelable(false);
                    builder.setNegativeButton("Tidak", (dialog, which) -> {
                        // Declining restores the ticked state, since nothing was deleted.
                        holder.absenCheckBox.setChecked(true);
                        dialog.cancel();
                    });
                    builder.setPositiveButton("Ya", (dialog, which) -> {
                        hapusData(datas.id);
                        dialog.cancel();
                    });
                    builder.create().show();
                }
            });

            // Rows alternate background by position: even positions are light grey and odd
            // positions are white.
            if (position % 2 == 0) {
                holder.parentLayout.setBackgroundColor(Color.parseColor("#F4F4F4"));
            } else {
                holder.parentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }

        /**
         * Deletes the attendance record for the given id. On success it shows the server's
         * "message" and reloads the whole list. On any failure notifyDataSetChanged rebinds rows
         * from the unchanged model, so the checkbox returns to its stored state.
         */
        public void hapusData(String id) {
            progressDoalog = new ProgressDialog(context);
            progressDoalog.setMax(100);
            progressDoalog.setTitle("Loading..");
            progressDoalog.setMessage("Proses Upload Data...");
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();

            if (CekKoneksi.SatpamKoneksi(context)) {
                RestRetrofit getResponse = new Retrofit.Builder()
                        .baseUrl(getResources().getString(R.string.base_url))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(RestRetrofit.class);

                Call<ResponseBody> call = getResponse.hapusAbsenKuli(id, token);
                Log.e("API: CALL URL", call.request().url().toString());
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            JSONObject jsonRESULTS;
                            try {
                                jsonRESULTS = new JSONObject(response.body().string());
                                String pesan = jsonRESULTS.getString("message");
                                Toast.makeText(AbsensiKuli.this, pesan, Toast.LENGTH_SHORT).show();
                                // The dialog is dismissed before getListKuli runs, because that
                                // call overwrites progressDoalog. Reversing the order would leave
                                // this dialog open with no reference to it.
                                progressDoalog.dismiss();
                                getListKuli(token);
                            } catch (JSONException | IOException e) {
                                progressDoalog.dismiss();
                                e.printStackTrace();
                            }
                        } else {
                            progressDoalog.dismiss();
                            Toast.makeText(AbsensiKuli.this, "Gagal.", Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDoalog.dismiss();
                        Toast.makeText(AbsensiKuli.this, "Gagal.", Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    }
                });
            } else {
                progressDoalog.dismiss();
                Toast.makeText(AbsensiKuli.this, "Periksa jaringan anda.", Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }
        }

        /**
         * Records attendance for the given id on the current tanggal. It follows the same flow as
         * hapusData: a message and a full reload on success, and a rebind to the stored state on
         * failure.
         */
        public void uploadData(String id) {

            progressDoalog = new ProgressDialog(context);
            progressDoalog.setMax(100);
            progressDoalog.setTitle("Loading..");
            progressDoalog.setMessage("Proses Upload Data...");
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();

            if (CekKoneksi.SatpamKoneksi(context)) {

                RestRetrofit getResponse = new Retrofit.Builder()
                        .baseUrl(getResources().getString(R.string.base_url))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(RestRetrofit.class);

                Call<ResponseBody> call = getResponse.absenKuli(id, tanggal, token);
                Log.e("API: CALL URL", call.request().url().toString());
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            JSONObject jsonRESULTS;
                            try {
                                jsonRESULTS = new JSONObject(response.body().string());
                                String pesan = jsonRESULTS.getString("message");
                                Toast.makeText(AbsensiKuli.this, pesan, Toast.LENGTH_SHORT).show();
                                // The dismiss must come before the reload, which replaces the
                                // shared dialog field.
                                progressDoalog.dismiss();
                                getListKuli(token);
                            } catch (JSONException | IOException e) {
                                progressDoalog.dismiss();
                                e.printStackTrace();
                            }
                        } else {
                            progressDoalog.dismiss();
                            Toast.makeText(AbsensiKuli.this, "Gagal.", Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDoalog.dismiss();
                        Toast.makeText(AbsensiKuli.this, "Gagal.", Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    }
                });
            } else {
                progressDoalog.dismiss();
                Toast.makeText(AbsensiKuli.this, "Periksa jaringan anda.", Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }
        }
    }
    /**
     * Opens a calendar picker. Choosing a day updates the label, tanggal and date1, then closes
     * the picker and refetches the list for that day.
     */
    private View.OnClickListener onClickTanggal = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final CaldroidFragment caldroidFragment = new CaldroidFragment();

            caldroidFragment.setCaldroidListener(new CaldroidListener() {
                @Override
                public void onSelectDate(Date date, View view) {
                    Calendar tanggalKalender = new GregorianCalendar();
                    tanggalKalender.setTime(date);

                    tvTanggal.setText(manualFomarTanggal(FORMAT_TANGGAL_FORM, date));
                    // tanggal is updated before getListKuli below, because that request reads it.
                    tanggal = manualFomarTanggal(FORMAT_TANGGAL_DB, date);
                    // date1 is kept in step so a saved instance restores the chosen day.
                    date1 = date;
                    caldroidFragment.dismiss();
                    getListKuli(token);
                }
            });
            // The fragment is shown with the server date pattern string as its tag.
            caldroidFragment.show(getSupportFragmentManager(), FORMAT_TANGGAL_DB);

        }
    };
}
