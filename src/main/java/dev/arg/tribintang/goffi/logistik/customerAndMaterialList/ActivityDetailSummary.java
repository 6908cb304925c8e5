/*
 * Shows a customer's outstanding-document summaries as swipeable pages, one for each entry of the
 * "menus" string array passed in the launching intent. Every page is a FragmentAgedInvoice whose
 * arguments carry a numeric type derived from its title, plus the customer code and orientation
 * flag. Prev and next buttons step between pages and are relabelled with the neighbouring titles
 * on each page change. The options menu maps the current action bar title to a type and stores it
 * in tipenya. It then runs an AsyncTask that fetches matching data, keeps it in a model field,
 * requests storage permissions and, once granted, starts the PDF intent built by CuplikanPDF.
 */
package dev.arg.tribintang.goffi.logistik.customerAndMaterialList;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ModelAPDcoumentList;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSODcoumentList;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.CuplikanPDF;
import dev.arg.tribintang.goffi.logistik.appUtility.ShareFileCuplikan;
import dev.arg.tribintang.goffi.logistik.appUtility.SharedPrefManager;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.displayBG.ModelListBGCustomer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ActivityDetailSummary extends AppCompatActivity {
    private ActionBar header;
    private ViewPager details;
    /**
     * Category codes 10 to 15, mapped from the same page titles both in Adapter.getItem and in
     * onOptionsItemSelected; an unrecognised title yields 0 instead.
     */
    public static final int TYPE_AGED_INVOICE = 10;
    public static final int TYPE_DEPOSIT = 11;
    public static final int TYPE_CREDIT_NOTES = 12;
    public static final int TYPE_BG = 13;
    public static final int TYPE_DO = 14;
    public static final int TYPE_SO = 15;
    /**
     * Page titles in display order, taken straight from the intent; onCreate reads menus[0], so
     * the array must hold at least one entry.
     */
    private String[] menus;
    /**
     * ori is "1" for portrait and anything else for landscape, and is also forwarded to every page
     * fragment.
     */
    private String customername, customerCode, ori, titlehalaman;
    public SharedPrefManager sharedPrefManager;
    /**
     * tipenya is written by onOptionsItemSelected before the task starts and read by both
     * doInBackground and onPostExecute, so it is shared state between the UI thread and the task;
     * halaman tracks the selected page index.
     */
    private int tipenya,halaman;

    /**
     * Each field holds the last fetched result for one PDF kind; onPostExecute fills it and
     * requestPermissionStorage reads it. Deposit, credit note and DO all share
     * modelCustomerCredit.
     */
    private ModelAPDcoumentList modelListInvoice;
    private ModelListBGCustomer modelListBGCustomer;
    private ModelCustomerCredit modelCustomerCredit;
    private ModelSODcoumentList modelSODcoumentList;

    /**
     * Next advances only when a later page exists; prev steps back, or at page 0 leaves the
     * activity through onBackPressed. For example, with three pages on page 2, next does nothing.
     */
    public View.OnClickListener listener = view -> {
        int currentPage = details.getCurrentItem();
        switch (view.getId()) {
            case R.id.next_button:
                if (currentPage < details.getAdapter().getCount() - 1) {
                    details.setCurrentItem(currentPage + 1);
                }
                break;
            case R.id.prev_button:
                if (currentPage != 0) {
                    details.setCurrentItem(currentPage - 1);
                }else{
                    onBackPressed();
                }
                break;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_summary);

        // The extras must be present and include "menus", since both the adapter constructor (via
        // setMenu) and the title setup below read that array.
        Bundle bundle = this.getIntent().getExtras();
        customerCode = bundle.getString("kodeCustomer");
        customername = bundle.getString("namaCustomer");
        menus = bundle.getStringArray("menus");
        ori = bundle.getString("ori");
        // A null ori leaves the default orientation untouched; only a non-null value forces
        // portrait or landscape.
        if (ori != null){
            if (ori.equals("1") ){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        header = getSupportActionBar();
        header.setSubtitle(bundle.getString("namaCustomer"));
        sharedPrefManager = new SharedPrefManager(this);
        details = findViewById(R.id.fragment);

        Button prev = findViewById(R.id.prev_button);
        Button next = findViewById(R.id.next_button);
        Adapter adapter;
        // The adapter must be created after menus is assigned, because its constructor copies
        // menus through setMenu.
        adapter = new ActivityDetailSummary.Adapter(getSupportFragmentManager());
        details.setAdapter(adapter);
        // Keeps the action bar title and button labels in step with the page. With ["Outstanding
        // Invoice", "Outstanding BG"], selecting page 1 shows prev as "Outstanding Invoice" and
        // leaves next blank and disabled.
        details.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                halaman = position;
                // Keeps the title that was showing before the switch.
                titlehalaman = (String) header.getTitle();
                Log.e("Page", String.valueOf(position));
                header.setTitle(adapter.getPageTitle(position));

                if (position == 0) {
                    prev.setText("Close");
                } else {
                    prev.setText(adapter.getPageTitle(position - 1));
                }
                if (position == adapter.getCount() - 1) {
                    next.setText("");
                    next.setEnabled(false);
                } else {
                    next.setText(adapter.getPageTitle(position + 1));
                    next.setEnabled(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // onPageSelected is not called for the initial page 0, so the first title and the "Close"
        // label are set here by hand.
        header.setTitle(menus[0]);
        prev.setText("Close");
        prev.setOnClickListener(listener);

        // With a single page, next is hidden and gets no click listener, because there is nothing
        // to advance to.
        if (menus.length > 1) {
            next.setText(menus[1]);
            next.setOnClickListener(listener);
        } else {
            next.setVisibility(View.INVISIBLE);
            next.setEnabled(false);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_cuplikan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem){
        int id = menuItem.getItemId();

        if(id == R.id.cuplikanpdf){
            // The action bar title is always the selected page's menu entry, so it picks the
            // report. These strings must match those in Adapter.getItem exactly; any other title
            // leaves tipenya at 0.
            switch (Objects.requireNonNull(header.getTitle()).toString()){
                case "Outstanding Invoice":
                    tipenya = TYPE_AGED_INVOICE;
                    break;
                case "Outstanding Deposit":
                    tipenya = TYPE_DEPOSIT;
                    break;
                case "Outstanding Credit Note":
                    tipenya = TYPE_CREDIT_NOTES;
                    break;
                case "Outstanding BG":
                    tipenya = TYPE_BG;
                    break;
                case "Outstanding DO":
                    tipenya = TYPE_DO;
                    break;
                case "Outstanding SO":
                    tipenya = TYPE_SO;
                    break;
                default:
                    tipenya = 0;
            }
            // customerCode becomes id[0] in doInBackground.
            new CallRestCuplikanPDF().execute(customerCode);
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * A non-static inner task that keeps a reference to the activity, so it can update the dialog,
     * fields and permissions flow when it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    public class CallRestCuplikanPDF extends AsyncTask<String, Void, Bundle> {

        private ProgressDialog pd;

        private CallRestCuplikanPDF() {}

        @Override
        protected void onPreExecute(){
            // Runs on the UI thread before the background work; the dialog is closed in
            // onPostExecute.
            pd = ProgressDialog.show(ActivityDetailSummary.this,"", "Please wait..." );
        }

        @Override
        protected Bundle doInBackground(String... id) {
            APICommunication apiCommunication = new APICommunication(ActivityDetailSummary.this);
            Log.e("tipe", String.valueOf(tipenya));
            switch (tipenya){
                case TYPE_AGED_INVOICE:
                    return apiCommunication.getAPDocumentList(false, id[0]);
                case TYPE_DEPOSIT:
                    return apiCommunication.getCreditLimit(id[0]);
                case TYPE_CREDIT_NOTES:
                    return apiCommunication.getCreditLimit(id[0]);
                case TYPE_BG:
                    return apiCommunication.getCustomerBGList(id[0], true);
                case TYPE_DO:
                    return apiCommunication.getCreditLimit(id[0]);
                case TYPE_SO:
                    return apiCommunication.getOpenSODocumentList(id[0]);
                default:
                    return  apiCommunication.getCreditLimit(id[0]);
            }
        }
        @Override
        protected void onPostExecute(Bundle responBundle){
            super.onPostExecute(responBundle);
            // the dialog is not cancelable, so it is closed whatever the result
            pd.dismiss();
            // Only a returnCode of 200 continues; any other code just closes the dialog. The
            // bundle returned by APICommunication is dereferenced here without a null check.
            if (responBundle.getInt("returnCode") == 200) {
                // Java matches cases by value, so BG and SO still reach their own cases even
                // though default is written before them. Default covers deposit, credit note, DO
                // and 0.
                switch (tipenya){
                    case TYPE_AGED_INVOICE:
                        modelListInvoice = (ModelAPDcoumentList) responBundle.getSerializable("modelAPDcoumentList");
                        Toast.makeText(ActivityDetailSummary.this, "Invoice", Toast.LENGTH_SHORT).show();
                        requestPermissionStorage(TYPE_AGED_INVOICE);
                        break;
                    default:
                        modelCustomerCredit = (ModelCustomerCredit) responBundle.getSerializable("modelCustomerCredit");
                        // Re-reads the current title rather than tipenya, so a page swiped to
                        // during the fetch decides which credit PDF is produced; any other title
                        // produces no PDF.
                        switch (Objects.requireNonNull(header.getTitle()).toString()) {
                            case "Outstanding Credit Note":
                                requestPermissionStorage(TYPE_CREDIT_NOTES);
                                break;
                            case "Outstanding DO":
                                requestPermissionStorage(TYPE_DO);
                                break;
                            case "Outstanding Deposit":
                                requestPermissionStorage(TYPE_DEPOSIT);
                                break;
                            default:
                                break;
                        }
                        // This toast appears even when the title matched no case and no PDF was
                        // requested.
                        Toast.makeText(ActivityDetailSummary.this, "Credit Limit", Toast.LENGTH_SHORT).show();
                        break;
                    case TYPE_BG:
                        modelListBGCustomer = (ModelListBGCustomer) responBundle.getSerializable("modelListBGCustomer");
                        Toast.makeText(ActivityDetailSummary.this, "BG", Toast.LENGTH_SHORT).show();
                        requestPermissionStorage(TYPE_BG);
                        break;
                    case TYPE_SO:
                        modelSODcoumentList = (ModelSODcoumentList) responBundle.getSerializable("modelSODcoumentList");
                        requestPermissionStorage(TYPE_SO);
                        Toast.makeText(ActivityDetailSummary.this, "SO", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }

    /**
     * Asks for read and write external storage together through Dexter. Only when both are granted
     * does it build the PDF for tipe from the stored model and customername. Permanent denial of
     * either permission opens the settings dialog; a request error shows a toast.
     */
    private void requestPermissionStorage(final int tipe){
        Dexter.withActivity(this)
                .withPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            switch (tipe){
                                case TYPE_AGED_INVOICE:
                                    // Each case builds a fresh CuplikanPDF with a new
                                    // ShareFileCuplikan and starts whatever Intent the create
                                    // method returns.
                                    Intent pdfIntent1 = (new CuplikanPDF(new ShareFileCuplikan(), ActivityDetailSummary.this)).createpdfListInvoice(modelListInvoice, customername);
                                    startActivity(pdfIntent1);
                                    break;
                                case TYPE_DEPOSIT:
                                    Intent pdfIntent2 = (new CuplikanPDF(new ShareFileCuplikan(), ActivityDetailSummary.this)).createpdfListDeposit(modelCustomerCredit, customername);
                                    startActivity(pdfIntent2);
                                    break;
                                case TYPE_CREDIT_NOTES:
                                    Intent pdfIntent3 = (new CuplikanPDF(new ShareFileCuplikan(), ActivityDetailSummary.this)).createpdfListCreditNote(modelCustomerCredit, customername);
                                    startActivity(pdfIntent3);
                                    break;
                                case TYPE_BG:
                                    Intent pdfIntent4 = (new CuplikanPDF(new ShareFileCuplikan(), ActivityDetailSummary.this)).createpdfListBG(modelListBGCustomer, customername);
                                    startActivity(pdfIntent4);
                                    break;
                                case TYPE_DO:
                                    Intent pdfIntent5 = (new CuplikanPDF(new ShareFileCuplikan(), ActivityDetailSummary.this)).createpdfListDeliveryOrder(modelCustomerCredit, customername);
                                    startActivity(pdfIntent5);
                                    break;
                                case TYPE_SO:
                                    Intent pdfIntent6 = (new CuplikanPDF(new ShareFileCuplikan(), ActivityDetailSummary.this)).createpdfListSalesOrder(modelSODcoumentList, customername);
                                    startActivity(pdfIntent6);
                                    break;
                            }
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing any rationale of
                        // its own.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(ActivityDetailSummary.this, "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Offers a route to system settings after a permission was denied permanently, since the
     * runtime prompt will no longer appear.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        // The positive button closes this dialog before leaving for settings.
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> cancelAndOpenSettings(dialog, which));
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    private void cancelAndOpenSettings(DialogInterface dialog, int which) {
        dialog.cancel();
        openSettings();
    }

    // navigating user to app settings
    private void openSettings() {
        // Opens this app's details page in system settings, identified by a package URI, where the
        // user can grant the permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Copies menus into a new list in the same order; this list becomes the adapter's pages and
     * titles.
     */
    private List<String> setMenu(){
        List<String> list = new ArrayList<>();

        for (String menu: menus) {
            list.add(menu);
        }
        return list;
    }

    /**
     * One page per menu entry, with the count and titles both taken from the copied list.
     */
    public class Adapter extends FragmentPagerAdapter {
        public List<String> menu;

        public Adapter(FragmentManager fm) {
            super(fm);
            menu = setMenu();
        }

        @Override
        public int getCount() {
            return menu.size();
        }

        /**
         * Creates the page fragment on demand; every page uses FragmentAgedInvoice and only the
         * "type" argument tells them apart. A title matching no case gets type 0.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            int type;
            switch (menu.get(position)){
                case "Outstanding Invoice":
                    type = TYPE_AGED_INVOICE;
                    break;
                case "Outstanding Deposit":
                    type = TYPE_DEPOSIT;
                    break;
                case "Outstanding Credit Note":
                    type = TYPE_CREDIT_NOTES;
                    break;
                case "Outstanding BG":
                    type = TYPE_BG;
                    break;
                case "Outstanding DO":
                    type = TYPE_DO;
                    break;
                case "Outstanding SO":
                    type = TYPE_SO;
                    break;
                default:
                    type = 0;
            }
            bundle.putInt("type",type);
            bundle.putString("id", customerCode);
            bundle.putString("ori", ori);
            // Writes the customer code to shared preferences under "spID" each time a page
            // fragment is created.
            sharedPrefManager.saveSPString("spID", customerCode);

            Fragment fragment = new FragmentAgedInvoice();
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menu.get(position);
        }
    }
}
