/*
 * Lets the user pick a customer and then search for that customer's open sales orders. Tapping the
 * vendor field opens CustomerPickerB, and onActivityResult writes the reply back as "kode | nama".
 * The search button runs cariPO, which checks the field, keeps only the code, and hands it to
 * callAPI. callAPI shows a blocking progress dialog and fetches the list on a worker thread.
 * handleAPIResult then moves back to the main thread through the shared handler, dismisses the
 * dialog, and either shows the error row (tvIconLogin and tvMessage) or opens ActivityListOpenSO
 * with the list.
 */
package dev.arg.tribintang.goffi.logistik;

import android.app.Activity;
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

import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSODcoumentList;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker.CustomerPickerB;

public class ActivityEntryDO extends AppCompatActivity {
    private EditText etVendor;

    /**
     * getCustomerList starts the picker with this code, and onActivityResult checks it to
     * recognise the picker's reply.
     */
    public static final int REQUESTCODE_PICK_SUPPLIER = 9;

    private ProgressDialog pd;
    /**
     * The handler is created when the activity is constructed, so it posts to the main thread;
     * handleAPIResult relies on it to touch views from the worker thread.
     */
    private Handler handler = new Handler();

    private TextView tvIconLogin;
    private TextView tvMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_do);

        getSupportActionBar().hide();

        try {
            getSupportActionBar().hide();
        } catch (NullPointerException e){}

        tvIconLogin = (TextView) findViewById(R.id.icon_login);
        tvIconLogin.setTypeface(Util.getFont(Util.ICON, this));
        tvMessage = (TextView) findViewById(R.id.tvMessage);

        etVendor = (EditText) findViewById(R.id.etVendor);
        EditText etPO = (EditText) findViewById(R.id.etPO);
        Button btnCari = (Button) findViewById(R.id.btnCari);

        pd = new ProgressDialog(this);

        TextView tvIconVendor = (TextView) findViewById(R.id.tvIconVendor);
        TextView tvIconPO = (TextView) findViewById(R.id.tvIconPO);
        TextView tvIconCentang = (TextView) findViewById(R.id.txIconCentang);

        tvIconVendor.setTypeface(Util.getFont(Util.ICON, this));
        tvIconPO.setTypeface(Util.getFont(Util.ICON, this));
        tvIconCentang.setTypeface(Util.getFont(Util.ICON, this));

        // Tapping the field opens the customer picker, so the text normally arrives through
        // onActivityResult.
        etVendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCustomerList();
            }
        });

        btnCari.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View view) {
               cariPO();
           }
        });

    }

    public void cariPO(){
        // A blank or whitespace-only field shows the error row and sends no request.
        if (etVendor.getText().toString().trim().length() == 0 ) {
            tvIconLogin.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("Kode Customer Harus Diisi.");
        }
        else {

            // The field holds "kode | nama"; only the code part is sent.
            String kodeVendor = etVendor.getText().toString().trim();
            // For example, "C001 | Toko A" splits into "C001 " and " Toko A". Index 0 keeps a
            // trailing space, which callAPI trims. Text with no "|" is sent whole.
            String[] arrKodeVendor = kodeVendor.split("\\|");
            kodeVendor = arrKodeVendor[0];
            callAPI(kodeVendor);
        }
    }

    private void callAPI (final String kodeVendorSplit) {
        final APICommunication apiCommunication = new APICommunication(ActivityEntryDO.this);

        pd.setTitle("");
        pd.setMessage("Harap tunggu...");
        pd.show();
        // The dialog cannot be dismissed by the user, so a second search cannot start while one is
        // running; only handleAPIResult dismisses it.
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);

        // Hides any error from an earlier search before the new request.
        tvIconLogin.setVisibility(View.INVISIBLE);
        tvMessage.setVisibility(View.INVISIBLE);

        // The network call runs off the main thread; its result reaches the UI only through
        // handleAPIResult.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Bundle bundle = apiCommunication.getOpenSODocumentList(kodeVendorSplit.trim());

                handleAPIResult(bundle);
            }
        };

        thread.start();
    }


    public void getCustomerList() {
        Intent intent = new Intent(ActivityEntryDO.this, CustomerPickerB.class);

        // The "title" extra is the heading the picker shows.
        Bundle extras = new Bundle();
        extras.putString("title", "Pilih Customer");

        intent.putExtras(extras);
        startActivityForResult(intent, REQUESTCODE_PICK_SUPPLIER);
    }

    public void handleAPIResult (final Bundle bundle) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread. The dialog is closed first, whatever the outcome.
                pd.dismiss();

                int returnCode = bundle.getInt("returnCode");

                // Any code other than 200 shows the generic communication error. A 200 without a
                // list under "modelSODcoumentList" is handled the same way below.
                if (returnCode != 200) {
                    tvIconLogin.setVisibility(View.VISIBLE);
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText("Kesalahan komunikasi dengan server.");
                }
                else {
                    ModelSODcoumentList modelSODcoumentList = (ModelSODcoumentList) bundle.getSerializable("modelSODcoumentList");
                    if (modelSODcoumentList == null) {
                        tvIconLogin.setVisibility(View.VISIBLE);
                        tvMessage.setVisibility(View.VISIBLE);
                        tvMessage.setText("Kesalahan komunikasi dengan server.");
                    } else {

                        Intent intent = new Intent(ActivityEntryDO.this, ActivityListOpenSO.class);

                        Bundle bundle1 = new Bundle();

                        // The list is forwarded under the same key it arrived with, so
                        // ActivityListOpenSO reads "modelSODcoumentList".
                        bundle1.putSerializable("modelSODcoumentList", modelSODcoumentList);

                        intent.putExtras(bundle1);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves the field as it was.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == REQUESTCODE_PICK_SUPPLIER) {
            Bundle bundle = data.getExtras();
            if (bundle == null)
                return;

            String kode = bundle.getString("kode");
            String nama = bundle.getString("nama");

            // Writes the "kode | nama" form that cariPO later splits on "|". For example, kode
            // "C001" and nama "Toko A" give "C001 | Toko A".
            etVendor.setText(kode + " | " + nama);
        }
    }



}
