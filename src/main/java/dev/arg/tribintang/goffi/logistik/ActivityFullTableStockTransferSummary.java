/*
 * Fetches a stock transfer summary for a warehouse, date range and material, then flattens it into
 * rows for a full-screen table. onCreate reads the four filters from the intent extras and calls
 * callApiStocktransfer, which shows a progress dialog and runs the API call on a new thread.
 * handleHasilApi posts the result back through the shared handler, so all view and toast work runs
 * on the main thread. onDestroy sets the destroyed flag, and a result that arrives after that is
 * dropped. Each row is a map whose "sub" and "tot" flags mark material header, item and total
 * rows.
 */
package dev.arg.tribintang.goffi.logistik;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.fragments.FullTableAdapterStockTransferSummaryList;
import dev.arg.tribintang.goffi.logistik.models.ModelData;
import dev.arg.tribintang.goffi.logistik.models.ModelStockTransferSummary;
import dev.arg.tribintang.goffi.logistik.models.ModelStockTransferSummaryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ActivityFullTableStockTransferSummary extends AppCompatActivity {

    private List<ModelData> data;

    private ListView listView;
    private Fragment ListDoc;


    private XYMultipleSeriesRenderer xyMultipleRenderer;
    private XYMultipleSeriesDataset xyMultipleDataset;
    private CategorySeries categorySeries;
    private DefaultRenderer defaultRenderer;
    /**
     * Replaced by the dialog that ProgressDialog.show returns in callApiStocktransfer, and
     * dismissed in onDestroy if it is still showing.
     */
    private ProgressDialog pd;
    /**
     * Built while the activity is created on the main thread, so runnables that the worker thread
     * posts to it run on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Written in onDestroy and read inside the posted runnable, and both run on the main thread.
     */
    private boolean destroyed;
    private SessionManager sessionManager = new SessionManager();

    private FullTableAdapterStockTransferSummaryList fullTableAdapter;
    /**
     * Rows for the adapter, in display order. It is never cleared, so each handled result appends
     * to what is already there.
     */
    private ArrayList<HashMap<String, Object>> listOfMovements = new ArrayList<HashMap<String, Object>>();

    private Bundle bundle = new Bundle();

    /**
     * callStockTransferSummaryList returns its Bundle directly, so it runs on its own thread. The
     * result goes to handleHasilApi from that thread.
     */
    public void callApiStocktransfer(final String gudang, final String tanggalDari, final String tanggalSampai, final String material){

        pd = ProgressDialog.show(this, "", "Harap tunggu...");

        Thread t = new Thread() {
            public void run() {
                APICommunication api = new APICommunication(ActivityFullTableStockTransferSummary.this);
                Bundle bundle =  api.callStockTransferSummaryList(gudang,tanggalDari,tanggalSampai, material);
                handleHasilApi(bundle);
            }
        };
        t.start();
    }

    /**
     * Any return code other than 200 shows a toast and finishes the activity. For 200, the model
     * is read from the key "modelStockTransferSummary", and a null model is handled the same way.
     */
    public void handleHasilApi(final Bundle bundle){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                try {
                    if (bundle.getInt("returnCode") == 200) {
                        pd.dismiss();

                        ModelStockTransferSummary model = (ModelStockTransferSummary) bundle.get("modelStockTransferSummary");

                        if (model == null) {
                            pd.dismiss();
                            Toast.makeText(ActivityFullTableStockTransferSummary.this,
                                    "Sorry, no data found.", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }

                        // The session data sent with the response goes to the session manager
                        // before any rows are built.
                        sessionManager.verifyLogonDataResponseFromServer(model.sessionData, ActivityFullTableStockTransferSummary.this);

                        List<ModelStockTransferSummaryItem> listMovement = model.stockMovements;

                        if (listMovement != null) {
                            if (listMovement.size() == 0) {
                                pd.dismiss();
                                Toast.makeText(ActivityFullTableStockTransferSummary.this,
                                        "Sorry, no data found.", Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            // Sorting by material number puts each material's items next to each
                            // other, which the loop below relies on. Numbers equal but for case
                            // are ordered exactly, so "AB" and "ab" each stay one group, as the
                            // group check uses equals. A null material number throws
                            // NullPointerException here.
                            Collections.sort(listMovement, new Comparator<ModelStockTransferSummaryItem>() {
                                public int compare(ModelStockTransferSummaryItem o1, ModelStockTransferSummaryItem o2) {
                                    int r = o1.nomorMaterial.compareToIgnoreCase(o2.nomorMaterial);
                                    return r != 0 ? r : o1.nomorMaterial.compareTo(o2.nomorMaterial);
                                }
                            });

                            // nomorPrev starts empty so the first item opens a group. c counts the
                            // item rows added so far, so no total row is written before the first
                            // group.
                            String nomorPrev = "";
                            String nomorCurr = "";
                            int c = 0;
                            double totInCurr = 0, totOutCurr = 0, totSaldoCurr = 0, totOnHandCurr = 0;
                            // The shade flips at each new material, starting with "#ffffff" for
                            // the first group. Item and total rows reuse their group's current
                            // shade, so a whole group shares one background.
                            String color = "#ececec";

                            HashMap<String, Object> tot = null;

                            // rows are grouped per material: a header row, the item rows, then a total row
                            for (ModelStockTransferSummaryItem m : listMovement) {
                                nomorCurr = m.nomorMaterial;
                                if (!nomorPrev.equals(nomorCurr)) {
                                    // A change of material with c above zero means a group has
                                    // just ended. Its total row is added before the new header,
                                    // then the four sums go back to zero.
                                    if (c != 0) {

                                        tot = new HashMap<String, Object>();
                                        // The sums are stored twice, under the "total…PerMaterial"
                                        // keys and under the same qty keys that item rows use.
                                        tot.put("totalSaldoPerMaterial", totSaldoCurr);
                                        tot.put("totalInPerMaterial", totInCurr);
                                        tot.put("totalOutPerMaterial", totOutCurr);
                                        tot.put("totalOnHandPerMaterial", totOnHandCurr);
                                        tot.put("tot", true);
                                        tot.put("sub", false);
                                        tot.put("color", color);
                                        tot.put("material", "");
                                        tot.put("materialName", "");
                                        tot.put("gudang", "total");
                                        tot.put("movementType", "");
                                        tot.put("qtySaldo", totSaldoCurr);
                                        tot.put("qtyIn", totInCurr);
                                        tot.put("qtyOut", totOutCurr);
                                        tot.put("qtyOnHand", totOnHandCurr);
                                        listOfMovements.add(tot);

                                        totSaldoCurr = 0;
                                        totInCurr = 0;
                                        totOutCurr = 0;
                                        totOnHandCurr = 0;
                                    }

                                    // Header row for the new material. It carries only material,
                                    // color and the two flags, with no quantities.
                                    tot = new HashMap<String, Object>();
                                    tot.put("material", m.nomorMaterial);
                                    if (color.equals("#ececec")) {
                                        tot.put("color", "#ffffff");
                                        color = "#ffffff";
                                    } else if (color.equals("#ffffff")) {
                                        tot.put("color", "#ececec");
                                        color = "#ececec";
                                    }
                                    // This replaces the plain number stored above, so the header
                                    // text ends up as number, " - ", then name.
                                    tot.put("material", m.nomorMaterial + " - " + m.materialName);
                                    tot.put("color", color);
                                    tot.put("sub", true);
                                    tot.put("tot", false);

                                    listOfMovements.add(tot);

                                    nomorPrev = m.nomorMaterial;
                                }

                                // An item row copies the item's fields and is tagged with neither
                                // "tot" nor "sub".
                                HashMap<String, Object> element = new HashMap<String, Object>();
                                element.put("material", m.nomorMaterial);
                                element.put("materialName", m.materialName);
                                element.put("gudang", m.gudang);
                                element.put("movementType", m.movementType);
                                element.put("qtySaldo", m.qtySaldo);
                                element.put("qtyIn", m.qtyIn);
                                element.put("qtyOut", m.qtyOut);
                                element.put("qtyOnHand", m.qtyOnHand);
                                element.put("color", color);
                                element.put("tot", false);
                                element.put("sub", false);

                                // Example: items A(in 5), A(in 3), B(in 2) give header A, two
                                // items, total in 8, header B, one item, total in 2.
                                totSaldoCurr += m.qtySaldo;
                                totInCurr += m.qtyIn;
                                totOutCurr += m.qtyOut;
                                totOnHandCurr += m.qtyOnHand;

                                listOfMovements.add(element);

                                c++;
                            }

                            // The last group's total row is added after the loop, because no later
                            // material change triggers it. With an empty list this still adds one
                            // total row of zeros.
                            tot = new HashMap<String, Object>();
                            tot.put("totalSaldoPerMaterial", totSaldoCurr);
                            tot.put("totalInPerMaterial", totInCurr);
                            tot.put("totalOutPerMaterial", totOutCurr);
                            tot.put("totalOnHandPerMaterial", totOnHandCurr);
                            tot.put("tot", true);
                            tot.put("sub", false);
                            tot.put("color", color);
                            tot.put("material", "");
                            tot.put("materialName", "");
                            tot.put("gudang", "total");
                            tot.put("movementType", "");
                            tot.put("qtySaldo", totSaldoCurr);
                            tot.put("qtyIn", totInCurr);
                            tot.put("qtyOut", totOutCurr);
                            tot.put("qtyOnHand", totOnHandCurr);
                            listOfMovements.add(tot);

                            // The adapter gets the activity, 9, the full row list and null, and
                            // then becomes the list view's adapter.
                            fullTableAdapter = new FullTableAdapterStockTransferSummaryList(ActivityFullTableStockTransferSummary.this, 9, listOfMovements, null);
                            listView.setAdapter(fullTableAdapter);
                        }

                    } else {
                        pd.dismiss();
                        Toast.makeText(ActivityFullTableStockTransferSummary.this, "Sorry, no data found.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }catch (IllegalArgumentException iae){}
            }
        });
    }

    /**
     * The intent must carry extras, because getExtras() is read without a null check. The keys
     * used are tanggalDari, tanggalSampai, gudang and material.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_table);

        getSupportActionBar().hide();
        // The session check runs before the header view and filters are set up and before the API
        // call starts.
        sessionManager.pemeriksaanPakSatpam(this);

        Bundle bundle = this.getIntent().getExtras();

        getSupportActionBar().hide();

        listView = (ListView) this.findViewById(R.id.list);

        RelativeLayout rel = (RelativeLayout) findViewById(R.id.rel);
        // The table header is inflated without a parent, then added to the layout's "rel"
        // container. Its icon text uses the icon font.
        View v = getLayoutInflater().inflate(R.layout.table_header_stocktransfer, null);
        TextView headerText = (TextView) v.findViewById(R.id.headerText);
        TextView txtIcon = (TextView) v.findViewById(R.id.textView6);
        txtIcon.setTypeface(Util.getFont(Util.ICON, this));
        rel.addView(v);

        TextView txNotFound = (TextView) findViewById(R.id.txNotFound);
        TextView tvIconNotFound = (TextView)findViewById(R.id.tvIconNotFound);
        tvIconNotFound.setTypeface(Util.getFont(Util.ICON, this));

        String tanggalDari = bundle.getString("tanggalDari");
        String tanggalSampai = bundle.getString("tanggalSampai");
        String gudang = bundle.getString("gudang");
        String material = bundle.getString("material");
        this.pd = new ProgressDialog(this);
        callApiStocktransfer(gudang, tanggalDari, tanggalSampai, material);
    }

    /**
     * The flag is set first, so a result still queued on the handler returns early instead of
     * touching a finishing activity.
     */
    @Override
    protected void onDestroy() {
        destroyed = true;
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    /**
     * A layout with a detail container shows the fragment there. Otherwise it replaces the list
     * container, and neither case adds a back stack entry.
     */
    public void switchContent(Fragment fragment) {
        if (findViewById(R.id.documentDetail) != null) {
            // the detail container exists, show the fragment there
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.documentDetail, fragment);
            fragmentTransaction.commit();
        } else {
            // otherwise replace the list container
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.documentList, fragment);
            fragmentTransaction.commit();
        }
    }
}
