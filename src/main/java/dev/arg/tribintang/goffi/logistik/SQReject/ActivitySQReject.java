/*
 * Shows the detail lines of one sales quotation chosen for rejection, loading them from the server
 * in the background and listing them. onCreate reads the quotation from the intent extras, copies
 * its header into an editable ModelEntrySQ through copyData, and starts CallApiAsyncTask. The task
 * fetches the detail lines with the stored logon token. On success, buildList turns each line into
 * a SparseArray row for SQAdapter and a ModelMaterialSQ in the edited copy. Otherwise showError
 * reveals the error panel. The retry button runs the same task again.
 */
package dev.arg.tribintang.goffi.logistik.SQReject;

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
import dev.arg.tribintang.goffi.logistik.SQToSO.ModelApproveListSQ;
import dev.arg.tribintang.goffi.logistik.SQToSO.ModelApproveListSQDetail;
import dev.arg.tribintang.goffi.logistik.SQToSO.SQAdapter;
import dev.arg.tribintang.goffi.logistik.SQWizard.ModelEntrySQ;
import dev.arg.tribintang.goffi.logistik.SQWizard.ModelMaterialSQ;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteHelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteMaterialHelper;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

import java.util.ArrayList;
import java.util.List;

public class ActivitySQReject extends AppCompatActivity {
    private ListView lvSQ;
    private RelativeLayout relLoading, relError, relLoadingSimpan;
    private TextView txError, tvApproveOrRejecting;
    private SQAdapter sqAdapter;
    /**
     * Header of the quotation being viewed, taken from the "dataSQ" intent extra; its no_sq is the
     * key sent to the server.
     */
    private ModelApproveListSQ.ModelApproveSQ dataSQ;
    private SessionManager sessionManager = new SessionManager();
    private ProgressDialog pd;
    private boolean isChanged = false;

    /**
     * Backing list handed to SQAdapter; each row is a SparseArray keyed by small integer slots
     * instead of a model object.
     */
    private ArrayList<SparseArray<Object>> arrayListSq = new ArrayList<>();
    /**
     * Created in copyData and filled by buildList, so copyData must run before the first
     * successful load.
     */
    private List<ModelMaterialSQ> editedItems;
    private ModelEntrySQ editedSQ;

    private APICommunication apiCommunication;

