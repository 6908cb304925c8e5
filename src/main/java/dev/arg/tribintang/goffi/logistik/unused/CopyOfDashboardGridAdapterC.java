/*
 * Builds the dashboard grid's tiles from a list of HashMap rows. A row titled "OVERVIEW" or "web"
 * becomes a report tile chosen by its "reportType" entry, and any other row becomes a chart tile
 * with a maximize button. The four fetching tiles load their figures on a worker thread through
 * APICommunication, cache the response Bundle in a field, and post rendering back through a
 * Handler; their refresh buttons bypass the cache. The location and stock transfer tiles open a
 * dialog whose gudang and material fields run one AsyncTask lookup per keystroke and whose date
 * fields use paired Caldroid pickers, then start a detail activity with the chosen filters as
 * extras.
 */
package dev.arg.tribintang.goffi.logistik.unused;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import dev.arg.tribintang.goffi.logistik.ActivityFullChart;
import dev.arg.tribintang.goffi.logistik.ActivityFullTable;
import dev.arg.tribintang.goffi.logistik.ActivityFullTableCashFlow;
import dev.arg.tribintang.goffi.logistik.ActivityFullTableStockTransferSummary;
import dev.arg.tribintang.goffi.logistik.ActivityGRGudangDocuments;
import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ActivityFullTableAP;
import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ActivityFullTableAR;
import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.ActivityDOGudangDocuments;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ActivityFullTableRekapPembelian;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ActivityFullTableRekapPenjualan;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelDataRekapPembelian;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelDataRekapPembelianItem;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelDataRekapPenjualan;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelDataRekapPenjualanItem;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.AutofitTextView;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.gudang.ActivityFullTableStockStatus;
import dev.arg.tribintang.goffi.logistik.models.ModelData;
import dev.arg.tribintang.goffi.logistik.models.ModelDataItem;
import dev.arg.tribintang.goffi.logistik.models.ModelGudang;
import dev.arg.tribintang.goffi.logistik.models.ModelListGudang;
import dev.arg.tribintang.goffi.logistik.models.ModelListMaterial;
import dev.arg.tribintang.goffi.logistik.models.ModelMaterial;
import dev.arg.tribintang.goffi.logistik.reportDashboard.ModelReport;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.achartengine.GraphicalView;

import org.achartengine.chart.PieChart;
import org.achartengine.chart.XYChart;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.LineChart;

/**
 * An ArrayAdapter whose getView needs context to be an Activity, for its LayoutInflater and
 * runOnUiThread, and a FragmentActivity for the date pickers; both are plain casts, so any other
 * Context throws ClassCastException. State shared across rows lives in the cached response Bundles
 * and in sessionManager.
 */
public class CopyOfDashboardGridAdapterC extends ArrayAdapter<HashMap<String, Object>> {

    /**
     * Rows of the grid, the same list object passed to super. getView reads each row by position
     * and uses its "title", "reportType", "link", "data", "description", "type" and "chart"
     * entries, depending on the branch taken.
     */
    public ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    /**
     * Layout inflated only for chart rows; every report tile inflates its own fixed layout
     * instead.
     */
    public int layoutResourceId;
    /**
     * Used to inflate views, read the base_url string resource, load fonts, create dialogs and
     * start every detail activity, so it must stay the hosting Activity for the adapter's
     * lifetime.
     */
    public Context context;
    public int itemHeight = 0;
    public int itemWidth = 0;

    /**
     * getView compares a report row's "reportType" with these values using equals, so the match is
     * exact and case-sensitive. REPORT_GRN and REPORT_DO are not among the values it checks, so a
     * row carrying either, or any unknown type, gets the generic overview tile.
     */
    public static final String REPORT_AP_AGING = "REPORT_AP_AGING";
    public static final String REPORT_AR_AGING = "REPORT_AR_AGING";
    public static final String REPORT_REKAP_PEMBELIAN = "REPORT_REKAP_PEMBELIAN";
    public static final String REPORT_REKAP_PENJUALAN = "REPORT_REKAP_PENJUALAN";
    public static final String REPORT_GRN = "REPORT_GRN";
    public static final String REPORT_DO = "REPORT_DO";
    public static final String REPORT_CASHFLOW = "REPORT_CASHFLOW";
    public static final String REPORT_STOCKTRANSFER = "REPORT_STOCKTRANSFER";
    public static final String REPORT_GR_LOKASI = "REPORT_GR_LOKASI";
    public static final String REPORT_DO_LOKASI = "REPORT_DO_LOKASI";
    /**
     * Its value is spelled differently from the constant's name; rows must carry the value exactly
     * as written here to reach the stock status tile.
     */
    public static final String REPORT_STOCK_STATUS = "REPORT_STOCKTSTATUS";

    /**
     * Each successful response's session data is handed to this one instance before the result is
     * rendered, both in the tile loaders and in the gudang and material lookup tasks.
     */
    private SessionManager sessionManager = new SessionManager();
    /**
     * Last response Bundle per report kind, shared by every tile of that kind in this adapter. A
     * null field or a refresh triggers a new request; otherwise the cached Bundle is rendered
     * again as it is, which also repeats a cached failure until the user presses refresh.
     */
    private Bundle bundleReportAP;
    private Bundle bundleReportAR;
    private Bundle bundleRekapPembelian;
    private Bundle bundleRekapPenjualan;
    private ModelReport modelReportAP;

    /**
     * Views of one chart row. getView stores it as the row's tag and hands it to
     * OnMapClickListener, which reads the chart, the title text and chartType from it at click
     * time.
     */
    public static class RecordHolder {
        public TextView txtTitle;
        public LinearLayout linLay;
        public LinearLayout linLayChart;
        public GraphicalView graph;
        public Button btnMax;
        public int chartType;

    }

    /**
     * Keeps the resource id for chart rows and the row list for lookups by position; no views or
     * requests are created until getView runs.
     */
    public CopyOfDashboardGridAdapterC(Context context, int resource, ArrayList<HashMap<String, Object>> objects) {
        super(context, resource, objects);
        this.layoutResourceId = resource;
        this.context = context;
        this.data = objects;

    }


    /**
     * Shows the spinner over a blanked AP tile, then loads the report on a new Thread and posts
     * the outcome through a Handler created on the calling thread, so getView must call this from
     * the UI thread. With mustRefresh false and a Bundle already cached, no request is made and
     * the cached result is drawn again. The tile ends in one of two states: the error icon, or the
     * total, the vendor count and a detail button wired to this report's data.
     */
    private void callApiAP(ProgressBar progressBarHutang,
                           TextView totalHutang, TextView number, TextView iconError,
                           String link, TextView tvDari, TextView tvVendor,
                           TextView tvJumlahVendor, Button btnDetil,boolean mustRefresh) {
        // All result views are hidden first, so a refresh never shows the previous figures next to
        // the running spinner.
        totalHutang.setVisibility(View.INVISIBLE);
        number.setVisibility(View.INVISIBLE);
        iconError.setVisibility(View.INVISIBLE);
        progressBarHutang.setVisibility(View.VISIBLE);
        tvDari.setVisibility(View.INVISIBLE);
        tvVendor.setVisibility(View.INVISIBLE);
        tvJumlahVendor.setVisibility(View.INVISIBLE);


        // new Handler() binds to the current thread's Looper; posting to it is how the worker
        // thread reaches the tile's views on the UI thread.
        final Handler handler = new Handler();
        Thread thread = new Thread() {
            public void run() {
                // Starts as a non-200 code and is always overwritten from the Bundle before it is
                // tested.
                int returnCode = 400;

                APICommunication apiCommunication = new APICommunication(context);

                // Fetch on the first load or on refresh, otherwise reuse. Any other AP tile bound
                // by this adapter reads and writes the same field.
                if (bundleReportAP == null || mustRefresh) {
                    bundleReportAP = apiCommunication.callChildAPI(link);
                }


                // Bundle.getInt returns 0 for a missing key, so a Bundle without a returnCode
                // entry takes the error path like any code other than 200.
                returnCode = bundleReportAP.getInt("returnCode");

                if (returnCode != 200) {

                    // The failure path only reveals the error icon; the spinner is hidden by the
                    // separate runnable posted after this branch.
                    handler.post(new Runnable() {
                        public void run() {
                            iconError.setVisibility(View.VISIBLE);

                        }
                    });

                } else {
                    // The model is read from the Bundle inside the runnable, on the UI thread, not
                    // on the worker.
                    handler.post(new Runnable() {
                        public void run() {
                            ModelReport modelReport = null;

                            double sumNilai = 0;
                            int vendor = 0;
                            if (bundleReportAP != null) {
                                modelReport = (ModelReport) bundleReportAP.get("modelReport");
                                // A 200 response without a model also shows the error icon. The
                                // early return still leaves the spinner hidden, because the hide
                                // is a separate runnable posted after this one and the Handler
                                // runs them in order.
                                if (modelReport == null) {
                                    iconError.setVisibility(View.VISIBLE);
                                    return;
                                }
                                List<ModelData> datas = modelReport.data;
                                // Each ModelData entry counts as one vendor and adds all four
                                // aging buckets of every one of its items. Example: one entry with
                                // an item of current 1,200,000,000 and c1_30 300,000,000, plus
                                // another entry with an item of cOover_60 500,000,000, gives
                                // vendor 2 and sumNilai 2,000,000,000.
                                for (ModelData data : datas) {
                                    vendor++;
                                    List<ModelDataItem> dataItems = data.dataItems;
                                    for (ModelDataItem dataItem : dataItems) {
                                        sumNilai += dataItem.current;
                                        sumNilai += dataItem.c1_30;
                                        sumNilai += dataItem.c31_60;
                                        sumNilai += dataItem.cOover_60;
                                    }
                                }
                            }

                            // Copied into a final local so the detail click listener below can
                            // capture the model from this load.
                            final ModelReport finalModelReport = modelReport;

                            // Runs only after the null check above, so the session data passed on
                            // comes from a model that exists.
                            sessionManager.verifyLogonDataResponseFromServer(finalModelReport.sessionData, context);


                            // The de-DE locale groups digits with dots and writes decimals with a
                            // comma, so 1234.5 prints as "1.234,5".
                            DecimalFormat formatter = (DecimalFormat) java.text.DecimalFormat.getNumberInstance(new Locale("de", "DE"));
                            formatter.setMaximumFractionDigits(2);


                            // Divides the sum by 1,000,000,000 and keeps at most two fraction
                            // digits: 2,000,000,000 prints "2" and 1,234,567,890 prints "1,23".
                            number.setText(formatter.format(sumNilai/1000000000));
                            number.setVisibility(View.VISIBLE);
                            totalHutang.setVisibility(View.VISIBLE);
                            totalHutang.setText("Total hutang (dalam milyar):");
                            tvDari.setVisibility(View.VISIBLE);
                            tvVendor.setVisibility(View.VISIBLE);
                            tvJumlahVendor.setVisibility(View.VISIBLE);
                            tvJumlahVendor.setText(String.valueOf(vendor));

                            // The detail button becomes clickable only after a successful render.
                            btnDetil.setClickable(true);

                            // The listener is replaced on every successful render, so the detail
                            // screen receives the model of the latest load.
                            btnDetil.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Clicks are ignored while a load is in flight or after a
                                    // failed one; only a rendered result opens the detail table.
                                    if (progressBarHutang.getVisibility() == View.VISIBLE) return;
                                    if (iconError.getVisibility() == View.VISIBLE) return;

                                    Intent launchNewIntent = new Intent(context, ActivityFullTableAP.class);
                                    Bundle bundle = new Bundle();


                                    // The ModelData list goes in as a Serializable extra, which
                                    // requires the list object held by the model to implement
                                    // Serializable at run time.
                                    bundle.putSerializable("data", (Serializable) finalModelReport.data);
                                    bundle.putString("title", "AP Aging Report");


                                    launchNewIntent.putExtras(bundle);
                                    context.startActivity(launchNewIntent);
                                }
                            });
                        }
                    });
                }

