/*
 * Collects a new customer's name, short name, address, contact, KTP and NPWP numbers plus a
 * three-level sales area, checks the form and sends it to the server as JSON. The province spinner
 * is filled from the local SQLite helper. Each province choice refills the kabupaten spinner, and
 * each kabupaten choice refills the sub-area spinner, keyed by the text before the first "-" of
 * the chosen entry. The toolbar's check icon leads to confirmAdd, which checks the required fields
 * and asks for confirmation. After that, makeJson builds the payload and AsyncAddCustomer posts it
 * in the background and shows the server's reply in a dialog. The activity closes only after a
 * successful save is acknowledged.
 */
package dev.arg.tribintang.goffi.logistik.customerAndMaterialList;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.models.ModelCreateTransactionResult;
import dev.arg.tribintang.goffi.logistik.models.ModelListCurrency;
import dev.arg.tribintang.goffi.logistik.models.ModelListDimensi;
import dev.arg.tribintang.goffi.logistik.models.ModelListSalesArea;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEntryCustomer extends AppCompatActivity {

    private EditText etNama, etNamaPendek, etAlamat, etKontak, etKTP, etNPWP;
    /**
     * Cascading spinners: the choice in each one decides the list shown by the next.
     */
    private Spinner spinnerProv, spinnerKab, spinnerArea;

    private SQLiteTransactionHelper dataHelper;
    /**
     * Created on the first submission and reused by later ones; each branch of onPostExecute
     * dismisses it.
     */
    private ProgressDialog pd;
    private APICommunication apiCommunication;
    private ModelListCurrency modelListCurrency;
    /**
     * currencyAdapter wraps arrayProv and dimensiAdapter wraps arrayKab. Clearing or adding to
     * those lists and then calling notifyDataSetChanged updates the adapters in place.
     */
    private ArrayAdapter<String> currencyAdapter, dimensiAdapter;
    private List<String> arrayProv, arrayKab, arrayArea;
    /**
     * Constructed with the activity on the main thread, so work posted to it from the loader
     * threads runs where views may be touched.
     */
    private final Handler handler = new Handler();
    private ModelListDimensi modelListDimensi;
    private ModelListSalesArea modelListSalesArea;
    /**
     * Matched in onActivityResult to recognise a returned sales-area pick.
     */
    private static final int REQUESTCODE_PICK_SALES_AREA = 21;
    /**
     * Set by onActivityResult from a returned pick, and set back to null on other results that
     * carry extras.
     */
    private ModelListSalesArea.ModelSalesArea salesArea;

    /**
     * Plain holder mirroring the customer fields. The private constructor still lets this
     * enclosing activity create it.
     */
    public static class ModelCustomerAdd{
        public String customerName;
        public String customerShortName;
        public String customerAddress;
        public String salesAreaCode;
        public String contactNumber;
        public String noKTP;
        public String noNPWP;
        public String provinsiCode;
        public String kabupatenCode;
        /**
         * Static, so every instance shares one value. makeJson writes the same "IDR" literal
         * directly instead of reading this field.
         */
        public static String currencyCode = "IDR";

        private ModelCustomerAdd() {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_customer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The navigation button shows a check mark and is routed to confirmAdd in
        // onOptionsItemSelected, so it saves rather than going back.
        toolbar.setNavigationIcon(R.drawable.ic_check);
        toolbar.setTitle("Tambah toko baru");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Created here so AsyncAddCustomer normally finds it ready; doInBackground only recreates
        // it if it is null.
        apiCommunication = new APICommunication(this);
        dataHelper = new SQLiteTransactionHelper(this);

        TextView iconNama = findViewById(R.id.tvIconNama);
        TextView iconAlamat = findViewById(R.id.tvIconAlamat);
        TextView iconKontak = findViewById(R.id.tvIconKontak);
        TextView iconCurrency = findViewById(R.id.tvIconCurrency);
        TextView iconDimensi = findViewById(R.id.tvIconDimensi);
        TextView iconSales = findViewById(R.id.tvIconSales);
        // The same icon font is applied to all six label views.
        iconNama.setTypeface(Util.getFont(Util.ICON, this));
        iconAlamat.setTypeface(Util.getFont(Util.ICON, this));
        iconKontak.setTypeface(Util.getFont(Util.ICON, this));
        iconCurrency.setTypeface(Util.getFont(Util.ICON, this));
        iconDimensi.setTypeface(Util.getFont(Util.ICON, this));
        iconSales.setTypeface(Util.getFont(Util.ICON, this));

        etNama = findViewById(R.id.etNama);
        etNamaPendek = findViewById(R.id.etNamaPendek);
        etAlamat = findViewById(R.id.etAlamat);
        etKontak = findViewById(R.id.etKontak);
        etKTP = findViewById(R.id.etKtp);
        etNPWP = findViewById(R.id.etNpwp);
        spinnerProv = findViewById(R.id.spinnerProv);
        spinnerKab = findViewById(R.id.spinnerKab);
        spinnerArea = findViewById(R.id.spinnerSales);

        arrayProv = new ArrayList<>();
        arrayKab = new ArrayList<>();
        arrayArea = new ArrayList<>();

        // The adapters hold references to these lists rather than copies of them.
        currencyAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, arrayProv);
        dimensiAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, arrayKab);

        // Province entries come from local SQLite data, not from the server.
        spinnerProv.setAdapter(new ArrayAdapter<>(this, R.layout.simple_spinner_item, dataHelper.getSalesProv()));
        spinnerProv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String temp = adapterView.getSelectedItem().toString();
                // Only an entry containing "-" counts as a real choice. For "12 - Name" the split
                // gives "12 " and trim leaves "12", which is passed to getSalesKab. Any other
                // entry resets the kabupaten spinner to a lone placeholder and marks it not
                // clickable.
                if (temp.contains("-") && temp.length() > 1) {
                    temp = temp.split("-")[0].trim();
                    spinnerKab.setAdapter(new ArrayAdapter<>(adapterView.getContext(), R.layout.simple_spinner_item, dataHelper.getSalesKab(temp)));
                    spinnerKab.setClickable(true);
                }else{
                    spinnerKab.setAdapter(new ArrayAdapter<>(adapterView.getContext(), R.layout.simple_spinner_item, new String[]{"Pilih wilayah"}));
                    spinnerKab.setClickable(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same pattern one level down: the kabupaten code selects the list of sub-areas.
        spinnerKab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String temp = adapterView.getSelectedItem().toString();
                if (temp.contains("-") && temp.length() > 1) {
                    temp = temp.split("-")[0].trim();
                    List<String> test = dataHelper.getArea(temp);
                    // Overwrites the first list entry with the placeholder, so position 0 is what
                    // confirmAdd reads as no sub-area chosen.
                    test.set(0, "Pilih sub-wilayah");

                    spinnerArea.setAdapter(new ArrayAdapter<>(adapterView.getContext(), R.layout.simple_spinner_item, test));
                    spinnerArea.setClickable(true);
                }else{
                    // Without a valid kabupaten, the sub-area spinner holds only its placeholder
                    // and is not clickable.
                    spinnerArea.setAdapter(new ArrayAdapter<>(adapterView.getContext(), R.layout.simple_spinner_item, new String[]{"Pilih sub-wilayah"}));
                    spinnerArea.setClickable(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    /**
     * Empties the currency list, fetches currencies on a worker thread, then on the main thread
     * adds a "Currency" header followed by each currency name. A non-200 code or a missing model
     * posts a new call to this method, so it retries at once and keeps retrying until it succeeds.
     */
    private void loadCurrencyList(){
        arrayProv.clear();
        currencyAdapter.notifyDataSetChanged();
        spinnerProv.setClickable(false);
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Network call, kept off the main thread.
                Bundle response = apiCommunication.callListCurrency();
                int responseCode = response.getInt("returnCode");
                modelListCurrency = (ModelListCurrency) response.getSerializable("modelListCurrency");
                if (responseCode == 200 && modelListCurrency != null) {
                    // Adapter and spinner changes must run on the main thread, hence the post.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An empty currency list leaves the spinner not clickable.
                            if (modelListCurrency.currencies.size() > 0) {
                                arrayProv.add("Currency");
                                for (ModelListCurrency.ModelCurrency model: modelListCurrency.currencies){
                                    arrayProv.add(model.curr_name);
                                }
                                currencyAdapter.notifyDataSetChanged();
                                spinnerProv.setClickable(true);
                            }
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadCurrencyList();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Same fetch-and-retry flow as loadCurrencyList, but for dimensions, using arrayKab and
     * dimensiAdapter.
     */
    private void loadDimensiList(){
        arrayKab.clear();
        dimensiAdapter.notifyDataSetChanged();
        spinnerKab.setClickable(false);
        Thread thread = new Thread() {
            @Override
            public void run() {
                Bundle response = apiCommunication.callListDimension();
                int responseCode = response.getInt("returnCode");
                modelListDimensi = (ModelListDimensi) response.getSerializable("modelListDimensi");
                if (responseCode == 200 && modelListDimensi != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (modelListDimensi.dimensions.size() > 0) {
                                // Adding through the adapter writes into arrayKab, the list it
                                // wraps, so the header ends up ahead of the names added below.
                                dimensiAdapter.add("Dimension2");
                                for (ModelListDimensi.ModelDimensi model: modelListDimensi.dimensions){
                                    arrayKab.add(model.dimens_name);
                                }
                                dimensiAdapter.notifyDataSetChanged();
                                spinnerKab.setClickable(true);
                            }
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadDimensiList();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Fetches sales areas and stores the model that onActivityResult later searches. It only makes
     * the spinner clickable, and only when at least one area came back. On failure it retries the
     * same way as the other loaders.
     */
    private void loadSalesAreaList(){
        spinnerArea.setClickable(false);
        Thread thread = new Thread() {
            @Override
            public void run() {
                Bundle response = apiCommunication.callListSalesArea();
                int responseCode = response.getInt("returnCode");
                modelListSalesArea = (ModelListSalesArea) response.getSerializable("modelListSalesArea");
                if (responseCode == 200 && modelListSalesArea != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (modelListSalesArea.areas.size() > 0) {
                                spinnerArea.setClickable(true);
                            }
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadSalesAreaList();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Reads the form as it stands when called and builds a flat JSON object. If a put throws
     * JSONException, the empty string set above is returned.
     */
    private String makeJson(){
        String json = "";
        JSONObject object = new JSONObject();
        try {
            object.put("customerName", etNama.getText().toString());
            object.put("customerShortName", etNamaPendek.getText().toString());
            object.put("customerAddress", etAlamat.getText().toString());
            object.put("contactNumber", etKontak.getText().toString());
            object.put("noKTP", etKTP.getText().toString());
            object.put("noNPWP", etNPWP.getText().toString());
            // The currency is fixed; nothing on the form chooses it.
            object.put("currencyCode", "IDR");
            // Uses the same code extraction as the spinner listeners: the trimmed text before the
            // first "-", or the whole trimmed entry if it has no "-".
            object.put("provAreaCode", spinnerProv.getSelectedItem().toString().split("-")[0].trim());
            object.put("kabAreaCode", spinnerKab.getSelectedItem().toString().split("-")[0].trim());
            // Sends the trimmed text before the first "-" of each selection. confirmAdd has
            // already ruled out position 0, the placeholder.
            object.put("salesAreaCode", spinnerArea.getSelectedItem().toString().split("-")[0].trim());
            json = object.toString();
        }catch (JSONException e){}
        // Logs the full payload at error level.
        Log.e("Entry Customer", "json: " + json);
        return json;
    }

    /**
     * Checks the fields in order and stops at the first failure with a single toast; short name
     * and contact number are not required. Only when every check passes does it ask for
     * confirmation, and only "Ya" builds the JSON and starts the upload.
     */
    private void confirmAdd(){
        if (etNama.getText().toString().isEmpty()){
            Toast.makeText(this, "Nama harus diisi", Toast.LENGTH_LONG).show();
        }else if (etAlamat.getText().toString().isEmpty()){
            Toast.makeText(this, "Alamat harus diisi", Toast.LENGTH_LONG).show();
        } else if (etKTP.getText().toString().isEmpty()){
            Toast.makeText(this, "Nomor KTP harus diisi", Toast.LENGTH_LONG).show();
        } else if (etNPWP.getText().toString().isEmpty()){
            Toast.makeText(this, "Nomor NPPKP harus diisi", Toast.LENGTH_LONG).show();
        }else if (spinnerProv.getSelectedItemPosition() == 0){
            Toast.makeText(this, "Sales area belum lengkap", Toast.LENGTH_LONG).show();
        }else if (spinnerKab.getSelectedItemPosition() == 0){
            Toast.makeText(this, "Sales area belum lengkap", Toast.LENGTH_LONG).show();
        }else if (spinnerArea.getSelectedItemPosition() == 0){
            Toast.makeText(this, "Sales area belum dipilih", Toast.LENGTH_LONG).show();
        }
        else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Anda yakin akan menyimpan data ini?");
            // A null listener means "Tidak" just closes the dialog.
            builder.setNegativeButton("Tidak", null);
            builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String json = makeJson();
                    // A new task is created for each confirmation, because an AsyncTask instance
                    // can be executed only once.
                    AsyncAddCustomer asyncAddCustomer = new AsyncAddCustomer();
                    asyncAddCustomer.execute(json);
                }
            });
            builder.create().show();
        }
    }

    /**
     * On an OK result for the sales-area request, compares the returned name with each area's
     * lokasi. If several match, the last one wins; if none match, salesArea keeps its old value.
     * Any other result clears salesArea when extras are present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_PICK_SALES_AREA) {
            Bundle extras = data.getExtras();

            if (extras == null)
                return;

            final String selectedSalesArea = extras.getString("salesArea");
            for (ModelListSalesArea.ModelSalesArea area: modelListSalesArea.areas){
                if (selectedSalesArea.equals(area.lokasi))
                    salesArea = area;
            }
        }else{
            Bundle extras = data.getExtras();
            if (extras == null)
                return;

            extras.getString("salesArea");
            salesArea = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The check-mark navigation icon; saving happens only through confirmAdd's dialog.
            case android.R.id.home:
                confirmAdd();
                break;
            case R.id.item_menu_cancel:
                // Cancel leaves the screen without saving or asking.
                super.onBackPressed();
                break;
        }
        // Both handled cases still pass through to the superclass after acting.
        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner, non-static class, so it can reach pd, apiCommunication and the activity as its
     * context.
     */
    public class AsyncAddCustomer extends AsyncTask<String, Void, Bundle>{
        private AsyncAddCustomer() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Reuses the dialog from an earlier submission instead of making a new one.
            if (pd==null) {
                pd = new ProgressDialog(ActivityEntryCustomer.this);
            }
            pd.setMessage("Menyimpan data Customer...");
            // Not cancelable, so the user cannot dismiss it while the request is running.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        public Bundle doInBackground(String... urls) {
            if (apiCommunication == null){
                apiCommunication = new APICommunication(ActivityEntryCustomer.this);
            }
            // urls[0] is the JSON body from makeJson, not a URL.
            return apiCommunication.addCustomer(urls[0]);
        }

        @Override
        public void onPostExecute(Bundle result) {
            super.onPostExecute(result);
            // A missing model means no parsed reply came back, so a generic communication error is
            // shown.
            ModelCreateTransactionResult submitResult = (ModelCreateTransactionResult) result.getSerializable("modelCreateTransactionResult");
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEntryCustomer.this);
            if (submitResult == null) {
                builder.setMessage("Gagal berkomunikasi dengan server.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }else {
                SessionManager sessionManager = new SessionManager();
                // If the session check fails, only the progress dialog is closed and this method
                // shows no message.
                if(!sessionManager.verifyLogonDataResponseFromServer(submitResult.sessionData, ActivityEntryCustomer.this)) {
                    pd.dismiss();
                    return;
                }
                // The status is compared as the string "200". Any other status shows the server's
                // message and leaves the form open to be corrected.
                if (!submitResult.status.equals("200")) {
                    builder.setMessage(submitResult.message);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    //confirm post
                    builder.setMessage(submitResult.message + ".\nnomor Customer: " + submitResult.customerBranchTersimpan);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The activity finishes only after OK, so the user sees the saved
                            // customer number first.
                            finish();
                        }
                    });
                    builder.create().show();
                }
            }
            // Reached by the failure and status branches; the session-failure branch dismisses the
            // dialog earlier and returns.
            pd.dismiss();
        }
    }
}
