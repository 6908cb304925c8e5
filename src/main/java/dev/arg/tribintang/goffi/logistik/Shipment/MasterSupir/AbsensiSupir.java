/*
 * Driver attendance screen for one date. It lists drivers from the server for that date and lets
 * attendance be recorded or deleted for one driver at a time. The date exists in two forms:
 * tvTanggal shows it for reading, and tanggal holds the yyyy-MM-dd value sent to the server. The
 * calendar picker updates both and then reloads the list. onCreate restores the parsed response,
 * the date and its label from saved state, and fetches only when no usable list comes back.
 * ngabsenSupir and hapusData each send one request and, on success, reload the list through
 * fetchData. Search text filters the adapter.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.MasterSupir;

import okhttp3.ResponseBody;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.ModelStatusMessage;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.MyDividerItemDecoration;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import androidx.recyclerview.widget.DefaultItemAnimator;

public class AbsensiSupir extends AppCompatActivity {

    public RecyclerView recyclerView;
    public AdapterAbsensiSupir adapter;
    public LinearLayoutManager mLayoutManager;

    public String token;
    public ProgressDialog progressDoalog;
    public Context mContext;
    public TextView tvTanggal;
    public ModelStatusMessage status;
    /**
     * Points at items.listSupir after every parse. The current adapter was built over this list.
     */
    public List<ModelSupir.ModelSupirItem> dataList;
    public ImageView ivsmall;

    public String tanggal;
    public String rbs;
    /**
     * The last parsed list response. It is saved whole under "model", and the driver list is read
     * back out of it on restore.
     */
    public ModelSupir items;
    public Bundle bundle;
    public Date date1;
    /**
     * Display pattern: two-digit day, full month name, four-digit year, in the device locale.
     */
    public static final String FORMAT_TANGGAL_FORM = "dd MMMM yyyy";
    /**
     * Pattern for the tanggal value sent to listSupir. It is also used as the calendar fragment's
     * tag.
     */
    public static final String FORMAT_TANGGAL_DB = "yyyy-MM-dd";
    public AutoCompleteTextView autoCompleteTextView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absensi_supir);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        mContext = this;
        SessionManager sessionManager = new SessionManager();
        token = sessionManager.getToken(mContext).trim();
        // Today's date is the default. The label and tanggal start from it unless saved state
        // replaces them.
        date1 = new Date();
        recyclerView = (RecyclerView) findViewById(R.id.rvlist);
        autoCompleteTextView = findViewById(R.id.editText1);
        ivsmall = findViewById(R.id.ivsmall);

        tvTanggal = (TextView) findViewById(R.id.tvTanggal);
        tvTanggal.setText(getDate());
        tanggal = manualFomarTanggal(FORMAT_TANGGAL_DB,date1);

        tvTanggal.setOnClickListener(onClickTanggal);
        if (savedInstanceState != null){
            bundle = savedInstanceState;
            // Restores both forms of the date only when a date was saved, so a date picked before
            // a rotation is kept.
            if (savedInstanceState.getString("tanggal") != null){
                tanggal = savedInstanceState.getString("tanggal");
                tvTanggal.setText(savedInstanceState.getCharSequence("labelTanggal"));
            }
        }
        dataList = new ArrayList<>();

        if (bundle != null){
            items = (ModelSupir) bundle.getSerializable("model");
            // A missing model gives a null list, which the branch below turns into an empty list
            // plus a fetch.
            dataList = items != null ? items.listSupir : null;
            if (dataList != null){
                // An empty restored list triggers a new fetch. A non-empty one is reused without
                // contacting the server.
                if (dataList.size() == 0){
                    bundle = new Bundle();
                    fetchData();
                }else {
                    dataList = items.listSupir;
                }
            }else {
                // Ensures the adapter built below is never given a null list while the fetch is
                // pending.
                dataList = new ArrayList<>();
                bundle = new Bundle();
                fetchData();
            }

        }else {
            bundle = new Bundle();
            fetchData();
        }

        adapter = new AdapterAbsensiSupir(mContext, dataList);
        mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(mContext, DividerItemDecoration.VERTICAL,0));
        recyclerView.setAdapter(adapter);
        autoCompleteTextView.addTextChangedListener(onSearch);


    }

    /**
     * Opens the calendar. Picking a day sets the label in the display format and tanggal in the
     * server format, closes the picker and reloads the list for that day.
     */
    private View.OnClickListener onClickTanggal = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final CaldroidFragment caldroidFragment = new CaldroidFragment();

            caldroidFragment.setCaldroidListener(new CaldroidListener() {
                @Override
                public void onSelectDate(Date date, View view) {
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(date);
                    tvTanggal.setText(manualFomarTanggal(FORMAT_TANGGAL_FORM,date));
                    tanggal = manualFomarTanggal(FORMAT_TANGGAL_DB,date);
                    caldroidFragment.dismiss();
                    fetchData();
                }
            });

            // The server date pattern string doubles as the fragment manager tag here.
            caldroidFragment.show(getSupportFragmentManager(), FORMAT_TANGGAL_DB);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.refresh:
                // The toolbar refresh action drops saved state and reloads the list for the
                // current tanggal.
                bundle = new Bundle();
                fetchData();
                break;
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Formats the current moment with the display pattern and the device locale, for the initial
     * label.
     */
    private String getDate(){
        String strDtSystem;
        String strAlphaDate;
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_TANGGAL_FORM, Locale.getDefault());
        Date date = new Date();
        strAlphaDate = format.format(date);
        strDtSystem = strAlphaDate;
        return strDtSystem;
    }
    /**
     * The server pattern is always formatted with Locale.US, so the value sent does not vary with
     * the device locale. Any other pattern uses the device locale.
     */
    private String manualFomarTanggal(String format, Date date) {
        SimpleDateFormat df = new SimpleDateFormat(format,
                FORMAT_TANGGAL_DB.equals(format) ? Locale.US : Locale.getDefault());
        return df.format(date);
    }

    /**
     * Shows a modal spinner and requests the drivers for tanggal. On success it replaces dataList
     * and installs a new adapter. When offline, only a toast is shown and no dialog appears.
     */
    private void fetchData() {

        if (CekKoneksi.SatpamKoneksi(this)) {
            progressDoalog = new ProgressDialog(this);
            progressDoalog.setMax(100);
            progressDoalog.setTitle("Loading..");
            progressDoalog.setMessage("Proses Ambil Data...");
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();

            String BASE_URL = getResources().getString(R.string.base_url);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit koneksi = retrofit.create(RestRetrofit.class);

            Call<ResponseBody> call = koneksi.listSupir(tanggal,token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {

                        try {

                            // The body is read once into rbs and then parsed with Gson into
                            // ModelSupir.
                            rbs =response.body().string();
                            Gson gson = new Gson();
                            items = gson.fromJson(rbs, new TypeToken<ModelSupir>() {}.getType());
                            // Empties the previous list object, the one the old adapter holds,
                            // before pointing dataList at the new response list.
                            if (dataList != null) {
                                dataList.clear();
                            }
                            dataList = items.listSupir;
                            // An empty list only resets the bundle and shows a toast. The empty
                            // adapter is still installed below, which clears the screen.
                            if (dataList.size() == 0) {
                                bundle = new Bundle();
                                Toast.makeText(mContext, "Belum bisa melakukan absen.", Toast.LENGTH_SHORT).show();
                            }
                            progressDoalog.dismiss();

                            adapter = new AdapterAbsensiSupir(mContext, dataList);

                            recyclerView.setAdapter(adapter);
                        }catch (Exception ex){
                            progressDoalog.dismiss();
                            Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressDoalog.dismiss();
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDoalog.dismiss();
                    Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, "Jaringan Tidak Terserdia.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sends one attendance entry with the driver id, the note and the token. The reply's status
     * field is parsed as an integer. For example, "200" reloads the list, while "400" only redraws
     * the current rows. The server message is shown in both cases.
     */
    public void ngabsenSupir(String idSupir, String keterangan) {

        if (CekKoneksi.SatpamKoneksi(this)) {
            progressDoalog = new ProgressDialog(this);
            progressDoalog.setMax(100);
            progressDoalog.setTitle("Loading..");
            progressDoalog.setMessage("Proses Upload Data...");
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();

            String BASE_URL = getResources().getString(R.string.base_url);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit koneksi = retrofit.create(RestRetrofit.class);

            Call<ResponseBody> call = koneksi.absenSupir(idSupir, keterangan, token);

            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {

                        try {
                            rbs = response.body().string();
                            Gson gson = new Gson();
                            status = gson.fromJson(rbs, new TypeToken<ModelStatusMessage>() {
                            }.getType());

                            progressDoalog.dismiss();
                            // A status that is not numeric throws NumberFormatException, which
                            // goes to the catch below and shows its message.
                            int statusResponse = Integer.parseInt(status.status);
                            if (statusResponse == 200) {

                                fetchData();
                            } else {
                                // On a non-200 status the rows stay as they are and are only
                                // redrawn.
                                adapter.notifyDataSetChanged();
                            }
                            Toast.makeText(mContext, status.message, Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            progressDoalog.dismiss();
                            Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            // Every failure path here redraws the unchanged rows, so the list
                            // reflects only what the server accepted.
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        progressDoalog.dismiss();
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDoalog.dismiss();
                    Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                }
            });

        } else {
            Toast.makeText(this, "Jaringan Tidak Terserdia.", Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Requests removal of a driver's attendance entry. Unlike the other requests, the progress
     * dialog opens before the connectivity check, so the offline branch must dismiss it.
     */
    public void hapusData(String idSupir) {
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMax(100);
        progressDoalog.setTitle("Loading..");
        progressDoalog.setMessage("Proses Upload Data...");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.show();
        if (CekKoneksi.SatpamKoneksi(this)) {

            String BASE_URL = getResources().getString(R.string.base_url);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit koneksi = retrofit.create(RestRetrofit.class);

            Call<ResponseBody> call = koneksi.hapusAbsenSupir(idSupir, token);

            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {

                        try {
                            rbs = response.body().string();
                            Gson gson = new Gson();
                            status = gson.fromJson(rbs, new TypeToken<ModelStatusMessage>() {
                            }.getType());

                            progressDoalog.dismiss();
                            int statusResponse = Integer.parseInt(status.status);
                            // With status 200, fetchData runs here and again after the toast, so
                            // two list requests are sent, each with its own progress dialog. Any
                            // other parsed status still reloads once.
                            if (statusResponse == 200) {

                                fetchData();
                            }
                            Toast.makeText(mContext, status.message, Toast.LENGTH_SHORT).show();
                            progressDoalog.dismiss();
                            fetchData();

                        } catch (Exception ex) {
                            progressDoalog.dismiss();

                            // Exceptions here are only printed and do not show a toast; the rows
                            // are just redrawn.
                            ex.printStackTrace();
                            adapter.notifyDataSetChanged();

                        }
                    } else {
                        progressDoalog.dismiss();
                        // Both HTTP errors and network failures show the same short failure text.
                        Toast.makeText(AbsensiSupir.this, "Gagal." , Toast.LENGTH_SHORT).show();
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDoalog.dismiss();
                    Toast.makeText(AbsensiSupir.this, "Gagal." , Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                }
            });

        } else {
            progressDoalog.dismiss();
            Toast.makeText(this, "Periksa jaringan anda.", Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys match the ones onCreate reads. The label is saved as displayed, so it does not
        // need to be reformatted from tanggal.
        outState.putSerializable("model", items);
        outState.putString("tanggal", tanggal);
        outState.putCharSequence("labelTanggal", tvTanggal.getText());
        super.onSaveInstanceState(outState);
    }

    private TextWatcher onSearch = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Passes the whole search text to the filter of the adapter that is current at the
            // time of the edit.
            adapter.getFilter().filter(editable);
        }
    };
}
