/*
 * Shows a customer's credit summary. The chosen customer's code starts a FetchData task, which
 * asks APICommunication.getCreditLimit for a Bundle. When that Bundle has return code 200 and a
 * ModelCustomerCredit, the model is kept in a field and initContainer formats its amounts into the
 * card views. The customer comes from the launching intent or saved state, from callPopUp's
 * autocomplete dialog, or from a result with request code 0, and each of these starts a new
 * FetchData. The amount fields written by initContainer later decide which labels setMenu sends to
 * ActivityDetailSummary, and the stored model feeds the PDF built once storage permissions are
 * granted.
 */
package dev.arg.tribintang.goffi.logistik.customerAndMaterialList;

import android.Manifest;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.CuplikanPDF;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.ShareFileCuplikan;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker.SearchAutoCompleteAdapter;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteCustomerHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityCustomerSummary extends AppCompatActivity {

    /**
     * linLoading is shown while a fetch runs; linContainer holds the card and stays invisible
     * until a fetch succeeds.
     */
    private LinearLayout
            linLoading,
            linContainer;
    /**
     * Tappable area that opens the detail screen; initContainer shows it only when current credit
     * differs from the limit.
     */
    private RelativeLayout
            detailLayout;
    private TextView
            tvNamaCustomer,
            tvAlamat,

    //bagian kartu
            tvCurCredit,
            tvCreditLimit,
            tvInvoiceAmount,
            tvDepositAmount,
            tvCNAmount, //Credit Note Amount
            tvBGAmount, //BG Amount
            tvDOAmount,
            tvSOAmount;

    /**
     * ori holds "1" for portrait and "2" otherwise; it is set in onCreate and forwarded to the
     * detail screen.
     */
    private String
            customerCode,
            customerName,
            customerAddress,
            ori;

    /**
     * Amounts copied from the last loaded model; they stay 0 until a fetch succeeds, so setMenu
     * returns an empty list before then.
     */
    private double
            creditLimit,
            curCredit,

    invoice,
            deposit,
            creditNote,
            bgAmt,
            doAmt,
            soAmt;

    /**
     * Null until the first successful fetch; requestPermissionStorage checks it before building
     * the PDF.
     */
    private ModelCustomerCredit model;
    private SessionManager sessionManager;
    private SQLiteCustomerHelper helper;

    /**
     * The session manager is created here so it already exists when onCreate hands it the
     * activity, before any layout is set.
     */
    public ActivityCustomerSummary() {
        sessionManager = new SessionManager();
    }

    /**
     * The DexterError itself is not shown; every permission-request error gives the same short
     * toast.
     */
    private void showPermissionError(DexterError error) {
        Toast.makeText(
                getApplicationContext(),
                "Error occurred! ",
                Toast.LENGTH_SHORT
        ).show();
    }

    /**
     * Builds a non-cancellable dialog that reuses the material-code layout, relabelled for
     * customers, where the user picks a customer through a SearchAutoCompleteAdapter.
     */
    private void callPopUp() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.popup_input_kode_mat, null);
        TextView TextView01, tvIconMaterial, headTitle;
        Button btnOk, btnCancel;

        headTitle = v.findViewById(R.id.headTitle);
        tvIconMaterial = v.findViewById(R.id.tvIconMaterial);
        TextView01 = v.findViewById(R.id.TextView01);
        btnCancel = v.findViewById(R.id.btnCancel);
        btnOk = v.findViewById(R.id.btnOk);

        tvIconMaterial.setText(getResources().getString(R.string.icon_partner));
        TextView01.setText("Customer");

        tvIconMaterial.setTypeface(Util.getFont(Util.ICON, this));

        headTitle.setText("Pilih Customer");

        AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityCustomerSummary.this);
        dialog.setView(v);
        dialog.setCancelable(false);

        final AlertDialog alertDialog = dialog.create();

        // The input view keeps its material id from the shared layout.
        final AutoCompleteTextView etCustomer = v.findViewById(R.id.etMaterial);
        ActivityCustomerSummary self = this;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves the input box and both buttons, told apart by view id.
                switch (view.getId()) {
                    case R.id.etMaterial:
                        // Selects the existing text on tap so that typing a new search replaces
                        // it.
                        etCustomer.selectAll();
                        break;
                    case R.id.btnCancel:
                        alertDialog.dismiss();
                        break;
                    case R.id.btnOk:
                        // OK fetches with the customerCode field set by the last dropdown pick, or
                        // the one already loaded, as long as the box is not empty; the dialog
                        // closes in both cases.
                        if (!etCustomer.getText().toString().isEmpty()) {
                            new FetchData(self).execute(customerCode);
                        }
                        alertDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        final SearchAutoCompleteAdapter adapter = new SearchAutoCompleteAdapter(this, 3);
        etCustomer.setAdapter(adapter);
        etCustomer.setOnClickListener(listener);
        etCustomer.setDropDownBackgroundResource(R.drawable.bg_cagr_gplus);
        etCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Each suggestion is a SparseArray keyed 0 to 2 for code, name and address.
                // Missing keys fall back to "#", "??" and an empty string, so a pick always sets
                // all three fields.
                SparseArray<String> adapterInfo = (SparseArray<String>) adapter.getItem(pos);
                if (adapterInfo != null) {
                    customerCode = adapterInfo.get(0, "#");
                    customerName = adapterInfo.get(1, "??");
                    customerAddress = adapterInfo.get(2, "");
                    String text = customerCode + " | "
                            + customerName + " - " + customerAddress;

                    // The shown text joins the three parts: code C01, name Shop A and address Main
                    // St give "C01 | Shop A - Main St".
                    etCustomer.setText(text);
                }

            }
        });
        btnCancel.setOnClickListener(listener);
        btnOk.setOnClickListener(listener);

        alertDialog.show();
    }

    /**
     * Positive-button handler of the settings dialog: it closes the dialog first, then opens the
     * app details screen.
     */
    private void dismissAndOpenSettings(DialogInterface dialog, int which) {
        dialog.cancel();
        openSettings();
    }

    /**
     * Copies the model's six amounts into fields, formats them with German number grouping, passes
     * the credit figures to the helper and sets up the detail area.
     */
    private void initContainer(ModelCustomerCredit model) {

        // The de-DE format groups thousands with dots and uses a comma for decimals.
        DecimalFormat dec = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));

        invoice = model.invoiceAmt;
        deposit = model.depositAmt;
        creditNote = model.cnAmt;
        bgAmt = model.bgAmt;
        doAmt = model.doOut;
        soAmt = model.soAmt;


        // The limit is formatted before the fraction cap is set, so it uses the number format's
        // default of up to three fraction digits; 1234567.5 shows as "1.234.567,5".
        tvCreditLimit.setText(dec.format(model.plafon));

        // From here on at most two fraction digits show; a credit of 1234.567 shows as "1.234,57".
        dec.setMaximumFractionDigits(2);
        tvCurCredit.setText(dec.format(model.credit));
        tvInvoiceAmount.setText(dec.format(invoice));
        tvDepositAmount.setText(dec.format(deposit));
        tvCNAmount.setText(dec.format(creditNote));
        tvBGAmount.setText(dec.format(bgAmt));
        tvDOAmount.setText(dec.format(doAmt));
        tvSOAmount.setText(dec.format(soAmt));

        // Passes the fetched credit and limit for the current customer code to the helper on every
        // successful load.
        helper.updateCredit(customerCode, model.credit, model.plafon);
        // Details are offered only when credit and limit differ. The comparison is exact on
        // doubles: with a limit of 5000000, a credit of 5000000.0 hides the area, while 4999999.99
        // shows it.
        if (model.credit != model.plafon) {
            detailLayout.setVisibility(View.VISIBLE);
        } else {
            detailLayout.setVisibility(View.GONE);
        }

        // Re-registered on each load; seeDetail reads the amount fields at click time, so it
        // always reflects the latest fetch.
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seeDetail();
            }
        });

    }

    /**
     * Opens this app's system settings page. Request code 101 matches no case in onActivityResult,
     * so coming back triggers nothing further.
     */
    private void openSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Asks for read and write storage access before exporting the summary as a PDF.
     */
    private void requestPermissionStorage() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // With both permissions granted, a PDF intent is built from the loaded model plus
                // customer name and address, then started; without a loaded model a toast appears
                // instead.
                if (report.areAllPermissionsGranted()) {
                    if(model != null) {
                        Intent mIntent = new CuplikanPDF(new ShareFileCuplikan(), ActivityCustomerSummary.this)
                                .createpdfCustomerSummary(model, customerName, customerAddress);
                        startActivity(mIntent);
                    } else {
                        Toast.makeText(ActivityCustomerSummary.this, "Kosong.", Toast.LENGTH_SHORT).show();
                    }
                }
                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // This check runs independently of the grant check above; a permanent denial
                    // leads to the settings dialog.
                    showSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // No rationale is shown; the request simply continues to the system prompt.
                token.continuePermissionRequest();
            }
        })
                .withErrorListener(error -> showPermissionError(error))
                .onSameThread()
                .check();
    }

    /**
     * Builds labels for each outstanding category whose amount is positive, always in the order
     * invoice, deposit, credit note, BG, DO, SO. With invoice 100, SO 50 and the rest 0 it gives
     * ["Outstanding Invoice", "Outstanding SO"]; zero or negative amounts are left out.
     */
    private List<String> setMenu() {
        List<String> menu = new ArrayList<>();

        if (invoice > 0)
            menu.add("Outstanding Invoice");

        if (deposit > 0)
            menu.add("Outstanding Deposit");

        if (creditNote > 0)
            menu.add("Outstanding Credit Note");

        if (bgAmt > 0)
            menu.add("Outstanding BG");

        if (doAmt > 0)
            menu.add("Outstanding DO");

        if (soAmt > 0)
            menu.add("Outstanding SO");

        return menu;
    }

    /**
     * Offers a shortcut to app settings after a permanent denial; Cancel only closes the dialog.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> dismissAndOpenSettings(dialog, which));
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request code 0 must carry the extras "id", "name"
        // and "address", which replace the current customer and start a new fetch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    Bundle bundlePopUp = data.getExtras();
                    this.customerCode = bundlePopUp.getString("id");
                    this.customerName = bundlePopUp.getString("name");
                    this.customerAddress = bundlePopUp.getString("address");

                    new FetchData(this).execute(customerCode);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, with the activity itself.
        sessionManager.pemeriksaanPakSatpam(this);

        //mengatur ori layar
        setContentView(R.layout.activity_customer_summary);
        // Orientation is read once at creation to fill ori.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ori = "1";
        } else {
            ori = "2";
        }

        // Saved state wins over intent extras. Both use the keys written in onSaveInstanceState,
        // so a recreated activity reloads the same customer. One of the two must be present,
        // because bundle is read without a null check.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }

        customerCode = bundle.getString("kodeCustomer");
        customerName = bundle.getString("namaCustomer");
        customerAddress = bundle.getString("alamatCustomer");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Customer Summary");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        linLoading = (LinearLayout) findViewById(R.id.linLoading);
        linContainer = (LinearLayout) findViewById(R.id.container);
        detailLayout = (RelativeLayout) findViewById(R.id.bottomContainer);

        tvNamaCustomer = (TextView) findViewById(R.id.tvNamaCustomer);
        tvAlamat = (TextView) findViewById(R.id.tvAlamatCustomer);

        tvCurCredit = (TextView) findViewById(R.id.currentCredit);
        tvCreditLimit = (TextView) findViewById(R.id.plafon);

        tvInvoiceAmount = (TextView) findViewById(R.id.invoiceAmount);
        tvDepositAmount = (TextView) findViewById(R.id.depositAmount);
        tvCNAmount = (TextView) findViewById(R.id.creditAmount);
        tvBGAmount = (TextView) findViewById(R.id.bgAmount);
        tvDOAmount = (TextView) findViewById(R.id.doAmount);
        tvSOAmount = (TextView) findViewById(R.id.soAmount);

        // The helper must exist before the first fetch finishes, since initContainer uses it.
        helper = new SQLiteCustomerHelper(this);

        // The first load runs straight away for the customer taken from the bundle.
        new FetchData(this).execute(customerCode);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_customer_summary, menu);
        // Both menus go into the same action bar: the customer summary actions and the PDF export
        // item.
        getMenuInflater().inflate(R.menu.menu_cuplikan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The customerName item opens the picker dialog, refresh reloads the current code, and
            // cuplikanpdf goes through the permission flow.
            case R.id.customerName:
                callPopUp();
                break;
            case android.R.id.home:
                super.onBackPressed();
                break;
            case R.id.refresh:
                new FetchData(this)
                        .execute(customerCode);
                break;
            case R.id.cuplikanpdf:
                requestPermissionStorage();
                break;
            default:
                break;
        }
        // Every item, handled or not, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys match those read in onCreate, so the customer survives recreation.
        outState.putString("kodeCustomer", customerCode);
        outState.putString("namaCustomer", customerName);
        outState.putString("alamatCustomer", customerAddress);

        super.onSaveInstanceState(outState);
    }

    /**
     * Opens ActivityDetailSummary with the customer, the orientation flag and the outstanding
     * labels; when no amount is positive, it shows a toast instead.
     */
    public void seeDetail() {
        List<String> listMenu = setMenu();

        if (listMenu.size() > 0) {
            Intent intent = new Intent(this, ActivityDetailSummary.class);
            Bundle bundle = new Bundle();
            bundle.putString("kodeCustomer", customerCode);
            bundle.putString("namaCustomer", customerName);
            bundle.putString("ori", ori);
            bundle.putStringArray("menus", listMenu.toArray(new String[listMenu.size()]));
            intent.putExtras(bundle);

            // Uses a scene transition on Lollipop and later; if building or starting it throws, a
            // plain start is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
                    startActivity(intent, options.toBundle());
                } catch (Exception e) {
                    startActivity(intent);
                }
            } else {
                startActivity(intent);
            }
        } else {
            Toast.makeText(this, "Tidak ada data yang dapat dilihat", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads one customer's credit data in the background. The first argument is the customer code,
     * and the result comes back as a Bundle.
     */
    public class FetchData extends AsyncTask<String, Void, Bundle> {

        /**
         * Built from the context passed to the constructor.
         */
        private APICommunication api;
        private Context context;

        public FetchData(Context context) {
            this.api = new APICommunication(context);
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            // Hides the old figures and shows the loading view, while filling in the current name
            // and address right away.
            linContainer.setVisibility(View.INVISIBLE);
            linLoading.setVisibility(View.VISIBLE);

            tvNamaCustomer.setText(customerName);
            tvAlamat.setText(customerAddress);
        }

        @Override
        public Bundle doInBackground(String... code) {
            // Runs off the main thread; only code[0] is used.
            return api.getCreditLimit(code[0]);
        }

        @Override
        public void onPostExecute(Bundle result) {
            super.onPostExecute(result);
            linLoading.setVisibility(View.GONE);

            // Success needs both return code 200 and a deserialized model. Otherwise the toast
            // appends the bundle's "err" text and the container stays hidden.
            int code = result.getInt("returnCode");
            ModelCustomerCredit model = (ModelCustomerCredit) result.getSerializable("modelCustomerCredit");
            if (code != 200 || model == null) {
                Toast.makeText(context, "Gagal berkomunikasi dengan server\n" + result.getString("err"), Toast.LENGTH_SHORT).show();
            } else {
                // Stored on the outer activity so that the PDF export uses the latest data.
                ActivityCustomerSummary.this.model = model;
                linContainer.setVisibility(View.VISIBLE);
                initContainer(model);
            }

        }

    }

}
