/*
 * Shows a customer's open sales orders and lets the user open one for closing. The customer code
 * comes from the launching intent or from saved state. GetList fetches the list off the main
 * thread through APICommunication, and its result decides between the error panel and buildList
 * filling the ListView. Tapping a row passes that order's "no" to ActivityCloseSO, and an OK
 * result from that screen starts a fresh load. The active flag ties the row click,
 * onActivityResult and onResume together, so returning from the close screen does not always
 * trigger a reload.
 */
package dev.arg.tribintang.goffi.logistik.SO;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSO;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSODcoumentList;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.POlistDocAdapter;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class ActivityListOpenSO extends AppCompatActivity {
    /**
     * Customer code sent with every list request; it survives recreation through
     * onSaveInstanceState.
     */
    private String kodeCustomer;
    private RelativeLayout relLoading, relError, relLoadingSimpan;
    private ListView lvSO;
    private TextView txError, tvApproveOrRejecting;
    /**
     * Set when a row opens the close screen; while it is true, the next onResume only clears it
     * instead of reloading.
     */
    private boolean active;


    /**
     * Row click handler, attached to the list in buildList.
     */
    public AdapterView.OnItemClickListener onClick = new AdapterView.OnItemClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            //ini untuk kirim data ke halaman selanjutnya
            active = true;
            // Expects each row to be one of the maps built in buildList; the "no" key read here
            // must match the key written there.
            HashMap<String, Object> o = (HashMap<String, Object>) parent.getItemAtPosition(position);
            String no = (String) o.get("no");
            Bundle b = new Bundle();
            b.putString("no", no);
            Intent i = new Intent(ActivityListOpenSO.this, ActivityCloseSO.class);
            i.putExtras(b);
            // Request code 0 is the value onActivityResult checks for.
            startActivityForResult(i, 0);
        }
    };

    /**
     * Converts each ModelSO into a map with the keys PONum (always empty here), amount and no, in
     * list order. It then hands the maps to the shared PO list adapter with the PO row layout.
     * GetList calls this only when it has a non-empty list.
     */
    private void buildList (ModelSODcoumentList modelSODocumentList){
        lvSO.setVisibility(View.VISIBLE);
        ArrayList<HashMap<String, Object>> itemSODocuments = new ArrayList<>();
        HashMap<String, Object> item;

        for (ModelSO modelSalesSO : modelSODocumentList.SOs) {
            item = new HashMap<>();
            item.put("PONum", "");
            item.put("amount", modelSalesSO.Amount);
            item.put("no", modelSalesSO.no);

            itemSODocuments.add(item);
        }

        POlistDocAdapter POListAdapter = new POlistDocAdapter(this, R.layout.fragment_po_list_item, itemSODocuments);
        lvSO.setAdapter(POListAdapter);

        lvSO.setOnItemClickListener(onClick);
    }

    /**
     * A null or empty argument keeps the generic message, and any other text replaces it. The list
     * stays invisible, as onPreExecute left it.
     */
    private void showError(String Error){
        txError.setText("terjadi kesalahan dalam memuat data.");
        if (Error!=null && !Error.isEmpty()) {
            txError.setText(Error);
        }
        relError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 0){
            // Only an OK result reloads here; any other result leaves active true, so onResume
            // clears the flag without fetching.
            if(resultCode == RESULT_OK){
                active = false;
                new GetList().execute(kodeCustomer);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first launch there is no saved state, so the intent extras take its place; both carry
        // kodeCustomer and namaCustomer.
        if(savedInstanceState == null) {
            Bundle extra = getIntent().getExtras();
            savedInstanceState = extra;
        }

        kodeCustomer = savedInstanceState.getString("kodeCustomer");
        String namaCustomer = savedInstanceState.getString("namaCustomer");

        getSupportActionBar().show()  ;
        getSupportActionBar().setTitle("Sales Order");

        // Opaque light grey, in ARGB with full alpha.
        int color = 0xFFEEEEEE;
        ColorDrawable colorDrawable = new ColorDrawable(color);
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // yg ini untuk ngatur warna tulisan di action bar
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        // The span runs from index 0 to the title's length, so the whole title is drawn in dark
        // grey.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);
        getSupportActionBar().setSubtitle(namaCustomer);

        setContentView(R.layout.activity_approve_list_sq);

        lvSO = (ListView) findViewById(R.id.lvSq);
        relLoading = (RelativeLayout) findViewById(R.id.relLoading);
        relError = (RelativeLayout) findViewById(R.id.relError);
        relLoadingSimpan = (RelativeLayout) findViewById(R.id.relLoadingSimpan);
        relLoadingSimpan.setVisibility(View.GONE);
        txError = (TextView) findViewById(R.id.txError);
        tvApproveOrRejecting = (TextView)findViewById(R.id.tvApproveOrRejecting);

        Button btnRetry = (Button) findViewById(R.id.btnRetry);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GetList().execute(kodeCustomer);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ActivityListOpenSO.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Cleared here so that the first onResume after creation starts the initial load.
        active = false;
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Bundle b = savedInstanceState;
        b.putString("kodeCustomer", kodeCustomer);
        // The subtitle holds the customer name set in onCreate, so it is saved back under the same
        // key.
        b.putString("namaCustomer", getSupportActionBar().getSubtitle().toString());

        super.onSaveInstanceState(b);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The reload is skipped only on the resume right after a row click; every other resume,
        // including the first, fetches again.
        if(active) {
            active = false;
        }
        else
            new GetList().execute(kodeCustomer);
    }

    /**
     * Loading task: it shows the spinner, calls the API with params[0] as the customer code, then
     * shows either an error or the list.
     */
    public class GetList extends AsyncTask<String, Void, Bundle> {
        private GetList() {
        }

        @Override
        public void onPreExecute() {
            lvSO.setVisibility(View.INVISIBLE);
            relError.setVisibility(View.GONE);
            relLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public Bundle doInBackground(String... params) {
            APICommunication api = new APICommunication(ActivityListOpenSO.this);
            // The result bundle carries an int "returnCode" and a serializable
            // "modelSODcoumentList".
            Bundle returnBundle = api.getOpenSODocumentList(params[0]);

            return returnBundle;
        }

        @Override
        public void onPostExecute(Bundle returnBundle) {
            super.onPostExecute(returnBundle);
            relLoading.setVisibility(View.GONE);

            int returnCode = returnBundle.getInt("returnCode");
            ModelSODcoumentList modelSODocumentList = (ModelSODcoumentList) returnBundle.getSerializable("modelSODcoumentList");

            // Any status other than 200, or a missing model, counts as a communication failure. A
            // 200 with a null or empty SOs list shows the empty-data message instead.
            if(returnCode != HttpURLConnection.HTTP_OK || modelSODocumentList == null) {
                showError("Gagal berkomunikasi dengan server");
            }
            else {
                if(modelSODocumentList.SOs == null || modelSODocumentList.SOs.isEmpty())
                    showError("Data kosong");
                else
                    buildList(modelSODocumentList);
            }
        }
    }
}
