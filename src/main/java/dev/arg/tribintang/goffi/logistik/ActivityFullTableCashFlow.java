/*
 * Loads cash-flow figures from the server through NotAnAsyncTask and shows them as a flat list:
 * each account's header row followed by its per-period rows. onCreate adds a header with a refresh
 * button. It then either starts a new request or reuses the task, model and refresh flag that
 * onRetainCustomNonConfigurationInstance kept across a configuration change. The task listener
 * shows a progress dialog and fetches with APICommunication.callCashFlow, and its result goes to
 * handleResult. handleResult either stores the model and runs buildList, then susunListView, or
 * shows an error. pd, modelCashFlow, list and shouldRefresh are shared by all these steps.
 */
package dev.arg.tribintang.goffi.logistik;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.NotAnAsyncTask;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.fragments.CashFlowAdapter;
import dev.arg.tribintang.goffi.logistik.fragments.FullTableAdapter;
import dev.arg.tribintang.goffi.logistik.models.ModelCashFlow;
import dev.arg.tribintang.goffi.logistik.models.ModelCashFlowAccount;
import dev.arg.tribintang.goffi.logistik.models.ModelCashFlowAccountValues;
import dev.arg.tribintang.goffi.logistik.models.ModelData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ActivityFullTableCashFlow extends AppCompatActivity {

    private XYMultipleSeriesRenderer xyMultipleRenderer;
    private XYMultipleSeriesDataset xyMultipleDataset;
    private CategorySeries categorySeries;
    private DefaultRenderer defaultRenderer;
    private List<ModelData> data;
    private FullTableAdapter fullTableAdapter;
    private ArrayList<HashMap<String,Object>> list;
    private NotAnAsyncTask notAnAsyncTask = null;

    private Fragment mContent;
    private ModelCashFlow modelCashFlow;
    private SessionManager sessionManager = new SessionManager();
    private Handler handler = new Handler();
    private ProgressDialog pd;

    private ListView listView;
    private TextView tvNotFound;
    private TextView tvIconNotFound;
    /**
     * Set by the refresh button and kept across a configuration change, so a refresh that was
     * requested is sent again in the recreated activity instead of showing old data.
     */
    private boolean shouldRefresh = false;

    /**
     * The row list is created once here; susunListView clears and refills this same list rather
     * than replacing it.
     */
    public ActivityFullTableCashFlow(){
        list = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_table);

        sessionManager.pemeriksaanPakSatpam(this);

        getSupportActionBar().hide();

        listView = (ListView) findViewById(R.id.list);
        tvNotFound = (TextView) findViewById(R.id.txNotFound);

        tvIconNotFound = (TextView) findViewById(R.id.tvIconNotFound);
        tvIconNotFound.setTypeface(Util.getFont(Util.ICON, this));

        Bundle extras = getIntent().getExtras();
        // The header with the refresh button is added only when the layout has an R.id.rel view;
        // otherwise there is no way to refresh manually.
        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.rel);
        if(relativeLayout!=null) {
            View headerTable = getLayoutInflater().inflate(R.layout.activity_full_table_cashflow_header, null);
            Button btnRefresh = (Button)headerTable.findViewById(R.id.btnRefresh);
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shouldRefresh = true;
                    callApi();
                }
            });

            relativeLayout.addView(headerTable);
        }

        // This returns the map built by onRetainCustomNonConfigurationInstance when the activity
        // is recreated, and null on a first launch, which leads straight to a fresh request.
        HashMap<String,Object> map = (HashMap<String,Object>)getLastCustomNonConfigurationInstance();

        if(map==null){
            callApi();
        }else{
            notAnAsyncTask = (NotAnAsyncTask)map.get("task");
            modelCashFlow = (ModelCashFlow) map.get("modelCashFlow");
            // The cast unboxes the stored Boolean; the retained map always has this key because
            // onRetainCustomNonConfigurationInstance always puts it.
            shouldRefresh = (boolean) map.get("shouldRefresh");

            // The data is fetched again only if no model was retained or a refresh was pending;
            // otherwise the rows are rebuilt from the kept model without a network call.
            if(modelCashFlow==null || shouldRefresh){
                callApi();
            }else{
                buildList();
            }
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The running task is detached from the old activity, and the progress dialog is dismissed
        // because it belongs to the old window.
        notAnAsyncTask.detach();
        if(pd!=null && pd.isShowing())
            pd.dismiss();

        HashMap<String, Object> map = new HashMap<>();
        map.put("modelCashFlow", modelCashFlow);
        map.put("task", notAnAsyncTask);
        map.put("shouldRefresh", shouldRefresh);
        return map;
    }

    /**
     * When the response has sessionData, it is passed to verifyLogonDataResponseFromServer before
     * the rows are built; a null model shows the no-data message instead.
     */
    private void buildList() {
        if(modelCashFlow!=null){
            if(modelCashFlow.sessionData!=null)
                sessionManager.verifyLogonDataResponseFromServer(modelCashFlow.sessionData, ActivityFullTableCashFlow.this);

            susunListView(modelCashFlow);

        }else{
            handleError("Tidak ada data yang ditemukan.");
        }
    }

    /**
     * afterPost casts its argument to Bundle, matching the type onPosting returns; beforePost
     * hides the not-found views so that an earlier error does not stay on screen.
     */
    private NotAnAsyncTask.TaskListener taskListener = new NotAnAsyncTask.TaskListener() {

        @Override
        public void onCancel() {

        }

        @Override
        public void beforePost() {
            pd = ProgressDialog.show(ActivityFullTableCashFlow.this, "", "Please wait...");
            tvNotFound.setVisibility(View.INVISIBLE);
            tvIconNotFound.setVisibility(View.INVISIBLE);
        }

        @Override
        public Bundle onPosting() {
            APICommunication api = new APICommunication(ActivityFullTableCashFlow.this);
            return api.callCashFlow();
        }

        @Override
        public void afterPost(Object result) {
            handleResult((Bundle)result);
        }
    };

    /**
     * Each call makes a new task and stores it in the field, so
     * onRetainCustomNonConfigurationInstance always detaches and keeps the latest one.
     */
    private void callApi() {
        notAnAsyncTask = new NotAnAsyncTask();
        notAnAsyncTask.setContext(this);
        notAnAsyncTask.setTaskListener(taskListener);
        notAnAsyncTask.execute(handler);
    }

    private void handleError(String message) {
        pd.dismiss();
        tvNotFound.setVisibility(View.VISIBLE);
        tvIconNotFound.setVisibility(View.VISIBLE);
        tvNotFound.setText(message);
    }

    /**
     * This synchronous variant makes the network call and handles the result on whatever thread
     * calls it.
     */
    public void lakukanTask(){
        APICommunication api = new APICommunication(ActivityFullTableCashFlow.this);
        Bundle bundle = api.callCashFlow();
        handleResult(bundle);
    }

    /**
     * Only returnCode 200 counts as success; any other value, including 0 when the key is missing
     * (getInt's default), ends in the communication error message.
     */
    private void handleResult(Bundle bundle) {
        int errorCode  = bundle.getInt("returnCode");
        if(errorCode==200){
            modelCashFlow = (ModelCashFlow) bundle.getSerializable("modelCashFlow");
            buildList();
        }else{
            handleError("Kesalahan komunikasi dengan server.");
        }
    }

    private void susunListView(ModelCashFlow modelCashFlow2){
        if(pd!=null)
            pd.dismiss();

        // The list is emptied and the current adapter notified first, so the old adapter does not
        // show stale rows while the new ones are built.
        list.clear();
        if(listView.getAdapter()!=null){
            ((CashFlowAdapter)listView.getAdapter()).notifyDataSetChanged();
        }

        // Each account adds one header row (isHeader true) and then one row per index of
        // openingBalance; for example, 14 values give 15 rows for that account.
        for (ModelCashFlowAccount modelCashFlowAccount : modelCashFlow2.accounts){
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("isHeader",true);
            hashMap.put("isTotal",false);
            hashMap.put("account",modelCashFlowAccount.account);

            list.add(hashMap);

            ModelCashFlowAccountValues modelCashFlowAccountValues = modelCashFlowAccount.values;
            double[] value1 = modelCashFlowAccountValues.openingBalance;
            double[] value2 = modelCashFlowAccountValues.netCashValue;
            double[] value3 = modelCashFlowAccountValues.closingBalance;

            // The loop length comes from openingBalance, and netCashValue and closingBalance are
            // read with the same index, so they must be at least as long.
            for(int i=0; i< value1.length; i++){
                HashMap<String, Object> hashMap1 = new HashMap<>();

                String bulan = getBulanFromIndex(i);
                hashMap1.put("isHeader",false);
                hashMap1.put("isTotal",false);
                hashMap1.put("month",bulan);
                hashMap1.put("openingBalance",value1[i]);
                hashMap1.put("netCashValue",value2[i]);
                hashMap1.put("closingBalance",value3[i]);

                list.add(hashMap1);
            }
        }

        listView.setVisibility(View.VISIBLE);

        // A new CashFlowAdapter is built over the same list each time and replaces any earlier one
        // on the ListView.
        CashFlowAdapter adapter = new CashFlowAdapter(
                this,
                6,
                list);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Indexes 0 to 11 map to month abbreviations, 12 and 13 to the two summary columns, and any
     * other index to an empty string; for example, index 12 gives "Fiscal YTD".
     */
    private String getBulanFromIndex(int index){
        String stringBulan = "";

        switch (index){
            case 0:{
                stringBulan = "Jan";
                break;
            }

            case 1:{
                stringBulan = "Feb";
                break;
            }

            case 2:{
                stringBulan = "Mar";
                break;
            }

            case 3:{
                stringBulan = "Apr";
                break;
            }

            case 4:{
                stringBulan = "May";
                break;
            }

            case 5:{
                stringBulan = "Jun";
                break;
            }

            case 6:{
                stringBulan = "Jul";
                break;
            }

            case 7:{
                stringBulan = "Aug";
                break;
            }

            case 8:{
                stringBulan = "Sep";
                break;
            }

            case 9:{
                stringBulan = "Oct";
                break;
            }

            case 10:{
                stringBulan = "Nov";
                break;
            }

            case 11:{
                stringBulan = "Dec";
                break;
            }

            case 12:{
                stringBulan = "Fiscal YTD";
                break;
            }

            case 13:{
                stringBulan = "12 Mon. TD";
                break;
            }
        }

        return stringBulan;
    }

}
