/*
 * Shows, for one chosen day, a list of return report entries fetched from a REST endpoint and
 * displayed by AdapterReportReturSupplierGRN in a RecyclerView. onCreate restores the last
 * ModelReportRetur from saved state or intent extras and calls fetchData only when that model is
 * missing or its list is empty. Picking a date runs onDataClick, then updateLabel, which clears
 * the list, stores the new server date in tanggal and fetches again. Each fetch parses the JSON
 * into items and dataList and installs a new adapter, which the search box filters as text
 * changes. approveSupplierDenied and rejectSupplierDenied post an action for one uuid and reload
 * the list when the server answers status "200".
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
import androidx.appcompat.app.ActionBar;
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
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * items, dataList and adapterReportRetur are replaced as a whole on every load rather than changed
 * in place, so any holder of an older list or adapter keeps stale data.
 */
public class ReportReturSupplierPO extends AppCompatActivity {
    public TextView tvHeader, tvJumlahData, etTanggalInv;
    public AutoCompleteTextView etPencarian;
    public RecyclerView recyclerView;
    public Context mCtx;
    public RecyclerView.LayoutManager mLayoutManager;
    public List<ModelReportRetur.ModelReportReturItem> dataList;
    /**
     * token is read once in onCreate and sent with every request; tanggal is the selected day in
     * FORMAT_TANGGAL_DB and is the only date the list request sends; rbs keeps the last raw
     * response body so the JSON error handler can log it.
     */
    public String token, rbs, tanggal;
    public Bundle bundle;
    /**
     * Last parsed report; its adaKoordinator flag is passed to every adapter built here, and it is
     * saved under "model" so a recreated activity can skip the network call.
     */
    public ModelReportRetur items;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Calendar myCalendar;
    public Date date1;
    public AdapterReportReturSupplierGRN adapterReportRetur;
    /**
     * Display pattern with a two-digit day, full month name and four-digit year, rendered in the
     * device locale.
     */
    public static final String FORMAT_TANGGAL_FORM = "dd MMMM yyyy";
    /**
     * Zero-padded year-month-day pattern used for the request parameter, always rendered with
     * Locale.US.
     */
    public static final String FORMAT_TANGGAL_DB = "yyyy-MM-dd";

    /**
     * Listener handed to the DatePickerDialog; onCreate sets it to onDataClick before the click
     * handler is attached, so the dialog never opens with a null listener.
     */
    public DatePickerDialog.OnDateSetListener date;

    private DatePickerDialog.OnDateSetListener onDataClick = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged;
            // updateLabel then refreshes the label and reloads the data.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };

    private View.OnClickListener onClickTanggal = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog starts at myCalendar's current values, so reopening it shows the last
            // picked or restored day rather than today.
            new DatePickerDialog(mCtx, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    };

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // bundle is replaced with an empty Bundle so it no longer holds the launch extras or
            // the saved model before the reload.
            bundle = new Bundle();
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
            // The adapter is null until a model exists, because onCreate builds it only from a
            // restored model; typing before the first load does nothing.
            if (adapterReportRetur != null) {
                adapterReportRetur.getFilter()
                        .filter(s);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_retur);
        // requireNonNull throws at once if the theme supplies no action bar, instead of failing
        // later on the up-button call.
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setDisplayHomeAsUpEnabled(true);
        mCtx = this;
        // Defaults to the current time; a saved "tanggal" in milliseconds restores the day picked
        // before the activity was recreated.
        date1 = new Date();
        if (savedInstanceState != null) {
            date1 = new Date(savedInstanceState.getLong("tanggal", date1.getTime()));
        }
        token = new SessionManager().getToken(mCtx).trim();

        tvHeader = (TextView) findViewById(R.id.TextView01);
        tvHeader.setText("Purchase\nOrder");
        tvJumlahData = (TextView) findViewById(R.id.tvJumlahMaterial);
        recyclerView = (RecyclerView) findViewById(R.id.rcvList);
        etPencarian = (AutoCompleteTextView) findViewById(R.id.editText1);
        etTanggalInv = (TextView) findViewById(R.id.etTanggalInv);
        // The label and tanggal below come from the same date1, so the shown day and the requested
        // day match from the start.
        etTanggalInv.setText(manualFomarTanggal(FORMAT_TANGGAL_FORM, date1));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setRefreshing(false);
        myCalendar = Calendar.getInstance();
        myCalendar.setTime(date1);
        date = onDataClick;
        // tanggal has to be set here, before any fetchData call below, because fetchData sends it
        // as the date parameter.
        tanggal = manualFomarTanggal(FORMAT_TANGGAL_DB, date1);