                // Posted after the result or error runnable, so the spinner disappears only once
                // that outcome is on screen, whichever path was taken.
                handler.post(new Runnable() {
                    public void run() {
                        progressBarHutang.setVisibility(View.INVISIBLE);
                    }
                });

            }
        };
        // One new thread per call; pressing refresh again while a load runs starts a second thread
        // writing the same cache field.
        thread.start();

    }


    /**
     * Same flow as callApiAP, with its own cache field bundleReportAR and a detail button that
     * opens ActivityFullTableAR titled "AR Aging Report". The tile uses the same labels, the same
     * summing of four buckets per item and the same division for display.
     */
    private void callApiAR(ProgressBar progressBarHutang,
                           TextView totalHutang, TextView number, TextView iconError,
                           String link, TextView tvDari, TextView tvVendor,
                           TextView tvJumlahVendor, Button btnDetil,boolean mustRefresh) {
        totalHutang.setVisibility(View.INVISIBLE);
        number.setVisibility(View.INVISIBLE);
        iconError.setVisibility(View.INVISIBLE);
        progressBarHutang.setVisibility(View.VISIBLE);
        tvDari.setVisibility(View.INVISIBLE);
        tvVendor.setVisibility(View.INVISIBLE);
        tvJumlahVendor.setVisibility(View.INVISIBLE);

        final Handler handler = new Handler();
        Thread thread = new Thread() {
            public void run() {
                int returnCode = 400;

                APICommunication apiCommunication = new APICommunication(context);

                // Cached separately from AP, so refreshing one aging report never refetches the
                // other.
                if (bundleReportAR == null || mustRefresh) {
                    bundleReportAR = apiCommunication.callChildAPI(link);
                }


                // A missing returnCode reads as 0 here too and takes the error path.
                returnCode = bundleReportAR.getInt("returnCode");

                if (returnCode != 200) {

                    handler.post(new Runnable() {
                        public void run() {
                            iconError.setVisibility(View.VISIBLE);

                        }
                    });

                } else {
                    handler.post(new Runnable() {
                        public void run() {
                            ModelReport modelReport = null;

                            double sumNilai = 0;
                            int vendor = 0;
                            if (bundleReportAR != null) {
                                modelReport = (ModelReport) bundleReportAR.get("modelReport");
                                // A 200 response without a model shows the error icon; the
                                // trailing runnable still hides the spinner.
                                if (modelReport == null) {
                                    iconError.setVisibility(View.VISIBLE);
                                    return;
                                }
                                List<ModelData> datas = modelReport.data;
                                // The vendor count is again the number of ModelData entries, and
                                // every item adds current, c1_30, c31_60 and cOover_60 to the
                                // total.
                                for (ModelData data : datas) {
                                    vendor++;
                                    List<ModelDataItem> dataItems = data.dataItems;
                                    for (ModelDataItem dataItem : dataItems) {
                                        sumNilai += dataItem.current;
                                        sumNilai += dataItem.c1_30;
                                        sumNilai += dataItem.c31_60;
                                        sumNilai += dataItem.cOover_60;
                                    }
                                }
                            }

                            final ModelReport finalModelReport = modelReport;

                            sessionManager.verifyLogonDataResponseFromServer(finalModelReport.sessionData, context);


                            DecimalFormat formatter = (DecimalFormat) java.text.DecimalFormat.getNumberInstance(new Locale("de", "DE"));
                            formatter.setMaximumFractionDigits(2);


                            // Displayed as the total divided by 1,000,000,000 with up to two
                            // decimals, e.g. 750,000,000 prints "0,75".
                            number.setText(formatter.format(sumNilai/1000000000));
                            number.setVisibility(View.VISIBLE);
                            totalHutang.setVisibility(View.VISIBLE);
                            totalHutang.setText("Total hutang (dalam milyar):");
                            tvDari.setVisibility(View.VISIBLE);
                            tvVendor.setVisibility(View.VISIBLE);
                            tvJumlahVendor.setVisibility(View.VISIBLE);
                            tvJumlahVendor.setText(String.valueOf(vendor));

                            // Clickable only from here on; before the first successful load the
                            // button has no AR listener from this method.
                            btnDetil.setClickable(true);

                            btnDetil.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Same guard as the AP tile: no navigation while the spinner
                                    // shows or after an error.
                                    if (progressBarHutang.getVisibility() == View.VISIBLE) return;
                                    if (iconError.getVisibility() == View.VISIBLE) return;

                                    Intent launchNewIntent = new Intent(context, ActivityFullTableAR.class);
                                    Bundle bundle = new Bundle();


                                    bundle.putSerializable("data", (Serializable) finalModelReport.data);
                                    bundle.putString("title", "AR Aging Report");


                                    launchNewIntent.putExtras(bundle);
                                    context.startActivity(launchNewIntent);
                                }
                            });
                        }
                    });
                }

                // Runs after the result runnable, hiding the spinner for the success, error and
                // missing-model paths alike.
                handler.post(new Runnable() {
                    public void run() {
                        progressBarHutang.setVisibility(View.INVISIBLE);
                    }
                });

            }
        };
        thread.start();

    }


    /**
     * Loads the Rekap Pembelian summary through callRerkapPembelian on a worker thread and renders
     * received against qty as a percentage. Unlike the aging tiles, the outcome check and the
     * spinner hide share one posted runnable. The link parameter does not shape the request; it is
     * only forwarded to the detail activity.
     */
    private void callApiRekapPembelian(final ProgressBar progressBarHutang, final TextView tvBulanTahun,
                                       TextView number, TextView tvIconCalendar,
                                       final TextView iconError, final String link,
                                       final TextView tvKeteranganPersen, final AutofitTextView tvMainPersen,
                                       final Button btnDetil, boolean mustRefresh) {

        // The error icon is set GONE rather than INVISIBLE while loading, so it takes no space in
        // the tile.
        tvBulanTahun.setVisibility(View.INVISIBLE);
        number.setVisibility(View.INVISIBLE);
        iconError.setVisibility(View.GONE);
        tvIconCalendar.setVisibility(View.INVISIBLE);
        tvKeteranganPersen.setVisibility(View.INVISIBLE);
        tvMainPersen.setVisibility(View.INVISIBLE);
        progressBarHutang.setVisibility(View.VISIBLE);

        // Bound to the calling thread's Looper, so this must be called from the UI thread like the
        // aging loaders.
        final Handler handler = new Handler();
        Thread thread = new Thread() {
            public void run() {
                int returnCode = 400;
                APICommunication apiCommunication = new APICommunication(context);
                // Fetch on the first load or on refresh; otherwise the cached Bundle is rendered
                // again, whatever its code.
                if (bundleRekapPembelian == null || mustRefresh) {
                    // The request receives two empty arguments; the date range shown comes back in
                    // the model's fromDate and toDate.
                    bundleRekapPembelian = apiCommunication.callRerkapPembelian("", "");
                }
                returnCode = bundleRekapPembelian.getInt("returnCode");

                // Success and failure are both decided inside this one runnable on the UI thread.
                handler.post(new Runnable() {
                    public void run() {
                        ModelDataRekapPembelian modelDataRekapPembelian = null;

                        // The code is read again from the cached Bundle; a missing key reads as 0
                        // and counts as failure.
                        int returnCode = bundleRekapPembelian.getInt("returnCode");

                        // getSerializable returns null for an absent key, which the check below
                        // treats the same as a failed code.
                        modelDataRekapPembelian = (ModelDataRekapPembelian) bundleRekapPembelian.getSerializable("modelDataRekapPembelian");

                        // Failure shows the error icon and falls through to the spinner hide at
                        // the end; the detail button keeps whatever listener an earlier load gave
                        // it.
                        if (returnCode != 200 || modelDataRekapPembelian == null) {
                            iconError.setVisibility(View.VISIBLE);
                        } else {
                            sessionManager.verifyLogonDataResponseFromServer(modelDataRekapPembelian.sessionData, context);

                            // Date strings are shown exactly as received; nothing here parses
                            // them.
                            String fromDate = modelDataRekapPembelian.fromDate;
                            String toDate = modelDataRekapPembelian.toDate;

                            double totalQty = 0;
                            double totalReceived = 0;

                            DecimalFormat formatter = (DecimalFormat) java.text.DecimalFormat.getNumberInstance(new Locale("de", "DE"));
                            // No fraction digits for the quantity pair, so 12500.4 prints as
                            // "12.500".
                            formatter.setMaximumFractionDigits(0);

                            // Written before the empty-list check, so even a "No Data" tile shows
                            // the range the server returned.
                            tvBulanTahun.setText(fromDate + " s/d " + toDate);


                            // Final copies let the detail listeners capture this load's model and
                            // item list.
                            final ModelDataRekapPembelian finalModelDataRekapPembelian = modelDataRekapPembelian;
                            final List<ModelDataRekapPembelianItem> modelDataRekapPembelianItems = modelDataRekapPembelian.data;

                            // A null or empty item list shows "No Data" but still gets a detail listener,
                            // which passes the model with that list. The return skips the
                            // spinner hide at the end of the runnable, which is why the spinner
                            // and the date range are handled here.
                            if (modelDataRekapPembelianItems == null || modelDataRekapPembelianItems.isEmpty()) {
                                tvMainPersen.setText("No Data");

                                tvMainPersen.setVisibility(View.VISIBLE);

                                progressBarHutang.setVisibility(View.GONE);
                                tvBulanTahun.setVisibility(View.VISIBLE);

                                btnDetil.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (progressBarHutang.getVisibility() == View.VISIBLE) return;
                                        if (iconError.getVisibility() == View.VISIBLE) return;

                                        Intent launchNewIntent = new Intent(context, ActivityFullTableRekapPembelian.class);
                                        Bundle bundle = new Bundle();


                                        bundle.putSerializable("data", finalModelDataRekapPembelian);
                                        bundle.putString("title", "Rekap Pembelian");
                                        bundle.putString("link", link);


                                        launchNewIntent.putExtras(bundle);
                                        context.startActivity(launchNewIntent);
                                    }
                                });
                                return;
                            }
                            // Sums qty and received over every item as doubles; the item count
                            // does not enter the result.
                            for (int i = 0; i < modelDataRekapPembelianItems.size(); i++) {
                                ModelDataRekapPembelianItem modelDataRekapPembelianItem = modelDataRekapPembelianItems.get(i);
                                totalQty += modelDataRekapPembelianItem.qty;
                                totalReceived += modelDataRekapPembelianItem.received;
                            }


                            // A second formatter with one fraction digit serves only the
                            // percentages.
                            DecimalFormat formatterPersen = (DecimalFormat) java.text.DecimalFormat.getNumberInstance(new Locale("de", "DE"));
                            formatterPersen.setMaximumFractionDigits(1);

                            // Shows received before the qty total: 12500 received of a qty total
                            // of 20000 prints "12.500 / 20.000".
                            number.setText(formatter.format(totalReceived) + " / " + formatter.format(totalQty));


                            // For example, 12500 received of 20000 gives 12500 / 20000 * 100 =
                            // 62.5, shown as "62,5%". If all quantities are 0, the double
                            // division 0/0 yields NaN rather than throwing.
                            double persen = (totalReceived / totalQty) * 100;
                            String keteranganPerson = formatterPersen.format(persen) + "% quantity dari pembelian telah diterima";
                            tvKeteranganPersen.setText(keteranganPerson);

                            tvMainPersen.setText(formatterPersen.format(persen) + "%");


                            tvBulanTahun.setVisibility(View.VISIBLE);
                            number.setVisibility(View.VISIBLE);
                            iconError.setVisibility(View.VISIBLE);
                            tvIconCalendar.setVisibility(View.VISIBLE);
                            tvKeteranganPersen.setVisibility(View.VISIBLE);
                            tvMainPersen.setVisibility(View.VISIBLE);

                            // The error icon ends up GONE on success, so the detail guard below
                            // lets clicks through.
                            iconError.setVisibility(View.GONE);

                            // Replaced on each successful load, so the detail screen gets the
                            // latest model.
                            btnDetil.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (progressBarHutang.getVisibility() == View.VISIBLE) return;
                                    if (iconError.getVisibility() == View.VISIBLE) return;

                                    Intent launchNewIntent = new Intent(context, ActivityFullTableRekapPembelian.class);
                                    Bundle bundle = new Bundle();


                                    // The whole model is sent, not just its item list, together
                                    // with the tile's link string and a fixed title.
                                    bundle.putSerializable("data", finalModelDataRekapPembelian);
                                    bundle.putString("title", "Rekap Pembelian");
                                    bundle.putString("link", link);


                                    launchNewIntent.putExtras(bundle);
                                    context.startActivity(launchNewIntent);
                                }
                            });

                        }

                        // Reached on both success and failure; only the empty-list path returns
                        // before this and hides the spinner itself.
                        progressBarHutang.setVisibility(View.GONE);

                    }
                });

            }
        };
        thread.start();

    }

    /**
     * Mirror of callApiRekapPembelian for Rekap Penjualan: it caches in bundleRekapPenjualan, sums
     * delivered against qty, and its detail button opens ActivityFullTableRekapPenjualan with the
     * model, the title "Rekap Penjualan" and the link.
     */
    private void callApiRekapPenjualan(final ProgressBar progressBarHutang, final TextView tvBulanTahun,
                                       TextView number, TextView tvIconCalendar,
                                       TextView iconError, final String link,
                                       final TextView tvKeteranganPersen, final AutofitTextView tvMainPersen,
                                       final Button btnDetil, boolean mustRefresh) {
        // Every result view is hidden while loading; the error icon is set GONE so it takes no
        // space.
        tvBulanTahun.setVisibility(View.INVISIBLE);
        number.setVisibility(View.INVISIBLE);
        iconError.setVisibility(View.GONE);
        tvIconCalendar.setVisibility(View.INVISIBLE);
        tvKeteranganPersen.setVisibility(View.INVISIBLE);
        tvMainPersen.setVisibility(View.INVISIBLE);
        progressBarHutang.setVisibility(View.VISIBLE);

        final Handler handler = new Handler();
        Thread thread = new Thread() {
            public void run() {
                int returnCode = 400;
                APICommunication apiCommunication = new APICommunication(context);
                // First load or refresh fetches; otherwise the cached Bundle is drawn again,
                // including a cached failure.
                if (bundleRekapPenjualan == null || mustRefresh) {
                    bundleRekapPenjualan = apiCommunication.callRerkapPenjualan("", "");
                }
                returnCode = bundleRekapPenjualan.getInt("returnCode");


                handler.post(new Runnable() {
                    public void run() {
                        ModelDataRekapPenjualan modelDataRekapPenjualan = null;

                        int returnCode = bundleRekapPenjualan.getInt("returnCode");

                        // The model is looked up under its own key; a Bundle lacking it renders
                        // the error icon.
                        modelDataRekapPenjualan = (ModelDataRekapPenjualan) bundleRekapPenjualan.getSerializable("modelDataRekapPenjualan");

                        // On failure the error icon shows and the spinner is hidden at the end of
                        // this runnable.
                        if (returnCode != 200 || modelDataRekapPenjualan == null) {
                            iconError.setVisibility(View.VISIBLE);
                        } else {
                            sessionManager.verifyLogonDataResponseFromServer(modelDataRekapPenjualan.sessionData, context);

                            String fromDate = modelDataRekapPenjualan.fromDate;
                            String toDate = modelDataRekapPenjualan.toDate;

                            double totalQty = 0;
                            double totalDelivered = 0;

                            DecimalFormat formatter = (DecimalFormat) java.text.DecimalFormat.getNumberInstance(new Locale("de", "DE"));
                            formatter.setMaximumFractionDigits(0);


                            final ModelDataRekapPenjualan finalModelDataRekapPenjualan = modelDataRekapPenjualan;
                            final List<ModelDataRekapPenjualanItem> modelDataRekapPenjualanItems = modelDataRekapPenjualan.data;

                            // The date range is written before the empty-list check, as in the
                            // purchase tile.
                            tvBulanTahun.setText(fromDate + " s/d " + toDate);

                            // A null or empty item list shows "No Data" and the date range, and
                            // still wires a detail listener that sends the model; the early return
                            // means the spinner must be hidden here.
                            if (modelDataRekapPenjualanItems == null || modelDataRekapPenjualanItems.isEmpty()) {

                                tvMainPersen.setText("No Data");

                                tvMainPersen.setVisibility(View.VISIBLE);

                                progressBarHutang.setVisibility(View.GONE);
                                tvBulanTahun.setVisibility(View.VISIBLE);
                                btnDetil.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (progressBarHutang.getVisibility() == View.VISIBLE) return;
                                        if (iconError.getVisibility() == View.VISIBLE) return;

                                        Intent launchNewIntent = new Intent(context, ActivityFullTableRekapPenjualan.class);
                                        Bundle bundle = new Bundle();


                                        bundle.putSerializable("data", finalModelDataRekapPenjualan);
                                        bundle.putString("title", "Rekap Penjualan");
                                        bundle.putString("link", link);


                                        launchNewIntent.putExtras(bundle);
                                        context.startActivity(launchNewIntent);
                                    }
                                });

                                return;
                            }

                            // Sums qty and delivered over every item as doubles.
                            for (int i = 0; i < modelDataRekapPenjualanItems.size(); i++) {
                                ModelDataRekapPenjualanItem modelDataRekapPenjualanItem = modelDataRekapPenjualanItems.get(i);
                                totalQty += modelDataRekapPenjualanItem.qty;
                                totalDelivered += modelDataRekapPenjualanItem.delivered;
                            }


                            DecimalFormat formatterPersen = (DecimalFormat) java.text.DecimalFormat.getNumberInstance(new Locale("de", "DE"));
                            formatterPersen.setMaximumFractionDigits(1);

                            // Shows delivered before the qty total: 750 delivered of a qty total
                            // of 1000 prints "750 / 1.000".
                            number.setText(formatter.format(totalDelivered) + " / " + formatter.format(totalQty));

                            // 750 / 1000 * 100 = 75, shown as "75%"; a qty total of 0 gives NaN
                            // from double division instead of an exception.
                            double persen = (totalDelivered / totalQty) * 100;
                            String keteranganPerson = formatterPersen.format(persen) + "% quantity dari penjualan telah dikirim";
                            tvKeteranganPersen.setText(keteranganPerson);

                            tvMainPersen.setText(formatterPersen.format(persen) + "%");


                            tvBulanTahun.setVisibility(View.VISIBLE);
                            number.setVisibility(View.VISIBLE);
                            iconError.setVisibility(View.VISIBLE);
                            tvIconCalendar.setVisibility(View.VISIBLE);
                            tvKeteranganPersen.setVisibility(View.VISIBLE);
                            tvMainPersen.setVisibility(View.VISIBLE);

                            // The error icon ends GONE on success, so the detail guard lets clicks
                            // through.
                            iconError.setVisibility(View.GONE);

                            // Replaced on every successful load, so the detail screen receives the
                            // latest model and the tile's link.
                            btnDetil.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (progressBarHutang.getVisibility() == View.VISIBLE) return;
                                    if (iconError.getVisibility() == View.VISIBLE) return;

                                    Intent launchNewIntent = new Intent(context, ActivityFullTableRekapPenjualan.class);
                                    Bundle bundle = new Bundle();


                                    bundle.putSerializable("data", finalModelDataRekapPenjualan);
                                    bundle.putString("title", "Rekap Penjualan");
                                    bundle.putString("link", link);


                                    launchNewIntent.putExtras(bundle);
                                    context.startActivity(launchNewIntent);
                                }
                            });
                        }

                        // Reached on success and failure; the empty-list path hides the spinner
                        // before its own return.
                        progressBarHutang.setVisibility(View.GONE);

                    }
                });

            }
        };
        thread.start();

    }

    /**
     * Builds a fresh row on every call; convertView is ignored, so each bind of a fetching tile
     * runs its loader again and a new thread starts, while only the cached Bundles keep that from
     * turning into a new request.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        RecordHolder helder = null;
        // The cast requires context to be an Activity and throws otherwise.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();

        View row;

        // Every row needs a String "title"; a missing one makes the equals calls below throw a
        // NullPointerException.
        final String title = (String) data.get(position).get("title");

        // "OVERVIEW" and "web" select a report tile; any other title selects a chart row inflated
        // from layoutResourceId.
        if (title.equals("OVERVIEW") || title.equals("web")) {

            final String reportType = (String) data.get(position).get("reportType");
            // The row's "link" is appended to the base_url string resource once per bind and
            // captured by the tile's handlers.
            final String link = context.getResources().getString(R.string.base_url) + data.get(position).get("link");


            // Dispatch compares reportType with equals, so report rows must carry a non-null
            // "reportType".
            if (reportType.equals(REPORT_AP_AGING)) {
                row = inflater.inflate(R.layout.dahsboard_grid_item_over_ap, parent, false);

                TextView mainIcon = (TextView) row.findViewById(R.id.mainIcon);
                mainIcon.setTypeface(Util.getFont(Util.ICON, context));
                final ProgressBar progressBarHutang = (ProgressBar) row.findViewById(R.id.progressBarHutang);
                final TextView totalHutang = (TextView) row.findViewById(R.id.totalHutang);
                final TextView number = (TextView) row.findViewById(R.id.number);
                final TextView iconError = (TextView) row.findViewById(R.id.iconError);
                iconError.setTypeface(Util.getFont(Util.ICON, context));

                TextView textView3 = (TextView) row.findViewById(R.id.textView3);
                textView3.setTypeface(Util.getFont(Util.ICON, context));

                AutofitTextView tviconDompet = (AutofitTextView) row.findViewById(R.id.tviconDompet);
                tviconDompet.setTypeface(Util.getFont(Util.ICON, context));

                final TextView tvDari = (TextView) row.findViewById(R.id.tvDari);
                final TextView tvJumlahVendor = (TextView) row.findViewById(R.id.tvJumlahVendor);
                final TextView tvVendor = (TextView) row.findViewById(R.id.tvVendor);

                final Button btnRefresh = (Button) row.findViewById(R.id.btnRefresh);
                final Button btnDetil = (Button) row.findViewById(R.id.btnDetil);

                btnRefresh.setTypeface(Util.getFont(Util.ICON, context));
                btnDetil.setTypeface(Util.getFont(Util.ICON, context));


                // Refresh passes true, bypassing the shared AP cache; the initial call below
                // passes false so that rebinding the row reuses the last response.
                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callApiAP(progressBarHutang, totalHutang, number,
                                iconError, link, tvDari, tvVendor, tvJumlahVendor, btnDetil,true);
                    }
                });


                // Initial AP load for this bind; a cached Bundle from an earlier bind is drawn
                // without a new request.
                callApiAP(progressBarHutang, totalHutang, number,
                        iconError, link, tvDari, tvVendor, tvJumlahVendor, btnDetil,false);

                final List<ModelData> data = (List<ModelData>) this.data.get(position).get("data");


            } else if (reportType.equals(REPORT_AR_AGING)) {
                // The AR tile has its own layout but the same view ids as the AP tile, since
                // callApiAR takes the same set of views.
                row = inflater.inflate(R.layout.dahsboard_grid_item_over_ar, parent, false);

                TextView mainIcon = (TextView) row.findViewById(R.id.mainIcon);
                mainIcon.setTypeface(Util.getFont(Util.ICON, context));

                final ProgressBar progressBarHutang = (ProgressBar) row.findViewById(R.id.progressBarHutang);
                final TextView totalHutang = (TextView) row.findViewById(R.id.totalHutang);
                final TextView number = (TextView) row.findViewById(R.id.number);
                final TextView iconError = (TextView) row.findViewById(R.id.iconError);
                iconError.setTypeface(Util.getFont(Util.ICON, context));

                TextView textView3 = (TextView) row.findViewById(R.id.textView3);
                textView3.setTypeface(Util.getFont(Util.ICON, context));

                AutofitTextView tviconDompet = (AutofitTextView) row.findViewById(R.id.tviconDompet);
                tviconDompet.setTypeface(Util.getFont(Util.ICON, context));

                final TextView tvDari = (TextView) row.findViewById(R.id.tvDari);
                final TextView tvJumlahVendor = (TextView) row.findViewById(R.id.tvJumlahVendor);
                final TextView tvVendor = (TextView) row.findViewById(R.id.tvVendor);

                final Button btnRefresh = (Button) row.findViewById(R.id.btnRefresh);
                final Button btnDetil = (Button) row.findViewById(R.id.btnDetil);

                btnRefresh.setTypeface(Util.getFont(Util.ICON, context));
                btnDetil.setTypeface(Util.getFont(Util.ICON, context));

                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callApiAR(progressBarHutang, totalHutang, number,
                                iconError, link, tvDari, tvVendor, tvJumlahVendor, btnDetil,true);
                    }
                });

                // Initial AR load, reusing bundleReportAR when an earlier bind filled it.
                callApiAR(progressBarHutang, totalHutang, number,
                        iconError, link, tvDari, tvVendor, tvJumlahVendor, btnDetil,false);

            } else if (reportType.equals(REPORT_REKAP_PEMBELIAN)) {
                // The purchase recap tile shows a date range, the received/qty pair, a percentage
                // and its sentence.
                row = inflater.inflate(R.layout.dahsboard_grid_item_rekap_pembelian, parent, false);

                TextView mainIcon = (TextView) row.findViewById(R.id.mainIcon);
                mainIcon.setTypeface(Util.getFont(Util.ICON, context));

                final ProgressBar progressBarHutang = (ProgressBar) row.findViewById(R.id.progressBarHutang);
                // The layout's number view is held as totalQty here and receives the "received /
                // qty" text.
                final TextView totalQty = (TextView) row.findViewById(R.id.number);
                final TextView tvBulanTahun = (TextView) row.findViewById(R.id.tvBulanTahun);
                final TextView tvIconCalendar = (TextView) row.findViewById(R.id.tvIconCalendar);
                tvIconCalendar.setTypeface(Util.getFont(Util.ICON, context));


                final AutofitTextView tvMainPersen = (AutofitTextView) row.findViewById(R.id.tvMainPersen);

                AutofitTextView tviconDompet = (AutofitTextView) row.findViewById(R.id.tviconDompet);
                tviconDompet.setTypeface(Util.getFont(Util.ICON, context));

                final TextView iconError = (TextView) row.findViewById(R.id.iconError);
                iconError.setTypeface(Util.getFont(Util.ICON, context));

                TextView textView3 = (TextView) row.findViewById(R.id.textView3);
                textView3.setTypeface(Util.getFont(Util.ICON, context));

                final TextView tvKeteranganPersen = (TextView) row.findViewById(R.id.tvKeteranganPersen);

                final Button btnRefresh = (Button) row.findViewById(R.id.btnRefresh);
                final Button btnDetil = (Button) row.findViewById(R.id.btnDetil);

                btnRefresh.setTypeface(Util.getFont(Util.ICON, context));
                btnDetil.setTypeface(Util.getFont(Util.ICON, context));

                // Refresh forces a new request through mustRefresh true.
                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callApiRekapPembelian(progressBarHutang, tvBulanTahun, totalQty, tvIconCalendar,
                                iconError, link, tvKeteranganPersen, tvMainPersen, btnDetil,true);
                    }
                });

                // Initial load with the cache allowed.
                callApiRekapPembelian(progressBarHutang, tvBulanTahun, totalQty, tvIconCalendar,
                        iconError, link, tvKeteranganPersen, tvMainPersen, btnDetil,false);

            } else if (reportType.equals(REPORT_REKAP_PENJUALAN)) {
                // Same view set as the purchase tile, fed by callApiRekapPenjualan.
                row = inflater.inflate(R.layout.dahsboard_grid_item_rekap_penjualan, parent, false);

                TextView mainIcon = (TextView) row.findViewById(R.id.mainIcon);
                mainIcon.setTypeface(Util.getFont(Util.ICON, context));

                final ProgressBar progressBarHutang = (ProgressBar) row.findViewById(R.id.progressBarHutang);
                // The number view receives the "delivered / qty" text.
                final TextView totalQty = (TextView) row.findViewById(R.id.number);
                final TextView tvBulanTahun = (TextView) row.findViewById(R.id.tvBulanTahun);
                final TextView tvIconCalendar = (TextView) row.findViewById(R.id.tvIconCalendar);
                tvIconCalendar.setTypeface(Util.getFont(Util.ICON, context));


                final AutofitTextView tvMainPersen = (AutofitTextView) row.findViewById(R.id.tvMainPersen);

                AutofitTextView tviconDompet = (AutofitTextView) row.findViewById(R.id.tviconDompet);
                tviconDompet.setTypeface(Util.getFont(Util.ICON, context));

                final TextView iconError = (TextView) row.findViewById(R.id.iconError);
                iconError.setTypeface(Util.getFont(Util.ICON, context));

                TextView textView3 = (TextView) row.findViewById(R.id.textView3);
                textView3.setTypeface(Util.getFont(Util.ICON, context));

                final TextView tvKeteranganPersen = (TextView) row.findViewById(R.id.tvKeteranganPersen);

                final Button btnRefresh = (Button) row.findViewById(R.id.btnRefresh);
                final Button btnDetil = (Button) row.findViewById(R.id.btnDetil);

                btnRefresh.setTypeface(Util.getFont(Util.ICON, context));
                btnDetil.setTypeface(Util.getFont(Util.ICON, context));

                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callApiRekapPenjualan(progressBarHutang, tvBulanTahun, totalQty, tvIconCalendar,
                                iconError, link, tvKeteranganPersen, tvMainPersen, btnDetil,true);
                    }
                });

                // Initial load, reusing bundleRekapPenjualan when an earlier bind filled it.
                callApiRekapPenjualan(progressBarHutang, tvBulanTahun, totalQty, tvIconCalendar,
                        iconError, link, tvKeteranganPersen, tvMainPersen, btnDetil,false);


            } else if (reportType.equals(REPORT_GR_LOKASI)) {
                // The GR lokasi tile loads nothing itself; tapping anywhere on the row opens a
                // filter dialog that leads to ActivityGRGudangDocuments.
                row = inflater.inflate(R.layout.dahsboard_grid_item_gr_lokasi, parent, false);
                Button btnDetil = (Button) row.findViewById(R.id.btnDetil);
                TextView iconMain = (TextView) row.findViewById(R.id.tvIcon);
                TextView iconKecil = (TextView) row.findViewById(R.id.tvIconKecil);
                iconMain.setTypeface(Util.getFont(Util.ICON, context));
                iconKecil.setTypeface(Util.getFont(Util.ICON, context));
                btnDetil.setTypeface(Util.getFont(Util.ICON, context));

                // A new dialog and popup view are built on each tap, so filter values are not kept
                // between taps.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LayoutInflater layoutInflater = (LayoutInflater)
                                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        // Inflated without a parent, since the AlertDialog hosts the view.
                        View popupView = layoutInflater.inflate(R.layout.popup_input_kode_gudang, null);

                        Button btnCancel = (Button) popupView.findViewById(R.id.btnCancel);
                        Button btnOk = (Button) popupView.findViewById(R.id.btnOk);
                        final AutoCompleteTextView etGudang = (AutoCompleteTextView) popupView.findViewById(R.id.etGudang);
                        final EditText etTanggalDari = (EditText) popupView.findViewById(R.id.etTanggalDari);
                        final EditText etTanggalSampai = (EditText) popupView.findViewById(R.id.etTanggalSampai);
                        TextView headTitle = (TextView) popupView.findViewById(R.id.headTitle);
                        final ProgressBar pbl = (ProgressBar) popupView.findViewById(R.id.progressBar1);

                        headTitle.setText("Laporan GRN");

                        // The builder uses the adapter's context, which is why that context must
                        // be an Activity able to show dialogs.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        dialogBuilder.setView(popupView);

                        final AlertDialog dialog = dialogBuilder.create();


                        final TextView tvIconCalendar = (TextView) popupView.findViewById(R.id.tvIconCalendar);
                        final TextView tvIconCalendar2 = (TextView) popupView.findViewById(R.id.tvIconCalendar2);
                        final TextView tvIconGudang = (TextView) popupView.findViewById(R.id.tvIconGudang);
                        tvIconCalendar.setTypeface(Util.getFont(Util.ICON, context));
                        tvIconCalendar2.setTypeface(Util.getFont(Util.ICON, context));
                        tvIconGudang.setTypeface(Util.getFont(Util.ICON, context));

                        // Non-focusable date fields keep the keyboard away; their clicks open the
                        // pickers wired just below.
                        etTanggalDari.setFocusable(false);
                        etTanggalSampai.setFocusable(false);

                        // The from field is paired as "B" against the to field and the to field as
                        // "A" against the from field, so once both are filled, from cannot lie
                        // after to and to cannot lie before from.
                        setTanggalHandler(popupView, etTanggalDari, "B", etTanggalSampai);
                        setTanggalHandler(popupView, etTanggalSampai, "A", etTanggalDari);


                        final ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();

                        // Every text change in etGudang starts one lookup; a threshold of 1 lets
                        // the dropdown open after a single character.
                        TextWatcher jAdapterTextWatcher = setTextWatcherAutoCompleteGudang(etGudang, datas, pbl);
                        etGudang.setThreshold(1);
                        // 120 dp converted with the system density, e.g. 240 px at density 2.0.
                        int pixel = dpToPx(120);
                        etGudang.setDropDownHeight(pixel);


                        // Picking a suggestion hides the lookup spinner and writes the chosen
                        // entry into the field.
                        etGudang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                pbl.setVisibility(View.INVISIBLE);

                                // The adapter is the SimpleAdapter installed by the lookup task,
                                // so each item is one of the HashMaps that task built.
                                HashMap<String, Object> hashMap = (HashMap<String, Object>) ((SimpleAdapter) etGudang.getAdapter()).getItem(position);

                                Object namaGudang = hashMap.get("namaGudang");
                                Object kodeGudang = hashMap.get("kodeGudang");


                                // The field shows "kode | nama"; the OK handler later keeps only
                                // the part before the bar. Setting the text also fires the text
                                // watcher, which starts one more lookup.
                                etGudang.setText(kodeGudang + " | " + namaGudang);


                            }
                        });

                        etGudang.addTextChangedListener(jAdapterTextWatcher);

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });


                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // All three fields are required for this report; trimmed empty
                                // text shows a toast and keeps the dialog open.
                                if (etGudang.getText().toString().trim().length() == 0 || etTanggalDari.getText().toString().trim().length() == 0 || etTanggalSampai.getText().toString().trim().length() == 0) {
                                    Toast.makeText(context, "Filter pencarian harus dilengkapi.", Toast.LENGTH_SHORT).show();
                                    return;
                                }


                                // Typed text without a bar is sent as it stands.
                                String selectedGudang = etGudang.getText().toString().trim();


                                // A picked entry such as "G01 | Main" is cut to "G01"; the split
                                // uses the untrimmed text and trims the first part.
                                if (selectedGudang.contains("|")) {
                                    selectedGudang = etGudang.getText().toString().split("\\|")[0].trim();
                                }

                                // Placeholder values; both are replaced by the parsed dates before
                                // use.
                                Date tanggalDari = new Date();
                                Date tanggalSampai = new Date();


                                // The pickers write dates as full weekday name, comma, then
                                // day-month-year; this parses that text back and rewrites it as
                                // year-month-day. Both patterns use the default locale, which must
                                // match the one the picker formatted with for the weekday name to
                                // parse.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, dd-MM-yyyy");
                                SimpleDateFormat targetSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");


                                String sDariFormatted = "";
                                String sSampaiFormatted = "";
                                // If either parse throws, the stack trace is printed and both
                                // formatted strings keep their initial values, since formatting
                                // comes only after both parses.
                                try {
                                    tanggalDari = simpleDateFormat.parse(etTanggalDari.getText().toString().trim());
                                    tanggalSampai = simpleDateFormat.parse(etTanggalSampai.getText().toString().trim());

                                    sDariFormatted = targetSimpleDateFormat.format(tanggalDari);
                                    sSampaiFormatted = targetSimpleDateFormat.format(tanggalSampai);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                // The extras are gudang, tanggalDari and tanggalSampai, holding
                                // the code and the two reformatted dates.
                                final Bundle bundle = new Bundle();
                                bundle.putString("gudang", selectedGudang);
                                bundle.putString("tanggalDari", sDariFormatted);
                                bundle.putString("tanggalSampai", sSampaiFormatted);

                                // The documents screen starts with these extras while the dialog
                                // remains shown underneath.
                                Intent intent = new Intent(context, ActivityGRGudangDocuments.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);

                            }
                        });

                        dialog.show();
                    }
                });

            } else if (reportType.equals(REPORT_DO_LOKASI)) {

                // Same dialog flow as the GR tile, titled "Laporan DO", ending in
                // ActivityDOGudangDocuments with the same three extras.
                row = inflater.inflate(R.layout.dahsboard_grid_item_do_lokasi, parent, false);
                Button btnDetil = (Button) row.findViewById(R.id.btnDetil);
                TextView iconMain = (TextView) row.findViewById(R.id.tvIcon);
                TextView iconKecil = (TextView) row.findViewById(R.id.tvIconKecil);
                iconMain.setTypeface(Util.getFont(Util.ICON, context));
                iconKecil.setTypeface(Util.getFont(Util.ICON, context));
                btnDetil.setTypeface(Util.getFont(Util.ICON, context));

                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LayoutInflater layoutInflater = (LayoutInflater)
                                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        // A new popup and dialog per tap, so nothing typed survives a cancel.
                        View popupView = layoutInflater.inflate(R.layout.popup_input_kode_gudang, null);

                        final AutoCompleteTextView etGudang = (AutoCompleteTextView) popupView.findViewById(R.id.etGudang);
                        final EditText etTanggalDari = (EditText) popupView.findViewById(R.id.etTanggalDari);
                        final EditText etTanggalSampai = (EditText) popupView.findViewById(R.id.etTanggalSampai);
                        TextView headTitle = (TextView) popupView.findViewById(R.id.headTitle);
                        final ProgressBar pbl = (ProgressBar) popupView.findViewById(R.id.progressBar1);
                        headTitle.setText("Laporan DO");

                        Button btnCancel = (Button) popupView.findViewById(R.id.btnCancel);
                        Button btnOk = (Button) popupView.findViewById(R.id.btnOk);


                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        dialogBuilder.setView(popupView);

                        final AlertDialog dialog = dialogBuilder.create();


                        final TextView tvIconCalendar = (TextView) popupView.findViewById(R.id.tvIconCalendar);
                        final TextView tvIconCalendar2 = (TextView) popupView.findViewById(R.id.tvIconCalendar2);
                        final TextView tvIconGudang = (TextView) popupView.findViewById(R.id.tvIconGudang);
                        tvIconCalendar.setTypeface(Util.getFont(Util.ICON, context));
                        tvIconCalendar2.setTypeface(Util.getFont(Util.ICON, context));
                        tvIconGudang.setTypeface(Util.getFont(Util.ICON, context));

                        etTanggalDari.setFocusable(false);
                        etTanggalSampai.setFocusable(false);

                        // Same pairing as the GR dialog: from is checked as "B" against to, and to
                        // as "A" against from.
                        setTanggalHandler(popupView, etTanggalDari, "B", etTanggalSampai);
                        setTanggalHandler(popupView, etTanggalSampai, "A", etTanggalDari);


                        final ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();

                        // Threshold and dropdown height are set before the watcher is built; the
                        // watcher only acts once it is attached below.
                        etGudang.setThreshold(1);

                        int pixel = dpToPx(120);
                        etGudang.setDropDownHeight(pixel);

                        // Builds the gudang watcher; each keystroke starts its own lookup task.
                        TextWatcher jAdapterTextWatcher = setTextWatcherAutoCompleteGudang(etGudang, datas, pbl);


                        etGudang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                pbl.setVisibility(View.INVISIBLE);


                                HashMap<String, Object> hashMap = (HashMap<String, Object>) ((SimpleAdapter) etGudang.getAdapter()).getItem(position);

                                Object namaGudang = hashMap.get("namaGudang");
                                Object kodeGudang = hashMap.get("kodeGudang");

                                etGudang.setText(kodeGudang + " | " + namaGudang);

                            }
                        });

                        etGudang.addTextChangedListener(jAdapterTextWatcher);

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });


                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same requirement as the GR tile: gudang and both dates must be
                                // filled.
                                if (etGudang.getText().toString().trim().length() == 0 || etTanggalDari.getText().toString().trim().length() == 0 || etTanggalSampai.getText().toString().trim().length() == 0) {
                                    Toast.makeText(context, "Filter pencarian harus dilengkapi.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                String selectedGudang = etGudang.getText().toString().trim();


                                // A picked "kode | nama" entry is cut to the code; typed text
                                // without a bar is sent unchanged.
                                if (selectedGudang.contains("|")) {
                                    selectedGudang = etGudang.getText().toString().split("\\|")[0].trim();
                                }

                                Date tanggalDari = new Date();
                                Date tanggalSampai = new Date();


                                // Parses the picker text back with its weekday pattern and
                                // rewrites it as year-month-day for the extras.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, dd-MM-yyyy");
                                SimpleDateFormat targetSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");


                                String sDariFormatted = "";
                                String sSampaiFormatted = "";
                                // Any parse failure prints a stack trace and leaves both formatted
                                // strings at their initial values.
                                try {
                                    tanggalDari = simpleDateFormat.parse(etTanggalDari.getText().toString().trim());
                                    tanggalSampai = simpleDateFormat.parse(etTanggalSampai.getText().toString().trim());


                                    sDariFormatted = targetSimpleDateFormat.format(tanggalDari);
                                    sSampaiFormatted = targetSimpleDateFormat.format(tanggalSampai);


                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                final Bundle bundle = new Bundle();
                                bundle.putString("gudang", selectedGudang);
                                bundle.putString("tanggalDari", sDariFormatted);
                                bundle.putString("tanggalSampai", sSampaiFormatted);

                                // Same three extras as the GR tile, sent to the DO documents
                                // screen.
                                Intent intent = new Intent(context, ActivityDOGudangDocuments.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);


                            }
                        });

                        dialog.show();


                    }
                });


            } else if (reportType.equals(REPORT_CASHFLOW)) {


                // The cash flow tile neither fetches data nor uses the row's link; its row click
                // opens the cash flow table with no extras.
                row = inflater.inflate(R.layout.dahsboard_grid_item_cashflow, parent, false);
                Button btnDetil = (Button) row.findViewById(R.id.btnDetil);
                TextView iconMain = (TextView) row.findViewById(R.id.tvIcon);
                TextView iconKecil = (TextView) row.findViewById(R.id.tvIconKecil);
                iconMain.setTypeface(Util.getFont(Util.ICON, context));
                iconKecil.setTypeface(Util.getFont(Util.ICON, context));
                btnDetil.setTypeface(Util.getFont(Util.ICON, context));

                // The whole row is the click target, not only the detail button.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent launchNewIntent = new Intent(context, ActivityFullTableCashFlow.class);
                        context.startActivity(launchNewIntent);


                    }
                });

            } else if (reportType.equals(REPORT_STOCKTRANSFER)) {

                // The stock transfer tile opens a dialog with two lookups, gudang and material,
                // each with its own progress bar and text watcher.
                row = inflater.inflate(R.layout.dahsboard_grid_item_over_stock_trans, parent, false);
                TextView iconMain = (TextView) row.findViewById(R.id.tvMainIcon);
                TextView iconKecil = (TextView) row.findViewById(R.id.tvIconKecil);
                Button btnDetil = (Button) row.findViewById(R.id.btnDetil);

                iconMain.setTypeface(Util.getFont(Util.ICON, context));
                iconKecil.setTypeface(Util.getFont(Util.ICON, context));
                btnDetil.setTypeface(Util.getFont(Util.ICON, context));

                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LayoutInflater layoutInflater = (LayoutInflater)
                                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        // A separate popup layout that adds the material field and its progress
                        // bar to the gudang and date fields.
                        View popupView = layoutInflater.inflate(R.layout.popup_input_kode_gudang_n_mat, null);

                        final AutoCompleteTextView etGudang = (AutoCompleteTextView) popupView.findViewById(R.id.etGudang);
                        final EditText etTanggalDari = (EditText) popupView.findViewById(R.id.etTanggalDari);
                        final EditText etTanggalSampai = (EditText) popupView.findViewById(R.id.etTanggalSampai);
                        TextView headTitle = (TextView) popupView.findViewById(R.id.headTitle);
                        final AutoCompleteTextView etMaterial = (AutoCompleteTextView) popupView.findViewById(R.id.etMaterial);
                        final TextView tvIconMaterial = (TextView) popupView.findViewById(R.id.tvIconMaterial);
                        final ProgressBar pbl = (ProgressBar) popupView.findViewById(R.id.progressBar1);
                        final ProgressBar pblMaterial = (ProgressBar) popupView.findViewById(R.id.ProgressBar01);

                        headTitle.setText("Stock Transfer");

                        Button btnCancel = (Button) popupView.findViewById(R.id.btnCancel);
                        Button btnOk = (Button) popupView.findViewById(R.id.btnOk);


                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        dialogBuilder.setView(popupView);

                        final AlertDialog dialog = dialogBuilder.create();


                        final TextView tvIconCalendar = (TextView) popupView.findViewById(R.id.tvIconCalendar);
                        final TextView tvIconCalendar2 = (TextView) popupView.findViewById(R.id.tvIconCalendar2);
                        final TextView tvIconGudang = (TextView) popupView.findViewById(R.id.tvIconGudang);
                        tvIconCalendar.setTypeface(Util.getFont(Util.ICON, context));
                        tvIconCalendar2.setTypeface(Util.getFont(Util.ICON, context));
                        tvIconGudang.setTypeface(Util.getFont(Util.ICON, context));
                        tvIconMaterial.setTypeface(Util.getFont(Util.ICON, context));

                        etTanggalDari.setFocusable(false);
                        etTanggalSampai.setFocusable(false);

                        // Same from/to pairing as the other dialogs.
                        setTanggalHandler(popupView, etTanggalDari, "B", etTanggalSampai);
                        setTanggalHandler(popupView, etTanggalSampai, "A", etTanggalDari);


                        final ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();

                        // The gudang lookup here is the same watcher the GR and DO dialogs use.
                        TextWatcher jAdapterTextWatcher = setTextWatcherAutoCompleteGudang(etGudang, datas, pbl);
                        etGudang.setThreshold(1);
                        // 150 dp for the gudang dropdown here, against 120 dp for the material
                        // list below.
                        int pixel = dpToPx(150);
                        etGudang.setDropDownHeight(pixel);


                        // Writes "kode | nama" into the field, which also fires the watcher again.
                        etGudang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                pbl.setVisibility(View.INVISIBLE);


                                HashMap<String, Object> hashMap = (HashMap<String, Object>) ((SimpleAdapter) etGudang.getAdapter()).getItem(position);

                                Object namaGudang = hashMap.get("namaGudang");
                                Object kodeGudang = hashMap.get("kodeGudang");
                                etGudang.setText(kodeGudang + " | " + namaGudang);


                            }
                        });

                        etGudang.addTextChangedListener(jAdapterTextWatcher);


                        // The material lookup's own list and watcher, independent of the gudang
                        // lookup.
                        final ArrayList<HashMap<String, Object>> datasMaterial = new ArrayList<HashMap<String, Object>>();

                        // Every text change in etMaterial starts one listMaterialAsyncTask.
                        TextWatcher jAdapterTextWatcherMaterial = setTextWatcherAutoCompleteMaterial(etMaterial, datasMaterial, pblMaterial);
                        etMaterial.setThreshold(1);

                        int pixelMaterial = dpToPx(120);
                        etMaterial.setDropDownHeight(pixelMaterial);

                        // The items are the HashMaps built by the material task, keyed by
                        // namaMaterial and kodeMaterial.
                        etMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                pblMaterial.setVisibility(View.INVISIBLE);

                                HashMap<String, Object> hashMap = (HashMap<String, Object>) ((SimpleAdapter) etMaterial.getAdapter()).getItem(position);

                                Object namaMaterial = hashMap.get("namaMaterial");
                                Object kodeMaterial = hashMap.get("kodeMaterial");

                                // The field shows "kode | nama" and is cut to the code on OK like
                                // the gudang field.
                                etMaterial.setText(kodeMaterial + " | " + namaMaterial);


                            }
                        });

                        etMaterial.addTextChangedListener(jAdapterTextWatcherMaterial);


                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });


                        // Builds the summary request from the dialog fields and opens
                        // ActivityFullTableStockTransferSummary.
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the dates are required here; an empty gudang or material
                                // field is sent as an empty string extra.
                                if (etTanggalSampai.getText().toString().trim().length() == 0 || etTanggalDari.getText().toString().trim().length() == 0) {
                                    Toast.makeText(context, "Tanggal harus dilengkapi.", Toast.LENGTH_SHORT).show();
                                    return;
                                }


                                // The gudang code is extracted the same way as in the GR and DO
                                // dialogs.
                                String selectedGudang = etGudang.getText().toString().trim();


                                if (selectedGudang.contains("|")) {
                                    selectedGudang = etGudang.getText().toString().split("\\|")[0].trim();
                                }


                                // Typed material text without a bar is sent unchanged; a picked
                                // entry is cut to its code.
                                String selectedMaterial = etMaterial.getText().toString().trim();


                                if (selectedMaterial.contains("|")) {
                                    selectedMaterial = etMaterial.getText().toString().split("\\|")[0].trim();
                                }

                                Date tanggalDari = new Date();
                                Date tanggalSampai = new Date();


                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, dd-MM-yyyy");
                                SimpleDateFormat targetSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");


                                String sDariFormatted = "";
                                String sSampaiFormatted = "";
                                // Any parse failure prints a stack trace and leaves both formatted
                                // dates at their initial values.
                                try {
                                    tanggalDari = simpleDateFormat.parse(etTanggalDari.getText().toString().trim());
                                    tanggalSampai = simpleDateFormat.parse(etTanggalSampai.getText().toString().trim());

                                    sDariFormatted = targetSimpleDateFormat.format(tanggalDari);
                                    sSampaiFormatted = targetSimpleDateFormat.format(tanggalSampai);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                // Adds a material extra to the three extras the GR and DO tiles
                                // send.
                                final Bundle bundle = new Bundle();
                                bundle.putString("gudang", selectedGudang);
                                bundle.putString("tanggalDari", sDariFormatted);
                                bundle.putString("tanggalSampai", sSampaiFormatted);
                                bundle.putString("material", selectedMaterial);

                                // The summary screen starts while the dialog stays open.
                                Intent intent = new Intent(context, ActivityFullTableStockTransferSummary.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);

                            }
                        });

                        dialog.show();
                    }
                });


            } else if (reportType.equals(REPORT_STOCK_STATUS)) {


                // The stock status tile fetches nothing; its row click opens the stock status
                // table.
                row = inflater.inflate(R.layout.dahsboard_grid_item_over_stock_status, parent, false);
                TextView iconMain = (TextView) row.findViewById(R.id.tvMainIcon);
                TextView iconKecil = (TextView) row.findViewById(R.id.tvIconKecil);

                iconMain.setTypeface(Util.getFont(Util.ICON, context));
                iconKecil.setTypeface(Util.getFont(Util.ICON, context));

                // The whole row is the click target.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent launchNewIntent = new Intent(context, ActivityFullTableStockStatus.class);
                        Bundle bundle = new Bundle();

                        // Only the link is passed; the stock status screen gets no codes or dates
                        // from this tile.
                        bundle.putString("link", link);

                        launchNewIntent.putExtras(bundle);
                        context.startActivity(launchNewIntent);

                    }
                });

            } else {

                // Fallback for a report row whose reportType matches none of the values checked
                // above.
                row = inflater.inflate(R.layout.dahsboard_grid_item_over, parent, false);
                // dataRow is read before the local data list is declared, so it comes from the
                // adapter's row list; from the next statement on, data names the row's ModelData
                // list instead.
                final HashMap<String, Object> dataRow = data.get(position);
                // The row's "data" entry must be a List of ModelData, since it is later sent as a
                // Serializable extra.
                final List<ModelData> data = (List<ModelData>) dataRow.get("data");
                final TextView textView1 = (TextView) row.findViewById(R.id.textView1);
                textView1.setText((String) dataRow.get("description"));
                textView1.setTypeface(Util.getFont(Util.ROBOTO, context));


                // Clicking the row opens ActivityFullTable with the row's ModelData list and its
                // description as the title.
                row.setClickable(true);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent launchNewIntent = new Intent(context, ActivityFullTable.class);
                        final Bundle bundle = new Bundle();


                        // The cast to Serializable requires the stored list object to implement it
                        // at run time.
                        bundle.putSerializable("data", (Serializable) data);
                        bundle.putString("title", (String) dataRow.get("description"));


                        launchNewIntent.putExtras(bundle);
                        context.startActivity(launchNewIntent);
                    }
                });

            }


        } else {

            // Chart rows inflate the adapter's own layout and fill a RecordHolder from it.
            row = inflater.inflate(layoutResourceId, parent, false);
            helder = new RecordHolder();
            helder.txtTitle = (TextView) row.findViewById(R.id.itemTitle);
            helder.linLayChart = (LinearLayout) row.findViewById(R.id.chart);
            // The layout must contain a GraphicalView with the id theChart; the cast throws
            // otherwise.
            helder.graph = (GraphicalView) row.findViewById(R.id.theChart);
            helder.btnMax = (Button) row.findViewById(R.id.maximize);
            // The maximize button is drawn in the icon font.
            helder.btnMax.setTypeface(Util.getFont(Util.ICON, context));

            // The holder is stored as the row's tag and also handed to the maximize listener
            // below.
            row.setTag(helder);

            // Chart rows read "title", "type" and "chart" from the row map.
            HashMap<String, Object> item = data.get(position);
            helder.txtTitle.setText((String) item.get("title"));
            // "type" must be stored as an Integer; the cast unboxes it, so a missing entry throws
            // a NullPointerException.
            helder.chartType = (int) item.get("type");
            // Only the chart object is taken from the stored GraphicalView and set into this row's
            // view; without a "chart" entry the row's view is left as inflated.
            GraphicalView chart = (GraphicalView) item.get("chart");
            if (chart != null)
                helder.graph.setChart(chart.getChart());
            // A new listener per bind, bound to this row's holder.
            helder.btnMax.setOnClickListener(new OnMapClickListener(helder));

        }


        // Every branch assigns row before reaching here.
        return row;

    }

    // "B": the picked date may not lie after the other field's date; otherwise it may not lie before it.
    private void setTanggalHandler(View popup, final EditText tanggalClick, final String AorB, final EditText etTangal2) {


        // Each click opens a new Caldroid dialog; the pick is checked against the partner field's
        // text at selection time, not when this handler is set.
        tanggalClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only used as the clicked view; the field that receives the date is tanggalClick.
                EditText tangA = ((EditText) v);


                // The fragment is referenced inside its own listener so a valid pick can dismiss
                // it; a refused pick leaves the picker open.
                CaldroidFragment caldroidFragment = new CaldroidFragment();

                caldroidFragment.setCaldroidListener(new CaldroidListener() {
                    @Override
                    public void onSelectDate(final Date date, View view) {
                        // Holds the picked date in a calendar; the checks below compare Date
                        // objects directly.
                        GregorianCalendar calSelected = new GregorianCalendar();

                        calSelected.setTime(date);


                        // The pattern written here is the one parsed back by the partner check and
                        // by the dialogs' OK handlers.
                        SimpleDateFormat sSetuju = new SimpleDateFormat("EEEE, dd-MM-yyyy");

                        // An empty partner field imposes no bound and the pick is accepted at
                        // once.
                        if (etTangal2.getText().toString().length() > 0) {

                            SimpleDateFormat df = new SimpleDateFormat("EEEE, dd-MM-yyyy");
                            try {
                                // Parses the partner's text with the same pattern. Example for a
                                // "B" field whose partner shows day 10 of a month: picking day 12
                                // shows the toast, while picking day 10 or day 8 fills the field
                                // and closes the picker.
                                Date tLama = df.parse(etTangal2.getText().toString());
                                // Any value other than "B" gets the "A" rule below.
                                if (AorB.equals("B")) {


                                    if (date.before(tLama) || date.equals(tLama)) {
                                        tanggalClick.setText(sSetuju.format(date));
                                        caldroidFragment.dismiss();
                                    } else {

                                        Toast.makeText(context, "Tanggal Tidak Valid", Toast.LENGTH_SHORT).show();

                                    }

                                } else {


                                    // The "A" rule mirrors "B": a date before the partner's date
                                    // is refused, and an equal or later date is accepted.
                                    if (date.after(tLama) || date.equals(tLama)) {
                                        tanggalClick.setText(sSetuju.format(date));
                                        caldroidFragment.dismiss();
                                    } else {

                                        Toast.makeText(context, "Tanggal Tidak Valid", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            } catch (ParseException e) {
                                // An unparseable partner text leaves the field unchanged and the
                                // picker open, with only a stack trace printed.
                                e.printStackTrace();
                            }


                        } else {


                            // With no partner date yet, any pick is written and the picker closed.
                            tanggalClick.setText(sSetuju.format(date));
                            caldroidFragment.dismiss();

                        }


                    }
                });
                // Arguments for the Caldroid fragment, including the clicked view's id.
                Bundle args = new Bundle();


                args.putString("dialogTitle", "");
                args.putInt(String.valueOf(1), v.getId());
                caldroidFragment.setArguments(args);


                // Requires a FragmentActivity context; its support fragment manager hosts the
                // picker under a fixed tag.
                caldroidFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
            }
        });

    }

    /**
     * Its selection callback has an empty body, so a date picked through this listener changes no
     * field.
     */
    public CaldroidListener onInputTanggalListener = new CaldroidListener() {
        @Override
        public void onSelectDate(final Date date, View view) {

        }
    };

    /**
     * Opens a picker for the clicked view with the empty listener above, so its selections change
     * nothing.
     */
    public View.OnClickListener onInuputTanggalClick = new View.OnClickListener() {
        @Override
        public void onClick(View inputTv) {

            // The click target must be an EditText, as the cast requires.
            EditText clickedTextView = (EditText) inputTv;


            final CaldroidFragment caldroidFragment = new CaldroidFragment();

            caldroidFragment.setCaldroidListener(onInputTanggalListener);
            Bundle args = new Bundle();


            args.putString("dialogTitle", "");
            args.putInt(String.valueOf(1), inputTv.getId());
            caldroidFragment.setArguments(args);


            caldroidFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
        }
    };

    /**
     * Holds one row's RecordHolder; the chart is read at click time, so it opens whatever chart
     * the row shows then.
     */
    private class OnMapClickListener implements View.OnClickListener {

        /**
         * Set once by the constructor; the holder's graph, title view and chartType are read on
         * each click.
         */
        private RecordHolder holder;

        public OnMapClickListener(RecordHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // t becomes 1 only for LineChart charts and is sent as the "type" extra; every other chart
            // sends 0.
            int t = 0;
            // Set the chart margins before opening it full-screen
            if (holder.graph.getChart() instanceof PieChart)
                ((PieChart) holder.graph.getChart()).getRenderer().setMargins(new int[]{30, 10, 10, 10});
            else if (holder.graph.getChart() instanceof BarChart)
                ((BarChart) holder.graph.getChart()).getRenderer().setMargins(new int[]{30, 30, 10, 10});
            else if (holder.graph.getChart() instanceof LineChart) {
                t = 1;
                ((LineChart) holder.graph.getChart()).getRenderer().setMargins(new int[]{30, 30, 10, 10});
            }

            // The margin changes above mutate the renderer object the row's own chart uses, so
            // they also apply to the small view whenever it redraws.
            AbstractChart basec = holder.graph.getChart();
            // With no chart set, nothing is started; the instanceof checks above are then false as
            // well.
            if (basec != null) {
                Intent intent = new Intent(context, ActivityFullChart.class);
                // Renderer and dataset extras are only added for XYChart and PieChart. Any other chart
                // reaches ActivityFullChart with only the title and the two type extras.
                if (basec instanceof XYChart) {
                    XYChart xyChart = (XYChart) basec;
                    intent.putExtra("renderer", xyChart.getRenderer());
                    intent.putExtra("dataset", xyChart.getDataset());
                } else if (basec instanceof PieChart) {
                    PieChart pieChart = (PieChart) basec;
                    intent.putExtra("renderer", pieChart.getRenderer());
                    intent.putExtra("dataset", pieChart.getDataset());
                }
                // The title is taken from the row's title view as currently displayed.
                intent.putExtra("title", holder.txtTitle.getText().toString());
                intent.putExtra("type", t);
                // chartType carries the row's stored "type" value, separate from the
                // renderer-derived t.
                intent.putExtra("chartType", holder.chartType);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Converts density-independent pixels to pixels by truncation: 120 dp at density 2.625 gives
     * 315 px, and 150 dp at 1.33 gives 199.5, cut to 199.
     */
    public int dpToPx(int dp) {
        // Uses the system display metrics rather than the adapter context's resources.
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The int cast drops the fraction rather than rounding.
        int px = (int) (dp * density);
        return px;
    }


    /**
     * Runs one gudang lookup for a typed string and installs the results as the field's dropdown
     * adapter from the background thread via runOnUiThread, so the work finishes inside
     * doInBackground and the task's own result is not used.
     */
    public class listGudangAsyncTask extends AsyncTask<String, Void, ArrayList<HashMap<String, Object>>> {

        private String url;
        private String query;
        private AutoCompleteTextView etGudang;
        private ProgressBar pb;

        /**
         * Stores the query, url, target field and spinner; the result list is built fresh inside
         * each run.
         */
        public listGudangAsyncTask(String url, final String query, ArrayList<HashMap<String, Object>> resultArrayList,
                                   AutoCompleteTextView etGudang, ProgressBar pbl) {
            this.query = query;

            this.url = url;
            this.etGudang = etGudang;
            this.pb = pbl;
        }


        public String getQuery() {
            return query;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The watcher sets this to the typed text, but doInBackground reads the query from its
         * execute argument instead.
         */
        public void setQuery(String query) {
            this.query = query;
        }

        public void setList(ArrayList<HashMap<String, Object>> list) {


        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Runs off the UI thread; arg0 must hold at least one non-null string, the typed text.
         */
        @Override
        public ArrayList<HashMap<String, Object>> doInBackground(String... arg0) {


            // Leading and trailing spaces are dropped before encoding, so " G01 " searches for
            // "G01".
            String textedText = arg0[0].trim();

            String encodeText = "";
            try {
                // Encodes for a URL query, e.g. "main store" becomes "main+store"; UTF-8 is a
                // standard charset, so the catch is not expected to run.
                encodeText = URLEncoder.encode(textedText, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The url field collects the parameter, while the request below goes through
            // callListGudang with only the encoded text.
            url += "&namakodegudang=" + encodeText;

            int returnCode = 400;


            // Stays null unless the response code is 200.
            ModelListGudang modelListGudang = null;

            new ModelListGudang();

            Bundle bundleResponse;

            APICommunication apiCommunication = new APICommunication(context);
            // A blocking network call on the task's worker thread.
            bundleResponse = apiCommunication.callListGudang(encodeText);

            new ModelListGudang();

            // A missing returnCode reads as 0 and counts as failure.
            returnCode = bundleResponse.getInt("returnCode");


            // Any code other than 200 leaves the model null, which yields an empty list and an
            // empty dropdown.
            if (returnCode == 200) {

                modelListGudang = (ModelListGudang) bundleResponse.getSerializable("modelListGudang");

                sessionManager.verifyLogonDataResponseFromServer(modelListGudang.sessionData, context);


            }


            // The result goes into a list local to this task, so the UI runnable reads this
            // task's own list even if another lookup runs meanwhile.
            final ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();


            // A null model or a null gudang list also gives an empty adapter rather than an error
            // message.
            if (modelListGudang != null && modelListGudang.gudangs != null) {


                List<ModelGudang> gudangs = modelListGudang.gudangs;

                for (ModelGudang gudang : gudangs) {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();

                    // Each gudang becomes one map with namaGudang and kodeGudang, the keys the
                    // dialogs' item click listeners read back.
                    hashMap.put("namaGudang", gudang.namaGudang);
                    hashMap.put("kodeGudang", gudang.kodeGudang);


                    arrayList.add(hashMap);
                }

            }


            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Hides the spinner the watcher showed, then replaces the field's adapter with
                    // one built on this task's own list.
                    pb.setVisibility(View.INVISIBLE);


                    // Binds namaGudang to R.id.icon and kodeGudang to R.id.menuText in each
                    // gudang_list_item row.
                    SimpleAdapter jNamaPelangganAdapter = new SimpleAdapter(context,
                            arrayList, R.layout.gudang_list_item,
                            new String[]{"namaGudang", "kodeGudang"}, new int[]{R.id.icon, R.id.menuText});
                    etGudang.setAdapter(jNamaPelangganAdapter);
                    jNamaPelangganAdapter.notifyDataSetChanged();
                }
            });


            // The results reach the field through the runnable above; the AsyncTask result itself
            // is null.
            return null;


        }


    }

    /**
     * Returns a watcher that starts a new listGudangAsyncTask on every text change, including
     * deletions and text set by code. execute uses AsyncTask's default serial executor, so lookups
     * run one after another in typing order and the dropdown left in place comes from the last
     * one.
     */
    private TextWatcher setTextWatcherAutoCompleteGudang(final AutoCompleteTextView etGudang, ArrayList<HashMap<String, Object>> result, final ProgressBar pbl) {
        TextWatcher jAdapterTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shown on each change and hidden by each finishing task's UI runnable, so it may
                // flicker between queued lookups.
                pbl.setVisibility(View.VISIBLE);

                // Base URL for the lookup, completed with the encoded text by the task.
                String url = context.getResources().getString(R.string.base_url) + "wsdl_batik/client/ListGudang/index.php?";

                // A new task per keystroke, because an AsyncTask instance can be executed only
                // once.
                listGudangAsyncTask asyncTask = new listGudangAsyncTask(url, "", result, etGudang, pbl);

                asyncTask.setQuery(s.toString());

                String txtQry = s.toString();


                // The current text is the single execute argument the task reads in
                // doInBackground.
                asyncTask.execute(new String[]{txtQry});

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }

        };
        return jAdapterTextWatcher;
    }

    /**
     * Material counterpart of setTextWatcherAutoCompleteGudang: one listMaterialAsyncTask per text
     * change, run serially on AsyncTask's default executor, each replacing etMaterial's adapter
     * when it finishes.
     */
    private TextWatcher setTextWatcherAutoCompleteMaterial(final AutoCompleteTextView etMaterial, ArrayList<HashMap<String, Object>> result, final ProgressBar pbl) {
        TextWatcher jAdapterTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                pbl.setVisibility(View.VISIBLE);

                // Base URL for the material lookup, completed by the task.
                String url = context.getResources().getString(R.string.base_url) + "wsdl_batik/client/ListMaterial/index.php?";

                listMaterialAsyncTask asyncTask = new listMaterialAsyncTask(url, "", result, etMaterial, pbl);

                asyncTask.setQuery(s.toString());

                String txtQry = s.toString();


                // Each change runs a fresh task with the current text as its only argument.
                asyncTask.execute(new String[]{txtQry});

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }

        };
        return jAdapterTextWatcher;
    }

    /**
     * Runs one material lookup and installs the results as etMaterial's dropdown adapter from
     * runOnUiThread, the same way the gudang task does.
     */
    public class listMaterialAsyncTask extends AsyncTask<String, Void, ArrayList<HashMap<String, Object>>> {

        private String url;
        private String query;
        private AutoCompleteTextView etMaterial;
        private ProgressBar pb;

        /**
         * Stores the query, url, target field and spinner; each run builds its own result list.
         */
        public listMaterialAsyncTask(String url, final String query, ArrayList<HashMap<String, Object>> resultArrayList,
                                     AutoCompleteTextView etMaterial, ProgressBar pbl) {
            this.query = query;

            this.url = url;
            this.etMaterial = etMaterial;
            this.pb = pbl;
        }


        public String getQuery() {
            return query;
        }

        public String getUrl() {
            return url;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public void setList(ArrayList<HashMap<String, Object>> list) {


        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Off the UI thread; arg0 must hold the typed text.
         */
        @Override
        public ArrayList<HashMap<String, Object>> doInBackground(String... arg0) {


            String textedText = arg0[0].trim();

            String encodeText = "";
            try {
                encodeText = URLEncoder.encode(textedText, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The parameter name here is idmaterial, kept only in the url field; the request goes
            // through callListMaterial with the encoded text.
            url += "&idmaterial=" + encodeText;

            int returnCode = 400;


            ModelListMaterial modelListMaterial = null;


            Bundle bundleResponse;

            APICommunication apiCommunication = new APICommunication(context);

            // A blocking network call on the task's worker thread.
            bundleResponse = apiCommunication.callListMaterial(encodeText);

            new ModelListMaterial();


            returnCode = bundleResponse.getInt("returnCode");


            // Only a 200 response yields a model; any other code leaves an empty dropdown.
            if (returnCode == 200) {

                modelListMaterial = (ModelListMaterial) bundleResponse.getSerializable("modelListMaterial");

                sessionManager.verifyLogonDataResponseFromServer(modelListMaterial.sessionData, context);


            }


            final ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();


            // A null model or a null material list gives an empty adapter.
            if (modelListMaterial != null && modelListMaterial.materials != null) {


                List<ModelMaterial> materials = modelListMaterial.materials;

                for (ModelMaterial mat : materials) {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();

                    // materialDesc becomes namaMaterial and materialNumber becomes kodeMaterial,
                    // matching the keys the stock transfer item click reads.
                    hashMap.put("namaMaterial", mat.materialDesc);
                    hashMap.put("kodeMaterial", mat.materialNumber);


                    arrayList.add(hashMap);
                }

            }


            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Hides the material spinner once this task's list is ready.
                    pb.setVisibility(View.INVISIBLE);


                    // Material rows reuse the gudang_list_item layout, with the name in R.id.icon
                    // and the code in R.id.menuText.
                    SimpleAdapter jNamaPelangganAdapter = new SimpleAdapter(context,
                            arrayList, R.layout.gudang_list_item,
                            new String[]{"namaMaterial", "kodeMaterial"}, new int[]{R.id.icon, R.id.menuText});
                    etMaterial.setAdapter(jNamaPelangganAdapter);
                    jNamaPelangganAdapter.notifyDataSetChanged();
                }
            });


            // The results were delivered by the runnable above, so the task returns null.
            return null;


        }


    }


}
