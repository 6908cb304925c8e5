/*
 * Builds an invoice list screen from a document list model passed in the fragment arguments.
 * onCreateView copies each document into a map in the shared list field, sums the amounts into age
 * buckets and a total, and binds the list to an adapter. A text watcher refills that same list
 * with the documents whose reference or number contains the typed text, then has the adapter
 * redraw. Tapping a row packs that row's fields into a Bundle for a detail fragment. The host
 * activity shows that fragment through the OnFragmentInteraction callback, which is captured in
 * onAttach and cleared in onDetach.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FragmentAPDocumentList extends Fragment {
    public static final String ASSET_PATH = "file:///android_asset/";
    /**
     * Row maps shared by the adapter, the search watcher and the click handler. A click position
     * indexes this list, so after filtering it points into the filtered rows, not into the full
     * document list.
     */
    public ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    private OnFragmentInteraction listener;
    private TextView tv;
    private APlistDocAdapter aPlistDocAdapter;
    private TextView tvNamaPerusahaan;
    /**
     * Read from the arguments in onCreateView and passed unchanged to each detail fragment.
     */
    private String actionLink;
    /**
     * Does nothing when the host activity does not implement OnFragmentInteraction, because
     * listener is then null.
     */
    private void switchFragment(final Fragment fragment) {
        if (listener != null) {
            listener.switchFragment(fragment);
        }
    }

    private AdapterView.OnItemClickListener onDocListClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HashMap<String, Object> selected = list.get(position);

            // The model's number is an int, so String.valueOf turns it into text before it goes
            // into the Bundle.
            String docNum = (String.valueOf(selected.get("docNum")));
            String docNo = (String.valueOf(selected.get("docNo")));
            String docType = (String.valueOf(selected.get("docType")));
            String typeCode = (String) selected.get("typeCode");
            double nominal = (double) selected.get("nominal");
            Bundle args = new Bundle();
            args.putString("docNum", docNum);
            args.putString("docNo", docNo);
            // The company name is read back from the header TextView, which onCreateView filled
            // with the customer name or else the supplier name.
            args.putString("namaPerusahaan", tvNamaPerusahaan.getText().toString());
            args.putString("actionLink", actionLink);
            args.putString("docType", docType);
            args.putString("typeCode", typeCode);

            Fragment fragDed = new FragmentAPDocumentDetail();
            fragDed.setArguments(args);
            switchFragment(fragDed);
        }
    };




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteraction) {
            listener = (OnFragmentInteraction) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the list field across configuration changes. onCreateView
        // clears it before refilling, so rows are not duplicated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_document_list, null);
        TextView tvHeaderTitle = (TextView) view.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setText("Invoices");

        final ListView listDoc = (ListView) view.findViewById(R.id.listDoc);

        tvNamaPerusahaan = (TextView) view.findViewById(R.id.tvNamePerusahaan);
        final TextView tvNominal1To30 = (TextView) view.findViewById(R.id.tvNominal1To30);
        final TextView tvNominal31to60 = (TextView) view.findViewById(R.id.tvNominal31to60);
        final TextView tvNominalCurrent = (TextView) view.findViewById(R.id.tvNominalCurrent);
        final TextView tvNominalMore60 = (TextView) view.findViewById(R.id.tvNominalMore60);
        final TextView tvNominalTotal = (TextView) view.findViewById(R.id.tvNominalTotal);

        TextView textView3 = (TextView) view.findViewById(R.id.textView3);
        textView3.setTypeface(Util.getFont(Util.ICON, getActivity()));

        final EditText searchText = (EditText) view.findViewById(R.id.editText1);


        // The same icon font goes to each optional label below; each label is set only when the
        // layout contains that view.
        Typeface font = Util.getFont(Util.ICON, getActivity());
        if (view.findViewById(R.id.textView5) != null) {
            TextView tx = (TextView) view.findViewById(R.id.textView5);

            tx.setTypeface(font);
        }
        if (view.findViewById(R.id.TextView07) != null) {
            TextView tx = (TextView) view.findViewById(R.id.TextView07);

            tx.setTypeface(font);
        }
        if (view.findViewById(R.id.TextView06) != null) {
            TextView tx = (TextView) view.findViewById(R.id.TextView06);

            tx.setTypeface(font);
        }
        if (view.findViewById(R.id.TextView05) != null) {
            TextView tx = (TextView) view.findViewById(R.id.TextView05);

            tx.setTypeface(font);
        }


        DecimalFormat df = null;
        // The German locale groups thousands with '.', and the fraction digits are dropped, so
        // 1234567.6 is shown as 1.234.568.
        NumberFormat nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
        df = (DecimalFormat) nf;
        df.setMaximumFractionDigits(0);


        Bundle arg = getArguments();
        final ModelAPDcoumentList modelAPDcoumentList = (ModelAPDcoumentList) arg.get("modelAPDcoumentList");

        final List<ModelAPDcoument> documents = modelAPDcoumentList.documents;
        actionLink = arg.getString("actionLink");

        String customer = modelAPDcoumentList.customer;
        // The header prefers the customer name and falls back to the supplier name when the
        // customer is null.
        if(customer!=null){
            tvNamaPerusahaan.setText(customer);
        }else {
            String suplier = modelAPDcoumentList.Suplier;
            tvNamaPerusahaan.setText(suplier);
        }

        // d1 to d4 are the age buckets and dt is the grand total, summed over every document.
        double d1 = 0, d2 = 0,d3 = 0, d4 = 0, dt = 0;
        list.clear();
        for (ModelAPDcoument doc : documents) {
            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put("docNum", doc.reference);
            hm.put("docType", doc.type);
            hm.put("typeCode", doc.docType);
            hm.put("docNo", doc.no);
            hm.put("age", doc.age);
            hm.put("date", doc.documentDate);
            hm.put("due", doc.dueDate);
            hm.put("nominal", doc.amount);
            list.add(hm);

            // Buckets by age: zero or below is current, then 1–30, 31–60 and above 60. For
            // example, age 45 fails the first two tests, adds to d3 and is shown in
            // tvNominal31to60.
            if(doc.age<=0){
                d1 += doc.amount ;
            }else if(doc.age<=30){
                d2 += doc.amount;
            }else if(doc.age<=60){
                d3 += doc.amount;
            }else {
                d4 += doc.amount;
            }

            dt += doc.amount;
        }

        tvNominalCurrent.setText(df.format(d1));
        tvNominal1To30.setText(df.format(d2));
        tvNominal31to60.setText(df.format(d3));
        tvNominalMore60.setText(df.format(d4));
        tvNominalTotal.setText(df.format(dt));

        // The adapter holds this same list object, so the later clear/add calls together with
        // notifyDataSetChanged change the rows shown.
        aPlistDocAdapter = new APlistDocAdapter(getActivity(), R.layout.fragment_document_list, list);
        listDoc.setAdapter(aPlistDocAdapter);
        listDoc.setOnItemClickListener(onDocListClick);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Log.i("DNY", "afterTextChanged = "+ s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("DNY", "beforeTextChanged = "+ s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("DNY", "onTextChanged = "+ s);

                // Rebuilds the rows from the full documents list on every change, so deleting text
                // brings back earlier matches. The bucket totals above are not recomputed.
                list.clear();
                for (ModelAPDcoument doc : documents) {
                    // Matching is case-sensitive. An empty query keeps every document because
                    // contains("") is true, and the int number is matched as its decimal text.
                    if(doc.reference.contains(s) || String.valueOf(doc.no).contains(s)){
                        HashMap<String, Object> hm = new HashMap<String, Object>();
                        hm.put("docNum", doc.reference);
                        hm.put("docType", doc.type);
                        hm.put("docNo", doc.no);
                        hm.put("typeCode", doc.docType);
                        hm.put("age", doc.age);
                        hm.put("date", doc.documentDate);
                        hm.put("due", doc.dueDate);
                        hm.put("nominal", doc.amount);
                        list.add(hm);

                    }

                }
                aPlistDocAdapter.notifyDataSetChanged();

            }
        });


        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, a tap after detach no longer reaches the old activity;
        // switchFragment then does nothing.
        listener = null;
    }

    /**
     * Host activities implement this to place the detail fragment. onAttach picks it up only when
     * the context implements it.
     */
    public interface OnFragmentInteraction {
        void switchFragment(final Fragment fragment);
    }
}
