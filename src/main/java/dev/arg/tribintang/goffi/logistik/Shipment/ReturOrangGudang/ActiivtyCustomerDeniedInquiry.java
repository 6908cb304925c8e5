/*
 * Lists customer-denied returns for a chosen day and lets the user approve or reject each one.
 * onCreate restores the model and selected date from saved state, or takes a preloaded model from
 * the launching intent. Otherwise it calls fetchData, which downloads the full list with the
 * session token and installs a new AdapterCustomerDeniedInquiry. The list is never requested per
 * day: the selected date becomes a yyyy-MM-dd key in tanggal, applied through the adapter's filter
 * after every load and every calendar pick. rejectCustomerDenied and approveCustomerDenied post
 * one id behind a blocking dialog and, when the body's status is "200", rerun fetchData so the
 * list and filter refresh.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

public class ActiivtyCustomerDeniedInquiry extends AppCompatActivity {
    public Context mCtx;
    public Bundle bundle;
    /**
     * Last parsed model. It is saved under "model", and when present at startup it lets onCreate
     * build the adapter without waiting for the network.
     */
    public ModelReportRetur items;

    public TextView tvTanggal, tvJumlahData;

    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager mLayoutManager;
    public AdapterCustomerDeniedInquiry adapterCustomerDeniedInquiry;
    public List<ModelReportRetur.ModelReportReturItem> dataList;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Selected day. It starts as today and survives recreation through the "tanggal" key.
     */
    public Date date1;
    /**
     * tanggal holds date1 in FORMAT_TANGGAL_DB form and is the exact string given to the adapter
     * filter. rbs keeps the raw body for error logging.
     */
    public String token, rbs, tanggal;
    /**
     * The form pattern spells out the month name for display, while the DB pattern is the form
     * passed to the filter.
     */
    public static final String FORMAT_TANGGAL_FORM = "dd MMMM yyyy", FORMAT_TANGGAL_DB = "yyyy-MM-dd";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_retur_inquiry);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        mCtx = this;
        date1 = new Date();
        // Checking the key itself, not just the bundle, keeps today's date when a saved state
        // carries no date.
        if (savedInstanceState != null && savedInstanceState.getSerializable("tanggal") != null) {
            date1 = (Date) savedInstanceState.getSerializable("tanggal");
        }
        token = new SessionManager().getToken(mCtx).trim();
        // The filter key is computed before any fetch, so the first load already filters by the
        // restored day.
        tanggal = manualFomarTanggal(FORMAT_TANGGAL_DB, date1);

        tvTanggal = findViewById(R.id.tvTanggal);
        tvTanggal.setText(String.format("%s", manualFomarTanggal(FORMAT_TANGGAL_FORM, date1)));
        tvJumlahData = findViewById(R.id.tvJumlahMaterial);
        recyclerView = findViewById(R.id.rcvList);
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setRefreshing(false);

        // Saved state wins over intent extras. A caller can therefore hand over a ready model
        // under "model" and skip the first request.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getIntent().getExtras();
        }
        dataList = new ArrayList<>();

        if (bundle != null) {
            items = (ModelReportRetur) bundle.getSerializable("model");

            if (items != null) {
                dataList = items.listReportRetur;
            }

            // A missing list and an empty one both trigger a fetch; only a non-empty restored list
            // is shown as it is.
            if (dataList != null) {
                if (dataList.size() == 0) {
                    bundle = new Bundle();
                    fetchData();
                } else {
                    assert items != null;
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

        // The adapter is built here only when a model was restored; otherwise recyclerView gets
        // its adapter later, in fetchData's response. In both cases the count label shows
        // dataList's full size, before any date filter.
        if (items != null) {
            adapterCustomerDeniedInquiry = new AdapterCustomerDeniedInquiry(mCtx, dataList, tvJumlahData);
            tvJumlahData.setText(String.format("%s Returan", dataList.size()));
            mLayoutManager = new LinearLayoutManager(mCtx);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapterCustomerDeniedInquiry);
            // Applying the filter right away limits the restored list to the selected day.
            adapterCustomerDeniedInquiry.getFilter().filter(tanggal);

        } else {
            tvJumlahData.setText(String.format("%s Returan", dataList.size()));
            mLayoutManager = new LinearLayoutManager(mCtx);
            recyclerView.setLayoutManager(mLayoutManager);
        }

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        tvTanggal.setOnClickListener(onClickTanggal);
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            bundle = new Bundle();
            fetchData();
        }
    };

    private View.OnClickListener onClickTanggal = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CaldroidFragment caldroidFragment = new CaldroidFragment();
            caldroidFragment.setCaldroidListener(new CaldroidListener() {
                @Override
                public void onSelectDate(Date date, View view) {
                    GregorianCalendar df = new GregorianCalendar();
                    df.setTime(date);

                    // Show the picked date and filter the list by it
                    tvTanggal.setText(manualFomarTanggal(FORMAT_TANGGAL_FORM, date));
                    tanggal = manualFomarTanggal(FORMAT_TANGGAL_DB, date);
                    date1 = date;
                    // The null check covers a pick made before the first load has created an
                    // adapter. tanggal is still updated, so that load will filter by the new day.
                    if (adapterCustomerDeniedInquiry != null) {
                        adapterCustomerDeniedInquiry.getFilter().filter(tanggal);
                    }
                    caldroidFragment.dismiss();
                }
            });

            // The DB pattern string serves only as the fragment tag here.
            caldroidFragment.show(getSupportFragmentManager(), FORMAT_TANGGAL_DB);
        }
    };

    private void fetchData() {
        // The swipe indicator is the loading display for list loads, unlike the dialogs used by
        // the approve and reject calls.
        showProgess();
        // Reset so that dataList is non-null when onCreate reads its size right after starting
        // this fetch.
        dataList = new ArrayList<>();
        if (CekKoneksi.SatpamKoneksi(mCtx)) {

            Retrofit retrof = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RestRetrofit service = retrof.create(RestRetrofit.class);
            Call<ResponseBody> call = service.customerDeniedInquiry(token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network errors and timeouts only clear the indicator and show a toast; the
                    // current list stays.
                    hideProgress();
                    Toast.makeText(mCtx, "Respon gagal atau terlalu lama.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            rbs = response.body().string();
                            Gson gson1 = new Gson();
                            Type type1 = new TypeToken<ModelReportRetur>() {
                            }.getType();
                            items = gson1.fromJson(rbs, type1);
                            // A body without listReportRetur makes the size check below throw,
                            // which the generic catch reports.
                            dataList = items.listReportRetur;
                            // An empty result still falls through to install an adapter, so rows
                            // from an earlier load are cleared.
                            if (dataList.size() == 0) {
                                bundle = new Bundle();
                                Toast.makeText(mCtx, "Tidak Ada Data.", Toast.LENGTH_SHORT).show();
                                hideProgress();
                            }

                            // The fresh adapter gets the whole list and the label gets its
                            // unfiltered size. The current day's filter is then reapplied, so a
                            // reload never shows other days.
                            adapterCustomerDeniedInquiry = new AdapterCustomerDeniedInquiry(mCtx, dataList, tvJumlahData);
                            tvJumlahData.setText(String.format("%s Returan", dataList.size()));
                            recyclerView.setAdapter(adapterCustomerDeniedInquiry);
                            adapterCustomerDeniedInquiry.getFilter().filter(tanggal);
                            hideProgress();

                        } catch (JsonSyntaxException je) {
                            // Malformed JSON is only logged with the raw body, without a toast.
                            // This catch must stay before the generic one, because Java rejects a
                            // catch for a subclass placed after its superclass.
                            Log.e("REST ERROR", rbs);
                            hideProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideProgress();
                            Toast.makeText(mCtx, "Gagal memuat data.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hideProgress();
                        // Non-2xx responses show the Response object's text rather than just its
                        // message.
                        Toast.makeText(mCtx, response.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            // Offline, showProgess has already turned the indicator on, so it is switched off here
            // and no request is made.
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mCtx, "Periksa jaringan anda.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a reject for one customer-denied id together with the session token. A "200" status in
     * the body reloads the list; any other status only shows the server's message.
     */
    public void rejectCustomerDenied(String customerDeniedId){
        // ProgressDialog.show with these arguments is not cancelable, so it must be dismissed on
        // every path below, including the offline branch.
        final ProgressDialog pd = ProgressDialog.show(this, "", "Please wait...");
        if (CekKoneksi.SatpamKoneksi(this)) {
            Retrofit retrof = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RestRetrofit service = retrof.create(RestRetrofit.class);
            Call<ResponseBody> call = service.rejectCustomerDenied(customerDeniedId, token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    Toast.makeText(mCtx, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        try {
                            rbs = Objects.requireNonNull(response.body()).string();
                            Gson gson1 = new Gson();
                            Type type1 = new TypeToken<ModelStatusMessage>() {
                            }.getType();
                            ModelStatusMessage devModel = gson1.fromJson(rbs, type1);
                            // The body's status field is compared as text, separately from the
                            // HTTP success already checked above. A body without a status throws
                            // and ends in the catch.
                            if (devModel.status.equals("200")) {
                                Toast.makeText(mCtx, devModel.message, Toast.LENGTH_SHORT).show();
                                bundle = new Bundle();
                                // Reloading refetches the whole list and reapplies the current
                                // day's filter, so the handled entry's new state appears.
                                fetchData();
                            } else {
                                Toast.makeText(mCtx, devModel.message, Toast.LENGTH_SHORT).show();
                            }
                            // The dialog is dismissed once fetchData has started; the reload's own
                            // progress then shows through the swipe indicator.
                            pd.dismiss();
                        } catch (Exception e) {
                            pd.dismiss();
                            e.printStackTrace();
                            Toast.makeText(mCtx, "Gagal memproses respon.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        pd.dismiss();
                        Toast.makeText(mCtx, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            pd.dismiss();
            Toast.makeText(mCtx, "Periksa jaringan anda.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same flow as rejectCustomerDenied, but calls the approve endpoint with the id
     * and token.
     */
    public void approveCustomerDenied(String customerDeniedId){
        final ProgressDialog pd = ProgressDialog.show(this, "", "Please wait...");
        if (CekKoneksi.SatpamKoneksi(this)) {
            Retrofit retrof = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RestRetrofit service = retrof.create(RestRetrofit.class);
            Call<ResponseBody> call = service.approveCustomerDenied(customerDeniedId, token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    Toast.makeText(mCtx, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        try {
                            rbs = Objects.requireNonNull(response.body()).string();
                            Gson gson1 = new Gson();
                            Type type1 = new TypeToken<ModelStatusMessage>() {
                            }.getType();
                            ModelStatusMessage devModel = gson1.fromJson(rbs, type1);
                            // A "200" status reloads the list, just as after a reject.
                            if (devModel.status.equals("200")) {
                                Toast.makeText(mCtx, devModel.message, Toast.LENGTH_SHORT).show();
                                bundle = new Bundle();
                                fetchData();
                            } else {
                                Toast.makeText(mCtx, devModel.message, Toast.LENGTH_SHORT).show();                            }
                            pd.dismiss();
                        } catch (Exception e) {
                            pd.dismiss();
                            e.printStackTrace();
                            Toast.makeText(mCtx, "Gagal memproses respon.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        pd.dismiss();
                        Toast.makeText(mCtx, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            pd.dismiss();
            Toast.makeText(mCtx, "Periksa jaringan anda.", Toast.LENGTH_SHORT).show();
        }
    }


    private String manualFomarTanggal(String format, Date date) {
        // A new formatter is built per call, since SimpleDateFormat instances are not thread-safe
        // to share. The default locale decides the month names; the DB key uses Locale.US so its
        // digits stay ASCII.
        return new SimpleDateFormat(format, FORMAT_TANGGAL_DB.equals(format) ? Locale.US : Locale.getDefault()).format(date);
    }

    private void showProgess() {
        swipeRefreshLayout.setRefreshing(true);
    }

    private void hideProgress() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("model", items);
        // The selected day is saved with the model, so both the label and the filter come back
        // after recreation.
        outState.putSerializable("tanggal", date1);
        super.onSaveInstanceState(outState);
    }
}
