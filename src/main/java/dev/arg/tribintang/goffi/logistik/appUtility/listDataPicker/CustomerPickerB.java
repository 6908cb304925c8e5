/*
 * Activity for picking a customer by typing into an AutoCompleteTextView that is fed by
 * CustomerAutoCompleteAdapter. The adapter's callbacks show a progress bar while a fetch runs,
 * keep the latest customer list and show an error view when the list is empty. Tapping a
 * suggestion returns the row's kode, nama and data, plus the latest list, to the caller as
 * RESULT_OK and finishes the activity. The warehouse-picker layout is reused, with the header text
 * replaced by a caller-supplied title.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.models.ModelCustomer;
import dev.arg.tribintang.goffi.logistik.models.ModelListCustomers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomerPickerB extends AppCompatActivity{

    /**
     * True from onCreate or onResume until onPause, so other code can check whether the picker is
     * in the foreground.
     */
    public boolean isActive = false;

    public ListView listCustomer;
    public ProgressBar pb;

    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    private TextView tvError;
    private SessionManager sessionManager = new SessionManager();

    public AutoCompleteTextView filter;

    public Bundle bundleFromCaller;

    private String gKodeCustomer;
    public ModelListCustomers modelListCustomers;
    public List<ModelCustomer> customers;
    public ProgressBar progressBar2;

    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isActive = true;
        setContentView(R.layout.fragment_gudang_list_picker);

        // Hidden because the layout draws its own header. This throws if the theme provides no
        // action bar, since the result is not null-checked.
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        bundleFromCaller = getIntent().getExtras();

        TextView tvTitle = (TextView) findViewById(R.id.tvNamePerusahaan);
        TextView tvTitleIcon = (TextView) findViewById(R.id.textView3);
        // The caller's "title" extra replaces the header text and the header icon only when it is
        // non-empty. Otherwise the layout's default text stays.
        if(bundleFromCaller != null){
            String gTitleCustomer = bundleFromCaller.getString("title");
            if(gTitleCustomer != null && gTitleCustomer.length() > 0) {
                tvTitle.setText(gTitleCustomer);
                tvTitleIcon.setText(R.string.icon_partner);
            }
        }

        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        listCustomer = (ListView) findViewById(R.id.listGudang);
        // The layout's list view is hidden, so choices are made only from the autocomplete
        // dropdown.
        listCustomer.setVisibility(View.GONE);

        pb = (ProgressBar) findViewById(R.id.progressBar1);

        // Same view as tvTitleIcon. The icon typeface makes its text, including
        // R.string.icon_partner, render as a glyph.
        TextView icon = (TextView) findViewById(R.id.textView3);
        icon.setTypeface(Util.getFont(Util.ICON, this));

        tvError = (TextView) findViewById(R.id.tvError);

        filter = (AutoCompleteTextView) findViewById(R.id.editText1);
        CustomerAutoCompleteAdapter customerAutoCompleteAdapter = new CustomerAutoCompleteAdapter(this, 0);

        customerAutoCompleteAdapter.setOnDataCollectedListener(new CustomerAutoCompleteAdapter.OnDataCollectedListener(){
            @Override
            public void onStartGetCustomer() {
                // Posted to the UI thread because this callback touches views and is not assumed
                // to run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar2.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onGetCustomerCompleted(ModelListCustomers modelListCustomers) {
                // Kept so onCustomerClick can return the same list the suggestion came from.
                CustomerPickerB.this.modelListCustomers = modelListCustomers;

                progressBar2.setVisibility(View.GONE);

                // The error view is shown for a null or empty result and is hidden again only when
                // the next fetch starts.
                if(modelListCustomers == null || modelListCustomers.customers == null || modelListCustomers.customers.size() == 0)
                    tvError.setVisibility(View.VISIBLE);
            }
        });
        filter.setAdapter(customerAutoCompleteAdapter);
        filter.setDropDownBackgroundResource(R.drawable.bg_cagr_gplus);
        filter.setOnItemClickListener(onCustomerClick);
        // Only logs text changes. Filtering is driven by the adapter attached above.
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.i("DNY", "beforeTextChanged = "+charSequence);

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i("DNY", "afterTextChanged = "+editable);
            }
        });
    }

    @Override
    public void onPause(){
        super.onPause();

        isActive = false;
    }


    @Override
    public void onResume(){
        super.onResume();
        isActive = true;
    }


    /**
     * Each suggestion is expected to be a HashMap with "kode", "nama" and "data" entries.
     * modelListCustomers is null if no fetch has completed yet.
     */
    public AdapterView.OnItemClickListener onCustomerClick = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            HashMap<String, Object> result = (HashMap<String, Object>) adapterView.getItemAtPosition(i);
            Bundle bundle = new Bundle();
            bundle.putString("kode",  (String) result.get("kode"));
            bundle.putString("nama",  (String) result.get("nama"));
            bundle.putSerializable("data",  (Serializable) result.get("data"));

            bundle.putSerializable("modelListCustomers",  (Serializable) CustomerPickerB.this.modelListCustomers);

            Intent intent = new Intent();
            intent.putExtras(bundle);

            // The caller gets the Bundle in onActivityResult with RESULT_OK. Backing out instead
            // leaves the result at RESULT_CANCELED.
            CustomerPickerB.this.setResult(Activity.RESULT_OK, intent);
            CustomerPickerB.this.finish();
        }
    };

}
