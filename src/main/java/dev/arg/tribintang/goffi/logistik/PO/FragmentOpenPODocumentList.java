/*
 * Shows the open purchase orders of one supplier as a filterable list and opens a detail screen
 * for the tapped one. onCreateView reads a ModelPODcoumentList from the fragment arguments, shows
 * the supplier and the formatted total, and copies each ModelPO into a map row in the list field
 * that backs the adapter. A text watcher refills that same list as the search text changes. The
 * click listener reads rows from it by position, so both work on the rows currently displayed.
 */
package dev.arg.tribintang.goffi.logistik.PO;

import android.content.Intent;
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

import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ActivityPODocuments;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPO;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPODcoumentList;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.POlistDocAdapter;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FragmentOpenPODocumentList extends Fragment  {
	public static final String ASSET_PATH = "file:///android_asset/";

	private TextView tvNamaPerusahaan;
	private TextView tv;

	public ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listBackup = new ArrayList<>();
	private POlistDocAdapter polistDocAdapter;

	/**
	 * Hands the fragment to the host's switchContent only when the host is an ActivityPODocuments;
	 * when detached or hosted by another activity the call does nothing.
	 */
	private void switchFragment(Fragment fragment) {
		if (getActivity() == null)
			return;

		if (getActivity() instanceof ActivityPODocuments) {
			ActivityPODocuments fca = (ActivityPODocuments) getActivity();
			fca.switchContent(fragment);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_document_list_po, null);
		ListView listDoc = (ListView) v.findViewById(R.id.listDoc);

		tvNamaPerusahaan = (TextView) v.findViewById(R.id.tvNamePerusahaan);
		TextView tvNominalTotal = (TextView) v.findViewById(R.id.tvNominalTotal);
		AutoCompleteTextView et = (AutoCompleteTextView) v.findViewById(R.id.editText1);

		TextView tv3 = (TextView) v.findViewById(R.id.textView3);
		tv3.setTypeface(Util.getFont(Util.ICON,getActivity()));

		// German grouping and decimal marks with at most two fraction digits, so 1234.567 is shown
		// as 1.234,57.
		DecimalFormat nf = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
		nf.setMaximumFractionDigits(2);

		// The arguments must carry a ModelPODcoumentList under this key, since the cast and the
		// field reads that follow depend on it.
		ModelPODcoumentList modelPODocumentList = (ModelPODcoumentList) getArguments().get("modelPODcoumentList");

		final List<ModelPO> documents = modelPODocumentList.POs;

		// With no orders, the host activity is finished after a toast, and the view is returned
		// without an adapter or listeners.
		if(documents == null || documents.size() == 0){
			Toast.makeText(getActivity(), "No data found", Toast.LENGTH_LONG).show();
			getActivity().finish();
			return v;
		}

		tvNamaPerusahaan.setText(modelPODocumentList.supplier);
		double total = 0;
		for (ModelPO d : documents) {
			total = total + d.Amount;
		}
		tvNominalTotal.setText(nf.format(modelPODocumentList.total));


		// The list fields belong to the fragment and outlive its view, so they are cleared before
		// refilling; otherwise a recreated view would show duplicate rows.
		list.clear();
		listBackup.clear();
		for (int i = 0; i < documents.size(); i++) {

			ModelPO doc = documents.get(i);
			HashMap<String, Object> item = new HashMap<String, Object>();
			// Row keys; the click listener reads PONum and no back from these maps.
			item.put("PONum", doc.poNumber);
			item.put("amount", doc.Amount);
			item.put("no",doc.no);
			list.add(item);
			listBackup.add(item);
		}
		// The adapter is given the list field itself, so later changes to that list appear after
		// notifyDataSetChanged.
		polistDocAdapter = new POlistDocAdapter(getActivity(), R.layout.fragment_po_list_item, list);
		listDoc.setAdapter(polistDocAdapter);
		listDoc.setOnItemClickListener(onDocListClick);

		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Log.i("DNY", "beforeTextChanged = " + s);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.i("DNY", "onTextChanged = " + s);
				// Rebuilds the rows from the full documents list on every change, with a
				// case-sensitive substring match on the PO number or the no field. For example,
				// typing 12 keeps a row whose poNumber contains 12. Clearing the field matches
				// every row, because any string contains the empty sequence.
				list.clear();
				for(ModelPO doc: documents){
					HashMap<String, Object> item = new HashMap<String, Object>();
					if(doc.poNumber.contains(s) || doc.no.contains(s)){
						item.put("PONum", doc.poNumber);
						item.put("amount", doc.Amount);
						item.put("no",doc.no);
						list.add(item);
					}
				}
				polistDocAdapter.notifyDataSetChanged();
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.i("DNY", "afterTextChanged = " + s);
			}
		});

		return v;
	}
	private AdapterView.OnItemClickListener onDocListClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

			// The position indexes the filtered list, which is the same list the adapter shows, so
			// it maps to the tapped row.
			HashMap<String, Object> item = list.get(position);

			String docNumber = (String) item.get("PONum");
			String docNo = (String) item.get("no");
			// The detail screen receives the PO number, the no value and the supplier name taken
			// from the header text view.
			Bundle dataBundle = new Bundle();
			dataBundle.putString("docNum", docNumber);
			dataBundle.putString("no", docNo);
			dataBundle.putString("namaPerusahaan",tvNamaPerusahaan.getText().toString());
			Intent mIntent = new Intent(getActivity(), ActivityDetailOpenPO.class);
			mIntent.putExtras(dataBundle);
			startActivity(mIntent);

		}
	};

}
