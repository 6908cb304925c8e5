/*
 * Declares the return (retur) of one item from a shipment on an Android screen. The item,
 * destination-warehouse and denial-type lists come from the launching intent, or from saved state
 * after recreation. Each list fills a spinner, with parallel lists holding the codes and
 * quantities for each position. Pressing the retur button validates quantity and memo, then shows
 * a confirmation dialog. Only its yes button calls inputData, which sends the fields and session
 * token through Retrofit. A response status decides whether the screen stays open or closes
 * without the back-confirmation dialog.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import androidx.appcompat.app.AlertDialog;

/**
 * The spinner positions double as indexes into parallel lists built in onCreate, so each selected
 * label can be turned into its code or quantity without searching.
 */
public class InputRetur extends AppCompatActivity {

    // Saat true, tombol kembali menampilkan dialog konfirmasi terlebih dahulu.
    public boolean kondisiOnBack = true;

    /**
     * Builds the date from a new formatter on each call: two-digit day, full month name and
     * four-digit year, spelled in the device's default locale.
     */
    private String getDate() {
        SimpleDateFormat date = new SimpleDateFormat("dd MMMM yyyy", java.util.Locale.getDefault());
        return date.format(new Date());
    }

    /**
     * spTujuan lists destination warehouses, spMaterial the shipment items and spDenied the denial
     * types; each is filled in onCreate only when its bundle list is present and non-empty.
     */
    public Spinner spTujuan, spMaterial, spDenied;
    public EditText etTanggal, etReference, etSpj, etQty, etMemo;
    public AutoCompleteTextView etPilihItem;
    public Button btRetur;

    // USER INFORMATION FOR TOKEN AND OTHER.
    public String token;
    /**
     * idspj and nospj are read from the intent and shown read-only in etSpj and etReference; debno
     * and branchcode are used only as request fields in inputData.
     */
    public String idspj, nospj, debno, branchcode;

    /**
     * Loc_code of the chosen destination, copied from arrayCode by onTujuanClick; it stays null
     * until spTujuan reports a selection.
     */
    public String codetujuan;

    public Intent intent;
    public Bundle bundle;

    /**
     * Quantity of the selected item as parsed from its qty string; validation rejects a typed
     * quantity above it, and inputData sends it as the total quantity.
     */
    public int qtyBarang;
    // UNTUK LIST ITEM.
    public List<ModelItemSpj.ModelMaterialItemSPJ> bundleItemSpj;
    /**
     * Deserialized from the bundle in onCreate, and written back under the same keys in
     * onSaveInstanceState.
     */
    public List<ListShipmentOpenTodayDone.ModelListGudangs> bundleListGudang;
    public List<ListShipmentOpenTodayDone.ModelListTipeDenied> bundListTipeDenied;

    /**
     * daftarGudang and arrayCode are parallel: index i holds a warehouse name and its loc_code.
     * arrayItem holds the "stock_id | nama" labels for spMaterial.
     */
    public ArrayList<String> daftarGudang, arrayCode, arrayItem;
    /**
     * Parallel to arrayKeteranganDenied: the spinner shows the keterangan at a position, and this
     * list gives the id sent for that position.
     */
    public ArrayList<String> arrayCodeDenied;
    public ArrayList<String> arrayKeteranganDenied;


    /**
     * Parallel to arrayItem and bundleItemSpj; entry i is the parsed qty of item i.
     */
    public ArrayList<Integer> arrayQty;

    /**
     * rbs keeps the raw body of the last submit response. codeasal is overwritten with a single
     * space in inputData.
     */
    public String rbs, codeasal;

    // PROGRESS DIALOG
    public ProgressDialog progressDoalog;
    /**
     * tvMessage is looked up again from each freshly inflated dialog view, so it always points at
     * the dialog currently being built.
     */
    public TextView tvJumlahSatuan, tvSatuan, tvMessage;

    // CUSTOM INFLATER UNTUK MEMBUAT LAYOUT DINAMIS DI JAVA.
    public LayoutInflater inflater;
    /**
     * Set to this activity in onCreate, because inside the anonymous listeners `this` would refer
     * to the listener rather than the activity.
     */
    private Context mCtx;

    // DIALOG CUSTOM BUILDER UNTUK MEMBUAT CUSTOM.
    public AlertDialog.Builder builder;
    /**
     * Id of the selected denial type, set by the spDenied listener registered in onCreate.
     */
    public String codeTipeDenied;

