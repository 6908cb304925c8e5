/*
 * Shows one purchase order's detail. onCreateView binds the layout from the arguments or a saved
 * bundle, and CallApi fetches the document on a background thread. HandleAPIResult posts the
 * result to a Handler, fills the header views, and then appends one inflated row per item, total
 * and delivery through buildItem, buildTotals and buildDeliveries. Tapping a delivery row opens a
 * FragmentGRDocumentDetail through the hosting ActivityPODocuments. Amounts use a German-locale
 * number format, so grouping uses dots and decimals use commas.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import android.graphics.Color;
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

import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.FragmentGRDocumentDetail;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class FragmentPODocumentDetail extends Fragment {
    /**
     * View references are set in onCreateView and read by HandleAPIResult; they stay null when
     * onCreateView returns the no-document placeholder.
     */
    private LinearLayout linItem, linTotaling, linDeliveries;
    private TextView txPONumber, tvIconNameCard, tvName, tvDueDate, tvIconCalendar, tvIconCalendar2, tvAge;
    private TextView tvReferensi, tvDocumentDate, tvDocCurrency, tvDocAmount, tvIconVoided, tvIconDocument;
    private TextView tvOrderComments, tvAlamatPengiriman, tvVoidMemo, tvTanggalVoided, tvRefPemasok;
    private ScrollView mainScroll;
    private View blockView;
    private ProgressBar progressBar;
    private RelativeLayout relVoid;
    private ImageView lingkaran;

    /**
     * Holds the arguments or their restored copy; it supplies "docNum", "no" and "namaPerusahaan"
     * and is written back in onSaveInstanceState.
     */
    public Bundle bundle;
    public LayoutInflater linflate;
    /**
     * Bound to the looper of the thread that constructs the fragment; HandleAPIResult posts
     * through it so that view updates leave the worker thread.
     */
    public Handler handler = new Handler();

    @SuppressWarnings("FieldCanBeLocal")
    private SessionManager sessionManager = new SessionManager();

    /**
     * df is the same object as nf cast to DecimalFormat, so limits set on df apply to nf too; with
     * zero fraction digits, 1234567.8 prints as "1.234.568".
     */
    public NumberFormat nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
    public DecimalFormat df = (DecimalFormat) nf;
    public NumberFormat nfQTy = NumberFormat.getNumberInstance(new Locale("de", "DE"));
    public DecimalFormat dfQty = (DecimalFormat) nfQTy;

    private void CallApi(final String poNumber, final String no) {
        // Shows a blocking overlay and spinner; HandleAPIResult hides both on success and on
        // failure alike.
        blockView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // The network call runs off the main thread, and both identifiers are trimmed before being
        // sent.
        final Thread thread = new Thread() {
            @Override
            public void run() {
                APICommunication api = new APICommunication(getActivity());
                Bundle bundle = api.callPODocDetailAPI(poNumber.trim(), no.trim());
                // Runs on the worker thread; HandleAPIResult reposts to the handler before
                // touching any view.
                HandleAPIResult(bundle);
            }
        };
        thread.start();
    }

    private void buildDeliveries(List<ModelPODcoumentDetailDeliveries> deliveries) {
        // A null list adds nothing; buildItem and buildTotals use the same guard.
        if (deliveries == null) {
            return;
        }

        for (int i = 0; i < deliveries.size(); i++) {
            final ModelPODcoumentDetailDeliveries delivery = deliveries.get(i);
            //noinspection ConstantConditions
            View view = linflate.inflate(R.layout.fragment_document_detail_deliver, null);

            TextView tvNomor = (TextView) view.findViewById(R.id.tvNomorDelivery);
            TextView tvTanggal = (TextView) view.findViewById(R.id.tvTanggalDelivery);
            TextView tvNo = (TextView) view.findViewById(R.id.tvNo);
            TextView tvVoided = (TextView) view.findViewById(R.id.tvVoided);
            TextView tvIconVoided = (TextView) view.findViewById(R.id.tvIconVoided);
            // Voided deliveries get a coloured row background; all other fields are filled the
            // same way as for other rows.
            if (delivery.voided) {
                view.setBackgroundColor(Color.parseColor("#22ff0000"));
            }
            tvNomor.setText(delivery.nomor);
            tvTanggal.setText(delivery.deliveryDate);
            tvNo.setText(delivery.no);

            // delivery is final, so each listener captures its own row's record; the goods-receipt
            // detail gets that row's "no" and "docNum".
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentGRDocumentDetail fragment = new FragmentGRDocumentDetail();
                    Bundle fragmentBundle = new Bundle();
                    fragmentBundle.putString("no", delivery.no);
                    fragmentBundle.putString("docNum", delivery.nomor);
                    fragment.setArguments(fragmentBundle);
                    switchFragment(fragment);
                }
            });
            linDeliveries.addView(view);
        }
    }

    private void buildItem(List<ModelPODcoumentDetailItem> items) {
        if (items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            final ModelPODcoumentDetailItem item = items.get(i);
            //noinspection ConstantConditions
            View view = linflate.inflate(R.layout.fragment_po_detail_item, null);

            TextView tvNamaMaterial = (TextView) view.findViewById(R.id.namaMaterial);
            TextView tvKodeMaterial = (TextView) view.findViewById(R.id.kodeMaterial);
            TextView tvQty = (TextView) view.findViewById(R.id.tvQty);
            TextView tvReceived = (TextView) view.findViewById(R.id.tvReceived);
            TextView tvOpenQty = (TextView) view.findViewById(R.id.tvOpenQty);
            TextView tvSatuan = (TextView) view.findViewById(R.id.tvSatuan);
            TextView tvSatuan2 = (TextView) view.findViewById(R.id.tvSatuan2);
            TextView tvSatuan3 = (TextView) view.findViewById(R.id.tvSatuan3);
            TextView tvHarga = (TextView) view.findViewById(R.id.hargax);
            TextView tvSubtotal = (TextView) view.findViewById(R.id.nilaiSubtotal);

            tvNamaMaterial.setText(item.namaMaterial);
            tvKodeMaterial.setText(item.nomorMaterial);
            tvQty.setText(String.valueOf(item.qty));
            tvReceived.setText(String.valueOf(item.received));
            // Open quantity is ordered minus received; for example, qty 10 and received 4 show 6.
            tvOpenQty.setText(String.valueOf(item.qty - item.received));
            tvSatuan.setText(item.satuan);
            // tvSatuan3 is filled only when tvSatuan2 exists in the inflated layout.
            if (tvSatuan2 != null) {
                tvSatuan2.setText(item.satuan);
                tvSatuan3.setText(item.satuan);
            }
            // Price and line total use df with no fraction digits; for example, 1500.4 shows as
            // "1.500".
            tvHarga.setText(df.format(item.price));
            tvSubtotal.setText(df.format(item.total));
            linItem.addView(view);
        }
    }

    private void buildTotals(List<ModelPODcoumentDetailTotal> totals) {
        if (totals == null) {
            return;
        }

        for (int i = 0; i < totals.size(); i++) {
            final ModelPODcoumentDetailTotal total = totals.get(i);
            //noinspection ConstantConditions
            View view = linflate.inflate(R.layout.fragment_document_detail_totals, null);
            TextView tvDeskripsi = (TextView) view.findViewById(R.id.tvDeskripsiTotal);
            TextView tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            tvDeskripsi.setText(total.description);
            // Total amounts use the same zero-decimal German format as item prices.
            tvAmount.setText(df.format(total.amount));
            linTotaling.addView(view);
        }
    }

    private void switchFragment(Fragment fragment) {
        // A detached fragment has no activity, so the tap is ignored; only an ActivityPODocuments
        // host swaps content, and it is passed true as the second argument.
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof ActivityPODocuments) {
            ((ActivityPODocuments) getActivity()).switchContent(fragment, true);
        }
    }

    public void HandleAPIResult(final Bundle bundleFromAPI) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An IllegalArgumentException anywhere in this update is swallowed, and the views
                // stay as they were at that point.
                try {
                    // returnCode is cast to Integer and unboxed; the model is read under
                    // "modelPODcoumentDetail".
                    int responseCode = (Integer) bundleFromAPI.get("returnCode");
                    final ModelPODcoumentDetail model = (ModelPODcoumentDetail) bundleFromAPI.getSerializable("modelPODcoumentDetail");
                    if (responseCode == 200 && model != null) {
                        // Session data from the response is passed to SessionManager before any
                        // view is filled.
                        sessionManager.verifyLogonDataResponseFromServer(model.sessionData, getActivity());
                        // When the views were never bound, this branch inflates the generic detail
                        // layout only to bind references, and it reads the number view from
                        // txInvoiceNumber instead of txPONumber.
                        if (txPONumber == null) {
                            //noinspection ConstantConditions
                            View fView = linflate.inflate(R.layout.fragment_document_detail, null);
                            linItem = (LinearLayout) fView.findViewById(R.id.linItem);
                            linTotaling = (LinearLayout) fView.findViewById(R.id.linTotaling);
                            linDeliveries = (LinearLayout) fView.findViewById(R.id.linPoDeliveries);
                            blockView = fView.findViewById(R.id.blockView);
                            progressBar = (ProgressBar) fView.findViewById(R.id.progressBar);
                            tvOrderComments = (TextView) fView.findViewById(R.id.tvOrderComments);
                            tvAlamatPengiriman = (TextView) fView.findViewById(R.id.tvAlamatPengiriman);
                            tvIconDocument = (TextView) fView.findViewById(R.id.tvIconDocument);
                            mainScroll = (ScrollView) fView.findViewById(R.id.mainScroll);
                            txPONumber = (TextView) fView.findViewById(R.id.txInvoiceNumber);
                            tvDocCurrency = (TextView) fView.findViewById(R.id.tvDocumentCurrency);
                            tvDocAmount = (TextView) fView.findViewById(R.id.tvTotalAmount);
                            tvIconNameCard = (TextView) fView.findViewById(R.id.tvIconNameCard);
                            tvName = (TextView) fView.findViewById(R.id.tvName);
                            tvIconCalendar = (TextView) fView.findViewById(R.id.tvIconCalendar);
                            tvDocumentDate = (TextView) fView.findViewById(R.id.tvDocumentDate);
                            tvRefPemasok = (TextView) fView.findViewById(R.id.tvRefPemasok);

                            tvIconNameCard.setTypeface(Util.getFont(Util.ICON, getActivity()));
                            tvIconCalendar.setTypeface(Util.getFont(Util.ICON, getActivity()));
                            tvIconDocument.setTypeface(Util.getFont(Util.ICON, getActivity()));
                        }
                        // Header fields come from the model, except the company name, which comes
                        // from the arguments under "namaPerusahaan".
                        txPONumber.setText("#" + model.no);
                        tvDocCurrency.setText(model.currency);
                        tvDocAmount.setText(df.format(model.amount));
                        tvName.setText(bundle.getString("namaPerusahaan"));
                        tvDocumentDate.setText(model.documentDate);
                        tvRefPemasok.setText(model.reference);
                        tvOrderComments.setText(model.orderComment);
                        tvAlamatPengiriman.setText(model.alamatPengiriman);

                        // The void section is revealed only for voided orders; otherwise it keeps
                        // the visibility it has in the layout.
                        if (model.voided) {
                            relVoid.setVisibility(View.VISIBLE);
                            tvIconVoided.setTypeface(Util.getFont(Util.ICON, getActivity()));
                            tvTanggalVoided.setText(model.voidedOn);
                            tvVoidMemo.setText(model.voidMemmo);
                        }
                        // Rows are appended, not replaced, so each successful result adds to
                        // whatever rows the containers already hold.
                        buildItem(model.items);
                        buildTotals(model.totals);
                        buildDeliveries(model.PODeliveries);
                    } else {
                        // A non-200 code or a missing model hides the scroll content, and the
                        // overlay is still cleared below.
                        mainScroll.setVisibility(View.GONE);
                    }
                    blockView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } catch (IllegalArgumentException ignored) {
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onBackPressed() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        linflate = inflater;
        // Format limits are set on every view creation: df gets no decimals and dfQty gets two.
        df.setMaximumFractionDigits(0);
        dfQty.setMaximumFractionDigits(2);

        View fView = null;
        bundle = getArguments();
        // Without arguments, the copy saved under "xBundle" is used; if that is missing too, a
        // placeholder layout is returned and no request is made.
        if (bundle == null) {
            if (savedInstanceState != null) {
                bundle = savedInstanceState.getBundle("xBundle");
            }
            if (bundle == null) {
                //noinspection ConstantConditions
                fView = inflater.inflate(R.layout.fragment_no_doc_selected, null);
                return fView;
            }
        }
        fView = inflater.inflate(R.layout.fragment_po_detail, null);

        linItem = (LinearLayout) fView.findViewById(R.id.linItem);
        linTotaling = (LinearLayout) fView.findViewById(R.id.linTotaling);
        linDeliveries = (LinearLayout) fView.findViewById(R.id.linPoDeliveries);
        blockView = fView.findViewById(R.id.blockView);
        progressBar = (ProgressBar) fView.findViewById(R.id.progressBar);
        tvOrderComments = (TextView) fView.findViewById(R.id.tvOrderComments);
        tvAlamatPengiriman = (TextView) fView.findViewById(R.id.tvAlamatPengiriman);
        tvIconDocument = (TextView) fView.findViewById(R.id.tvIconDocument);
        mainScroll = (ScrollView) fView.findViewById(R.id.mainScroll);
        txPONumber = (TextView) fView.findViewById(R.id.txPONumber);
        tvDocCurrency = (TextView) fView.findViewById(R.id.tvDocumentCurrency);
        tvDocAmount = (TextView) fView.findViewById(R.id.tvTotalAmount);
        tvIconNameCard = (TextView) fView.findViewById(R.id.tvIconNameCard);
        tvName = (TextView) fView.findViewById(R.id.tvName);
        tvIconCalendar = (TextView) fView.findViewById(R.id.tvIconCalendar);
        tvDocumentDate = (TextView) fView.findViewById(R.id.tvDocumentDate);
        tvRefPemasok = (TextView) fView.findViewById(R.id.tvRefPemasok);
        relVoid = (RelativeLayout) fView.findViewById(R.id.relVoid);
        tvIconVoided = (TextView) fView.findViewById(R.id.tvIconVoided);
        tvVoidMemo = (TextView) fView.findViewById(R.id.tvVoidMemo);
        tvTanggalVoided = (TextView) fView.findViewById(R.id.tvTanggalVoided);

        // Icon text views are set to the typeface Util.getFont returns for Util.ICON.
        tvIconNameCard.setTypeface(Util.getFont(Util.ICON, getActivity()));
        tvIconCalendar.setTypeface(Util.getFont(Util.ICON, getActivity()));
        tvIconDocument.setTypeface(Util.getFont(Util.ICON, getActivity()));

        // Each onCreateView that has a bundle starts a fresh request using "docNum" and "no".
        CallApi(bundle.getString("docNum"), bundle.getString("no"));
        return fView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the bundle lets onCreateView rebuild the request after recreation when
        // getArguments returns null.
        outState.putBundle("xBundle", bundle);
        super.onSaveInstanceState(outState);
    }
}
