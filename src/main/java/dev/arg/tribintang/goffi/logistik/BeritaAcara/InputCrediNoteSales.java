/*
 * Collects a credit-note request for a shop and a material, looks up the matching invoice and SPJ
 * on the server, and then posts the form as multipart fields. onCreate wires two autocomplete
 * fields and starts with the save button hidden. Picking a shop stores its code in debtor and
 * hides the button again. Picking a material stores stockid and calls checkInvoice, which shows
 * the button only when an invoice comes back. So the shop must be chosen before the material, and
 * a new shop needs a new material pick. inputData rebuilds codes and names by splitting the field
 * texts, not by reading debtor or stockid.
 */
package dev.arg.tribintang.goffi.logistik.BeritaAcara;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker.SearchAutoCompleteAdapter;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class InputCrediNoteSales extends AppCompatActivity {
    public EditText etTanggal, etInvoice, etQty, etMemo, etSpj;
    public AutoCompleteTextView etNamaToko, etNamaItem;
    public Button btSimpan;
    /**
     * Session token, read once in onCreate and trimmed, then passed as the last argument of both
     * server calls.
     */
    public String token;
    public String stockid;
    public String debtor;
    /**
     * Result of the most recent invoice lookup; only its first invoice entry is copied into the
     * form.
     */
    public ModelInvoiceKomplain model;
    /**
     * Each request creates a new dialog and stores it here, replacing the previous reference;
     * every callback path dismisses the one stored here.
     */
    public ProgressDialog progressDoalog;
    /**
     * Raw response body text of the most recent call, written by both request callbacks.
     */
    public String rbs;

    /**
     * Checks run in form order and stop at the first empty field, so each tap shows at most one
     * toast. Quantity also rejects the exact untrimmed text "0", so "00" or " 0" pass this check.
     * After a failed lookup the invoice and SPJ fields hold placeholder text, but the button is
     * hidden then, so this handler can only run after a lookup that found an invoice.
     */
    private View.OnClickListener onClickSimpan = view -> {
        if (etNamaToko.getText().toString().trim().length() == 0) {
            Toast.makeText(InputCrediNoteSales.this, "Nama toko tidak boleh kosong.", Toast.LENGTH_SHORT).show();
        } else if (etInvoice.getText().toString().trim().length() == 0) {
            Toast.makeText(InputCrediNoteSales.this, "Nomor invoice tidak boleh kosong.", Toast.LENGTH_SHORT).show();
        } else if (etSpj.getText().toString().trim().length() == 0) {
            Toast.makeText(InputCrediNoteSales.this, "Nomor SPJ tidak boleh kosong.", Toast.LENGTH_SHORT).show();
        } else if (etNamaItem.getText().toString().trim().length() == 0) {
            Toast.makeText(InputCrediNoteSales.this, "Nama material tidak boleh kosong.", Toast.LENGTH_SHORT).show();
        } else if (etQty.getText().toString().trim().length() == 0 || etQty.getText().toString().equals("0")) {
            Toast.makeText(InputCrediNoteSales.this, "Quantity tidak boleh kosong.", Toast.LENGTH_SHORT).show();
        } else if (etMemo.getText().toString().trim().length() == 0) {
            Toast.makeText(InputCrediNoteSales.this, "Memo harus diisi.", Toast.LENGTH_SHORT).show();
        } else {
            inputData();
        }
    };

    /**
     * Each adapter item is a SparseArray keyed by column: key 0 is the shop code (default "#" when
     * absent) and key 1 is the name. The field shows "code | name" so inputData can split the text
     * back into both values. Hiding the save button keeps an invoice found for the previous shop
     * from being saved against the new one until a material is picked again.
     */
    private void onCustomerSelected(SearchAutoCompleteAdapter searchCustAdapter, AdapterView<?> adapterView, View view,
                                    int i, long l) {
        SparseArray<String> contact = (SparseArray<String>) searchCustAdapter.getItem(i);

        String value1 = contact.get(0, "#");
        String value2 = contact.get(1, "");
        debtor = value1;
        btSimpan.setVisibility(View.GONE);
        etNamaToko.setText(value1 + " | " + value2);
    }

    /**
     * Attaches a search adapter to the shop field and sends each list pick to onCreatedSelected,
     * which is onCustomerSelected; the tag and the adapter's second argument are passed as they
     * stand.
     */
    private void getCustomer() {
        SearchAutoCompleteAdapter searchAdapter = new SearchAutoCompleteAdapter(this, 3);
        etNamaToko.setTag("etCustomer");
        etNamaToko.setAdapter(searchAdapter);
        etNamaToko.setOnItemClickListener((adapterView, view, pos, id) -> {
            onCustomerSelected(searchAdapter, adapterView, view, pos, id);
        });
    }

    /**
     * Asks the server for the invoice that matches the selected shop (debtor) and material
     * (stockid). The spinner cannot be cancelled, so the user waits until a callback or the
     * offline branch dismisses it. Gson decodes the body into ModelInvoiceKomplain. A null body
     * makes requireNonNull throw; that case and any parse error land in the catch, which shows the
     * exception message. A network failure only dismisses the dialog and leaves the button hidden.
     */
    private void checkInvoice() {
        btSimpan.setVisibility(View.GONE);

        progressDoalog = new ProgressDialog(InputCrediNoteSales.this);
        progressDoalog.setMax(100);
        progressDoalog.setCancelable(false);
        progressDoalog.setTitle("Loading..");
        progressDoalog.setMessage("Check Invoice...");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.show();
        if (CekKoneksi.SatpamKoneksi(InputCrediNoteSales.this)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create()).build();
            RestRetrofit request = retrofit.create(RestRetrofit.class);
            Call<ResponseBody> call = request.invoiceKomplainToko(debtor, stockid, token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        rbs = Objects.requireNonNull(response.body()).string();
                        model = new Gson().fromJson(rbs,
                                new TypeToken<ModelInvoiceKomplain>() {
                                }.getType());
                        // When the list is empty, the fields get placeholder text and quantity and
                        // memo are cleared, so values from an earlier lookup do not carry over;
                        // the button stays hidden.
                        if (model.invoice.size() > 0) {
                            // The "#" prefix is shown in the field only; inputData drops it before
                            // sending.
                            etInvoice.setText(String.format("#%s", model.invoice.get(0).noinvoice));
                            etSpj.setText(String.format("%s", model.invoice.get(0).idspj));
                            btSimpan.setVisibility(View.VISIBLE);
                        } else {
                            etInvoice.setText(String.format("%s", "Tidak Ada Invoice.."));
                            etSpj.setText(String.format("%s", "Tidak Ada SPJ.."));
                            etQty.getText().clear();
                            etMemo.getText().clear();
                            Toast.makeText(InputCrediNoteSales.this, "Invoice Tidak Ada.", Toast.LENGTH_SHORT).show();
                        }
                        progressDoalog.dismiss();
                    } catch (Exception e) {

                        progressDoalog.dismiss();
                        Toast.makeText(InputCrediNoteSales.this,
                                e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDoalog.dismiss();
                }
            });
        } else {
            progressDoalog.dismiss();
            Toast.makeText(InputCrediNoteSales.this,
                    "Periksa Jaringan Anda.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Material rows carry the stock id under key 2 (default "#") and the name under key 1. The
     * field shows "stockid | name", and every pick starts a new invoice lookup, which hides the
     * button until it answers.
     */
    private void onMaterialSelected(SearchAutoCompleteAdapter searchCustAdapter, AdapterView<?> adapterView, View view,
                                    int i, long l) {
        SparseArray<String> contact = (SparseArray<String>) searchCustAdapter.getItem(i);

        String value1 = contact.get(2, "#");
        String value2 = contact.get(1, "");
        stockid = value1;
        etNamaItem.setText(value1 + " | " + value2);
        checkInvoice();
    }

    private void getMaterial() {
        SearchAutoCompleteAdapter searchAdapter = new SearchAutoCompleteAdapter(this, 13);
        etNamaItem.setTag("etMaterial");
        etNamaItem.setAdapter(searchAdapter);
        etNamaItem.setOnItemClickListener((adapterView, view, pos, id) -> {
            onMaterialSelected(searchAdapter, adapterView, view, pos, id);
        });
    }

    /**
     * Sends the credit note; unlike the one in checkInvoice, this spinner can be cancelled. Both
     * autocomplete texts are uppercased and then split on " | ", so "c01 | toko a" becomes ["C01",
     * "TOKO A"]. Text typed without choosing from the list has no separator and yields one part.
     * In that case the request is abandoned with a toast before any network work.
     */
    private void inputData() {

        progressDoalog = new ProgressDialog(InputCrediNoteSales.this);
        progressDoalog.setMax(100);
        progressDoalog.setTitle("Loading..");
        progressDoalog.setMessage("Proses Upload Data...");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.show();

        String[] customer = etNamaToko.getText().toString().trim().toUpperCase().split(" \\| ");
        String[] item = etNamaItem.getText().toString().trim().toUpperCase().split(" \\| ");
        if (customer.length < 2 || item.length < 2) {
            progressDoalog.dismiss();
            Toast.makeText(InputCrediNoteSales.this, "Pilih toko dan material dari daftar.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (CekKoneksi.SatpamKoneksi(InputCrediNoteSales.this)) {

            Retrofit retrofit = new Retrofit.Builder().baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create()).build();
            RestRetrofit service = retrofit.create(RestRetrofit.class);

            // Every part comes from the split field text, not from debtor or stockid. The shop
            // code is sent as pcreateby and the shop name as pcustomer; item[0] is sent as the
            // stock id and item[1] as the item name.
            RequestBody pcreateby = CekKoneksi.createPratFromString(customer[0]);
            RequestBody pcustomer = CekKoneksi.createPratFromString(customer[1]);
            RequestBody pinvoice = CekKoneksi.createPratFromString(etInvoice.getText().toString().trim().toUpperCase().replaceFirst("^#", ""));
            RequestBody pidspj = CekKoneksi.createPratFromString(etSpj.getText().toString().trim().toUpperCase());
            RequestBody pnameitem = CekKoneksi.createPratFromString(item[1]);
            RequestBody pidstock = CekKoneksi.createPratFromString(item[0]);
            RequestBody pqty = CekKoneksi.createPratFromString(etQty.getText().toString().trim().toUpperCase());
            RequestBody pmemo = CekKoneksi.createPratFromString(etMemo.getText().toString().trim().toUpperCase());

            Call<ResponseBody> call = service.insertCreditNote(
                    pcustomer,
                    pinvoice,
                    pidspj,
                    pnameitem,
                    pidstock,
                    pqty,
                    pmemo,
                    pcreateby,
                    token);

            Log.e("API: CALL URL", call.request().url().toString());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // On success the server's "message" is shown with the application context,
                    // because onBackPressed closes the activity right after. A body that is not
                    // JSON or has no "message" throws, and the catch reports it without closing
                    // the screen.
                    if (response.isSuccessful()) {

                        try {
                            rbs = response.body().string();
                            JSONObject resultJSONObject = new JSONObject(rbs);
                            final String error = resultJSONObject.getString("message");
                            Toast.makeText(InputCrediNoteSales.this.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                            InputCrediNoteSales.this.onBackPressed();
                            progressDoalog.dismiss();
                            Log.e("RESPON", rbs);
                        } catch (Exception e) {

                            progressDoalog.dismiss();
                            Toast.makeText(InputCrediNoteSales.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // An HTTP error status shows the response's own description (status code
                        // and message) and keeps the form open for another try.
                        Toast.makeText(InputCrediNoteSales.this, response.toString(), Toast.LENGTH_SHORT).show();
                        progressDoalog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(InputCrediNoteSales.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    progressDoalog.dismiss();
                }
            });
        } else {
            Toast.makeText(InputCrediNoteSales.this,
                    "Tidak Ada Jaringan", Toast.LENGTH_SHORT).show();
            progressDoalog.dismiss();
        }
    }

    /**
     * Formats today as day, full month name and four-digit year in the device locale; the result
     * only fills etTanggal and is never sent.
     */
    public String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Views must be bound before the listeners and adapters are attached. The save button stays
     * hidden until checkInvoice finds an invoice.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_credit_note_sales);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        etTanggal = (EditText) findViewById(R.id.etTanggal);
        etNamaToko = (AutoCompleteTextView) findViewById(R.id.etNamaToko);
        etInvoice = (EditText) findViewById(R.id.etInvoice);
        etSpj = (EditText) findViewById(R.id.etSpj);
        etNamaItem = (AutoCompleteTextView) findViewById(R.id.etNamaItem);
        etQty = (EditText) findViewById(R.id.etQty);
        etMemo = (EditText) findViewById(R.id.etMemo);
        btSimpan = (Button) findViewById(R.id.btSimpan);
        SessionManager sessionManager = new SessionManager();
        token = sessionManager.getToken(InputCrediNoteSales.this).trim();
        etTanggal.setText(getDate());
        btSimpan.setOnClickListener(onClickSimpan);
        getMaterial();
        getCustomer();
        btSimpan.setVisibility(View.GONE);
    }

    /**
     * The toolbar up arrow acts as back; every item then also goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
