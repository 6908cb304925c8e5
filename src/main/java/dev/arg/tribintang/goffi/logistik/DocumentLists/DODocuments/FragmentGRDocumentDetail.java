/*
 * Shows the detail of one GR document. onCreateView takes the document keys from the fragment
 * arguments or, after recreation, from the bundle that onSaveInstanceState stored under "xBundle",
 * binds the view fields and calls CallApi. CallApi fetches the detail on a new thread, and
 * HandleAPIResult posts the result to the handler, which fills the header fields, the void block,
 * the item rows and the total rows. The posted runnable writes to the view fields bound in
 * onCreateView, so binding must finish before CallApi starts. All amounts are formatted through
 * df.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPODcoumentDetailTotal;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * One instance per shown document. Without a document key it shows only the no-document screen and
 * makes no API call.
 */
public class FragmentGRDocumentDetail extends Fragment {
    private LinearLayout linItem,linTotaling;
    private View blockView;
    private ProgressBar progressBar;
    private TextView tvIconPO,tvNomorPO,tvOrderComments,tvAlamatPengiriman,tvDeliverToLocation,tvIconDocument,txGRNumber,tvDocCurrency,tvDocAmount;
    private ImageView lingkaran;
    private TextView tvName,tvIconNameCard,tvIconCalendar,tvDocumentDate,tvRefPemasok,tvRef;
    private RelativeLayout relVoid;
    private TextView tvIconVoided,tvVoidMemo,tvTanggalVoided,tvDueDate,tvIconCalendar2,tvAge,tvReferensi;

    private ScrollView mainScroll;
    /**
     * Created when the fragment is constructed, so it posts to that thread's looper.
     * HandleAPIResult uses it to move view updates off the worker thread.
     */
    public Handler handler = new Handler();
    /**
     * Holds the "docNum" and "no" keys. It is either the fragment arguments or the bundle restored
     * from "xBundle", and onSaveInstanceState writes it back out.
     */
    public Bundle bundle;
    public LayoutInflater linflate;
    /**
     * German grouping uses '.' for thousands. With the zero fraction digits set in onCreateView,
     * 1234567.89 is shown as "1.234.568".
     */
    public NumberFormat nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
    /**
     * df is the same object as nf viewed as a DecimalFormat, so setting fraction digits on df also
     * changes nf.
     */
    public DecimalFormat df = (DecimalFormat) nf;
    private SessionManager sessionManager = new SessionManager();

    /**
     * Shows the blocking overlay and spinner first. HandleAPIResult hides them again once the
     * result arrives, whatever the outcome.
     */
    private void CallApi(final String GRNum,final String no) {
        blockView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        Thread tred = new Thread() {
            public void run() {
                APICommunication apiCommunication = new APICommunication(getActivity());
                // The returned Bundle must carry "returnCode" and "modelGRDcoumentDetail", the two
                // keys that HandleAPIResult reads.
                Bundle APIResult = apiCommunication.callGRDetail(GRNum,no);
                // This runs on the worker thread. HandleAPIResult only posts to the handler, so no
                // view is touched here.
                HandleAPIResult(APIResult);
            }
        };
        tred.start();
    }

    /**
     * Appends one inflated row per item to linItem, in list order. Existing rows are never
     * removed, so a second call adds duplicates.
     */
    private void buildItem(List<ModelGRDcoumentDetailItem> items) {
        if (items == null)
            return;

        for (int i = 0; i < items.size(); i++) {
            ModelGRDcoumentDetailItem item = items.get(i);
            View view = linflate.inflate(R.layout.fragment_do_gr_detail_item, null);
            TextView namaMaterial = (TextView)view.findViewById(R.id.namaMaterial);
            TextView kodeMaterial = (TextView)view.findViewById(R.id.kodeMaterial);
            TextView tQTY = (TextView)view.findViewById(R.id.tvQty);
            TextView tSatuan = (TextView)view.findViewById(R.id.tvSatuan);
            TextView tSatuan2 = (TextView)view.findViewById(R.id.tvSatuan2);
            TextView tSatuan3 = (TextView)view.findViewById(R.id.tvSatuan3);
            TextView tPrice = (TextView)view.findViewById(R.id.hargax);
            TextView tSubtotal = (TextView)view.findViewById(R.id.nilaiSubtotal);
            namaMaterial.setText(item.namaMaterial);
            kodeMaterial.setText(item.nomorMaterial);
            tQTY.setText(String.valueOf(item.qty));
            tSatuan.setText(item.satuan);
            // Only tSatuan2 is checked, so a layout that has tvSatuan2 must also have tvSatuan3.
            // Both show the same unit as tSatuan.
            if (tSatuan2 != null) {
                tSatuan2.setText(item.satuan);
                tSatuan3.setText(item.satuan);
            }
            // Price and subtotal come from the item unchanged and are only formatted. For example,
            // 2500.5 is shown as "2.500" because rounding is half-even with no fraction digits.
            tPrice.setText(this.df.format(item.price));
            tSubtotal.setText(this.df.format(item.total));
            linItem.addView(view);
        }
    }
    /**
     * Adds one description and amount row to linTotaling per entry, in list order. A null list
     * adds nothing.
     */
    private void buildTotals(List<ModelPODcoumentDetailTotal> totals) {
        if (totals == null)
            return;
        for (int i = 0; i < totals.size(); i++) {
            ModelPODcoumentDetailTotal itemTotal = totals.get(i);
            View viewTotals = linflate.inflate(R.layout.fragment_document_detail_totals, null);
            TextView deskripsiTotal = (TextView)viewTotals.findViewById(R.id.tvDeskripsiTotal);
            TextView tAmount = (TextView)viewTotals.findViewById(R.id.tvAmount);
            deskripsiTotal.setText(itemTotal.description);
            tAmount.setText(this.df.format(itemTotal.amount));
            linTotaling.addView(viewTotals);
        }
    }

