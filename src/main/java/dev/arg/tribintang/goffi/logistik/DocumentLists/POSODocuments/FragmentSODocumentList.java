/*
 * Shows the sales orders of one customer, read from the fragment arguments under
 * "modelSODcoumentList". It sums every order's Amount into a total and copies each order into
 * `list`, which backs POlistDocAdapter. A text watcher rebuilds `list` on each keystroke with the
 * orders whose soNumber or no contains the typed text. Tapping a row creates a
 * FragmentSODocumentDetail with the row's numbers and the customer name, and passes it to the host
 * activity through OnFragmentInteraction. Taps do nothing unless the host activity implements that
 * interface.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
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

public class FragmentSODocumentList extends Fragment {

    /**
     * This is the same list object the adapter, the filter and the click listener all use, and
     * clicked positions index into it. It must be cleared and refilled in place, never replaced,
     * or the adapter would keep showing the old list.
     */
    public ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    private TextView tvNamaPerusahaan;
    private POlistDocAdapter polistDocAdapter;
    /**
     * Set in onAttach only when the activity implements the interface, and cleared again in
     * onDetach.
     */
    private OnFragmentInteraction listener;

    /**
     * Does nothing while no listener is attached, so a tap before attach or after detach is
     * dropped.
     */
    private void switchFragment(Fragment fragment) {
        if (listener != null) {
            listener.switchFragment(fragment);
        }
    }

    public interface OnFragmentInteraction {
        void switchFragment(Fragment fragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnFragmentInteraction) {
            listener = (OnFragmentInteraction) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document_list_po, null);

        final ListView lv = (ListView) view.findViewById(R.id.listDoc);
        tvNamaPerusahaan = (TextView) view.findViewById(R.id.tvNamePerusahaan);
        TextView tvNominal = (TextView) view.findViewById(R.id.tvNominalTotal);
        TextView tvDoctype = (TextView) view.findViewById(R.id.textView3);
        final AutoCompleteTextView etSearch = (AutoCompleteTextView) view.findViewById(R.id.editText1);

        tvDoctype.setTypeface(Util.getFont(Util.ICON, getActivity()));

        TextView tvDocName = (TextView) view.findViewById(R.id.yyy);
        String docName = "Sales Orders";
        tvDocName.setText(docName);

        // The German locale uses '.' to group digits and ',' for decimals, so a total of
        // 1234567.891 shows as "1.234.567,89".
        NumberFormat nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
        DecimalFormat df2 = (DecimalFormat) nf;
        df2.setMaximumFractionDigits(2);

        Bundle bundle = getArguments();

        // The fragment must be created with arguments that hold this key. With no arguments,
        // getArguments() returns null and this line throws.
        final ModelSODcoumentList modelPOcoumentList = (ModelSODcoumentList) bundle.get("modelSODcoumentList");
        final List<ModelSO> PODcoumentList = modelPOcoumentList.SOs;

        tvNamaPerusahaan.setText(modelPOcoumentList.customer);

        double nTotal = 0.0;

        // The total covers every order, is computed once, and is not changed by the search filter.
        for (ModelSO modelPO :PODcoumentList) {
            nTotal += modelPO.Amount;
        }
        tvNominal.setText(df2.format(nTotal));


        // The field keeps its entries when the view is created again, so they are cleared first to
        // avoid doubled rows.
        list.clear();
        for(final ModelSO modelPO :PODcoumentList) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            // The SO number is stored under "PONum" because the click listener reads that key.
            item.put("PONum", modelPO.soNumber);
            item.put("amount", modelPO.Amount);
            item.put("orderAmount", modelPO.orderAmount);
            item.put("no", modelPO.no);
            list.add(item);
        }

        polistDocAdapter=new POlistDocAdapter(getActivity(), R.layout.fragment_so_list_item, list);
        lv.setAdapter(polistDocAdapter);
        lv.setOnItemClickListener(onDocListClick);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("DNY","beforeTextChanged = " + s);
            }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("DNY","onTextChanged = " + s);
                // Each pass filters the full order list, not the last result, so deleting
                // characters widens the list again. Empty text matches every row because
                // contains("") is true. The match is case-sensitive: typing "12" keeps "SO-0120"
                // but "so" does not.
                list.clear();

                for(final ModelSO modelPO :PODcoumentList){
                    HashMap<String, Object> storeItem = new HashMap<String, Object>();
                    if(modelPO.soNumber.contains(s) || modelPO.no.contains(s)){
                        storeItem.put("PONum",modelPO.soNumber);
                        storeItem.put("amount",modelPO.Amount);
                        storeItem.put("orderAmount", modelPO.orderAmount);
                        storeItem.put("no",modelPO.no);
                        list.add(storeItem);
                    }
                }
                // Without this call the ListView keeps drawing the old rows after `list` changes.
                polistDocAdapter.notifyDataSetChanged();
            }
            @Override public void afterTextChanged(Editable s) {
                Log.i("DNY","afterTextChanged = " + s);
            }
        });

        return view;
    }

    private AdapterView.OnItemClickListener onDocListClick = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> av, View v,	int position, long id) {
            // The position refers to the filtered `list`, so it matches the row the user sees.
            HashMap<String, Object> o = list.get(position);
            String PONum = (String)o.get("PONum");
            String no = (String) o.get("no");

            // put bundle and then switch fragment
            Bundle b = new Bundle();
            b.putString("docNum", PONum);
            b.putString("no", no);
            // The customer name is read back from the header TextView that onCreateView filled.
            b.putString("namaPerusahaan", tvNamaPerusahaan.getText().toString());

            Fragment mFragment = new FragmentSODocumentDetail();

            // set bundle to fragment
            mFragment.setArguments(b);

            // switch fragment
            switchFragment(mFragment);
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the activity reference stops a detached fragment from calling into it.
        this.listener = null;
    }


}
