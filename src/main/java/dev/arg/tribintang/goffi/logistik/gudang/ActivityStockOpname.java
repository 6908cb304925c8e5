/*
 * Runs a warehouse stock count. The warehouse code comes from the launching intent or from saved
 * state, and FetchData sends it to the server; the returned stock lines become rows in a
 * StockOpnameAdapter list. Tapping a row's action opens callPopUp, where the user enters the
 * counted quantity and a required memo. Each entry is written into the row's SparseArray for
 * display and into the StockOpname payload at the same index. Once every item has a memo the
 * submit button is enabled, and after confirmation Gson serializes the payload and the same
 * FetchData task sends it; its success dialog closes the activity.
 */
package dev.arg.tribintang.goffi.logistik.gudang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker.GudangListSuggestionAdapter;
import dev.arg.tribintang.goffi.logistik.models.ModelCreateTransactionResult;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.appcompat.app.AlertDialog;

/**
 * Keeps the adapter rows and the StockOpname payload in parallel: row i and
 * stockOpname.items.get(i) describe the same stock line, because buildList fills both in one loop
 * and callPopUp updates both at the same position.
 */
public class ActivityStockOpname extends AppCompatActivity {
    private String statusMessage;
    private LinearLayout approveReject;
    private ListView lvItems;
    private RelativeLayout relLoading,
            relError, relLoadingSimpan, buttonBar;
    private TextView tvApproveOrRejecting, tvNoSQ, txError;
    private Button btnContinue;
    private Toolbar toolbar;
    private ImageView  separator;
    /**
     * German-locale formatter with grouping switched off, set up in onCreate; only the count popup
     * uses it to show and parse quantities.
     */
    private DecimalFormat df ;
    /**
     * Submission payload. buildList rebuilds its items list, the popup updates it, and getJson
     * turns it into JSON.
     */
    private StockOpname stockOpname;
    /**
     * Set to this activity in onCreate, so dialogs and FetchData tasks created inside listeners
     * get the activity rather than the listener object.
     */
    private Context context;
    private GudangListSuggestionAdapter adapter;
    /**
     * Warehouse code used for the first load and for retries; onSaveInstanceState keeps it when
     * the activity is recreated.
     */
    private String idGudang;

    /**
     * Turns a fetched stock list into adapter rows, with key 0 for the item name and key 50 for
     * the on-hand quantity. It resets the payload to one uncounted StockOpnameItem per line, in
     * the same order. Because the payload is cleared first, a reload discards any counts entered
     * earlier, and submit is disabled because no new item has a memo yet.
     */
    private void buildList(ModelListStockOpname mdl){
        List<SparseArray<Object>> list = new ArrayList<>();
        stockOpname.items.clear();
        btnContinue.setEnabled(false);
        for (ModelListStockOpname.ModelStockOpname so:mdl.stocks){
            SparseArray<Object> hash = new SparseArray<>();
            hash.put(0, so.name); // item name
            hash.put(50, so.qty); // qty on hand

            list.add(hash);
            StockOpnameItem item = new StockOpnameItem(so.id);
            stockOpname.items.add(item);
        }


        final StockOpnameAdapter adapter = new StockOpnameAdapter(this, list);
        // The adapter reports the row position plus the on-hand quantity, current count and memo
        // it displayed; these go straight into the popup so it can prefill its fields.
        adapter.setOnSelected(new StockOpnameAdapter.OnSelected() {
            @Override
            public void onAlloc(int i, double selQty, double opQty, String s) {
                callPopUp(list, adapter, i, selQty, opQty, s);
            }
        });
        lvItems.setAdapter(adapter);
        lvItems.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the count dialog for one row. Nothing is stored until OK is pressed with a non-empty
     * memo; Cancel or dismissing the dialog leaves the row and the payload unchanged.
     */
    private void callPopUp(final List<SparseArray<Object>> list, final StockOpnameAdapter adapter, final int position, final double qty, double opnameQty, String memo){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.popup_stock_opname, null,false);
        TextView tvQty = dialogView.findViewById(R.id.tvQty);
        CheckBox checkbox = dialogView.findViewById(R.id.checkbox);
        final EditText etQty = dialogView.findViewById(R.id.etQty);
        final EditText etMemo = dialogView.findViewById(R.id.etMemo);
        Button btnOk = dialogView.findViewById(R.id.btnOk);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);

        tvQty.setText(df.format(qty));
        // The field is prefilled with the previous count only when the on-hand quantity is
        // positive. With on-hand 0 it stays empty, and an empty field is saved as 0.
        if(qty > 0)etQty.setText(df.format(opnameQty));
        if(!memo.isEmpty())etMemo.setText(memo);

