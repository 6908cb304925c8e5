/*
 * Screen that loads one customer's BG (bilyet) payments from the server and lists them. Tapping a
 * row opens a dialog with that row's details. The customer code comes from the launching Intent,
 * or from the saved state after recreation. GetList fetches off the main thread and, on success,
 * buildList copies each ModelBG into a SparseArray under fixed integer keys. Both ListBGAdapter
 * and the detail dialog read those same keys back. onResume starts the fetch, and the loading and
 * error panels switch between states around each request.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.displayBG;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.appcompat.app.AlertDialog;

public class ActivityListBGCustomer extends AppCompatActivity {
    private ListView lvBG;
    private RelativeLayout relLoading,relError, relLoadingSimpan;
    private TextView txError, tvApproveOrRejecting;
    /**
     * Read in onCreate and saved in onSaveInstanceState, so a recreated activity reloads the same
     * customer.
     */
    private String customerId;
    /**
     * onCreate sets this to false, so the first onResume always starts a fetch. When it is true,
     * the next onResume skips one reload and clears it.
     */
    private boolean active;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().show();
        getSupportActionBar().setTitle("Customer BG");
        ColorDrawable colorDrawable = new ColorDrawable(0xffeeeeee);
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The span covers the whole title, from 0 to its length, so every character is drawn in
        // dark grey on the light action bar.
        Spannable spannable = new SpannableString(getSupportActionBar().getTitle());
        spannable.setSpan(
                new ForegroundColorSpan(Color.parseColor("#333333")),
                0,
                spannable.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );

        getSupportActionBar().setTitle(spannable);
        setContentView(R.layout.activity_approve_list_sq);

        lvBG = findViewById( R.id.lvSq );
        relLoading = findViewById(R.id.relLoading);
        relError = findViewById(R.id.relError);
        relLoadingSimpan = findViewById(R.id.relLoadingSimpan);
        relLoadingSimpan.setVisibility(View.GONE);
        Button btnRetry = findViewById(R.id.btnRetry);
        Button btnCancel = findViewById(R.id.btnCancel);
        // Saved state wins over the Intent extras. Both sources carry the code under the key
        // "kodeCustomer".
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        // Needs one of the two bundles to exist. With no saved state and no extras, bundle is null
        // and this call throws.
        customerId = bundle.getString("kodeCustomer");

        // This pair of listeners is replaced by the second pair below before the screen is shown,
        // so only the later ones run.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GetList().execute();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txError = findViewById(R.id.txError);
        tvApproveOrRejecting = findViewById(R.id.tvApproveOrRejecting);
        lvBG.setOnItemClickListener(dislpay);

        // Replaces the earlier retry listener. Retry now fetches again with the current customer
        // code, since GetList reads id[0].
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GetList().execute(customerId);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                onBackPressed();
            }
        });

        active = false;
    }

    public AdapterView.OnItemClickListener dislpay = new AdapterView.OnItemClickListener(){
      public void onItemClick(AdapterView<?> parent,View v, int pos,long id){
          // Each list item is a SparseArray filled by buildList. The keys read below must stay in
          // line with the keys written there.
          SparseArray<Object> item = (SparseArray<Object>) parent.getItemAtPosition(pos);

          AlertDialog.Builder adb = new AlertDialog.Builder(parent.getContext());
          LayoutInflater inflater = getLayoutInflater();
          @SuppressWarnings("RedundantCast") View viewDL = inflater.inflate(R.layout.popup_bg_display,(ViewGroup) null,false);

          TextView tvReference  = viewDL.findViewById(R.id.tvReference);
          TextView tvNoBG       = viewDL.findViewById(R.id.tvNoBG);
          TextView tvNominal    = viewDL.findViewById(R.id.tvNominal);
          TextView tvStatus     = viewDL.findViewById(R.id.tvStatus);
          TextView tvNoTT       = viewDL.findViewById(R.id.tvNoTT);
          TextView tvTTRef      = viewDL.findViewById(R.id.tvTTRef);
          TextView tvCreateDate = viewDL.findViewById(R.id.tvCreateDate);
          TextView tvDateNeedToBePaid = viewDL.findViewById(R.id.tvDateCair);

          // Has no fraction limit, so the locale default of three digits applies: 1234.5678 shows
          // as "1.234,568".
          DecimalFormat df      = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));

          // Each get supplies a fallback used only when the key is absent. An amount missing under
          // key 50 shows as "0".
          tvReference.setText((String) item.get(7,"###"));
          tvNoBG.setText((String) item.get(0,"###"));
          tvNominal.setText(df.format((Double) item.get(50,(double) 0)));
          tvStatus.setText((String) item.get(20,"Undefined"));
          tvNoTT.setText((String) item.get(3,"-"));
          tvTTRef.setText((String) item.get(4,"-"));
          tvCreateDate.setText((String) item.get(1,"-"));
          tvDateNeedToBePaid.setText((String) item.get(2,"-"));

          adb.setView(viewDL);
          adb.setCancelable(true);
          adb.show();
      }
    };

    /**
     * One fetch per instance, because an AsyncTask can run only once. Each retry and resume
     * creates a new GetList.
     */
    public class GetList extends AsyncTask<String,Void,Bundle>{

        private GetList() {}

        @Override
        public void onPreExecute(){
            relError.setVisibility(View.GONE);
            relLoading.setVisibility(View.VISIBLE);
        }

        /**
         * Expects the customer code as the first argument. The API helper does the request and
         * returns its results packed in a Bundle.
         */
        public Bundle doInBackground(String... id){
            APICommunication api = new APICommunication(ActivityListBGCustomer.this);

            return api.getCustomerBGList(id[0],false);
        }

        /**
         * Runs on the main thread after the request. It hides the spinner first, then shows either
         * the list or the error panel.
         */
        public void onPostExecute(Bundle bundle){
            super.onPostExecute(bundle);
            relLoading.setVisibility(View.GONE);
            // Result keys used here: the parsed model under "modelListBGCustomer", an error text
            // under "err", and the HTTP-style status under "returnCode".
            ModelListBGCustomer md = (ModelListBGCustomer) bundle.getSerializable("modelListBGCustomer");
            String err = bundle.getString("err");
            int returncode = bundle.getInt("returnCode");
            // Only status 200 with a parsed model counts as success. Anything else shows the
            // communication error with the server's message appended.
            if(returncode == 200 && md != null){
                List<ModelListBGCustomer.ModelBG> items = md.listBG;
                // A successful reply with a null or empty bgList is reported through the error
                // panel with its own message, not as an empty list.
                if(items == null || items.isEmpty()){
                    showError("Tidak ada pembayaran BG dari pelanggan ini.");
                }else{
                    buildList(md);
                }
            }else{
                showError("Kesalahan komunikasi dengan server\n" + err);
            }
        }
    }

    /**
     * Creates a fresh adapter for each load, so results from an earlier fetch are dropped.
     */
    private void buildList(ModelListBGCustomer md){
        List<SparseArray<Object>> items = new ArrayList<>();
        // The adapter holds the same list object that the loop fills. notifyDataSetChanged at the
        // end makes the rows appear.
        BaseAdapter adapter = new ListBGAdapter(this,items);
        lvBG.setAdapter(adapter);

        for (ModelListBGCustomer.ModelBG po : md.listBG){
            SparseArray<Object> obj = new SparseArray<>();
            // Keys 0–8 hold strings and 20 holds the status text. Key 50 holds the amount boxed as
            // a Double, which the readers cast back.
            obj.put(0, po.noBG);// no bg
            // Key 1 (created date) and key 2 (cash-out date) hold display strings already
            // formatted by paramToDisplay.
            obj.put(1,paramToDisplay(po.trans_date));                   // tgl buat bg
            obj.put(2,paramToDisplay(po.dateCair));                     // tgl cair
            obj.put(3, po.transId);                                     // kode tt
            obj.put(4, po.ttRef);                                       // nomor tt
            obj.put(5, po.custName);                                    // customer name
            obj.put(6, po.address);                                     // alamat
            obj.put(7, po.reference);                                   // referensi
            obj.put(8, po.memo);                                        // memo

            obj.put(20,po.statusBG);    					            // status bg
            obj.put(50, po.amount);			                            // jumlah bg
            items.add(obj);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Like the formatter in PembayaranAdapter, it turns "yyyy-MM-dd" into "dd MMMM yyyy". On a
     * parse error it logs and returns the input unchanged.
     */
    private String paramToDisplay(String param){
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat t = new SimpleDateFormat("dd MMMM yyyy");

        try{
            return t.format(s.parse(param));
        }catch (ParseException ex){
            Log.e("dateConverter",ex.getMessage());
            return param;
        }
    }

    /**
     * Sets the generic message first and replaces it only when err is non-null. The error panel is
     * always made visible.
     */
    private void showError(String err){
        txError.setText("terjadi kesalahan dalam memuat data.");
        if(err != null){
            txError.setText(err);
        }
        relError.setVisibility(View.VISIBLE);
    }

    /**
     * For the Up arrow, the screen goes back and the call still falls through to the superclass
     * handler.
     */
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A fetch starts on each resume unless active is true. In that case the flag is reset and this
     * one reload is skipped.
     */
    public void onResume(){
        super.onResume();

        if(active){
            active = false;
        }else{
            new GetList().execute(customerId);
        }
    }

    public void onSaveInstanceState(Bundle outState){
        outState.putString("kodeCustomer",customerId);
        super.onSaveInstanceState(outState);
    }
}
