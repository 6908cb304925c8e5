/*
 * Lets the user pick a warehouse from a list and returns the choice to the launching activity.
 * onCreate loads warehouse records from local SQLite through callApi and copies each one into a
 * map with the keys kodeGudang and namaGudang, held in `list`, which backs the adapter. Typing in
 * the text field rebuilds `list` from the loaded records by a case-insensitive substring match.
 * Tapping a row sends back the code, the name and the caller, id and Popid extras from the
 * launching intent as an OK result, then finishes. An AsyncTask can fetch the same records from
 * the server, and it drops its result while the activity is paused.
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
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.models.ModelGudang;
import dev.arg.tribintang.goffi.logistik.models.ModelListGudang;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GudangPicker extends AppCompatActivity {

    private SearchView search;
    private ListView listGudang;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the same object and click positions index into it directly.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    private GudangListSuggestionAdapter adapter;
    private AutoCompleteTextView filter;

    private AdapterView.OnItemClickListener onGudangClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            // The position is valid for `list` because the adapter was built over this same list
            // object.
            HashMap<String, Object> hm = list.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("kodeGudang", (String) hm.get("kodeGudang"));
            bundle.putString("namaGudang", (String) hm.get("namaGudang"));
            bundle.putString("caller", bundleFromCaller.getString("caller"));
            // Bundle.getInt returns 0 for an absent key, so a caller that passed no id or Popid
            // gets 0 back.
            bundle.putInt("id", bundleFromCaller.getInt("id"));
            bundle.putInt("Popid", bundleFromCaller.getInt("Popid"));
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    };
    private ProgressBar pb;
    /**
     * Text changes are handed to the adapter's own filter. Returning false on submit leaves the
     * SearchView's default submit handling in place.
     */
    public SearchView.OnQueryTextListener query = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String newText) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            adapter.getFilter().filter(newText);
            return true;
        }
    };
    /**
     * The last loaded records, from SQLite in callApi or from the server in the task. buildList
     * always filters against these, not against the current contents of `list`.
     */
    private List<ModelGudang> gudangs;
    private Bundle bundleFromCaller;
    private SessionManager sessionManager = new SessionManager();
    /**
     * True from onCreate or onResume until onPause; the task checks it before touching any views.
     */
    private boolean isActive = false;

    /**
     * Rebuilds `list` from gudangs. For example, the filter "ut" with records (G01, "Utama") and
     * (G02, "Cabang") keeps only G01, because "utama" contains "ut". If gudangs is null, `list` is
     * cleared but the adapter is not notified.
     */
    private void buildList(String filter) {
        list.clear();
        if (gudangs != null) {
            for (ModelGudang gudang : gudangs) {
                String nama = gudang.namaGudang.toLowerCase();
                String kode = gudang.kodeGudang.toLowerCase();

                if (nama.contains(filter.toLowerCase()) || kode.contains(filter.toLowerCase())) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("kodeGudang", gudang.kodeGudang);
                    map.put("namaGudang", gudang.namaGudang);
                    list.add(map);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the records synchronously from SQLite on the calling thread, so the progress bar is
     * shown and hidden within this one call.
     */
    private void callApi() {
        pb.setVisibility(View.VISIBLE);
        gudangs = new SQLiteTransactionHelper(this).getGudangs();
        if (gudangs != null && gudangs.size() > 0) {
            list.clear();
            // The adapter is notified right after clearing so the ListView drops its old rows
            // before the refill.
            adapter.notifyDataSetChanged();
            for (ModelGudang gudang : gudangs) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("kodeGudang", gudang.kodeGudang);
                map.put("namaGudang", gudang.namaGudang);
                list.add(map);
            }
            adapter.notifyDataSetChanged();
            pb.setVisibility(View.GONE);
        } else {
            // With a null or empty result, `list` is left untouched and only a toast is shown.
            Toast.makeText(this, "No Data Found.", Toast.LENGTH_LONG).show();
            pb.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
        setContentView(R.layout.fragment_gudang_list_picker);
        getSupportActionBar().hide();

        bundleFromCaller = this.getIntent().getExtras();

        listGudang = (ListView) this.findViewById(R.id.listGudang);
        pb = (ProgressBar) this.findViewById(R.id.progressBar1);

        TextView tvIconDelete = (TextView) findViewById(R.id.textView3);
        Typeface font = Util.getFont(Util.ICON, this);
        tvIconDelete.setTypeface(font);

        adapter = new GudangListSuggestionAdapter(this, 0, this.list);
        listGudang.setAdapter(adapter);
        listGudang.setOnItemClickListener(onGudangClick);

        // Runs before the text watcher is attached, so the initial load does not trigger a
        // filtering pass.
        callApi();

        filter = (AutoCompleteTextView) findViewById(R.id.editText1);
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
                // The whole current text is used as the filter each time, so deleting characters
                // widens the match again.
                buildList(s.toString());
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
     * Fetches the warehouse list over the network off the UI thread and fills `list` the same way
     * callApi does.
     */
    public class GetGudangListTask extends AsyncTask<String, Integer, ModelListGudang> {
        @Override
        public ModelListGudang doInBackground(String... params) {
            APICommunication apiCommunication = new APICommunication(GudangPicker.this);
            // The network call gets an empty argument, and the result is read from the
            // "modelListGudang" key of the returned bundle.
            Bundle bundle = apiCommunication.callListGudang("");
            return (ModelListGudang) bundle.getSerializable("modelListGudang");
        }

        @Override
        public void onPostExecute(ModelListGudang result) {
            super.onPostExecute(result);

            // The result is skipped entirely while the activity is paused.
            if (!isActive) return;

            if (result == null) {
                Toast.makeText(GudangPicker.this, "No Data Found.", Toast.LENGTH_LONG).show();
            } else {
                // The session data in the response is passed to SessionManager before the records
                // are used.
                sessionManager.verifyLogonDataResponseFromServer(result.sessionData, GudangPicker.this);
                // Replacing gudangs means later typing filters the server data instead of the
                // SQLite data.
                gudangs = result.gudangs;
                if (gudangs != null && gudangs.size() > 0) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    for (ModelGudang gudang : gudangs) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("kodeGudang", gudang.kodeGudang);
                        map.put("namaGudang", gudang.namaGudang);
                        list.add(map);
                    }
                    adapter.notifyDataSetChanged();
                    pb.setVisibility(View.GONE);
                } else {
                    Toast.makeText(GudangPicker.this, "No Data Found.", Toast.LENGTH_LONG).show();
                    pb.setVisibility(View.GONE);
                }
            }
        }

    }

}
