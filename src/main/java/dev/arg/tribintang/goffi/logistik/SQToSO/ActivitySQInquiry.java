/*
 * Shows the line items of one sales quotation passed in as a Serializable "dataSQ" extra, and
 * keeps an editable copy of them. onCreate reads the extra and titles the action bar with the
 * quotation's number and name. It then seeds editedSQ through copyData, connects the list to
 * arrayListSq through SQAdapter and starts CallApiAsyncTask with the quotation number. The task
 * switches between the loading, error and list panels; on a good reply buildList fills arrayListSq
 * and editedItems from the detail rows. copyData must run before buildList, because buildList
 * appends to the item list that copyData creates.
 */
package dev.arg.tribintang.goffi.logistik.SQToSO;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.SQWizard.ModelEntrySQ;
import dev.arg.tribintang.goffi.logistik.SQWizard.ModelMaterialSQ;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteHelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteMaterialHelper;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ActivitySQInquiry extends AppCompatActivity
{
    /**
     * Header row of the quotation, taken from the launching intent; its number drives both the
     * title and every detail request.
     */
    private ModelApproveListSQ.ModelApproveSQ dataSQ;
    private SQAdapter sqAdapter;
    private SessionManager sessionManager = new SessionManager();
    private APICommunication apiCommunication;
    private TextView txError;

    private TextView tvApproveOrRejecting;

    public ProgressDialog pd;
    public boolean isChanged = false;

    private RelativeLayout relError;
    private RelativeLayout relLoading, rlradio;
    private RelativeLayout relLoadingSimpan;

    /**
     * Backing list handed to SQAdapter at creation; it is cleared and refilled in place, so the
     * adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private ArrayList<SparseArray<Object>> arrayListSq = new ArrayList<>();

    private ListView lvSQ;

    private ModelEntrySQ editedSQ;
    private List<ModelMaterialSQ> editedItems;

    private AdapterView.OnItemClickListener onSQClick = (adapterView, view1, position, id) -> {
    };

    /**
     * Turns each detail row into a SparseArray keyed by slot number for the adapter, and into a
     * ModelMaterialSQ for editedSQ. Header values such as the number and branch name are repeated
     * in every row. Example: a reply with two detail rows gives arrayListSq a size of 2 and adds
     * two entries to editedItems.
     */
    private void buildList(ModelApproveListSQDetail modelApproveListSQDetail)
    {
        Log.e("DNY", "build list");
        List<ModelApproveListSQDetail.ModelApproveSQDetail> l = modelApproveListSQDetail.SQDetail;
        arrayListSq.clear();
        for (ModelApproveListSQDetail.ModelApproveSQDetail item : l)
        {
            ModelMaterialSQ materialSQ = new ModelMaterialSQ();
            SparseArray<Object> editedArray = new SparseArray<>();

            editedArray.put(0, dataSQ.no_sq);
            editedArray.put(2, dataSQ.br_name);
            // The unit is looked up locally from the item's stock code, opening a new
            // SQLiteMaterialHelper for every row.
            editedArray.put(6, new SQLiteMaterialHelper(this).getSatuanMaterial(item.stk_code));
            editedArray.put(5, item.stk_code_name);
            editedArray.put(7, item.quantity);
            editedArray.put(8, item.unit_price);
            editedArray.put(99,321);

            materialSQ.kodeBarang = item.stk_code;
            materialSQ.namaBarang = item.stk_code_name;
            materialSQ.harga = item.unit_price;
            materialSQ.qty = item.quantity;
            editedItems.add(materialSQ);

            arrayListSq.add(editedArray);
        }
        editedSQ.materials = editedItems;

        Log.e("DNY", "arraySize: " + arrayListSq.size());
        // The switch callback is registered each time the list is built and passes the row
        // position, its current state and the number of states on to advanceSwitch.
        sqAdapter.setOnSwitch((x,y, maksimal) -> advanceSwitch(x,y, maksimal));
        sqAdapter.notifyDataSetChanged();

        Log.e("DNY", "listSize: " + sqAdapter.getCount());
    }

    // moves the item's switch state (key 9) to the next one, wrapping to 0 at the given count
    private void advanceSwitch(int position, int currentState, int value)
    {
        currentState++;
        // Example: with a count of 3, state 2 becomes 3, which is not below 3, so it wraps to 0;
        // state 0 simply becomes 1.
        if(currentState >= value)
        {
            currentState = 0;
        }
        // Writing into the row's own SparseArray and then notifying redraws the list, so the
        // adapter can show the new state.
        arrayListSq.get(position).put(9,currentState);
        sqAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a fresh ModelEntrySQ for editing, copying the user id from the session and the
     * address, customer code and payment terms from the header. The item list starts empty and is
     * filled later by buildList.
     */
    private void copyData(ModelApproveListSQ.ModelApproveSQ modelApproveSQ)
    {
        editedSQ = new ModelEntrySQ();
        editedSQ.userEntry = sessionManager.getUser(this).id;
        editedSQ.alamatPengiriman = modelApproveSQ.delivery_address;
        editedSQ.customerCode = modelApproveSQ.debtor_no;
        editedSQ.termOfPayment = modelApproveSQ.termOfPayment;
        editedItems = new ArrayList<>();
    }

    private void onBackClick(View v)
    {
        onBackPressed();
    }

    /**
     * Repeats the detail request for the same quotation number; the task's onPreExecute hides the
     * error panel again.
     */
    private void onRetryClick(View v)
    {
        new CallApiAsyncTask().execute(dataSQ.no_sq);
    }

    @Override
    public void onBackPressed()
    {
        // Back navigation is held here only while isChanged is true; otherwise the default
        // behaviour closes the activity.
        if(isChanged)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Terdapat perubahan pada data SQ");
            builder.setMessage("Apakah perubahan akan dibatalkan?");
        }
        else super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A missing extras Bundle makes requireNonNull throw, which is caught to close the
        // activity before any view is set up.
        try
        {
            Bundle temp = getIntent().getExtras();
            Objects.requireNonNull(temp);
            dataSQ = (ModelApproveListSQ.ModelApproveSQ) temp.getSerializable("dataSQ");
        } catch (NullPointerException e)
        {
            finish();
            return;
        }
        Objects.requireNonNull(getSupportActionBar());
        getSupportActionBar().show();
        getSupportActionBar().setTitle("SQ #" + dataSQ.no_sq);
        getSupportActionBar().setSubtitle(dataSQ.name);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sessionManager.pemeriksaanPakSatpam(this);
        setContentView(R.layout.activity_approve_list_sq);

        // copyData runs before the first request, so editedSQ and editedItems exist by the time
        // buildList appends to them.
        copyData(dataSQ);

        lvSQ = findViewById(R.id.lvSq);
        relLoading = findViewById(R.id.relLoading);
        relError = findViewById(R.id.relError);
        relLoadingSimpan = findViewById(R.id.relLoadingSimpan);
        rlradio = findViewById(R.id.rlatas);
        txError = findViewById(R.id.txError);
        tvApproveOrRejecting = findViewById(R.id.tvApproveOrRejecting);
        Button btnRetry = findViewById(R.id.btnRetry);
        Button btnCancel = findViewById(R.id.btnCancel);

        pd = new ProgressDialog(this);

        lvSQ.setOnItemClickListener(onSQClick);

        relLoadingSimpan.setVisibility(View.GONE);
        btnCancel.setOnClickListener(v -> onBackClick(v));
        btnRetry.setOnClickListener(v -> onRetryClick(v));
        // The adapter holds arrayListSq itself, so later fills by buildList appear without
        // creating a new adapter.
        sqAdapter = new SQAdapter(this, arrayListSq);
        lvSQ.setAdapter(sqAdapter);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // The first load starts at once; no_sq is boxed into the Integer that the task expects.
        new CallApiAsyncTask().execute(dataSQ.no_sq);
    }

    /**
     * Non-static inner task that reads and writes the activity's views and fields directly; it
     * turns a quotation number into the server's detail Bundle.
     */
    @SuppressLint("StaticFieldLeak")
    public class CallApiAsyncTask extends AsyncTask<Integer, Void, Bundle>
    {
        private CallApiAsyncTask() {}

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();

            // Only the loading panel is visible while the request runs; the list and the error
            // panel come back in onPostExecute or through showError.
            relLoading.setVisibility(View.VISIBLE);
            relError.setVisibility(View.GONE);
            lvSQ.setVisibility(View.GONE);
        }

        @Override
        public Bundle doInBackground(Integer... integers)
        {
            // The API helper is created lazily on the background thread the first time, and is
            // reused on retries.
            if(apiCommunication == null)
            {
                apiCommunication = new APICommunication(ActivitySQInquiry.this);
            }

            SQLiteHelper sqLiteHelper = new SQLiteHelper(ActivitySQInquiry.this);
            ModelLogonDB modelLogonDB = (ModelLogonDB) sqLiteHelper.getLogonData().getSerializable("modelLogonDb");

            // token stays null when no logon record is stored, and that null is passed on to the
            // request.
            String token = null;
            if(modelLogonDB != null)
            {
                token = "";
                try
                {
                    token = modelLogonDB.token;
                } catch (NullPointerException ignored) {}
            }
            return apiCommunication.getOpenSQDocumentListDetail(token, integers[0]);
        }

        @Override
        public void onPostExecute(Bundle bundle)
        {
            super.onPostExecute(bundle);
            relLoading.setVisibility(View.GONE);
            // The server reply is read under the "approveListSQDetail" key; a missing entry gives
            // null and shows the communication error.
            ModelApproveListSQDetail modelApproveListSQDetail = (ModelApproveListSQDetail) bundle.getSerializable("approveListSQDetail");

            if(modelApproveListSQDetail == null) //model null
            {
                showError("Kesalahan komunikasi dengan server.");
            } else
            {
                Log.e("DNY","model list not null");
                // When the session check fails, the method returns with the loading panel already
                // hidden and neither the list nor an error shown.
                if(!sessionManager.verifyLogonDataResponseFromServer(modelApproveListSQDetail.sessionData, ActivitySQInquiry.this))
                {
                    Log.e("DNY","returned");
                    return;
                }
                try
                {
                    // A null SQDetail makes size() throw, which lands in the catch below; that
                    // path prefers the server's session message over the default text.
                    if(modelApproveListSQDetail.SQDetail.size() > 0)
                    {
                        buildList(modelApproveListSQDetail);

                        lvSQ.setVisibility(View.VISIBLE); //tampilkan listView
                    } else
                    {
                        showError("Tidak ada Sales Quotation\nyang bisa dilihat");
                    }
                } catch (NullPointerException e)
                {
                    Log.e("DNY",e.getMessage());
                    if(modelApproveListSQDetail.sessionData.message != null && modelApproveListSQDetail.sessionData.message.length() > 0)
                    {
                        showError(modelApproveListSQDetail.sessionData.message);
                    }else
                        showError("Tidak ada Sales Quotation\nyang bisa dilihat");
                }
            }
        }
    }

    /**
     * Home calls the base class's onBackPressed directly, so the isChanged check in this class's
     * override is not consulted.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showError(String pesanError)
    {
        // The fallback text is set first and replaced only when a non-null message is given; an
        // empty string replaces it too.
        String errorFallbackString = "terjadi kesalahan dalam memuat data.";
        txError.setText(String.format("%s", errorFallbackString));
        if (pesanError != null)
        {
            txError.setText(pesanError);
        }
        // Only the error panel is made visible here; callers hide the loading panel beforehand.
        relError.setVisibility(View.VISIBLE);
    }


}
