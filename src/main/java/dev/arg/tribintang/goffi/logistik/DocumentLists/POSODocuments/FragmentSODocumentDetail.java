/*
 * Shows the detail of one sales order. onCreateView reads the document keys from the fragment
 * arguments, or from the copy saved in onSaveInstanceState, binds the detail layout and calls
 * CallApi, which fetches the order on a background thread. HandleAPIResult posts the result back
 * through the shared Handler, fills the header, then runs buildDeliveries, buildItem and
 * buildTotal in that order, because buildDeliveries sets deliveredAmount and model.totals, which
 * the other two read. Tapping a delivery row hands a delivery-order detail fragment to the host
 * activity, and the share control asks for storage permissions before building a sales-order PDF
 * from the loaded model.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.FragmentDODocumentDetail;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.CuplikanPDF;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.ShareFileCuplikan;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Delivery taps navigate only when the host activity implements OnFragmentInteraction; otherwise
 * they do nothing.
 */
public class FragmentSODocumentDetail extends Fragment {
    private ScrollView mainScroll;
    private TextView txSONumber;
    private TextView tvSharePDF;
    private TextView tvIconNameCard;
    private TextView tvIconCalendar;
    private TextView tvIconCalendar2;
    private TextView tvName;
    private TextView tvAge;
    private TextView tvDueDate;
    private TextView tvDocCurrency;
    private TextView tvDocAmount;
    private TextView tvDocumentDate;
    private TextView tvRefPemasok;
    private TextView tvTermOfPayment;
    private TextView tvAlamatPengiriman;
    private TextView tvDeliveredFrom;
    private TextView tvDelivAmt;
    private TextView tvOrderComments;
    private TextView tvIconAccordion;
    private TextView tvReferensi;
    private View blockView;
    private LinearLayout linItem;
    private LinearLayout linTotaling;
    private LinearLayout linDeliveries;
    private ProgressBar progressBar;
    /**
     * Created without a looper argument, so posted runnables run on the thread that built the
     * fragment; HandleAPIResult relies on this to update views after the worker thread finishes.
     */
    private Handler handler = new Handler();
    private RelativeLayout relVoid;
    private TextView tvIconVoided;
    private TextView tvTanggalVoided;
    private TextView tvVoidMemo;

    private SessionManager sessionManager = new SessionManager();
    private TextView tvIconDocument;
    private OnFragmentInteraction listener;
    /**
     * Holds the document keys "no", "docNum" and "namaPerusahaan", taken from the arguments or
     * restored state; the company name is read again for the header and for the PDF.
     */
    private Bundle bundle;
    /**
     * The last order that loaded successfully; it stays null until a 200 response arrives, and
     * until then the PDF share shows a "Kosong." toast instead.
     */
    private ModelSODcoumentDetail model;

    private Typeface tfIcon;
    private LayoutInflater linflate;
    /**
     * Amount formatter with German grouping; onCreateView caps it at zero fraction digits, so
     * 1234567.6 prints as "1.234.568".
     */
    private DecimalFormat df = (DecimalFormat)
            DecimalFormat.getNumberInstance(new Locale("de", "DE"));;
    /**
     * Quantity formatter, capped at two fraction digits in onCreateView, so 2.5 prints as "2,5".
     */
    private DecimalFormat dfQty = (DecimalFormat)
            DecimalFormat.getNumberInstance(new Locale("de", "DE"));;
    /**
     * Set from the order's amount in HandleAPIResult before buildItem runs.
     */
    public Double documentAmount;
    /**
     * Sum of the delivery totals, set by buildDeliveries; buildItem formats it, so buildDeliveries
     * must run first.
     */
    public Double deliveredAmount;


    /**
     * Shows the blocking overlay and spinner, then runs the network call on a new thread with the
     * trimmed document number; the result is handed to HandleAPIResult, which reposts it, and that
     * is where the overlay is hidden again on both outcomes.
     */
    private void CallApi(String vendor, String no) {
        blockView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        Thread t = new Thread() {
            public void run() {
                Bundle bundleFromAPI =
                        new APICommunication(getActivity()).callSODocDetailAPI(no.trim());

                HandleAPIResult(bundleFromAPI);
            }
        };
        t.start();
    }


