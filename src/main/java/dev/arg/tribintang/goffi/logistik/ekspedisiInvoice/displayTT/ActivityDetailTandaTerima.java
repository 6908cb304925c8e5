/*
 * Shows one payment receipt in detail. The receipt picked on the list screen arrives as a
 * serialized ModelPembayaran under "item". Its id is sent to the server by GetList, and setList
 * turns the answer into typed SparseArray rows for DetailListAdapter. The loaded
 * ModelListPembayaran is kept in the model field, which the PDF menu action reads once Dexter has
 * granted the storage permissions. If those permissions are permanently denied, a dialog can send
 * the user to the app's system settings page.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.displayTT;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.CuplikanPDF;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.ShareFileCuplikan;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelListPembayaran;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelPembayaran;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityDetailTandaTerima extends AppCompatActivity {
    private ListView details;
    private TextView text;
    private ProgressBar pb;
    private ShareFileCuplikan shareFileCuplikan;
    /**
     * Built in onCreate around shareFileCuplikan; turns the loaded model into an Intent that is
     * started to show the PDF.
     */
    private CuplikanPDF cuplikanPDF;
    /**
     * Stays null until GetList gets an HTTP 200 answer with receipt data; while it is null the PDF
     * action shows a toast instead.
     */
    private ModelListPembayaran model;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Report TT");
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#EEEEEE"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The title is rewrapped in a span so it draws in dark grey over the light action bar
        // background set above.
        Spannable spannable = new SpannableString(getSupportActionBar().getTitle());
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(spannable);
        setContentView(R.layout.activity_detail_tanda_terima);
        shareFileCuplikan = new ShareFileCuplikan();
        cuplikanPDF = new CuplikanPDF(shareFileCuplikan, this);
        // If there is no extras bundle, getExtras() returns null and the call throws
        // NullPointerException, which the catch turns into closing the screen; any other null hit
        // inside this block, such as a receipt without a salesman, ends the same way.
        try{
            ModelPembayaran dto = (ModelPembayaran) getIntent().getExtras().getSerializable("item");
            details = (ListView) findViewById(R.id.lvDetail);
            text = (TextView) findViewById(R.id.tvKosong);
            pb = (ProgressBar) findViewById(R.id.pb);
            if(dto != null){
                ModelLogonDB user = new SessionManager().getUser(this);
                // For the user's own receipts the subtitle is just "Detail"; for anyone else's
                // receipt the subtitle shows the owner's name.
                if(dto.salesman.equals(user.name)) {
                    getSupportActionBar().setSubtitle("Detail");
                }else
                    getSupportActionBar().setSubtitle(dto.salesman);

                // The receipt id is the only argument; GetList passes it as the third query value
                // with empty date bounds.
                new GetList().execute(dto.id);
            }else{
                // With no receipt in the extras nothing is requested, and the empty-state text
                // replaces the list.
                details.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
            }
        }catch (NullPointerException ee){
            this.finish();
        }
        // Runs after the try block, so the slide animation is set even when the screen has just
        // been finished.
        this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_cuplikan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        // After the permission request starts, control falls through to the superclass call below,
        // so this item is not reported as consumed.
        if(item.getItemId() == R.id.cuplikanpdf){
            requestPermissionStorage();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reformats a yyyy-MM-dd string as day, full month name and year in the device's default
     * locale; a string that does not parse is logged and returned unchanged, so the row still
     * shows the raw server value.
     */
    private String paramToDisplay(String before){
        SimpleDateFormat dateInstance = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
        Date date;
        String output = before;
        try {
            date = dateInstance.parse(before);
            output = sdf.format(date);
        } catch (ParseException e) {
            Log.e("dateConverter", e.getMessage());
        }
        return output;
    }

    /**
     * Turns the model into a flat list of rows keyed by small integers. Key 99 gives the row type:
     * 0 is the receipt header with keys 0 to 4, 1 a section title, 2 a payment line and 3 an
     * invoice line. Payment and invoice lines carry their amount under key 50. For example, two
     * payments and one invoice give six rows: the header, the "Pembayaran" title, two payment
     * lines, the "Invoice yang dibayar" title and one invoice line.
     */
    private void setList(ModelListPembayaran model){
        List<SparseArray<Object>> list = new ArrayList<>();
        SparseArray<Object> objects;
        // The adapter is attached while the list is still empty and reads this same list object,
        // so the notifyDataSetChanged call at the end makes the filled rows appear.
        DetailListAdapter adapterDetails = new DetailListAdapter(this, list);
        details.setAdapter(adapterDetails);

        ModelPembayaran dataPembayaran = model.dataPembayaran;
        objects = new SparseArray<>();
        objects.put(99, 0);
        objects.put(0,dataPembayaran.ttId);						//ket header
        objects.put(1,dataPembayaran.status);    				//ket sub item 1
        objects.put(2,dataPembayaran.customerName);				// ket sub item 2
        objects.put(3,dataPembayaran.ttRef);					// ket sub item 3
        objects.put(4,dataPembayaran.date);	    			    //ket sub item 4
        list.add(objects);

        List<ModelListPembayaran.ModelBayar> listPembayaran = model.listPembayaran;
        if(listPembayaran != null){
            // The section title is added just before the first payment, so an empty or null
            // payment list produces no title row.
            boolean first = true;
            for (ModelListPembayaran.ModelBayar modelBayar : listPembayaran) {
                if(first) {
                    first = false;
                    objects = new SparseArray<Object>();
                    objects.put(99, 1);
                    objects.put(0, "Pembayaran");
                    list.add(objects);
                }

                objects = new SparseArray<Object>();
                objects.put(99, 2);
                // Payment type codes arrive as strings: "1" is a transfer with its date and bank
                // number, "2" a BG with its clearing date and number, and "3" cash with no detail
                // line. Any other code is labelled "invalid input" but still keeps its amount.
                switch (modelBayar.tipePembayaran){
                    case "1":
                        objects.put(0, "Transfer (" + paramToDisplay(modelBayar.tglTransfer) + ")"); //ket item
                        objects.put(1, modelBayar.nomorBank);
                        break;
                    case "2":
                        objects.put(0, "BG (cair: "+paramToDisplay(modelBayar.tglCairBG)+")");
                        objects.put(1, modelBayar.noBG);
                        break;
                    case "3": objects.put(0, "Cash"); break;
                    default: objects.put(0, "invalid input"); break;

                }
                objects.put(50, modelBayar.amount);
                list.add(objects);
            }
        }

        List<ModelListPembayaran.ModelBayarInvoice> listInvoices = model.listInvoices;

        if(listInvoices != null){
            boolean first = true;
            for (ModelListPembayaran.ModelBayarInvoice modelBayar : listInvoices) {
                if(first) {
                    first = false;
                    objects = new SparseArray<Object>();
                    objects.put(99, 1);
                    objects.put(0, "Invoice yang dibayar");
                    list.add(objects);
                }
                objects = new SparseArray<Object>();
                objects.put(99, 3);
                objects.put(0, "Nomor invoice: #"+modelBayar.noInvoice);
                objects.put(50, modelBayar.amount);
                list.add(objects);
            }
        }
        adapterDetails.notifyDataSetChanged();
    }


    /**
     * Used by the settings dialog's positive button; the dialog is cancelled before the settings
     * screen opens.
     */
    private void cancelAndOpenSettings(DialogInterface dialog, int which) {
        dialog.cancel();
        openSettings();
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> cancelAndOpenSettings(dialog, which));
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Asks for read and write external storage together. The PDF is built and shown only when both
     * are granted and the detail data has loaded. A permanent denial is checked separately and
     * brings up the settings dialog.
     */
    private void requestPermissionStorage() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    if(model != null){
                        Intent i = cuplikanPDF.createpdfdetailTT(model);
                        startActivity(i);}
                    else
                        Toast.makeText(ActivityDetailTandaTerima.this, "Kosong.", Toast.LENGTH_SHORT).show();
                }

                if (report.isAnyPermissionPermanentlyDenied()) {
                    showSettingsDialog();
                }
            }
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Goes straight on with the system prompt without showing a rationale of its own.
                token.continuePermissionRequest();
            }
        }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                }).onSameThread().check();
    }

    /**
     * Opens this app's own details page in system settings, addressed by a package: URI built from
     * the package name, with request code 101.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Loads one receipt's details off the main thread; the progress bar replaces both the list and
     * the empty text until the answer arrives.
     */
    public class GetList extends AsyncTask<String, Void, Bundle> {

        private GetList() {}

        @Override
        public void onPreExecute() {
            pb.setVisibility(View.VISIBLE);
            details.setVisibility(View.INVISIBLE);
            text.setVisibility(View.INVISIBLE);
        }

        @Override
        public Bundle doInBackground(String... strings) {
            APICommunication api = new APICommunication(ActivityDetailTandaTerima.this);
            // The list screen calls the same method with two dates and an empty third value; here
            // the dates are empty and the third value is the receipt id.
            return api.getTandaTerimaBayar("", "", strings[0]);
        }

        @Override
        public void onPostExecute(Bundle data) {
            super.onPostExecute(data);
            pb.setVisibility(View.GONE);
            ModelListPembayaran model = (ModelListPembayaran) data.getSerializable("modelListPembayaran");

            // A non-200 code or no model closes the screen after a toast; a 200 answer without
            // receipt header data shows the empty text instead.
            if(data.getInt("returnCode") == HttpURLConnection.HTTP_OK && model != null){
                if(model.dataPembayaran != null){
                    details.setVisibility(View.VISIBLE);
                    // Stored on the activity only after success, which is what lets the PDF action
                    // run.
                    ActivityDetailTandaTerima.this.model = model;
                    setList(model);
                }else{
                    text.setVisibility(View.VISIBLE);
                }
            }else{
                Toast.makeText(ActivityDetailTandaTerima.this, "Gagal berkomunikasi dengan server", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }
}
