/*
 * Lists the invoices that can be sent on an expedition and opens an input screen for the chosen
 * one. onCreate styles the action bar, runs the session check and binds the adapter to
 * arrayListInvoice, then starts ApiAsyncTask. That task fetches the invoices in the background
 * using the session token. On the main thread it then either fills the list or shows the error
 * panel. Tapping a row reads the same modelInvoices object by position and starts
 * ActivityEkspedisiInput for a result; a positive result with the flag set reloads the list.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteHelper;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoices;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ActivityEkspedisiInvoice extends AppCompatActivity {
    /**
     * This request code matches the input screen's reply in onActivityResult.
     */
    public static final int REQUEST_EKSPEDISI_CREATE = 98;
    private SQLiteHelper logonDBHepler;
    private InvoiceListAdapter invoiceListAdapter;
    /**
     * The adapter holds this same list object, so buildList changes it in place instead of
     * replacing it.
     */
    private ArrayList<HashMap<String, Object>> arrayListInvoice = new ArrayList<>();
    private SessionManager sessionManager = new SessionManager();
    /**
     * This is written on the background thread in doInBackground and read on the main thread in
     * onPostExecute.
     */
    private Bundle bundleFromAPI;
    private ModelInvoices modelInvoices;
    private APICommunication apiCommunication;
    private ListView lvInvoice;
    private RelativeLayout relLoading, relError, relLoadingSimpan;
    private TextView tvApproveOrRejecting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).show();
        getSupportActionBar().setTitle("Ekspedisi Invoice");
        getSupportActionBar().setSubtitle("Pilih invoice");
        // 0xffeeeeee is an ARGB value: fully opaque light grey.
        ColorDrawable colorDrawable = new ColorDrawable(0xffeeeeee);
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        // The span covers the whole title, from 0 to its length, recolouring it dark grey against
        // the light bar.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);

        sessionManager.pemeriksaanPakSatpam(this);

        setContentView(R.layout.activity_approve_list_sq);
        lvInvoice = findViewById(R.id.lvSq);
        // Resource id 0 is passed, and the adapter is bound before any data arrives; the list
        // starts empty.
        invoiceListAdapter = new InvoiceListAdapter(this, 0, arrayListInvoice);
        lvInvoice.setAdapter(invoiceListAdapter);
        relLoading = findViewById(R.id.relLoading);
        relError = findViewById(R.id.relError);
        relLoadingSimpan = findViewById(R.id.relLoadingSimpan);
        relLoadingSimpan.setVisibility(View.GONE);
        ProgressDialog progressDialog = new ProgressDialog(this);
        Button btnRetry = findViewById(R.id.btnRetry);
        Button btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApi();
            }
        });
        txError = findViewById(R.id.txError);
        tvApproveOrRejecting = findViewById(R.id.tvApproveOrRejecting);

        lvInvoice.setOnItemClickListener(onInvoiceClick);

        callApi();
    }

    private Bundle cekLoginStatus() {
        // The helper is created lazily on first use and reused afterwards.
        if (logonDBHepler == null) {
            logonDBHepler = new SQLiteHelper(this);
        }

        return logonDBHepler.getLogonData();
    }

    public void showSaveLoadingScreen(String s) {
        tvApproveOrRejecting.setText(s);
        relLoadingSimpan.setVisibility(View.VISIBLE);
    }

    private void buildList(ModelInvoices modelInvoices) {
        List<ModelInvoices.ModelInvoice> invoiceList = modelInvoices.invoices;
        // Clearing first means a reload after an expedition replaces the rows instead of appending
        // duplicates.
        arrayListInvoice.clear();

        for (ModelInvoices.ModelInvoice modelInvoice : invoiceList) {
            // There is one map per invoice, added in the same order as modelInvoices.invoices. So
            // list position i corresponds to invoices.get(i).
            HashMap<String, Object> map = new HashMap<>();
            map.put("no_invoice", modelInvoice.no_invoice);
            map.put("tanda_terima", modelInvoice.tanda_terima);
            map.put("reference", modelInvoice.reference);
            map.put("nama", modelInvoice.name);
            map.put("order", modelInvoice.order);
            map.put("amount", modelInvoice.TotalAmount);
            map.put("curr_code", modelInvoice.curr_code);
            map.put("dueDate", modelInvoice.due_date);
            arrayListInvoice.add(map);
        }
        invoiceListAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private AdapterView.OnItemClickListener onInvoiceClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(ActivityEkspedisiInvoice.this, ActivityEkspedisiInput.class);
            Bundle bundle = new Bundle();
            // The row position indexes modelInvoices.invoices directly, which relies on buildList
            // keeping the same order. For example, tapping the third row sends invoices.get(2).
            bundle.putSerializable("invoice", modelInvoices.invoices.get(position));
            // The payment-type list is cast to Serializable so it can travel in the bundle.
            bundle.putSerializable("tipePembayaran", (Serializable) modelInvoices.tipePembayarans);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_EKSPEDISI_CREATE);
        }
    };

    private TextView txError;

    public void showError(String errorMessage) {
        // A default message is set first and replaced only when a non-null message is given.
        txError.setText("terjadi kesalahan dalam memuat data.");
        if (errorMessage != null) {
            txError.setText(errorMessage);
        }
        relError.setVisibility(View.VISIBLE);
    }

    private void callApi() {
        // A fresh task is created each time because an AsyncTask instance can be executed only
        // once; this lets Retry and the reload after a result work.
        new ApiAsyncTask().execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EKSPEDISI_CREATE) {
            if (resultCode == Activity.RESULT_OK) {
                // getBoolean returns false when the flag is missing, so the list reloads only when
                // the input screen explicitly reports a created expedition.
                if (data.getExtras().getBoolean("isAbisBikinEkspedisi")) {
                    callApi();
                }
            }

        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ApiAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Loading is shown, and the error panel and list are hidden, so that a retry starts
            // from a clean state.
            relLoading.setVisibility(View.VISIBLE);
            relError.setVisibility(View.GONE);
            lvInvoice.setVisibility(View.GONE);
        }

        @Override
        public Void doInBackground(Void... Params) {
            // The API client is created once and reused across retries.
            if (apiCommunication == null) {
                apiCommunication = new APICommunication(ActivityEkspedisiInvoice.this);
            }

            // The token is trimmed before it is sent to the API.
            String tokenNew = new SessionManager().getToken(ActivityEkspedisiInvoice.this).trim();
            bundleFromAPI = apiCommunication.getInvoiceUntukEkspedisi(tokenNew);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            relLoading.setVisibility(View.GONE);

            // Outcomes in order: no bundle or no model gives a communication error; null invoices
            // gives the server's session message; an empty list gives "no invoices yet"; otherwise
            // the list is built and shown. For example, a model with three invoices produces three
            // rows.
            if (bundleFromAPI != null) {
                modelInvoices = (ModelInvoices) bundleFromAPI.getSerializable("modelInvoices");
                if (modelInvoices != null) {
                    {
                        if (modelInvoices.invoices != null) {
                            if (modelInvoices.invoices.size() > 0) {
                                buildList(modelInvoices);
                                lvInvoice.setVisibility(View.VISIBLE);
                                return;
                            }
                            showError("Belum ada invoice untuk diekspedisi");
                            return;
                        }
                        // If this message is null, showError falls back to its default text.
                        showError(modelInvoices.sessionData.message);
                        return;
                    }
                }
                showError("Kesalahan komunikasi dengan server.");
                return;

            }
            showError("Kesalahan komunikasi dengan server.");
            return;

        }
    }
}