    /**
     * Inflates one clickable row per delivery while keeping five running sums, then replaces
     * model.totals with a fixed five-row summary built from those sums. For example, deliveries
     * with totalAmount 1000 and 2500 give tvDelivAmt "3.500" and a Grand Total row of 3500. A null
     * delivery list adds no rows and leaves every sum at 0.
     */
    private void buildDeliveries(ModelSODcoumentDetail model) {
        List<ModelSODcoumentDetailDeliveries> myDeliveries = model.SODeliveries;
        Double deliveryTotal = 0D;
        Double totalSubTotal = 0D;
        Double totalDiskon = 0D;
        Double totalShipping = 0D;
        Double totalPajak = 0D;

        if (myDeliveries != null) {
            for (final ModelSODcoumentDetailDeliveries mDeliveries : myDeliveries) {
                View vDeliver = linflate.inflate(R.layout.fragment_document_detail_deliver, null);
                TextView tvNomorDelivery = vDeliver.findViewById(R.id.tvNomorDelivery);
                TextView tvTanggalDelivery = vDeliver.findViewById(R.id.tvTanggalDelivery);
                TextView tvNo = vDeliver.findViewById(R.id.tvNo);
                TextView tvAmount = vDeliver.findViewById(R.id.tvAmount);

                tvNomorDelivery.setText(mDeliveries.nomor);
                tvTanggalDelivery.setText(mDeliveries.deliveryDate);
                tvNo.setText(mDeliveries.no);
                tvAmount.setText(df.format(mDeliveries.totalAmount));

                deliveryTotal += mDeliveries.totalAmount;
                totalSubTotal += mDeliveries.subTotal;
                totalDiskon += mDeliveries.diskon;
                totalShipping += mDeliveries.shippingCoast;
                totalPajak += mDeliveries.pajak;

                // Each row opens the delivery-order detail for its own "no" and "docNum"; the new
                // fragment is passed to switchFragment, which does nothing when no listener is
                // attached.
                vDeliver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        FragmentDODocumentDetail dODocumentDetail = new FragmentDODocumentDetail();
                        Bundle bundle = new Bundle();
                        bundle.putString("no", mDeliveries.no);
                        bundle.putString("docNum", mDeliveries.nomor);

                        dODocumentDetail.setArguments(bundle);

                        switchFragment(dODocumentDetail);

                    }
                });

