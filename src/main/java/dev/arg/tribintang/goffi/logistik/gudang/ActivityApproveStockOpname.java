/*
 * Lists the stock opname entries of one warehouse that are waiting for approval. onCreate reads
 * the warehouse code and name from the launching intent or from saved state, sets up the views and
 * starts FetchData with the code. FetchData shows the loading panel and calls callStockApproval
 * off the main thread. Back on the UI thread it either shows the error panel or hands the result
 * to buildList. buildList turns each entry into a SparseArray row with fixed integer keys and
 * gives the rows to OpnameApproveAdapter, whose check callback writes each row's check flag back
 * into the shared list.
 */
package dev.arg.tribintang.goffi.logistik.gudang;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

public class ActivityApproveStockOpname extends AppCompatActivity {

    /**
     * Warehouse code taken from the "kodeGudang" value; it is the only parameter FetchData sends
     * to callStockApproval, both on create and on retry.
     */
    private String idGudang;

    private RelativeLayout buttonBar, relLoading, relError, relLoadingSimpan;
    private TextView tvNoSQ;
    private ListView lvItems;

    private OpnameApproveAdapter adapter;
    /**
     * list holds one row per fetched entry; after buildList, filtered refers to the same ArrayList
     * object, so the adapter and the check callback work on the same rows.
     */
    private List<SparseArray<Object>> list, filtered;

    /**
     * Set to the activity itself in onCreate and used for the dialog builder, the adapter and each
     * FetchData.
     */
    private Context context;

    private LinearLayout approveReject;
    private ImageView separator;
    private Button btnContinue;
    private TextView txError, tvApproveOrRejecting;

    private String statusMessage;
    private DecimalFormat df;

    /**
     * Click listener button
     */

