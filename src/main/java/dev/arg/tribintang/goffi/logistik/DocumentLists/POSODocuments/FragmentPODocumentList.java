/*
 * Shows one supplier's purchase orders as a searchable list, with the supplier name and a total
 * from the model passed in the fragment arguments. onCreateView copies each order into a
 * string-keyed map in the shared list that backs the adapter. Typing in the search box rebuilds
 * that list in place and refreshes the adapter. Tapping a row builds a detail fragment from that
 * row's values and asks the host activity to show it.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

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

public class FragmentPODocumentList extends Fragment{

	/**
	 * Owned jointly with the adapter, which holds this same instance, so it must be cleared and
	 * refilled in place, never reassigned.
	 */
	public ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> listBackup = new ArrayList<HashMap<String, Object>>();
	private TextView tvNamaPerusahaan;

	private POlistDocAdapter polistDocAdapter;
	private TextView tv;
	public static final String ASSET_PATH = "file:///android_asset/";

	private AdapterView.OnItemClickListener onDocListClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position indexes the currently filtered list, so after a search it still points at
			// the row the user tapped.
			HashMap map = list.get(position);

			String docNum = (String) map.get("PONum");
			String nomor = (String) map.get("no");
			Bundle b = new Bundle();
			b.putString("docNum", docNum);
			b.putString("no", nomor);
			// The supplier name is read from the label set in onCreateView, so the detail screen
			// repeats it.
			b.putString("namaPerusahaan", tvNamaPerusahaan.getText().toString());
			Fragment f = new FragmentPODocumentDetail();
			f.setArguments(b);
			switchFragment(f);
		}
	};

	/**
	 * Does nothing if the fragment is detached or hosted by any other activity type, because only
	 * ActivityPODocuments offers switchContent.
	 */
	private void switchFragment(Fragment f) {
		if (getActivity() == null) {
			return;
		}

		if (getActivity() instanceof ActivityPODocuments) {
			ActivityPODocuments fca = (ActivityPODocuments) getActivity();
			fca.switchContent(f);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_document_list_po, null);

		final ListView listDoc = (ListView) v.findViewById(R.id.listDoc);
		tvNamaPerusahaan = (TextView) v.findViewById(R.id.tvNamePerusahaan);
		TextView tvNominalTotal = (TextView) v.findViewById(R.id.tvNominalTotal);
		AutoCompleteTextView edCariNomorPO = (AutoCompleteTextView) v.findViewById(R.id.editText1);
		TextView tvSearch = (TextView) v.findViewById(R.id.textView3);
		tvSearch.setTypeface(Util.getFont(Util.ICON, getActivity()));
		// German grouping and decimal marks with at most two decimals, so 1234.567 is shown as
		// "1.234,57".
		DecimalFormat formater = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
		formater.setMaximumFractionDigits(2);

		// Requires arguments holding the model under "modelPODcoumentList"; without them this line
		// throws.
		ModelPODcoumentList model = (ModelPODcoumentList) this.getArguments().get("modelPODcoumentList");
		final List<ModelPO> Arraylist = model.POs;
		tvNamaPerusahaan.setText(model.supplier);
		double POSOAmount = 0;
		for (ModelPO modelPO : Arraylist) {
			POSOAmount += modelPO.Amount;
		}
		tvNominalTotal.setText(formater.format(model.total));
		// The fields outlive the view, so a recreated view would otherwise append duplicate rows.
		list.clear();
		listBackup.clear();

		for (ModelPO modelPO : Arraylist) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("PONum", modelPO.poNumber);
			map.put("amount", modelPO.Amount);
			map.put("no", modelPO.no);
			list.add(map);
			listBackup.add(map);
		}


		polistDocAdapter = new POlistDocAdapter(getActivity(),
				R.layout.fragment_po_list_item, list
		);
		listDoc.setAdapter(polistDocAdapter);
		listDoc.setOnItemClickListener(onDocListClick);

		edCariNomorPO.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				Log.i("DNY", "afterTextChanged = " + s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
				Log.i("DNY", "beforeTextChanged = " + s);
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				Log.i("DNY", "onTextChanged = " + s);
				// Rebuild the shown list with entries whose PO number or number contains the typed text
				list.clear();
				for (ModelPO modelPO : Arraylist) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					// Matching is a case-sensitive substring test, and empty text matches every
					// order, so clearing the box restores the full list; typing "12" keeps an
					// order numbered "PO-0012".
					if(modelPO.poNumber.contains(s)||modelPO.no.contains(s)){
						map.put("PONum", modelPO.poNumber);
						map.put("amount", modelPO.Amount);
						map.put("no", modelPO.no);
						list.add(map);
					}
				}
				// Needed because the adapter's list was mutated directly rather than replaced.
				polistDocAdapter.notifyDataSetChanged();
			}
		});

		return v;
	}

}
