/*
 * Lets the user pick one material, a unit, a quantity and a price, and returns that choice to the
 * calling screen as a serializable ModelMaterialSQ under "material". The sell type, area, kab, cab
 * and branch codes from the launching Intent drive the local SQLiteMaterialHelper lookups for the
 * warehouse list and the material's price. Picking a suggestion loads its prices and units, and
 * text watchers on price and quantity keep the subtotal and shipping figures current. One shared
 * material object and the price, conversion and shipping fields are written by these listeners and
 * read by the Ok handler, which validates the price before calling setResult and finish.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.ModelJarakToko;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteMaterialHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ActivitySQPilihMaterial extends Activity {

    private AutoCompleteTextView actMaterial;
    private EditText etQty, etHarga;
    private TextView tvSatuan, tvCurrency1, tvSubtotal, tvMaterialCode, tvPPN, tvOngkosKirim;
    /**
     * Single result object shared by the listeners and the Ok handler; its harga and qty are
     * overwritten on each edit and rebuilt again on Ok.
     */
    private ModelMaterialSQ material = new  ModelMaterialSQ();
    private String tipeJual, areaCode, kabCode, cabCode, brancCode, locCode;
    /**
     * price is the price-list price of the selected material; conversion is the chosen unit's
     * konversi and goes back to 1 whenever a new material is picked; totalOngkir and ppn1persen
     * hold the last shipping figures computed from quantity edits.
     */
    private double price = 0, conversion = 1, basePrice = 0, maxPrice = 0, koefisien = 0, totalOngkir = 0, ppn1persen = 0;
    private DecimalFormat dfNoComma, df2comma;

    private ArrayAdapter<String> adapter;

    private Spinner spCabang, pilihSatuan;
    /**
     * Parallel lists filled in the same loop, so a spinner position in cabangs indexes the
     * matching warehouse code in locCodes.
     */
    private ArrayList<String> cabangs, locCodes;
    private List<ModelJarakToko.ModelItemJarakToko> jarakTokos;

    private String baseSatuan;
    /**
     * Units of the selected material as returned by getSatuanMaterial; the unit spinner positions
     * index this list directly.
     */
    private List<ModelMaterialSQCreate.ModelSatuanMaterial> units;

    private ProgressBar progressBar1;
    private TextView tvError;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sq_pilih_material);

        Intent intent = getIntent();
        String currency = intent.getStringExtra("currency");
        tipeJual = intent.getStringExtra("sellType");
        areaCode = intent.getStringExtra("areaCode");
        kabCode = intent.getStringExtra("kabCode");
        cabCode = intent.getStringExtra("cabCode");
        brancCode = intent.getStringExtra("brancCode");

        Log.e("pilihMaterial", "query code: "+tipeJual+", "+areaCode+", "+kabCode+", "+brancCode);

        // German locale groups with '.' and uses ',' for decimals, so 36000 shows as "36.000";
        // df2comma keeps up to two decimals, e.g. 12.5 becomes "12,5".
        dfNoComma = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
        dfNoComma.setMaximumFractionDigits(0);
        df2comma = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
        df2comma.setMaximumFractionDigits(2);

        actMaterial = (AutoCompleteTextView) findViewById(R.id.actMaterial);
        etQty = (EditText) findViewById(R.id.etQty);
        etHarga = (EditText) findViewById(R.id.etHarga);
        tvSatuan = (TextView) findViewById(R.id.tvSatuan);
        tvOngkosKirim = (TextView) findViewById(R.id.tvOngkosKirm);
        tvPPN = (TextView) findViewById(R.id.tvPPN);
        spCabang = (Spinner) findViewById(R.id.spCabang);

        tvCurrency1 = (TextView) findViewById(R.id.tvCurrency1);
        TextView tvCurrency2 = (TextView) findViewById(R.id.tvCurency2);
        tvCurrency1.setText(currency);
        tvCurrency2.setText(currency);
        tvSubtotal = (TextView) findViewById(R.id.tvSubtotal);
        tvMaterialCode = (TextView) findViewById(R.id.tvMaterialCode);

        Button btnOk = (Button) findViewById(R.id.btnOk);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        pilihSatuan = (Spinner) findViewById(R.id.pilihSatuan);
        btnOk.setOnClickListener(onOkClick);
        btnCancel.setOnClickListener(onCancelClick);

        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        tvError = (TextView) findViewById(R.id.tvError);


        SQLiteMaterialHelper sqLiteMaterialHelper = new SQLiteMaterialHelper(ActivitySQPilihMaterial.this);
        // Warehouses for the branch, each shown as "<location name> | <distance>" so the quantity
        // watcher can split the distance back out.
        jarakTokos = sqLiteMaterialHelper.getGudang(brancCode.toLowerCase());
        cabangs = new ArrayList<>();
        locCodes = new ArrayList<>();
        for(ModelJarakToko.ModelItemJarakToko itemJarakToko : jarakTokos) {
            cabangs.add(itemJarakToko.location_name + " | " + itemJarakToko.distance);
            locCodes.add(itemJarakToko.locCode);
        }

        adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, cabangs);
        if(jarakTokos != null && jarakTokos.size() > 0){
            spCabang.setAdapter(adapter);
            spCabang.setClickable(false);        } else {
            spCabang.setAdapter(adapter);
            spCabang.setClickable(false);
        }


        AutoCompleteAdapter autoCompleteAdapter = new AutoCompleteAdapter(ActivitySQPilihMaterial.this, 0);
        autoCompleteAdapter.setOnDataCollectedListener(new AutoCompleteAdapter.OnDataCollectedListener() {
            @Override
            public void onStartGetCustomer() {
                // Wrapped in runOnUiThread so the progress and error views change on the UI thread
                // whichever thread the adapter reports from.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar1.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onGetCustomerCompleted(ArrayList<HashMap<String, Object>> itemMaterial) {
                progressBar1.setVisibility(View.GONE);
                // An empty or null result shows the error text; the progress bar is hidden in
                // every case.
                if(itemMaterial == null || itemMaterial.size() == 0 ) {
                    tvError.setVisibility(View.VISIBLE);
                }
            }
        });
        actMaterial.setAdapter(autoCompleteAdapter);
        actMaterial.setDropDownBackgroundResource(R.drawable.bg_cagr_gplus);
        actMaterial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any typing clears the code and unit, so the Ok check rejects free text that was
                // not picked from the suggestions.
                tvMaterialCode.setText("");
                tvSatuan.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        actMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                HashMap map = (HashMap) adapterView.getItemAtPosition(i);
                SQLiteMaterialHelper sqLiteMaterialHelper = new SQLiteMaterialHelper(ActivitySQPilihMaterial.this);
                if (map != null) {
                    String materialName = (String) map.get("materialName");
                    String materialCode = (String) map.get("materialCode");
                    baseSatuan = (String) map.get("units");
                    // These casts expect the adapter's map to hold Double values under these keys.
                    basePrice = (Double) map.get("basePrice");
                    maxPrice = (Double) map.get("roofPrice");
                    koefisien = (Double) map.get("koefisien");
                    Log.e("koefsien", String.valueOf(koefisien));
                    // A price of 0 is treated as not on the price list: the Ok button is
                    // relabelled and stops taking clicks until a priced material is picked.
                    price = sqLiteMaterialHelper.getMaterialPrice(materialCode, tipeJual, areaCode, kabCode, cabCode);
                    if(price == 0){
                        Toast.makeText(ActivitySQPilihMaterial.this, "Barang belum ada di price list", Toast.LENGTH_SHORT).show();
                        btnOk.setText("Tidak ada di pricelist");
                        btnOk.setTextColor(Color.parseColor("#99990000"));
                        btnOk.setClickable(false);
                    } else {
                        btnOk.setText("Ok");
                        btnOk.setTextColor(Color.parseColor("#000000"));
                        btnOk.setClickable(true);
                    }
                    units = sqLiteMaterialHelper.getSatuanMaterial(materialCode);
                    // setText fires the watcher above, which clears the code and unit, so the code
                    // and unit must be set after this line, not before.
                    actMaterial.setText(materialName);
                    // Resetting the unit state keeps a previous material's unit choice from
                    // scaling the new material's price.
                    conversion = 1;
                    material.unit = null;
                    // Setting the price text fires the price watcher, which recomputes the
                    // subtotal with conversion 1.
                    etHarga.setText(Double.toString(price));
                    tvMaterialCode.setText(materialCode);
                    tvSatuan.setText(baseSatuan);

                    final List<String> satuans = new ArrayList<>();
                    final ArrayAdapter<String> adapter1 = new ArrayAdapter<>(ActivitySQPilihMaterial.this, R.layout.simple_spinner_item, satuans);
                    satuans.clear();
                    for (ModelMaterialSQCreate.ModelSatuanMaterial item : units) satuans.add(item.name+" ("+item.konversi+"/"+baseSatuan+")");
                    adapter1.notifyDataSetChanged();
                    pilihSatuan.setAdapter(adapter1);
                    // The unit spinner appears only when there is more than one unit; otherwise
                    // its listener is removed, conversion stays 1 and unit stays null, so Ok falls
                    // back to baseSatuan.
                    if (units.size() > 1) {
                        pilihSatuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                material.unit = units.get(i).abbr;
                                conversion = units.get(i).konversi;
                                // The price field shows the list price divided by konversi, e.g.
                                // price 12000 with konversi 12 shows 1000.
                                etHarga.setText(String.valueOf(price / conversion));
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        pilihSatuan.setVisibility(View.VISIBLE);
                    } else {
                        pilihSatuan.setOnItemSelectedListener(null);
                        pilihSatuan.setVisibility(View.GONE);
                    }
                }
            }
        });

        etHarga.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                double harga, qty;
                // Blank or unparsable text counts as 0.
                if (!charSequence.toString().trim().equals("")) harga = parseOrZero(charSequence.toString()); else harga = 0;
                String tmp = etQty.getText().toString();
                if (!tmp.trim().equals("")) qty = parseOrZero(tmp); else qty = 0;

                // Both branches compute harga × qty × conversion; e.g. harga 1000, qty 3,
                // conversion 12 gives 36000.
                double subTotal = conversion == 1 ? harga * qty : harga * qty * conversion;
                tvSubtotal.setText(dfNoComma.format(subTotal));

                material.harga = harga;
                material.qty = qty;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Only quantity edits recompute shipping and tax; price edits update just the
                // subtotal and the material's harga and qty.
                SQLiteMaterialHelper sqLiteMaterialHelper = new SQLiteMaterialHelper(ActivitySQPilihMaterial.this);
                // spinner entries are "<location name> | <distance>"; a branch without warehouse
                // rows has none, so no distance and no warehouse
                String[] distance = spCabang.getSelectedItem() == null ? new String[]{"", "0"} : spCabang.getSelectedItem().toString().split(" \\| ");
                int pos = spCabang.getSelectedItemPosition();
                // No selection (position -1) leaves locCode null, which is passed to the result as
                // is.
                locCode = pos < 0 ? null : locCodes.get(pos);
                Log.e("GUDANG", String.valueOf(locCode));

                double harga, qty;
                if (!charSequence.toString().trim().equals("")) qty = parseOrZero(charSequence.toString()); else qty = 0;
                String tmp2 = etHarga.getText().toString();
                if (!tmp2.trim().equals("")) harga = parseOrZero(tmp2); else harga = 0;

                double subTotal = conversion == 1 ? harga * qty : harga * qty * conversion;
                // Shipping weight is the material's koefisien times quantity, e.g. koefisien 2.5
                // and qty 4 gives 10.
                double shippingFactor = koefisien * Double.valueOf(qty);
                // The range lookup takes a plain dotted decimal: 1234.5 formats as "1.234,5",
                // dropping '.' gives "1234,5" and swapping ',' gives "1234.5".
                double distanceKoef = sqLiteMaterialHelper.getRangeKoefisien(df2comma.format(shippingFactor).replace(".", "").replaceAll(",", "."));
                double distanceKm = sqLiteMaterialHelper.getRangeKm(distance[1]);

                // E.g. factor 10, distance range 5 and range koefisien 200 give 10000 shipping.
                totalOngkir = shippingFactor * distanceKm * distanceKoef;
                // The tax figure is the shipping total divided by 101, e.g. 10100 gives 100.
                ppn1persen = totalOngkir / 101;
                tvSubtotal.setText(dfNoComma.format(subTotal));
                try {
                    Log.e("Distance", shippingFactor + " " + distanceKoef + " " + distanceKm);
                    tvOngkosKirim.setText(dfNoComma.format(totalOngkir));
                    tvPPN.setText(dfNoComma.format(ppn1persen));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                material.harga = harga;
                material.qty = qty;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private View.OnClickListener onOkClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The code text is filled only by picking a suggestion, so an empty code means no
            // material was picked.
            if (tvMaterialCode.getText().toString().trim().isEmpty()) {
                Toast.makeText(ActivitySQPilihMaterial.this, "Material tidak ditemukan", Toast.LENGTH_SHORT).show();
                return;
            }

            String namaBarang = actMaterial.getText().toString();
            String qty = etQty.getText().toString();
            String harga = etHarga.getText().toString();

            material.namaBarang = namaBarang;
            // qty and harga are reset here and re-read from the fields so stale watcher values are
            // not returned.
            material.qty = 0;
            material.harga = 0;
            material.ongkosKirim = totalOngkir;
            material.ppn1persen = ppn1persen;
            material.locCode = locCode;
            if(!qty.isEmpty()) material.qty = parseOrZero(qty); else material.qty = 0;
            if (!harga.isEmpty()) {
                material.harga = parseOrZero(harga);
                // hargaMasuk keeps the price as typed, while harga is scaled back to the base
                // unit, e.g. 1000 × conversion 12 gives 12000.
                material.hargaMasuk = parseOrZero(harga);
                if (conversion != 1) material.harga = material.harga * conversion;
            } else {
                material.harga = 0;
            }

            // Checks run in order: zero price or quantity, below basePrice, above 1.5 × the list
            // price (list 10000 allows at most 15000), then above maxPrice when maxPrice is
            // positive.
            if (material.qty == 0 || material.harga == 0) {
                Toast.makeText(ActivitySQPilihMaterial.this, "Harga dan kuantiti item tidak boleh 0", Toast.LENGTH_SHORT).show();
                return;
            } else if (basePrice > material.harga) {
                Toast.makeText(ActivitySQPilihMaterial.this, "Harga di bawah price list", Toast.LENGTH_SHORT).show();
                return;
            } else if (material.harga > (price * 1.5)) {
                Toast.makeText(ActivitySQPilihMaterial.this, "Harga jauh di atas price list", Toast.LENGTH_SHORT).show();
                return;
            } else if (maxPrice > 0 && material.harga > maxPrice) {
                Toast.makeText(ActivitySQPilihMaterial.this, "Harga jauh di atas price list", Toast.LENGTH_SHORT).show();
                return;
            }
            // satuan is always the base unit; unit is the chosen unit's abbreviation, or the base
            // unit when none was chosen.
            material.satuan = baseSatuan;
            if (material.unit == null) {
                material.unit = baseSatuan;
            }
            material.currency = tvCurrency1.getText().toString();
            if (tvMaterialCode.getText() != null) material.kodeBarang = tvMaterialCode.getText().toString();

            // The whole material object travels back in the result Intent under "material" with
            // RESULT_OK.
            Bundle bundle = new Bundle();
            bundle.putSerializable("material", material);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Converts text to a double, returning 0 when it cannot be parsed; e.g. "2.5" gives 2.5 but
     * "2,5" or "abc" give 0.
     */
    private static double parseOrZero(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private View.OnClickListener onCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Leaves through the back action without calling setResult, so the caller gets
            // Activity's default cancelled result.
            onBackPressed();
        }
    };
}
