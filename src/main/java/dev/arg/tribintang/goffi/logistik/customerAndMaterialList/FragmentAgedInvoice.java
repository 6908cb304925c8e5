/*
 * Shows one customer-report list, chosen by a type code taken from the saved state or the fragment
 * arguments: aged invoices with an age-bucket summary, deposits, credit notes, BGs, delivery
 * orders or open sales-order items. onCreateView binds the views and starts a FetchData task. That
 * task's onPostExecute passes a successful response Bundle to buildList, which turns the model
 * inside it into SparseArray rows for DataDetailListAdapter and makes each row open a detail
 * activity. The SO type takes two rounds: the first response lists sales orders, then buildList
 * starts a batch FetchData that loads each order's detail and feeds the still open items back into
 * buildList. List building and the click handler share the type field and the response bundle, so
 * row positions must match the model lists.
 */
package dev.arg.tribintang.goffi.logistik.customerAndMaterialList;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ActivityAPDocuments;
import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ModelAPDcoument;
import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ModelAPDcoumentList;
import dev.arg.tribintang.goffi.logistik.DocumentLists.CNDocuments.ActivityCNDocuments;
import dev.arg.tribintang.goffi.logistik.DocumentLists.DepositDocuments.ActivityDepositDocuments;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ActivitySODocuments;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPODcoumentDetailItem;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSO;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSODcoumentDetail;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSODcoumentList;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SharedPrefManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.displayBG.ModelListBGCustomer;

import java.net.HttpURLConnection;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Holds the views bound in onCreateView and the selected type, which both doInBackground and
 * buildList switch on, so the type must be set before any FetchData runs.
 */
public class FragmentAgedInvoice extends Fragment {
    private APICommunication api;
    public SharedPrefManager sharedPrefManager;

    /**
     * One of the TYPE_ constants, read from the "type" key. A missing key gives 0, which matches
     * no case in buildList and falls to the getCreditLimit request in FetchData.
     */
    private int type;
    public String id;

    /**
     * Codes stored in type and saved or restored under the "type" key by onSaveInstanceState and
     * onCreateView.
     */
    public static final int TYPE_AGED_INVOICE = 10;
    public static final int TYPE_DEPOSIT = 11;
    public static final int TYPE_CREDIT_NOTES = 12;
    public static final int TYPE_BG = 13;
    public static final int TYPE_DO = 14;
    public static final int TYPE_SO = 15;

    public List<String> noSO;
    public List<Double> orderamount;
    /**
     * Holds the id the first-level SO request was made with; see doInBackground.
     */
    public String SO1;
    public RelativeLayout relView;
    public LinearLayout linLoading;
    public TextView tvNominal1to30, tvNominal31to60,
            tvNominalCurrent, tvNominalMore60, tvNominalTotal;
    public ListView lv;

