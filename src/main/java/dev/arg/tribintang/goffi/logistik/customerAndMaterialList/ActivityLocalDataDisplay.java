/*
 * Shows a searchable list of either customers or material warehouses, chosen by the "title" extra,
 * and opens a detail popup for a tapped row. Rows are loaded by the static FetchData task. It may
 * first refresh the local SQLite tables from the API, then reads the list back from them into the
 * GudangListSuggestionAdapter. The filter field re-filters that adapter as the user types. Tapping
 * a customer row reads its details and branches from local storage. Tapping a material row opens a
 * price popup whose cascading spinners feed getPrice, which looks the price up in local material
 * data.
 */
package dev.arg.tribintang.goffi.logistik.customerAndMaterialList;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.SQWizard.ModelListMaterialSQ;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker.GudangListSuggestionAdapter;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.ModelJarakToko;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteCustomerHelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteMaterialHelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.models.ModelListCustomers;
import dev.arg.tribintang.goffi.logistik.models.ModelListSalesArea;

import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import unnamed.AppDatabase;
import unnamed.DatabaseProvider;

public class ActivityLocalDataDisplay extends AppCompatActivity {

    private static String TAG = "listDisplay";

    private APICommunication apiCommunication;
    private ProgressBar pb;
    private TextView tvError;
    private AutoCompleteTextView filter;
    private GudangListSuggestionAdapter listAdapter;
    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    /**
     * Passed to the adapter when it is built; the activity never writes to it itself, so rows
     * arrive only through adapter.clear and addAll in FetchData.
     */
    private ArrayList<HashMap<String, Object>> listFiltered = new ArrayList<>();
    private Bundle bundle;
    private String title;
    private Context context;
    private SQLiteCustomerHelper localCustomerData;
    private SQLiteMaterialHelper localMaterialData;
    private SQLiteTransactionHelper miscData;
    /**
     * German number format with at most two fraction digits, used for the credit limit and prices,
     * e.g. 1234.5 shows as "1.234,5".
     */
    private DecimalFormat df;
    private AppDatabase db;
    private ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_data_display);
        // This local bundle shadows the field; the title is required, since a null title makes the
        // switch statements on it throw.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");

        Toolbar toolbar = findViewById(R.id.toolbar);
        context = this;
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        ActionBar actionBar =getSupportActionBar();
        // The action bar comes from the toolbar installed just above; requireNonNull only makes a
        // missing one fail here rather than later.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        localCustomerData = new SQLiteCustomerHelper(context);
        localMaterialData = new SQLiteMaterialHelper(context);
        miscData = new SQLiteTransactionHelper(context);
        db = DatabaseProvider.getInstance().getDatabase();
        // The cast relies on getNumberInstance returning a DecimalFormat for this locale, so
        // fraction digits can be limited.
        df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
        df.setMaximumFractionDigits(2);

        pb = findViewById(R.id.progressBar1);
        ListView listView = findViewById(R.id.listGudang);
        tvError = findViewById(R.id.tvError);
        filter = findViewById(R.id.editText1);

        // The adapter starts empty and is filled by FetchData; the text watcher re-filters it on
        // every edit of the field.
        listAdapter = new GudangListSuggestionAdapter(context, 0, listFiltered);
        listView.setAdapter(listAdapter);
        filter.addTextChangedListener(listFilter);

        // Two arguments: load from local data only, without calling the API
        new FetchData(context, pb, filter, listAdapter).execute(title, title);

        listView.setOnItemClickListener(onItemClick);

        FloatingActionButton fab = findViewById(R.id.fab);
        FloatingActionButton fab2  = findViewById(R.id.fab2);

        // All three branches turn fab into a refresh button and hide fab2; only the two known
        // titles attach the click listener, so under any other title fab has no click action.
        switch (title){
            case "Daftar Harga Material":
                fab.setImageResource(R.drawable.ic_action_navigation_refresh);
                fab2.setVisibility(View.GONE);
                fab.setOnClickListener(listener);
                break;

            case "Daftar Customer":
                fab.setOnClickListener(listener);
                fab2.setOnClickListener(listener);
                fab.setImageResource(R.drawable.ic_action_navigation_refresh);
                fab2.setVisibility(View.GONE);
                break;

            default:
                fab.setImageResource(R.drawable.ic_action_navigation_refresh);
                fab2.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_local_data_display, menu);
        // The add item is removed as soon as the menu is inflated, so the menu shown never offers
        // it.
        menu.removeItem(R.id.add_item);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.add_item:
                startActivity(new Intent(this, ActivityEntryCustomer.class));
                break;

            case R.id.refresh:
                // A single argument makes FetchData download from the API before reading local
                // data, unlike the two-argument local-only load in onCreate.
                new FetchData(context, pb, filter, listAdapter).execute(title);
                break;

            case android.R.id.home:
                // There is no break here, so after going back control still reaches the super call
                // below.
                super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row is taken from the adapter at the clicked position, i.e. from the rows
            // currently on screen.
            final HashMap<String, Object> item = listAdapter.getItem(position);
            String code;

            switch (title) {
                case "Daftar Customer":
                    // Customer rows carry their id under idCustomer; details are then read from
                    // local storage, not the API.
                    code = (String) item.get("idCustomer");
                    viewCustomerDetail(code);
                    break;

                case "Daftar Harga Material":
                    // Material rows reuse the namaGudang and kodeGudang keys; the name becomes the
                    // popup title and the code is the key for the price lookup.
                    String name = (String) item.get("namaGudang");
                    code = (String) item.get("kodeGudang");
                    viewPriceList(name, code);
                    break;
            }
        }
    };

    private View.OnClickListener listener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every path starts the same one-argument refresh; fab2 has this listener under the
            // customer title even though onCreate hides it.
            switch (v.getId()){
                case R.id.fab:
                    switch (title) {
                        case "Daftar Customer":
                            new FetchData(context, pb, filter, listAdapter).execute(title);
                            break;

                        case "Daftar Harga Material":
                            new FetchData(context, pb, filter, listAdapter).execute(title);
                    }

                    break;

                case R.id.fab2:
                    new FetchData(context, pb, filter, listAdapter).execute(title);
                    break;
            }
        }
    };

    /**
     * Loads the list for a title in the background: with exactly one argument it first downloads
     * and rewrites local tables; with more it only reads local tables. Because the class is
     * static, the views and adapter it updates come in through the constructor and are held until
     * it finishes.
     */
    public static class FetchData extends  AsyncTask<String, Void, ArrayList<HashMap<String, Object>>>{
        private APICommunication api;
        private SQLiteCustomerHelper customerHelper;
        private SQLiteMaterialHelper materialHelper;
        private SQLiteTransactionHelper helper;
        @SuppressLint("StaticFieldLeak")
        private Context context;
        @SuppressLint("StaticFieldLeak")
        private ProgressBar pb;
        @SuppressLint("StaticFieldLeak")
        private AutoCompleteTextView tv;
        private GudangListSuggestionAdapter adapter;

        public FetchData(Context context, ProgressBar pb, AutoCompleteTextView tv, GudangListSuggestionAdapter adapter) {
            api = new APICommunication(context);
            customerHelper = new SQLiteCustomerHelper(context);
            materialHelper = new SQLiteMaterialHelper(context);
            helper = new SQLiteTransactionHelper(context);
            this.context = context;
            this.pb = pb;
            this.tv = tv;
            this.adapter = adapter;
        }

        @Override
        public void onPreExecute() {
            tv.setEnabled(false);
            // While loading, the adapter is filtered with a fixed string and the field is
            // disabled, so typing cannot re-filter mid-load.
            adapter.getFilter().filter("0000000000");
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        public ArrayList<HashMap<String, Object>> doInBackground(String... strings) {
            Bundle bundle = new Bundle();
            ArrayList<HashMap<String, Object>> list = new ArrayList<>();
            // The query stays empty, so both API calls and both local reads ask for the unfiltered
            // list; narrowing is left to the adapter filter.
            String query = "";

            switch (strings[0]) {
                case "Daftar Customer":
                    // strings[0] is the title; a second argument of any value suppresses the
                    // download.
                    if (strings.length == 1) {
                        bundle = api.callListCustomer(query);
                        ModelListCustomers modelListCustomers =
                                (ModelListCustomers) bundle.getSerializable("modelListCustomers");

                        // Local tables are replaced only on HTTP 200 with a parsed model.
                        // Otherwise the task is cancelled but still reads the existing local rows,
                        // which the cancelled check below then discards.
                        if (bundle.getInt("returnCode") == HttpURLConnection.HTTP_OK
                                && modelListCustomers != null) {
                            customerHelper.updateCustomerData(modelListCustomers.customers);
                            helper.updateData(modelListCustomers);
                        } else {
                            this.cancel(true);
                        }
                    }

                    list.addAll(customerHelper.getSimpleCustomerList(query));
                    break;

                case "Daftar Harga Material":
                    // Same rule as for customers: download only when called with just the title.
                    if (strings.length == 1) {
                        bundle = api.callMaterialAutocomplete(query);
                        ModelListMaterialSQ modelListMaterialSQ =
                                (ModelListMaterialSQ) bundle.getSerializable("modelListMaterialSQ");

                        if (bundle.getInt("returnCode") == HttpURLConnection.HTTP_OK
                                && modelListMaterialSQ != null) {
                            materialHelper.updateMaterialData(modelListMaterialSQ.materials);
                            // updateMaterialData has just emptied the distances; the append-only
                            // shipping ranges are stored once per sign-in (MainActivityReal)
                            bundle = api.callJarakToko();
                            ModelJarakToko modelJarakToko = (ModelJarakToko) bundle.getSerializable("modelJarakToko");
                            // Each follow-up call that yields no model cancels and breaks out of
                            // the switch, skipping the local read. bundle then holds that call's
                            // response, so its err text is what the user sees.
                            if (modelJarakToko == null) {
                                this.cancel(true);
                                break;
                            }
                            materialHelper.saveJarakToko(modelJarakToko.data);
                            // the price popup's branch, regency and area spinners read these
                            bundle = api.callListCabang();
                            ModelListSalesArea modelCabang = (ModelListSalesArea) bundle.getSerializable("modelListCabang");
                            if (modelCabang == null) {
                                this.cancel(true);
                                break;
                            }
                            helper.updateCabang(modelCabang.cabangs);
                            bundle = api.callListKabupaten();
                            ModelListSalesArea modelKab = (ModelListSalesArea) bundle.getSerializable("modelListKabupaten");
                            if (modelKab == null) {
                                this.cancel(true);
                                break;
                            }
                            helper.updateKab(modelKab.kabs);
                            bundle = api.callListSalesArea();
                            ModelListSalesArea modelArea = (ModelListSalesArea) bundle.getSerializable("modelListSalesArea");
                            if (modelArea == null) {
                                this.cancel(true);
                                break;
                            }
                            helper.updateArea(modelArea.areas);
                        } else {
                            this.cancel(true);
                        }
                    }

                    list.addAll(materialHelper.getFilteredMaterialData(query));
            }

            // On cancel the result becomes a single map holding the err of whichever response
            // bundle was assigned last, e.g. a failure at callListKabupaten reports that call's
            // err. AsyncTask hands it to onCancelled instead of onPostExecute.
            if (this.isCancelled()) {
                list.clear();
                HashMap<String, Object> errMap = new HashMap<>();
                errMap.put("err", bundle.getString("err"));
                list.add(errMap);
            }

            return list;
        }

        @Override
        public void onCancelled(ArrayList<HashMap<String, Object>> list) {
            // The adapter contents are not replaced, so the previously loaded rows reappear under
            // the current filter text; list.get(0) is the error map built in doInBackground.
            adapter.getFilter().filter(tv.getText());
            tv.setEnabled(true);
            pb.setVisibility(View.GONE);
            Toast.makeText(context,
                    "Gagal memperbarui data.\n" + list.get(0).get("err") + "\nSilakan coba lagi lain waktu.",
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onPostExecute(ArrayList<HashMap<String, Object>> list) {
            pb.setVisibility(View.GONE);
            // Replaces all rows, then reapplies the current filter text so the field and the list
            // agree.
            adapter.clear();
            adapter.addAll(list);
            adapter.getFilter().filter(tv.getText());
            tv.setEnabled(true);
        }
    }

    /**
     * stop guards against re-entry: if filtering edits the field while it runs, the nested
     * afterTextChanged returns at once.
     */
    private TextWatcher listFilter = new TextWatcher() {
        public boolean stop = false;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.e(TAG, "beforeTextChanged: " + s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.e(TAG, "onTextChanged: " + s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.e(TAG, "afterTextChanged: " + s);
            if(stop)
                return;

            stop = true;
            listAdapter.getFilter().filter(s);
            stop= false;
        }
    };

    /**
     * Builds the customer popup from local data only: a header from getDetailedCustomer, address
     * fields from the chosen branch, and payment term and credit limit formatted with df.
     */
    private void viewCustomerDetail(String code) {
        Bundle bundle = localCustomerData.getDetailedCustomer(code);
        List<String> branchNames = localCustomerData.getBranchNames(code);
        View popupView = getLayoutInflater().inflate(R.layout.popup_customer_detail, null);
        final Spinner spBranch = popupView.findViewById(R.id.branchSelect);
        final TextView label = popupView.findViewById(R.id.headTitle);
        final TextView tvAlamat = popupView.findViewById(R.id.tvAlamatCustomer);
        final TextView tvSalesArea = popupView.findViewById(R.id.tvSalesArea);
        final TextView tvSalesKab = popupView.findViewById(R.id.tvSalesKab);
        final TextView tvSalesProv = popupView.findViewById(R.id.tvSalesProv);
        TextView tvPayTerm = popupView.findViewById(R.id.tvPayTerm);
        TextView tvCreditLimit = popupView.findViewById(R.id.tvCreditLimit);
        Button toggle = popupView.findViewById(R.id.btnOk);


        label.setText(String.format("%s - %s", bundle.getString("id"), bundle.getString("name")));

        try {
            // With one branch the spinner is hidden and that branch's details are shown directly.
            // Only NullPointerException and IndexOutOfBoundsException are caught below.
            if (branchNames.size() <= 1) {
                spBranch.setVisibility(View.GONE);
                // Branch entries are read as "code - name"; the text before the first hyphen,
                // trimmed, is the branch code, e.g. "C12 - North" gives "C12". An empty branch
                // list makes get(0) throw, which the catch turns into a toast.
                Bundle bundle1 = localCustomerData.getDetailedBranch(branchNames.get(0).split("-")[0].trim());
                tvAlamat.setText(bundle1.getString("address"));
                tvSalesArea.setText(bundle1.getString("area"));
                tvSalesKab.setText(bundle1.getString("kab"));
                tvSalesProv.setText(bundle1.getString("prov"));
            } else {
                spBranch.setAdapter(new ArrayAdapter<>(this, R.layout.simple_spinner_item, branchNames));
                // With several branches the address fields are filled only when the spinner
                // reports a selection, and each selection reads that branch again from local data.
                spBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle2 = localCustomerData
                                .getDetailedBranch(branchNames.get(position).split("-")[0].trim());

                        tvAlamat.setText(bundle2.getString("address"));
                        tvSalesArea.setText(bundle2.getString("area"));
                        tvSalesKab.setText(bundle2.getString("kab"));
                        tvSalesProv.setText(bundle2.getString("prov"));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
            }
        } catch (NullPointerException | IndexOutOfBoundsException ne) {
            Log.e(TAG, ne.getMessage());
            Toast.makeText(this,"Tidak dapat memuat data", Toast.LENGTH_SHORT).show();
        }

        // These run whether or not branch loading failed; a missing credit limit reads as 0.0 and
        // shows as "0".
        tvPayTerm.setText(bundle.getString("pay term"));
        tvCreditLimit.setText(df.format(bundle.getDouble("credit limit")));

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(popupView);
        builder.setCancelable(true);

        final AlertDialog alertDialog = builder.create();

        toggle.setOnClickListener(v -> alertDialog.dismiss());

        alertDialog.show();
    }

    private void viewPriceList(String namaGudang, final String code) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_display_price, null);
        final Spinner spJual = popupView.findViewById(R.id.spTipeJual);
        final Spinner spCabang = popupView.findViewById(R.id.spCabang);
        final Spinner spKab = popupView.findViewById(R.id.spKab);
        final Spinner spArea = popupView.findViewById(R.id.spArea);
        final TextView tvPrice = popupView.findViewById(R.id.tvPrice);
        Button toggle = popupView.findViewById(R.id.btnOk);

        // One listener serves all four spinners: it refills whichever spinner depends on the one
        // that changed, then recalculates the price from every current selection.
        AdapterView.OnItemSelectedListener selectListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Entries are "code-name"; a one-character entry such as the "-" placeholder
                // leaves selected empty.
                String entry = parent.getSelectedItem().toString();
                String selected = "";
                if (entry.length() > 1)
                    selected = entry.split("-")[0].trim();

                // A new adapter is built on each selection, so the dependent spinner's earlier
                // choice is dropped.
                List<String> listAddressMap = new ArrayList<>();
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                        R.layout.simple_spinner_item, listAddressMap);

                if (!selected.isEmpty()) {
                    // A branch selection reloads regencies for that branch, and a regency
                    // selection reloads areas and enables the area spinner. Sale type and area
                    // selections go straight to the price lookup.
                    switch (parent.getId()) {
                        case R.id.spCabang:
                            listAddressMap.addAll(miscData.getKabFromCab(selected));
                            adapter.notifyDataSetChanged();
                            spKab.setAdapter(adapter);
                            break;

                        case R.id.spKab:
                            listAddressMap.addAll(miscData.getArea(selected));
                            adapter.notifyDataSetChanged();
                            spArea.setAdapter(adapter);
                            spArea.setEnabled(true);
                            break;

                    }
                } else {
                    // A regency without a code resets the area spinner to the single "-"
                    // placeholder and disables it, so getPrice then uses area "0".
                    if (parent.getId() == R.id.spKab) {
                        listAddressMap.add("-");
                        adapter.notifyDataSetChanged();
                        spArea.setAdapter(adapter);
                        spArea.setEnabled(false);
                    }
                }
                getPrice(code, spJual, spCabang, spKab, spArea, tvPrice);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        };

        spJual.setAdapter(new ArrayAdapter<>(this, R.layout.simple_spinner_item,
                new String[]{"1-DA","2-Reguler","3-Loco","4-FOT"}));
        // Index 1 preselects "2-Reguler" as the sale type.
        spJual.setSelection(1);
        spJual.setOnItemSelectedListener(selectListener);

        List<String> listAddressMap = miscData.getCabang();
        Log.e(TAG, "cab size: " + listAddressMap.size());
        spCabang.setAdapter(new ArrayAdapter<>(this, R.layout.simple_spinner_item, listAddressMap));
        spCabang.setOnItemSelectedListener(selectListener);

        listAddressMap = miscData.getSalesKab();
        Log.e(TAG, "kab size: " + listAddressMap.size());
        spKab.setAdapter(new ArrayAdapter<>(this, R.layout.simple_spinner_item, listAddressMap));
        spKab.setOnItemSelectedListener(selectListener);
        // The area spinner gets its listener but no adapter here; it is filled only once a regency
        // is selected.
        spArea.setOnItemSelectedListener(selectListener);

        // Computed once before the dialog opens; spArea has no adapter yet, so area falls back to
        // "0".
        getPrice(code, spJual, spCabang, spKab, spArea, tvPrice);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(namaGudang);
        builder.setView(popupView);
        builder.setCancelable(true);

        final AlertDialog alertDialog = builder.create();
        toggle.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.show();
    }

    /**
     * Takes the code before the first hyphen of each spinner's selection and asks local material
     * data for the price, with a missing regency or area sent as "0". Example: type "2-Reguler",
     * branch "10 - X" and no regency give tipe "2", cab "10", kab "0", area "0".
     */
    private void getPrice(String code, Spinner spJual, Spinner spCabang, Spinner spKab, Spinner spArea,
                          TextView tvPrice) {

        String tipe = spJual.getSelectedItem().toString().split("-")[0].trim();
        String cab = spCabang.getSelectedItem().toString().split("-")[0].trim();
        String kab = "";
        if (spKab.getSelectedItem() != null && spKab.getSelectedItem().toString().contains("-")
                && spKab.getSelectedItem().toString().length() > 1) {
            kab = spKab.getSelectedItem().toString().split("-")[0].trim();
        }

        if (kab.isEmpty()) {
            kab = "0";
        }

        String area = "";
        if (spArea.getAdapter() != null && spArea.getSelectedItem() != null && spArea.getSelectedItem().toString().contains("-")
                && spArea.getSelectedItem().toString().length() > 1) {
            area = spArea.getSelectedItem().toString().split("-")[0].trim();
        }

        if (area.isEmpty()) {
            area = "0";
        }

        double price = localMaterialData.getMaterialPrice(code, tipe, area, kab, cab);

        // Zero also means "not found", so a stored price of exactly 0 shows the message instead of
        // a number.
        if (price != 0) {
            tvPrice.setText(df.format(price));
        } else {
            tvPrice.setText("Barang belum ada di price list");
        }
    }
}
