/*
 * Lets the user record a return of goods against one purchase order. The supplier and order number
 * come from intent extras. The order's items come from a serialized ModelGRN under "model", read
 * from the saved state if there is one and otherwise from the intent extras. Picking an item in
 * the spinner sets the item code, the description and the quantity ceiling. The return button
 * checks the quantity and memo against that ceiling, then posts the fields through Retrofit and
 * reads a JSON "status" from the reply. onSaveInstanceState writes the model back so a recreated
 * screen can rebuild the spinner.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.NumberTextWatcher;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;
import dev.arg.tribintang.goffi.logistik.reportDashboard.ModelDashboardLogistik.ModelGRN;
import dev.arg.tribintang.goffi.logistik.reportDashboard.ModelDashboardLogistik.ModelItemDetailBrang;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class InputReturPO extends AppCompatActivity {

    /**
     * Holds the item list for this order; it is saved again in onSaveInstanceState under the same
     * "model" key.
     */
    public ModelGRN items;
    public List<ModelItemDetailBrang> list;
    /**
     * Filled in step with arrayQty, so spinner position i matches arrayQty index i.
     */
    public List<String> arrayItem;
    public List<String> arrayCode;
    public List<String> arrayQty;

    public String supid,nmsup;
    public String orderno;
    public String itemid,description;

    public Context mCtx;
    public ProgressDialog pd;
    public TextView tvPurchasNo, tvNamaSupplier;
    public Spinner spMaterial;
    public EditText etQty, etMemo;
    public Button btRetur;
    public String token;
    /**
     * The received quantity of the selected item, used as the upper bound for the return; it stays
     * 0 until an item is selected.
     */
    public int batasQty;
    public Intent intent;
    public Bundle bundle;
    /**
     * The last response body text, kept in a field so the error branches can log it; it is null
     * until a body has been read.
     */
    public String rbs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_input_retur_purchase_order);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        mCtx = this;

        // Read once and passed with every upload call.
        token = new SessionManager().getToken(this).trim();
        spMaterial = findViewById(R.id.spPilihItem);
        btRetur = findViewById(R.id.btRetur);
        tvNamaSupplier = findViewById(R.id.tvNamaSupplier);
        tvPurchasNo = findViewById(R.id.tvOrderNo);
        tvPurchasNo.setVisibility(View.GONE);
        etQty = findViewById(R.id.etQty);
        etMemo = findViewById(R.id.etMemo);

        // Saved state comes first so a recreated activity reloads the model; on first launch the
        // intent extras supply it.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getIntent().getExtras();
        }

        intent = getIntent();
        nmsup = intent.getStringExtra("nmsup");
        tvNamaSupplier.setText(String.format("%s", nmsup));
        supid = intent.getStringExtra("supid");

        orderno = intent.getStringExtra("orderno");
        getSupportActionBar().setTitle("Purchase Order #"+orderno);

        arrayCode = new ArrayList<>();
        arrayItem = new ArrayList<>();
        arrayQty = new ArrayList<>();

        if (bundle != null) {
            // requireNonNull throws if the bundle has no "model" entry.
            items = (ModelGRN) bundle.getSerializable("model");
            list = Objects.requireNonNull(items).listItemSupplier;
            if (list != null && list.size() != 0) {
                for (int idx = 0; idx < list.size(); idx++) {
                    // Entries take the form "code | description", with "&quot" turned into a
                    // double quote, e.g. code A01 and description PIPE 1&quot give "A01 | PIPE
                    // 1\"".
                    arrayItem.add(list.get(idx).item_code + " | " + list.get(idx).description.replaceAll("&quot", "\""));
                    // Kept as text and parsed with Integer.parseInt only when the item is
                    // selected.
                    arrayQty.add(list.get(idx).quantity_received);
                }

                // The adapter is set only for a non-empty list; otherwise no selection happens and
                // itemid stays null.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(mCtx, R.layout.custom_item_spinner_byari, arrayItem);
                spMaterial.setAdapter(adapter);
            }
        }

        btRetur.setOnClickListener(onReturClick);
        spMaterial.setOnItemSelectedListener(onMaterialClick);
        etQty.addTextChangedListener(new NumberTextWatcher(etQty));
    }

    private View.OnClickListener onReturClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The quantity and memo are required; only the exact text "0" is rejected here as a
            // zero quantity.
            if (etQty.getText().toString().trim().isEmpty() ||
                    etQty.getText().toString().trim().equals("0") ||
                    etMemo.getText().toString().trim().isEmpty()) {
                Toast.makeText(mCtx, "Field tidak boleh kosong.", Toast.LENGTH_SHORT).show();
            } else {
                // remove grouping separators before parsing the quantity
                if (new java.math.BigInteger(etQty.getText().toString().trim().replaceAll("\\.","").replaceAll(",","")).compareTo(java.math.BigInteger.valueOf(batasQty)) <= 0) {
                    // Reached when the quantity, with dots and commas removed, is at most
                    // batasQty, e.g. "1.500" becomes 1500, which passes against 2000; a value
                    // equal to the limit is accepted. BigInteger keeps long digit strings from
                    // overflowing.
                    uploadData();
                } else {
                    Toast.makeText(mCtx, "Melebihi jumlah barang pada purchase order", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private AdapterView.OnItemSelectedListener onMaterialClick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // spinner entries are "code | description"
            String[] parts = spMaterial.getSelectedItem().toString().trim().toUpperCase().split(" \\| ");

            // The selection is upper-cased before the split, so the code and description are sent
            // in upper case; any text after a second " | " in a description is dropped.
            itemid = parts[0];
            description = parts[1];
            // Position i lines up with arrayQty because both lists were filled in the same loop.
            batasQty = Integer.parseInt(arrayQty.get(i));

            // The order-number label is reused as the maximum-return hint; onCreate hides it until
            // the first selection.
            tvPurchasNo.setVisibility(View.VISIBLE);
            tvPurchasNo.setText(String.format("Maximal Retur %s", batasQty));
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    private void uploadData() {
        // The dialog is shown before the connectivity check, and every branch below dismisses it.
        pd = ProgressDialog.show(mCtx, "", "Please wait...");
        if (CekKoneksi.SatpamKoneksi(mCtx)) {
            // A new Retrofit client is built for each upload, with its base URL taken from a
            // string resource.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(this.getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create()).build();

            // Each field is upper-cased and wrapped as a RequestBody by
            // CekKoneksi.createPratFromString.
            RequestBody _supid = CekKoneksi.createPratFromString(supid.toUpperCase());
            RequestBody _orderno = CekKoneksi.createPratFromString(orderno.toUpperCase());
            RequestBody _itemid = CekKoneksi.createPratFromString(itemid.toUpperCase());
            RequestBody _description = CekKoneksi.createPratFromString(description.toUpperCase());
            // The quantity is cleaned the same way as in the click check, so the server gets the
            // value that was compared.
            RequestBody _qty = CekKoneksi.createPratFromString(etQty.getText().toString().trim().toUpperCase().replaceAll("\\.","").replaceAll(",",""));
            RequestBody _memo = CekKoneksi.createPratFromString(etMemo.getText().toString().trim().toUpperCase());

            retrofit2.Call<ResponseBody> call = retrofit.create(RestRetrofit.class)
                    .insertReturItemPO(_supid, _orderno, _itemid,_description, _qty, _memo, token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> restext) {
                    // An HTTP success still needs a JSON status of 200; e.g. {"status":200} shows
                    // success and closes the screen, while any other value shows "Gagal." and
                    // stays.
                    if (restext.isSuccessful()) {
                        try {
                            rbs = restext.body().string();
                            JSONObject jsonObj = new JSONObject(rbs);
                            int status = jsonObj.getInt("status");
                            if (status == 200) {
                                Toast.makeText(mCtx, "Berhasil.", Toast.LENGTH_SHORT).show();
                                // Returns to the previous screen once the return is stored.
                                onBackPressed();
                            } else {
                                Toast.makeText(mCtx, "Gagal.", Toast.LENGTH_SHORT).show();
                            }
                            pd.dismiss();
                        } catch (Exception err) {
                            pd.dismiss();
                            Log.e("REST", String.valueOf(rbs));
                            Toast.makeText(mCtx, "Gagal.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Non-2xx replies land here; rbs still holds the previous body or null.
                        pd.dismiss();
                        Log.e("REST", String.valueOf(rbs));
                        Toast.makeText(mCtx, "Respon lama.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    // Called on network errors; the dialog is dismissed and a timeout message is
                    // shown.
                    Log.e("REST", String.valueOf(rbs));
                    pd.dismiss();
                    Toast.makeText(mCtx, "Respon lama.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            pd.dismiss();
            Toast.makeText(mCtx, "Periksa Jaringan Anda.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets onCreate reload the item list from savedInstanceState after recreation.
        outState.putSerializable("model", items);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action-bar up arrow behaves like the back button.
        if (id == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
