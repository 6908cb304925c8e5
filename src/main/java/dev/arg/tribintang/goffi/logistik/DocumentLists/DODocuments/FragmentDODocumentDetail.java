/*
 * Shows one delivery order in detail: header fields, a void section, one row per item line and one
 * row per total. onCreateView takes "docNum" and "no" from the arguments, or from the bundle saved
 * under "xBundle", binds the views and starts CallApi. CallApi fetches on a worker thread and
 * hands the result to HandleAPIResult, which runs on the main thread through the handler.
 * HandleAPIResult fills the views and keeps the model, so the share-PDF action can use it through
 * requestPermissionStorage. Views must be bound before a result arrives, because HandleAPIResult
 * writes to them directly.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPODcoumentDetailTotal;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.CuplikanPDF;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.ShareFileCuplikan;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class FragmentDODocumentDetail extends Fragment {
    /**
     * Arguments (or the restored copy) holding "docNum" and "no"; also written out again in
     * onSaveInstanceState.
     */
    public Bundle bundle;
    /**
     * Inflater kept from onCreateView so item and total rows can be inflated later on the main
     * thread.
     */
    public LayoutInflater linflate;
    public Handler handler = new Handler();
    /**
     * Last successfully loaded detail; null until a 200 response with a body arrives, and the PDF
     * share checks it before use.
     */
    private ModelDODcoumentDetail model;
    private ScrollView mainScroll;
    private TextView tvNomorPO;
    private TextView txGRNumber;
    private TextView tvDocCurrency;
    private TextView tvDocAmount;
    private TextView tvIconNameCard;
    private TextView tvName;
    private TextView tvIconCalendar;
    private TextView tvDocumentDate;
    private TextView tvRefPemasok;
    private TextView tvSharePDF;
    private ProgressBar progressBar;
    private View blockView;
    private TextView tvIconCalendar2;
    private TextView tvReferensi;
    private TextView tvDueDate;
    private TextView tvRef, tvIconDocument;
    private LinearLayout linItem;
    private LinearLayout linTotaling;
    private TextView tvAge;
    private TextView tvDeliverToLocation;
    private TextView tvOrderComments, tvIconPO;
    private TextView tvAlamatPengiriman;
    private RelativeLayout relVoid;
    private TextView tvIconVoided;
    private TextView tvVoidMemo;
    private TextView tvTanggalVoided;
    private ImageView lingkaran;
    private SessionManager sessionManager = new SessionManager();

    /**
     * The German locale groups thousands with '.' and uses ',' as the decimal mark. onCreateView
     * limits it to zero fraction digits, so 1234567.8 formats as "1.234.568". df is the same
     * object cast to DecimalFormat, which allows that setting.
     */
    public NumberFormat nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
    public DecimalFormat df = (DecimalFormat) nf;

    /**
     * Shows the block view and progress bar to cover the screen while the worker thread loads the
     * detail; HandleAPIResult hides both whether the load succeeds or fails.
     */
    private void CallApi(final String DONum, final String no) {
        blockView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        Thread thread = new Thread() {
            @Override
            public void run() {
                //2. CALL API WEB SERVICE
                APICommunication apiCommunication = new APICommunication(getActivity());
                Bundle bundleFromAPI = apiCommunication.callDODetail(DONum, no);
                //3. PROSES HASIL API WEB SERVICE
                HandleAPIResult(bundleFromAPI);
            }
        };
        thread.start();
    }


    /**
     * Appends one inflated row per item, in list order, to linItem; rows already there are not
     * removed. A null list adds nothing. The extra unit views are filled only when the row layout
     * contains tvSatuan2, and in that case tvSatuan3 is assumed to exist too. Price and subtotal
     * use the zero-decimal German format.
     */
    private void buildItem(List<ModelDODcoumentDetailItem> list) {
        //pakan item
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            ModelDODcoumentDetailItem modelDODcoumentDetailItems = list.get(i);
            View viewItem = linflate.inflate(R.layout.fragment_do_gr_detail_item, null);

            TextView tvNamaMaterial, tvKodeMaterial, tvQty, tvSatuan, tvSatuan2, tvSatuan3, tvHarga, tvNilaiSubtotal;

            tvNamaMaterial = viewItem.findViewById(R.id.namaMaterial);
            tvKodeMaterial = viewItem.findViewById(R.id.kodeMaterial);
            tvQty = viewItem.findViewById(R.id.tvQty);
            tvSatuan = viewItem.findViewById(R.id.tvSatuan);
            tvSatuan2 = viewItem.findViewById(R.id.tvSatuan2);
            tvSatuan3 = viewItem.findViewById(R.id.tvSatuan3);
            tvHarga = viewItem.findViewById(R.id.hargax);
            tvNilaiSubtotal = viewItem.findViewById(R.id.nilaiSubtotal);

            tvNamaMaterial.setText(modelDODcoumentDetailItems.namaMaterial);
            tvKodeMaterial.setText(modelDODcoumentDetailItems.nomorMaterial);
            tvQty.setText(String.valueOf(modelDODcoumentDetailItems.qty));
            tvSatuan.setText(modelDODcoumentDetailItems.satuan);
            if (tvSatuan2 != null){
                tvSatuan2.setText(modelDODcoumentDetailItems.satuan);
                tvSatuan3.setText(modelDODcoumentDetailItems.satuan);
            }
            tvHarga.setText(df.format(modelDODcoumentDetailItems.price));
            tvNilaiSubtotal.setText(df.format(modelDODcoumentDetailItems.total));
            linItem.addView(viewItem);
        }
    }

    /**
     * Appends one description/amount row per total to linTotaling. It uses the same number format
     * as the items, and a null list adds nothing.
     */
    private void buildTotals(List<ModelPODcoumentDetailTotal> list) {
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            ModelPODcoumentDetailTotal modelPODcoumentDetailTotal = list.get(i);
            View viewItem = linflate.inflate(R.layout.fragment_document_detail_totals, null);
            TextView tvDeskripsiTotal, tvAmount;
            tvDeskripsiTotal = viewItem.findViewById(R.id.tvDeskripsiTotal);
            tvAmount = viewItem.findViewById(R.id.tvAmount);

            tvDeskripsiTotal.setText(modelPODcoumentDetailTotal.description);
            tvAmount.setText(df.format(modelPODcoumentDetailTotal.amount));
            linTotaling.addView(viewItem);
        }
    }

    /**
     * Handler for the positive button of the settings dialog: closes the dialog, then opens this
     * app's settings page.
     */
    private void cancelAndOpenSettings(DialogInterface dialog, int p1) {
        dialog.cancel();
        openSettings();
    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", Objects.requireNonNull(getActivity()).getPackageName(), null);
        intent.setData(uri);
        // Started with request code 101, which identifies this return from the settings screen.
        startActivityForResult(intent, 101);
    }

    /**
     * Requests both storage permissions through Dexter. When both are granted and a detail has
     * loaded, CuplikanPDF builds the delivery-order PDF and returns an intent, which is started.
     * If nothing has loaded yet, a toast is shown instead. A permanent denial triggers the
     * settings dialog, which can happen together with a partial grant.
     */
    private void requestPermissionStorage() {
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        //kita check di report, apa semua perijinan nya sudah granted ?
                        if (report.areAllPermissionsGranted()) {
                            if (model != null) {
                                CuplikanPDF cupli  = new CuplikanPDF(new ShareFileCuplikan(), getContext());
                                Intent pdf= cupli.createpdfDeliveryOrder(model); //akan membuat PDF dan sekaligus mengirim ke Intent
                                startActivity(pdf);
                            } else {
                                Toast.makeText(getContext(), "Kosong.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the system request directly rather than showing an explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) ->
                cancelAndOpenSettings(dialog, which));
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Succeeds only when the status is 200 and the body deserialises to a non-null detail. The
     * model is stored, the session data is verified, and the header, share button, void section,
     * items and totals are filled. Otherwise the scroll content is hidden. Both paths then clear
     * the loading overlay. An IllegalArgumentException thrown while doing this is caught and
     * ignored.
     */
    public void HandleAPIResult(final Bundle bundleFromAPI) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    //1. kita check dulu status code dari hasil API nya
                    int statusCode = (Integer) bundleFromAPI.get("returnCode");
                    ModelDODcoumentDetail modelDODcoumentDetail = (ModelDODcoumentDetail) bundleFromAPI.getSerializable("modelDODcoumentDetail");
                    //jika berhasil, status codenya = 200 dan modelDODcoumentDetail tidak null/ada isinya
                    if (statusCode == 200 && modelDODcoumentDetail != null) {

                        //disimpan ke variable global
                        model = modelDODcoumentDetail;

                        //cek session terlebih dahulu
                        sessionManager.verifyLogonDataResponseFromServer(modelDODcoumentDetail.sessionData, getActivity());

                        // If the header view was never bound, references are taken from a freshly
                        // inflated fragment_document_detail layout before the fields are set.
                        if (txGRNumber == null) {
                            View view = linflate.inflate(R.layout.fragment_document_detail, null);
                            //kalau belum ada, maka anggap saja viewnya belum terkreasi
                            blockView = view.findViewById(R.id.blockView);
                            progressBar = view.findViewById(R.id.progressBar);
                            tvIconPO = view.findViewById(R.id.tvIconNomorPO);
                            tvNomorPO = view.findViewById(R.id.tvNomorPO);
                            tvOrderComments = view.findViewById(R.id.tvOrderComments);
                            tvAlamatPengiriman = view.findViewById(R.id.tvAlamatPengiriman);
                            tvIconDocument = view.findViewById(R.id.tvIconDocument);
                            mainScroll = view.findViewById(R.id.mainScroll);
                            txGRNumber = view.findViewById(R.id.txPONumber);
                            tvDocCurrency = view.findViewById(R.id.tvDocumentCurrency);
                            tvDocAmount = view.findViewById(R.id.tvTotalAmount);
                            tvIconNameCard = view.findViewById(R.id.tvIconNameCard);
                            tvName = view.findViewById(R.id.tvName);
                            tvIconCalendar = view.findViewById(R.id.tvIconCalendar);
                            tvDocumentDate = view.findViewById(R.id.tvDocumentDate);
                            tvRefPemasok = view.findViewById(R.id.tvRefPemasok);
                            tvRef = view.findViewById(R.id.tvRef);
                            tvDeliverToLocation = view.findViewById(R.id.tvDeliverToLocation);


                            tvIconNameCard.setTypeface(Util.getFont(Util.ICON,getActivity()));
                            tvIconCalendar.setTypeface(Util.getFont(Util.ICON,getActivity()));
                            tvIconDocument.setTypeface(Util.getFont(Util.ICON,getActivity()));
                        }

                        txGRNumber.setText("#" + modelDODcoumentDetail.no);
                        tvSharePDF.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestPermissionStorage();
                            }
                        });
                        tvDocCurrency.setText(modelDODcoumentDetail.currency);
                        tvDocAmount.setText(df.format(modelDODcoumentDetail.totalAmount));
                        tvName.setText(modelDODcoumentDetail.customer);
                        tvDocumentDate.setText(modelDODcoumentDetail.dispatchDate);
                        tvRefPemasok.setText(modelDODcoumentDetail.customerOrderReference);
                        tvOrderComments.setText(modelDODcoumentDetail.orderComment);
                        tvAlamatPengiriman.setText(modelDODcoumentDetail.alamatPengiriman);
                        tvDeliverToLocation.setText(modelDODcoumentDetail.deliverToLocation);
                        tvNomorPO.setText("#" + modelDODcoumentDetail.ourOrderNo);
                        tvRef.setText(modelDODcoumentDetail.reference);

                        // The void section is made visible only for voided orders; for others it
                        // keeps whatever visibility the layout gives it.
                        if (modelDODcoumentDetail.voided) {
                            relVoid.setVisibility(View.VISIBLE);
                            tvIconVoided.setTypeface(Util.getFont(Util.ICON, getActivity()));
                            tvTanggalVoided.setText(modelDODcoumentDetail.voidedOn);
                            tvVoidMemo.setText(modelDODcoumentDetail.voidMemmo);
                        }
                        buildItem(modelDODcoumentDetail.items);
                        buildTotals(modelDODcoumentDetail.totals);
                    } else {
                        //tidak 200
                        mainScroll.setVisibility(View.GONE);
                    }

                    blockView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } catch (IllegalArgumentException e) {
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        linflate = inflater;
        df.setMaximumFractionDigits(0);
        bundle = getArguments();
        View view = null;
        if (bundle == null) {
            if (savedInstanceState != null) {
                bundle = savedInstanceState.getBundle("xBundle");
            }
            if (bundle == null) {
                return inflater.inflate(R.layout.fragment_no_doc_selected, null);
            }
        }
        view = inflater.inflate(R.layout.fragment_do_detail, null);

        linItem = view.findViewById(R.id.linItem);
        linTotaling = view.findViewById(R.id.linTotaling);
        blockView = view.findViewById(R.id.blockView);
        progressBar = view.findViewById(R.id.progressBar);
        tvIconPO = view.findViewById(R.id.tvIconNomorPO);
        tvNomorPO = view.findViewById(R.id.tvNomorPO);
        tvSharePDF = view.findViewById(R.id.sharePDF);
        tvOrderComments = view.findViewById(R.id.tvOrderComments);
        tvAlamatPengiriman = view.findViewById(R.id.tvAlamatPengiriman);
        tvIconDocument = view.findViewById(R.id.tvIconDocument);
        mainScroll = view.findViewById(R.id.mainScroll);
        txGRNumber = view.findViewById(R.id.txPONumber);
        tvDocCurrency = view.findViewById(R.id.tvDocumentCurrency);
        tvDocAmount = view.findViewById(R.id.tvTotalAmount);
        tvIconNameCard = view.findViewById(R.id.tvIconNameCard);
        tvName = view.findViewById(R.id.tvName);
        tvIconCalendar = view.findViewById(R.id.tvIconCalendar);
        tvDocumentDate = view.findViewById(R.id.tvDocumentDate);
        tvRefPemasok = view.findViewById(R.id.tvRefPemasok);
        tvRef = view.findViewById(R.id.tvRef);
        relVoid = view.findViewById(R.id.relVoid);
        tvIconVoided = view.findViewById(R.id.tvIconVoided);
        tvVoidMemo = view.findViewById(R.id.tvVoidMemo);
        tvTanggalVoided = view.findViewById(R.id.tvTanggalVoided);
        tvDeliverToLocation = view.findViewById(R.id.tvDeliverToLocation);


        tvIconNameCard.setTypeface(Util.getFont(Util.ICON,getActivity()));
        tvIconCalendar.setTypeface(Util.getFont(Util.ICON,getActivity()));
        tvIconDocument.setTypeface(Util.getFont(Util.ICON,getActivity()));

        CallApi(bundle.getString("docNum"), bundle.getString("no"));

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the document keys so that onCreateView can restore them when the fragment has no
        // arguments.
        outState.putBundle("xBundle", bundle);
        super.onSaveInstanceState(outState);
    }

}