        // Ticking the box means the count matches stock: the on-hand value, e.g. 12 shown as "12",
        // is copied into the field and the field is locked. Unticking resets it to 0 and unlocks
        // it for manual entry.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    etQty.setText(df.format(qty));
                    etQty.setEnabled(false);
                    etQty.setFocusable(false);
                }else{
                    etQty.setText(String.valueOf(0));
                    etQty.setEnabled(true);
                    etQty.setFocusable(true);
                }
            }
        });

        builder.setView(dialogView);
        // The dialog is created before the button listeners so they can dismiss it. The layout's
        // own buttons are used, so OK can keep the dialog open when the memo is empty.
        final AlertDialog dialog = builder.create();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty quantity field is stored as 0 rather than rejected.
                double opnameQty = 0;
                String inputQuantity = etQty.getText().toString();
                if(!inputQuantity.isEmpty()){
                    try {
                        // df is German without grouping, so the decimal separator is a comma:
                        // "2,5" parses to 2.5. A dot, as a numeric keypad types it, is read as
                        // the decimal separator too, so "2.5" is 2.5. If that parse fails, the
                        // text is read with Java's dot-decimal parsing instead.
                        opnameQty = df.parse(inputQuantity.replace('.', ',')).doubleValue();
                    } catch (ParseException e) {
                        opnameQty = Double.valueOf(inputQuantity);
                    }

                }
                String memo = etMemo.getText().toString();
                // A non-empty memo marks a line as counted. Keys 33 and 17 feed the adapter's
                // display, and the same position in stockOpname.items receives the values that
                // will be submitted.
                if(!memo.isEmpty()) {
                    list.get(position).put(33, opnameQty);
                    list.get(position).put(17,memo);
                    stockOpname.items.get(position).qty = opnameQty;
                    stockOpname.items.get(position).memo = memo;
                    adapter.notifyDataSetChanged();
                    // Re-evaluated after every save, so the submit button turns on as soon as the
                    // last line gets its memo.
                    if(allChecked()) {
                        btnContinue.setEnabled(true);
                    }else{
                        btnContinue.setEnabled(false);
                    }
                    dialog.dismiss();
                }else{
                    Toast.makeText(ActivityStockOpname.this, "Kolom memo tidak boleh kosong", Toast.LENGTH_LONG).show();
                }

            }
        });
        dialog.show();

    }


    /**
     * Reports whether every payload item has a non-empty memo. Quantity is not checked, so a count
     * of 0 with a memo counts as done; an empty item list yields true.
     */
    private boolean allChecked(){
        boolean checkCount = true;
        for (StockOpnameItem item:stockOpname.items){
            if(item.memo.isEmpty()) {
                checkCount = false;
            }
        }
        return checkCount;
    }

    /**
     * One task class serves both loading the stock list and submitting the count. The parameter
     * chooses which API call runs in the background, and onPostExecute tells the results apart by
     * which model the returned Bundle holds.
     */
    public class FetchData extends AsyncTask<String, Void, Bundle> {

        private Context context;
        public FetchData(Context context) {
            this.context  = context;
        }
        @Override
        public void onPreExecute() {
            // Hides the list and the error panel while the request runs; only buildList shows the
            // list again.
            relLoading.setVisibility(View.VISIBLE);
            relError.setVisibility(View.GONE);
            lvItems.setVisibility(View.GONE);
        }

        @Override
        public Bundle doInBackground(String... params) {
            APICommunication api  = new APICommunication(context);
            // a JSON payload is a submission, anything else is a warehouse id to load
            if(params[0].contains("{")) {
                return api.submitStockOpname(params[0]);
            }else{
                return api.callStockOpname(params[0]);
            }
        }

        @Override
        public void onPostExecute(Bundle data) {
            super.onPostExecute(data);
            relLoading.setVisibility(View.GONE);

            // returnCode is the transport result from APICommunication. A 200 must still carry
            // either a non-empty stock list or a transaction result; otherwise "Data kosong." is
            // shown.
            int returnCode = data.getInt("returnCode");
            if(returnCode == 200) {
                ModelListStockOpname modelListStockOpname = (ModelListStockOpname) data.getSerializable("modelListStockOpname");
                ModelCreateTransactionResult modelCreateTransactionResult = (ModelCreateTransactionResult)
                        data.getSerializable("modelCreateTransactionResult");

                // The stock list is checked first, so a response with a non-empty list is handled
                // as a load even if it also holds a transaction result.
                if(modelListStockOpname != null && !modelListStockOpname.stocks.isEmpty()){
                    buildList(modelListStockOpname);
                }
                else if(modelCreateTransactionResult != null){
                    // The submission's own status is compared as a string, and only "200" counts
                    // as accepted; Ok in the success dialog closes the activity.
                    if(modelCreateTransactionResult.status.equals("200")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Sukses mengirim data");
                        builder.setMessage(modelCreateTransactionResult.message);
                        builder.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        builder.show();
                    }else{
                        showError(modelCreateTransactionResult.message);
                    }
                }
                else {
                    showError("Data kosong.");
                }
            }else{
                showError("Ksesalahan komunikasi dengan server.\n" + data.getString("err"));
            }

        }
    }

    /**
     * Shows the error panel with the given message, or with a generic text when the message is
     * null. The list stays hidden, so the retry button, which reloads from idGudang, is the way
     * back.
     */
    private void showError(String errorMessage) {
        txError.setText("terjadi kesalahan dalam memuat data.");
        if (errorMessage != null) txError.setText(errorMessage);
        relError.setVisibility(View.VISIBLE);
    }

    /**
     * One listener shared by the submit, retry and cancel buttons, dispatched on the view id.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.continueBtn: {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Submit Stock Opname");
                    builder.setMessage("Apakah anda sudah yakin\nuntuk mengirim data ini?");
                    builder.setNegativeButton("Tidak", null);
                    builder.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The Gson output contains "{", which sends it down FetchData's submit
                            // path.
                            new FetchData(context).execute(getJson());
                        }
                    });
                    builder.show();

                } break;
                case R.id.btnRetry:
                    // Retry reloads from the server, and buildList then clears any counts already
                    // entered.
                    new FetchData(context).execute(idGudang);
                    break;
                case R.id.btnCancel:
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * Serializes the payload as an object with gudangId and an items array of id, qty and memo,
     * e.g. {"gudangId":"G1","items":[{"id":"7","qty":2.5,"memo":"ok"}]}.
     */
    private String getJson(){
        Gson gson = new Gson();
        return gson.toJson(stockOpname);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_list_sq);

        // After recreation the saved Bundle holds the values written by onSaveInstanceState; on
        // first launch the intent extras supply kodeGudang and namaGudang instead.
        if(savedInstanceState == null)
            savedInstanceState = getIntent().getExtras();
        idGudang = savedInstanceState.getString("kodeGudang");
        String gudName = savedInstanceState.getString("namaGudang");

        // The payload must exist before FetchData runs, because buildList clears and refills its
        // items.
        stockOpname = new StockOpname(idGudang);

        // German locale without grouping: 1234.5 formats as "1234,5", so the count the popup
        // fills in holds no dot and parses back to the same value.
        df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de","DE"));
        df.setGroupingUsed(false);

        context = this;

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle("Stock Opname");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        lvItems = findViewById(R.id.lvSq);

        relLoading = findViewById(R.id.relLoading);
        relError = findViewById(R.id.relError);
        relLoadingSimpan = findViewById(R.id.relLoadingSimpan);
        relLoadingSimpan.setVisibility(View.GONE);
        buttonBar = findViewById(R.id.btn_bar);
        approveReject = findViewById(R.id.btnApproveReject);
        tvNoSQ = findViewById(R.id.tvOrderNo);
        TextView tvName = findViewById(R.id.tvName);
        TextView tvReference = findViewById(R.id.tvReference);
        TextView tvStatusMessage = findViewById(R.id.tvStatusMessage);
        tvNoSQ.setText(gudName);
        // Layout views that this screen does not use are hidden, and the continue button is reused
        // as the submit button.
        tvName.setVisibility(View.GONE);
        tvStatusMessage.setVisibility(View.GONE);
        tvReference.setVisibility(View.GONE);
        buttonBar.setVisibility(View.VISIBLE);
        Button retryBtn = findViewById(R.id.btnRetry);
        Button cancelBtn = findViewById(R.id.btnCancel);
        btnContinue = findViewById(R.id.continueBtn);
        separator = findViewById(R.id.separator);
        separator.setVisibility(View.GONE);
        approveReject.setVisibility(View.GONE);
        btnContinue.setVisibility(View.VISIBLE);
        btnContinue.setText("Submit stock opname");
        retryBtn.setOnClickListener(onClick);
        cancelBtn.setOnClickListener(onClick);
        btnContinue.setOnClickListener(onClick);
        // Submit starts disabled; only the popup enables it, once every line has a memo.
        btnContinue.setEnabled(false);
        txError = findViewById(R.id.txError);
        tvApproveOrRejecting = findViewById(R.id.tvApproveOrRejecting);
        // Views and listeners must be bound before this call, because onPreExecute and
        // onPostExecute use them.
        new FetchData(context).execute(idGudang);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if(id==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the warehouse code and the shown name under the same keys as the intent extras,
        // so onCreate reads both sources the same way. Entered counts are not saved; after
        // recreation the list is loaded again from the server.
        outState.putString("kodeGudang",idGudang);
        outState.putString("namaGudang",tvNoSQ.getText().toString());
        super.onSaveInstanceState(outState);
    }

    /**
     * Root of the submitted JSON; Gson uses the field names as JSON keys.
     */
    public class StockOpname{
        public String gudangId;
        public List<StockOpnameItem> items;

        public StockOpname(String gudangId) {
            this.gudangId = gudangId;
            items = new ArrayList<>();
        }
    }

    /**
     * One counted line: the id from the server's stock entry, the counted quantity, and a memo
     * that stays empty until the user saves a count.
     */
    public class StockOpnameItem{
        public String id;
        public double qty;
        public String memo;

        public StockOpnameItem(String id) {
            this.id = id;
            this.qty = 0;
            this.memo = "";
        }
    }
}
