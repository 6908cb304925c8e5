/*
 * Entry screen for goods receipt. The user picks a supplier through a picker activity, which fills
 * the vendor field as "code | name". Searching takes the code part and fetches open purchase order
 * documents for it on a worker thread. The result is handed back to the UI thread through a
 * Handler, which either shows an error or opens the open PO list screen with the result.
 */
package dev.arg.tribintang.goffi.logistik.PO;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPODcoumentList;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker.SupplierPicker;

public class ActivityEntryGR extends AppCompatActivity {

    private TextView tvIconLogin;
    private EditText etVendor;
    private TextView tvMessage;
    private ProgressDialog pd;
    /**
     * The Handler is built as a field while the activity is constructed on the main thread, so it
     * binds to the main looper and posted work touches views safely.
     */
    private Handler handler = new Handler();
    /**
     * Request code used to recognise the supplier picker's reply in onActivityResult.
     */
    public static final int REQUESTCODE_PICK_SUPPLIER = 9;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_gr);
        getSupportActionBar().hide();

        tvIconLogin = (TextView) findViewById(R.id.icon_login);
        tvIconLogin.setTypeface(Util.getFont(Util.ICON, this));

        tvMessage = (TextView) findViewById(R.id.tvMessage);
        etVendor = (EditText) findViewById(R.id.etVendor);
        final EditText etPO = (EditText) findViewById(R.id.etPO);
        Button btnCari = (Button) findViewById(R.id.btnCari);
        pd = new ProgressDialog(this);
        TextView tvIconVendor = (TextView) findViewById(R.id.tvIconVendor);
        TextView tvIconPO = (TextView) findViewById(R.id.tvIconPO);
        TextView tvIconHeader = (TextView) findViewById(R.id.tvIconHeader);
        TextView txIconCentang = (TextView) findViewById(R.id.txIconCentang);
        tvIconVendor.setTypeface(Util.getFont(Util.ICON, this));
        tvIconPO.setTypeface(Util.getFont(Util.ICON, this));
        tvIconHeader.setTypeface(Util.getFont(Util.ICON, this));
        txIconCentang.setTypeface(Util.getFont(Util.ICON, this));

        // Tapping the vendor field opens the picker rather than relying on typed input.
        etVendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCupplierList();
            }
        });

        btnCari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cariPO();
            }
        });
    }

    public void cariPO() {
        // An empty or blank field shows the error row and stops before any network call.
        if (etVendor.getText().toString().trim().length() == 0)        {
            tvIconLogin.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("Kode Supplier Harus Diisi.");
            return;
        }
        // Keeps the text before the first "|": "S01 | Acme" becomes "S01 ", and the trailing space
        // is trimmed before the request. Text without a "|" is used whole.
        String kodeVendorSplit = etVendor.getText().toString().trim().split("\\|")[0];
        callAPI(kodeVendorSplit);
    }

    private void callAPI(final String kodeVendorSplit) {
        final APICommunication apiCommunication = new APICommunication(this);
        pd.setTitle("");
        pd.setMessage("Harap tunggu...");
        // The dialog is made non-cancelable so the user cannot interact until the result arrives
        // and dismisses it.
        pd.show();
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        // Any earlier error row is hidden at the start of a new search.
        tvIconLogin.setVisibility(View.INVISIBLE);
        tvMessage.setVisibility(View.INVISIBLE);

        // The network call runs off the main thread because it blocks until the server replies.
        new Thread() {
            @Override
            public void run() {
                Bundle bundle = apiCommunication.getOpenPODocumentList(kodeVendorSplit.trim());
                // Called on the worker thread; handleAPIResult posts to the Handler, so only the
                // posted code touches views.
                handleAPIResult(bundle);
            }
        }.start();
    }

    public void handleAPIResult(final Bundle b) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                pd.dismiss();
                // Any return code other than 200 shows the communication error without reading the
                // payload.
                if (b.getInt("returnCode") != 200) {
                        tvIconLogin.setVisibility(View.VISIBLE);
                        tvMessage.setVisibility(View.VISIBLE);
                        tvMessage.setText("Kesalahan komunikasi dengan server.");
                } else {
                    ModelPODcoumentList modelPODcoumentList = (ModelPODcoumentList) b.getSerializable("modelPODcoumentList");
                    // A 200 reply with no list is treated the same as a communication failure.
                    if (modelPODcoumentList ==null){
                        tvIconLogin.setVisibility(View.VISIBLE);
                        tvMessage.setVisibility(View.VISIBLE);
                        tvMessage.setText("Kesalahan komunikasi dengan server.");
                        return;
                    }
                    Intent intent = new Intent(ActivityEntryGR.this, ActivityListOpenPO.class);
                    // This local Bundle shadows the parameter b from here to the end of the block.
                    Bundle b = new Bundle();
                    b.putSerializable("modelPODcoumentList", modelPODcoumentList);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens the supplier picker with its title; the reply arrives in onActivityResult.
     */
    public void getCupplierList() {
        Intent intent = new Intent(this, SupplierPicker.class);
        Bundle b = new Bundle();
        b.putString("title", "Pilih Supplier");
        intent.putExtras(b);
        startActivityForResult(intent, REQUESTCODE_PICK_SUPPLIER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored.
        if (resultCode == RESULT_OK) {
            // Only the supplier picker's reply is handled; other request codes fall through
            // untouched.
            if(requestCode == REQUESTCODE_PICK_SUPPLIER) {
                Bundle b = data.getExtras();
                if (b == null) return;
                String kode = b.getString("kode");
                String nama = b.getString("nama");
                // Writes "code | name" so that cariPO can split on "|" to recover the code.
                etVendor.setText(kode + " | " + nama);
            }
        }
    }
}
