/*
 * Lets the user pick one sales area from a list that the caller passes in, and hands the chosen
 * area's location back as the activity result. onCreate reads the serialized ModelListSalesArea
 * from the extras. It then wires the adapter and the click listener to the shared `list` and fills
 * that list with every area. Each edit in the search box rebuilds `list` in place through
 * buildList. A click returns the location under "salesArea" with RESULT_OK, and back returns the
 * placeholder "Sales area" with RESULT_CANCELED.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.models.ModelListSalesArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SalesAreaPicker extends AppCompatActivity{
	private GudangListSuggestionAdapter adapter;
	private List<ModelListSalesArea.ModelSalesArea> salesAreas;
    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();

	private boolean isActive = false;
	private AdapterView.OnItemClickListener onAreaClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			// The position indexes `list` directly because the adapter is built over that same
			// list, which buildList mutates in place.
			HashMap m = list.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("salesArea",(String) m.get("namaGudang"));
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	/**
	 * Keeps an area when its location or its province contains the text, ignoring case. An empty
	 * text matches every area, so buildList("") shows all of them. For example, "jak" keeps an
	 * area whose lokasi is "Jakarta Barat".
	 */
	private void buildList(CharSequence what){
		Log.i("DNY", "onTextChanged = " + what);
		list.clear();
		if (salesAreas != null) {
			for(ModelListSalesArea.ModelSalesArea area : salesAreas){
				if (area.lokasi.toLowerCase().contains(what.toString().toLowerCase()) ||
						area.provinsi.toLowerCase().contains(what.toString().toLowerCase())
				) {
					HashMap<String, Object> map = new HashMap<>();
					// The province goes under "kodeGudang" and the location under "namaGudang".
					// The click handler returns only "namaGudang".
					map.put("kodeGudang", area.provinsi);
					map.put("namaGudang", area.lokasi);
					list.add(map);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	// Handle back button
	@Override
	public void onBackPressed()
	{
		// Even on cancel, the caller receives a "salesArea" extra, holding the default label
		// "Sales area".
		Bundle bundle = new Bundle();
		bundle.putString("salesArea","Sales area");
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_CANCELED, intent);
		finish();
		return;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActive = true;
		setContentView(R.layout.fragment_gudang_list_picker);
		getSupportActionBar().hide();

		Bundle bundle = getIntent().getExtras();
		// The extras must hold a ModelListSalesArea under "modelListSalesArea". Without them, this
		// line or the next throws a NullPointerException.
		ModelListSalesArea listSalesAreas = (ModelListSalesArea) bundle.getSerializable("modelListSalesArea");
		salesAreas = listSalesAreas.areas;

		ListView listArea = (ListView) findViewById(R.id.listGudang);
		ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
		TextView iconTextView = (TextView) findViewById(R.id.textView3);
		TextView titleView = (TextView) findViewById(R.id.tvNamePerusahaan);
		titleView.setText(bundle.getString("title"));

		iconTextView.setText(R.string.icon_delivery);
		iconTextView.setTypeface(Util.getFont(Util.ICON,this));

		adapter = new GudangListSuggestionAdapter(this,0,list);
		listArea.setAdapter(adapter);
		listArea.setOnItemClickListener(onAreaClick);
		// Called before the text watcher is attached, so the list opens showing all areas.
		buildList("");

		AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView)findViewById(R.id.editText1);
		autoCompleteTextView.addTextChangedListener(new TextWatcher() {
			public boolean stop = false;
			@Override
			public void afterTextChanged(Editable editable) {
				Log.i("DNY", "afterTextChanged = " + editable);
				// The flag skips a nested call if the text changes while a rebuild is still
				// running.
				if (stop) return;
				stop = true;
				buildList(editable);
				stop = false;
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				Log.i("DNY", "beforeTextChanged = " + charSequence);
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		isActive = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		isActive = true;
	}

}
