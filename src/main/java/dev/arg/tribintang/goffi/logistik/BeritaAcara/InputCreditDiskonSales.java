/*
 * Collects a discount credit for a shop and an invoice and posts it to the server as multipart
 * fields. The shop comes from an autocomplete list as "code | name", and the invoice number is
 * typed by hand. The invoice date is chosen in a DatePickerDialog, which updates both a display
 * label and the yyyy-MM-dd value in tanggal. onCreate must set myCalendar and date before the date
 * buttons are wired, since the picker reads both. Saving runs the checks in onClickSimpan and then
 * inputData, which closes the screen once the server answers with a message.
 */
package dev.arg.tribintang.goffi.logistik.BeritaAcara;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.NumberTextWatcher;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker.SearchAutoCompleteAdapter;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class InputCreditDiskonSales extends AppCompatActivity {
    public AutoCompleteTextView etNamaToko;
    public EditText etInvoice, etTanggal, etTanggalInv, etDiskon, etMemo;
    public Button btSimpan, btPilihTanggal;
    public String token;
    public boolean kliktanggal;
    public Date date1;
    public String tanggal;
    public String rbs;

    /**
     * FORMAT_TANGGAL_DB is used only for tanggal, the date that is sent; FORMAT_TANGGAL_FORM is
     * used for the two date fields the user sees.
     */
    public static final String FORMAT_TANGGAL_DB = "yyyy-MM-dd";
    public static final String FORMAT_TANGGAL_FORM = "dd MMMM yyyy";

    public ProgressDialog progressDoalog;
    public RelativeLayout llat;
    /**
     * Holds the chosen invoice date. It starts at the current time, and each confirmed pick
     * overwrites year, month and day but leaves the time of day unchanged.
     */
    public Calendar myCalendar;

    /**
     * onClickTanggal reads this field when a click happens, so onCreate has to assign it before
     * the date buttons get their listener.
     */
    public DatePickerDialog.OnDateSetListener date;

    /**
     * The picker delivers a zero-based month, the same convention as Calendar.MONTH, so the value
     * is stored as received.
     */
    private DatePickerDialog.OnDateSetListener onDataClick = (view12, year, month, dayOfMonth) -> {
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, month);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateLabel();
        kliktanggal = true;
    };

    /**
     * Opens the picker preset to the last chosen date, or to today before any pick.
     */
    private View.OnClickListener onClickTanggal = view -> new DatePickerDialog(InputCreditDiskonSales.this, date
            , myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH)
            , myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    /**
     * Uses the device default locale, so the month name in FORMAT_TANGGAL_FORM follows the device
     * language.
     */
    private String manualFomarTanggal(String formatTanggal, Date date) {
//        fungsi ini men-return java.util.Date -> String berdasarkan formatTanggal
        SimpleDateFormat sdf = new SimpleDateFormat(formatTanggal, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Checks stop at the first failure. The invoice date and today fields are filled in onCreate,
     * so those two checks fail only if the text has been cleared. Discount rejects empty text or
     * the exact untrimmed string "0".
     */
    private View.OnClickListener onClickSimpan = view -> {
        if (etNamaToko.getText().toString().trim().length() == 0) {
            Toast.makeText(InputCreditDiskonSales.this, "Nama toko tidak boleh kosong.", Toast.LENGTH_SHORT).show();
        } else if (etInvoice.getText().toString().trim().length() == 0) {
            Toast.makeText(InputCreditDiskonSales.this, "Nomor invoice tidak boleh kosong.", Toast.LENGTH_SHORT).show();
        } else if (etTanggalInv.getText().toString().trim().length() == 0) {
            Toast.makeText(InputCreditDiskonSales.this, "Tanggal invoice harus dipilih.", Toast.LENGTH_SHORT).show();
        } else if (etDiskon.getText().toString().trim().length() == 0 || etDiskon.getText().toString().equals("0")) {
            Toast.makeText(InputCreditDiskonSales.this, "Diskon tidak boleh kosong.", Toast.LENGTH_SHORT).show();
        } else if (etMemo.getText().toString().trim().length() == 0) {
            Toast.makeText(InputCreditDiskonSales.this, "Memo harus diisi.", Toast.LENGTH_SHORT).show();
        } else if (etTanggal.getText().toString().trim().length() == 0) {
            Toast.makeText(InputCreditDiskonSales.this, "Tanggal hari ini tidak boleh kosong.", Toast.LENGTH_SHORT).show();
        } else {
            inputData();
        }
    };

    /**
     * Shows the pick as "code | name", with the code from key 0 (default "#") and the name from
     * key 1. Nothing else is stored, so inputData recovers both values by splitting this text.
     */
    private void getCustomer() {
        SearchAutoCompleteAdapter searchAdapter = new SearchAutoCompleteAdapter(this, 3);
        etNamaToko.setTag("etCustomer");
        etNamaToko.setAdapter(searchAdapter);
        etNamaToko.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SparseArray<String> contact = (SparseArray<String>) searchAdapter.getItem(i);

                String value1 = contact.get(0, "#");
                String value2 = contact.get(1, "");
                String itemCombined = value1 + " | " + value2;
                etNamaToko.setText(itemCombined);
            }
        });
    }

    /**
     * The shop text is uppercased and split on " | ". A hand-typed name without the separator
     * gives one part, and the method stops before any request is made.
     */
    private void inputData() {

        progressDoalog = new ProgressDialog(InputCreditDiskonSales.this);
        progressDoalog.setMax(100);
        progressDoalog.setTitle("Loading..");
        progressDoalog.setMessage("Proses Upload Data...");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.show();

        String[] customer = etNamaToko.getText().toString().trim().toUpperCase().split(" \\| ");
        if (customer.length < 2) {
            Toast.makeText(InputCreditDiskonSales.this, "Pilih nama toko dari daftar.", Toast.LENGTH_SHORT).show();
            progressDoalog.dismiss();
            return;
        }

        if (CekKoneksi.SatpamKoneksi(InputCreditDiskonSales.this)) {

            Retrofit retrofit = new Retrofit.Builder().baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create()).build();
            RestRetrofit service = retrofit.create(RestRetrofit.class);

            // Commas are removed from the discount, so "1,500,000" is sent as "1500000". The
            // invoice date from tanggal goes into puser, the shop name into pingroup and the shop
            // code into pcustomer.
            RequestBody pinv = CekKoneksi.createPratFromString(etInvoice.getText().toString().trim().toUpperCase());
            RequestBody pdisc = CekKoneksi.createPratFromString(etDiskon.getText().toString().trim().toUpperCase()
                    .replaceAll(",", ""));
            RequestBody pmemo = CekKoneksi.createPratFromString(etMemo.getText().toString().trim().toUpperCase());
            RequestBody puser = CekKoneksi.createPratFromString(tanggal);
            RequestBody pingroup = CekKoneksi.createPratFromString(customer[1]);
            RequestBody pcustomer = CekKoneksi.createPratFromString(customer[0]);

            Call<ResponseBody> call = service.insertCreditDiskon(
                    pingroup,
                    pinv,
                    pdisc,
                    pmemo,
                    puser,
                    pcustomer,
                    token);

            Log.e("API: CALL URL", call.request().url().toString());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // On success the server's message is shown and the screen closes. If the body
                    // is not JSON or has no "message", the catch shows the raw body text rather
                    // than the exception message and leaves the form open.
                    if (response.isSuccessful()) {

                        try {
                            rbs = response.body().string();
                            JSONObject resultJSONObject = new JSONObject(rbs);
                            final String error = resultJSONObject.getString("message");
                            Toast.makeText(InputCreditDiskonSales.this.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                            InputCreditDiskonSales.this.onBackPressed();
                            progressDoalog.dismiss();
                            Log.e("RESPON", rbs);
                        } catch (Exception e) {

                            Toast.makeText(InputCreditDiskonSales.this, rbs, Toast.LENGTH_SHORT).show();
                            progressDoalog.dismiss();
                        }
                    } else {

                        // An HTTP error status shows the response's own description and keeps the
                        // form open for another try.
                        Toast.makeText(InputCreditDiskonSales.this, response.toString(), Toast.LENGTH_SHORT).show();
                        progressDoalog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(InputCreditDiskonSales.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    progressDoalog.dismiss();
                }
            });
        } else {
            Toast.makeText(InputCreditDiskonSales.this,
                    "Tidak Ada Jaringan", Toast.LENGTH_SHORT).show();
            progressDoalog.dismiss();
        }
    }

    /**
     * Keeps the visible label and tanggal in step: both come from the same Calendar time, one
     * formatted for display and one for the server.
     */
    private void updateLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        etTanggalInv.setText(sdf.format(myCalendar.getTime()));
        tanggal = manualFomarTanggal(FORMAT_TANGGAL_DB, myCalendar.getTime());
    }

    /**
     * date1 captures the current time once, so the today field, the default invoice date and the
     * default tanggal all agree. Until a date is picked, tanggal is sent as today. etTanggalInv is
     * disabled, so it cannot be edited by hand and changes only through the picker. The date that
     * is sent comes from tanggal, not from this field's text.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_credit_diskon_sales);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        date1 = new Date();
        SessionManager sessionManager = new SessionManager();
        token = sessionManager.getToken(InputCreditDiskonSales.this).trim();
        etTanggal = findViewById(R.id.etTanggal);
        etTanggal.setText(manualFomarTanggal(FORMAT_TANGGAL_FORM, date1));
        etTanggal.setEnabled(false);
        etNamaToko = findViewById(R.id.etNamaToko);
        etInvoice = findViewById(R.id.etInvoice);
        etTanggalInv = findViewById(R.id.etTanggalInv);
        etTanggalInv.setText(manualFomarTanggal(FORMAT_TANGGAL_FORM, date1));
        etDiskon = findViewById(R.id.etDiskon);
        etMemo = findViewById(R.id.etMemo);
        btSimpan = findViewById(R.id.btSimpan);
        btPilihTanggal = findViewById(R.id.btPilihTanggal);
        myCalendar = Calendar.getInstance();
        date = onDataClick;
        tanggal = manualFomarTanggal(FORMAT_TANGGAL_DB, date1);
        kliktanggal = true;
        btPilihTanggal.setOnClickListener(onClickTanggal);
        etTanggalInv.setOnClickListener(onClickTanggal);
        etTanggalInv.setEnabled(false);
        btSimpan.setOnClickListener(onClickSimpan);
        getCustomer();
        etDiskon.addTextChangedListener(new NumberTextWatcher(etDiskon));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
