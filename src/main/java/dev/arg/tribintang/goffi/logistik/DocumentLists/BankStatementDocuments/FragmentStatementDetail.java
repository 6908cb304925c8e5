/*
 * Shows the detail of one bank statement document: a bank payment, fund transfer, customer payment
 * or supplier payment. onCreateView reads the document number and type from the arguments or from
 * saved state. For a known type it sets the titles and starts FetchData, and any other type is
 * handed to FragmentDepositDocumentDetail through the activity. FetchData shows loading through
 * ViewLoader, fetches in the background and, only on return code 200, calls buildList. buildList
 * turns the returned model into SparseArray rows for GLDetailAdapter. The dataType field is
 * shared: onCreateView sets it, and the background fetch and buildList both read it.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.DocumentLists.DepositDocuments.FragmentDepositDocumentDetail;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentStatementDetail extends Fragment {

    /**
     * Type codes the fetch and buildList switch on; they must match the "type" values that callers
     * put into the arguments.
     */
    private static final int TYPE_BANK_PAYMENT  = 1;
    private static final int TYPE_FUND_TRANSFER = 4;
    private static final int TYPE_CUST_PAYMENT  = 12;
    private static final int TYPE_SUP_PAYMENT   = 22;

    /**
     * Set in onCreateView before FetchData starts; doInBackground and buildList read it later, so
     * it has to stay unchanged while a fetch runs.
     */
    private int dataType;

    private OnFragmentInteraction listener;
    private ViewLoader manager;
    private ListView lvDocuments;
    private Bundle bundle;

    public FragmentStatementDetail() {}

    /**
     * Each row carries its kind under key 99: 1 is the document header, 0 is a section label held
     * in key 0, and 2 is a line item. The other keys hold display strings, and key 50 always holds
     * the formatted amount.
     */
    private void buildList(Bundle data){

        ArrayList results = new ArrayList<>();
        SparseArray recData;

        // German grouping and decimal marks: 1234.5 is formatted as "1.234,5" and 1500000 as
        // "1.500.000".
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(new Locale("de", "DE"));

        // With no "result" the switch is skipped, and an adapter over an empty list is still set.
        Serializable sData = data.getSerializable("result");

        if(sData != null) {

            // An unknown type builds no rows. Each case casts the result to the model class that
            // matches its type, so a type that does not match its result fails at the cast.
            switch (dataType) {

                case TYPE_BANK_PAYMENT:

                    ModelListBankPayment bPayment = (ModelListBankPayment) sData;
                    List<ModelListBankPayment.ModelBankPayment> bList = bPayment.payments;

                    recData = new SparseArray<>();
                    // Header amounts are shown through Math.abs, so a negative total shows without
                    // a sign, for example -1500000 shows as "1.500.000".
                    recData.put(99, 1); //header item
                    recData.put(0, bPayment.header.accountName); //account name
                    recData.put(1, bPayment.header.Recipient); //name
                    recData.put(2, paramToDisplay(bPayment.header.date)); //date
                    recData.put(3, bPayment.header.reference); //no ref
                    recData.put(4, bPayment.header.salesCode + " - " + bPayment.header.salesName + " (" + bPayment.header.salesPhone + ")");  //sales
                    recData.put(5, bPayment.header.paymentType); //payment type
                    recData.put(6, bPayment.header.currency); //currency
                    recData.put(7, ""+bPayment.header.memo); //memo
                    recData.put(50, df.format(Math.abs(bPayment.header.amount)));
                    results.add(recData);

                    // The "Payments" label is added only once, before the first line item, and
                    // only when the list has at least one element.
                    boolean first1 = true;

                    //add item
                    for (ModelListBankPayment.ModelBankPayment pay : bList) {

                        if (first1) {
                            first1 = false;
                            recData = new SparseArray<>();
                            recData.put(99, 0);
                            recData.put(0, "Payments");
                            results.add(recData);
                        }

                        // Lines with a negative amount are skipped after the label is added, so a
                        // list whose amounts are all negative shows the label with no items below
                        // it.
                        if (pay.amount < 0)
                            continue;

                        recData = new SparseArray<>();
                        recData.put(99, 2);
                        recData.put(0, pay.accountNo); //acc no
                        recData.put(1, pay.accountName); //acc name
                        recData.put(2, pay.memo); //memo
                        recData.put(50, df.format(pay.amount));
                        results.add(recData);

                    }

                    break;
                // A fund transfer has only a header row; its keys run one lower than the payment
                // headers because there is no sales entry.
                case TYPE_FUND_TRANSFER:

                    ModelBankTransfer transfer = (ModelBankTransfer) sData;

                    recData = new SparseArray<>();
                    recData.put(99, 1); //header item
                    recData.put(0, transfer.content.from); //source account
                    recData.put(1, transfer.content.to); //target account
                    recData.put(2, paramToDisplay(transfer.content.date)); //date
                    recData.put(3, transfer.content.reference); //no ref
                    // Type code 1 shows as "Transfer" and 2 as "BG"; any other code, including 0,
                    // shows as "Cash".
                    switch (transfer.content.type){
                        case 1:
                            recData.put(4, "Transfer"); //payment type
                            break;
                        case 2:
                            recData.put(4, "BG"); //payment type
                            break;
                        default:
                            recData.put(4, "Cash"); //payment type
                    }
                    recData.put(5, transfer.content.currency); //currency
                    recData.put(6, transfer.content.memo); //memo
                    recData.put(50, df.format(Math.abs(transfer.content.amount)));
                    results.add(recData);

                    break;
                // Customer and supplier payments share one shape: a header plus allocation lines,
                // whose amounts are formatted as they are, without Math.abs.
                case TYPE_CUST_PAYMENT:

                    ModelListCustomerPayment cPayment = (ModelListCustomerPayment) sData;
                    List<ModelListCustomerPayment.Allocation> cList = cPayment.allocations;

                    recData = new SparseArray<>();
                    recData.put(99, 1); //header item
                    recData.put(0, cPayment.header.accountName); //account name
                    recData.put(1, cPayment.header.branchName); //name
                    recData.put(2, paramToDisplay(cPayment.header.date)); //date
                    recData.put(3, cPayment.header.reference); //no ref
                    recData.put(4, cPayment.header.salesCode + " - " + cPayment.header.salesName + " (" + cPayment.header.salesPhone + ")");  //sales
                    switch (cPayment.header.type){
                        case 1:
                            recData.put(5, "Transfer"); //payment type
                            break;
                        case 2:
                            recData.put(5, "BG"); //payment type
                            break;
                        default:
                            recData.put(5, "Cash"); //payment type
                    }
                    recData.put(6, cPayment.header.amtCurrency); //currency
                    recData.put(7, ""+cPayment.header.memo); //memo
                    recData.put(50, df.format(Math.abs(cPayment.header.amount)));
                    results.add(recData);

                    boolean first2 = true;

                    //add item
                    for (ModelListCustomerPayment.Allocation alloc : cList) {

                        if (first2) {
                            first2 = false;
                            recData = new SparseArray<>();
                            recData.put(99, 0);
                            recData.put(0, "Payments");
                            results.add(recData);
                        }

                        recData = new SparseArray<>();
                        recData.put(99, 2);
                        recData.put(0, alloc.type); //allocation type
                        // Prefixing "#" makes an allocation id with value 57 show as "#57".
                        recData.put(1, "#"+alloc.id); //allocation id
                        recData.put(50, df.format(alloc.alloc));
                        results.add(recData);

                    }

                    break;
                case TYPE_SUP_PAYMENT:

                    ModelListSupplierPayment sPayment = (ModelListSupplierPayment) sData;
                    List<ModelListSupplierPayment.Allocation> sList = sPayment.allocations;

                    recData = new SparseArray<>();
                    recData.put(99, 1); //header item
                    recData.put(0, sPayment.header.accountName); //account name
                    recData.put(1, sPayment.header.supplierName); //name
                    recData.put(2, paramToDisplay(sPayment.header.date)); //date
                    recData.put(3, sPayment.header.reference); //no ref
                    recData.put(4, sPayment.header.salesCode + " - " + sPayment.header.salesName + " (" + sPayment.header.salesPhone + ")");  //sales
                    switch (sPayment.header.type){
                        case 1:
                            recData.put(5, "Transfer"); //payment type
                            break;
                        case 2:
                            recData.put(5, "BG"); //payment type
                            break;
                        default:
                            recData.put(5, "Cash"); //payment type
                    }
                    recData.put(6, sPayment.header.amtCurrency); //currency
                    recData.put(7, ""+sPayment.header.memo); //memo
                    recData.put(50, df.format(Math.abs(sPayment.header.amount)));
                    results.add(recData);

                    boolean first3 = true;

                    //add item
                    for (ModelListSupplierPayment.Allocation alloc : sList) {

                        if (first3) {
                            first3 = false;
                            recData = new SparseArray<>();
                            recData.put(99, 0);
                            recData.put(0, "Payments");
                            results.add(recData);
                        }

                        recData = new SparseArray<>();
                        recData.put(99, 2);
                        recData.put(0, alloc.type); //allocation type
                        recData.put(1, "#"+alloc.id); //allocation id
                        recData.put(50, df.format(alloc.alloc));
                        results.add(recData);

                    }

                    break;
            }
        }

        // Built after the switch, so a missing result or an unknown type still replaces the list's
        // adapter.
        GLDetailAdapter adapter = new GLDetailAdapter(getContext(), results, dataType);
        lvDocuments.setAdapter(adapter);
    }

    /**
     * Converts a value in the year-month-day form to the device's default date style. Input that
     * does not match that pattern comes back unchanged rather than failing.
     */
    private String paramToDisplay(String param){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try{
            return DateFormat.getDateInstance().format(sdf.parse(param));
        }
        catch (ParseException e){
            return param;
        }
    }

    /**
     * Does nothing when the host activity does not implement OnFragmentInteraction or the fragment
     * is detached.
     */
    private void switchFragment(Fragment fragment){
        if(listener != null){
            listener.switchFragment(fragment);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteraction) {
            listener = (OnFragmentInteraction) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_statement_detail, container, false);

        manager = new ViewLoader(getActivity(), v);
        lvDocuments = (ListView)v.findViewById(R.id.mainScroll);

        TextView txTitle = (TextView)v.findViewById(R.id.txPONumber);
        TextView txTitle2 = (TextView)v.findViewById(R.id.TextView09);
        TextView txIcon = (TextView)v.findViewById(R.id.tvIconDocument);
        txIcon.setTypeface(Util.getFont(Util.ICON, getContext()));

        // After recreation the saved state holds everything from the arguments, because
        // onSaveInstanceState copies the bundle into it.
        if(savedInstanceState == null)
            bundle = getArguments();
        else
            bundle = savedInstanceState;

        // Without data only the error text is shown, and no fetch runs.
        if(bundle == null)
            manager.showError("Tidak ada data yang terpilih");
        else{

            //get bundle key
            dataType = bundle.getInt("type");

            // Stays empty only for the default case, which is how the check below skips the fetch
            // after handing off.
            String questFrag = "";

            switch (dataType){
                case TYPE_BANK_PAYMENT:
                    questFrag = "(Bank Payment)";
                    break;
                case TYPE_FUND_TRANSFER:
                    questFrag = "(Fund Transfer)";
                    break;
                case TYPE_CUST_PAYMENT:
                    questFrag = "(Customer Payment)";
                    break;
                case TYPE_SUP_PAYMENT:
                    questFrag = "(Supplier Payment)";
                    break;
                // A type with no case here, such as a deposit, is forwarded with the same bundle
                // to the deposit detail screen.
                default:
                    Fragment frag = new FragmentDepositDocumentDetail();
                    frag.setArguments(bundle);
                    switchFragment(frag);
            }

            if(!questFrag.isEmpty()) {
                txTitle.setText(bundle.getString("no"));
                txTitle2.setText(questFrag);

                FetchData asyncTask = new FetchData(getContext(), manager);
                // The document number under "no" is both the title and the only argument of the
                // fetch.
                asyncTask.execute(bundle.getString("no"));
            }
        }

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Keeps the "no" and "type" values so that a recreated fragment can fetch again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (bundle != null)
            outState.putAll(bundle);
    }

    /**
     * Runs the fetch on a background thread and drives ViewLoader around it. onPreExecute and
     * onPostExecute run on the main thread, so buildList there can touch the ListView.
     */
    public class FetchData extends AsyncTask<String, Void, Bundle> {

        private APICommunication api;
        private ViewLoader loader;

        public FetchData(Context context, ViewLoader loader){
            api = new APICommunication(context);
            this.loader = loader;
        }

        @Override
        public void onPreExecute() {
            loader.showLoading();
        }

        @Override
        public Bundle doInBackground(String... strings) {
            // The type is read from the outer fragment and not passed in, which is why dataType
            // must already be set.
            return api.getDetailStatement(strings[0], dataType);
        }

        @Override
        public void onPostExecute(Bundle bundle) {
            // A bundle without "returnCode" reads as 0 and is treated as an error, shown with its
            // "err" text.
            int returnCode = bundle.getInt("returnCode");
            if(returnCode == 200) {
                loader.finishLoading();
                buildList(bundle);
            }
            else{
                loader.showError(bundle.getString("err"));
            }

        }
    }

    /**
     * Switches the shared overlay between loading, loaded and error states through its progress
     * bar, blocker view, error icon and error text.
     */
    public class ViewLoader{

        private TextView tvError, tvIcon;
        private View blocker;
        private ProgressBar pb;

        public ViewLoader(Context context, View rootView){
            tvIcon = (TextView)rootView.findViewById(R.id.icon_error);
            tvError = (TextView)rootView.findViewById(R.id.txtError);
            blocker = rootView.findViewById(R.id.blockView);
            pb = (ProgressBar)rootView.findViewById(R.id.progressBar);

            // set font
            tvIcon.setTypeface(Util.getFont(Util.ICON, context));
        }

        public void finishLoading(){
            pb.setVisibility(View.GONE);
            blocker.setVisibility(View.GONE);
        }

        /**
         * The blocker is left as it is, so after a failed fetch the overlay with its icon and
         * message still covers the content.
         */
        public void showError(String message){
            tvError.setText(message);
            pb.setVisibility(View.GONE);
            tvIcon.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.VISIBLE);
        }

        /**
         * Hides any earlier error, so a new load clears the message from a previous failure.
         */
        public void showLoading(){
            blocker.setVisibility(View.VISIBLE);
            tvIcon.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
        }
    }

    public interface OnFragmentInteraction{
        void switchFragment(Fragment fragment);
    }

}
