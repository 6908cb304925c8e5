/*
 * Shows one open purchase order and lets the user post a goods receipt against it. onCreateView
 * reads the document keys "docNum" and "no" from the arguments, or from the bundle saved in
 * onSaveInstanceState, and starts CallApi on a background thread. The result returns to the main
 * thread through the shared handler, where HandleAPIResult fills the header views and buildItem
 * adds one row per item; each row's quantity field writes into its model item. The save button
 * collects items with a positive quantity, posts them as JSON through CallApiCreateGR, and
 * handleHasilAPICreateGR reports the outcome in a dialog.
 */
package dev.arg.tribintang.goffi.logistik.PO;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.FragmentGRDocumentDetail;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ActivityPODocuments;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPODcoumentDetail;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPODcoumentDetailDeliveries;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPODcoumentDetailItem;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPODcoumentDetailTotal;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.models.ModelCreateGR;
import dev.arg.tribintang.goffi.logistik.models.ModelCreateGRItem;
import dev.arg.tribintang.goffi.logistik.models.ModelCreateTransactionResult;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentOpenPODocumentDetail extends Fragment
{
    public LayoutInflater linflate;
    public Bundle bundle;
    public RelativeLayout main;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so every
     * Runnable posted by the worker threads runs there and may touch views.
     */
    public Handler handler = new Handler();
    private SessionManager sessionManager = new SessionManager();

    /**
     * The cast does not copy, so df and nf are one German-locale formatter, and dfQty and nfQTy
     * are another. With no fraction digits allowed, df turns 1234567.8 into "1.234.568", using "."
     * as the grouping separator.
     */
    public NumberFormat nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
    public DecimalFormat df = (DecimalFormat)nf;
    public NumberFormat nfQTy = NumberFormat.getNumberInstance(new Locale("de", "DE"));
    public DecimalFormat dfQty = (DecimalFormat)nfQTy;

    public ProgressDialog pd;

    /**
     * Set only by HandleAPIResult; the save button reads its no and items, so a GR can only be
     * built after the detail has loaded.
     */
    private ModelPODcoumentDetail modelPODcoumentDetail;

    private LinearLayout
            linItem, linTotaling, linDeliveries
    ;

    private View blockView;
    private ProgressBar progressBar;

    private TextView
            txPONumber, tvDocCurrency, tvDocAmount, tvName, tvDocumentDate,
            tvOrderComments, tvAlamatPengiriman,
            tvReferensi, tvDueDate, tvAge,
            tvIconNameCard, tvIconCalendar, tvIconCalendar2, tvIconDocument,
            tvRefPemasok;

    private ImageView lingkaran;

    private ScrollView mainScroll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View returnLayout = null;
        linflate = inflater;
        df.setMaximumFractionDigits(0);
        dfQty.setMaximumFractionDigits(2);

        // The arguments come first. The copy saved under "xBundle" is used only when the fragment
        // has no arguments.
        bundle = getArguments();

        if(bundle == null) {
            if(savedInstanceState != null) {
                bundle = savedInstanceState.getBundle("xBundle");
            }
            // With neither arguments nor saved state, the placeholder layout is returned early, so
            // no views are bound and no API call starts.
            if(bundle == null) {
                return inflater.inflate(R.layout.fragment_no_doc_selected, null);
            }
            returnLayout = inflater.inflate(R.layout.fragment_open_po_detail, null);
        } else {
            returnLayout = inflater.inflate(R.layout.fragment_open_po_detail, null);
        }

        main = (RelativeLayout)returnLayout.findViewById(R.id.main);
        pd = new ProgressDialog(getActivity());
        linItem = (LinearLayout)returnLayout.findViewById(R.id.linItem);
        linTotaling = (LinearLayout)returnLayout.findViewById(R.id.linTotaling);
        linDeliveries = (LinearLayout)returnLayout.findViewById(R.id.linPoDeliveries);

        blockView = returnLayout.findViewById(R.id.blockView);
        progressBar = (ProgressBar) returnLayout.findViewById(R.id.progressBar);

        tvOrderComments = (TextView) returnLayout.findViewById(R.id.tvOrderComments);
        tvAlamatPengiriman = (TextView) returnLayout.findViewById(R.id.tvAlamatPengiriman);
        tvIconDocument = (TextView) returnLayout.findViewById(R.id.tvIconDocument);

        mainScroll = (ScrollView) returnLayout.findViewById(R.id.mainScroll);
        txPONumber = (TextView)returnLayout.findViewById(R.id.txPONumber);
        tvDocCurrency = (TextView)returnLayout.findViewById(R.id.tvDocumentCurrency);
        tvDocAmount = (TextView)returnLayout.findViewById(R.id.tvTotalAmount);

        tvIconNameCard =(TextView)returnLayout.findViewById(R.id.tvIconNameCard);
        tvName = (TextView) returnLayout.findViewById(R.id.tvName);

        tvIconCalendar  =(TextView)returnLayout.findViewById(R.id.tvIconCalendar);
        tvDocumentDate = (TextView) returnLayout.findViewById(R.id.tvDocumentDate);

        tvRefPemasok = (TextView)returnLayout.findViewById(R.id.tvRefPemasok);

        TextView btnSimpan = (TextView) returnLayout.findViewById(R.id.tvTombolSimpan);


        btnSimpan.setTypeface(Util.getFont(Util.ICON, getActivity()));
        btnSimpan.setOnClickListener(onClickSimpanGR);

        tvIconNameCard.setTypeface(Util.getFont(Util.ICON, getActivity()));
        tvIconCalendar.setTypeface(Util.getFont(Util.ICON, getActivity()));
        tvIconDocument.setTypeface(Util.getFont(Util.ICON, getActivity()));


        // The view references above must be bound before this call, because CallApi shows
        // blockView and progressBar at once, and HandleAPIResult fills the text views later.
        CallApi(bundle.getString("docNum"), bundle.getString("no"));

        return returnLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the bundle under "xBundle" lets onCreateView restore the document keys when it
        // runs again without arguments.
        outState.putBundle("xBundle", bundle);
        super.onSaveInstanceState(outState);
    }

    /**
     * The blocking overlay and spinner stay visible until HandleAPIResult hides them on the main
     * thread.
     */
    private void CallApi(final String PONum, final String no)
    {
        blockView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        Thread trd = new Thread () {
            public void run() {
                APICommunication httpRequest = new APICommunication (getActivity());
                // The HTTP call runs on this worker thread. Its result bundle goes straight to
                // HandleAPIResult, which does no view work itself and only posts to the handler.
                Bundle bundleFromAPI = httpRequest.callPODocDetailAPI(PONum.trim(), no.trim());
                HandleAPIResult(bundleFromAPI);
            }
        };
        trd.start();
    }

    /**
     * Same thread-then-handler path as CallApi. The progress dialog is shown here and closed only
     * in handleHasilAPICreateGR.
     */
    private void CallApiCreateGR(final String apiURL, final String json)
    {
        pd.setMessage("Harap tunggu...");
        pd.show();

        Thread trd = new Thread () {
            public void run() {
                APICommunication httpRequest = new APICommunication (getActivity());
                Bundle bundleFromAPI = httpRequest.createTransaction(apiURL, json);
                handleHasilAPICreateGR(bundleFromAPI);
            }
        };
        trd.start();
    }

    /**
     * Called from the worker thread. All view work is posted to the main thread.
     */
    public void HandleAPIResult(final Bundle bundleFromAPI)
    {
        handler.post(new Runnable () {
            public void run() {
                try {
                    // The cast unboxes the stored Integer. Only code 200 with a deserialized model
                    // counts as success, and any other result hides the whole scroll area.
                    int returnCode = (int) bundleFromAPI.get("returnCode");
                    modelPODcoumentDetail = (ModelPODcoumentDetail) bundleFromAPI.getSerializable("modelPODcoumentDetail");

                    if(returnCode == 200 && modelPODcoumentDetail != null) {

                        // The session data in the response is handed to SessionManager before any
                        // field of the detail is shown.
                        sessionManager.verifyLogonDataResponseFromServer(
                                modelPODcoumentDetail.sessionData,
                                getActivity());

                        // views were not bound in onCreateView, inflate the generic detail layout
                        if(txPONumber == null) {
                            View viewX = linflate.inflate(R.layout.fragment_document_detail, null);
                            linItem = (LinearLayout) viewX.findViewById(R.id.linItem);
                            linTotaling = (LinearLayout) viewX.findViewById(R.id.linTotaling);
                            linDeliveries = (LinearLayout) viewX.findViewById(R.id.linPoDeliveries);
                            blockView = viewX.findViewById(R.id.blockView);
                            progressBar = (ProgressBar) viewX.findViewById(R.id.progressBar);

                            tvOrderComments = (TextView) viewX.findViewById(R.id.tvOrderComments);
                            tvAlamatPengiriman = (TextView) viewX.findViewById(R.id.tvAlamatPengiriman);
                            tvIconDocument = (TextView) viewX.findViewById(R.id.tvIconDocument);

                            mainScroll = (ScrollView) viewX.findViewById(R.id.mainScroll);
                            txPONumber = (TextView) viewX.findViewById(R.id.txInvoiceNumber);
                            tvDocCurrency = (TextView) viewX.findViewById(R.id.tvDocumentCurrency);
                            tvDocAmount = (TextView) viewX.findViewById(R.id.tvTotalAmount);

                            tvIconNameCard = (TextView) viewX.findViewById(R.id.tvIconNameCard);
                            tvName = (TextView) viewX.findViewById(R.id.tvName);

                            tvIconCalendar = (TextView) viewX.findViewById(R.id.tvIconCalendar);
                            tvDocumentDate = (TextView) viewX.findViewById(R.id.tvDocumentDate);

                            tvRefPemasok = (TextView) viewX.findViewById(R.id.tvRefPemasok);

                            tvIconNameCard.setTypeface(Util.getFont(Util.ICON, getActivity()));
                            tvIconCalendar.setTypeface(Util.getFont(Util.ICON, getActivity()));
                            tvIconDocument.setTypeface(Util.getFont(Util.ICON, getActivity()));
                        }

                        txPONumber.setText("#"+ modelPODcoumentDetail.no);
                        tvDocCurrency.setText(modelPODcoumentDetail.currency);
                        // Amounts go through df, so they show no decimals; for example, 1500000
                        // displays as "1.500.000".
                        tvDocAmount.setText(df.format(modelPODcoumentDetail.amount));
                        // The company name comes from this fragment's arguments under
                        // "namaPerusahaan", not from the API response.
                        tvName.setText(bundle.getString("namaPerusahaan"));
                        tvDocumentDate.setText(modelPODcoumentDetail.documentDate);
                        tvRefPemasok.setText(modelPODcoumentDetail.reference);


                        tvOrderComments.setText(modelPODcoumentDetail.orderComment);
                        tvAlamatPengiriman.setText(modelPODcoumentDetail.alamatPengiriman);



                        buildItem(modelPODcoumentDetail.items);

                    }
                    else {
                        mainScroll.setVisibility(View.GONE);
                    }

                    // Runs on both the success and the failure path, so the overlay is always
                    // removed once a response with a return code arrives.
                    blockView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
                catch (IllegalArgumentException e) {}
            }
        });
    }


    /**
     * Inflates one row per delivery into linDeliveries. A null list adds nothing.
     */
    private void buildDeliveries(List<ModelPODcoumentDetailDeliveries> dlvs) {
        if (dlvs == null)
            return;

        for (int i = 0; i < dlvs.size(); i++) {
            final ModelPODcoumentDetailDeliveries delivery = dlvs.get(i);
            View linearItem = linflate.inflate(R.layout.fragment_document_detail_deliver, null);

            TextView tvNomorDO = (TextView) linearItem.findViewById(R.id.tvNomorDelivery);
            TextView tvTanggalDO = (TextView) linearItem.findViewById(R.id.tvTanggalDelivery);
            TextView tvNoDO = (TextView) linearItem.findViewById(R.id.tvNo);

            tvNomorDO.setText(delivery.nomor);
            tvTanggalDO.setText(delivery.deliveryDate);
            tvNoDO.setText(delivery.no);

            linearItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The new fragment gets the same "no" and "docNum" keys that this fragment
                    // reads in onCreateView, with the values of the clicked delivery.
                    Fragment f = new FragmentGRDocumentDetail();
                    Bundle b = new Bundle();
                    b.putString("no", delivery.no);
                    b.putString("docNum", delivery.nomor);

                    f.setArguments(b);
                    switchFragment(f);
                }
            });

            linDeliveries.addView(linearItem);
        }
    }

    /**
     * Adds one description and amount row per total to linTotaling, with the amount formatted by
     * df. A null list adds nothing.
     */
    private void buildTotals(List<ModelPODcoumentDetailTotal> totals) {
        if (totals == null)
            return;

        for (int i = 0; i < totals.size(); i++) {
            ModelPODcoumentDetailTotal tot = totals.get(i);

            View linearItem = linflate.inflate(R.layout.fragment_document_detail_totals, null);

            TextView tvDeskripsiTotal = (TextView) linearItem.findViewById(R.id.tvDeskripsiTotal);
            TextView tvAmount = (TextView) linearItem.findViewById(R.id.tvAmount);

            tvDeskripsiTotal.setText(tot.description);
            tvAmount.setText(df.format(tot.amount));
            linTotaling.addView(linearItem);
        }
    }

    /**
     * Rows are added with each call and never cleared, so each call with a list of three items
     * adds three more rows to linItem.
     */
    private void buildItem(List<ModelPODcoumentDetailItem> items) {
        if(items == null)
            return;

        for (int i = 0; i < items.size(); i++) {
            final ModelPODcoumentDetailItem item = items.get(i);

            View linearItem = linflate.inflate(R.layout.fragment_po_detail_item_entry_gr, null);

            EditText etQtyToGR = (EditText) linearItem.findViewById(R.id.etQtyToGR);
            TextView tvNamaMaterial = (TextView) linearItem.findViewById(R.id.namaMaterial);
            TextView tvKodeMaterial = (TextView) linearItem.findViewById(R.id.kodeMaterial);
            TextView tvQty = (TextView) linearItem.findViewById(R.id.tvQty);
            TextView tvReceived = (TextView) linearItem.findViewById(R.id.tvReceived);
            TextView tvOpenQty = (TextView) linearItem.findViewById(R.id.tvOpenQty);

            TextView tvSatuan = (TextView) linearItem.findViewById(R.id.tvSatuan);
            TextView tvSatuan2 = (TextView) linearItem.findViewById(R.id.tvSatuan2);
            TextView tvSatuan3 = (TextView) linearItem.findViewById(R.id.tvSatuan3);
            TextView tvSatuan4 = (TextView) linearItem.findViewById(R.id.tvSatuan4);

            TextView tvHarga = (TextView) linearItem.findViewById(R.id.hargax);
            TextView tvSubtotal = (TextView) linearItem.findViewById(R.id.nilaiSubtotal);

            tvNamaMaterial.setText(item.namaMaterial);
            tvKodeMaterial.setText(item.nomorMaterial);
            tvQty.setText(String.valueOf(item.qty));
            tvReceived.setText(String.valueOf(item.received));
            // The open quantity is worked out here as ordered minus received. For example, qty 10
            // with received 4 shows 6.
            tvOpenQty.setText( String.valueOf(item.qty - item.received) );

            tvSatuan.setText(item.satuan);

            // Only tvSatuan is required. The other three unit labels are filled only when the
            // inflated row contains tvSatuan2.
            if(tvSatuan2 != null) {
                tvSatuan2.setText(item.satuan);
                tvSatuan3.setText(item.satuan);
                tvSatuan4.setText(item.satuan);
            }

            // The watcher writes straight into the model item, and submission reads inputGRQty
            // from there rather than from the field. An empty field sets 0. "1.5" and "1,5" both
            // parse to 1.5, but other text throws NumberFormatException, which is ignored, so the
            // item keeps its last parsed value.
            etQtyToGR.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (s.toString().trim().length() == 0) {
                            item.inputGRQty = 0;
                        } else {
                            item.inputGRQty = Double.valueOf(s.toString().trim().replace(',', '.'));
                        }
                    } catch (NumberFormatException e) {
                    }
                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                public void afterTextChanged(Editable s) {
                }
            });

            // Price and line total use df, so fractions are dropped in the display only. The model
            // values are unchanged.
            tvHarga.setText(df.format(item.price));
            tvSubtotal.setText(df.format(item.total));

            linItem.addView(linearItem);
        }
    }

    /**
     * Builds the goods receipt from the quantities the row watchers stored in the model items, not
     * from the text fields.
     */
    public View.OnClickListener onClickSimpanGR = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            ModelCreateGR createGR = new ModelCreateGR();
            createGR.items = new ArrayList<ModelCreateGRItem>();

            List<ModelPODcoumentDetailItem> items = modelPODcoumentDetail.items;

            createGR.nomorPO = modelPODcoumentDetail.no;

            // Counts the lines that will be sent. It always equals the size of createGR.items.
            int qtySummary = 0;
            for (int i = 0; i < items.size(); i++) {

                ModelPODcoumentDetailItem iOne = items.get(i);
                ModelCreateGRItem item = new ModelCreateGRItem();

                item.item = iOne.noItem;
                item.qty = iOne.inputGRQty;

                // Zero and negative quantities are left out. For example, inputs of 0, 2.5 and 0
                // produce one line, with qty 2.5 and that item's noItem.
                if (item.qty > 0) {
                    qtySummary = qtySummary + 1;
                    createGR.items.add(item);
                }
            }

            // When no line has a positive quantity, nothing is sent and only the alert is shown.
            if (qtySummary == 0){

                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity());
                dlgAlert.setPositiveButton("OK", null);
                dlgAlert.setMessage("Isikan quantity GR pada 1 atau lebih item PO");
                dlgAlert.show();

            } else {

                Gson gson = new Gson();
                // Gson writes the public fields of ModelCreateGR: nomorPO and the filtered items
                // list.
                String json = gson.toJson(createGR);

                // The endpoint is the base_url string resource followed by a fixed path that ends
                // in "?".
                String url = getActivity().getString(R.string.base_url) + "wsdl_batik/form/po_receive_items1.php?";
                CallApiCreateGR(url, json);

                handler.post(new Runnable() {
                    public void run() {
                    }
                });
            }
        }
    };

    /**
     * Does nothing when the fragment is detached, or when the host is not ActivityPODocuments.
     */
    private void switchFragment(Fragment fragment) {
        if (getActivity() == null)
            return;

        if (getActivity() instanceof ActivityPODocuments) {
            ActivityPODocuments main = (ActivityPODocuments) getActivity();
            main.switchContent(fragment, true);
        }
    }

    /**
     * Posts to the handler because the create call finishes on a worker thread. It always
     * dismisses the progress dialog before showing any message.
     */
    private void handleHasilAPICreateGR(final Bundle bundleFromAPI)
    {
        handler.post(new Runnable () {

            public void run() {

                pd.dismiss();

                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity());
                dlgAlert.setPositiveButton("OK", null);

                // getInt returns 0 when the key is missing, so a bundle with no return code is
                // treated as a communication error.
                int returnCode = bundleFromAPI.getInt("returnCode");

                if (returnCode != 200) {
                    dlgAlert.setMessage("kesalahan komunikasi dengan server.");
                    dlgAlert.show();
                }
                else {

                    ModelCreateTransactionResult modelCreateX = (ModelCreateTransactionResult)bundleFromAPI.getSerializable("modelCreateTransactionResult");

                    if (modelCreateX == null) {
                        dlgAlert.setMessage("kesalahan komunikasi dengan server.");
                        dlgAlert.show();
                    } else {

                        // The status is converted with Integer.valueOf. Only 1 counts as saved;
                        // any other value shows the server's message.
                        if(Integer.valueOf(modelCreateX.status)  != 1) {

                            dlgAlert.setMessage(modelCreateX.message);
                            dlgAlert.show();
                        } else {

                            // The form is hidden before the dialog, so the user cannot edit and
                            // submit the same quantities again.
                            main.setVisibility(View.GONE);
                            dlgAlert.setMessage("GR nomor "+ modelCreateX.noTransaksiTersimpan+ " tersimpan");
                            // This replaces the plain OK button set above, so on success the
                            // activity closes when the user confirms.
                            dlgAlert.setPositiveButton("ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                             int which) {

                                            getActivity().finish();
                                        }
                                    });
                            dlgAlert.show();
                        }
                    }
                }
            }
        });
    }

    public void onBackPressed() {

    }
}