    // CUSTOM ALERT DIALOG.
    public AlertDialog alertDialog;

    // BUTTON YES AND NO.
    public Button btYes, btNo;
    /**
     * Calls super.onBackPressed directly rather than onBackPressed. The override would otherwise
     * build the same confirmation dialog again instead of leaving.
     */
    private View.OnClickListener onClickYesBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dismiss Alert Dialog.
            alertDialog.dismiss();
            // Function Yang Akan Di Eksekusi.
            InputRetur.super.onBackPressed();
        }
    };
    /**
     * Shared "no" handler for both the back dialog and the submit confirmation; it only closes the
     * dialog and leaves every field as entered.
     */
    private View.OnClickListener onClickNoBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            alertDialog.dismiss();
        }
    };
    // FUNCTION YES VALIDASI TERKIRIM..
    private View.OnClickListener onValidDataSend = new View.OnClickListener() {
        // Yes button of the confirmation built in validasiDataSebelumDikirim. The dialog is closed
        // first, then inputData shows its own progress dialog.
        @Override
        public void onClick(View view) {
            // Dismiss Alert DIalog.
            alertDialog.dismiss();
            // Function Yang Akan Di Eksekusi.
            inputData();
        }
    };
    // FUNCTION FOR BUTTON INPUT..

    private View.OnClickListener onInputData = new View.OnClickListener() {
        // Bound to btRetur; pressing it never sends directly, sending only happens through the
        // confirmation dialog.
        @Override
        public void onClick(View view) {
            validasiDataSebelumDikirim();
        }
    };

    private AdapterView.OnItemSelectedListener onAsalClick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    private AdapterView.OnItemSelectedListener onTujuanClick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
            // Reads the position from the spinner rather than the callback argument; both give the
            // same index into arrayCode, which matches daftarGudang.
            codetujuan = arrayCode.get(spTujuan.getSelectedItemPosition());
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    private AdapterView.OnItemSelectedListener onMaterialClick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
            // The same position indexes arrayQty and bundleItemSpj, valid because onCreate builds
            // arrayItem, arrayQty and the spinner from bundleItemSpj in one loop.
            qtyBarang = arrayQty.get(spMaterial.getSelectedItemPosition());
            // "%S" upper-cases the unit, so a satuan of "pcs" is shown as "PCS". The line below
            // shows the item's raw qty string and unit in normal case, e.g. "Maksimal jumlah
            // retur" then "12 pcs".
            tvSatuan.setText(String.format("%S", bundleItemSpj.get(spMaterial.getSelectedItemPosition()).satuan));
            tvJumlahSatuan.setText(String.format("Maksimal jumlah retur \n%s %s", bundleItemSpj.get(spMaterial.getSelectedItemPosition()).qty, bundleItemSpj.get(spMaterial.getSelectedItemPosition()).satuan));
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Loads destination warehouses from the server when a connection is available. The response is
     * a JSON object whose "listGudang" value is an array of entries carrying loc_code and
     * location_name; both parallel lists are replaced.
     */
    private void getListGudang() {
        if (CekKoneksi.SatpamKoneksi(this)) {
            RestRetrofit api = new Retrofit.Builder().baseUrl(getResources().getString(R.string.base_url)).addConverterFactory(
                    GsonConverterFactory.create()).build().create(RestRetrofit.class);

            Call<ResponseBody> call = api.listGudang(token);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // getString returns the array value as JSON text, which is then parsed
                            // again into a JSONArray.
                            String item = jsonObject.getString("listGudang");
                            JSONArray jsonArray = new JSONArray(item);
                            daftarGudang = new ArrayList<>();
                            arrayCode = new ArrayList<>();

                            // An empty array leaves both lists empty and the spinner adapter
                            // untouched, with only a toast shown.
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    arrayCode.add(object.getString("loc_code"));
                                    daftarGudang.add(object.getString("location_name"));
                                    spTujuan.setAdapter(new ArrayAdapter(InputRetur.this, R.layout.support_simple_spinner_dropdown_item, daftarGudang));
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Data Kosong.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    Toast.makeText(getApplicationContext(), "Connect Timed Out!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "Jaringan Tidak tersedia", Toast.LENGTH_SHORT).show();
        }
    }

    private void getMaterial() {
    }

    /**
     * Shows a non-cancelling-style spinner progress dialog, collects every field trimmed and
     * upper-cased, and submits them with the token. Every branch below, including no network,
     * parse failure and request failure, dismisses the dialog.
     */
    private void inputData() {
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMax(100);
        progressDoalog.setTitle("Loading..");
        progressDoalog.setMessage("Proses Upload Data...");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.show();

        // Upper-casing happens before the split, so item[1] is the item name in capitals; "A12 |
        // kopi" gives item[0] = "A12" and item[1] = "KOPI".
        String material = spMaterial.getSelectedItem().toString().trim().toUpperCase();
        String[] item = material.split(" \\| ");

        if (CekKoneksi.SatpamKoneksi(this)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create()).build();

            RequestBody pratDebNo = CekKoneksi.createPratFromString(debno.trim().toUpperCase());
            RequestBody pratLocCode = CekKoneksi.createPratFromString(branchcode.trim().toUpperCase());
            RequestBody pratReference = CekKoneksi.createPratFromString(etReference.getText().toString().trim().toUpperCase());
            RequestBody pratShipRef = CekKoneksi.createPratFromString(etSpj.getText().toString().trim().toUpperCase());
            RequestBody pratItemCode = CekKoneksi.createPratFromString(item[0]);
            RequestBody pratItemName = CekKoneksi.createPratFromString(item[1]);
            // Denied quantity is the typed amount, while the total quantity below is the item's
            // full qtyBarang; e.g. typing 3 of 12 sends 3 and 12.
            RequestBody pratDeniedQty = CekKoneksi.createPratFromString(etQty.getText().toString().trim().toUpperCase());
            RequestBody pratTotalQty = CekKoneksi.createPratFromString(String.valueOf(qtyBarang));
            RequestBody pratMemo = CekKoneksi.createPratFromString(etMemo.getText().toString().trim().toUpperCase());
            // The origin field is always sent as a single space, not as the value of any spinner.
            codeasal = " ";
            RequestBody pratAsal = CekKoneksi.createPratFromString(" ");
            RequestBody pratTujuan = CekKoneksi.createPratFromString(codetujuan);
            RequestBody pratTipeDenied = CekKoneksi.createPratFromString(codeTipeDenied);

            RestRetrofit apiManager = retrofit.create(RestRetrofit.class);
            Call<ResponseBody> call = apiManager.deklarasiRetur(pratDebNo,
                    pratLocCode,
                    pratReference,
                    pratShipRef,
                    pratItemCode,
                    pratItemName,
                    pratDeniedQty,
                    pratTotalQty,
                    pratMemo,
                    pratAsal,
                    pratTujuan,
                    pratTipeDenied, token);

            // Logs the full request URL, including any query parameters the API interface adds,
            // before the call is queued.
            Log.e("API: CALL URL", call.request().url().toString());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // The body is kept in rbs so the catch block can log the raw text when
                            // it is not valid JSON or lacks message or status.
                            rbs = response.body().string();
                            JSONObject jsonObject = new JSONObject(rbs);

                            // ALERT MESSAGE.
                            String message = jsonObject.getString("message");
                            Toast.makeText(InputRetur.this, message, Toast.LENGTH_SHORT).show();

                            // The server message is toasted first in all cases. Status 100 only
                            // closes the progress dialog, keeping the form open for another try;
                            // any other status clears kondisiOnBack so onBackPressed closes the
                            // screen without asking.
                            if (jsonObject.getInt("status") == 100) {
                                progressDoalog.dismiss();
                            } else {
                                kondisiOnBack = false;
                                onBackPressed();
                                progressDoalog.dismiss();
                            }
                        } catch (Exception e) {
                            Log.e("RESPON", rbs);
                            progressDoalog.dismiss();
                            Toast.makeText(InputRetur.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressDoalog.dismiss();
                        Toast.makeText(InputRetur.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(InputRetur.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressDoalog.dismiss();
                }
            });
        } else {
            progressDoalog.dismiss();
            Toast.makeText(this, "Jaringan tidak tersedia.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks in order: quantity present and not "0", quantity not above qtyBarang, memo present.
     * Only when all pass is the confirmation dialog shown; each failure shows its own toast
     * instead.
     */
    private void validasiDataSebelumDikirim() {
        if (!etQty.getText().toString().trim().isEmpty()
                && !etQty.getText().toString().trim().equals("0")) {

            // Compares as BigInteger so a very long digit string does not overflow int. With
            // qtyBarang 12, "15" compares as 1 and is rejected, while "12" compares as 0 and
            // passes.
            if (new java.math.BigInteger(etQty.getText().toString().trim()).compareTo(java.math.BigInteger.valueOf(qtyBarang)) <= 0) {
                if (!etMemo.getText().toString().trim().isEmpty()) {
                    String material = spMaterial.getSelectedItem().toString().trim().toUpperCase();
                    String[] item = material.split(" \\| ");

                    String tipeDenied = spDenied.getSelectedItem().toString();

                    inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    // Inflated without a parent because the view becomes the dialog's content; the
                    // same layout serves the back-confirmation dialog.
                    @SuppressLint("InflateParams") View view = Objects.requireNonNull(inflater).inflate(R.layout.dialog_custom_deklarasi_retur, null);

                    // setCancelable(false) means only the yes or no buttons can close this dialog,
                    // not a touch outside or the back key.
                    builder = new AlertDialog.Builder(mCtx);
                    builder.setView(view);
                    builder.setCancelable(false);

                    btYes = view.findViewById(R.id.btYes);
                    btNo = view.findViewById(R.id.btNo);
                    tvMessage = view.findViewById(R.id.tvMessage);
                    // Shows idspj, the upper-cased item name from item[1] and the typed quantity
                    // so the user can check them before sending.
                    tvMessage.setText(String.format("Yakin untuk deklarasi %s ?\n\nNama Item : %s\nQTY : %s ?", idspj, item[1], etQty.getText().toString().trim()));
                    btYes.setOnClickListener(onValidDataSend);
                    btNo.setOnClickListener(onClickNoBack);

                    // Create The Alert Dialog.
                    alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    Toast.makeText(this, "Memo harus diisi.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Jumlah barang retur kelebihan", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "QTY tidak boleh kosong atau 0.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With kondisiOnBack true a confirmation dialog is shown and leaving happens only through
     * onClickYesBack; with it false the activity closes at once.
     */
    @Override
    public void onBackPressed() {
        if (kondisiOnBack) {
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View view = Objects.requireNonNull(inflater).inflate(R.layout.dialog_custom_deklarasi_retur, null);

            builder = new AlertDialog.Builder(mCtx);
            builder.setView(view);
            builder.setCancelable(false);

            btYes = view.findViewById(R.id.btYes);
            btNo = view.findViewById(R.id.btNo);
            tvMessage = view.findViewById(R.id.tvMessage);
            tvMessage.setText(String.format("Batal untuk deklarasi retur SPJ %s ?", idspj));
            btYes.setOnClickListener(onClickYesBack);
            btNo.setOnClickListener(onClickNoBack);

            // Create The Alert Dialog.
            alertDialog = builder.create();
            alertDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Views are bound before the bundle is read so the adapters below have spinners to attach to.
     * Saved state takes precedence over intent extras, and all parallel lists are rebuilt from the
     * bundle each time.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_retur);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        mCtx = this;

        // START INITIALIZE SPINNER.
        spTujuan = findViewById(R.id.spGudangTujuan);
        spMaterial = findViewById(R.id.spPilihItem);
        spDenied = findViewById(R.id.spDenied);

        // START INITIALIZE EDIT TEXT.
        etTanggal = findViewById(R.id.etTanggal);
        etReference = findViewById(R.id.etReference);
        etSpj = findViewById(R.id.etNospj);
        etQty = findViewById(R.id.etQty);
        etMemo = findViewById(R.id.etMemo);

        // START INITIALIZE BUTTON.
        btRetur = findViewById(R.id.btRetur);

        // TEXT VIEW
        tvJumlahSatuan = findViewById(R.id.tvInfoJumlah);
        tvSatuan = findViewById(R.id.tvSatuan);

        // Ambil Token User.
        token = new SessionManager().getToken(this).trim();

        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getIntent().getExtras();
        }

        bundleItemSpj = new ArrayList<>();
        bundleListGudang = new ArrayList<>();
        daftarGudang = new ArrayList<>();

        arrayCodeDenied = new ArrayList<>();
        arrayKeteranganDenied = new ArrayList<>();

        arrayCode = new ArrayList<>();
        arrayItem = new ArrayList<>();
        arrayQty = new ArrayList<>();

        if (bundle != null) {
            // A missing key yields null, so each list is null-checked below. bundListTipeDenied
            // has no default and stays null when the bundle is absent.
            bundleItemSpj = (List<ModelItemSpj.ModelMaterialItemSPJ>) bundle.getSerializable("listItems");
            bundleListGudang = (List<ListShipmentOpenTodayDone.ModelListGudangs>) bundle.getSerializable("listGudangs");
            bundListTipeDenied = (List<ListShipmentOpenTodayDone.ModelListTipeDenied>) bundle.getSerializable("listTipeDenied");

            if (bundleListGudang != null) {
                if (bundleListGudang.size() != 0) {
                    for (int i = 0; i < bundleListGudang.size(); i++) {
                        daftarGudang.add(bundleListGudang.get(i).location_name);
                        arrayCode.add(bundleListGudang.get(i).loc_code);
                    }
                    spTujuan.setAdapter(new ArrayAdapter<>(this, R.layout.custom_item_spinner_byari, daftarGudang));
                }
            }

            if (bundListTipeDenied != null) {
                if (bundListTipeDenied.size() != 0) {
                    for (int i = 0; i < bundListTipeDenied.size(); i++) {
                        arrayCodeDenied.add(bundListTipeDenied.get(i).id);
                        arrayKeteranganDenied.add(bundListTipeDenied.get(i).keterangan);
                    }

                    spDenied.setAdapter(new ArrayAdapter<>(this, R.layout.custom_item_spinner_byari, arrayKeteranganDenied));
                }
            }

            if (bundleItemSpj != null) {
                if (bundleItemSpj.size() != 0) {
                    for (int i = 0; i < bundleItemSpj.size(); i++) {
                        // Each entry is "stock_id | nama", and inputData and
                        // validasiDataSebelumDikirim split it back on " | ". For example "A12 |
                        // KOPI" gives item[0] = "A12" (item code) and item[1] = "KOPI" (item
                        // name). Occurrences of "&quot" in the name are replaced by a double quote
                        // before display.
                        arrayItem.add(bundleItemSpj.get(i).stock_id + " | " + bundleItemSpj.get(i).nama.replaceAll("&quot", "\""));
                        // Each item's qty string is parsed to int here, so the maximum used by
                        // validation matches the number shown in tvJumlahSatuan.
                        arrayQty.add(Integer.parseInt(bundleItemSpj.get(i).qty));
                    }
                    spMaterial.setAdapter(new ArrayAdapter<>(this, R.layout.custom_item_spinner_byari, arrayItem));
                }

            }
        }

        // The identifying strings are always read from the launching intent, not from saved state;
        // the activity keeps its intent when it is recreated.
        intent = getIntent();

        idspj = intent.getStringExtra("idspj");
        nospj = intent.getStringExtra("nospj");
        debno = intent.getStringExtra("debno");
        branchcode = intent.getStringExtra("branch");

        etSpj.setText(idspj);
        etReference.setText(nospj);
        etSpj.setEnabled(false);
        etReference.setEnabled(false);
        etTanggal.setText(String.format("%s", getDate()));
        etTanggal.setEnabled(false);
        // Listeners are attached after the adapters are set. Android spinners normally report
        // their initial selection once laid out, which fills codetujuan, qtyBarang and
        // codeTipeDenied without user action.
        spTujuan.setOnItemSelectedListener(onTujuanClick);

        spMaterial.setOnItemSelectedListener(onMaterialClick);

        btRetur.setOnClickListener(onInputData);

        spDenied.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the callback position directly, which indexes arrayCodeDenied in the same
                // order as the arrayKeteranganDenied labels shown.
                codeTipeDenied = arrayCodeDenied.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up button forces kondisiOnBack back to true, so it always asks for
        // confirmation before leaving.
        if (item.getItemId() == android.R.id.home) {
                kondisiOnBack = true;
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes listItems, listGudangs and listTipeDenied under the same keys that onCreate reads
     * back from the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The parallel code, label and quantity lists are not saved; onCreate rebuilds them from
        // these three lists.
        outState.putSerializable("listItems", (Serializable) bundleItemSpj);
        outState.putSerializable("listGudangs", (Serializable) bundleListGudang);
        outState.putSerializable("listTipeDenied", (Serializable) bundListTipeDenied);
        super.onSaveInstanceState(outState);
    }
}
