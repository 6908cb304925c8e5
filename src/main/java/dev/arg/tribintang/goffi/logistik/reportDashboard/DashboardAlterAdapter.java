/*
 * Backs a dashboard grid whose rows are maps with keys such as "title", "reportType", "type",
 * "chart" and "link". getType turns each row into a layout case, and getView inflates a new view
 * for that case on every call. Chart rows pass their chart and title to the OnGridClicked
 * listener. The AR aging and sales recap rows start a FetchData AsyncTask that fills a ViewHolder
 * with totals, and the stock status and balance sheet rows react to taps. The logistics row keeps
 * its widgets in adapter fields shared with the nested adapters AdapterA to AdapterE:
 * dashboardCount fills the counters and getKoor, while getShipmentA to getShipmentE each fetch one
 * list over Retrofit and install the matching adapter. The Context must be an Activity, and taps
 * reach the host only after setOnGridClicked.
 */
package dev.arg.tribintang.goffi.logistik.reportDashboard;

import okhttp3.ResponseBody;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments.ActivityBankStatements;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelDataRekapPenjualan;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelDataRekapPenjualanItem;
import dev.arg.tribintang.goffi.logistik.ModelStatusMessage;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.Shipment.BmpOpen.BmpDetail;
import dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli.ModelAbsensi;
import dev.arg.tribintang.goffi.logistik.Shipment.ShipmentOpen.shipmentListDo;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.AutofitTextView;
import dev.arg.tribintang.goffi.logistik.appUtility.DpToPx;
import dev.arg.tribintang.goffi.logistik.appUtility.MyDividerItemDecoration;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.checkCraneForklift.ActivityCheckCrane;
import dev.arg.tribintang.goffi.logistik.checkCraneForklift.ActivityCheckForklift;
import dev.arg.tribintang.goffi.logistik.checkCraneForklift.ModelListCraneForklift;
import dev.arg.tribintang.goffi.logistik.checkGudang.ActivityCheckGudang;
import dev.arg.tribintang.goffi.logistik.checkGudang.ModelListGudang;
import dev.arg.tribintang.goffi.logistik.checkTruck.ActivityCheckTruck;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;
import dev.arg.tribintang.goffi.logistik.models.ModelData;
import dev.arg.tribintang.goffi.logistik.models.ModelDataItem;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.achartengine.GraphicalView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import androidx.recyclerview.widget.DefaultItemAnimator;

public class DashboardAlterAdapter extends BaseAdapter {

    //region var

    private static final String REPORT_LABA_RUGI = "REPORT_LABA_RUGI";
    /**
     * These report type texts match the string literals that getType compares against, for example
     * "BALANCE_SHEET" and "REPORT_STOCKTSTATUS". Changing a value here does not change the cases
     * there, so both have to be edited together.
     */
    private static final String REPORT_BALANCE_SHEET = "BALANCE_SHEET";
    private static final String REPORT_CASHFLOW = "REPORT_CASHFLOW";
    private static final String REPORT_STOCK_STATUS = "REPORT_STOCKTSTATUS";
    private static final String REPORT_AP_AGING = "REPORT_AP_AGING";
    private static final String REPORT_AR_AGING = "REPORT_AR_AGING";
    private static final String REPORT_REKAP_PENJUALAN = "REPORT_REKAP_PENJUALAN";
    private static final String REPORT_REKAP_PEMBELIAN = "REPORT_REKAP_PEMBELIAN";
    private static final String REPORT_STOCKTRANSFER = "REPORT_STOCKTRANSFER";
    private static final String REPORT_GRN = "REPORT_GRN";
    private static final String REPORT_DO = "REPORT_DO";
    private static final String REPORT_GR_LOKASI = "REPORT_GR_LOKASI";
    private static final String REPORT_DO_LOKASI = "REPORT_DO_LOKASI";
    /**
     * The form pattern gives the picked shipment date its label text. The DB pattern gives the
     * value stored in tanggal and sent with the shipment list request. The DB pattern string is
     * also used as the date picker's fragment tag.
     */
    public static final String FORMAT_TANGGAL_FORM = "dd MMMM yyyy";
    public static final String FORMAT_TANGGAL_DB = "yyyy-MM-dd";
    private static final String REPORT_LOGISTIK = "REPORT_LOGISTIC";
    /**
     * This is the Activity the adapter was built with. Views are inflated from it, Retrofit base
     * URLs are read through it, and the nested adapters cast it to Activity to start screens.
     */
    private Context context;
    private LayoutInflater inflater;
    private Typeface typeIcon;
    /**
     * This is a German-locale number format, so grouping uses "." and decimals use ",". For
     * example, 1234567.891 with two fraction digits prints as "1.234.567,89". FetchData changes
     * the fraction digits on this shared instance before each use, so every caller sets them again
     * before formatting.
     */
    private DecimalFormat df;
    /**
     * This value comes from the base_url string resource. It prefixes each row's "link" for
     * FetchData and is the base for every Retrofit client built here.
     */
    private String baseUrl;
    /**
     * The adapter keeps the caller's list reference, not a copy. Changes the caller makes show up
     * on the next getCount or getView.
     */
    private ArrayList<HashMap<String, Object>> data;
    /**
     * This stays null until setOnGridClicked is called. Every path that uses it checks for null
     * first, so taps before then do nothing.
     */
    private OnGridClicked interaction;
    /**
     * This field is shared by every row of AdapterA. A second ready tap replaces it before the
     * first callback dismisses it.
     */
    public ProgressDialog progressDoalog;
    public View buatSnackbar;
    /**
     * getView reads this again on each row build. Every Retrofit call in this class, including
     * those from the nested adapters, sends the value current at call time.
     */
    public String token;
    /**
     * This holds the raw body of the most recent response handled by an outer callback, and each
     * response overwrites it. The catch blocks log it, so after a parse failure the log shows the
     * exact body that failed.
     */
    public String rbs;
    /**
     * AdapterA reads roleId from this while binding to decide whether the ready button is shown.
     */
    public ModelLogonDB userid;
    public static final int CODE_REQUEST_PICK_MATERIAL = 2;
    /**
     * This is the shipment date in yyyy-MM-dd form. getView sets it once to today, the date picker
     * replaces it, and getShipmentA sends it with each list request.
     */
    public String tanggal;


    ///cv
    public TextView tvCounta, tvCountb, tvCountc, tvCountSpj, tvCountE, tvCountd;
    /**
     * sp is the loading overlay, hidden once counts arrive or fail. rlerror is the error panel
     * that dashboardCount shows on failure.
     */
    public RelativeLayout sp, rlrl, rlerror;
    private RecyclerView recyclerView;
    public ProgressBar pbrecyclver;
    /**
     * This holds the last ModelDashboardLogistik parsed by the counts call or by the shipment,
     * truck or GRN list calls. Each of them overwrites it, so it reflects whichever response
     * arrived last.
     */
    public ModelDashboardLogistik items;
    /**
     * The shipment, truck and GRN lists start empty. Each is replaced with a new list object when
     * its response is parsed.
     */
    public List<ModelDashboardLogistik.ModelShipment> lista = new ArrayList<>();
    public List<ModelDashboardLogistik.ModelTruck> listb = new ArrayList<>();
    public List<ModelDashboardLogistik.ModelGRN> listc = new ArrayList<>();
    public List<ModelListCraneForklift.ModelItemCraneForklift> listd = new ArrayList<>();
    /**
     * This is the crane and forklift response, kept after parsing. getShipmentD copies its two
     * sublists into listd.
     */
    public ModelListCraneForklift checkCrane;

    public Date date1;
    /**
     * This is the shipment adapter currently attached. The search watcher filters through it, and
     * dashboardCount pushes new getKoor values into it. It stays null until the first shipment
     * list response is parsed.
     */
    public AdapterA adapterA;
    /**
     * This is the search box of the logistics row. It is visible only while the shipment list is
     * selected.
     */
    public AutoCompleteTextView actv;
    public CardView cvRide, cvSend, cvCar, cvCrane, cvGudang;
    public List<ModelListGudang.ModelItemGudang> liste = new ArrayList<>();

    public ImageView rsh;
    /**
     * convertoJSON writes this text and setKuliBmt sends it right after, so the two must be called
     * in that order.
     */
    private String dataJSON;
    public static final int CODE_REQUEST_PICK_GUDANG = 1;
    /**
     * This is the getKoor value from the last counts response, starting at 0. A new AdapterA
     * receives it, and a count response copies it into the current one.
     */
    public int getKoor;

    //endregion

    //region func

    public Context getContext() {
        return context;
    }




    //endregion

    public interface OnGridClicked {

        /**
         * Called with 2 when the stock status row is tapped.
         */
        void callPopUp(int id);

        /**
         * Receives the row's stored chart view, its "title" text and its "type" value when the
         * maximize button is tapped.
         */
        void seeGraph(GraphicalView v, String m, int chartType);

        /**
         * Receives the detail bundle built by FetchData. It holds "title" and "data", and for the
         * sales recap also "link".
         */
        void seeDetail(Bundle bundle);
    }


    public DashboardAlterAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
        super();
        this.context = context;
        // The cast requires an Activity. Any other Context throws ClassCastException here, before
        // any row is built.
        inflater = ((Activity) context).getLayoutInflater();
        typeIcon = Util.getFont(Util.ICON, context);
        // The German locale fixes the separators of every number shown by the AR and recap rows,
        // whatever the device locale is.
        df = (DecimalFormat) DecimalFormat.getNumberInstance(new Locale("de", "DE"));
        baseUrl = context.getResources().getString(R.string.base_url);

