/*
 * Shows a customer's open SO documents as a searchable list under a summed amount, and opens a
 * detail screen for a tapped entry. onCreateView reads a ModelSODcoumentList from the fragment
 * arguments and fills the shared list of row maps, which it hands to a POlistDocAdapter. The
 * search field's watcher rebuilds that same list from the original SO models on each text change.
 * The click listener looks up the tapped position in list, so it reads among the rows left by the
 * latest filter. When the arguments hold no documents, the host activity is finished and no list
 * is built.
 */
package dev.arg.tribintang.goffi.logistik.fragments;

import android.content.Intent;
import android.graphics.Typeface;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.ActivityDetailOpenSO;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ActivityPODocuments;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSO;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSODcoumentList;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.POlistDocAdapter;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FragmentOpenSODocumentList extends Fragment {
    private POlistDocAdapter polistDocAdapter;
    private TextView tvNamaPerusahaan, tv;
    public static final String ASSET_PATH = "file:///android_asset/";
    /**
     * Row maps currently shown, each with the keys PONum (the SO number), amount and no. The
     * search watcher clears and refills it in place.
     */
    public ArrayList<HashMap<String, Object>> list = new ArrayList<>();

    private ArrayList<HashMap<String, Object>> listBackup = new ArrayList<>();

    /**
     * Replaces content only when the host is an ActivityPODocuments; with no host or another
     * activity type it does nothing.
     */
    private void switchFragment(Fragment fragment) {
        if (getActivity() == null)
            return;

        if (getActivity() instanceof ActivityPODocuments) {
            ActivityPODocuments bsi = (ActivityPODocuments) getActivity();
            bsi.switchContent(fragment);
        }
    }

    private AdapterView.OnItemClickListener onDocListClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

// Keys match the row maps built in onCreateView, so docNum carries the SO number stored under
// PONum.
String docNum = (String) list.get(position).get("PONum");
String no = (String) list.get(position).get("no");
            Bundle bundle = new Bundle();
bundle.putString("docNum", docNum);
bundle.putString("no", no);
// The customer name is read back from the header TextView that onCreateView filled.
bundle.putString("namaPerusahaan", tvNamaPerusahaan.getText().toString());

            Intent intent = new Intent(getActivity(), ActivityDetailOpenSO.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_document_list_so, null);
        ListView l = (ListView) v.findViewById(R.id.listDoc);
        tvNamaPerusahaan = (TextView) v.findViewById(R.id.tvNamePerusahaan);
        TextView tvNominalTotal = (TextView) v.findViewById(R.id.tvNominalTotal);
        AutoCompleteTextView edSearch = (AutoCompleteTextView) v.findViewById(R.id.editText1);
        TextView tvSpinnerSearchDoc = (TextView) v.findViewById(R.id.textView3);
        Typeface iconFont = Util.getFont(Util.ICON, getActivity());
        tvSpinnerSearchDoc.setTypeface(iconFont);

        // The German locale groups thousands with dots and uses a comma for decimals, so with at
        // most two fraction digits 1234.567 is shown as 1.234,57.
        DecimalFormat decim = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
        decim.setMaximumFractionDigits(2);
        Bundle bundle = getArguments();

        // The fragment must be created with arguments holding this object under the key
        // modelSODcoumentList; a missing bundle or value fails with a NullPointerException here or
        // on the next line.
        ModelSODcoumentList modelSODcoumentList = (ModelSODcoumentList) bundle.get("modelSODcoumentList");

        final List<ModelSO> doclists = modelSODcoumentList.SOs;
        // An empty or null SO list shows a toast and finishes the host activity, but the inflated
        // view is still returned.
        if (doclists == null || doclists.size() == 0) {
            Toast.makeText(getActivity(), "No data found", Toast.LENGTH_LONG).show();
            getActivity().finish();
        } else {
            tvNamaPerusahaan.setText(modelSODcoumentList.customer);

            // Summed once over all documents, e.g. 100.25 and 50.5 give 150.75, shown as 150,75;
            // the search filter does not change this total.
            double nominal = 0;
            for (ModelSO modelSO : doclists) {
                nominal += modelSO.Amount;
            }
            tvNominalTotal.setText(decim.format(nominal));

            // Each SO becomes one map, and the same map object is added to both list and
            // listBackup.
            for (ModelSO modelPO : doclists) {
                HashMap<String, Object> child = new HashMap<String, Object>();
                child.put("PONum", modelPO.soNumber);
                child.put("amount", modelPO.Amount);
                child.put("no", modelPO.no);
                list.add(child);
                listBackup.add(child);
            }
            polistDocAdapter = new POlistDocAdapter(getActivity(), R.layout.fragment_po_list_item, list);
            l.setAdapter(polistDocAdapter);
            l.setOnItemClickListener(onDocListClick);



            edSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    Log.i("DNY", "afterTextChanged = " + s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                    Log.i("DNY", "beforeTextChanged = " + s.toString());
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    Log.i("DNY", "onTextChanged = " + s.toString());
                    // list is refilled in place, so the instance passed to the adapter's
                    // constructor is the one that changes before notifyDataSetChanged redraws the
                    // rows.
                    list.clear();
                    HashMap<String, Object> child;

                    // keep only documents whose number or "no" contains the typed text
                    for (ModelSO modelPO : doclists) {
                        child = new HashMap<String, Object>();
                        // String.contains is case-sensitive and an empty query matches every
                        // document, so clearing the field restores all rows; typing 12 keeps for
                        // example SO-0123.
                        if (modelPO.soNumber.contains(s) || modelPO.no.contains(s)) {
                            child.put("PONum", modelPO.soNumber);
                            child.put("amount", modelPO.Amount);
                            child.put("no", modelPO.no);
                            list.add(child);
                        }
                    }
                    polistDocAdapter.notifyDataSetChanged();
                }
            });
        }
        return v;
    }

}