    private  View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatch is by view id, so this single listener serves the retry, cancel and
            // continue buttons registered in onCreate.
            int id = v.getId();
            switch (id){
                case R.id.btnRetry:
                    // Retry starts a new FetchData with the same warehouse code; its onPreExecute
                    // hides the error panel and shows the loading panel again.
                    new FetchData(context).execute(idGudang);
                    break;
                case R.id.btnCancel:
                    onBackPressed();
                    break;
                case R.id.continueBtn:
                    // Continue first asks for confirmation; "Tidak" has a null listener, so that
                    // choice only closes the dialog.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("Approve Stock Opname");
                    dialog.setMessage("Apakah anda yakin untuk approve\ndata yang tercentang?");
                    dialog.setNegativeButton("Tidak", null);
                    dialog.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
            }
        }
    };

    /**
     *  Build list
     */

    private void buildList(ModelListStockOpname modelListStockOpname) {
        // The whole list is rebuilt from the response, replacing any earlier rows, so a successful
        // retry does not append duplicates. Row keys: 0 opname id, 1 id, 2 name, 3 display date,
        // 50 qty, 33 checked qty, 17 memo, 90 check flag, 99 quantity match.
        SparseArray<Object> temp;

        list = new ArrayList<>();

        for (ModelListStockOpname.ModelCheckedStock m : modelListStockOpname.stocksChecked){
            temp = new SparseArray<>();
            temp.put(0, m.opnameId);
            temp.put(1, m.id);
            temp.put(2, m.name);
            // Key 3 holds the text from paramToDisplay, which is the raw string when the date
            // cannot be parsed.
            temp.put(3, paramToDisplay(m.date));
            temp.put(50, m.qty);
            temp.put(33, m.qtyChecked);
            temp.put(17, m.memo);

            // Every row starts unchecked; only the adapter's onChecked callback changes key 90.
            temp.put(90, false);

            // Key 99 is true only when qty equals qtyChecked; for example, qty 10 and qtyChecked
            // 10 give true, while qty 10 and qtyChecked 8 give false.
            boolean diff;
            if (m.qty == m.qtyChecked)
                diff = true;
            else
                diff = false;

            temp.put(99, diff);

            list.add(temp);
        }

        // filtered is the same object as list, not a copy, so adapter positions line up with
        // list.get(index) in the callback below.
        filtered = list;

        adapter = new OpnameApproveAdapter(context, filtered);
        adapter.setOnChecked(new OpnameApproveAdapter.OnChecked() {
            @Override
            public void onChecked(int index, boolean isChecked) {
                // The index is used directly on list, which matches the adapter position because
                // filtered and list are one object. The flag is stored in the row, then
                // notifyDataSetChanged redraws the rows from it.
                list.get(index).put(90, isChecked);
                adapter.notifyDataSetChanged();
            }
        });
        lvItems.setAdapter(adapter);
        // FetchData.onPreExecute hid the list view; it is shown again only after a successful load
        // that returned entries.
        lvItems.setVisibility(View.VISIBLE);
    }

    /**
     * Parses a yyyy-MM-dd string and formats it as two-digit day, full month name and year in the
     * default locale. On a ParseException it logs the message and returns the input unchanged, so
     * a malformed date is still shown as received.
     */
    private String paramToDisplay(String string) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat display = new SimpleDateFormat("dd MMMM yyyy");
        Date date = null;
        try {
            date = format.parse(string);
        } catch (ParseException e) {
            Log.e("dateConverter",e.getMessage());
            return string;
        }

        return display.format(date);
    }

    private void rebuildList(boolean isChecked, boolean defaultCondition) {
        filtered.clear();

        if (isChecked)
            filtered.addAll(list);
        else
            for (SparseArray<Object> temp : list){
                boolean qty = (boolean) temp.get(99, false);
                if (defaultCondition && qty)
                    filtered.add(temp);
            }

        adapter.notifyDataSetChanged();
    }

    /**
     * A null message leaves the generic loading-error text in place, while a non-null one replaces
     * it. The list itself is not touched here, because onPreExecute already hid it.
     */
    private void showError(String message) {
        txError.setText("terjadi kesalahan dalam memuat data.");
        if (message != null)
            txError.setText(message);

        relError.setVisibility(View.VISIBLE);
    }

    /**
     * Asynctask fetching data
     */
    public class FetchData extends AsyncTask<String, Void, Bundle> {

        /**
         * Context passed in by the activity, used to build APICommunication on the worker thread.
         */
        private Context context;

        public FetchData(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            // Before each fetch the loading panel is turned on and the error panel and list are
            // turned off, so a retry starts from a clean screen.
            relLoading.setVisibility(View.VISIBLE);
            relError.setVisibility(View.GONE);
            lvItems.setVisibility(View.GONE);
        }

        @Override
        public Bundle doInBackground(String... params) {
            APICommunication apiCommunication = new APICommunication(context);
            // Runs on the background thread; params[0] is the warehouse code that was given to
            // execute.
            Bundle bundle = apiCommunication.callStockApproval(params[0]);

            return bundle;
        }

        @Override
        public void onPostExecute(Bundle bundle) {
            super.onPostExecute(bundle);
            // Runs on the UI thread, and the loading panel is hidden first whatever the outcome.
            relLoading.setVisibility(View.GONE);

            // getInt returns 0 when "returnCode" is missing, which leads to the server-error
            // branch. Only status 200 with a non-null model goes further, and an empty
            // stocksChecked shows a no-data message instead of an empty list.
            int status = bundle.getInt("returnCode");
            ModelListStockOpname modelListStockOpname = (ModelListStockOpname) bundle.getSerializable("modelListStockOpname");

            if (status == 200 && modelListStockOpname != null){
               if (modelListStockOpname.stocksChecked.isEmpty())
                   showError("Tidak ada stock opname yang perlu diapprove");
               else
                   buildList(modelListStockOpname);
            } else
                showError("Kesalahan komunikasi dengan server." + "\n" + bundle.getString("err"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_list_sq);

        context = this;

        String namaGudang;
        // On first start the code and name come from the intent extras; after recreation they come
        // from the keys written by onSaveInstanceState.
        if (savedInstanceState == null){
            Bundle bundle = getIntent().getExtras();
            idGudang = bundle.getString("kodeGudang");
            namaGudang = bundle.getString("namaGudang");
        } else {
            idGudang = savedInstanceState.getString("kodeGudang");
            namaGudang = savedInstanceState.getString("namaGudang");
        }

        // Set the toolbar
        ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar can return null when the theme has no action bar, so the title and
        // up button are set only when it exists.
        if (supportActionBar != null) {
            supportActionBar.setTitle("Stock Opname Approval");
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }

        // Assign, initiate view
        lvItems = (ListView) findViewById(R.id.lvSq);

        relLoading = (RelativeLayout) findViewById(R.id.relLoading);
        relError = (RelativeLayout) findViewById(R.id.relError);
        relLoadingSimpan = (RelativeLayout) findViewById(R.id.relLoadingSimpan);
        relLoadingSimpan.setVisibility(View.GONE);
        buttonBar = (RelativeLayout) findViewById(R.id.btn_bar);
        approveReject = (LinearLayout) findViewById(R.id.btnApproveReject);

        tvNoSQ = (TextView) findViewById(R.id.tvOrderNo);
        TextView tvNamaGudang   = (TextView) findViewById(R.id.tvName);
        TextView tvTanggalOrder = (TextView) findViewById(R.id.tvReference);
        TextView txStatusMessage  = (TextView) findViewById(R.id.tvStatusMessage);

        findViewById(R.id.btnRetry ).setOnClickListener(onClick);
        findViewById(R.id.btnCancel  ).setOnClickListener(onClick);

        buttonBar.setVisibility(View.VISIBLE);
        // The warehouse name is shown in the tvOrderNo view, and onSaveInstanceState reads it back
        // from there.
        tvNoSQ.setText(namaGudang);
        tvNamaGudang.setVisibility(View.GONE);
        tvTanggalOrder.setVisibility(View.GONE);
        txStatusMessage.setVisibility(View.GONE);

        // Continue button
        btnContinue = (Button) findViewById(R.id.continueBtn);
        separator = (ImageView) findViewById(R.id.separator);

        // Only the single continue button is shown; the approve/reject pair and the separator stay
        // hidden.
        separator.setVisibility(View.GONE);
        approveReject.setVisibility(View.GONE);
        btnContinue.setVisibility(View.VISIBLE);
        btnContinue.setText("Approve stock opname");

        btnContinue.setOnClickListener(onClick);

        txError = (TextView) findViewById(R.id.txError);
        tvApproveOrRejecting = (TextView) findViewById(R.id.tvApproveOrRejecting);


        // The fetch starts last, after all view fields are assigned, because onPreExecute,
        // onPostExecute and showError use relLoading, relError, lvItems and txError.
        new FetchData(context).execute(idGudang);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back, and super is still called for every item.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("kodeGudang", idGudang);
        // The name is read from the header text because onCreate keeps it only in a local
        // variable.
        outState.putString("namaGudang", tvNoSQ.getText().toString());
        super.onSaveInstanceState(outState);
    }

}