        // The list is held as given, with no null check, so getCount and getView need a non-null
        // list.
        this.data = data;

    }

    @Override
    public int getCount() {
        // The row count is the size of the row list. A null list throws here.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's HashMap itself, so a caller editing it changes what getView reads on
        // the next build.
        return data.get(position);
    }

    /**
     * Every call inflates a fresh view and does not reuse convertView. Rows of type 1 and 2 start
     * a network fetch on every rebuild, and the logistics row starts its counts and list requests
     * again, so each redraw of a row reloads its data.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The token is trimmed so stray whitespace stored in the session does not end up in
        // request parameters.
        token = new SessionManager().getToken(getContext()).trim();
        userid = new SessionManager().getUser(getContext());
        buatSnackbar = convertView;
        // Sets the shipment date to today on the first row build. A date picked later is kept
        // across rebuilds, and the date label shows that kept date.
        if (tanggal == null) {
            tanggal = getDateDB();
        }
        // A new holder is made per build and is not set as the view's tag. It stays alive only
        // through the listeners and FetchData tasks that capture it.
        final ViewHolder holder = new ViewHolder();
        View vi = convertView;
        HashMap<String, Object> item = data.get(position);

        // The chosen layout depends only on the row's "title" and "reportType". For example,
        // "OVERVIEW" with "REPORT_AR_AGING" gives case 1.
        int viewType = getType(position);

        Log.d("AdapterView", "building view for " + item.get("title") + " on row #" + position + "viewType = #" + viewType);

        switch (viewType) {

            case 0:
                //chart
                vi = inflater.inflate(R.layout.dahsboard_grid_item, parent, false);
                holder.txtTitle = (TextView) vi.findViewById(R.id.itemTitle);
                holder.linLayChart = (LinearLayout) vi.findViewById(R.id.chart);
                holder.graph = (GraphicalView) vi.findViewById(R.id.theChart);
                holder.btnMax = (Button) vi.findViewById(R.id.maximize);
                holder.btnMax.setTypeface(typeIcon);
                // The row's "type" value must be a boxed Integer. A missing key makes the unboxing
                // throw NullPointerException.
                holder.chartType = (int) item.get("type");

                holder.txtTitle.setText(item.get("title").toString());
                // The row may hold no chart. The view then keeps the chart from its layout, and
                // the maximize button still passes the null chart on to the listener.
                GraphicalView graph = (GraphicalView) item.get("chart");
                int chartType = holder.chartType;
                if (graph != null) {
                    holder.graph.setChart(graph.getChart());
                }
                // The lambda captures this row's chart, map and type, so the listener receives the
                // values from the build that made this view.
                holder.btnMax.setOnClickListener(v -> onGraphClicked(graph, item, chartType, v));
                break;
            case 4:
                //balanceSheet
                vi = inflater.inflate(R.layout.dahsboard_grid_item_balancesheet, parent, false);
                holder.tvIcon = (TextView) vi.findViewById(R.id.tvIconKecil);
                holder.tvIcon.setTypeface(typeIcon);
                // The balance sheet row starts the bank statements screen directly rather than
                // going through the OnGridClicked listener.
                vi.setOnClickListener(this::onBankStatementClick);
                break;
            case 1:
                //ar aging
                vi = inflater.inflate(R.layout.dahsboard_grid_item_over_ar, parent, false);
                holder.mainIcon = (TextView) vi.findViewById(R.id.mainIcon);
                holder.mainIcon.setTypeface(typeIcon);
                holder.pb = (ProgressBar) vi.findViewById(R.id.progressBarHutang);
                holder.tvTotalHutang = (TextView) vi.findViewById(R.id.totalHutang);
                holder.tvNilai = (TextView) vi.findViewById(R.id.number);
                holder.tvIconError = (TextView) vi.findViewById(R.id.iconError);
                holder.tvIconError.setTypeface(typeIcon);
                holder.tvIconSign = (TextView) vi.findViewById(R.id.textView3);
                holder.tvIconSign.setTypeface(typeIcon);
                holder.tvIconDompet = (AutofitTextView) vi.findViewById(R.id.tviconDompet);
                holder.tvIconDompet.setTypeface(typeIcon);
                holder.tvDari = (TextView) vi.findViewById(R.id.tvDari);
                holder.tvJumlahVendor = (TextView) vi.findViewById(R.id.tvJumlahVendor);
                holder.tvVendor = (TextView) vi.findViewById(R.id.tvVendor);
                holder.btnRefresh = (Button) vi.findViewById(R.id.btnRefresh);
                holder.btnDetil = (Button) vi.findViewById(R.id.btnDetil);
                holder.btnRefresh.setTypeface(typeIcon);
                holder.btnDetil.setTypeface(typeIcon);

                // The request URL is the base URL followed by the row's "link". A row without
                // "link" throws NullPointerException at toString.
                String link = baseUrl + item.get("link").toString();

                // Each refresh tap starts a new task on the same holder. A task started earlier
                // that finishes later overwrites the newer result.
                holder.btnRefresh.setOnClickListener(v -> {
                    new FetchData(DashboardAlterAdapter.this, viewType, holder).execute(link);
                });

                // The first fetch starts while the view is built, so the totals appear after the
                // task's onPostExecute.
                new FetchData(DashboardAlterAdapter.this, viewType, holder).execute(link);
                break;
            case 2:
                //REKAP_PENJUALAN
                vi = inflater.inflate(R.layout.dahsboard_grid_item_rekap_penjualan, parent, false);
                holder.mainIcon = (TextView) vi.findViewById(R.id.mainIcon);
                holder.mainIcon.setTypeface(typeIcon);
                holder.pb = (ProgressBar) vi.findViewById(R.id.progressBarHutang);
                holder.tvNilai = (TextView) vi.findViewById(R.id.number);
                holder.tvBulanTahun = (TextView) vi.findViewById(R.id.tvBulanTahun);
                holder.tvIconCalender = (TextView) vi.findViewById(R.id.tvIconCalendar);
                holder.tvIconCalender.setTypeface(typeIcon);
                holder.tvMainPersen = (AutofitTextView) vi.findViewById(R.id.tvMainPersen);
                holder.tvIconDompet = (AutofitTextView) vi.findViewById(R.id.tviconDompet);
                holder.tvIconDompet.setTypeface(typeIcon);
                holder.tvIconError = (TextView) vi.findViewById(R.id.iconError);
                holder.tvIconError.setTypeface(typeIcon);
                holder.tvIconSign = (TextView) vi.findViewById(R.id.textView3);
                holder.tvIconSign.setTypeface(typeIcon);
                holder.tvKeteranganPersen = (TextView) vi.findViewById(R.id.tvKeteranganPersen);
                holder.btnRefresh = (Button) vi.findViewById(R.id.btnRefresh);
                holder.btnDetil = (Button) vi.findViewById(R.id.btnDetil);
                holder.btnRefresh.setTypeface(typeIcon);
                holder.btnDetil.setTypeface(typeIcon);

                // The recap task keeps this URL only to put it in the detail bundle. Its request
                // is built from a date window instead.
                String rekapLink = baseUrl + item.get("link").toString();

                holder.btnRefresh.setOnClickListener(v -> {
                    new FetchData(DashboardAlterAdapter.this, viewType, holder).execute(rekapLink);
                });

                new FetchData(DashboardAlterAdapter.this, viewType, holder).execute(rekapLink);

                break;
            case 3:
                //STOCK STATUS
                vi = inflater.inflate(R.layout.dahsboard_grid_item_over_stock_status, parent, false);
                holder.tvIcon = vi.findViewById(R.id.tvMainIcon);
                holder.tvIcon.setTypeface(typeIcon);
                holder.tvIconKecil = (TextView) vi.findViewById(R.id.tvIconKecil);
                holder.tvIconKecil.setTypeface(typeIcon);
                // The stock status row forwards to callPopUp(2) through onStockStatusClick.
                vi.setOnClickListener(this::onStockStatusClick);
                break;
            case 5:
                //pane

                vi = inflater.inflate(R.layout.dashboard_grid_item_logistik, parent, false);


                cvRide = vi.findViewById(R.id.home_mRide);
                cvSend = vi.findViewById(R.id.home_mSend);
                cvCar = vi.findViewById(R.id.home_mCar);
                cvCrane = vi.findViewById(R.id.home_mCrane);
                cvGudang = vi.findViewById(R.id.home_mGudang);
                actv = vi.findViewById(R.id.actv);
                holder.tvTanggal = vi.findViewById(R.id.textanggal);
                tvCounta = vi.findViewById(R.id.tva);
                tvCountb = vi.findViewById(R.id.tvb);
                tvCountc = vi.findViewById(R.id.tvc);
                tvCountSpj = vi.findViewById(R.id.textView3);
                tvCountd = vi.findViewById(R.id.tvd);
                tvCountE = vi.findViewById(R.id.tvE);
                sp = vi.findViewById(R.id.splashloading);
                rlerror = vi.findViewById(R.id.rlerror);
                rsh = vi.findViewById(R.id.err1);
                recyclerView = vi.findViewById(R.id.list);
                pbrecyclver = vi.findViewById(R.id.pbrecyclerview);


                // The same watcher instance is added to each new search box, and it filters
                // whichever AdapterA is current.
                actv.addTextChangedListener(onChangedEtPencarian);

                try {
                    // Order: the counts request starts first, then the shipment list request, and the
                    // layout manager set afterwards replaces the one showListShipmentA set. If any
                    // call throws, the message is shown as a toast and the date label and card
                    // listeners below are still set.
                    dashboardCount(token);
                    showListShipmentA();
                    LinearLayoutManager llm = new LinearLayoutManager(getContext());
                    llm.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(llm);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                // tanggal is converted from yyyy-MM-dd to the "dd MMMM yyyy" form and upper-cased.
                // If parsing fails, paramToDisplay returns the raw text, which is then
                // upper-cased.
                holder.tvTanggal.setText(paramToDisplay(tanggal).toUpperCase());
                // The holder is passed on so the picker callback can rewrite this label.
                holder.tvTanggal.setOnClickListener(v -> showDatePicker(holder, v));


                // Each card reloads the counts and switches the list to its own type. The two
                // requests run in parallel and may complete in either order.
                cvRide.setOnClickListener(v -> onShipmentACardClick(v));
                cvSend.setOnClickListener(v -> onShipmentBCardClick(v));
                cvCar.setOnClickListener(v -> onShipmentCCardClick(v));
                cvCrane.setOnClickListener(v -> onShipmentDCardClick(v));
                cvGudang.setOnClickListener(v -> onGudangCardClick(v));

                // The retry icon sits in the error panel that dashboardCount shows when the counts
                // request fails or its body cannot be parsed.
                rsh.setOnClickListener(v -> onErrorRetryClick(v));
                break;
            // A titled "OVERVIEW" or "web" row with an unknown reportType gets the chart layout.
            // Only its maximize icon is styled, and no listener or data is bound.
            case 99:
                vi = inflater.inflate(R.layout.dahsboard_grid_item, parent, false);
                holder.btnMax = (Button) vi.findViewById(R.id.maximize);
                holder.btnMax.setTypeface(typeIcon);
                break;
        }
        // The view returned is the one inflated for the case. convertView is not returned even
        // when it is non-null.
        return vi;
    }

    /**
     * Hides the first three cards and shows the loading overlay. The crane and warehouse cards are
     * left as they are.
     */
    private void hiddenCv() {
        cvRide.setVisibility(View.GONE);
        cvSend.setVisibility(View.GONE);
        cvCar.setVisibility(View.GONE);
        sp.setVisibility(View.VISIBLE);
    }

    /**
     * dashboardCount calls this after it has parsed the counts. It shows the three cards and
     * removes the overlay.
     */
    private void showCv() {
        cvRide.setVisibility(View.VISIBLE);
        cvSend.setVisibility(View.VISIBLE);
        cvCar.setVisibility(View.VISIBLE);
        sp.setVisibility(View.GONE);
    }

    /**
     * Retrying reloads only the counts and shows again the list that was showing.
     */
    private void onErrorRetryClick(View v) {
        //panggil ulang
        dashboardCount(token);
        // dashboardCount hides the list at its start, so this line shows it again at once, before
        // any response. The adapter already attached stays in place.
        recyclerView.setVisibility(View.VISIBLE);
    }

    private String getDate() {
        final String DATE_FORMAT_1 = "dd MMMM yyyy";
        return new SimpleDateFormat(DATE_FORMAT_1, Locale.getDefault()).format(new Date());
    }

    /**
     * Gives today's date in yyyy-MM-dd form in the default locale. It serves as the starting value
     * of tanggal.
     */
    private String getDateDB() {
        final String DATE_FORMAT_1 = "yyyy-MM-dd";
        return new SimpleDateFormat(DATE_FORMAT_1, Locale.getDefault()).format(new Date());
    }

    /**
     * The list is filtered after every edit of the search box. Before the first shipment response,
     * adapterA is null and typing has no effect.
     */
    private TextWatcher onChangedEtPencarian = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable e) {
            if (adapterA != null) {
                // Android's Filter computes the result off the main thread and publishes it on the
                // main thread, so the list updates after a short delay rather than inside this
                // call.
                adapterA.getFilter().filter(e);
            }

        }
    };


    /**
     * The spinner is shown and the list hidden first. The list becomes visible again only in a
     * successful, parseable response; on failure it stays hidden.
     */
    private void getShipmentA() {
        pbrecyclver.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // A new Retrofit client is built on every call, with Gson conversion and the resource base
        // URL.
        Retrofit builder = new retrofit2.Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RestRetrofit rest = builder.create(RestRetrofit.class);

        // The request carries the currently selected tanggal, so a date picked later changes what
        // the next reload shows.
        Call<ResponseBody> call = rest.listShipment(tanggal, token);

        // The request URL, including the query parameters, is logged at error level.
        Log.e("API: CALL URL", call.request().url().toString());

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                pbrecyclver.setVisibility(View.GONE);
                final Snackbar snackbar = Snackbar.make(recyclerView, "Respon lama, coba ulang?", Snackbar.LENGTH_LONG);
                snackbar.setAction("Coba Lagi", v -> onRetryClick(v));
                snackbar.show();
            }

            private void onRetryClick(View v) {
                getShipmentA();
            }

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody mResponse = response.body();
                        // The body stream can be read once, so the text is kept in rbs for parsing
                        // and for the error log.
                        rbs = mResponse.string();
                        items = new Gson().fromJson(rbs, new TypeToken<ModelDashboardLogistik>() {
                        }.getType());

                        lista = new ArrayList<>();
                        // A response whose shipments field is missing throws here. The catch then
                        // hides the spinner, leaves the list hidden and logs the body.
                        if (items.shipments.size() > 0) {
                            lista = items.shipments;
                        }
                        // The adapter takes the coordinator flag and the attendance list as they
                        // are now. A later count response updates its flag; a later list response
                        // builds a new instance.
                        adapterA = new AdapterA(lista, getContext(), getKoor, items.listKuli);
                        recyclerView.setAdapter(adapterA);
                        pbrecyclver.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        pbrecyclver.setVisibility(View.GONE);
                        Log.e("ERROR", rbs);
                    }
                } else {
                    // A non-2xx status shows the HTTP status message as a toast, and the list
                    // stays hidden.
                    pbrecyclver.setVisibility(View.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the truck list the same way as getShipmentA. No date is sent, only the token.
     */
    private void getShipmentB() {
        recyclerView.setVisibility(View.GONE);
        pbrecyclver.setVisibility(View.VISIBLE);
        Retrofit builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RestRetrofit rest = builder.create(RestRetrofit.class);

        Call<ResponseBody> call = rest.listTruck(token);

        Log.e("API: CALL URL", call.request().url().toString());

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                pbrecyclver.setVisibility(View.GONE);
                final Snackbar snackbar = Snackbar.make(recyclerView, "Respon lama, coba ulang?", Snackbar.LENGTH_LONG);
                snackbar.setAction("Coba Lagi", v -> onRetryClick(v));
                snackbar.show();
            }

            private void onRetryClick(View v) {
                getShipmentB();
            }

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody mResponse = response.body();
                        rbs = mResponse.string();

                        items = new Gson().fromJson(rbs, new TypeToken<ModelDashboardLogistik>() {
                        }.getType());

                        listb = new ArrayList<>();
                        // An empty truck list shows a toast but still installs an empty adapter,
                        // so the list becomes visible with no rows.
                        if (items.listTruk.size() > 0) {
                            listb = items.listTruk;
                        } else {
                            Toast.makeText(getContext(), "Data Truck Kosong.", Toast.LENGTH_SHORT).show();
                        }
                        AdapterB adapterB = new AdapterB(listb, getContext());
                        recyclerView.setAdapter(adapterB);
                        pbrecyclver.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        pbrecyclver.setVisibility(View.GONE);
                        Log.e("ERROR", rbs);
                    }

                } else {
                    pbrecyclver.setVisibility(View.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the GRN list from the listSupplier endpoint using the same hide, fetch and show steps.
     */
    private void getShipmentC() {
        recyclerView.setVisibility(View.GONE);
        pbrecyclver.setVisibility(View.VISIBLE);


        Retrofit builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RestRetrofit rest = builder.create(RestRetrofit.class);

        Call<ResponseBody> call = rest.listSupplier(token);

        Log.e("API: CALL URL", call.request().url().toString());

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                pbrecyclver.setVisibility(View.GONE);
                final Snackbar snackbar = Snackbar.make(recyclerView, "Respon lama, coba ulang?", Snackbar.LENGTH_LONG);
                snackbar.setAction("Coba Lagi", v -> onRetryClick(v));
                snackbar.show();
            }

            private void onRetryClick(View v) {
                getShipmentC();
            }

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody mResponse = response.body();
                        rbs = mResponse.string();

                        items = new Gson().fromJson(rbs, new TypeToken<ModelDashboardLogistik>() {
                        }.getType());

                        listc = new ArrayList<>();
                        // An empty GRN list shows a toast and installs an empty adapter, as with
                        // trucks.
                        if (items.listGrn.size() > 0) {
                            listc = items.listGrn;
                        } else {
                            Toast.makeText(getContext(), "Data GRN Kosong.", Toast.LENGTH_SHORT).show();
                        }
                        AdapterC adapterC = new AdapterC(listc, getContext());
                        recyclerView.setAdapter(adapterC);
                        pbrecyclver.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        pbrecyclver.setVisibility(View.GONE);
                        Log.e("ERROR", rbs);
                    }

                } else {
                    pbrecyclver.setVisibility(View.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads cranes and forklifts and merges them into one list for AdapterD.
     */
    private void getShipmentD() {
        recyclerView.setVisibility(View.GONE);
        pbrecyclver.setVisibility(View.VISIBLE);


        Retrofit builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RestRetrofit rest = builder.create(RestRetrofit.class);

        Call<ResponseBody> call = rest.listCraneForklift(token);

        Log.e("API: CALL URL", call.request().url().toString());

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                pbrecyclver.setVisibility(View.GONE);
                final Snackbar snackbar = Snackbar.make(recyclerView, "Respon lama, coba ulang?", Snackbar.LENGTH_LONG);
                snackbar.setAction("Coba Lagi", v -> onRetryClick(v));
                snackbar.show();
            }

            private void onRetryClick(View v) {
                getShipmentD();
            }

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody mResponse = response.body();
                        rbs = mResponse.string();

                        checkCrane = new Gson().fromJson(rbs, new TypeToken<ModelListCraneForklift>() {
                        }.getType());

                        // A fresh list is built so the adapter from an earlier load keeps its own
                        // items.
                        listd = new ArrayList<>();

                        // Cranes are copied first with isCrane set, and forklifts follow with
                        // isForklift set. For example, 2 cranes and 3 forklifts give 5 items,
                        // where positions 0 and 1 open the crane check screen.
                        for (int i = 0; i < checkCrane.crane.size(); i++) {
                            ModelListCraneForklift.ModelItemCraneForklift item = new ModelListCraneForklift.ModelItemCraneForklift();
                            item.asset_id = checkCrane.crane.get(i).asset_id;
                            item.asset_name = checkCrane.crane.get(i).asset_name;
                            item.asset_code = checkCrane.crane.get(i).asset_code;
                            item.isCrane = true;
                            item.isForklift = false;
                            item.statusCheck = checkCrane.crane.get(i).statusCheck;
                            listd.add(item);
                        }

                        for (int i = 0; i < checkCrane.forklift.size(); i++) {
                            ModelListCraneForklift.ModelItemCraneForklift item = new ModelListCraneForklift.ModelItemCraneForklift();
                            item.asset_id = checkCrane.forklift.get(i).asset_id;
                            item.asset_name = checkCrane.forklift.get(i).asset_name;
                            item.asset_code = checkCrane.forklift.get(i).asset_code;
                            item.isCrane = false;
                            item.isForklift = true;
                            item.statusCheck = checkCrane.forklift.get(i).statusCheck;
                            listd.add(item);
                        }

                        if (listd.size() == 0) {
                            Toast.makeText(context, "Data Kosong.", Toast.LENGTH_SHORT).show();
                        }
                        // The counter shows the merged size, 5 in the example above, and replaces
                        // whatever was there before.
                        tvCountd.setText(String.format("%s", listd.size()));

                        DashboardAlterAdapter.AdapterD adapterD = new DashboardAlterAdapter.AdapterD(listd, getContext());
                        recyclerView.setAdapter(adapterD);
                        pbrecyclver.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        pbrecyclver.setVisibility(View.GONE);
                        Log.e("ERROR", rbs);
                    }

                } else {
                    pbrecyclver.setVisibility(View.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the warehouse list. This parse uses ModelListGudang instead of the shared dashboard
     * model.
     */
    private void getShipmentE() {
        recyclerView.setVisibility(View.GONE);
        pbrecyclver.setVisibility(View.VISIBLE);

        Retrofit builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RestRetrofit rest = builder.create(RestRetrofit.class);

        Call<ResponseBody> call = rest.listGudangUntukCek(token);

        Log.e("API: CALL URL", call.request().url().toString());

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                pbrecyclver.setVisibility(View.GONE);
                final Snackbar snackbar = Snackbar.make(recyclerView, "Respon lama, coba ulang?", Snackbar.LENGTH_LONG);
                snackbar.setAction("Coba Lagi", v -> onRetryClick(v));
                snackbar.show();
            }

            private void onRetryClick(View v) {
                getShipmentE();
            }

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody mResponse = response.body();
                        rbs = mResponse.string();

                        ModelListGudang modelItemGudang = new Gson().fromJson(rbs, new TypeToken<ModelListGudang>() {
                        }.getType());

                        liste = new ArrayList<>();

                        // The list is the parsed data field itself. A missing field throws at the
                        // size check, and the catch prints the stack trace.
                        liste = modelItemGudang.data;

                        if (liste.size() == 0) {
                            Toast.makeText(context, "Data Kosong.", Toast.LENGTH_SHORT).show();
                        }
                        // The warehouse counter is set from the list size, so it changes only when
                        // this list is loaded.
                        tvCountE.setText(String.format("%s", liste.size()));

                        DashboardAlterAdapter.AdapterE adapterE = new DashboardAlterAdapter.AdapterE(liste, getContext());
                        recyclerView.setAdapter(adapterE);
                        pbrecyclver.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        pbrecyclver.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                } else {
                    pbrecyclver.setVisibility(View.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The response callback runs after this method returns, so the layout manager set here is in
     * place before the adapter arrives.
     */
    private void showListShipmentA() {
        actv.setVisibility(View.VISIBLE);
        getShipmentA();
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
    }

    private void showListShipmentB() {
        actv.setVisibility(View.GONE);
        getShipmentB();
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // An adapter over the current listb is attached at once. The callback later replaces listb
        // with a new list and attaches a second adapter, so the one attached here keeps the older
        // list until then.
        AdapterB adapterB = new AdapterB(listb, getContext());
        recyclerView.setAdapter(adapterB);
    }

    private void showListShipmentC() {
        actv.setVisibility(View.GONE);
        getShipmentC();
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // As with trucks, the GRN list loaded earlier stays attached while the new request is in
        // flight.
        AdapterC adapterC = new AdapterC(listc, getContext());
        recyclerView.setAdapter(adapterC);
    }

    private void showListShipmentD() {
        actv.setVisibility(View.GONE);
        getShipmentD();
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // The previous listd stays attached, hidden, until getShipmentD's response replaces it.
        AdapterD adapterD = new AdapterD(listd, getContext());
        recyclerView.setAdapter(adapterD);
    }

    private void showListShipmentE() {
        actv.setVisibility(View.GONE);
        getShipmentE();
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // The previous warehouse list stays attached, hidden, until getShipmentE attaches a new
        // adapter.
        AdapterE adapterE = new AdapterE(liste, getContext());
        recyclerView.setAdapter(adapterE);
    }


    //region A
    public class AdapterA extends RecyclerView.Adapter<AdapterA.CustomViewHolder> implements Filterable {

        /**
         * dataList holds the full response list and dataListFiltered holds what is displayed. Both
         * start as the same list object.
         */
        private List<ModelDashboardLogistik.ModelShipment> dataList;
        private List<ModelDashboardLogistik.ModelShipment> dataListFiltered;
        private Context mCtx;
        /**
         * This field belongs to the inner adapter and hides the outer rbs, so the ready call
         * writes here and not into the outer field.
         */
        private String rbs;
        /**
         * This is a copy of the outer getKoor. dashboardCount overwrites it and rebinds, so a late
         * counts response still reaches the ready button.
         */
        private int getKoor;
        /**
         * listKuli comes from the shipment response. The ready action checks its size before
         * offering the kuli popup.
         */
        private List<ModelAbsensi> listKuli;

        public AdapterA(List<ModelDashboardLogistik.ModelShipment> dataList, Context mCtx, int getKoor, List<ModelAbsensi> listKuli) {
            this.dataList = dataList;
            this.dataListFiltered = dataList;
            this.mCtx = mCtx;
            this.rbs = "";
            this.getKoor = getKoor;
            this.listKuli = listKuli;
        }

        /**
         * Null fields are replaced with fallback texts so the next screen receives a non-null
         * extra for each key.
         */
        private void onShipmentClick(ModelDashboardLogistik.ModelShipment item, View view) {
            Intent intent = new Intent(mCtx, shipmentListDo.class);
            intent.putExtra("noid", item.shipment_id == null ? "" : item.shipment_id);
            intent.putExtra("namasopoir", item.nm_sopir == null ? "BELUM DAPAT SOPIR" : item.nm_sopir);
            intent.putExtra("namatru", item.nopol == null ? "BELUM DAPAT KENDARAAN" : item.nopol);
            intent.putExtra("jenistru", item.jenis_kendaraan == null ? "" : item.jenis_kendaraan);
            ((Activity) mCtx).startActivityForResult(intent, 661, ActivityOptions.makeSceneTransitionAnimation(((Activity) mCtx)).toBundle());
        }


        /**
         * The shipment id goes unchanged as "noid", and getKoor goes as "koor". The casts need
         * mCtx to be an Activity.
         */
        private void onBmpClick(ModelDashboardLogistik.ModelShipment itemA, View v) {
            Intent intent = new Intent(mCtx, BmpDetail.class);
            intent.putExtra("noid", itemA.shipment_id);
            intent.putExtra("koor", getKoor);
            ((Activity) mCtx).startActivityForResult(intent, 661, ActivityOptions.makeSceneTransitionAnimation(((Activity) mCtx)).toBundle());
        }


        /**
         * The popup closes first. convertoJSON then writes dataJSON from the ticked rows, and
         * setKuliBmt sends that text. Swapping the last two calls would send the previous value.
         */
        private void onKuliConfirm(AlertDialog popupDialog, RecyclerView rcvKulisShipment, ModelDashboardLogistik.ModelShipment itemA, DialogInterface dialog, int which) {
            popupDialog.dismiss();

            convertoJSON(rcvKulisShipment, itemA.shipment_id);
            setKuliBmt(dataJSON);
        }


        /**
         * A second dialog asks for confirmation on top of the kuli popup. Cancelling it leaves the
         * popup open with its ticks intact.
         */
        private void showKuliConfirmDialog(AlertDialog popupDialog, RecyclerView rcvKulisShipment, ModelDashboardLogistik.ModelShipment itemA, View v) {
            new android.app.AlertDialog.Builder(context)
                    .setTitle("Warning")
                    .setMessage("Check kebenaran data kuli yang ikut shipment ini setelah anda menekan ya, data tidak bisa diubah lagi.")
                    .setPositiveButton("Ya, saya yakin", (dialog, which) -> onKuliConfirm(popupDialog, rcvKulisShipment, itemA, dialog, which))
                    .setNegativeButton("Batal", (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
        }


        /**
         * The action depends on the button's current text. Binding sets "ON TRIP..." for shipments
         * that are DONE with a nonzero statuskoor, and that text leads to kuli assignment; any
         * other text sends the ready request.
         */
        private void onReadyClick(CustomViewHolder holder, ModelDashboardLogistik.ModelShipment itemA, View v) {
            if (holder.btReady.getText().toString().equals("ON TRIP...")) {
                if (listKuli.size() != 0) {
                    // The popup opens only when listKuli has entries and adakuli is 0. Otherwise a
                    // toast explains which of the two conditions stopped it.
                    if (itemA.adakuli == 0) {

                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = inflater.inflate(R.layout.popup_layout_add_kuli_bmp, null);

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setView(popupView);
                        // The popup cannot be cancelled by back or outside taps. It closes through
                        // its No button or after confirmation.
                        builder.setCancelable(false);

                        AlertDialog popupDialog = builder.create();

                        TextView tvAtas = popupView.findViewById(R.id.tvAtas);
                        Button btYes = popupView.findViewById(R.id.btYes);
                        Button btNo = popupView.findViewById(R.id.btNo);
                        RecyclerView rcvKulisShipment = popupView.findViewById(R.id.rcvList);

                        // The popup list uses listKuli from the shipment response, so every
                        // shipment row offers the same kuli choices.
                        AdapterSetKuliShipment adapterSetKuliShipment = new AdapterSetKuliShipment(context, listKuli);
                        rcvKulisShipment.setLayoutManager(new LinearLayoutManager(context));
                        rcvKulisShipment.setItemAnimator(new DefaultItemAnimator());
                        rcvKulisShipment.addItemDecoration(new MyDividerItemDecoration(context, LinearLayoutManager.VERTICAL, 0));
                        rcvKulisShipment.setAdapter(adapterSetKuliShipment);


                        tvAtas.setText(String.format("SET KULI UNTUK SHIPMENT\n\n%s", itemA.shipment_id));

                        btYes.setOnClickListener(v1 -> showKuliConfirmDialog(popupDialog, rcvKulisShipment, itemA, v1));
                        btNo.setOnClickListener(v12 -> popupDialog.dismiss());
                        popupDialog.show();
                    } else {
                        Toast.makeText(mCtx, "Sudah Ada Kuli.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mCtx, "Kuli kosong.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The progress dialog is stored in the shared outer field so the callback can
                // dismiss it.
                progressDoalog = new ProgressDialog(getContext());
                progressDoalog.setMax(100);
                progressDoalog.setTitle("Loading..");
                progressDoalog.setMessage("Proses Updload Data...");
                progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDoalog.show();

                Retrofit builder = new Retrofit.Builder()
                        .baseUrl(mCtx.getResources().getString(R.string.base_url))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                RestRetrofit rest = builder.create(RestRetrofit.class);

                Call<ResponseBody> call = rest.setShipmentReady(itemA.shipment_id, token);

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDoalog.dismiss();
                        Toast.makeText(mCtx, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            try {
                                ResponseBody mResponse = response.body();
                                Objects.requireNonNull(mResponse);
                                rbs = mResponse.string();

                                ModelStatusMessage messageModel = new Gson().fromJson(rbs, new TypeToken<ModelStatusMessage>() {
                                }.getType());

                                // The status text must parse as an integer. Other text throws, is
                                // caught and shows a toast with the exception message.
                                int statusCode = Integer.parseInt(messageModel.status);

                                // Only status 200 reloads the shipment list and shows the server
                                // message. Any other code just closes the dialog.
                                if (statusCode == 200) {
                                    showListShipmentA();
                                    Toast.makeText(mCtx, messageModel.message, Toast.LENGTH_SHORT).show();
                                }
                                progressDoalog.dismiss();
                            } catch (Exception e) {
                                progressDoalog.dismiss();
                                Toast.makeText(mCtx, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressDoalog.dismiss();
                            Toast.makeText(mCtx, response.message(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });


            }
        }

        /**
         * A new Filter object is returned on each call. Filtering always starts from the full
         * dataList, so narrowing and then widening the query brings rows back.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    List<ModelDashboardLogistik.ModelShipment> result;
                    // An empty query restores the full list.
                    if (charString.isEmpty()) {
                        result = dataList;
                    } else {
                        List<ModelDashboardLogistik.ModelShipment> filteredList = new ArrayList<>();
                        for (ModelDashboardLogistik.ModelShipment row : dataList) {

                            // The match is a case-insensitive substring of shipment_id, so "ab12"
                            // matches "XAB123". A row with a null id throws during filtering.
                            if (row.shipment_id.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }

                        result = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    dataListFiltered = (ArrayList<ModelDashboardLogistik.ModelShipment>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public int getItemCount() {
            // A null or empty filtered list counts as zero rows, so no binding happens.
            return (dataListFiltered != null && !dataListFiltered.isEmpty()) ? dataListFiltered.size() : 0;
        }


        @Override
        public void onBindViewHolder(@NonNull AdapterA.CustomViewHolder holder, int position) {
            // Positions index the filtered list, so tapping a row acts on the shipment the user
            // sees.
            ModelDashboardLogistik.ModelShipment itemA = dataListFiltered.get(position);

            holder.tvNoShipment.setText(String.format("#%s", itemA.shipment_id == null ? "KOSONG" : itemA.shipment_id));
            holder.tvDescription.setText(String.format("%s - TRUK %s - %s",
                    itemA.nopol == null ? "BELUM DAPAT KENDARAAN" : itemA.nopol,
                    itemA.nm_gudang == null ? "KOSONG" : itemA.nm_gudang,
                    itemA.jenis_kendaraan == null ? "KOSONG" : itemA.jenis_kendaraan));
            holder.tvNamaSopir.setText(String.format("%s", itemA.nm_sopir == null ? "BELUM ADA SOPIR" : itemA.nm_sopir));
            holder.tvShipmentType.setText(String.format("%s", itemA.shipment_type));

            // The status icon opens the shipment detail screen, and the picture opens the BMP
            // screen for the same item.
            holder.ivStatus.setOnClickListener(v -> onShipmentClick(itemA, v));

            holder.ivPicture.setOnClickListener(v -> onBmpClick(itemA, v));

            // The first card gets a 10dp top margin and later cards 3dp, so the gap above the list
            // is larger than the gaps between cards.
            if (position == 0) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
                mlp.setMargins(DpToPx.dpToPx(5), DpToPx.dpToPx(10), DpToPx.dpToPx(5), DpToPx.dpToPx(10));
                holder.cardView.setLayoutParams(mlp);
            } else {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
                mlp.setMargins(DpToPx.dpToPx(5), DpToPx.dpToPx(3), DpToPx.dpToPx(5), DpToPx.dpToPx(10));
                holder.cardView.setLayoutParams(mlp);
            }


            // The top strip shows whether kulishipment is set for this shipment.
            if (itemA.kulishipment) {
                holder.batasAtas.setBackgroundResource(R.drawable.selector_yellow_subtle_green_subtle);
            } else {
                holder.batasAtas.setBackgroundResource(R.drawable.gradient_shadow);
            }

            // The ready button shows for role id "20" or when getKoor is 0. Otherwise it is
            // hidden, although the DONE branch below can still change its text.
            if (userid.roleId.equals("20") || getKoor == 0) {
                holder.btReady.setVisibility(View.VISIBLE);
                holder.btReady.setOnClickListener(v -> onReadyClick(holder, itemA, v));

                // A shipmentready of 0 gives an enabled "START MUATAN" button. Any other value
                // gives a disabled "SEDANG MEMUAT..." button.
                if (itemA.shipmentready == 0) {
                    holder.btReady.setBackgroundResource(R.drawable.selector_yellow_subtle_green_subtle);
                    holder.btReady.setText(String.format("%s", "START MUATAN"));
                    holder.btReady.setEnabled(true);
                } else {
                    holder.btReady.setBackgroundResource(R.drawable.red_button_background);
                    holder.btReady.setText(String.format("%s", "SEDANG MEMUAT..."));
                    holder.btReady.setEnabled(false);
                }
            } else {
                holder.btReady.setVisibility(View.GONE);
            }
            // This block runs after the ready block and overrides it. A DONE shipment with a
            // nonzero statuskoor gets an enabled "ON TRIP..." button, which is the text
            // onReadyClick tests.
            if (itemA.status.equals("DONE")) {
                if (itemA.statuskoor == 0) {
                    holder.ivStatus.setBackgroundResource(R.drawable.ic_checked_list);
                } else {
                    holder.btReady.setEnabled(true);
                    holder.ivStatus.setBackgroundResource(R.drawable.ic_double_checking);
                    holder.btReady.setText(String.format("%s", "ON TRIP..."));
                }
            } else {
                holder.ivStatus.setBackgroundResource(R.drawable.ic_warning);
            }
        }

        @NonNull
        @Override
        public AdapterA.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every shipment card uses the same layout. The holder caches its views once per
            // created card.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_card_shipment, parent, false);
            return new AdapterA.CustomViewHolder(v);
        }

        public class CustomViewHolder extends RecyclerView.ViewHolder {

            private TextView tvNoShipment, tvDescription, tvNamaSopir, tvShipmentType, tvBmp;
            private CardView cardView;
            private ImageView ivStatus, ivPicture;
            private Button btReady;
            private RelativeLayout batasAtas;

            public CustomViewHolder(@NonNull View itemView) {
                super(itemView);
                tvNoShipment = itemView.findViewById(R.id.tvNoShipment);
                tvDescription = itemView.findViewById(R.id.tvDescription);
                tvNamaSopir = itemView.findViewById(R.id.tvNamaSopir);
                tvShipmentType = itemView.findViewById(R.id.tvShipmentType);
                cardView = itemView.findViewById(R.id.cardView);
                ivStatus = itemView.findViewById(R.id.ivstatus);
                ivPicture = itemView.findViewById(R.id.gambar);
                tvBmp = itemView.findViewById(R.id.tvBMP);
                btReady = itemView.findViewById(R.id.btReady);
                batasAtas = itemView.findViewById(R.id.batasatas);

            }

        }
    }

    //endregion

    //region AdapterB
    public class AdapterB extends RecyclerView.Adapter<AdapterB.CustomViewHolder> {

        /**
         * Truck items are shown as they arrive from the response, without filtering.
         */
        private List<ModelDashboardLogistik.ModelTruck> dataList;
        private Context mCtx;

        public AdapterB(List<ModelDashboardLogistik.ModelTruck> dataList, Context mCtx) {
            this.dataList = dataList;
            this.mCtx = mCtx;
        }

        @Override
        public int getItemCount() {
            return (dataList != null && !dataList.isEmpty()) ? dataList.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull AdapterB.CustomViewHolder holder, int position) {
            ModelDashboardLogistik.ModelTruck itemB = dataList.get(position);

            holder.tvNopol.setText(String.format("%s", itemB.asset_serial_old));
            holder.tvNamaTruck.setText(String.format("%s", itemB.asset_name));

            // A checked truck has its click listener removed. This matters because a recycled
            // holder could otherwise keep the listener of an unchecked truck bound earlier.
            if (itemB.statusCheck) {
                holder.rvCover.setBackgroundResource(R.drawable.selector_yellow_subtle_green_subtle);
                holder.cardView.setOnClickListener(null);
            } else {
                holder.rvCover.setBackgroundResource(R.drawable.red_button_background);
                holder.cardView.setOnClickListener(v -> onTruckClick(itemB, v));
            }
        }

        /**
         * Null id and plate values are sent as empty strings. The result returns to the Activity
         * under the shared request code.
         */
        private void onTruckClick(ModelDashboardLogistik.ModelTruck itemB, View v) {
            Intent intent = new Intent(mCtx, ActivityCheckTruck.class);
            intent.putExtra("id", itemB.asset_id == null ? "" : itemB.asset_id);
            intent.putExtra("nopol", itemB.asset_serial_old == null ? "" : itemB.asset_serial_old);
            ((Activity) mCtx).startActivityForResult(intent, 661, ActivityOptions.makeSceneTransitionAnimation(((Activity) mCtx)).toBundle());
        }

        @NonNull
        @Override
        public AdapterB.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // mCtx is replaced by the parent view's context when holders are created, so later
            // taps start screens from that context.
            mCtx = parent.getContext();
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_truck, parent, false);
            return new AdapterB.CustomViewHolder(v);
        }

        public class CustomViewHolder extends RecyclerView.ViewHolder {

            private TextView tvNopol, tvNamaTruck;
            private CardView cardView;
            private RelativeLayout rvCover;

            public CustomViewHolder(View itemView) {
                super(itemView);

                tvNopol = itemView.findViewById(R.id.tvnopol);
                tvNamaTruck = itemView.findViewById(R.id.tvnamatruck);
                cardView = itemView.findViewById(R.id.cardView);
                rvCover = itemView.findViewById(R.id.rvCover);

            }
        }
    }

    //endregion

    //region Adapter C

    public class AdapterC extends RecyclerView.Adapter<AdapterC.CustomViewHolder> {

        private List<ModelDashboardLogistik.ModelGRN> dataList;
        private Context mCtx;

        public AdapterC(List<ModelDashboardLogistik.ModelGRN> dataList, Context mCtx) {
            this.dataList = dataList;
            this.mCtx = mCtx;
        }

        @Override
        public int getItemCount() {
            return (dataList != null && !dataList.isEmpty()) ? dataList.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull AdapterC.CustomViewHolder holder, int position) {

            // The bundle carries the whole GRN item as a Serializable under "model", alongside the
            // separate extras set on tap.
            ModelDashboardLogistik.ModelGRN itemc = dataList.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", itemc);

            holder.tvOrderNo.setText(String.format("#%s", itemc.order_no));
            holder.tvNamaPT.setText(String.format("%s", itemc.id_pt_desc));
            holder.tvNamaToko.setText(String.format("%s", itemc.supp_name));
            holder.tvMessage.setText(String.format("%s", itemc.message));

            // The tap captures this item and its bundle, so rebinding a recycled card replaces
            // both.
            holder.cardView.setOnClickListener(v -> onGrnClick(itemc, bundle, v));

            if (position == 0) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
                mlp.setMargins(DpToPx.dpToPx(5), DpToPx.dpToPx(10), DpToPx.dpToPx(5), DpToPx.dpToPx(10));
                holder.cardView.setLayoutParams(mlp);
            } else {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
                mlp.setMargins(DpToPx.dpToPx(5), DpToPx.dpToPx(3), DpToPx.dpToPx(5), DpToPx.dpToPx(10));
                holder.cardView.setLayoutParams(mlp);
            }
        }

        /**
         * This screen is started with startActivity, not for a result as the other checks are.
         */
        private void onGrnClick(ModelDashboardLogistik.ModelGRN itemc, Bundle bundle, View view) {
            Intent intent = new Intent(mCtx, DetailItemBarang.class);
            intent.putExtra("supid", itemc.supplier_id);
            intent.putExtra("nmsup", itemc.supp_name);
            intent.putExtra("order_no", itemc.order_no);
            intent.putExtras(bundle);

            mCtx.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(((Activity) mCtx)).toBundle());
        }

        @NonNull
        @Override
        public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_grn, parent, false);
            return new CustomViewHolder(v);
        }


        public class CustomViewHolder extends RecyclerView.ViewHolder {

            private CardView cardView;
            private TextView tvNamaToko, tvOrderNo, tvMessage, tvNamaPT;

            public CustomViewHolder(View itemView) {
                super(itemView);

                tvOrderNo = itemView.findViewById(R.id.tvOrderNo);
                tvNamaToko = itemView.findViewById(R.id.tvnamatokogrn);
                tvMessage = itemView.findViewById(R.id.tvMessage);
                cardView = itemView.findViewById(R.id.cardView);
                tvNamaPT = itemView.findViewById(R.id.tvNamaPT);

            }
        }
    }
    //endregion

    //region AdapterD

    public class AdapterD extends RecyclerView.Adapter<DashboardAlterAdapter.AdapterD.CustomViewHolder> {

        private List<ModelListCraneForklift.ModelItemCraneForklift> dataList;
        private Context mCtx;

        public AdapterD(List<ModelListCraneForklift.ModelItemCraneForklift> dataList, Context mCtx) {
            this.dataList = dataList;
            this.mCtx = mCtx;
        }

        @Override
        public int getItemCount() {
            return (dataList != null && !dataList.isEmpty()) ? dataList.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull DashboardAlterAdapter.AdapterD.CustomViewHolder holder, int position) {

            // The bundle built here is not passed to the tap handler. Only the id and name travel
            // as extras.
            ModelListCraneForklift.ModelItemCraneForklift itemCF = dataList.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", itemCF);

            // The first line shows the asset kind and the second shows "name\n(code)".
            if (itemCF.isCrane) {
                holder.tvNopol.setText(String.format("%s", "Crane"));
            } else {
                holder.tvNopol.setText(String.format("%s", "Forklift"));
            }
            holder.tvNamaTruck.setText(String.format("%s\n(%s)", itemCF.asset_name, itemCF.asset_code));

            // A checked asset drops its click listener, so a recycled card does not keep one from
            // an unchecked asset.
            if (itemCF.statusCheck) {
                holder.rvCover.setBackgroundResource(R.drawable.selector_yellow_subtle_green_subtle);
                holder.cardView.setOnClickListener(null);
            } else {
                holder.rvCover.setBackgroundResource(R.drawable.red_button_background);
                holder.cardView.setOnClickListener(v -> onForkliftClick(itemCF, v));
            }

        }

        /**
         * isCrane picks the crane check screen, and anything else opens the forklift screen.
         */
        private void onForkliftClick(ModelListCraneForklift.ModelItemCraneForklift itemForklift, View view) {
            Intent intent;
            if (itemForklift.isCrane) {
                intent = new Intent(mCtx, ActivityCheckCrane.class);
            } else {
                intent = new Intent(mCtx, ActivityCheckForklift.class);
            }
            intent.putExtra("id", itemForklift.asset_id);
            intent.putExtra("asset", itemForklift.asset_name);
            ((Activity) mCtx).startActivityForResult(intent, 661, ActivityOptions.makeSceneTransitionAnimation(((Activity) mCtx)).toBundle());

        }

        @NonNull
        @Override
        public DashboardAlterAdapter.AdapterD.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_truck, parent, false);
            return new DashboardAlterAdapter.AdapterD.CustomViewHolder(v);
        }


        public class CustomViewHolder extends RecyclerView.ViewHolder {

            private CardView cardView;
            private TextView tvNopol, tvNamaTruck;
            private RelativeLayout rvCover;

            public CustomViewHolder(View itemView) {
                super(itemView);

                tvNopol = itemView.findViewById(R.id.tvnopol);
                tvNamaTruck = itemView.findViewById(R.id.tvnamatruck);
                cardView = itemView.findViewById(R.id.cardView);
                rvCover = itemView.findViewById(R.id.rvCover);
            }
        }
    }
    //endregion

    //region Adapter E

    public class AdapterE extends RecyclerView.Adapter<DashboardAlterAdapter.AdapterE.CustomViewHolder> {

        private List<ModelListGudang.ModelItemGudang> dataList;
        private Context mCtx;

        public AdapterE(List<ModelListGudang.ModelItemGudang> dataList, Context mCtx) {
            this.dataList = dataList;
            this.mCtx = mCtx;
        }

        @Override
        public int getItemCount() {
            return (dataList == null || dataList.isEmpty()) ? 0 : dataList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull DashboardAlterAdapter.AdapterE.CustomViewHolder holder, int position) {

            ModelListGudang.ModelItemGudang item = dataList.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", item);

            // Warehouse cards reuse the truck layout, with a home icon and the fixed label
            // "GUDANG".
            holder.ivPicture.setBackgroundResource(R.drawable.ic_home);
            holder.tvNopol.setText(String.format("%s", "GUDANG"));
            holder.tvNamaTruck.setText(String.format("%s", item.loc_name));

            // A checked warehouse only changes colour here. Its tap listener is set only for
            // unchecked items.
            if (item.status_check) {
                holder.rvCover.setBackgroundResource(R.drawable.selector_yellow_subtle_green_subtle);
            } else {
                holder.rvCover.setBackgroundResource(R.drawable.red_button_background);
                holder.cardView.setOnClickListener(v -> onGudangClick(item, v));
            }

        }

        private void onGudangClick(ModelListGudang.ModelItemGudang item, View view) {
            // The tap handler reads the status of the item it captured, which was unchecked when
            // the listener was set.
            if (item.status_check) {
                Toast.makeText(mCtx, "Gudang ini sudah dicheck.", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(mCtx, ActivityCheckGudang.class);
                intent.putExtra("loc_code", item.loc_code);
                intent.putExtra("loc_name", item.loc_name);
                ((Activity) mCtx).startActivityForResult(intent, 661, ActivityOptions.makeSceneTransitionAnimation(((Activity) mCtx)).toBundle());
            }
        }

        @NonNull
        @Override
        public DashboardAlterAdapter.AdapterE.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_truck, parent, false);
            return new DashboardAlterAdapter.AdapterE.CustomViewHolder(v);
        }


        public class CustomViewHolder extends RecyclerView.ViewHolder {

            private CardView cardView;
            private TextView tvNopol, tvNamaTruck;
            private RelativeLayout rvCover;
            private ImageView ivPicture;

            public CustomViewHolder(View itemView) {
                super(itemView);
                tvNopol = itemView.findViewById(R.id.tvnopol);
                tvNamaTruck = itemView.findViewById(R.id.tvnamatruck);
                cardView = itemView.findViewById(R.id.cardView);
                rvCover = itemView.findViewById(R.id.rvCover);
                ivPicture = itemView.findViewById(R.id.gambar);
            }
        }
    }
    //endregion

    private void onShipmentACardClick(View v) {
        // The counts and the list are requested together, and their responses may arrive in either
        // order.
        dashboardCount(token);
        showListShipmentA();
    }

    private void onShipmentBCardClick(View v) {
        dashboardCount(token);
        showListShipmentB();
    }

    private void onShipmentCCardClick(View v) {
        dashboardCount(token);
        showListShipmentC();
    }

    private void onShipmentDCardClick(View v) {
        dashboardCount(token);
        showListShipmentD();
    }

    private void onGudangCardClick(View v) {
        dashboardCount(token);
        showListShipmentE();
    }

    /**
     * Hides the list and the error panel, then loads the dashboard counts and getKoor. This
     * request does not show the list again; the list loaders do that.
     */
    private void dashboardCount(String token) {
        recyclerView.setVisibility(View.GONE);
        rlerror.setVisibility(View.GONE);

        Retrofit builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RestRetrofit rest = builder.create(RestRetrofit.class);

        Call<ResponseBody> call = rest.dashboardLogistic(token);

        Log.e("API: CALL URL", call.request().url().toString());

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A transport failure shows the error panel and removes the overlay, and the cards
                // stay as they were.
                rlerror.setVisibility(View.VISIBLE);
                sp.setVisibility(View.GONE);
                Log.e("ERROR", String.valueOf(t.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody mResponse = response.body();
                        rbs = mResponse.string();

                        items = new Gson().fromJson(rbs, new TypeToken<ModelDashboardLogistik>() {
                        }.getType());
                        // The counters are printed with %s, so a null count shows the text "null".
                        // countd is printed with an " SPJ" suffix, so 7 becomes "7 SPJ".
                        tvCounta.setText(String.format("%s", items.counta));
                        tvCountb.setText(String.format("%s", items.countb));
                        tvCountc.setText(String.format("%s", items.countc));
                        tvCountSpj.setText(String.format("%s SPJ", items.countd));

                        // This is the value AdapterA receives when the next shipment list is
                        // built; a list that answered before the counts takes it too.
                        getKoor = items.getKoor;
                        if (adapterA != null) {
                            adapterA.getKoor = getKoor;
                            adapterA.notifyDataSetChanged();
                        }

                        // The three cards appear only after a successful parse. On any failure the
                        // error panel shows instead.
                        showCv();
                    } catch (Exception e) {
                        // A body that cannot be parsed is treated like a failed request: the error
                        // panel shows and the body is logged.
                        rlerror.setVisibility(View.VISIBLE);
                        sp.setVisibility(View.GONE);
                        Log.e("ERROR", rbs);
                    }
                } else {
                    rlerror.setVisibility(View.VISIBLE);
                    sp.setVisibility(View.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Picking a date updates the label and tanggal and reloads only the shipment list. The counts
     * are not requested again.
     */
    private void showDatePicker(ViewHolder holder, View v) {
        CaldroidFragment caldroidFragment = new CaldroidFragment();
        caldroidFragment.setCaldroidListener(new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(date);
                // Unlike the first label set in getView, this text is not upper-cased.
                holder.tvTanggal.setText(manualFomarTanggal(FORMAT_TANGGAL_FORM, date));
                tanggal = manualFomarTanggal(FORMAT_TANGGAL_DB, date);
                caldroidFragment.dismiss();
                getShipmentA();
            }
        });
        // The fragment manager comes from MainActivity3, so this cast needs the adapter's Context
        // to be that Activity.
        caldroidFragment.show(((MainActivity3) context).getSupportFragmentManager(), FORMAT_TANGGAL_DB);
    }

    /**
     * Formats the date with the given pattern in the default locale.
     */
    private String manualFomarTanggal(String s, Date date) {
        return new SimpleDateFormat(s, Locale.getDefault()).format(date);
    }


    /**
     * Only rows titled "OVERVIEW" or "web" look at "reportType"; any other title gives a chart
     * row, type 0. For example, "OVERVIEW" with "REPORT_LOGISTIC" gives 5. A known title without
     * "reportType" throws NullPointerException.
     */
    private int getType(int i) {
        HashMap<String, Object> data = new HashMap<>();
        data = this.data.get(i);

        String title = this.data.get(i).get("title").toString();
        if (title.equals("OVERVIEW") || title.equals("web")) {
            String rtype = data.get("reportType").toString();
            switch (rtype) {
                case "REPORT_STOCKTSTATUS":
                    return 3;
                case "REPORT_AR_AGING":
                    return 1;
                case "REPORT_REKAP_PENJUALAN":
                    return 2;
                case "REPORT_LOGISTIC":
                    return 5;
                case "BALANCE_SHEET":
                    return 4;
            }

            // Any reportType not listed falls through to 99, the bare chart layout.
            return 99;
        } else {
            return 0;
        }
    }

    /**
     * Forwards the row's chart, title and chart type when a listener is set.
     */
    private void onGraphClicked(GraphicalView v, HashMap<String, Object> item, int chartType, View view) {
        if (interaction != null) {
            interaction.seeGraph(v, item.get("title").toString(), chartType);
        }
    }

    private void onStockStatusClick(View view) {
        if (interaction != null) {
            interaction.callPopUp(2);
        }
    }

    /**
     * The bank statements screen is started directly with a scene transition, so it works without
     * a listener.
     */
    private void onBankStatementClick(View view) {
        Intent intent = new Intent(context, ActivityBankStatements.class);
        context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(((Activity) context)).toBundle());
    }

    /**
     * The listener is stored as given, and passing null turns the grid taps off again.
     */
    public void setOnGridClicked(OnGridClicked interaction) {
        this.interaction = interaction;
    }

    /**
     * Ids are the row positions, so an id does not follow a row if the list is reordered.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The task is static and holds the adapter and one row's holder. onPreExecute and
     * onPostExecute run on the main thread, and doInBackground runs on a worker.
     */
    public static class FetchData extends AsyncTask<String, Void, Bundle> {

        private DashboardAlterAdapter adapter;
        private ViewHolder holder;
        private String url;
        private int viewType;

        public FetchData(DashboardAlterAdapter adapter, int viewType, ViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
            this.viewType = viewType;
        }

        @Override
        public void onPreExecute() {

            // Case 2 hides the recap views and shows the spinner. Case 1 does the same for the AR
            // views. Other types change nothing.
            switch (viewType) {
                case 2:
                    holder.tvBulanTahun.setVisibility(View.INVISIBLE);
                    holder.tvNilai.setVisibility(View.INVISIBLE);
                    holder.tvIconError.setVisibility(View.GONE);
                    holder.tvIconCalender.setVisibility(View.INVISIBLE);
                    holder.tvKeteranganPersen.setVisibility(View.INVISIBLE);
                    holder.tvMainPersen.setVisibility(View.INVISIBLE);
                    holder.pb.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.tvTotalHutang.setVisibility(View.INVISIBLE);
                    holder.tvNilai.setVisibility(View.INVISIBLE);
                    holder.tvIconError.setVisibility(View.INVISIBLE);
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.tvDari.setVisibility(View.INVISIBLE);
                    holder.tvVendor.setVisibility(View.INVISIBLE);
                    holder.tvJumlahVendor.setVisibility(View.INVISIBLE);
                    break;
            }

        }

        @Override
        public Bundle doInBackground(String... args) {

            // The API helper is created with the adapter's context inside the background method.
            APICommunication com = new APICommunication(adapter.getContext());
            // The URL is kept on the task so the recap detail bundle can carry it later.
            this.url = args[0];
            Bundle result = null;

            // Case 1 requests the full row URL. Case 2 requests by date window instead, and any
            // other type returns null.
            switch (viewType) {
                case 1:
                    result = com.callChildAPI(url);
                    break;
                case 2:
                    final String DATE_FORMAT_1 = "yyyy-MM-dd";


                    // The window ends now and starts 14 days earlier. Both ends are formatted as
                    // yyyy-MM-dd.
                    Calendar c = Calendar.getInstance();
                    Date endDate = c.getTime();
                    c.add(Calendar.DATE, -14);
                    Date startDate = c.getTime();

                    SimpleDateFormat sdf1 = new SimpleDateFormat(DATE_FORMAT_1);

                    String endDateStg = sdf1.format(endDate);
                    String startDateStg = sdf1.format(startDate);

                    result = com.callRerkapPenjualan(startDateStg, endDateStg);
                    break;

            }
            return result;

        }

        @Override
        public void onPostExecute(Bundle result) {
            super.onPostExecute(result);
            // A null result skips display, so the spinner set in onPreExecute stays visible.
            if (result != null) {
                displayResult(result);
            }
        }

        private void displayResult(Bundle result) {

            switch (viewType) {
                case 1:
                    // The AR total starts at zero and gains all four aging buckets of each item in
                    // each entry. vendor counts the entries.
                    double nilaiHutang = 0;
                    ModelReport modelReport = (ModelReport) result.getSerializable("modelReport");

                    int vendor = 0;
                    holder.pb.setVisibility(View.INVISIBLE);
                    // Totals are shown only for return code 200 with a report and data list
                    // present. Otherwise the error icon shows and the detail button stops
                    // responding.
                    if (result.getInt("returnCode") == 200 && modelReport != null && modelReport.data != null) {

                        for (ModelData data : modelReport.data) {
                            vendor++;
                            for (ModelDataItem dataItem : data.dataItems) {
                                nilaiHutang = nilaiHutang + dataItem.current + dataItem.c1_30 + dataItem.c31_60 + dataItem.cOover_60;
                            }
                        }

                        adapter.df.setMaximumFractionDigits(2);

                        // The total is divided by one billion and shown with up to two decimals.
                        // Items totalling 2250000000 print as "2,25".
                        holder.tvNilai.setText(adapter.df.format(nilaiHutang / 1000000000));
                        holder.tvNilai.setVisibility(View.VISIBLE);

                        holder.tvTotalHutang.setVisibility(View.VISIBLE);
                        holder.tvTotalHutang.setText("Total piutang (dalam milyar):");
                        holder.tvDari.setVisibility(View.VISIBLE);
                        holder.tvVendor.setVisibility(View.VISIBLE);
                        holder.tvJumlahVendor.setVisibility(View.VISIBLE);
                        holder.tvJumlahVendor.setText(String.valueOf(vendor));
                        holder.btnDetil.setClickable(true);


                        Bundle bundle = new Bundle();

                        bundle.putString("title", "AR Aging Report");
                        // The detail bundle carries the entry list under "data" and a fixed title.
                        bundle.putSerializable("data", (Serializable) modelReport.data);


                        holder.btnDetil.setOnClickListener(v -> onArDetailClick(bundle, v));


                    } else {
                        holder.tvIconError.setVisibility(View.VISIBLE);
                        holder.btnDetil.setClickable(false);
                    }
                    break;
                case 2:
                    double rencana = 0;
                    double aktual = 0;
                    ModelDataRekapPenjualan modelDataRekapPenjualan = (ModelDataRekapPenjualan) result.getSerializable("modelDataRekapPenjualan");

                    holder.pb.setVisibility(View.INVISIBLE);
                    if (result.getInt("returnCode") == 200 && modelDataRekapPenjualan != null) {

                        // The period is shown as the two report dates converted by paramToDisplay,
                        // joined by " s/d ".
                        String tanggalLimit = adapter.paramToDisplay(modelDataRekapPenjualan.fromDate) + " s/d " + adapter.paramToDisplay(modelDataRekapPenjualan.toDate);
                        holder.tvBulanTahun.setText(tanggalLimit);
                        // An empty or missing item list shows "No Data" and leaves the switch
                        // early, so the totals stay hidden.
                        if (modelDataRekapPenjualan.data != null && !modelDataRekapPenjualan.data.isEmpty()) {
                            // rencana sums qty and aktual sums delivered over all items.
                            for (ModelDataRekapPenjualanItem modelDataRekapPenjulanItem : modelDataRekapPenjualan.data) {
                                rencana = rencana + modelDataRekapPenjulanItem.qty;
                                aktual = aktual + modelDataRekapPenjulanItem.delivered;
                            }
                        } else {
                            holder.tvMainPersen.setText("No Data");
                            holder.tvMainPersen.setVisibility(View.VISIBLE);
                            holder.pb.setVisibility(View.GONE);
                            holder.tvBulanTahun.setVisibility(View.VISIBLE);
                            break;
                        }

                        adapter.df.setMaximumFractionDigits(0);

                        // With no decimals, aktual 1250 and rencana 2000 print as "1.250 / 2.000".
                        holder.tvNilai.setText(String.format("%s / %s", adapter.df.format(aktual), adapter.df.format(rencana)));

                        // The percentage stays 100 when rencana is zero, which avoids dividing by
                        // zero. Otherwise 1250 of 2000 gives 62.5, shown as "62,5%".
                        double persen = 100;
                        if (rencana > 0) {
                            persen = 100 * (aktual / rencana);
                        }

                        adapter.df.setMaximumFractionDigits(1);

                        String persenan = adapter.df.format(persen) + "% quantity dari penjualan telah dikirim";
                        holder.tvKeteranganPersen.setText(persenan);
                        persenan = adapter.df.format(persen) + "%";
                        holder.tvMainPersen.setText(persenan);

                        holder.tvBulanTahun.setVisibility(View.VISIBLE);
                        holder.tvNilai.setVisibility(View.VISIBLE);
                        // The error icon is set visible and then hidden a few lines below, so it
                        // ends up hidden on this path.
                        holder.tvIconError.setVisibility(View.VISIBLE);
                        holder.tvIconCalender.setVisibility(View.VISIBLE);
                        holder.tvKeteranganPersen.setVisibility(View.VISIBLE);
                        holder.tvMainPersen.setVisibility(View.VISIBLE);

                        holder.tvIconError.setVisibility(View.GONE);

                        holder.btnDetil.setClickable(true);


                        Bundle bundle = new Bundle();

                        bundle.putSerializable("data", modelDataRekapPenjualan);
                        bundle.putString("title", "Rekap Penjualan");
                        // The link stored is the row URL given to execute, even though this
                        // request was built from the date window.
                        bundle.putString("link", url);

                        holder.btnDetil.setOnClickListener(v -> onRekapDetailClick(bundle, v));


                    } else {
                        holder.btnDetil.setClickable(false);
                        holder.tvIconError.setVisibility(View.VISIBLE);
                    }

                    break;
            }

        }

        /**
         * Both detail handlers pass their bundle to seeDetail only when a listener is set.
         */
        private void onRekapDetailClick(Bundle bundle, View view) {
            if (adapter.interaction != null) {
                adapter.interaction.seeDetail(bundle);
            }
        }

        private void onArDetailClick(Bundle bundle, View view) {
            if (adapter.interaction != null) {
                adapter.interaction.seeDetail(bundle);
            }
        }
    }

    /**
     * Parses yyyy-MM-dd and returns the day, full month name and year in the default locale.
     * Unparseable text is logged and returned unchanged.
     */
    private String paramToDisplay(String fromDate) {
        final String DATE_FORMAT_1 = "yyyy-MM-dd";
        final String DATE_FORMAT_2 = "dd MMMM yyyy";

        SimpleDateFormat dateFormat1 = new SimpleDateFormat(DATE_FORMAT_1);
        SimpleDateFormat dateFormat2 = new SimpleDateFormat(DATE_FORMAT_2);

        try {
            Date date = dateFormat1.parse(fromDate);
            return dateFormat2.format(date);
        } catch (ParseException e) {
            Log.e("dateConverter", e.getMessage());
            return fromDate;
        }
    }

    /**
     * One holder class serves every row type, and each case fills only the fields its layout has.
     * The private constructor is still reachable from the outer class.
     */
    public class ViewHolder {

        public TextView txtTitle;
        public GraphicalView graph;
        public int chartType;
        public Button btnMax;
        public TextView tvIcon;
        public TextView tvIconKecil;
        public TextView mainIcon;
        public ProgressBar pb;
        public TextView tvTotalHutang, tvNilai, tvIconError, tvIconSign, tvDari, tvVendor, tvJumlahVendor, tvBulanTahun, tvIconCalender, tvKeteranganPersen;
        public Button btnDetil, btnRefresh;
        public AutofitTextView tvMainPersen;
        public AutofitTextView tvIconDompet;
        public LinearLayout linLayChart;

        public TextView tvTanggal;

        private ViewHolder() {
        }
    }

    /**
     * Shows a blocking progress dialog, checks the connection with CekKoneksi, then sends the kuli
     * JSON with the token. With no connection the dialog closes and a toast asks the user to check
     * the network.
     */
    public void setKuliBmt(String json) {
        ProgressDialog pd = ProgressDialog.show(context, "", "Please wait...");
        pd.setCancelable(false);

        if (CekKoneksi.SatpamKoneksi(context)) {

            Retrofit builder = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit rest = builder.create(RestRetrofit.class);

            Call<ResponseBody> call = rest.setKuliShipping(json, token);

            Log.e("API: CALL URL", call.request().url().toString());

            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pd.dismiss();
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            ResponseBody mResponse = response.body();
                            Objects.requireNonNull(mResponse);
                            String rbs = mResponse.string();

                            ModelStatusMessage modelDRM = new Gson().fromJson(rbs, new TypeToken<ModelStatusMessage>() {
                            }.getType());
                            int status = Integer.parseInt(modelDRM.status);
                            // Status 200 shows the server message and reloads the shipment list.
                            // Other codes are only logged, with no message to the user.
                            if (status == 200) {
                                Toast.makeText(context, modelDRM.message, Toast.LENGTH_SHORT).show();
                                showListShipmentA();
                            } else {
                                Log.e("100", rbs);

                            }
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.e("s", String.valueOf(e.getMessage()));
                        }
                        // The dialog closes after both a parsed response and a caught exception.
                        pd.dismiss();
                    } else {
                        pd.dismiss();
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            pd.dismiss();
            Toast.makeText(getContext(), "Periksa jaringan anda.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the text sent by setKuliBmt from the rows ticked in the kuli popup.
     */
    private void convertoJSON(RecyclerView view, String shipmentid) {
        List<String> list = new ArrayList<>();

        // Reads the ticks the adapter keeps per row, so rows scrolled out of view count too.
        AdapterSetKuliShipment adapter = (AdapterSetKuliShipment) Objects.requireNonNull(view.getAdapter());
        // The loop goes up to the adapter's item count and reads dataListFiltered at the same
        // index as the tick.
        int loop = adapter.getItemCount();
        for (int i = 0; i < loop; i++) {
            if (adapter.checkedPositions.get(i)) {
                // Each checked row becomes one object text pairing the shipment id with the helper
                // id of that row. The values are inserted as they stand.
                list.add("{\"shipment_id\":\"" + shipmentid + "\"" + "," +
                        "\"id_kuli\":\"" + String.format("%s", adapter.dataListFiltered.get(i).id) + "\"" + "}");
            }
        }
        // List.toString joins the entries as "[a, b]", which yields array text. Rows 7 and 9
        // ticked for shipment S1 give [{"shipment_id":"S1","id_kuli":"7"},
        // {"shipment_id":"S1","id_kuli":"9"}], and no ticks give "[]".
        dataJSON = list + "";
        Log.e("writeStream", dataJSON);
    }
}
