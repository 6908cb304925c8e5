/*
 * Lets the user pick a customer and one of its branches, then starts the SQ wizard with both.
 * Tapping the customer field opens a picker for a result. onActivityResult stores the returned
 * customer and customer list and fills the spinner with a placeholder followed by each branch
 * code. The spinner listener maps the chosen position back to a ModelCabang in the shared cabang
 * field, which the search button checks and forwards to ActivityEntrySQWizard. The network paths
 * run their calls on a worker thread and post results through handler, so the dialog and views are
 * only touched on the main thread.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.ActivityListOpenSO;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSODcoumentList;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker.CustomerPickerB;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteMaterialHelper;
import dev.arg.tribintang.goffi.logistik.models.ModelCabang;
import dev.arg.tribintang.goffi.logistik.models.ModelCustomer;
import dev.arg.tribintang.goffi.logistik.models.ModelListCustomers;

import java.util.ArrayList;

public class ActivityEntrySQ extends AppCompatActivity {
    /**
     * Used both to start the customer picker and to recognise its result in onActivityResult.
     */
    public static final int REQUESTCODE_PICK_CUSTOMER = 9;

    private TextView tvIconLogin;
    private TextView tvMessage;
    private EditText etCustomer;
    private Spinner etCabang;

    /**
     * Created in onCreate. Each network path shows it before its worker thread starts and
     * dismisses it inside the runnable posted back to the main thread.
     */
    private ProgressDialog pd;

    /**
     * Backing list of adapter; it is changed in place and followed by notifyDataSetChanged. Once
     * filled, index 0 is the placeholder and index n is branch n-1 of modelCustomer.cabang.
     */
    private ArrayList<String> cabangs;

    private ArrayAdapter<String> adapter;
    private SimpleAdapter simpleAdapter;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Filled from the picker result and passed unchanged to the wizard.
     */
    private ModelListCustomers modelListCustomers;

    private ModelCustomer modelCustomer;
    /**
     * Branch for the current spinner choice. It holds an empty ModelCabang after a new customer is
     * picked or while the placeholder is selected.
     */
    private ModelCabang cabang;

    /**
     * Shows a non-cancelable dialog, hides any earlier error, and fetches open SO documents for
     * the trimmed code off the main thread. The resulting bundle goes to handleAPIResult, which
     * reposts it to the UI thread.
     */
    private void callAPI(String kodeVendorSplit) {
        final APICommunication apiCommunication = new APICommunication(this);
        pd.setTitle("");
        pd.setMessage("Harap tunggu...");
        pd.show();
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);

        // Clears a message left by an earlier failed attempt so it is not shown during the new
        // request.
        tvIconLogin.setVisibility(View.INVISIBLE);
        tvMessage.setVisibility(View.INVISIBLE);

        new Thread() {
            @Override
            public void run() {
                String requestURL = getString(R.string.base_url) + "wsdl_batik/client/SODocumentListOpen/index.php?customerCode=" + kodeVendorSplit.trim();
                // Blocking network call, which is why it runs on this worker thread rather than
                // the UI thread.
                final Bundle bundler = apiCommunication.getOpenSODocumentList(kodeVendorSplit.trim());
                handleAPIResult(bundler);
            }

        }.start();
    }

    /**
     * Refreshes the local material data and then always opens the wizard with the caller's bundle.
     * When the refresh fails the user only gets a toast and navigation still happens.
     */
    private void getMaterialList(final Bundle bundler) {
        final APICommunication apiCommunication = new APICommunication(this);
        pd.setTitle("Pembaruan data material");
        pd.setMessage("Harap tunggu...");
        pd.show();
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);

        // Created on the UI thread and used inside the posted runnable, so updateMaterialData runs
        // on the main thread.
        final SQLiteMaterialHelper materialUpdate = new SQLiteMaterialHelper(this);
        new Thread() {
            @Override
            public void run() {
                final Bundle bundle = apiCommunication.callMaterialAutocomplete("");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int returnCode = bundle.getInt("returnCode");
                        ModelListMaterialSQ modelListMaterialSQ = (ModelListMaterialSQ) bundle.getSerializable("modelListMaterialSQ");
                        // Writes only when the call returned 200 and the list deserialised. Any
                        // other outcome leaves the stored materials as they were.
                        if (returnCode == 200 && modelListMaterialSQ != null) {
                            materialUpdate.updateMaterialData(modelListMaterialSQ.materials);
                        } else {
                            Toast.makeText(ActivityEntrySQ.this, "pembaruan data material gagal,\ncoba lagi lain waktu", Toast.LENGTH_LONG).show();
                        }
                        // Runs after both branches, so the dialog closes and the wizard opens
                        // whether or not the update succeeded.
                        pd.dismiss();
                        Intent i = new Intent(ActivityEntrySQ.this, ActivityEntrySQWizard.class);
                        i.putExtras(bundler);
                        startActivity(i);
                    }
                });
            }
        }.start();
    }

    /**
     * Needs a non-empty customer field and sends the text before the first "|". For example, "C001
     * | Toko A" splits to "C001 ", which callAPI trims to "C001". Text without "|" is sent whole.
     */
    public void cariPO() {
        if (etCustomer.getText().toString().trim().length() == 0) {
            tvIconLogin.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("Kode Customer Harus Diisi.");
            return;
        }

        callAPI(etCustomer.getText().toString().trim().split("\\|")[0]);
    }

    /**
     * The chosen customer comes back in onActivityResult under REQUESTCODE_PICK_CUSTOMER.
     */
    public void getCustomerList() {
        Intent i = new Intent(this, CustomerPickerB.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "Pilih Customer");
        i.putExtras(bundle);
        startActivityForResult(i, REQUESTCODE_PICK_CUSTOMER);
    }

    /**
     * Called from the worker thread. Posting keeps the dialog and view changes on the UI thread.
     */
    public void handleAPIResult(final Bundle bundle) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dismissed first so the dialog closes on every outcome, including both error
                // returns.
                pd.dismiss();

                // Any status other than 200 shows the generic server error and stays on this
                // screen.
                if (bundle.getInt("returnCode") != 200) {

                    tvIconLogin.setVisibility(View.VISIBLE);
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText("Kesalahan komunikasi dengan server.");

                    return;
                }

                ModelSODcoumentList modelSODcoumentList = (ModelSODcoumentList) bundle.getSerializable("modelSODcoumentList");
                if (modelSODcoumentList == null) {

                    tvIconLogin.setVisibility(View.VISIBLE);
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText("Kesalahan komunikasi dengan server.");

                    return;
                } else {
                    Intent i = new Intent(ActivityEntrySQ.this, ActivityListOpenSO.class);
                    // The next screen receives only the document list, not the other keys of the
                    // API bundle.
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
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous customer, branch list and text as they were.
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
                    modelListCustomers = (ModelListCustomers) b.getSerializable("modelListCustomers");
                    // The branch and spinner list are reset before the rebuild, so a branch of the
                    // previously chosen customer cannot reach the wizard.
                    cabang = new ModelCabang();
                    cabangs.clear();
                    adapter.notifyDataSetChanged();

                    // With no customer or no branches the spinner stays empty and unclickable.
                    // getSelectedItem then returns null, which the search button reports as a
                    // missing branch.
                    if (modelCustomer == null) {
                        etCabang.setClickable(false);

                    } else {

                        if (modelCustomer.cabang.size() <= 0) {
                            etCabang.setClickable(false);

                        } else {
                            cabangs.clear();
                            // Placeholder at index 0, matched by exact text in the listener and
                            // the button. For example, branches with codes A and B give ["Pilih
                            // cabang", "A", "B"].
                            cabangs.add("Pilih cabang");
                            for (ModelCabang cabang : modelCustomer.cabang) {
                                cabangs.add(cabang.branch_code);
                            }
                            adapter.notifyDataSetChanged();
                            // Returns the spinner to the placeholder, so a branch must be chosen
                            // again for the new customer.
                            etCabang.setSelection(0);
                            etCabang.setClickable(true);
                        }
                    }

                    // Shows "kode | nama"; cariPO relies on the "|" to recover the code.
                    etCustomer.setText(String.format("%s | %s", kode, nama));
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_sq);

        getSupportActionBar().show();
        getSupportActionBar().setTitle("Create SQ");
        ColorDrawable colorDrawable = new ColorDrawable(0xffeeeeee);
        Drawable backgroundGrad = getResources().getDrawable(R.drawable.topbar);
        getSupportActionBar().setBackgroundDrawable(backgroundGrad);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Spans the whole title with a #333333 foreground so the title text is dark over the
        // topbar background.
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);

        // Must exist before the adapter below, which wraps this same list instance.
        cabangs = new ArrayList<>();

        tvIconLogin = (TextView) findViewById(R.id.icon_login);
        tvIconLogin.setTypeface(Util.getFont(Util.ICON, ActivityEntrySQ.this));

        tvMessage = (TextView) findViewById(R.id.tvMessage);

        etCustomer = (EditText) findViewById(R.id.etCustomer);
        etCabang = (Spinner) findViewById(R.id.etCabang);
        adapter = new ArrayAdapter<String>(ActivityEntrySQ.this, R.layout.simple_spinner_item, cabangs);

        // On a new activity modelCustomer is still null here, so the adapter is attached and the
        // spinner starts empty and unclickable.
        if (modelCustomer == null) {
            etCabang.setAdapter(adapter);
            etCabang.setClickable(false);
        } else {
            if (modelCustomer.cabang.size() <= 0) {
                etCabang.setAdapter(adapter);
                etCabang.setClickable(false);
            }
        }

        etCabang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matches the placeholder by text. Any other entry at position p maps to branch
                // p-1; for example, position 2 in ["Pilih cabang", "A", "B"] gives the branch with
                // code B.
                String selection = (String) parent.getItemAtPosition(position);
                if (selection.trim().equals("Pilih cabang")) {
                    cabang = new ModelCabang();
                } else {
                    // position 0 holds the placeholder entry
                    cabang = modelCustomer.cabang.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button btnCari = (Button) findViewById(R.id.btnCari);
        // Network paths use pd, so they must not run before onCreate reaches this point.
        pd = new ProgressDialog(this);

        TextView tvIconVendor = (TextView) findViewById(R.id.tvIconVendor);
        TextView tvIconPO = (TextView) findViewById(R.id.tvIconPO);
        TextView txIconCentang = (TextView) findViewById(R.id.txIconCentang);
        tvIconVendor.setTypeface(Util.getFont(Util.ICON, ActivityEntrySQ.this));
        tvIconPO.setTypeface(Util.getFont(Util.ICON, ActivityEntrySQ.this));
        txIconCentang.setTypeface(Util.getFont(Util.ICON, ActivityEntrySQ.this));

        etCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCustomerList();
            }
        });

        // Checks the customer first, then the branch. A null selection (no branches) or the
        // placeholder stops with a toast; otherwise customer list, customer and branch go to the
        // wizard.
        btnCari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etCustomer.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ActivityEntrySQ.this, "Pilih customer terlebih dahulu.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Null when the spinner list is empty, for example for a customer without
                // branches.
                if (etCabang.getSelectedItem() != null) {
                    if (etCabang.getSelectedItem().toString().trim().equals("Pilih cabang")) {
                        Toast.makeText(ActivityEntrySQ.this, "Pilih cabang terlebih dahulu.", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("modelListCustomers", modelListCustomers);
                        bundle.putSerializable("modelCustomer", modelCustomer);
                        // The branch the listener set for the selected spinner entry.
                        bundle.putSerializable("cabang", cabang);

                        Intent i = new Intent(ActivityEntrySQ.this, ActivityEntrySQWizard.class);
                        i.putExtras(bundle);
                        startActivity(i);
                    }
                } else {
                    Toast.makeText(ActivityEntrySQ.this, "Pilih cabang terlebih dahulu.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
    }

    /**
     * Maps the action bar up arrow to a back press, which closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
