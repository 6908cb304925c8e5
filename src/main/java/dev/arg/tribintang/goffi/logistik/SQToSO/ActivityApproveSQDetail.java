/*
 * Shows the item lines of one sales quotation and lets the user confirm an approve, reject or
 * continue action, handing the choice back to the calling screen. onCreate reads the quotation
 * header from the Intent extras, wires the buttons according to the credit status, and starts
 * ApiAsyncTask through callApi. The task fetches the detail in the background with the stored
 * logon token and keeps the reply in bundleFromAPI. On the UI thread it then checks the session
 * and either fills the rows through buildList or shows an error. processSQ asks for confirmation
 * and a memo, sets RESULT_OK with the action and closes the screen.
 */
package dev.arg.tribintang.goffi.logistik.SQToSO;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteHelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteMaterialHelper;
import dev.arg.tribintang.goffi.logistik.customerAndMaterialList.ActivityCustomerSummary;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

import java.util.ArrayList;
import java.util.List;

public class ActivityApproveSQDetail extends AppCompatActivity {

    /**
     * Action codes passed to processSQ; each one picks the dialog title and is returned unchanged
     * to the caller as the "actionType" extra.
     */
    private final static String PENDING_REQ_TYPE = "pending", APPROVE_REQ_TYPE = "approve", REJECT_REQ_TYPE = "reject", CONTINUE_REQ_TYPE = "continue";


    private ProgressDialog pd;
    private ListView lvSq;
    /**
     * Row data for the list; onCreate hands this same instance to SQAdapter, so buildList clears
     * and refills it in place and then notifies the adapter instead of replacing it.
     */
    private ArrayList<SparseArray<Object>> arrayListSq = new ArrayList<>();
    private SQAdapter sqAdapter;
    private ImageView mainButton, separator;
    private RelativeLayout relLoading, buttonBar, relError;
    private SQLiteHelper logonDBHepler;
    private APICommunication apiCommunication;
    private Bundle bundleFromAPI;
    private String customerName, customerAddress, customerCode, reference, memo;
    private TextView tvStatusSQ, txError;
    private LinearLayout approveReject;
    private SessionManager sessionManager = new SessionManager();
    /**
     * SQ_STATUS_PENDING stays 0 until data arrives; buildList sets it for each detail, so it ends
     * up holding the last detail's status, and onPostExecute forces 2 when the server status is
     * false. noSQ is the quotation number taken from the extras.
     */
    private int SQ_STATUS_PENDING = 0, noSQ;
    /**
     * Set in onCreate to the "credit_status" extra, or to "Kosong." when that extra is absent, so
     * the later contains and equals checks always have a string to work on.
     */
    private String creditStatus;
    private Button btnApprove,btnReject,btnContinue;

