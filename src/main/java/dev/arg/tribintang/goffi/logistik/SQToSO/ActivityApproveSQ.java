/*
 * Fetches a list of sales quotations from the server and shows it, either for approval or for
 * read-only inquiry, chosen by the exact "title" string. ApiAsyncTask loads the list on each
 * resume, except the one resume that follows a screen opened from a row. A tapped row opens a
 * detail screen for a result. An OK result from the approval screen starts ApproveRejectAsynctask,
 * which posts the action with a memo; its success dialog then reloads the list. The title,
 * modelListSQ and arrayListSq are shared by the tasks, the adapter callback and onActivityResult.
 */
package dev.arg.tribintang.goffi.logistik.SQToSO;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.SQWizard.ModelSQActionResult;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteHelper;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityApproveSQ extends AppCompatActivity {
    private ListView lvSq;
    /**
     * Replaced by every load result. The row callback indexes its SQ list by groupId, so it must
     * stay in the same order as arrayListSq.
     */
    private ModelApproveListSQ modelListSQ=new ModelApproveListSQ();
    private SQLiteHelper logonDBHepler;
    private RelativeLayout relLoading;
    private RelativeLayout relError;
    /**
     * Only this code is acted on in onActivityResult; results for REQUESTCODE_EDIT_STATUS are
     * ignored.
     */
    private static final int REQUESTCODE_APPROVAL_STATUS=8;
    private static final int REQUESTCODE_EDIT_STATUS=99;
    /**
     * False while a screen opened from a row is showing. The next onResume then skips one reload
     * and sets it back to true.
     */
    private boolean isIdle;
    private APICommunication apiCommunication;
    /**
     * Backing list owned here and handed to the adapter; rows are rebuilt in place by buildList so
     * the adapter keeps the same reference.
     */
    private ArrayList<SparseArray<Object>> arrayListSq=new ArrayList<>();
    private SQAdapter sqListAdapter;
    private TextView txError,tvApproveOrRejecting;
    private String title;
    private Button btnDetail;
    private RelativeLayout relApproveOrRejecting;
    private SessionManager sessionManager=new SessionManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        // Saved state is preferred because onSaveInstanceState stores the title. Either source
        // must carry "title", since the mode for the whole screen depends on it.
        if(savedInstanceState!=null){bundle=savedInstanceState;}
        else{
            bundle= getIntent().getExtras();
        }
        title=bundle.getString("title");
        getSupportActionBar().show();
        getSupportActionBar().setTitle(title);
        ColorDrawable mcolorDrawable=new ColorDrawable(0xffeeeeee);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Wraps the title in a span to recolour its text across its full length.
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);

        sessionManager.pemeriksaanPakSatpam(this);

        setContentView(R.layout.activity_approve_list_sq);
        lvSq=findViewById(R.id.lvSq);
        relLoading=findViewById(R.id.relLoading);
        relError=findViewById(R.id.relError);
        relApproveOrRejecting=findViewById(R.id.relLoadingSimpan);
        Button btnrefresh;
        Button btnCancel;
        btnrefresh=findViewById(R.id.btnRetry);
        btnCancel=findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Retry on the error panel simply reruns the same load.
        btnrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApi();
            }
        });
        txError=findViewById(R.id.txError);
        tvApproveOrRejecting=findViewById(R.id.tvApproveOrRejecting);
        sqListAdapter=new SQAdapter(this,arrayListSq);
        sqListAdapter.setOnActionClick(new SQAdapter.OnHeaderActionClick() {
            @Override
            public void onView(int groupId, int noSQ,String customerName,String reference,String memo,String creditStatus) {
                Bundle bundle=new Bundle();
                Intent intent;
                int requestCode;
                // Approval mode passes single fields and expects a result under
                // REQUESTCODE_APPROVAL_STATUS. Any other title sends the whole serializable
                // quotation to the inquiry screen.
                if(title.equals("SQ Approval")){
                    intent=new Intent(ActivityApproveSQ.this,ActivityApproveSQDetail.class);
                    requestCode=REQUESTCODE_APPROVAL_STATUS;
                    bundle.putString("id",modelListSQ.SQ.get(groupId).debtor_no);
                    bundle.putString("address",modelListSQ.SQ.get(groupId).delivery_address);
                    bundle.putString("type",modelListSQ.SQ.get(groupId).type);
                    bundle.putInt("noSQ",noSQ);
                    bundle.putString("name",customerName);
                    bundle.putString("ref",reference);
                    bundle.putString("memo",memo);
                    bundle.putString("credit_status",modelListSQ.SQ.get(groupId).creditStatus);
                }else
                {
                    intent=new Intent(ActivityApproveSQ.this,ActivitySQInquiry.class);
                    requestCode=REQUESTCODE_EDIT_STATUS;
                    bundle.putSerializable("dataSQ",modelListSQ.SQ.get(groupId));
                }
                intent.putExtras(bundle);
                // Cleared before launching so that returning here does not trigger a reload in
                // onResume.
                isIdle=false;
                startActivityForResult(intent,requestCode);
            }
        });
        lvSq.setAdapter(sqListAdapter);

        // Starts idle so the first onResume after creation loads the list.
        isIdle=true;
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onResume(){
        super.onResume();
        Log.e("SQApproval","onResume start");
        // onActivityResult runs before this. After an approval, the reload instead comes from the
        // success dialog's Ok button.
        if(isIdle){
            Log.e("SQApproval","idle");
            callApi();
        }else{
            relLoading.setVisibility(View.GONE);
            Log.e("SQApproval","not idle");
            isIdle=true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the mode across recreation; without it onCreate could not find the title in the
        // saved state.
        outState.putString("title",title);
        super.onSaveInstanceState(outState);
    }

    private void callApi(){
        new ApiAsyncTask(this).execute();
    }

    /**
     * Creates the helper lazily and returns the stored logon Bundle. Both tasks call it from
     * doInBackground, off the main thread.
     */
    private Bundle cekLoginStatus()
    {
        if (this.logonDBHepler==null)
        {
            this.logonDBHepler =new SQLiteHelper(this);
        }
        return this.logonDBHepler.getLogonData();
    }

    /**
     * Each row is a SparseArray with fixed keys: 0 quotation number, 1 address, 2 name, 3 sales
     * name, 4 date, 10 credit status, 11 status, 50 memo, and 99 always 320. Clearing first stops
     * a reload from appending duplicates.
     */
    private void buildList(ModelApproveListSQ modelListSQ)
    {
        List<ModelApproveListSQ.ModelApproveSQ> search=modelListSQ.SQ;
        arrayListSq.clear();

        for(ModelApproveListSQ.ModelApproveSQ approveSQ: search)
        {
            SparseArray<Object> sqItem=new SparseArray<>();
            sqItem.put(0,approveSQ.no_sq);
            sqItem.put(2,approveSQ.name);
            sqItem.put(4,approveSQ.ord_date);
            sqItem.put(1,approveSQ.delivery_address);
            sqItem.put(3,approveSQ.salesName);
            sqItem.put(50,approveSQ.memo);
            sqItem.put(99,320);
            sqItem.put(10,approveSQ.creditStatus);
            sqItem.put(11,approveSQ.status_sq);
            arrayListSq.add(sqItem);
        }
        sqListAdapter.notifyDataSetChanged();
    }

    /**
     * The generic message is set first and replaced only when a non-null text is given.
     */
    private void showError(String e){
        txError.setText("terjadi kesalahan dalam memuat data.");
        if(e!=null){
            txError.setText(e);
        }
        relError.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog cannot be cancelled, so the user must press Ok, which reloads the list. Nothing
     * is shown if the activity is already finishing.
     */
    private void showSuccessMessage(String message){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                callApi();
                dialogInterface.dismiss();
            }
        });
        if(!isFinishing()){
            builder.create().show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    public class ApiAsyncTask extends AsyncTask<Void,Void,Bundle> {

        /**
         * All tasks share one lazily created APICommunication stored in the outer activity.
         */
        public ApiAsyncTask(Context context){
            if(apiCommunication==null){
                apiCommunication=new APICommunication(context);
            }
        }

        @Override
        public void onPreExecute() {
            // Hides the list and any previous error while the request runs.
            relLoading.setVisibility(View.VISIBLE);
            relError.setVisibility(View.GONE);
            lvSq.setVisibility(View.GONE);
        }

        @Override
        public Bundle doInBackground(Void... params) {
            // With no stored logon record the token stays null, and the request is still sent.
            ModelLogonDB logonDB = (ModelLogonDB) cekLoginStatus().getSerializable("modelLogonDb");
            String token=null;
            if(logonDB!=null){
                token=logonDB.token;
            }

            // Same mode check as the row callback: approval mode lists quotations awaiting
            // approval, other titles list open ones.
            if(title.equals("SQ Approval"))
                return  apiCommunication.getSQDocumentList(token);
            else
                return apiCommunication.getOpenSQDocumentList(token);
        }

        @Override
        public void onPostExecute(Bundle result) {
            relLoading.setVisibility(View.GONE);
            // Outcomes: code 200 with a non-empty SQ list fills the list; an empty list shows the
            // mode's "none" text; a missing list shows the server's session message or that text;
            // any other code shows a communication error with the "err" string.
            modelListSQ=(ModelApproveListSQ)result.getSerializable("approveListSQ");
            if(result.getInt("returnCode")==200 && modelListSQ!=null){
                if(modelListSQ.SQ!=null){
                    if(modelListSQ.SQ.size()>0){

                        buildList(modelListSQ);
                        lvSq.setVisibility(View.VISIBLE);
                    }else{
                        if(title.equals("SQ Approval"))
                            showError("Belum ada Sales Quotation\nyang perlu disetujui");
                        else
                            showError("Tidak ada Sales Quotation\nyang bisa dilihat");
                    }
                }else{
                    // A non-empty server message wins over the default "none" text for the mode.
                    if(modelListSQ.sessionData.message!=null && modelListSQ.sessionData.message.length()>0){
                        showError(modelListSQ.sessionData.message);
                    }else{
                        if(title.equals("SQ Approval"))
                            showError("Belum ada Sales Quotation\nyang perlu disetujui");
                        else
                            showError("Tidak ada Sales Quotation\nyang bisa dilihat");
                    }

                }
            }else{
                showError("Kesalahan komunikasi dengan server.\n"+result.getString("err"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent intent){
        // Only RESULT_OK with extras is handled. The approval code reads idToApprove, actionType
        // and memo and passes them on.
        if(resultCode== Activity.RESULT_OK){
            Bundle bundle=intent.getExtras();
            if(bundle==null)
                return;

            if(requestCode==REQUESTCODE_APPROVAL_STATUS){
                new ApproveRejectAsynctask(bundle.getInt("idToApprove"),bundle.getString("actionType"),this).execute(bundle.getString("memo"));
            }
        }
    }

    /**
     * Shows the overlay that covers the list while an approve or reject action is sent.
     */
    public void showApproveOrRejectingLoadingScreen(String message){
        tvApproveOrRejecting.setText(message);
        relApproveOrRejecting.setVisibility(View.VISIBLE);
    }

    @SuppressLint("StaticFieldLeak")
    public class ApproveRejectAsynctask extends AsyncTask<String,Void,Bundle>{
        private String action;
        private int idApprove;

        /**
         * The action string comes from the detail screen's "actionType" and is sent unchanged to
         * the server.
         */
        public ApproveRejectAsynctask(int idApprove,String action,Context context){
            this.idApprove=idApprove;
            this.action=action;
            if(apiCommunication==null){
                apiCommunication=new APICommunication(context);
            }
        }

        @Override
        public void onPreExecute() {
            // For example, action "X" on id 15 shows "Memproses X SQ #15".
            showApproveOrRejectingLoadingScreen("Memproses "+this.action+" SQ #"+idApprove);
        }

        @Override
        public Bundle doInBackground(String... memo) {
            ModelLogonDB logonDB = (ModelLogonDB) cekLoginStatus().getSerializable("modelLogonDb");
            String token=null;
            if(logonDB!=null){
                token=logonDB.token;
            }
            // The memo is wrapped as {"memo": ...}, so JSONObject escapes quotes. The fallback
            // concatenates the raw memo without escaping.
            JSONObject jObj=new JSONObject();
            String dataValue;
            try {
                jObj.put("memo",memo[0]);
                dataValue=jObj.toString();
            } catch (JSONException e) {
                Log.e("SQSO",e.getMessage());
                dataValue="{\"memo\":\""+memo[0]+"\"}";
            }
            return apiCommunication.sendSQAction(this.idApprove,token,this.action,dataValue);
        }

        @Override
        public void onPostExecute(Bundle bundle) {
            // The overlay is hidden first, so it clears in every outcome.
            relApproveOrRejecting.setVisibility(View.GONE);
            super.onPostExecute(bundle);
            ModelSQActionResult modelSQActionResult=(ModelSQActionResult) bundle.getSerializable("modelSQActionResult");
            if(modelSQActionResult!=null){
                // If the server's session data fails verification, the method stops here without
                // showing any message.
                if(!sessionManager.verifyLogonDataResponseFromServer(modelSQActionResult.sessionData,ActivityApproveSQ.this))
                    return;
                // Success is the string "200", not a number. A success leads to the dialog and a
                // reload, while other codes show the server message in the error panel.
                if(modelSQActionResult.success.equals("200")){
                    showSuccessMessage(modelSQActionResult.message);
                }else{
                    showError(modelSQActionResult.message);
                }
            }else{
                // A null result model means the call itself failed, so the raw "err" text is
                // shown.
                showError("Gagal Berkomunikasi dengan server\n"+bundle.getString("err"));
            }
        }
    }
}
