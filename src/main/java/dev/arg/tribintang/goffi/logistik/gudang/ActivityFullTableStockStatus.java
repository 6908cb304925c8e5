/*
 * Shows the stock status of one material across warehouses as a table. onCreate runs the session
 * check, reads the material code from the intent or from saved state, adds the header view and
 * calls callApi. callApi shows a progress dialog and calls callStockStatus on a new thread, and
 * handleResult moves the outcome back to the UI thread. There, a 200 response with a model
 * verifies any session data and fills the table through susunListView; other responses go to
 * handleError. Both of these dismiss the dialog that callApi opened.
 */
package dev.arg.tribintang.goffi.logistik.gudang;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.models.ModelStockStatus;
import dev.arg.tribintang.goffi.logistik.models.ModelStockStatusItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityFullTableStockStatus extends AppCompatActivity {
    private TextView tvIconNotFound, tvNotFound, tvMaterial;
    private ListView listView;
    private ProgressDialog pd;
    /**
     * Rows for StockStatusAdapter, one map per warehouse item; susunListView appends to it and the
     * shown code never clears it.
     */
    private ArrayList<HashMap<String,Object>> list = new ArrayList<>();
    private SessionManager sessionManager = new SessionManager();
    private String kodeMat;

    private void callApi(String kodeMat){
        // pd is assigned before the worker thread starts, so it is already set when handleError or
        // susunListView dismisses it.
        pd = ProgressDialog.show(this, "", "Please wait...");
        tvNotFound.setVisibility(View.INVISIBLE);
        tvIconNotFound.setVisibility(View.INVISIBLE);

        // The network call runs on a plain Thread, so its result can reach the views only through
        // handleResult, which posts to the UI thread.
        new Thread(){
            @Override
            public void run() {
                Bundle bundle = new APICommunication(ActivityFullTableStockStatus.this).callStockStatus(kodeMat);
                handleResult(bundle);
            }
        }.start();
    }

    /**
     * Dismisses the dialog, then shows the not-found icon and text with the given message, using
     * the views that callApi hid.
     */
    private void handleError(String message){
        pd.dismiss();

        tvNotFound.setVisibility(View.VISIBLE);
        tvIconNotFound.setVisibility(View.VISIBLE);
        tvNotFound.setText(message);
    }

    private void handleResult(final Bundle bundle){
        // Views may be touched only on the UI thread, so all outcome handling runs inside
        // runOnUiThread. An IllegalArgumentException raised inside this block is caught and
        // discarded.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // getInt returns 0 when the key is missing, which leads to the server-error
                    // branch.
                    int status = bundle.getInt("returnCode");
                    if (status == 200){
                        ModelStockStatus model = (ModelStockStatus) bundle.getSerializable("modelStockStatus");
                        // When session data is present, it goes to
                        // verifyLogonDataResponseFromServer before the table is built.
                        if (model != null){
                            // Verification paksatpam
                            if (model.sessionData != null)
                                sessionManager.verifyLogonDataResponseFromServer(model.sessionData, ActivityFullTableStockStatus.this);

                            susunListView(model);
                        } else {
                            // A 200 response without a model is shown as no data found rather than
                            // as a server error.
                            handleError("Tidak ada data yang ditemukan.");
                        }
                    } else {
                        handleError("Kesalahan komunikasi dengan server.\n" + bundle.getString("err"));
                    }
                } catch (IllegalArgumentException e){

                }
            }
        });
    }

    private void susunListView(ModelStockStatus model){
        pd.dismiss();

        // The header shows the material name followed by the code in parentheses; for example,
        // name Semen with code M01 shows "Semen (M01)".
        tvMaterial.setText(model.namaMaterial + " (" + kodeMat + ")");

        for (ModelStockStatusItem i : model.data){
            // Each item becomes one map with six keys, from gudang to dipesan, each holding the
            // matching item field.
            HashMap<String,Object> hashMap = new HashMap<>();
            hashMap.put("gudang",i.namaGudang);
            hashMap.put("onhand",i.qtyOnHand);
            hashMap.put("level",i.qtyLevelPesanUlang);
            hashMap.put("permintaan",i.qtyPermintaan);
            hashMap.put("tersedia",i.qtyTersedia);
            hashMap.put("dipesan",i.qtyDipesan);

            list.add(hashMap);
        }

        // The adapter reads its rows from list; the 6 passed with it equals the number of keys in
        // each map.
        StockStatusAdapter stockStatusAdapter = new StockStatusAdapter(this,6,list);
        listView.setAdapter(stockStatusAdapter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_table);
        // The session check through pemeriksaanPakSatpam runs before any view is set up.
        sessionManager.pemeriksaanPakSatpam(this);

        getSupportActionBar().hide();

        listView = (ListView) findViewById(R.id.list);

        tvNotFound = (TextView) findViewById(R.id.txNotFound);
        tvIconNotFound = (TextView) findViewById(R.id.tvIconNotFound);
        tvIconNotFound.setTypeface(Util.getFont(Util.ICON, this));

        Intent i = getIntent();
        Bundle extras;
        // After recreation the material code comes from the bundle written by onSaveInstanceState,
        // under the same key as the intent extra.
        if (savedInstanceState == null)
            extras = i.getExtras();
        else
            extras = savedInstanceState;
        kodeMat = extras.getString("kodeMaterial");

        RelativeLayout rel = (RelativeLayout) findViewById(R.id.rel);
        // tvMaterial is assigned only when the rel container exists; susunListView later writes
        // the header text into it.
        if (rel != null){
            View header = getLayoutInflater().inflate(R.layout.table_header_stockstatus,null);

            tvMaterial = (TextView) header.findViewById(R.id.tvMaterial);
            TextView tvHeaderIcon = (TextView) header.findViewById(R.id.tvHeaderIcon);
            tvHeaderIcon.setTypeface(Util.getFont(Util.ICON, this));

            rel.addView(header);
        }

        // The load starts after kodeMat and the header views are set, because susunListView uses
        // both.
        callApi(kodeMat);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The code is saved under the intent's key, so onCreate reads it the same way on
        // recreation.
        outState.putString("kodeMaterial", kodeMat);
        super.onSaveInstanceState(outState);
    }
}