    private AdapterView.OnItemClickListener onSQClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, final int position, long packetID) {


        }
    };

    /**
     * Clears the adapter rows, then builds two parallel views of each detail line: a SparseArray
     * row for display and a ModelMaterialSQ appended to editedItems. The edited list is attached
     * to editedSQ after the loop. It finishes by installing the toggle callback and refreshing the
     * adapter.
     */
    private void buildList(ModelApproveListSQDetail data) {
        Log.e("DNY", "build list");

        List<ModelApproveListSQDetail.ModelApproveSQDetail> SQListDetail = data.SQDetail;

        arrayListSq.clear();
        for (ModelApproveListSQDetail.ModelApproveSQDetail sq : SQListDetail) {
            ModelMaterialSQ materialsq = new ModelMaterialSQ();
            SparseArray<Object> sq1 = new SparseArray<>();

            sq1.put(0, dataSQ.no_sq);
            sq1.put(2, dataSQ.br_name);
            // The unit is looked up locally by stock code, not taken from the server response.
            sq1.put(6, new SQLiteMaterialHelper(this).getSatuanMaterial(sq.stk_code));
            sq1.put(5, sq.stk_code_name);
            sq1.put(7, sq.quantity);
            sq1.put(8, sq.unit_price);
            sq1.put(99, 321);

            materialsq.kodeBarang = sq.stk_code;
            materialsq.namaBarang = sq.stk_code_name;
            materialsq.harga = sq.unit_price;
            materialsq.qty = sq.quantity;

            editedItems.add(materialsq);

            arrayListSq.add(sq1);
        }

        editedSQ.materials = editedItems;

        Log.e("DNY", "arraySize: " + arrayListSq.size());

        // Each toggle writes the row's new checked type into slot 9, which later binds of the
        // adapter can read.
        sqAdapter.setOnSwitch(new SQAdapter.OnSwitch() {
            @Override
            public void toggle(int position, int currentCheckedType, int typeCount) {

                // cycle to the next checked type, wrapping around to 0
                int sc = 0;
                // Wraps around the type count: with typeCount 3, type 1 becomes 2 and type 2
                // becomes 0.
                if ((currentCheckedType + 1) >= typeCount) {
                    sc = 0;
                } else {
                    sc = currentCheckedType + 1;
                }
                arrayListSq.get(position).put(9, sc);
                sqAdapter.notifyDataSetChanged();
            }
        });


        sqAdapter.notifyDataSetChanged();

        Log.e("DNY", "listSize: " + sqAdapter.getCount());
    }

    /**
     * Starts a fresh edited quotation from the header: the current session user's id, delivery
     * address, debtor number and payment term. It also resets the material list that buildList
     * fills.
     */
    private void copyData(ModelApproveListSQ.ModelApproveSQ data) {
        editedSQ = new ModelEntrySQ();

        editedSQ.userEntry = sessionManager.getUser(this).id;
        editedSQ.alamatPengiriman = data.delivery_address;
        editedSQ.customerCode = data.debtor_no;
        editedSQ.termOfPayment = data.termOfPayment;
        editedItems = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        // A change flag only diverts the back action away from the default; without it the screen
        // simply closes.
        if (isChanged) {
            AlertDialog.Builder backAlertDialog = new AlertDialog.Builder(this);
            backAlertDialog.setTitle("Terdapat perubahan pada data SQ");
            backAlertDialog.setMessage("Apakah perubahan akan dibatalkan?");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extras bundle raises NullPointerException and finishes the screen. A missing
        // or null "dataSQ" value is caught by the null check below, whose return keeps the rest of
        // setup from running.
        try {
            dataSQ = (ModelApproveListSQ.ModelApproveSQ) getIntent().getExtras().getSerializable("dataSQ");
        } catch (NullPointerException e) {
            finish();
        }
        if (dataSQ == null) {
            finish();
            return;
        }

        getSupportActionBar().show();
        getSupportActionBar().setTitle("SQ #" + dataSQ.no_sq);
        getSupportActionBar().setSubtitle(dataSQ.name);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sessionManager.pemeriksaanPakSatpam(this);

        setContentView(R.layout.activity_approve_list_sq);

        // Must run before the load task starts, because buildList appends to editedItems and
        // assigns into editedSQ.
        copyData(dataSQ);

        lvSQ = findViewById(R.id.lvSq);
        relLoading = (RelativeLayout) findViewById(R.id.relLoading);
        relError = (RelativeLayout) findViewById(R.id.relError);
        relLoadingSimpan = (RelativeLayout) findViewById(R.id.relLoadingSimpan);
        txError = (TextView) findViewById(R.id.txError);
        tvApproveOrRejecting = (TextView) findViewById(R.id.tvApproveOrRejecting);
        Button btnRetry = (Button) findViewById(R.id.btnRetry);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        pd = new ProgressDialog(this);
        lvSQ.setOnItemClickListener(onSQClick);
        relLoadingSimpan.setVisibility(View.GONE);


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries with the same quotation number; onPreExecute hides the error panel
                // again.
                new CallApiAsyncTask().execute(dataSQ.no_sq);
            }
        });

        // The adapter wraps arrayListSq itself, so buildList only has to mutate the list and call
        // notifyDataSetChanged.
        sqAdapter = new SQAdapter(this, arrayListSq);
        lvSQ.setAdapter(sqAdapter);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        new CallApiAsyncTask().execute(dataSQ.no_sq);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // action bar home button: go back
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Background load of the quotation detail: onPreExecute shows only the loading panel,
     * doInBackground calls the API, and onPostExecute picks between list, empty message and error.
     */
    public class CallApiAsyncTask extends AsyncTask<Integer, Void, Bundle> {
        private CallApiAsyncTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            relLoading.setVisibility(View.VISIBLE);
            relError.setVisibility(View.GONE);
            lvSQ.setVisibility(View.GONE);
        }

        @Override
        public Bundle doInBackground(Integer... strings) {
            // The API helper is created lazily on the first run and then reused on retries.
            if (apiCommunication == null) {
                apiCommunication = new APICommunication(ActivitySQReject.this);
            }

            SQLiteHelper sqLiteHelper = new SQLiteHelper(ActivitySQReject.this);
            Bundle b = sqLiteHelper.getLogonData();
            ModelLogonDB modelLogonDB = (ModelLogonDB) b.getSerializable("modelLogonDb");
            // If no logon data is stored, the request is still sent, with an empty token.
            String token = "";
            try {
                token = modelLogonDB.token;
            } catch (NullPointerException ex) {
                // no logon data: keep the empty token
            }

            return apiCommunication.getOpenSQRejectListDetail(token, strings[0]);
        }

        @Override
        public void onPostExecute(Bundle b) {
            super.onPostExecute(b);

            relLoading.setVisibility(View.GONE);
            // The response Bundle carries the parsed detail under "approveListSQDetail"; null
            // there means the call itself failed.
            ModelApproveListSQDetail SQListDetail = (ModelApproveListSQDetail) b.getSerializable("approveListSQDetail");
            if (SQListDetail != null) {
                Log.e("DNY", "model list not null");
                //verify if has session data
                if (!sessionManager.verifyLogonDataResponseFromServer(SQListDetail.sessionData, ActivitySQReject.this)) {
                    Log.e("DNY", "returned");
                    return;
                }
                try {
                    if (SQListDetail.SQDetail.size() > 0) {
                        buildList(SQListDetail);
                        lvSQ.setVisibility(View.VISIBLE);
                    } else {
                        showError("Tidak ada Sales Quotation\nyang bisa dilihat");
                    }
                } catch (NullPointerException e) {
                    Log.e("DNY", e.getMessage());
                    if (SQListDetail.sessionData.message != null && SQListDetail.sessionData.message.length() > 0) {
                        showError(SQListDetail.sessionData.message);
                    } else {
                        showError("Tidak ada Sales Quotation\nyang bisa dilihat");
                    }
                }
            } else {
                showError("Kesalahan komunikasi dengan server.");
            }
        }
    }

    /**
     * Sets a generic message first and replaces it only when a non-null text is given; the list's
     * visibility is left as it was.
     */
    public void showError(String text) {
        txError.setText("terjadi kesalahan dalam memuat data.");
        if (text != null) {
            txError.setText(text);
        }
        relError.setVisibility(View.VISIBLE);
    }
}
