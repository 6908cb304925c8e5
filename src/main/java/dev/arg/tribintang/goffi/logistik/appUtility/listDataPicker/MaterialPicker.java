/*
 * Lets the user pick a material and returns its number and description to the launching activity.
 * onCreate loads rows from SQLite into `list` and copies them into `listFiltered`, which backs the
 * adapter; typed text goes to the adapter's own filter. Rows reuse the kodeGudang and namaGudang
 * map keys of the warehouse adapter, and a tap returns them as kodeMaterial and namaMaterial in an
 * OK result. buildList filters `list` into `listFiltered` by substring, and an AsyncTask fetches
 * materials from the server into `list`, skipping its work while paused.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker;

import android.content.Intent;
import android.graphics.Typeface;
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
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteMaterialHelper;
import dev.arg.tribintang.goffi.logistik.models.ModelListMaterial;
import dev.arg.tribintang.goffi.logistik.models.ModelMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaterialPicker extends AppCompatActivity {

    private SearchView search;
    private ListView listGudang;
    private ProgressBar pb;
    /**
     * The full row set. callApi replaces this reference outright instead of refilling it.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    /**
     * The adapter's backing list. It is only ever mutated in place, so the adapter keeps the same
     * reference.
     */
    private ArrayList<HashMap<String, Object>> listFiltered = new ArrayList<>();
    private GudangListSuggestionAdapter adapter;
    private Bundle bundleFromCaller;
    private List<ModelMaterial> materials;
    private SessionManager sessionManager = new SessionManager();
    private AutoCompleteTextView filter;
    private boolean isActive = false;
    private AdapterView.OnItemClickListener onGudangClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The item is taken from the adapter rather than from a list, so the position matches
            // whatever the adapter currently shows.
            HashMap<String, Object> hm = adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("kodeMaterial", (String) hm.get("kodeGudang"));
            bundle.putString("namaMaterial", (String) hm.get("namaGudang"));
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * For example, the filter "bo" keeps code "M1" with name "Bolt", because "bolt" contains "bo".
     * Matches are the same map objects as in `list`, not copies.
     */
    private void buildList(String filter) {
        listFiltered.clear();
        for (HashMap<String, Object> item : list) {
            String code = item.get("kodeGudang").toString().toLowerCase();
            String name = item.get("namaGudang").toString().toLowerCase();
            if (code.contains(filter.toLowerCase()) || name.contains(filter.toLowerCase())) {
                listFiltered.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads synchronously on the calling thread. The result is then copied into listFiltered, so
     * the adapter sees the new rows without swapping its list.
     */
    private void callApi() {
        pb.setVisibility(View.VISIBLE);
        SQLiteMaterialHelper materialHelper = new SQLiteMaterialHelper(this);
        list = materialHelper.getMaterialData();
        listFiltered.clear();
        listFiltered.addAll(list);
        adapter.notifyDataSetChanged();
        pb.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
        setContentView(R.layout.fragment_material_picker);
        getSupportActionBar().hide();

        bundleFromCaller = this.getIntent().getExtras();

        listGudang = (ListView) this.findViewById(R.id.listGudang);
        pb = findViewById(R.id.progressBar1);
        filter = findViewById(R.id.editText1);

        // The adapter wraps listFiltered, not `list`, so only changes to listFiltered reach the
        // screen.
        adapter = new GudangListSuggestionAdapter(this, 0, this.listFiltered);

        TextView tvIconDelete = findViewById(R.id.textView3);
        Typeface font = Util.getFont(Util.ICON, this);
        tvIconDelete.setTypeface(font);

        listGudang.setAdapter(adapter);
        listGudang.setOnItemClickListener(onGudangClick);

        // Runs before the text watcher is attached, so the initial load triggers no filtering.
        callApi();

        filter.addTextChangedListener(new TextWatcher() {
            // guards against re-entrant filtering
            public boolean stop = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("DNY", "beforeTextChanged = " + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("DNY", "onTextChanged = " + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("DNY", "afterTextChanged = " + s);
                if (stop) return;
                stop = true;
                // The whole current text goes to the adapter's filter here, not to buildList.
                adapter.getFilter().filter(s);
                stop = false;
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

    /**
     * Mirrors the warehouse task: it calls callListMaterial with an empty argument and unwraps the
     * "modelListMaterial" key.
     */
    public class GetGudangListTask extends AsyncTask<String, Integer, ModelListMaterial> {
        @Override
        public ModelListMaterial doInBackground(String... params) {
            APICommunication apiCommunication = new APICommunication(MaterialPicker.this);
            Bundle bundle = apiCommunication.callListMaterial("");
            return (ModelListMaterial) bundle.getSerializable("modelListMaterial");
        }

        @Override
        public void onPostExecute(ModelListMaterial result) {
            super.onPostExecute(result);

            // The result is skipped entirely while the activity is paused.
            if (!isActive) return;

            if (result == null) {
                Toast.makeText(MaterialPicker.this, "No Data Found.", Toast.LENGTH_LONG).show();
                pb.setVisibility(View.GONE);
            } else {
                // The session data in the response is passed to SessionManager before the
                // materials are used.
                sessionManager.verifyLogonDataResponseFromServer(result.sessionData, MaterialPicker.this);
                materials = result.materials;
                if (materials != null && materials.size() > 0) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    for (ModelMaterial material : materials) {
                        HashMap<String, Object> map = new HashMap<>();
                        // Material number and description are stored under the warehouse keys,
                        // because the adapter and the click handler read those keys.
                        map.put("kodeGudang", material.materialNumber);
                        map.put("namaGudang", material.materialDesc);
                        list.add(map);
                    }
                    adapter.notifyDataSetChanged();
                    pb.setVisibility(View.GONE);
                } else {
                    pb.setVisibility(View.GONE);
                    Toast.makeText(MaterialPicker.this, "No Data Found.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