                linDeliveries.addView(vDeliver);

            }

        }


        // Written even when there are no deliveries, so the header shows "0" rather than the
        // layout's own text.
        tvDelivAmt.setText(df.format(deliveryTotal));
        deliveredAmount = deliveryTotal;


        // Labels and their order are fixed; the tax row label is constant text and is not derived
        // from the summed tax values.
        List<ModelPODcoumentDetailTotal> myTotal = new ArrayList<>();
        myTotal.add(new ModelPODcoumentDetailTotal("Subtotal", totalSubTotal ));
        myTotal.add(new ModelPODcoumentDetailTotal("PPn 10%", totalPajak ));
        myTotal.add(new ModelPODcoumentDetailTotal("Shipment Cost", totalShipping ));
        myTotal.add(new ModelPODcoumentDetailTotal("Discount", totalDiskon ));
        myTotal.add(new ModelPODcoumentDetailTotal("Grand Total", deliveryTotal ));


        // buildTotal reads this list, so the rows on screen come from the delivery sums rather
        // than from any totals the server sent.
        model.totals=myTotal;
    }

    /**
     * Adds one row per line item and changes nothing on a null list. Amounts come from quantity
     * and price: qty 10, received 4 and price 1500 give an open qty of 6, an order amount of
     * "15.000", a delivered subtotal of "6.000" and an open amount of "9.000".
     */
    private void buildItem(List<ModelPODcoumentDetailItem> myItem) {
        if (myItem == null) return;

        for (ModelPODcoumentDetailItem mItem : myItem) {
            View vItem = linflate.inflate(R.layout.fragment_so_detail_item_b, null);

            TextView namaMaterial = vItem.findViewById(R.id.namaMaterial);
            TextView kodeMaterial = vItem.findViewById(R.id.kodeMaterial);
            TextView tvQty = vItem.findViewById(R.id.tvQty);
            TextView tvReceived = vItem.findViewById(R.id.tvReceived);
            TextView tvOpenQty = vItem.findViewById(R.id.tvOpenQty);
            TextView tvSatuan = vItem.findViewById(R.id.tvSatuan);
            TextView tvSatuan2 = vItem.findViewById(R.id.tvSatuan2);
            TextView tvSatuan3 = vItem.findViewById(R.id.tvSatuan3);
            TextView tvHarga = vItem.findViewById(R.id.hargax);
            TextView tvSubtotal = vItem.findViewById(R.id.nilaiSubtotal);
            TextView tvOrderAmount = vItem.findViewById(R.id.tvOrderAmt);
            TextView tvOpenAmount = vItem.findViewById(R.id.tvOpenAmt);

            tvHarga.setText(df.format(mItem.price));
            Double openQty = mItem.qty - mItem.received;

            namaMaterial.setText(mItem.namaMaterial);
            kodeMaterial.setText(mItem.nomorMaterial);
            tvQty.setText(String.valueOf(mItem.qty));
            tvReceived.setText(String.valueOf(mItem.received));
            tvOpenQty.setText(String.valueOf(openQty));
            // The unit views are null-checked because the item layout may not contain them;
            // tvSatuan3 is written whenever tvSatuan2 exists.
            if (tvSatuan != null)
                tvSatuan.setText(mItem.satuan);
            if (tvSatuan2 != null) {
                tvSatuan2.setText(mItem.satuan);
                tvSatuan3.setText(mItem.satuan);
            }
            // Order amount, subtotal and open amount are each written twice, and the per-item
            // value written second is what stays on screen; formatting the first value still needs
            // documentAmount and deliveredAmount to be non-null.
            tvOrderAmount.setText(df.format(documentAmount));


            tvOrderAmount.setText(df.format((mItem.qty * mItem.price)));
            tvSubtotal.setText(df.format(deliveredAmount));

            tvSubtotal.setText(df.format(mItem.price * mItem.received));

            tvOpenAmount.setText(df.format(documentAmount - deliveredAmount));

            tvOpenAmount.setText(df.format(openQty * mItem.price));

            linItem.addView(vItem);
        }


    }

    /**
     * Adds one description and amount row per total, in list order; a null list adds nothing.
     */
    private void buildTotal(List<ModelPODcoumentDetailTotal> myTotals) {
        if (myTotals==null)
            return;

        for (int i=0; i<myTotals.size();i++) {
            ModelPODcoumentDetailTotal mTotal = myTotals.get(i);

            View vTotal = linflate.inflate(R.layout.fragment_document_detail_totals, null);

            TextView tvDeskripsiTotal = vTotal.findViewById(R.id.tvDeskripsiTotal);
            TextView tvAmount = vTotal.findViewById(R.id.tvAmount);

            tvDeskripsiTotal.setText(mTotal.description);
            tvAmount.setText(df.format(mTotal.amount));

            linTotaling.addView(vTotal);
        }

        
    }

    /**
     * Asks for external storage read and write through Dexter with onSameThread, so the callbacks
     * arrive on the thread that called check. When all are granted and an order has loaded,
     * CuplikanPDF builds the sales-order intent with the company name and starts it.
     */
    private void requestPermissionStorage() {
        Dexter.withActivity(getActivity()).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    if (model != null) {
                        CuplikanPDF cuplikanPDF = new CuplikanPDF(new ShareFileCuplikan(), getContext());
                        Intent intent = cuplikanPDF.createpdfSalesOrder(model, bundle.getString("namaPerusahaan"));
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), "Kosong.", Toast.LENGTH_SHORT).show();
                    }
                }
                // A permanently denied permission can no longer be requested from the app, so the
                // user is sent to a dialog that leads to the app settings.
                if (report.isAnyPermissionPermanentlyDenied()) {
                    showSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Continues straight to the system prompt without showing the user an explanation
                // first.
                permissionToken.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError dexterError) {
                Toast.makeText(getContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    /**
     * The positive button closes the dialog and opens this app's settings page; the negative
     * button only cancels.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            cancelAndOpenSettings(dialog, which);
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    private void cancelAndOpenSettings(DialogInterface dialog, int which) {
        dialog.cancel();
        openSettings();
    }

    /**
     * Opens this app's system details page, addressed by package name; requireNonNull throws if
     * the fragment has no activity.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", Objects.requireNonNull(getActivity()).getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * The guard covers a layout without a deliveries container. Any state other than VISIBLE
     * counts as closed, so INVISIBLE opens it; the accordion icon text is swapped to match.
     */
    private void toggleDeliveries() {
        if (linDeliveries==null) return;


        if (linDeliveries.getVisibility()!=View.VISIBLE) {
            linDeliveries.setVisibility(View.VISIBLE);
            tvIconAccordion.setText(getString(R.string.icon_accordion_opened));
        } else {
            linDeliveries.setVisibility(View.GONE);
            tvIconAccordion.setText(getString(R.string.icon_accordion_closed));
        }
    }

    /**
     * Called on the worker thread; all view work is posted to the handler. The API bundle must
     * carry an Integer under "returnCode", and the model under "modelSODcoumentDetail".
     */
    public void HandleAPIResult(final Bundle bundleFromAPI) {


        handler.post(new Runnable() {

            @Override
            public void run() {

                int returnCode = (int) bundleFromAPI.get("returnCode");
                ModelSODcoumentDetail modelSODcoumentDetail =
                        (ModelSODcoumentDetail) bundleFromAPI.getSerializable("modelSODcoumentDetail");



                // Counts as a success only when the code is 200 and the model is present; any
                // other result hides the scrolling content.
                if (returnCode == 200 && modelSODcoumentDetail != null) {
                    model = modelSODcoumentDetail;
                    // Passes the session data that came back with the document, together with the
                    // activity, to the session manager.
                    sessionManager.verifyLogonDataResponseFromServer(modelSODcoumentDetail.sessionData,getActivity());

                    // When the header number view is unbound, this rebinds the header fields from
                    // a freshly inflated detail layout before they are filled.
                    if (txSONumber==null) {
                        View vDetail = linflate.inflate(R.layout.fragment_so_detail, null);
                        linItem = vDetail.findViewById(R.id.linItem);
                        linTotaling = vDetail.findViewById(R.id.linTotaling);
                        linDeliveries = vDetail.findViewById(R.id.linPoDeliveries);

                        blockView = vDetail.findViewById(R.id.blockView);
                        progressBar = vDetail.findViewById(R.id.progressBar);
                        tvOrderComments = vDetail.findViewById(R.id.tvOrderComments);
                        tvAlamatPengiriman = vDetail.findViewById(R.id.tvAlamatPengiriman);
                        tvIconDocument = vDetail.findViewById(R.id.tvIconDocument);
                        mainScroll = vDetail.findViewById(R.id.mainScroll);
                        txSONumber = vDetail.findViewById(R.id.txInvoiceNumber);
                        tvDocCurrency = vDetail.findViewById(R.id.tvDocumentCurrency);
                        tvDocAmount = vDetail.findViewById(R.id.tvTotalAmount);
                        tvIconNameCard = vDetail.findViewById(R.id.tvIconNameCard);
                        tvName = vDetail.findViewById(R.id.tvName);
                        tvIconCalendar = vDetail.findViewById(R.id.tvIconCalendar);
                        tvDocumentDate = vDetail.findViewById(R.id.tvDocumentDate);
                        tvRefPemasok = vDetail.findViewById(R.id.tvRefPemasok);
                        tvTermOfPayment = vDetail.findViewById(R.id.tvTermOfPayment);
                        tvDeliveredFrom = vDetail.findViewById(R.id.tvDikirimDari);

                        tvIconNameCard.setTypeface(tfIcon);
                        tvIconCalendar.setTypeface(tfIcon);
                        tvIconDocument.setTypeface(tfIcon);
                    }


                    txSONumber.setText("#" + modelSODcoumentDetail.no);
                    // The share listener is attached here, once a document has loaded, so the PDF
                    // is always built from a loaded model.
                    tvSharePDF.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestPermissionStorage();
                        }
                    });
                    tvDocCurrency.setText(modelSODcoumentDetail.currency);
                    tvDocAmount.setText(df.format(modelSODcoumentDetail.amount));
                    // Stored for buildItem, which runs later in this block.
                    documentAmount = modelSODcoumentDetail.amount;

                    tvName.setText(bundle.getString("namaPerusahaan"));
                    tvDocumentDate.setText(modelSODcoumentDetail.documentDate);
                    tvRefPemasok.setText(modelSODcoumentDetail.reference);
                    tvAlamatPengiriman.setText(modelSODcoumentDetail.alamatPengiriman);
                    tvOrderComments.setText(modelSODcoumentDetail.orderComment);
                    tvTermOfPayment.setText(modelSODcoumentDetail.paymentTerms);
                    tvDeliveredFrom.setText(modelSODcoumentDetail.deliverFromLocation);
                    // The void panel is only ever made visible here; for an order that is not
                    // voided it keeps the visibility set by the layout.
                    if (modelSODcoumentDetail.voided) {
                        relVoid.setVisibility(View.VISIBLE);
                        tvIconVoided.setTypeface(tfIcon);

                        tvTanggalVoided.setText(modelSODcoumentDetail.voidedOn);
                        tvVoidMemo.setText(modelSODcoumentDetail.voidMemmo);
                    }

                    // Order matters: buildDeliveries fills deliveredAmount and model.totals, which
                    // buildItem and buildTotal read.
                    buildDeliveries(modelSODcoumentDetail);
                    buildItem(modelSODcoumentDetail.items);
                    buildTotal(modelSODcoumentDetail.totals);






                } else {

                    // Hides the content on failure; the overlay and spinner below are cleared on
                    // both paths.
                    mainScroll.setVisibility(View.GONE);
                }
                blockView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

            }


        });
    }

    /**
     * Navigation is delegated to the host activity; without a listener the request is dropped.
     */
    private void switchFragment(Fragment newFragment) {

        if (listener != null) {
            listener.switchFragment(newFragment);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements OnFragmentInteraction becomes the listener; otherwise it
        // stays null.
        if (context instanceof OnFragmentInteraction) listener = (OnFragmentInteraction) context;

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared on detach so that later delivery taps do not reach the old activity.
        listener = null;

    }

    public interface OnFragmentInteraction {
        void switchFragment(Fragment newFragment);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // Keeps the document keys so that a recreated fragment without arguments can still reload
        // the same order.
        outState.putBundle("xBundle", bundle);
        super.onSaveInstanceState(outState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so the build methods can inflate row layouts after the API result arrives.
        linflate = inflater;
        // Set before CallApi, so every amount is already formatted without decimals when results
        // appear.
        df.setMaximumFractionDigits(0);
        dfQty.setMaximumFractionDigits(2);


        View vDetail = null;
        bundle = getArguments();
        tfIcon = Util.getFont(Util.ICON, getActivity());
        // Falls back to the bundle saved as "xBundle"; with neither bundle, the no-document layout
        // is returned and no API call is made.
        if (bundle == null) {

            if (savedInstanceState != null) bundle = savedInstanceState.getBundle("xBundle");

            if (bundle==null) {
                vDetail = inflater.inflate(R.layout.fragment_no_doc_selected, null);

                return vDetail;
            }

            vDetail = inflater.inflate(R.layout.fragment_so_detail, null);

        } else {
            vDetail = inflater.inflate(R.layout.fragment_so_detail, null);
        }


            // Binds the row containers for this view; each onCreateView inflates new containers,
            // so a reload does not stack rows onto a previous view's rows.
            linItem = vDetail.findViewById(R.id.linItem);
            linTotaling = vDetail.findViewById(R.id.linTotaling);
            linDeliveries = vDetail.findViewById(R.id.linPoDeliveries);
            LinearLayout linDel = vDetail.findViewById(R.id.linDel);


            tvIconAccordion = vDetail.findViewById(R.id.tvIconAccordion);
            tvIconAccordion.setTypeface(tfIcon);

            blockView = vDetail.findViewById(R.id.blockView);
            progressBar = vDetail.findViewById(R.id.progressBar);
            tvOrderComments = vDetail.findViewById(R.id.tvOrderComments);
            tvAlamatPengiriman = vDetail.findViewById(R.id.tvAlamatPengiriman);
            tvTermOfPayment = vDetail.findViewById(R.id.tvTermOfPayment);
            tvDeliveredFrom = vDetail.findViewById(R.id.tvDikirimDari);

            tvIconDocument = vDetail.findViewById(R.id.tvIconDocument);
            mainScroll = vDetail.findViewById(R.id.mainScroll);
            txSONumber = vDetail.findViewById(R.id.txPONumber);
            // The share view is bound only on this path; HandleAPIResult attaches its listener.
            tvSharePDF = vDetail.findViewById(R.id.sharePDF);
            tvDocCurrency = vDetail.findViewById(R.id.tvDocumentCurrency);
            tvDocAmount = vDetail.findViewById(R.id.tvTotalAmount);
            tvIconNameCard = vDetail.findViewById(R.id.tvIconNameCard);
            tvName = vDetail.findViewById(R.id.tvName);
            tvIconCalendar = vDetail.findViewById(R.id.tvIconCalendar);
            tvDocumentDate = vDetail.findViewById(R.id.tvDocumentDate);
            tvRefPemasok = vDetail.findViewById(R.id.tvRefPemasok);
            tvDelivAmt = vDetail.findViewById(R.id.tvTotalDeliveryAmt);
            relVoid = vDetail.findViewById(R.id.relVoid);
            tvIconVoided = vDetail.findViewById(R.id.tvIconVoided);
            tvVoidMemo = vDetail.findViewById(R.id.tvVoidMemo);
            tvTanggalVoided = vDetail.findViewById(R.id.tvTanggalVoided);


            tvIconNameCard.setTypeface(tfIcon);
            tvIconCalendar.setTypeface(tfIcon);
            tvIconDocument.setTypeface(tfIcon);

            // Tapping the deliveries header opens or closes the delivery list.
            linDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleDeliveries();
                }
            });

        // Reached only with a non-null bundle; each new view therefore starts a fresh fetch for
        // the document number under "no".
        CallApi(bundle.getString("docNum"), bundle.getString("no"));







        return vDetail;
    }


}