    /**
     * Turns the server detail into one SparseArray per line, keyed by small integers: 0 holds the
     * quotation number, 2 the customer, 5 the material name, 6 the unit, 7 the quantity and 8 the
     * unit price.
     */
    private void buildList(ModelApproveListSQDetail modelSq) {
        List<ModelApproveListSQDetail.ModelApproveSQDetail> sqDetailList = modelSq.SQDetail;
        arrayListSq.clear();

        SQLiteMaterialHelper mtHelper = new SQLiteMaterialHelper(this);

        for (ModelApproveListSQDetail.ModelApproveSQDetail sqDetailObject : sqDetailList) {
            if(sqDetailObject.status_sq.equals("OPEN")){
                SQ_STATUS_PENDING = 1;
            } else {
                SQ_STATUS_PENDING = 2;
            }

            final SparseArray<Object> sqDetailArray = new SparseArray<>();
            sqDetailArray.put(0, noSQ); //NOMOR SQ
            sqDetailArray.put(2, customerName); //Customer
            // The unit is not part of the server reply; it is looked up in the local material
            // database by stock code for each line.
            sqDetailArray.put(6, mtHelper.getSatuanMaterial(sqDetailObject.stk_code));
            sqDetailArray.put(5, sqDetailObject.stk_code_name);
            sqDetailArray.put(7, sqDetailObject.quantity);
            sqDetailArray.put(8, sqDetailObject.unit_price);
            // Every row gets the same constant under key 99.
            sqDetailArray.put(99, 321);

            arrayListSq.add(sqDetailArray);
        }

        // A new listener is set on each rebuild. toggle cycles the value stored under key 9 of the
        // tapped row and wraps back to zero, e.g. current 2 with array size 3 gives 3, which is
        // not below 3, so it becomes 0, while current 0 becomes 1.
        sqAdapter.setOnSwitch(new SQAdapter.OnSwitch() {
            @Override
            public void toggle(int iPosition, int iCurrentVal, int iArraySize) {
                int iNewValue = iCurrentVal + 1;
                if (iNewValue >= iArraySize) {
                    iNewValue = 0;
                }
                arrayListSq.get(iPosition).put(9, iNewValue);

                sqAdapter.notifyDataSetChanged();
            }
        });

        // Needed so the ListView redraws once the shared list has been refilled.
        sqAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the SQLite helper on first use and returns the stored logon bundle; it runs on the
     * background thread of ApiAsyncTask.
     */
    private Bundle cekLoginStatus() {
        if (logonDBHepler == null) {
            logonDBHepler = new SQLiteHelper(this);
        }

        //CEK DATABASE
        return logonDBHepler.getLogonData();
    }

    /**
     * A new task is built on every call because an AsyncTask instance can run only once; the
     * number goes in as a String and is parsed back in doInBackground.
     */
    private void callApi(int iTest) {
        ApiAsyncTask apiAsyncTask = new ApiAsyncTask();
        apiAsyncTask.execute(String.valueOf(iTest));
    }

    /**
     * Loads the quotation detail off the UI thread, then updates the views in onPostExecute, which
     * runs on the UI thread.
     */
    public class ApiAsyncTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing only the loading panel resets the screen, so a retry after an error starts
            // from the same state as the first load.
            relLoading.setVisibility(View.VISIBLE);
            relError.setVisibility(View.GONE);
            lvSq.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(String... str) {
            if (apiCommunication == null) {
                apiCommunication = new APICommunication(ActivityApproveSQDetail.this);
            }

            // When no logon model is stored the token stays null and is still sent to the API.
            ModelLogonDB logonModelDB = (ModelLogonDB) cekLoginStatus().getSerializable("modelLogonDb");
            String auth = null;
            if (logonModelDB != null) {
                auth = logonModelDB.token;
            }
            int no = Integer.valueOf(str[0]);
            // The reply is kept in a field instead of being returned; onPostExecute reads it
            // afterwards on the UI thread.
            bundleFromAPI = apiCommunication.getSQDocumentListDetail(auth, no);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            relLoading.setVisibility(View.GONE);

            if (bundleFromAPI != null) {
                ModelApproveListSQDetail modelSq = (ModelApproveListSQDetail) bundleFromAPI.getSerializable("approveListSQDetail");

                if (modelSq != null) {
                    // If the session check fails the method returns with the loading panel already
                    // hidden and neither the list nor the error panel shown.
                    if (!sessionManager.verifyLogonDataResponseFromServer(modelSq.sessionData, ActivityApproveSQDetail.this)) {
                        return;
                    }

                    List<ModelApproveListSQDetail.ModelApproveSQDetail> sqList = modelSq.SQDetail;
                    if (sqList != null) {
                        int size = sqList.size();
                        if (size > 0) {
                            buildList(modelSq);
                            lvSq.setVisibility(View.VISIBLE);
                            buttonBar.setVisibility(View.VISIBLE);
                            //Sukses ambil data
                            String memo2 = memo + "\n";
                            // A non-good credit status replaces the memo with a warning, so the
                            // memo is only shown for "Good History" customers.
                            if(!creditStatus.contains("Good History")){
                                tvStatusSQ.setText("Credit Status Toko Harus Good History.");
                            } else {
                                tvStatusSQ.setText(memo2);
                            }
                            ModelApproveListSQDetail.ModelStatusSalesQuotation status = modelSq.SQStatus;
                            // When the server reports the quotation as not approvable, the approve
                            // button becomes a black Continue button that sends CONTINUE_REQ_TYPE,
                            // the bar turns yellow and the server message is appended after the
                            // memo line.
                            if (!status.statusSQ) {
                                SQ_STATUS_PENDING = 2;
                                btnApprove.setText("Continue");
                                btnApprove.setTextColor(Color.parseColor("#000000"));
                                btnApprove.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        processSQ(CONTINUE_REQ_TYPE, noSQ);
                                    }
                                });
                                buttonBar.setBackground((getResources().getDrawable(R.drawable.bg_cagr_gplus_yellow)));
                                tvStatusSQ.append(status.message);
                            }
                        } else {
                            showError("Sales Quotation #" + noSQ + " kosong");
                        }
                    } else {
                        // An absent detail list counts as empty unless the server sent a non-empty
                        // message, which is shown instead.
                        String err = modelSq.sessionData.message;
                        if (err != null && err.length() > 0) {
                            showError(modelSq.sessionData.message);
                        } else {
                            showError("Sales Quotation #" + noSQ + " kosong");
                        }
                    }
                } else {
                    showError("Kesalahan komunikasi dengan server.");
                }
            } else {
                showError("Kesalahan komunikasi dengan server.");
            }
        }
    }

    /**
     * Builds the confirmation popup from the shared popup_alokasi layout; its text field is used
     * here as a free-text memo that goes back with the result.
     */
    private void processSQ(final String type, final int noSQ) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //SETUP LAYOUT dan VIEW
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View promptsView = inflater.inflate(R.layout.popup_alokasi, null);

        TextView txHeadTitle = promptsView.findViewById(R.id.headTitle);

        final EditText inputMemo = promptsView.findViewById(R.id.etMaterial);


        Button btnOk = promptsView.findViewById(R.id.btnOk);
        Button btnCancel = promptsView.findViewById(R.id.btnCancel);

        // Picks the question from the action, e.g. REJECT_REQ_TYPE asks whether to reject SQ
        // #noSQ; any unknown type falls to a generic process question.
        switch (type) {
            case REJECT_REQ_TYPE: {
                txHeadTitle.setText("Anda yakin ingin menolak SQ #" + noSQ + "?");
            }
            break;
            case PENDING_REQ_TYPE: {
                txHeadTitle.setText("Anda yakin ingin menunda SQ #" + noSQ + "?");
            }
            break;
            case APPROVE_REQ_TYPE: {
                txHeadTitle.setText("Anda yakin ingin menyetujui SQ #" + noSQ + "?");
            }
            break;
            case CONTINUE_REQ_TYPE: {
                txHeadTitle.setText("Anda yakin ingin meneruskan SQ #" + noSQ + "?");
            }
            break;
            default: {
                txHeadTitle.setText("Anda yakin ingin memproses SQ #" + noSQ + "?");
            }
        }

        inputMemo.setInputType(InputType.TYPE_CLASS_TEXT);

        // The layout's add button is meant for another screen and is hidden here.
        promptsView.findViewById(R.id.btnAdd).setVisibility(View.GONE);

        btnOk.setText("Ya");
        btnCancel.setText("Tidak");

        builder.setView(promptsView);

        final AlertDialog dialog = builder.create();

        // Ya puts the quotation number, action type and typed memo into the result Intent;
        // setResult runs before finish so the caller receives RESULT_OK with these extras. Tidak
        // only closes the popup and the screen stays open.
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //RETURN VALUE TO ACTIVITY
                Bundle bundle = new Bundle();
                bundle.putInt("idToApprove", noSQ);
                bundle.putString("actionType", type);
                bundle.putString("memo",inputMemo.getText().toString());

                Intent returnIntent = new Intent();
                returnIntent.putExtras(bundle);

                setResult(RESULT_OK, returnIntent);
                dialog.dismiss();

                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Starts from a generic message and replaces it when a specific one is given, so null still
     * shows some text.
     */
    private void showError(String errorSource) {
        txError.setText("terjadi kesalahan dalam memuat data.");

        if (errorSource != null) {
            txError.setText(errorSource);
        }

        relError.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //ActionBar dan Tata Letak
        getSupportActionBar().show();
        getSupportActionBar().setTitle("SQ Detail");
        ColorDrawable actionBarColor = new ColorDrawable(0xFFEEEEEE);
        getSupportActionBar().setBackgroundDrawable(actionBarColor);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);

        Intent intent = getIntent();
        // A missing extras bundle or a missing "type" extra (switching on a null String throws)
        // lands in the catch and closes the screen before any layout is set. Type values other
        // than 1 to 4 leave the memo unchanged.
        try {
            Bundle extras = intent.getExtras();
            noSQ = extras.getInt("noSQ");
            customerCode = extras.getString("id");
            customerName = extras.getString("name");
            customerAddress = extras.getString("address");
            reference = extras.getString("ref");
            memo = extras.getString("memo");
            if(extras.getString("credit_status")==null){
                creditStatus = "Kosong.";
            } else {
                creditStatus = extras.getString("credit_status");
            }

            String saleType = extras.getString("type");
            switch(saleType)
            {
                case "1":
                    memo = "Penjualan DA\n" + memo;
                    break;
                case "2":
                    memo = "Penjualan Reguler\n" + memo;
                    break;
                case "3":
                    memo = "Penjualan FoT (Free on Truck)\n" + memo;
                    break;
                case "4":
                    memo = "Penjualan Locco\n" + memo;
                    break;
            }

        } catch (NullPointerException npe) {
            finish();
            return;
        }

        //Security
        sessionManager.pemeriksaanPakSatpam(this);

        //XML View Mapping
        setContentView(R.layout.activity_approve_list_sq);
        // The button bar stays hidden until onPostExecute has rows to show.
        buttonBar = findViewById(R.id.btn_bar);

        //MATERIAL UI VIEW Insialisasasi
        TextView tvOrderNo = findViewById(R.id.tvOrderNo),
                tvName  = findViewById(R.id.tvName),
                tvReference = findViewById(R.id.tvReference),
                tvAddress  = findViewById(R.id.tvAddress);

        tvStatusSQ = findViewById(R.id.tvStatusMessage);
        approveReject = findViewById(R.id.btnApproveReject);
        btnApprove = findViewById(R.id.approveBtn);
        btnReject = findViewById(R.id.rejectBtn);
        btnContinue = findViewById(R.id.continueBtn);

        separator = findViewById(R.id.separator);
        mainButton = findViewById(R.id.mainButton);

        //View data
        tvOrderNo.setText("#"+noSQ);
        tvName.setText(customerName);
        tvReference.setText(reference);
        tvAddress.setText(customerAddress);

        // Only a "Good History" credit status gets an approve handler here; a missing status just
        // shows a toast, and any other status turns the bar red and hides the approve button.
        if(creditStatus.contains("Good History")){
            btnApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //proses Approve
                    processSQ(APPROVE_REQ_TYPE,noSQ);
                }
            });
        } else if(creditStatus.equals("Kosong.")){
            Toast.makeText(this, "Credit Status Kosong.", Toast.LENGTH_SHORT).show();
        } else {
            buttonBar.setBackgroundColor(Color.RED);
            btnApprove.setVisibility(View.GONE);
        }

        // Reject and continue are wired whatever the credit status is.
        btnReject.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                //proses Reject
                processSQ(REJECT_REQ_TYPE,noSQ);
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                //proses Continue
                processSQ(CONTINUE_REQ_TYPE,noSQ);
            }
        });

        //XML Mapping
        lvSq = findViewById(R.id.lvSq);

        relLoading = findViewById(R.id.relLoading);
        relError = findViewById(R.id.relError);

        RelativeLayout relLoadingSimpan = findViewById(R.id.relLoadingSimpan);
        relLoadingSimpan.setVisibility(View.GONE);

        pd = new ProgressDialog(this);

        Button btnRetry = findViewById(R.id.btnRetry);
        Button btnCancel = findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Retry runs the same fetch again for the same quotation number.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApi(noSQ);
            }
        });

        txError = findViewById(R.id.txError);

        //Inisialiasi
        sqAdapter = new SQAdapter(this, arrayListSq);
        // The adapter is attached before the first load so that buildList's notifyDataSetChanged
        // reaches a ListView that is already bound.
        lvSq.setAdapter(sqAdapter);

        // First load of the detail; the list and error panels stay hidden until it finishes.
        callApi(noSQ);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menuActionBar) {
        // Adds a single action bar item that opens the customer's credit limit summary.
        menuActionBar.add("Lihat plafon").setTitle("Lihat plafon").setIcon(android.R.drawable.ic_search_category_default).setVisible(true).setEnabled(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menuActionBar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // OPTION CLICKED
        if (item.getItemId() != android.R.id.home) {

            Intent intent = new Intent(this, ActivityCustomerSummary.class);
            Bundle bundle = new Bundle();
            bundle.putString("kodeCustomer", customerCode);
            bundle.putString("namaCustomer", customerName);
            bundle.putString("alamatCustomer", customerAddress);
            intent.putExtras(bundle);
            startActivity(intent);

        } else {
            // BACK BUTTON CLICKED
            onBackPressed();
        }

        // The super result is returned for both branches, so nothing reports the item as consumed
        // here.
        return super.onOptionsItemSelected(item);
    }

}