    /**
     * Parses a yyyy-mm-dd date as local midnight and returns whole days since then. A negative
     * value means the date is still ahead. The division is floored, so a due date 14 hours ahead
     * gives -1 and 36 hours past gives 1. Any other date format throws.
     */
    private long getAge(String strDate) throws IllegalArgumentException {
        Calendar calendar = Calendar.getInstance();
        java.util.Date currentDate = calendar.getTime();
        long diff = currentDate.getTime() - Date.valueOf(strDate).getTime();
        // Dividing as double before flooring makes negative fractions round down; plain long
        // division would turn 14 hours ahead into 0 instead of -1.
        return (long) Math.floor((double) diff / TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Builds rows from a successful response Bundle according to type and attaches them to lv.
     * Each row is a SparseArray with the document label under key 0, an optional second text under
     * key 1 and the amount under key 50. Rows are added in the same order as the model list, so a
     * clicked position indexes the same element. Nothing is attached once the fragment is no
     * longer added to an activity.
     */
    private void buildList(Bundle bundle) {
        List<SparseArray<Object>> dataList = new ArrayList<>();
        NumberFormat nf;
        DecimalFormat formatter;

        // German grouping with no fraction digits: 1234567.8 formats as "1.234.568", rounding
        // half-even as DecimalFormat does by default.
        nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
        formatter = (DecimalFormat) nf;
        formatter.setMaximumFractionDigits(0);

        switch (type) {
            case TYPE_AGED_INVOICE:
                // Only the aged-invoice list shows the bucket summary panel.
                relView.setVisibility(View.VISIBLE);
                ModelAPDcoumentList modelAPDcoumentList = (ModelAPDcoumentList) bundle.getSerializable("modelAPDcoumentList");
                Log.e("LINE 220", Integer.toString(modelAPDcoumentList.documents.size()));
                double current = 0, d1to30 = 0, d31to60 = 0, moreThan60 = 0, total = 0;
                for (ModelAPDcoument modelAPDcoument : modelAPDcoumentList.documents) {
                    SparseArray<Object> data = new SparseArray<>();
                    data.put(0, modelAPDcoument.no);
                    long age = 0;

                    // The age comes from the due date when it parses. Otherwise the age sent by
                    // the server is used, and both feed the same text and the same bucket. A
                    // negative age means the due date is still ahead, so the text shows the
                    // positive number of days remaining.
                    try {
                        age=getAge(modelAPDcoument.dueDate);

                        if(age<0) {
                            data.put(1, -age + " hari hingga jatuh tempo");
                        } else {
                            data.put(1, age + " hari");
                        }
                    } catch (Exception e) {
                        age = modelAPDcoument.age;
                        if (age < 0) {
                            data.put(1, -age + " hari hingga jatuh tempo");
                        } else {
                            data.put(1, age + " hari");
                        }
                    }
                    // Key 50 carries the numeric amount and is the only key every type fills
                    // besides 0.
                    data.put(50, modelAPDcoument.amount);

                    dataList.add(data);

                    // Buckets by the same age used for the text. An invoice not yet due, or due
                    // today (age 0), counts as current; 1 to 30 and 31 to 60 days inclusive go to
                    // their own buckets; anything above 60 goes to the last. For example, 45 days
                    // past due adds to d31to60, and every amount also adds to total.
                    if (age <= 0) current += modelAPDcoument.amount;
                    else if (age <= 30) d1to30 += modelAPDcoument.amount;
                    else if (age <= 60) d31to60 += modelAPDcoument.amount;
                    else moreThan60 += modelAPDcoument.amount;
                    total += modelAPDcoument.amount;
                }
                // All five figures use the no-fraction formatter, so they display rounded to whole
                // units.
                tvNominalCurrent.setText(formatter.format(current));
                tvNominal1to30.setText(formatter.format(d1to30));
                tvNominal31to60.setText(formatter.format(d31to60));
                tvNominalMore60.setText(formatter.format(moreThan60));
                tvNominalTotal.setText(formatter.format(total));
                break;
            case TYPE_DEPOSIT:
                // Deposits, credit notes and delivery orders all come from the getCreditLimit
                // response under "modelCustomerCredit", each case reading its own list from it.
                ModelCustomerCredit mcc = (ModelCustomerCredit) bundle.getSerializable("modelCustomerCredit");
                Log.e("LINE 266", Integer.toString(mcc.deposits.size()));
                for (ModelCustomerCredit.ModelDeposit modelDeposit : mcc.deposits) {
                    SparseArray<Object> data = new SparseArray<>();
                    data.put(0, modelDeposit.no);
                    data.put(50, modelDeposit.remain);
                    dataList.add(data);
                }
                break;
            case TYPE_CREDIT_NOTES:
                mcc = (ModelCustomerCredit) bundle.getSerializable("modelCustomerCredit");
                Log.e("LINE 275", Integer.toString(mcc.creditNotes.size()));
                for (ModelCustomerCredit.ModelCreditNote modelDeposit : mcc.creditNotes) {
                    SparseArray<Object> data = new SparseArray<>();
                    data.put(0, modelDeposit.no);
                    data.put(50, modelDeposit.remain);
                    dataList.add(data);
                }
                break;
            case TYPE_BG:
                ModelListBGCustomer modelListBGCustomer = (ModelListBGCustomer) bundle.getSerializable("modelListBGCustomer");
                Log.e("LINE 288", Integer.toString(modelListBGCustomer.listBG.size()));
                for (ModelListBGCustomer.ModelBG modelBG : modelListBGCustomer.listBG) {
                    SparseArray<Object> data = new SparseArray<>();
                    // BG rows are labelled by transId, which is also what a click passes on as
                    // "no".
                    data.put(0, modelBG.transId);
                    data.put(1, modelBG.noBG);
                    data.put(50, modelBG.amount);
                    dataList.add(data);
                }
                break;
            case TYPE_DO:
                mcc = (ModelCustomerCredit) bundle.getSerializable("modelCustomerCredit");
                Log.e("LINE 300", Integer.toString(mcc.doOuts.size()));
                for (ModelCustomerCredit.ModelDOOut modelDeposit : mcc.doOuts) {
                    SparseArray<Object> data = new SparseArray<>();
                    data.put(0, modelDeposit.no);
                    data.put(1, modelDeposit.name);
                    data.put(50, modelDeposit.amtOut);
                    dataList.add(data);
                }
                break;
            case TYPE_SO:
                ModelSODcoumentList modelSODcoumentList = (ModelSODcoumentList) bundle.getSerializable("modelSODcoumentList");
                // A first-level SO response carries "modelSODcoumentList". The batch result
                // carries only "modelSODcoumentDetail", which selects the else branch.
                if (modelSODcoumentList != null) {
                    final List<String> soList = new ArrayList<>();
                    for (ModelSO modelSO : modelSODcoumentList.SOs) {
                        // Each string is the order number, a space and its formatted amount. The
                        // batch splits on the space to get the number, and the whole string later
                        // labels each item row.
                        soList.add(modelSO.no + " " + formatter.format(modelSO.Amount));
                    }
                    final String sO[] = soList.toArray(new String[0]);
                    // With no orders, no batch runs and the list below is attached empty.
                    if (sO.length > 0) {
                        FetchData fetchSO = new FetchData();
                        // batch makes doInBackground load order details instead of sending the
                        // first-level request.
                        fetchSO.batch = true;
                        fetchSO.execute(sO);
                    }
                } else {

                    ModelSODcoumentDetail modelSODcoumentDetail = (ModelSODcoumentDetail) bundle.getSerializable("modelSODcoumentDetail");
                    Log.e("LINE 339", Integer.toString(modelSODcoumentDetail.items.size()));
                    for (ModelPODcoumentDetailItem modelPODcoumentDetailItem : modelSODcoumentDetail.items) {
                        SparseArray<Object> data = new SparseArray<>();
                        data.put(0, modelPODcoumentDetailItem.no);
                        data.put(1, modelPODcoumentDetailItem.namaMaterial);
                        // The row amount is the value of the part not yet received, (qty -
                        // received) * price: qty 10, received 4 and price 2500 give 15000.
                        data.put(50, (modelPODcoumentDetailItem.qty - modelPODcoumentDetailItem.received) * modelPODcoumentDetailItem.price);
                        dataList.add(data);
                    }
                }
                break;
        }

        // isAdded guards the getActivity calls, which return null once the fragment is detached
        // from its activity, for example when a task finishes late.
        if (isAdded()) {
            final DataDetailListAdapter sAdapter = new DataDetailListAdapter(getActivity(), dataList, type);
            lv.setAdapter(sAdapter);
            lv.setVisibility(View.VISIBLE);
            // The listener captures the same bundle, so a click re-reads the model from it and
            // uses position as an index into the list the rows were built from.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = null;
                    Bundle extras = new Bundle();
                    switch (type) {
                        case TYPE_AGED_INVOICE:
                            intent = new Intent(getActivity(), ActivityAPDocuments.class);
                            ModelAPDcoumentList modelAPDcoumentList = (ModelAPDcoumentList) bundle.getSerializable("modelAPDcoumentList");

                            extras.putString("fromCustomerReport", "fromCustomerReport");
                            // docNum carries the document reference, and docNo carries the numeric
                            // no as text.
                            extras.putString("docNum", modelAPDcoumentList.documents.get(position).reference);
                            extras.putString("docNo", Integer.toString(modelAPDcoumentList.documents.get(position).no));
                            extras.putString("namaPerusahaan", modelAPDcoumentList.customer);

                            extras.putString("actionLink", "?referenceARdocumentList=");
                            extras.putString("docType", "");
                            extras.putString("typeCode", "");
                            break;
                        case TYPE_DEPOSIT:
                            intent = new Intent(getActivity(), ActivityDepositDocuments.class);
                            ModelCustomerCredit modelCustomerCredit = (ModelCustomerCredit) bundle.getSerializable("modelCustomerCredit");

                            extras.putString("fromCustomerReport", "fromCustomerReport");
                            extras.putString("no", modelCustomerCredit.deposits.get(position).no);
                            break;
                        case TYPE_CREDIT_NOTES:
                            intent = new Intent(getActivity(), ActivityCNDocuments.class);
                            modelCustomerCredit = (ModelCustomerCredit) bundle.getSerializable("modelCustomerCredit");

                            extras.putString("fromCustomerReport", "fromCustomerReport");
                            extras.putString("no", modelCustomerCredit.creditNotes.get(position).no);
                            break;
                        case TYPE_BG:
                            // BG rows open the deposit document screen, passing transId as no.
                            intent = new Intent(getActivity(), ActivityDepositDocuments.class);
                            ModelListBGCustomer modelListBGCustomer = (ModelListBGCustomer) bundle.getSerializable("modelListBGCustomer");
                            ModelListBGCustomer.ModelBG bg = modelListBGCustomer.listBG.get(position);

                            extras.putString("fromCustomerReport", "fromCustomerReport");
                            extras.putString("no", bg.transId);
                            break;
                        case TYPE_DO:
                            intent = new Intent(getActivity(), ActivitySODocuments.class);
                            modelCustomerCredit = (ModelCustomerCredit) bundle.getSerializable("modelCustomerCredit");

                            // DO and SO rows both open ActivitySODocuments; the fromCustomerReport
                            // value "seeDO" or "seeSO" tells which.
                            extras.putString("fromCustomerReport", "seeDO");
                            extras.putString("docNum", "");
                            extras.putString("no", modelCustomerCredit.doOuts.get(position).no);
                            break;
                        case TYPE_SO:
                            intent = new Intent(getActivity(), ActivitySODocuments.class);

                            ModelSODcoumentDetail modelSODcoumentDetail = (ModelSODcoumentDetail) bundle.getSerializable("modelSODcoumentDetail");

                            extras.putString("fromCustomerReport", "seeSO");
                            extras.putString("docNum", "");
                            String no = null;
                            if (modelSODcoumentDetail != null) {
                                no = modelSODcoumentDetail.items.get(position).no;
                            }
                            // The row's no is the "orderNo amount" label set by the batch, so its
                            // first space-separated token is the order number passed on.
                            String[] _no = no != null ? no.split(" ") : new String[0];
                            extras.putString("no", _no[0]);
                            break;
                    }

                    // intent stays null for a type with no case, and the click then does nothing.
                    if (intent != null) {
                        intent.putExtras(extras);

                        // Scene transitions exist from Lollipop on. If building or starting the
                        // transition throws, the activity is started without one.
                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                startActivity(intent,
                                        ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
                            } catch (Exception a) {
                                startActivity(intent);
                            }
                        } else {
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    public FragmentAgedInvoice() {
    }

    /**
     * Runs one network request off the UI thread and hands the resulting Bundle to buildList. A
     * plain task sends the first-level request for type with params[0]. A batch task, set up by
     * buildList for the SO type, receives "orderNo amount" strings and merges the open items of
     * every order into one synthetic OK response.
     */
    @SuppressLint("StaticFieldLeak")
    public class FetchData extends AsyncTask<String, Void, Bundle> {
        /**
         * Index into params. It starts at 0 for each new task, which is why the non-batch SO case
         * reads params[0] through it.
         */
        public int i = 0;

        private boolean batch;

        private FetchData() {
        }

        @Override
        public void onPreExecute() {
            // Shows the loading view and hides the list until onPostExecute.
            linLoading.setVisibility(LinearLayout.VISIBLE);
            lv.setVisibility(ListView.GONE);
        }

        @Override
        public Bundle doInBackground(String... params) {
            List<ModelPODcoumentDetailItem> detail = new ArrayList<>();
            // A task not marked as a batch makes a first-level request: a list fetched by id. A
            // batch carries sales order strings whose items are collected here.
            if (batch) {
                // Collect the still open items of every given SO
                NumberFormat nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
                DecimalFormat formatter = (DecimalFormat) nf;
                formatter.setMaximumFractionDigits(0);
                if (params.length > 0) {
                    do {
                        final String[] sO = params[i].split(" ");
                        // Only the order number before the first space goes to the API.
                        Bundle bundle = api.callSODocDetailAPI(sO[0]);
                        int returnCode = bundle.getInt("returnCode");

                        // An order whose request fails is skipped, and the combined result is
                        // still reported as OK.
                        if (returnCode == HttpURLConnection.HTTP_OK) {
                            ModelSODcoumentDetail modelSODcoumentDetail = (ModelSODcoumentDetail) bundle.getSerializable("modelSODcoumentDetail");

                            Log.e("SO/Item", Integer.toString(modelSODcoumentDetail.items.size()));

                            for (ModelPODcoumentDetailItem modelPODcoumentDetailItem : modelSODcoumentDetail.items) {
                                // Items whose received equals qty are left out. Each kept item's
                                // no is overwritten with the full "orderNo amount" string, so
                                // buildList can label the row and a click can find the order.
                                if(!(modelPODcoumentDetailItem.received==modelPODcoumentDetailItem.qty)) {
                                    modelPODcoumentDetailItem.no = params[i];
                                    detail.add(modelPODcoumentDetailItem);
                                }
                            }
                        }
                        i += 1;
                    } while (i < params.length);
                } else {
                    final String[] sO = SO1.split(" ");
                    Bundle bundle = api.callSODocDetailAPI(sO[0]);
                    int returnCode = bundle.getInt("returnCode");
                    if (returnCode == HttpURLConnection.HTTP_OK) {

                        ModelSODcoumentDetail modelSODcoumentDetail = (ModelSODcoumentDetail) bundle.getSerializable("modelSODcoumentDetail");
                        for(ModelPODcoumentDetailItem modelPODcoumentDetailItem : modelSODcoumentDetail.items) {
                            if(!(modelPODcoumentDetailItem.received==modelPODcoumentDetailItem.qty)) {
                                modelPODcoumentDetailItem.no = SO1;
                                detail.add(modelPODcoumentDetailItem);
                            }
                        }
                    }
                }
                // Wraps the collected items under the key that buildList's SO detail branch reads.
                // returnCode is always HTTP_OK here, so an empty result shows as an empty list
                // rather than an error.
                Bundle CLM = new Bundle();
                CLM.putInt("returnCode", HttpURLConnection.HTTP_OK);
                ModelSODcoumentDetail modelDetail = new ModelSODcoumentDetail();
                modelDetail.items = detail;
                CLM.putSerializable("modelSODcoumentDetail", modelDetail);
                return CLM;
            } else {
                // Deposit, credit-note and DO types fall to the default case and share the
                // credit-limit request.
                switch (type) {
                    case TYPE_BG:
                        return api.getCustomerBGList(params[0], true);
                    case TYPE_AGED_INVOICE:
                        return api.getAPDocumentList(false, params[0]);
                    case TYPE_SO:
                        // The id is kept in SO1, which a batch reads when it is given no strings.
                        SO1 = params[0];
                        final String[] sO = params[i].split(" ");
                        // Only the part before the first space is sent as the id.
                        return api.getOpenSODocumentList(sO[0]);
                    default:
                        return api.getCreditLimit(params[0]);
                }
            }
        }

        @Override
        public void onPostExecute(Bundle result) {
            super.onPostExecute(result);
            linLoading.setVisibility(LinearLayout.GONE);
            // Any code other than HTTP_OK shows a toast with the bundle's err text instead of
            // building the list.
            if (result.getInt("returnCode") == HttpURLConnection.HTTP_OK) {
                buildList(result);
            } else {
                Toast.makeText(getActivity(), "Gagal berkomunikasi dengan server" + result.getString("err"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The API client is created here, before any task starts, since doInBackground uses api.
        sharedPrefManager = new SharedPrefManager(getActivity());
        api = new APICommunication(getActivity());
        View view = inflater.inflate(R.layout.fragment_aged_invoice, container, false);

        lv = (ListView) view.findViewById(R.id.list);

        linLoading = (LinearLayout) view.findViewById(R.id.linLoading);

        relView = (RelativeLayout) view.findViewById(R.id.textView1);
        tvNominal1to30 = (TextView) view.findViewById(R.id.tvNominal1To30);
        tvNominal31to60 = (TextView) view.findViewById(R.id.tvNominal31to60);
        tvNominalCurrent = (TextView) view.findViewById(R.id.tvNominalCurrent);
        tvNominalMore60 = (TextView) view.findViewById(R.id.tvNominalMore60);
        tvNominalTotal = (TextView) view.findViewById(R.id.tvNominalTotal);

        orderamount = new ArrayList<Double>();
        noSO = new ArrayList<String>();

        // These four labels get the ICON font from Util, so their text renders as glyphs.
        TextView icon5 = (TextView) view.findViewById(R.id.textView5);
        TextView icon7 = (TextView) view.findViewById(R.id.TextView07);
        TextView icon6 = (TextView) view.findViewById(R.id.TextView06);
        TextView icon04 = (TextView) view.findViewById(R.id.TextView05);

        icon5.setTypeface(Util.getFont(Util.ICON, getActivity()));
        icon7.setTypeface(Util.getFont(Util.ICON, getActivity()));
        icon6.setTypeface(Util.getFont(Util.ICON, getActivity()));
        icon04.setTypeface(Util.getFont(Util.ICON, getActivity()));

        // Saved state takes precedence over the arguments, so a recreated fragment keeps the type
        // it saved in onSaveInstanceState.
        if (savedInstanceState == null) savedInstanceState = getArguments();
        if (savedInstanceState != null) {
            try {
                type = savedInstanceState.getInt("type");
                id = savedInstanceState.getString("id");
                if (id != null) {
                    // The task gets getSpId() as its only parameter in both branches; id is kept
                    // and saved but not sent.
                    new FetchData().execute(sharedPrefManager.getSpId());
                } else {
                    new FetchData().execute(sharedPrefManager.getSpId());
                }
            } catch (NullPointerException npe) {
                Log.e("LINE107", npe.getMessage());
            }
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores type and id under the same keys onCreateView reads first.
        savedInstanceState.putInt("type", type);
        savedInstanceState.putString("id", id);
        super.onSaveInstanceState(savedInstanceState);
    }
}
