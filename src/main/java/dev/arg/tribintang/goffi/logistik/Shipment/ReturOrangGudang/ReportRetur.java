/*
 * Shows the return report for one chosen day in a swipe-to-refresh list, with a date picker, a
 * text search and approve or reject actions. onCreate either reuses a report restored from saved
 * state or intent extras, or calls fetchData, which requests the report for `tanggal` with the
 * session token, parses the JSON into ModelReportRetur and swaps in a new AdapterReportRetur.
 * Picking a date goes through onDataClick and updateLabel, which empty the list, reformat the date
 * and fetch again, while swiping reloads the same day. approveCustomerDenied and
 * rejectCustomerDenied send one action each and reload the list when the server answers status
 * "200". onSaveInstanceState stores the loaded model and the chosen day so a recreated activity
 * can skip the request.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang;

import okhttp3.ResponseBody;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class ReportRetur extends AppCompatActivity {

    /**
     * Holds the chosen day: the date picker opens on it, onDataClick writes into it, and its
     * millis are saved under "tanggalPilih".
     */
    public Calendar myCalendar;
    /**
     * Pattern for the label shown to the user, formatted in the device locale so month names
     * follow the user's language.
     */
    public static final String FORMAT_TANGGAL_FORM = "dd MMMM yyyy";
    /**
     * Pattern for the `tanggal` value sent to the server; manualFomarTanggal formats it with
     * Locale.US so the digits stay ASCII whatever the device locale is.
     */
    public static final String FORMAT_TANGGAL_DB = "yyyy-MM-dd";
    public Context mCtx;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager mLayoutManager;
    public AutoCompleteTextView etPencarian;
    public TextView etTanggalInv;
    /**
     * Rebuilt on each load and each date change; it stays null until a report is restored or first
     * received, which is why the search watcher checks it.
     */
    public AdapterReportRetur adapterReportRetur;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows of the current report; fetchData, updateLabel and the restore in onCreate each replace
     * the whole list rather than changing it in place.
     */
    public List<ModelReportRetur.ModelReportReturItem> dataList;
    public DatePickerDialog.OnDateSetListener date;
    public Date date1;
    public TextView tvJumlahData;
    /**
     * Last parsed or restored report; it supplies adaKoordinator to every new adapter and is what
     * onSaveInstanceState stores under "model".
     */
    public ModelReportRetur items;

    // BUNDLE
    public Bundle bundle;
    /**
     * token comes from the session and is sent with every request; tanggal is the chosen day in
     * FORMAT_TANGGAL_DB; rbs keeps the raw body of the last response so the JSON error branch can
     * log it.
     */
    public String token, tanggal, rbs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_retur);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mCtx = this;
        date1 = new Date();
        // The token is read once here and trimmed, so a session change while this screen is open
        // is only picked up when the activity is created again.
        token = new SessionManager().getToken(mCtx).trim();
        // INISIALISASI VIEW-SIAN
        tvJumlahData = findViewById(R.id.tvJumlahMaterial);
        recyclerView = findViewById(R.id.rcvList);
        etPencarian = findViewById(R.id.editText1);
        etTanggalInv = findViewById(R.id.etTanggalInv);
        // The label, `tanggal` and `myCalendar` all start at the current day, or at the saved date
        // when the activity is recreated, so the first fetch and the picker agree.
        etTanggalInv.setText(manualFomarTanggal(FORMAT_TANGGAL_FORM, date1));
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setRefreshing(false);
        // INISIALISASI CALENDAR & TANGGAL
        myCalendar = Calendar.getInstance();
        // Restoring the saved millis replaces today's date, both in the label and in myCalendar,
        // before tanggal is derived below.
        if (savedInstanceState != null && savedInstanceState.containsKey("tanggalPilih")) {
            myCalendar.setTimeInMillis(savedInstanceState.getLong("tanggalPilih"));
            date1 = myCalendar.getTime();
            etTanggalInv.setText(manualFomarTanggal(FORMAT_TANGGAL_FORM, date1));
        }
        // onDataClick is a field initializer, so it already exists when onCreate runs.
        date = onDataClick;
        tanggal = manualFomarTanggal(FORMAT_TANGGAL_DB, date1);
        // END INISIALISASI

        // START BUNDLE
        if (savedInstanceState != null) {
            bundle = savedInstanceState;// used when the activity is recreated
        } else {
            bundle = getIntent().getExtras();// when first create activity
        }
        // END BUNDLE

        // START INITIALISASI
        dataList = new ArrayList<>();
        // Only a present, non-empty list skips the network; a missing bundle, a missing model, a
        // null list or an empty list all end in fetchData with a fresh Bundle.
        if (bundle != null) {
            items = (ModelReportRetur) bundle.getSerializable("model");
            if (items != null) {
                dataList = items.listReportRetur;
            }
            if (dataList != null) {
                if (dataList.size() == 0) {
                    bundle = new Bundle();
                    fetchData();
                } else {
                    dataList = items.listReportRetur;
                }
            } else {
                bundle = new Bundle();
                fetchData();
            }
        } else {
            bundle = new Bundle();
            fetchData();
        }
        etTanggalInv.setOnClickListener(onClickTanggal);
        // When no model was available, only the layout is prepared here and fetchData's callback
        // attaches the adapter once data arrives. If the restored list was empty, fetchData has
        // already replaced dataList with a new empty list, so this adapter starts empty.
        if (items != null) {
            adapterReportRetur = new AdapterReportRetur(mCtx, dataList, tvJumlahData, items.adaKoordinator);
            // For example, a restored list of 3 rows shows "3 Returan".
            tvJumlahData.setText(String.format("%s Returan", dataList.size()));
            mLayoutManager = new LinearLayoutManager(mCtx);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new MyDividerItemDecoration(mCtx, LinearLayoutManager.VERTICAL, 0));
            recyclerView.setAdapter(adapterReportRetur);
        } else {
            tvJumlahData.setText(String.format("%s Returan", dataList.size()));
            mLayoutManager = new LinearLayoutManager(mCtx);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new MyDividerItemDecoration(mCtx, LinearLayoutManager.VERTICAL, 0));
        }

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        etPencarian.addTextChangedListener(onChangedEtPencarian);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the report for `tanggal` asynchronously. The refresh spinner keeps running until a
     * callback or the offline branch stops it, and the adapter is replaced only when a response
     * parses. Clearing the search text fires the watcher, which resets the old adapter's filter.
     */
    private void fetchData() {
        // SHOW PROGRESS
        showProgess();
        // CLEAR VIEW-SIAN
        etPencarian.setText("");// CLEAR EDIT TEXT

        // CLEAR LIST
        dataList = new ArrayList<>();

        // CEK INTERNET
        if (CekKoneksi.SatpamKoneksi(mCtx)) {
            // START KONEKSI
            Retrofit retro = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // A new Retrofit instance is built from the base_url resource on every call; nothing
            // is kept between requests.
            RestRetrofit rest = retro.create(RestRetrofit.class);

            Call<ResponseBody> call = rest.reportRetur(tanggal, token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // The body stream can be read only once, so the text is kept in rbs
                            // for both parsing and the error log.
                            rbs = response.body().string();
                            Gson gson = new Gson();
                            items = gson.fromJson(rbs, new TypeToken<ModelReportRetur>() {
                            }.getType());
                            // If the JSON has no list, dataList is null and the size check throws,
                            // which lands in the generic catch and shows "Data tidak dapat
                            // dibaca.".
                            dataList = items.listReportRetur;
                            // An empty report still goes on to build an empty adapter, so the old
                            // rows disappear and the count reads "0 Returan".
                            if (dataList.size() == 0) {
                                bundle = new Bundle();
                                Toast.makeText(mCtx, "Tidak Ada Data.", Toast.LENGTH_SHORT).show();
                                hideProgress();
                            }
                            adapterReportRetur = new AdapterReportRetur(mCtx, dataList, tvJumlahData, items.adaKoordinator);
                            tvJumlahData.setText(String.format("%s Returan", dataList.size()));
                            recyclerView.setAdapter(adapterReportRetur);
                            hideProgress();
                        } catch (JsonSyntaxException jse) {
                            Log.e("REST ERROR", rbs);
                            hideProgress();
                            Toast.makeText(mCtx, "Data tidak dapat dibaca.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideProgress();
                            Toast.makeText(mCtx, "Data tidak dapat dibaca.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hideProgress();
                        Toast.makeText(mCtx, response.toString(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(mCtx, "Respon gagal atau terlalu lama.", Toast.LENGTH_SHORT).show();
                }
            });
            // END KONEKSI
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mCtx, "Periksa jaringan anda.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the approve action for userEmail and, when the server answers status "200", resets the
     * bundle and reloads the list. The dialog is dismissed right after fetchData starts, so the
     * reload continues under the swipe spinner. A null status throws inside the try and shows
     * "Gagal memproses respon.".
     */
    public void approveCustomerDenied(String userEmail) {
        final ProgressDialog pd = ProgressDialog.show(this, "", "Please wait...");
        if (CekKoneksi.SatpamKoneksi(this)) {
            Retrofit retro = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RestRetrofit rest = retro.create(RestRetrofit.class);

            Call<ResponseBody> call = rest.approveCustomerDenied(userEmail, token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            rbs = response.body().string();
                            Gson gson = new Gson();
                            ModelStatusMessage msgRest = gson.fromJson(rbs, new TypeToken<ModelStatusMessage>() {
                            }.getType());
                            // Status is compared as a string; any other value, such as "400",
                            // shows the server's message and leaves the list as it is.
                            if (msgRest.status.equals("200")) {
                                Toast.makeText(mCtx, msgRest.message, Toast.LENGTH_SHORT).show();
                                bundle = new Bundle();
                                fetchData();
                            } else {
                                Toast.makeText(mCtx, msgRest.message, Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();

                        } catch (Exception e) {
                            pd.dismiss();
                            e.printStackTrace();
                            Toast.makeText(mCtx, "Gagal memproses respon.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        pd.dismiss();
                        Toast.makeText(ReportRetur.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    Toast.makeText(mCtx, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline: the dialog is closed at once because no request was sent.
            pd.dismiss();
            Toast.makeText(mCtx, "Periksa jaringan anda.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as approveCustomerDenied but calls rejectCustomerDenied; an answer with status
     * "200" reloads the list.
     */
    public void rejectCustomerDenied(String userEmail) {
        final ProgressDialog pd = ProgressDialog.show(this, "", "Please wait...");
        if (CekKoneksi.SatpamKoneksi(this)) {
            Retrofit retro = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RestRetrofit rest = retro.create(RestRetrofit.class);

            Call<ResponseBody> call = rest.rejectCustomerDenied(userEmail, token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            rbs = response.body().string();
                            Gson gson = new Gson();
                            ModelStatusMessage msgRest = gson.fromJson(rbs, new TypeToken<ModelStatusMessage>() {
                            }.getType());
                            if (msgRest.status.equals("200")) {
                                Toast.makeText(mCtx, msgRest.message, Toast.LENGTH_SHORT).show();
                                bundle = new Bundle();
                                fetchData();
                            } else {
                                Toast.makeText(mCtx, msgRest.message, Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();

                        } catch (Exception e) {
                            pd.dismiss();
                            e.printStackTrace();
                            Toast.makeText(mCtx, "Gagal memproses respon.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        pd.dismiss();
                        Toast.makeText(ReportRetur.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    Toast.makeText(mCtx, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            pd.dismiss();
            Toast.makeText(mCtx, "Periksa jaringan anda.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // items may be null when nothing has loaded yet; onCreate then finds no model and fetches.
        outState.putSerializable("model", this.items);
        // Saved as millis and read back into myCalendar in onCreate.
        outState.putLong("tanggalPilih", myCalendar.getTimeInMillis());
        super.onSaveInstanceState(outState);
    }

    private void hideProgress() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showProgess() {
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Uses Locale.US only for FORMAT_TANGGAL_DB. For example, day 5 of month index 2 gives a
     * server string ending "-03-05", while an English-locale label reads "05 March" followed by
     * the year.
     */
    private String manualFomarTanggal(String pattern, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, FORMAT_TANGGAL_DB.equals(pattern) ? Locale.US : Locale.getDefault());
        return sdf.format(date);
    }

    private DatePickerDialog.OnDateSetListener onDataClick = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged; 0 means
            // January.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };

    private View.OnClickListener onClickTanggal = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog opens on myCalendar's day and reports back through `date`, which onCreate
            // set to onDataClick.
            new DatePickerDialog(mCtx, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    };

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The chosen date is kept; only the data is loaded again.
            bundle = new Bundle();// RESET BUNDLE AND RELOAD
            fetchData();
        }
    };

    /**
     * Runs after a date is picked: it empties the list at once, shows the new day in the label,
     * recomputes tanggal and then fetches. This order matters because fetchData reads tanggal.
     */
    private void updateLabel() {
        // CLEAR LIST
        dataList = new ArrayList<>();
        // Without a loaded model there is no adaKoordinator to pass, so the previous adapter is
        // set again.
        if (items != null) {
            adapterReportRetur = new AdapterReportRetur(mCtx, dataList, tvJumlahData, items.adaKoordinator);
        }
        tvJumlahData.setText(String.format("%s Returan", dataList.size()));
        recyclerView.setAdapter(adapterReportRetur);
        // change format date
        SimpleDateFormat sdf2 = new SimpleDateFormat(FORMAT_TANGGAL_FORM, Locale.getDefault());
        etTanggalInv.setText(sdf2.format(myCalendar.getTime()));
        // USE DATABASE DATE FORMAT
        tanggal = manualFomarTanggal(FORMAT_TANGGAL_DB, myCalendar.getTime());
        fetchData();
    }

    // SEARCH RETUR
    private TextWatcher onChangedEtPencarian = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Until the first adapter exists, typing has no effect; the filtering itself runs
            // inside AdapterReportRetur.
            if (adapterReportRetur != null) {
                adapterReportRetur.getFilter().filter(s);
            }
        }
    };
}