        // Saved state wins over intent extras, so after recreation the list last fetched is reused
        // instead of the model passed at launch.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getIntent().getExtras();
        }
        dataList = new ArrayList<>();

        // A fetch is made when there is no bundle, when no model is stored (dataList stays the new
        // empty list, size 0), when the model's list is empty, or when the model's list is null;
        // only a non-empty stored list is shown without a request.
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
                    dataList = Objects.requireNonNull(items).listReportRetur;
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

        // An adapter is built here only from a restored model; otherwise the RecyclerView stays
        // without one until fetchData's response creates it.
        if (items != null) {
            adapterReportRetur = new AdapterReportReturSupplierGRN(mCtx, dataList, tvJumlahData, items.adaKoordinator);
            tvJumlahData.setText(String.format("%s Returan", dataList.size()));
            mLayoutManager = new LinearLayoutManager(mCtx);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The divider is added once here; later loads only swap the adapter, so decorations do
            // not pile up.
            recyclerView.addItemDecoration(new MyDividerItemDecoration(mCtx, 1, 0));
            recyclerView.setAdapter(adapterReportRetur);
        } else {
            tvJumlahData.setText(String.format("%s Returan", dataList.size()));
            mLayoutManager = new LinearLayoutManager(mCtx);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new MyDividerItemDecoration(mCtx, 1, 0));
        }

        // Listeners are attached after the first fetchData call, so that call's clearing of the
        // search box does not trigger the filter.
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        etPencarian.addTextChangedListener(onChangedEtPencarian);
    }

    /**
     * The SwipeRefreshLayout spinner doubles as the loading indicator for requests not started by
     * a swipe.
     */
    private void showProgess() {
        swipeRefreshLayout.setRefreshing(true);
    }

    private void hideProgress() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts like the back button and closes this screen.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The model is stored with putSerializable, so ModelReportRetur and its items must be
        // Serializable; the picked day is saved as myCalendar's milliseconds and read back in
        // onCreate.
        outState.putSerializable("model", items);
        outState.putLong("tanggal", myCalendar.getTimeInMillis());
        super.onSaveInstanceState(outState);
    }

    /**
     * Formats a date with the given pattern; used both for the on-screen label and for tanggal.
     */
    private String manualFomarTanggal(String formatTanggal, Date tanggal) {
        // With the default locale, month names in the display format follow the device language;
        // the server date uses Locale.US so its digits stay ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat(formatTanggal, FORMAT_TANGGAL_DB.equals(formatTanggal) ? Locale.US : Locale.getDefault());
        return sdf.format(tanggal);
    }

    /**
     * The list is emptied and a fresh empty adapter is installed (or null when no model is loaded
     * yet), so rows for the old day vanish and the counter shows 0 while the new day loads.
     */
    private void updateLabel() {
        dataList = new ArrayList<>();
        adapterReportRetur = items != null ? new AdapterReportReturSupplierGRN(mCtx, dataList, tvJumlahData, items.adaKoordinator) : null;
        tvJumlahData.setText(String.format("%s Returan", dataList.size()));
        recyclerView.setAdapter(adapterReportRetur);

        String myFormat = FORMAT_TANGGAL_FORM;
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
        etTanggalInv.setText(sdf.format(myCalendar.getTime()));

        // tanggal must be updated before fetchData, which reads it to build the request.
        tanggal = manualFomarTanggal(FORMAT_TANGGAL_DB, myCalendar.getTime());
        fetchData();
    }

    /**
     * Shows the spinner, clears the search text and resets dataList, then, if
     * CekKoneksi.SatpamKoneksi returns true, requests the report for tanggal; results arrive
     * asynchronously on the callback.
     */
    private void fetchData() {
        showProgess();
        etPencarian.setText("");
        dataList = new ArrayList<>();
        if (CekKoneksi.SatpamKoneksi(mCtx)) {
            // A new Retrofit client is built on each call, with its base URL taken from the
            // base_url string resource and a Gson converter.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit api = retrofit.create(RestRetrofit.class);
            Call<ResponseBody> call;
            call = api.reportReturSupplierGRN(tanggal, token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The body is read once into rbs; a second read of the same ResponseBody would
                    // not return the data again.
                    if (response.isSuccessful()) {
                        try {
                            rbs = response.body().string();
                            Gson gson = new Gson();

                            // The TypeToken gives Gson the full target type when parsing the raw
                            // string.
                            items = gson.fromJson(rbs, new TypeToken<ModelReportRetur>() {
                            }.getType());
                            dataList = items.listReportRetur;
                            // An empty result still falls through to build an adapter with the
                            // empty list, so the counter reads "0 Returan"; hideProgress then runs
                            // a second time, which changes nothing.
                            if (dataList.size() == 0) {
                                bundle = new Bundle();
                                Toast.makeText(mCtx, "Tidak Ada Data.", Toast.LENGTH_SHORT).show();
                                hideProgress();
                            }
                            adapterReportRetur = new AdapterReportReturSupplierGRN(mCtx, dataList, tvJumlahData, items.adaKoordinator);
                            tvJumlahData.setText(String.format("%s Returan", dataList.size()));
                            recyclerView.setAdapter(adapterReportRetur);
                            hideProgress();
                        } catch (JsonSyntaxException e) {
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
        } else {
            // With no connection, no request is sent and the spinner is stopped directly.
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mCtx, "Periksa jaringan anda.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends an approve request for one procurementSdUuid while a modal progress dialog blocks
     * input, and dismisses that dialog on every path; on status "200" it shows the server message
     * and reloads the list for the current tanggal, otherwise it only shows the message.
     */
    public void approveSupplierDenied(String procurementSdUuid) {
        ProgressDialog pd = ProgressDialog.show(this, "", "Please wait...");
        if (CekKoneksi.SatpamKoneksi(this)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit api = retrofit.create(RestRetrofit.class);
            Call<ResponseBody> call;
            call = api.approveSupplierDenied(procurementSdUuid, token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            rbs = Objects.requireNonNull(response.body()).string();
                            Gson gson = new Gson();
                            ModelStatusMessage itemSimpan = gson.fromJson(rbs, new TypeToken<ModelStatusMessage>() {
                            }.getType());
                            // status is compared as the string "200"; a null status throws, which
                            // the catch below reports as a processing failure.
                            if (itemSimpan.status.equals("200")) {
                                Toast.makeText(mCtx, itemSimpan.message, Toast.LENGTH_SHORT).show();
                                bundle = new Bundle();
                                fetchData();
                            } else {
                                Toast.makeText(mCtx, itemSimpan.message, Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        } catch (Exception e) {
                            pd.dismiss();
                            e.printStackTrace();
                            Toast.makeText(mCtx, "Gagal memproses respon.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        pd.dismiss();
                        Toast.makeText(ReportReturSupplierPO.this, response.message(), Toast.LENGTH_SHORT).show();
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

    /**
     * Mirrors approveSupplierDenied step for step, but calls the reject endpoint; on status "200"
     * it likewise reloads the list for the current tanggal.
     */
    public void rejectSupplierDenied(String procurementSdUuid) {
        ProgressDialog pd = ProgressDialog.show(this, "", "Please wait...");
        if (CekKoneksi.SatpamKoneksi(this)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit api = retrofit.create(RestRetrofit.class);
            Call<ResponseBody> call;
            call = api.rejectSupplierDenied(procurementSdUuid, token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            rbs = Objects.requireNonNull(response.body()).string();
                            Gson gson = new Gson();
                            ModelStatusMessage itemSimpan = gson.fromJson(rbs, new TypeToken<ModelStatusMessage>() {
                            }.getType());
                            // A null status throws here, and the catch below reports it as a
                            // processing failure, just as in the approve path.
                            if (itemSimpan.status.equals("200")) {
                                Toast.makeText(mCtx, itemSimpan.message, Toast.LENGTH_SHORT).show();
                                bundle = new Bundle();
                                fetchData();
                            } else {
                                Toast.makeText(mCtx, itemSimpan.message, Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        } catch (Exception e) {
                            pd.dismiss();
                            e.printStackTrace();
                            Toast.makeText(mCtx, "Gagal memproses respon.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        pd.dismiss();
                        Toast.makeText(ReportReturSupplierPO.this, response.message(), Toast.LENGTH_SHORT).show();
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
}