    public void HandleAPIResult(final Bundle bundleFromAPI) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cast unboxes the stored Object, so "returnCode" must hold an Integer. A
                    // missing key throws NullPointerException, which the catch below does not
                    // cover.
                    int retCode = (int) bundleFromAPI.get("returnCode");
                    ModelGRDcoumentDetail modelGRDcoumentDetail = (ModelGRDcoumentDetail) bundleFromAPI.getSerializable("modelGRDcoumentDetail");
                    // Any code other than 200, or a missing model, takes the else branch and hides
                    // the whole scroll content.
                    if (retCode == 200 && modelGRDcoumentDetail != null) {
                        // The session data returned with the document is passed on to
                        // SessionManager before any field is filled.
                        sessionManager.verifyLogonDataResponseFromServer(modelGRDcoumentDetail.sessionData, getActivity());
                        // findViewById gives null when an id is absent from the inflated layout.
                        // The rebind covers only the header fields and icons, while relVoid, the
                        // void texts, linItem and linTotaling keep the references from
                        // onCreateView.
                        if (txGRNumber == null) {
                            //Elemen belum terikat: inflate layout detail dan ikat ulang elemennya.
                            View view = linflate.inflate(R.layout.fragment_document_detail, null);
                            blockView = view.findViewById(R.id.blockView);
                            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                            tvIconPO = (TextView) view.findViewById(R.id.tvIconNomorPO);
                            tvNomorPO = (TextView) view.findViewById(R.id.tvNomorPO);
                            tvOrderComments = (TextView) view.findViewById(R.id.tvOrderComments);
                            tvAlamatPengiriman = (TextView) view.findViewById(R.id.tvAlamatPengiriman);
                            tvIconDocument = (TextView) view.findViewById(R.id.tvIconDocument);
                            mainScroll = (ScrollView) view.findViewById(R.id.mainScroll);
                            txGRNumber = (TextView) view.findViewById(R.id.txPONumber);
                            tvDocCurrency = (TextView) view.findViewById(R.id.tvDocumentCurrency);
                            tvDocAmount = (TextView) view.findViewById(R.id.tvTotalAmount);
                            tvIconNameCard = (TextView) view.findViewById(R.id.tvIconNameCard);
                            tvName = (TextView) view.findViewById(R.id.tvName);
                            tvIconCalendar = (TextView) view.findViewById(R.id.tvIconCalendar);
                            tvDocumentDate = (TextView) view.findViewById(R.id.tvDocumentDate);
                            tvRefPemasok = (TextView) view.findViewById(R.id.tvRefPemasok);
                            tvRef = (TextView) view.findViewById(R.id.tvRef);
                            tvDeliverToLocation = (TextView) view.findViewById(R.id.tvDeliverToLocation);

                            tvIconNameCard.setTypeface(Util.getFont(Util.ICON,getActivity()));
                            tvIconCalendar.setTypeface(Util.getFont(Util.ICON,getActivity()));
                            tvIconDocument.setTypeface(Util.getFont(Util.ICON,getActivity()));
                        }
                        // The document number gets a '#' prefix, so "123" becomes "#123".
                        // tvNomorPO does the same for ourOrderNo.
                        txGRNumber.setText("#" + modelGRDcoumentDetail.no);
                        tvDocCurrency.setText(modelGRDcoumentDetail.currency);
                        tvDocAmount.setText(df.format(modelGRDcoumentDetail.amount));
                        tvName.setText(modelGRDcoumentDetail.supplier);
                        tvDocumentDate.setText(modelGRDcoumentDetail.documentDate);
                        tvRefPemasok.setText(modelGRDcoumentDetail.supplierReference);
                        tvOrderComments.setText(modelGRDcoumentDetail.orderComment);
                        tvAlamatPengiriman.setText(modelGRDcoumentDetail.alamatPengiriman);
                        tvDeliverToLocation.setText(modelGRDcoumentDetail.deliverToLocation);
                        tvNomorPO.setText("#" + modelGRDcoumentDetail.ourOrderNo);
                        tvRef.setText(modelGRDcoumentDetail.reference);
                        // The void block is only made visible here, never hidden. A document that
                        // is not voided keeps the layout's default visibility for relVoid.
                        if (modelGRDcoumentDetail.voided) {
                            relVoid.setVisibility(View.VISIBLE);
                            tvIconVoided.setTypeface(Util.getFont(Util.ICON, getActivity()));
                            tvTanggalVoided.setText(modelGRDcoumentDetail.voidedOn);
                            tvVoidMemo.setText(modelGRDcoumentDetail.voidMemmo);
                        }
                        buildItem(modelGRDcoumentDetail.items);
                        buildTotals(modelGRDcoumentDetail.totals);
                    } else {
                        // mainScroll comes from onCreateView, so this branch relies on
                        // fragment_gr_detail containing R.id.mainScroll.
                        mainScroll.setVisibility(View.GONE);
                    }
                    // The overlay and spinner are cleared on both branches, so a failed call still
                    // unblocks the screen.
                    blockView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }catch (IllegalArgumentException runtimeExc){
                    //IllegalArgumentException diabaikan.
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        this.linflate = inflater;
        // This is applied on every onCreateView call. It affects all amounts, because buildItem,
        // buildTotals and the header total share df.
        df.setMaximumFractionDigits(0);
        this.bundle = this.getArguments();
        View view = null;
        if (this.bundle == null) {
            //Jika dari undo restore dia dapet.
            if (savedInstanceState != null) {
                this.bundle = savedInstanceState.getBundle("xBundle");
            }
            //Kalau tetap nihil, tampilkan layar no_doc_selected saja.
            if (bundle == null) {
                // Returning early here leaves all view fields unset and skips CallApi.
                view = inflater.inflate(R.layout.fragment_no_doc_selected, null);
                return view;
            }
            view = inflater.inflate(R.layout.fragment_gr_detail, null);
        }else{
            //Inflate layout detail GR.
            view = inflater.inflate(R.layout.fragment_gr_detail, null);
        }
        linItem = (LinearLayout)view.findViewById(R.id.linItem);
        linTotaling = (LinearLayout)view.findViewById(R.id.linTotaling);
        blockView = view.findViewById(R.id.blockView);
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        tvIconPO = (TextView)view.findViewById(R.id.tvIconNomorPO);
        tvNomorPO = (TextView)view.findViewById(R.id.tvNomorPO);
        tvOrderComments = (TextView)view.findViewById(R.id.tvOrderComments);
        tvAlamatPengiriman = (TextView)view.findViewById(R.id.tvAlamatPengiriman);
        tvIconDocument = (TextView)view.findViewById(R.id.tvIconDocument);
        mainScroll = (ScrollView) view.findViewById(R.id.mainScroll);
        txGRNumber = (TextView) view.findViewById(R.id.txPONumber);
        tvDocCurrency = (TextView) view.findViewById(R.id.tvDocumentCurrency);
        tvDocAmount = (TextView) view.findViewById(R.id.tvTotalAmount);
        tvIconNameCard = (TextView) view.findViewById(R.id.tvIconNameCard);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvIconCalendar = (TextView) view.findViewById(R.id.tvIconCalendar);
        tvDocumentDate = (TextView) view.findViewById(R.id.tvDocumentDate);
        tvRefPemasok = (TextView) view.findViewById(R.id.tvRefPemasok);
        tvRef = (TextView) view.findViewById(R.id.tvRef);

        relVoid = (RelativeLayout) view.findViewById(R.id.relVoid);
        tvIconVoided = (TextView) view.findViewById(R.id.tvIconVoided);
        tvVoidMemo = (TextView) view.findViewById(R.id.tvVoidMemo);
        tvTanggalVoided = (TextView) view.findViewById(R.id.tvTanggalVoided);
        tvDeliverToLocation = (TextView) view.findViewById(R.id.tvDeliverToLocation);

        tvIconNameCard.setTypeface(Util.getFont(Util.ICON,getActivity()));
        tvIconCalendar.setTypeface(Util.getFont(Util.ICON,getActivity()));
        tvIconDocument.setTypeface(Util.getFont(Util.ICON,getActivity()));

        // The keys are passed in the order callGRDetail expects: document number first, then "no".
        // A key that is missing gives null.
        this.CallApi(this.bundle.getString("docNum"),this.bundle.getString("no"));
        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        //field2 di bundle ini akan direstore di onCreateView.
        outState.putBundle("xBundle",this.bundle);
        super.onSaveInstanceState(outState);
    }
}
