/*
 * Shows a sales recap as a full-screen list of customer, material, quantity and delivered rows. It
 * lets the user re-query the recap for a date range and opens the sales-order document list for a
 * tapped row. onCreate fills the list from the recap passed in the intent. The filter dialog's
 * date fields open calendar pickers through setTanggalHandler, which sets the two date fields, and
 * OK then runs callApiRekapPenjualan, which fetches on a worker thread and posts back to the main
 * thread to rebuild the rows. A row tap passes that row's customer code and the current dates to
 * callApiSODocList, which starts ActivitySODocuments with the result.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.models.ModelDataItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import com.roomorama.caldroid.CaldroidFragment;
import org.achartengine.renderer.DefaultRenderer;
import com.roomorama.caldroid.CaldroidListener;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ActivityFullTableRekapPenjualan extends AppCompatActivity {

    /**
     * Runs the access check in onCreate and verifies the session data carried by each successful
     * API response this screen receives.
     */
    private SessionManager sessionManager = new SessionManager();

    private Fragment mContent;

    private XYMultipleSeriesDataset xyMultipleDataset;
    private XYMultipleSeriesRenderer xyMultipleRenderer;
    private DefaultRenderer defaultRenderer;
    private CategorySeries categorySeries;

    /**
     * Row maps for the adapter, one per recap item, with keys "supplier", "material", "qty" and
     * "received". Row i is built from data item i, and the list is cleared and refilled on each
     * successful filter query.
     */
    private ArrayList<HashMap<String, Object>> list;

    private FullTableAdapterRekapPenjualan fullTableAdapter;
    /**
     * Recap items behind the rows; onItemClick reads the customer code by position, so this must
     * be replaced together with the rows, as the filter callback does.
     */
    private List<ModelDataRekapPenjualanItem> data;

    private ListView listView;
    private TextView tvNotFound;
    private TextView tvIconNotFound;

    /**
     * Progress dialog shared by the filter query and the document-list call; each creates a new
     * one, and its main-thread callback dismisses it.
     */
    private ProgressDialog pd;

    /**
     * Both dates are held as yyyy-MM-dd for the API. They start as the period of the recap passed
     * in, and the date picker listener sets them when the user picks dates.
     */
    private String paramTanggalAwal;
    private String paramTanggalSampai;

    private String linkToAPIRekapPenjualan;

    /**
     * Builds a fresh filter dialog from popup_input_tanggal on each click, so both date fields
     * start empty even while earlier dates are still held in paramTanggalAwal and
     * paramTanggalSampai.
     */
    public View.OnClickListener onFilterClick = new View.OnClickListener() {
        public void onClick(View view) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View templayout = inflater.inflate(R.layout.popup_input_tanggal, null);

            Button btnCancel = (Button) templayout.findViewById(R.id.btnCancel);
            Button btnOk = (Button) templayout.findViewById(R.id.btnOk);
            final EditText etTanggalDari = (EditText) templayout.findViewById(R.id.etTanggalDari);
            final EditText etTanggalSampai = (EditText) templayout.findViewById(R.id.etTanggalSampai);

            TextView tvHeadTitle = (TextView) templayout.findViewById(R.id.headTitle);
            tvHeadTitle.setText("Lengkapilah Filter Pencarian");

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ActivityFullTableRekapPenjualan.this);

            dialogBuilder.setView(templayout);

            final AlertDialog alertDialog = dialogBuilder.create();

            TextView tvIconCalendar = (TextView) templayout.findViewById(R.id.tvIconCalendar);
            TextView tvIconCalendar2 = (TextView) templayout.findViewById(R.id.tvIconCalendar2);
            TextView tvIconGudang = (TextView) templayout.findViewById(R.id.tvIconGudang);

            tvIconCalendar.setTypeface(Util.getFont(Util.ICON, ActivityFullTableRekapPenjualan.this));
            tvIconCalendar2.setTypeface(Util.getFont(Util.ICON, ActivityFullTableRekapPenjualan.this));
            tvIconGudang.setTypeface(Util.getFont(Util.ICON, ActivityFullTableRekapPenjualan.this));

            // With focus off, a tap does not start text entry but still reaches the click listener
            // set by setTanggalHandler, so dates can only come from the calendar.
            etTanggalDari.setFocusable(false);
            etTanggalSampai.setFocusable(false);

            // Each field is checked against the other. "B" requires the start date to be on or
            // before the end field's date and sets paramTanggalAwal. "A" requires the end date to
            // be on or after the start field's date and sets paramTanggalSampai.
            setTanggalHandler(templayout, etTanggalDari, "B", etTanggalSampai);
            setTanggalHandler (templayout, etTanggalSampai, "A", etTanggalDari);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });


            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both fields are written only by the picker, which sets the matching param
                    // field at the same time, so once both are filled the two params hold the
                    // dates picked in this dialog.
                    if((etTanggalDari.getText().toString().length() == 0)
                            || (etTanggalSampai.getText().toString().length() == 0)) {

                        Toast.makeText(ActivityFullTableRekapPenjualan.this, "Filter pencarian harus dilengkapi.", Toast.LENGTH_SHORT).show();

                    }
                    else {
                        alertDialog.dismiss();
                        // The list and not-found views are hidden while the request runs; the
                        // callback decides which of them to show again.
                        listView.setVisibility(View.GONE);
                        pd = ProgressDialog.show(ActivityFullTableRekapPenjualan.this, "", "Harap tunggu");
                        tvIconNotFound.setVisibility(View.GONE);
                        tvNotFound.setVisibility(View.GONE);
                        callApiRekapPenjualan(paramTanggalAwal, paramTanggalSampai);
                   }

                }
            });

            alertDialog.show();
        }
    };

    /**
     * Runs the recap request off the main thread. The Handler is created here on the calling
     * thread, which is the main thread when reached from the OK button, so the posted result code
     * can change views. The returned Bundle carries "returnCode" and the "modelDataRekapPenjualan"
     * result.
     */
    private void callApiRekapPenjualan(final String tanggalDari, final String tanggalSampai) {

        final Handler handler = new Handler();

        Thread thread = new Thread() {

            public void run() {
                APICommunication webService = new APICommunication(ActivityFullTableRekapPenjualan.this);

                final Bundle bundleFromRekapAPI = webService.callRerkapPenjualan(tanggalDari, tanggalSampai);


                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            // Only a 200 code with a non-null model counts as success. Any other
                            // code, or a null model, shows the not-found views and falls through
                            // to the dismissal below, leaving the list view hidden.
                            int returnedValue = bundleFromRekapAPI.getInt("returnCode");
                            ModelDataRekapPenjualan modelDataRekapPenjualan = (ModelDataRekapPenjualan) bundleFromRekapAPI.getSerializable("modelDataRekapPenjualan");
                                if(returnedValue == 200) {
                                    if (modelDataRekapPenjualan != null) {
                                        sessionManager.verifyLogonDataResponseFromServer(modelDataRekapPenjualan.sessionData, ActivityFullTableRekapPenjualan.this);
                                        String fromDate = modelDataRekapPenjualan.fromDate;
                                        String toDate = modelDataRekapPenjualan.toDate;
                                        List<ModelDataRekapPenjualanItem> data = modelDataRekapPenjualan.data;

                                        // jika "data" null atau tidak ada data di dalamnya
                                        if (data == null) {
                                            tvIconNotFound.setVisibility(View.VISIBLE);
                                            tvNotFound.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                            pd.dismiss();
                                            return;
                                        }
                                        if (data.size() == 0) {
                                            listView.setVisibility(View.GONE);
                                            tvIconNotFound.setVisibility(View.VISIBLE);
                                            tvNotFound.setVisibility(View.VISIBLE);
                                            pd.dismiss();
                                            return;
                                        }

                                        // Rows from an earlier query are removed before refilling;
                                        // the existing adapter, which was built over this same
                                        // list, is notified of the change.
                                        list.clear();
                                        if (fullTableAdapter != null) {
                                            fullTableAdapter.notifyDataSetChanged();
                                        }

                                        if (data != null) {
                                            if (data.size() > 0) {

                                                // Same mapping as in onCreate: item i becomes row i,
                                                // with the customer name stored under "supplier" and
                                                // the delivered amount under "received".
                                                for (int i = 0; i < data.size(); i++) {
                                                    HashMap<String, Object> temp = new HashMap<String, Object>();

                                                        temp.put("supplier", data.get(i).customer);
                                                        temp.put("material", data.get(i).deskripsiMaterial);
                                                        temp.put("qty", data.get(i).qty);
                                                        temp.put("received", data.get(i).delivered);

                                                    list.add(temp);
                                                    //add list into arraylist
                                                }
                                                // The field is replaced with the new items so that
                                                // row positions in onItemClick map to this query's
                                                // customer codes.
                                                ActivityFullTableRekapPenjualan.this.data = data;
                                                // A new adapter is built over the refilled rows and
                                                // items. The item click listener is set again
                                                // because the list may never have had one, for
                                                // example when onCreate found no data and returned
                                                // early.
                                                fullTableAdapter = new FullTableAdapterRekapPenjualan(ActivityFullTableRekapPenjualan.this,
                                                        R.layout.activity_full_table_item_rekap_pembelian, list, data);
                                                listView.setAdapter(fullTableAdapter);
                                                listView.setOnItemClickListener(onItemClick);
                                                listView.setVisibility(View.VISIBLE);
                                                fullTableAdapter.notifyDataSetChanged();

                                            } else {
                                                tvIconNotFound.setVisibility(View.VISIBLE);
                                                tvNotFound.setVisibility(View.VISIBLE);
                                                listView.setVisibility(View.GONE);
                                                pd.dismiss();
                                                return;
                                            }
                                        } else {
                                            tvIconNotFound.setVisibility(View.VISIBLE);
                                            tvNotFound.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                            pd.dismiss();
                                            return;
                                        }

                                    } else {
                                        tvIconNotFound.setVisibility(View.VISIBLE);
                                        tvNotFound.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    tvIconNotFound.setVisibility(View.VISIBLE);
                                    tvNotFound.setVisibility(View.VISIBLE);
                                }
                                // Reached on success and on the non-200 or null-model branches;
                                // the empty-data paths have already dismissed and returned.
                                if (pd != null) {
                                    pd.dismiss();
                                }
                            }
                        catch ( java.lang.IllegalArgumentException e) {}
                    }
                })/* end of handler */;


            }
        }/* end of thread */;

        thread.start();
    }

    /**
     * pos indexes data directly, matching the order in which the rows were built from it.
     */
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            String kodeCustomer = data.get(pos).kodeCustomer;

            // The dates come from the last picker selections, or are the passed recap's period if
            // the filter has not been used since the activity opened.
            callApiSODocList(null, kodeCustomer, paramTanggalAwal, paramTanggalSampai);
        }
    };

    /**
     * Shows a progress dialog, then fetches the customer's sales-order document list for the given
     * range on a worker thread. Success needs code 200 and a non-null "modelSODcoumentList", and
     * the model is then passed under that same key to ActivitySODocuments. Any other result posts
     * an error dialog. kodeSupplier carries the customer code from onItemClick.
     */
    private void callApiSODocList(List<ModelDataItem> param, final String kodeSupplier, final String fromDate, final String toDate) {
        final APICommunication webservice = new APICommunication(this);

        pd = ProgressDialog.show(ActivityFullTableRekapPenjualan.this, "", "Harap Tunggu...");

        final Handler handler = new Handler();

        Thread thread = new Thread() {
            public void run() {

                Bundle soDocumentList = webservice.getSODocumentList(kodeSupplier, fromDate, toDate);

                if(soDocumentList.getInt("returnCode") == 200 && soDocumentList.get("modelSODcoumentList") != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    // Only the dismissal is posted to the main thread; the session
                                    // check and the activity start below run on the worker thread
                                    // after posting.
                                    pd.dismiss();
                                }
                                catch ( java.lang.IllegalArgumentException e) {}
                            }
                        });

                        ModelSODcoumentList sodocList = (ModelSODcoumentList) soDocumentList.get("modelSODcoumentList");
                        sessionManager.verifyLogonDataResponseFromServer(sodocList.sessionData, ActivityFullTableRekapPenjualan.this);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("modelSODcoumentList", sodocList);
                        Intent intent = new Intent(ActivityFullTableRekapPenjualan.this, ActivitySODocuments.class);
                        intent.putExtras(bundle);
                        startActivity(intent);

                }
                else {
                    // The dialog is built on the worker thread but shown inside the posted
                    // runnable on the main thread, right after the progress dialog closes.
                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ActivityFullTableRekapPenjualan.this);
                    dialogBuilder.setMessage("Kesalahan komunikasi dengan server").setCancelable(true)
                            .setPositiveButton("Oke", new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int id){
                                    dialog.dismiss();
                                }
                            });
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                pd.dismiss();
                                dialogBuilder.show();
                            }
                            catch ( java.lang.IllegalArgumentException e) {}
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Makes a tap on etTanggalA open a Caldroid calendar dialog. When etTanggalCek has text, a
     * picked date is checked against it: with "B" the date must be on or before it, otherwise on
     * or after it. A valid pick writes the display text and one param field, paramTanggalAwal for
     * "B" or paramTanggalSampai for any other value, and then closes the calendar.
     */
    private void setTanggalHandler (final View layout, final EditText etTanggalA, final String shouldAfterOrBefor,
                                    final EditText etTanggalCek) {
        etTanggalA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The clicked view is etTanggalA itself, so the picked text goes back into the
                // tapped field.
                final EditText editText = (EditText) view;

                final CaldroidFragment caldroidFragment = new CaldroidFragment();

                CaldroidListener listener =new CaldroidListener(){

                    @Override
                    public void onSelectDate(Date mind, View v){

                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(mind);
                        // The other field's text is parsed back below with this same pattern and
                        // the default locale, so the two patterns must stay identical or every
                        // check fails to parse and the pick is ignored.
                        SimpleDateFormat df = new SimpleDateFormat("EEEE, dd-MM-yyyy"); // tanggal untuk ditampilkan i screen
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US); // tanggal untuk parameter API

                        // Jika etTanggalCek sudah berisi
                        if(etTanggalCek.getText().toString().length() > 0) {

                            try {
                                SimpleDateFormat df1 = new SimpleDateFormat("EEEE, dd-MM-yyyy");
                                // The parsed date is the start of that day in the default time
                                // zone, and Date.equals compares exact milliseconds. The
                                // equal-date case therefore passes only when the picked date falls
                                // on that same instant.
                                Date dateCheck = df1.parse(etTanggalCek.getText().toString());

                                if (shouldAfterOrBefor.equals("B")) {
                                    if(mind.before(dateCheck) || mind.equals(dateCheck)) {
                                        editText.setText(df.format(mind));
                                        paramTanggalAwal = sdf.format(mind);
                                        // The calendar closes only on a valid pick. An invalid
                                        // one, such as a start day later than the end field's day,
                                        // shows "Tanggal Tidak Valid" and keeps the calendar open
                                        // for another choice.
                                        caldroidFragment.dismiss();
                                    }
                                    else {
                                        Toast.makeText(ActivityFullTableRekapPenjualan.this, "Tanggal Tidak Valid", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else {
                                    if(mind.after(dateCheck) || mind.equals(dateCheck)) {
                                        editText.setText(df.format(mind));
                                        paramTanggalSampai = sdf.format(mind);
                                        caldroidFragment.dismiss();
                                    }
                                    else {
                                        Toast.makeText(ActivityFullTableRekapPenjualan.this, "Tanggal Tidak Valid", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            catch (ParseException e) {
                                // A parse failure leaves the field, the param and the open
                                // calendar unchanged.
                                e.printStackTrace();
                            }
                        }

                        // Jika etTanggalCek belum berisi
                        else {
                            // With no counterpart date yet, any day is accepted, so the first
                            // field filled sets the bound that the second is checked against.
                            editText.setText(df.format(mind));
                            if (shouldAfterOrBefor.equals("B")) {
                                paramTanggalAwal = sdf.format(mind);
                            }
                            else {
                                paramTanggalSampai = sdf.format(mind);
                            }
                            caldroidFragment.dismiss();
                        }
                    }

                };

                caldroidFragment.setCaldroidListener(listener);

                Bundle bundle = new Bundle();
                bundle.putString("dialogTitle", "");
                bundle.putInt("1", view.getId());
                caldroidFragment.setArguments(bundle);

                // Shown as a dialog through the support fragment manager with a fixed tag; the
                // listener set above receives the pick.
                caldroidFragment.show(getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");

            }
        });
    }

    /**
     * Runs the access check, reads "link", "data" and "title" from the intent extras, and builds
     * the header with the title and the filter button. The extras and the "data" model must be
     * present, since both are dereferenced without a check. The list is then filled from the
     * passed recap. On null or empty data only the not-found views are shown, and no adapter is
     * set until a filter query succeeds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_table);

        sessionManager.pemeriksaanPakSatpam(this);

        getSupportActionBar().hide();

        listView = (ListView) findViewById(R.id.list);

        RelativeLayout rel = (RelativeLayout) findViewById(R.id.rel);

        tvNotFound = (TextView) findViewById(R.id.txNotFound);
        tvIconNotFound = (TextView) findViewById(R.id.tvIconNotFound);

        tvIconNotFound.setTypeface(Util.getFont(Util.ICON, this));

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        linkToAPIRekapPenjualan = bundle.getString("link");

        ModelDataRekapPenjualan modelDataRekapPenjualan = (ModelDataRekapPenjualan) bundle.getSerializable("data");
        data = modelDataRekapPenjualan.data;
        paramTanggalAwal = modelDataRekapPenjualan.fromDate;
        paramTanggalSampai = modelDataRekapPenjualan.toDate;

        list=new ArrayList<HashMap<String,Object>>();

        String title = bundle.getString("title");
        // The header and its filter button are added before the data checks, so the filter stays
        // available when the passed recap is empty.
        View templayout = getLayoutInflater().inflate(R.layout.table_header_rekap_penjualan, null);

        TextView headerText = (TextView) templayout.findViewById(R.id.headerText);
        headerText.setText(title);

        TextView rekapTitle = (TextView) templayout.findViewById(R.id.textView6);
        rekapTitle.setTypeface(Util.getFont(Util.ICON, ActivityFullTableRekapPenjualan.this));

        Button  btnImageFilter = (Button) templayout.findViewById(R.id.button1);

        btnImageFilter.setTypeface(Util.getFont(Util.ICON, ActivityFullTableRekapPenjualan.this));
        btnImageFilter.setOnClickListener(onFilterClick);

        rel.addView(templayout);

        if(data == null) {
            tvIconNotFound.setVisibility(View.VISIBLE);
            tvNotFound.setVisibility(View.VISIBLE);
            return;
        }
            if(data.size() == 0) {
                tvIconNotFound.setVisibility(View.VISIBLE);
                tvNotFound.setVisibility(View.VISIBLE);
                return;
            }

            for(int i=0;i < data.size();i++){
                HashMap<String, Object> temp = new HashMap<String, Object>();

                temp.put("supplier", data.get(i).customer);
                temp.put("material", data.get(i).deskripsiMaterial);
                temp.put("qty", data.get(i).qty);
                temp.put("received", data.get(i).delivered);

                list.add(temp);
                //add list into arraylist
            }
        // The adapter and the item click listener are attached only on this non-empty path.
        fullTableAdapter = new FullTableAdapterRekapPenjualan(this, R.layout.activity_full_table_item_rekap_pembelian, list, data);
        listView.setAdapter(fullTableAdapter);
        listView.setOnItemClickListener(onItemClick);

    }

    }
