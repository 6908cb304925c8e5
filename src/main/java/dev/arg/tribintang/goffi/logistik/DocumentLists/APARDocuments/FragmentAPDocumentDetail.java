/*
 * Shows the detail of one payable or receivable document (amounts, age against the due date,
 * dates, references and line items) fetched from the server on a background thread. onCreateView
 * takes the document keys from the fragment arguments or from saved state, binds the views and
 * starts CallApi. CallApi's worker thread passes its result bundle to HandleAPIResult, which posts
 * back through the shared handler to fill the views and keep the model. Tapping the share view
 * asks for storage permissions and then turns that kept model into a PDF intent. The argument
 * bundle is saved under "xBundle" so the screen can be rebuilt after recreation.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class FragmentAPDocumentDetail extends Fragment {
    /**
     * Arguments for this screen, or the copy restored from saved state. Keys read here are
     * actionLink, docType, docNo, docNum, typeCode and namaPerusahaan.
     */
    public Bundle bundle;
    public String actionLink, docType;
    public LayoutInflater linflate;
    /**
     * Built when the fragment is constructed, so posts run on the looper of the constructing
     * thread. HandleAPIResult uses it to move view updates off the worker thread.
     */
    public Handler handler = new Handler();
    public NumberFormat nf;
    /**
     * nf and df are the same German-locale instance, so grouping uses '.' and decimals ','.
     * onCreateView sets zero fraction digits, so 1234567.8 formats as "1.234.568".
     */
    public DecimalFormat df = (DecimalFormat) (nf = NumberFormat.getNumberInstance(new Locale("de", "DE")));
    //Variables
    private TextView tvName, tvDay, tvType, tvDocumentDate, tvDueDate, txInvoiceNumber, tvDocRemain, tvSharePDF,
            tvDocAmount, tvAge, tvDocCurrency, tvReferensi, tvRefPemasok, tvErrorMsg;
    private TextView tvIconNameCard, tvIconCalendar, tvIconCalendar2, tvIconDocument, tvIconError;
    private LinearLayout linItem;
    private View blockView;
    private ProgressBar progressBar;
    private ScrollView mainScroll;
    /**
     * Last document returned with code 200. The share path reads it, and shows a "Kosong." toast
     * while it is still null.
     */
    private ModelAPDcoument model;
    private SessionManager sessionManager;
    private RelativeLayout relVoid;

    /**
     * One SessionManager per fragment, used to check the session data carried in each successful
     * response.
     */
    public FragmentAPDocumentDetail() {
        sessionManager = new SessionManager();
    }

    /**
     * Hides the type label and shows the blocking overlay and spinner before the request starts.
     * HandleAPIResult undoes this on success. The network call runs on a plain thread so the UI
     * thread is not blocked.
     */
    private void CallApi(final String docNum, final String docNo, String typeCode) {
        tvType.setVisibility(View.INVISIBLE);
        blockView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        //Callthread
        Thread callThread = new Thread() {
            @Override
            public void run() {
                Bundle Hasil;
                APICommunication apiCommunication = new APICommunication(getActivity());
                // An actionLink containing "ARdocumentList" sends false to the detail call, and
                // any other link sends true.
                if(actionLink.contains("ARdocumentList")) {
                    Hasil = apiCommunication.callAPDocDetailAPI(false, docNo);
                } else {
                    Hasil = apiCommunication.callAPDocDetailAPI(true, docNo);
                }
                HandleAPIResult(Hasil);
            }
        };
        callThread.start();
    }

    /**
     * Runs the UI work through the handler because it is called from the worker thread. A result
     * counts as success only when returnCode is 200 and a model is present. Anything else hides
     * the scroll content and shows the error icon and message.
     */
    public void HandleAPIResult(final Bundle bundleFromAPI) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    progressBar.setVisibility(View.GONE);
                    // The result bundle must hold returnCode as an Integer, because the value is
                    // cast and unboxed here.
                    int kodeHasil = (int) bundleFromAPI.get("returnCode");
                    final ModelAPDcoument m = (ModelAPDcoument) bundleFromAPI.getSerializable("modelAPDcoument");
                    if (kodeHasil == 200 && m != null) {
                        // Keeps the model before any other work so the share button can build its
                        // PDF from it later.
                        model = m;
                        sessionManager.verifyLogonDataResponseFromServer(model.sessionData, getActivity());
                        // If the invoice-number view is not bound, the view fields are looked up
                        // again from a new inflation of the detail layout.
                        if (txInvoiceNumber == null) {
                            View viewFragment =  linflate.inflate(R.layout.fragment_document_detail, null);

                            linItem = viewFragment.findViewById(R.id.linItem);
                            tvType = viewFragment.findViewById(R.id.tvType);
                            blockView = viewFragment.findViewById(R.id.blockView);
                            progressBar = viewFragment.findViewById(R.id.progressBar);
                            mainScroll = viewFragment.findViewById(R.id.mainScroll);
                            txInvoiceNumber = viewFragment.findViewById(R.id.txInvoiceNumber);
                            tvDocCurrency = viewFragment.findViewById(R.id.tvDocCurrency);
                            tvDocAmount = viewFragment.findViewById(R.id.tvDocAmount);
                            tvDocRemain = viewFragment.findViewById(R.id.tvDocRemain);
                            tvAge = viewFragment.findViewById(R.id.tvAge);
                            tvDay = viewFragment.findViewById(R.id.TextView07);
                            tvIconNameCard = viewFragment.findViewById(R.id.tvIconNameCard);
                            tvName = viewFragment.findViewById(R.id.tvName);
                            tvIconCalendar = viewFragment.findViewById(R.id.tvIconCalendar);
                            tvDueDate = viewFragment.findViewById(R.id.tvDueDate);
                            tvIconCalendar2 = viewFragment.findViewById(R.id.tvIconCalendar2);
                            tvDocumentDate = viewFragment.findViewById(R.id.tvDocumentDate);
                            tvReferensi = viewFragment.findViewById(R.id.tvReferensi);
                            tvRefPemasok = viewFragment.findViewById(R.id.tvRefPemasok);
                            tvIconCalendar.setTypeface(Util.getFont(Util.ICON, getActivity()));
                            tvIconCalendar2.setTypeface(Util.getFont(Util.ICON, getActivity()));
                            tvIconDocument.setTypeface(Util.getFont(Util.ICON, getActivity()));
                        }

                        // The document number gets a "#" prefix, so "123" is shown as "#123".
                        txInvoiceNumber.setText("#" + m.no);

                        // The click listener is set only after data arrives, so a share tap
                        // normally finds the model already stored.
                        tvSharePDF.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestPermissionStorage();
                            }
                        });


                        if (bundle != null) {
                            tvType.setText(bundle.getString("docType"));
                        }

                        // A missing currency is shown as IDR.
                        if(m.currency == null) {
                            tvDocCurrency.setText("IDR");
                        } else {
                            tvDocCurrency.setText(m.currency);
                        }
                        tvDocAmount.setText(df.format(m.amount));
                        // The remaining balance is amount minus allocated, for example 1500000 −
                        // 500000 shown as "1.000.000".
                        tvDocRemain.setText(df.format(m.amount - m.alloc));
                        try {
                            // Zero or positive age means the document is due or overdue, and the
                            // count is drawn in orange-red. A negative age is shown as its
                            // absolute value and the label changes to days until due. Example: due
                            // tomorrow, checked at noon, gives −1 and is shown as "1".
                            long age = getAge(m.dueDate);
                            if(age >= 0) {
                                tvAge.setText(String.valueOf(age));
                                tvAge.setTextColor(Color.parseColor("#ffff5522"));
                            } else {
                                tvAge.setText(String.valueOf(-age));
                                tvDay.setText("Hari hingga jatuh tempo");
                            }
                        } catch (ParseException e) {
                            if(m.age >= 0) {
                                tvAge.setText(String.valueOf(m.age));
                                tvAge.setTextColor(Color.parseColor("#ffff5522"));
                            } else {
                                tvAge.setText(String.valueOf(-m.age));
                                tvDay.setText("Hari hingga jatuh tempo");
                            }
                        }
                        tvName.setText(bundle.getString("namaPerusahaan"));
                        tvDueDate.setText(m.dueDate);
                        tvDocumentDate.setText(m.documentDate);
                        tvReferensi.setText(m.reference);
                        tvRefPemasok.setText(m.referenceB);
                        // Adds one row per line item under the current content.
                        buildItem(m.items);

                        // Brings the type label back and removes the overlay, reversing what
                        // CallApi set.
                        tvType.setVisibility(View.VISIBLE);
                        blockView.setVisibility(View.GONE);

                        tvIconError.setVisibility(View.GONE);
                        tvErrorMsg.setVisibility(View.GONE);

                    } else {
                        mainScroll.setVisibility(View.GONE);
                        tvIconError.setVisibility(View.VISIBLE);
                        tvErrorMsg.setVisibility(View.VISIBLE);
                    }
                } catch (IllegalArgumentException e) {

                }
            }
        });
    }

    /**
     * Inflates one row per item in list order and appends it to linItem. Existing rows are not
     * cleared, so each call adds more rows. A null list adds nothing.
     */
    private void buildItem(List< ModelAPDcoumentItem > itemDocuments) {
        if (itemDocuments == null) {
            return;
        } else {
            for(int i = 0; i < itemDocuments.size(); i++) {
                ModelAPDcoumentItem m = itemDocuments.get(i);
                View view =  linflate.inflate(R.layout.fragment_document_detail_item, null);
                TextView namaMaterial = (TextView) view.findViewById(R.id.namaMaterial);
                TextView kodeMaterial = (TextView) view.findViewById(R.id.kodeMaterial);
                TextView qty = (TextView) view.findViewById(R.id.qty);
                TextView satuan = (TextView) view.findViewById(R.id.satuan);
                TextView hargax = (TextView) view.findViewById(R.id.hargax);
                TextView nilaiSubTotal = (TextView) view.findViewById(R.id.nilaiSubtotal);

                namaMaterial.setText(m.namaMaterial);
                kodeMaterial.setText(m.nomorMaterial);
                qty.setText(String.valueOf(m.qty));
                satuan.setText(m.satuan);
                // The unit price is shown with an "@ " prefix, for example "@ 12.500".
                hargax.setText("@"+" "+df.format(m.price));
                // Items with no material number show no unit price, only quantity, unit and
                // subtotal.
                if (m.nomorMaterial == null || m.nomorMaterial.isEmpty()) {
                    hargax.setVisibility(View.GONE);
                }
                nilaiSubTotal.setText(df.format(m.total));

                linItem.addView(view);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View VG = null;
        linflate = inflater;
        // Set here, before any request is made, so every later format call drops decimals.
        df.setMaximumFractionDigits(0);

        bundle = getArguments();

        // Arguments take priority, and the saved "xBundle" is the fallback. With neither, a
        // placeholder layout is returned and no request is made.
        if (bundle == null) {
            if (savedInstanceState != null) {
                bundle = savedInstanceState.getBundle("xBundle");
            }
            if (bundle == null) {
                return inflater.inflate(R.layout.fragment_no_doc_selected, null);
            } else {
                VG = inflater.inflate(R.layout.fragment_document_detail, null);
            }
        } else {
            VG = inflater.inflate(R.layout.fragment_document_detail, null);
        }

        tvIconError = VG.findViewById(R.id.icon_error);
        tvIconError.setTypeface(Util.getFont(Util.ICON, getActivity()));
        tvErrorMsg = VG.findViewById(R.id.txtError);
        // Read before CallApi starts, because the worker thread checks actionLink to choose the
        // payable or receivable call.
        actionLink = bundle.getString("actionLink");
        tvType = VG.findViewById(R.id.tvType);
        docType = bundle.getString("docType");
        tvType.setText(docType);
        linItem = VG.findViewById(R.id.linItem);
        blockView = VG.findViewById(R.id.blockView);
        progressBar = VG.findViewById(R.id.progressBar);
        tvIconDocument = VG.findViewById(R.id.tvIconDocument);
        mainScroll = VG.findViewById(R.id.mainScroll);
        txInvoiceNumber = VG.findViewById(R.id.txInvoiceNumber);
        tvSharePDF = VG.findViewById(R.id.sharePDF);
        tvDocCurrency = VG.findViewById(R.id.tvDocCurrency);
        tvDocAmount = VG.findViewById(R.id.tvDocAmount);
        tvDocRemain = VG.findViewById(R.id.tvDocRemain);
        tvAge = VG.findViewById(R.id.tvAge);
        tvDay = VG.findViewById(R.id.TextView07);
        tvIconNameCard = VG.findViewById(R.id.tvIconNameCard);
        tvName = VG.findViewById(R.id.tvName);
        tvIconCalendar = VG.findViewById(R.id.tvIconCalendar);
        tvDueDate = VG.findViewById(R.id.tvDueDate);
        tvIconCalendar2 = VG.findViewById(R.id.tvIconCalendar2);
        tvDocumentDate = VG.findViewById(R.id.tvDocumentDate);
        tvReferensi = VG.findViewById(R.id.tvReferensi);
        tvRefPemasok = VG.findViewById(R.id.tvRefPemasok);
        // This button, like the icon text views, is drawn with the icon font.
        Button test = VG.findViewById(R.id.button1);
        tvIconCalendar.setTypeface(Util.getFont(Util.ICON, getActivity()));
        tvIconCalendar2.setTypeface(Util.getFont(Util.ICON, getActivity()));
        tvIconDocument.setTypeface(Util.getFont(Util.ICON, getActivity()));
        tvIconNameCard.setTypeface(Util.getFont(Util.ICON, getActivity()));
        test.setTypeface(Util.getFont(Util.ICON, getActivity()));

        // CallAPI
        CallApi(bundle.getString("docNum"), bundle.getString("docNo"), bundle.getString("typeCode"));

        return VG;
    }

    /**
     * Days from the due date (midnight, default time zone) to now, floored. Due 36 hours ago
     * gives 1 and due earlier today gives 0. A due date 12 hours ahead gives -1, so it counts as
     * still to come. Only a leading yyyy-MM-dd is parsed; anything else throws ParseException.
     */
    private long getAge(String tanggal) throws ParseException {
        // No locale is passed, so parsing uses the device default locale, and the time of day is
        // taken as local midnight.
        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date today = Calendar.getInstance().getTime();
        Date date = dtFormat.parse(tanggal);
        long diff = today.getTime() - date.getTime();
        // Math.floor is needed because plain long division truncates toward zero. A due date half
        // a day ahead would give 0 (due) instead of −1 (still to come).
        return (long) Math.floor((double) diff / TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Asks for read and write external storage through Dexter. Only when both are granted and a
     * model is loaded does it build the PDF share intent and start it. A permanent denial opens
     * the settings dialog. Request errors show a toast.
     */
    private void requestPermissionStorage(){
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                // Both checks run on every report, so a partial grant with one permanent denial
                // still reaches the settings dialog.
                if(report.areAllPermissionsGranted()){
                    if (model != null) {
                        Intent intent = new CuplikanPDF(new ShareFileCuplikan(), getContext())
                                .createpdfDeailInvoice(model);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), "Kosong.", Toast.LENGTH_SHORT).show();
                    }

                }
                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // show alert dialog navigating to Settings
                    showSettingsDialog();
                }
            }
            // No rationale of its own is shown; the request is simply continued so the system
            // prompt appears again.
            @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();}
        }).withErrorListener(new PermissionRequestErrorListener() {
            // Dexter request errors only show a short toast, and no retry is made.
            @Override public void onError(DexterError error) {
                Toast.makeText(getContext(), "Error occurred! ", Toast.LENGTH_SHORT).show(); }})
                .onSameThread().check();
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        // The positive choice closes the dialog before opening the app's settings page.
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> cancelAndOpenSettings(dialog,which));
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Closes the dialog first so it is no longer shown when the user returns from settings.
     */
    private void cancelAndOpenSettings(DialogInterface dialog, int which) {
        dialog.cancel();
        openSettings();
    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:" URI from this app's package name so the settings page opens on this
        // app. requireNonNull throws if the fragment is no longer attached to an activity.
        Uri uri = Uri.fromParts("package", Objects.requireNonNull(getActivity()).getPackageName(), null);
        intent.setData(uri);
        // Started for a result with request code 101.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current bundle under "xBundle", the key onCreateView reads when no arguments
        // are present after recreation.
        outState.putBundle("xBundle", bundle);
        super.onSaveInstanceState(outState);
    }
}
