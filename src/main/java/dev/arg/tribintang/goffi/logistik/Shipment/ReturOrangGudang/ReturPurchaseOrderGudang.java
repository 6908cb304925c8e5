/*
 * Lists GRN records for a single date, loaded from the listGrnFilterTanggal endpoint with the
 * session token and shown through AdapterListGrn under a count label. onCreate first tries the
 * "model" object from saved state or intent extras, and calls fetchData only when that object
 * yields no GRN rows. Picking a date runs updateLabel, which empties the list, rewrites the date
 * label and the API date in tanggal, and fetches again. Swipe-to-refresh and the failure
 * snackbar's retry both refetch for whatever date tanggal holds. The last loaded model is written
 * back under "model" when state is saved.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang;

import okhttp3.ResponseBody;
import android.app.DatePickerDialog;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.reportDashboard.ModelDashboardLogistik;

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


public class ReturPurchaseOrderGudang extends AppCompatActivity {
    /**
     * Pattern for the date sent to the API; it is formatted with Locale.US so the request text
     * does not depend on the device locale.
     */
    public static final String FORMAT_TANGGAL_DB = "yyyy-MM-dd";
    /**
     * Pattern for the on-screen label; MMMM spells the month out in the device locale.
     */
    public static final String FORMAT_TANGGAL_FORM = "dd MMMM yyyy";
    public Context mCtx;
    public String token;
    /**
     * rbs keeps the last raw response body so the catch block can log it; tanggal is the
     * API-format date passed to every fetch.
     */
    public String rbs, tanggal;
    /**
     * Rows shown by the current adapter; whenever this list is replaced, a fresh adapter is built
     * instead of notifying the old one.
     */
    public List<ModelDashboardLogistik.ModelGRN> listc;
    public RecyclerView recyclerView;
    public TextView etTanggalInv;
    public AutoCompleteTextView etPencarian;
    public TextView tvJumlahData;
    public Bundle bundle;
    public Date date;
    public AdapterListGrn adapterListGrn;
    public RecyclerView.LayoutManager mLayoutManager;
    /**
     * Holds the date the picker opens on and the last date picked; it starts at the current time.
     */
    public Calendar myCalendar;
    /**
     * Assigned from onDataClick in onCreate before the click listener is attached, so the picker
     * always reports back to onDataClick.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Last model parsed from the API or restored from the bundle; it can be null after a failed
     * parse or before the first fetch completes, and it is saved as is.
     */
    public ModelDashboardLogistik items;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Copies the picked year, zero-based month and day into myCalendar, then updateLabel refetches
     * for that day.
     */
    private DatePickerDialog.OnDateSetListener onDataClick = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };
    /**
     * Opens the picker at myCalendar's date, so it shows today at first and the last chosen day
     * afterwards.
     */
    private View.OnClickListener onClickTanggal = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new DatePickerDialog(mCtx, dateSetListener, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    };
    /**
     * Reloads the list for the date currently held in tanggal.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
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

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_purchase_orders_supp);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        mCtx = this;
        date = new Date();
        // The token is trimmed once here and reused by every fetchData call.
        token = new SessionManager().getToken(mCtx).trim();
        tvJumlahData = findViewById(R.id.tvJumlahMaterial);
        recyclerView = findViewById(R.id.rcvList);
        etPencarian = findViewById(R.id.editText1);
        etTanggalInv = findViewById(R.id.etTanggalInv);
        etTanggalInv.setText(manualFomarTanggal(FORMAT_TANGGAL_FORM, date));
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setRefreshing(false);
        myCalendar = Calendar.getInstance();
        dateSetListener = onDataClick;
        // tanggal must be set before the fetchData calls below, because each request sends it.
        tanggal = manualFomarTanggal(FORMAT_TANGGAL_DB, date);
        // Saved state takes priority over intent extras, so a recreated screen keeps the model it
        // last showed instead of the caller's copy.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getIntent().getExtras();
        }
        listc = new ArrayList<>();
        // A fetch happens when no usable rows arrived: a missing bundle, a missing model, a null
        // listGrn or an empty listGrn each lead to fetchData, while a non-empty listGrn is shown
        // directly.
        if (bundle != null) {
            items = (ModelDashboardLogistik) bundle.getSerializable("model");
            if (items != null) {
                listc = items.listGrn;
            }
            if (listc != null) {
                if (listc.size() == 0) {
                    bundle = new Bundle();
                    fetchData();
                } else {
                    listc = Objects.requireNonNull(items).listGrn;
                }
            } else {
                listc = new ArrayList<>();
                bundle = new Bundle();
                fetchData();
            }
        } else {
            bundle = new Bundle();
            fetchData();
        }

        etTanggalInv.setOnClickListener(onClickTanggal);

        // This adapter only covers the wait for the asynchronous response; onResponse swaps in a
        // new adapter over the loaded rows. Retrofit delivers that callback on the main thread
        // after onCreate returns, so recyclerView is already set up by then.
        adapterListGrn = new AdapterListGrn(mCtx, listc);
        tvJumlahData.setText(String.format("%s PO", listc.size()));
        mLayoutManager = new LinearLayoutManager(mCtx);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapterListGrn);

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        etPencarian.addTextChangedListener(onChangedEtPencarian);

        etPencarian.setVisibility(View.GONE);
    }


    /**
     * Builds a Retrofit client on each call, requests the GRN list for tanggal with the session
     * token, and redraws the list from the response; every outcome clears the refresh spinner that
     * is set at the start.
     */
    private void fetchData() {
        swipeRefreshLayout.setRefreshing(true);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getResources().getString(R.string.base_url)).addConverterFactory(GsonConverterFactory.create()).build();
        RestRetrofit api = retrofit.create(RestRetrofit.class);
        Call<ResponseBody> call = api.listGrnFilterTanggal(tanggal, token);
        Log.e("API: CALL URL", call.request().url().toString());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call1, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body is read fully into rbs before parsing, and a null body throws
                        // into the catch block, which shows the load-failure toast.
                        rbs = Objects.requireNonNull(response.body()).string();
                        Gson gson = new Gson();
                        items = gson.fromJson(rbs, new TypeToken<ModelDashboardLogistik>() {
                        }.getType());
                        listc = new ArrayList<>();
                        // An absent or empty listGrn still redraws the screen, with an empty list
                        // and a count of 0 PO, plus a toast saying the data is empty.
                        if (items != null && items.listGrn != null && items.listGrn.size() > 0) {
                            listc = items.listGrn;
                        } else {
                            Toast.makeText(mCtx, "Data GRN Kosong.", Toast.LENGTH_SHORT).show();
                        }

                        tvJumlahData.setText(String.format("%s PO", listc.size()));
                        adapterListGrn = new AdapterListGrn(mCtx, listc);
                        recyclerView.setAdapter(adapterListGrn);
                        swipeRefreshLayout.setRefreshing(false);
                    } catch (Exception e) {
                        swipeRefreshLayout.setRefreshing(false);
                        Log.e("ERROR", String.valueOf(rbs), e);
                        Toast.makeText(mCtx, "Gagal memuat data GRN.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A status outside 200–299 shows the HTTP reason phrase as the toast text, and
                    // the current list stays on screen.
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(mCtx, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call1, @NonNull Throwable t) {
                // Network errors leave the list unchanged and offer a retry that calls fetchData
                // again with the same date.
                swipeRefreshLayout.setRefreshing(false);
                Snackbar snackbar = Snackbar.make(recyclerView, "Respon lama, coba ulang?", Snackbar.LENGTH_LONG);
                snackbar.setAction("Coba Lagi", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fetchData();
                    }
                });
                snackbar.show();
            }
        });
    }

    /**
     * Creates a new formatter on each call, using the device locale except for the API pattern.
     */
    private String manualFomarTanggal(String pattern, Date date) {
        SimpleDateFormat myFormat = new SimpleDateFormat(pattern, FORMAT_TANGGAL_DB.equals(pattern) ? Locale.US : Locale.getDefault());
        return myFormat.format(date);
    }


    private void updateLabel() {
        // The list is emptied and the count reset before the fetch, so rows from the previous date
        // never show under the new label.
        listc = new ArrayList<>();
        adapterListGrn = new AdapterListGrn(mCtx, listc);
        tvJumlahData.setText(String.format("%s Returan", listc.size()));
        recyclerView.setAdapter(adapterListGrn);
        // The label uses the form pattern in the device locale and tanggal uses the API pattern,
        // both taken from the same picked time.
        SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_TANGGAL_FORM, Locale.getDefault());
        etTanggalInv.setText(dateFormat.format(myCalendar.getTime()));
        tanggal = manualFomarTanggal(FORMAT_TANGGAL_DB, myCalendar.getTime());
        fetchData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation acts as a Back press, and the item still goes on to the superclass
        // handler.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // items can be null here, which makes onCreate fetch again when the screen is recreated.
        outState.putSerializable("model", items);
        super.onSaveInstanceState(outState);
    }
}
