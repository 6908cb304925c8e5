/*
 * Lets the user pick a customer and look up that customer's open SO documents. Tapping the
 * customer field opens a picker for a result. onActivityResult fills the spinner with an empty
 * entry followed by each branch_ref. No selection listener is attached here, so the spinner choice
 * is not used. The search button runs cariPO, which runs callAPI on a worker thread, and its
 * result is posted back through handleAPIResult to open ActivityListOpenSO.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.ActivityListOpenSO;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSODcoumentList;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker.CustomerPickerB;
import dev.arg.tribintang.goffi.logistik.models.ModelCabang;
import dev.arg.tribintang.goffi.logistik.models.ModelCustomer;

import java.util.ArrayList;

public class ActivityEntrySQDetail extends AppCompatActivity {
    /**
     * Used both to start the customer picker and to match its result.
     */
    private static final int REQUESTCODE_PICK_CUSTOMER = 9;

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    private Handler handler = new Handler();

    private TextView tvIconLogin;
    private TextView tvMessage;
    private EditText etCustomer;
    private Spinner etCabang;

    private ProgressDialog pd;

    /**
     * Spinner entries: index 0 is an empty string and index n is the branch_ref of branch n-1.
     */
    private ArrayList<String> cabangs;

    private ArrayAdapter<String> adapter;
    private SimpleAdapter simpleAdapter;

    private ModelCustomer modelCustomer;

    /**
     * Shows a non-cancelable dialog, hides earlier errors, and fetches open SO documents for the
     * trimmed code on a worker thread. The result goes to handleAPIResult.
     */
    private void callAPI(String kodeVendorSplit) {
        final APICommunication apiCommunication = new APICommunication(this);
        pd.setTitle("");
        pd.setMessage("Harap tunggu...");
        pd.show();
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);

        tvIconLogin.setVisibility(View.INVISIBLE);
        tvMessage.setVisibility(View.INVISIBLE);

        new Thread() {
            @Override
            public void run() {
                String requestURL = getString(R.string.base_url) + "wsdl_batik/client/SODocumentListOpen/index.php?customerCode=" + kodeVendorSplit.trim();
                // Blocking network call, which is why it runs on this worker thread.
                final Bundle bundler = apiCommunication.getOpenSODocumentList(kodeVendorSplit.trim());
                handleAPIResult(bundler);
            }

        }.start();
    }

    /**
     * The chosen customer comes back in onActivityResult under REQUESTCODE_PICK_CUSTOMER.
     */
    private void getCustomerList() {
        Intent i = new Intent(this, CustomerPickerB.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "Pilih Customer");
        i.putExtras(bundle);
        startActivityForResult(i, REQUESTCODE_PICK_CUSTOMER);
    }

    /**
     * Needs a non-empty customer field and sends the text before the first "|". For example, "C001
     * | Toko A" yields "C001 ", which callAPI trims.
     */
    private void cariPO() {
        if (etCustomer.getText().toString().trim().length() == 0) {
            tvIconLogin.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("Kode Customer Harus Diisi.");
            return;
        }

        callAPI(etCustomer.getText().toString().trim().split("\\|")[0]);
    }


    /**
     * Posts to the UI thread and dismisses the dialog before any check, so it closes on every
     * outcome.
     */
    private void handleAPIResult(final Bundle bundle) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                pd.dismiss();

                // A non-200 status shows the generic server error and keeps the user here.
                if (bundle.getInt("returnCode") != 200) {

                    tvIconLogin.setVisibility(View.VISIBLE);
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText("Kesalahan komunikasi dengan server.");

                    return;
                }

                // A 200 response without a deserialised list is treated the same as a failed call.
                ModelSODcoumentList modelSODcoumentList = (ModelSODcoumentList) bundle.getSerializable("modelSODcoumentList");
                if (modelSODcoumentList == null) {

                    tvIconLogin.setVisibility(View.VISIBLE);
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText("Kesalahan komunikasi dengan server.");

                    return;
                } else {
                    Intent i = new Intent(ActivityEntrySQDetail.this, ActivityListOpenSO.class);
                    // The next screen receives only the document list.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("modelSODcoumentList", modelSODcoumentList);
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the previous customer and branch list in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_PICK_CUSTOMER:
                    Bundle b = data.getExtras();
                    String kode;
                    String nama;

                    if (b == null) {
                        return;
                    }

                    kode = b.getString("kode");
                    nama = b.getString("nama");
                    modelCustomer = (ModelCustomer) b.getSerializable("data");
                    // Empties the spinner first, so a customer without branches does not keep the
                    // previous customer's entries.
                    cabangs.clear();
                    adapter.notifyDataSetChanged();

                    if (modelCustomer == null) {
                        etCabang.setClickable(false);

                    } else {

                        if (modelCustomer.cabang.size() <= 0) {
                            etCabang.setClickable(false);

                        } else {
                            cabangs.clear();
                            // Placeholder first. For a customer with two branches the list becomes
                            // ["", first branch_ref, second branch_ref].
                            cabangs.add("");
                            for (ModelCabang cabang : modelCustomer.cabang) {
                                cabangs.add(cabang.branch_ref);
                            }
                            adapter.notifyDataSetChanged();
                            // No selection reset happens here, so the spinner keeps whatever
                            // position it had.
                            etCabang.setClickable(true);
                        }
                    }

                    // Shows "kode | nama"; cariPO splits on "|" to recover the code.
                    etCustomer.setText(kode + " | " + nama);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, which is why this comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_sq_detil);

        getSupportActionBar().hide();
        cabangs = new ArrayList<>();

        tvIconLogin = (TextView) findViewById(R.id.icon_login);
        tvIconLogin.setTypeface(Util.getFont(Util.ICON, ActivityEntrySQDetail.this));

        tvMessage = (TextView) findViewById(R.id.tvMessage);

        etCustomer = (EditText) findViewById(R.id.etCustomer);
        etCabang = (Spinner) findViewById(R.id.etCabang);
        // Wraps the same list instance that onActivityResult later refills.
        adapter = new ArrayAdapter<String>(ActivityEntrySQDetail.this, android.R.layout.simple_spinner_item, cabangs);

        // On a new activity modelCustomer is still null, so the spinner starts empty and
        // unclickable.
        if (modelCustomer == null) {
            etCabang.setAdapter(adapter);
            etCabang.setClickable(false);
        } else {
            if (modelCustomer.cabang.size() <= 0) {
                etCabang.setAdapter(adapter);
                etCabang.setClickable(false);
            }
        }

        Button btnCari = (Button) findViewById(R.id.btnCari);
        pd = new ProgressDialog(this);

        TextView tvIconVendor = (TextView) findViewById(R.id.tvIconVendor);
        TextView tvIconPO = (TextView) findViewById(R.id.tvIconPO);
        TextView txIconCentang = (TextView) findViewById(R.id.txIconCentang);
        tvIconVendor.setTypeface(Util.getFont(Util.ICON, ActivityEntrySQDetail.this));
        tvIconPO.setTypeface(Util.getFont(Util.ICON, ActivityEntrySQDetail.this));
        txIconCentang.setTypeface(Util.getFont(Util.ICON, ActivityEntrySQDetail.this));

        etCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCustomerList();
            }
        });

        // The button only starts the open-SO lookup; the spinner selection is not read.
        btnCari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cariPO();
            }
        });
    }
}
