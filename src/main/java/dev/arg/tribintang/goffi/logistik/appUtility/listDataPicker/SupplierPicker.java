/*
 * Fetches the supplier list from the server, shows it in a filterable list, and returns the
 * supplier the user clicks. onCreate starts GetSupplierListTask. When the task finishes on the UI
 * thread, onPostExecute stores the suppliers and rebuilds the shared `list` that the adapter and
 * the click listener both use. The text watcher rebuilds `list` from `suppliers` by code or name.
 * A click returns "kode" and "nama" with RESULT_OK. isActive follows the pause state, so a result
 * that arrives while paused is dropped and fetched again in onResume.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker;

import android.content.Intent;
import android.os.AsyncTask;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.models.ModelListSuppliers;
import dev.arg.tribintang.goffi.logistik.models.ModelSupplier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupplierPicker extends AppCompatActivity {
	private PartnerListSuggestionAdapter adapter;
	private AutoCompleteTextView filter;
	private ListView listSupplier;
	private List<ModelSupplier> suppliers;

	private String gKodeSupplier;
	private Bundle bundleFromCaller;
	private ProgressBar pb;
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();

	private SessionManager sessionManager = new SessionManager();

	private boolean isActive = false;
	/** Set when a fetch result was discarded while paused, so onResume fetches again. */
	private boolean fetchDropped = false;
	private AdapterView.OnItemClickListener onSupplierClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The position indexes `list`, which the adapter displays directly.
			HashMap m = list.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("kode",(String) m.get("kode"));
			bundle.putString("nama",(String) m.get("nama"));
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActive = true;
		setContentView(R.layout.fragment_gudang_list_picker);

		bundleFromCaller = getIntent().getExtras();
		TextView titleView = (TextView) findViewById(R.id.tvNamePerusahaan);
		// The title is set only when it is present and non-empty; otherwise the layout's own text
		// stays.
		if (bundleFromCaller != null) {
			String title = bundleFromCaller.getString("title");
			if (title != null && title.length() > 0){
				titleView.setText(title);
			}
		}
		listSupplier 			= (ListView) findViewById(R.id.listGudang);
		pb         				= (ProgressBar) findViewById(R.id.progressBar1);
		TextView iconTextView 	= (TextView) findViewById(R.id.textView3);

		iconTextView.setTypeface(Util.getFont(Util.ICON,this));
//		Setup adapter
		adapter = new PartnerListSuggestionAdapter(this, 0, list);
		listSupplier.setAdapter(adapter);
		listSupplier.setOnItemClickListener(onSupplierClick);
//		Call api to get list of supplier
		callApi();
//		Filter the supplier list as the user types
		filter = (AutoCompleteTextView)findViewById(R.id.editText1);

		filter.addTextChangedListener(new TextWatcher() {
			public boolean stop = false;

			@Override
			public void afterTextChanged(Editable editable) {
				Log.i("DNY", "afterTextChanged = " + editable);
				if (stop) return;
				list.clear();
				// Until the fetch completes, `suppliers` is null, so typing only empties the list.
				if (suppliers == null) {
					adapter.notifyDataSetChanged();
					return;
				}
				for(ModelSupplier modelSupplier : suppliers){
					// Matching is case-insensitive on the name or the code. For example, "sup"
					// keeps code "SUP01", and an empty box restores every supplier.
					if(modelSupplier.namaSupplier.toLowerCase().contains(editable.toString().toLowerCase()) ||
							modelSupplier.kodeSupplier.toLowerCase().contains(editable.toString().toLowerCase())){
						HashMap<String, Object> map = new HashMap<>();
						map.put("kode",modelSupplier.kodeSupplier);
						map.put("nama",modelSupplier.namaSupplier);
						list.add(map);
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				Log.i("DNY", "beforeTextChanged = " + charSequence);
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				Log.i("DNY", "onTextChanged = " + charSequence);
			}
		});
	}

	private void 	callApi(){
		// The progress bar stays visible until onPostExecute handles a result while the activity
		// is active.
		pb.setVisibility(View.VISIBLE);
		GetSupplierListTask getSupplierListTask	= new GetSupplierListTask();
		String url = getResources().getString(R.string.base_url) +
				"wsdl_batik/client/ListSupplier/index.php?";
		// doInBackground runs off the UI thread; onPostExecute runs back on it, where it may touch
		// views and `list`.
		getSupplierListTask.execute(url);
	}

	public class GetSupplierListTask extends AsyncTask<String,Integer,ModelListSuppliers> {
		@Override
		public ModelListSuppliers doInBackground(String... param) {
			APICommunication client = new APICommunication(SupplierPicker.this);
			Bundle b = client.callListSupplier("");
			// A missing "modelListSuppliers" entry yields null, which onPostExecute reports as "No
			// Data Found.".
			return (ModelListSuppliers) b.getSerializable("modelListSuppliers");
		}
		@Override
		public void onPostExecute(ModelListSuppliers result) {
			super.onPostExecute(result);
			// A result that arrives while the activity is paused is discarded, along with its
			// supplier list, and the fetch is repeated on resume.
			if(!isActive){
				fetchDropped = true;
				return;
			}
			if(result == null){
				Toast.makeText(SupplierPicker.this, "No Data Found.", Toast.LENGTH_LONG).show();
				pb.setVisibility(View.GONE);
				return;
			}
			// The session data in the response is checked before the supplier list is used.
			sessionManager.verifyLogonDataResponseFromServer(result.sessionData, SupplierPicker.this);
			// The list is stored even when it is empty, so later filtering works on what the
			// server sent.
			suppliers = result.suppliers;
			if(suppliers != null && suppliers.size() > 0){
				// The rebuilt list holds every supplier whatever the search box contains; the
				// box's text filters only on its next edit.
				list.clear();
				adapter.notifyDataSetChanged();
				for(ModelSupplier modelSupplier : suppliers){
					HashMap<String, Object> map = new HashMap<>();
					map.put("kode",modelSupplier.kodeSupplier);
					map.put("nama",modelSupplier.namaSupplier);
					list.add(map);
				}
				adapter.notifyDataSetChanged();
				pb.setVisibility(View.GONE);
			}
			else{
				Toast.makeText(SupplierPicker.this, "No Data Found.", Toast.LENGTH_LONG).show();
				pb.setVisibility(View.GONE);
			}
		}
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
		// The flag is cleared before refetching, so one dropped result causes exactly one new
		// fetch.
		if (fetchDropped) {
			fetchDropped = false;
			callApi();
		}
	}
}
