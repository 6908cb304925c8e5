/*
 * Shows a warehouse stock-count screen. It fetches a JSON list of warehouses and their items with
 * the session token, parses it with Gson into ModelStockOpname, and fills a spinner with warehouse
 * names and a RecyclerView with the chosen warehouse's items. The search box filters the current
 * adapter by item description. Each row's button opens a dialog for a new stock value and a memo;
 * the dialog's fields and the item's stock_id are kept in activity fields that executeStock reads
 * when submitting. The parsed model is saved in the instance state so a recreated activity can
 * redraw without a new fetch, and pull-to-refresh fetches again.
 */
package dev.arg.tribintang.goffi.logistik.stockopname;

import okhttp3.ResponseBody;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.DpToPx;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class ActivityStockOpname extends AppCompatActivity {
    public AdapterStockOpname mAdapter;
    public RecyclerView recyclerView;
    /**
     * Parsed server response, null until the first fetch or restore succeeds; read by showList,
     * the spinner listener and onSaveInstanceState.
     */
    public ModelStockOpname items;
    /**
     * rbs holds the raw body of the last list response; token is the trimmed session token sent
     * with every request.
     */
    public String rbs, token;
    /**
     * Either the restored saved state or a fresh empty Bundle; only used in onCreate to choose
     * between restoring and fetching.
     */
    public Bundle bundle;
    public Spinner spGudang;
    public EditText etPencarian;
    public RelativeLayout parent, sp;
    public TextView tvJmldata;
    public SwipeRefreshLayout swiper;
    public String codegudang;

    /**
     * Views and item id of the most recently opened update dialog; each new dialog overwrites
     * them, and executeStock reads them at submit time.
     */
    public EditText etInputStock, etInputMemo;
    public String stockid;
    public AlertDialog.Builder builder;
    /**
     * The most recently created update dialog.
     */
    public AlertDialog alertDialog;
    public LayoutInflater inflater;
    public Button btExe;
    /**
     * Warehouse names shown in the spinner, with their loc_code values at the same index in
     * arrayCode.
     */
    public ArrayList<String> arrayGudang;
    public ArrayList<String> arrayCode;
    public TextView tvClose;
    public RelativeLayout rlatas;
    public TextView tvItem, tvStock;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_opname);
        //tombol kembali
        ActionBar actionBar = getSupportActionBar();
        // Throws at startup if the theme provides no action bar.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        //inisialisasi komponen
        recyclerView = findViewById(R.id.rvlist);
        spGudang = findViewById(R.id.spGudang);
        etPencarian = findViewById(R.id.etCariItem);
        parent = findViewById(R.id.parent);
        // Loading overlay; only showList or a spinner selection hides it, so it stays as it is
        // when a fetch fails.
        sp = findViewById(R.id.splashloading);
        tvJmldata = findViewById(R.id.tvJumlahMaterial);
        swiper = findViewById(R.id.swiperefresh);
        rlatas = findViewById(R.id.rlatas);
        // The top bar stays hidden until showList has a list to show.
        rlatas.setVisibility (View.GONE);
        SessionManager sm = new SessionManager();
        token = sm.getToken(ActivityStockOpname.this).trim();
        // On recreation the saved state is used to try restoring the model instead of refetching.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            items = (ModelStockOpname) bundle.getSerializable("model");
            // A restored model is shown only when it has at least one warehouse, because showList
            // reads warehouse 0; otherwise the list is fetched again.
            if (items != null && items.listGudang != null && items.listGudang.size() != 0) {
                showList();
            } else {
                bundle = new Bundle();
                getListGudang(token);
            }
        } else {
            //first open
            bundle = new Bundle();
            getListGudang(token);
        }
        // Each selection builds a new adapter from the chosen warehouse's items, which also resets
        // the material count; text already in the search box is not applied until it changes
        // again.
        spGudang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                List<ModelStockOpname.ModelArrayItemGudang> itemsFullGudang = items.listGudang.get(spGudang.getSelectedItemPosition()).items;
                mAdapter = new AdapterStockOpname(ActivityStockOpname.this, itemsFullGudang, tvJmldata);
                Context context = getApplicationContext();
                LinearLayoutManager llm = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(llm);
                recyclerView.setAdapter(mAdapter);
                sp.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //pencarian
        etPencarian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit filters whichever adapter is current; before the first list there is
            // none, and nothing is filtered.
            @Override
            public void afterTextChanged(Editable s) {
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(s);
                }
            }
        });
        //refresher
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh fetches again and rebuilds the spinner adapter, which puts the
                // selection back on the first warehouse.
                getListGudang(token);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The up arrow acts as Back; the event still goes on to the superclass afterwards.
                super.onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Adapter over one warehouse's items: dataList is the full list, dataListFiltered is what is
     * shown, and jmlData shows the shown count, such as "12 Material".
     */
    public class AdapterStockOpname extends RecyclerView.Adapter<AdapterStockOpname.MyViewHolder> implements Filterable {
        private List<ModelStockOpname.ModelArrayItemGudang> dataList;
        private List<ModelStockOpname.ModelArrayItemGudang> dataListFiltered;
        private Context context;
        private TextView jmlData;

        public AdapterStockOpname(Context context, List<ModelStockOpname.ModelArrayItemGudang> dataList, TextView jmlData) {
            this.context = context;
            this.dataList = dataList;
            // Both start as the same list, so an unfiltered adapter shows every item.
            this.dataListFiltered = dataList;
            this.jmlData = jmlData;
            this.jmlData.setText(String.format("%s Material", dataList.size()));
        }

        @Override
        @NonNull
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_layout_stock_opname, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Positions refer to the filtered list, so the number shown is the row's place in the
            // current result: the third visible row reads "3." whatever its place in the full
            // list.
            final ModelStockOpname.ModelArrayItemGudang data = dataListFiltered.get(position);
            holder.textNumber.setText(String.format("%s.", Integer.toString(position + 1)));
            holder.textDescription.setText(data.description_stock);
            holder.textQuantity.setText(String.format("Stock Tersedia          %s", data.qty_stock_onhand));
            holder.buttonUpdateStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's views and the item's stock_id go into activity fields rather
                    // than locals, because executeStock reads them from there.
                    inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View view = Objects.requireNonNull(inflater).inflate(R.layout.pop_up_stock_opane, null);
                    builder = new AlertDialog.Builder(ActivityStockOpname.this);
                    builder.setView(view);
                    // Not cancelable: only tvClose or a valid submit closes it.
                    builder.setCancelable(false);

                    stockid = data.stock_id;
                    btExe = view.findViewById(R.id.btExe);
                    tvClose = view.findViewById(R.id.tvClose);
                    etInputStock = view.findViewById(R.id.etStockOpanme);
                    etInputMemo = view.findViewById(R.id.etMemo);
                    tvItem = view.findViewById(R.id.tvDescription);
                    tvItem.setText(data.description_stock);
                    tvStock = view.findViewById(R.id.tvStock);
                    tvStock.setText(data.qty_stock_onhand);
                    btExe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("EROR PARAM", stockid + "\n" + etInputStock.getText().toString() + "\n" +
                                    etInputMemo.getText().toString());
                            // Both fields must hold something other than whitespace; a stock of
                            // only spaces is rejected with a toast and the dialog stays open.
                            if(etInputStock.getText().toString().trim().isEmpty() || etInputMemo.getText().toString().trim().isEmpty()) {
                                Toast.makeText(context, "Field harus diisi.", Toast.LENGTH_SHORT).show();
                            } else {
                                // The request runs asynchronously, so the dialog is dismissed here
                                // before any reply arrives.
                                executeStock();
                                alertDialog.dismiss();
                            }
                        }
                    });
                    tvClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.show();
                }
            });
            // Margins are set in both branches because holders are recycled: a holder first bound
            // at position 0 with a 10dp top margin would keep it when reused for a later row.
            if (position == 0) {
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) holder.cv.getLayoutParams();
                params.setMargins(DpToPx.dpToPx(5),
                        DpToPx.dpToPx(10),
                        DpToPx.dpToPx(5),
                        DpToPx.dpToPx(10));
                holder.cv.setLayoutParams(params);
            } else {
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) holder.cv.getLayoutParams();
                params.setMargins(DpToPx.dpToPx(5),
                        DpToPx.dpToPx(3),
                        DpToPx.dpToPx(5),
                        DpToPx.dpToPx(10));
                holder.cv.setLayoutParams(params);
            }
        }

        @Override
        public int getItemCount() {
            return dataListFiltered.size();
        }

        @Override
        public Filter getFilter() {
            // A new Filter is made per call; as with Android's Filter, performFiltering runs off
            // the UI thread and publishResults runs on it.
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults results = new FilterResults();
                    String charString = charSequence.toString();
                    List<ModelStockOpname.ModelArrayItemGudang> result;
                    // An empty query gives back the full list; otherwise rows whose description
                    // contains the query, ignoring case, are kept, so "sem" matches "SEMEN".
                    if (charString.isEmpty()) {
                        result = dataList;
                    } else {
                        ArrayList<ModelStockOpname.ModelArrayItemGudang> filteredList = new ArrayList<>();
                        for (ModelStockOpname.ModelArrayItemGudang row : dataList) {
                            if (row.description_stock.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }
                        result = filteredList;
                    }
                    results.values = result;
                    return results;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults results) {
                    // Swaps in the new result and updates the count, giving "3 Material" after a
                    // query that matches three rows.
                    dataListFiltered = (ArrayList<ModelStockOpname.ModelArrayItemGudang>) results.values;
                    jmlData.setText(String.format("%s Material", dataListFiltered.size()));
                    notifyDataSetChanged();
                }
            };
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView textNumber, textDescription, textQuantity;
            public Button buttonUpdateStock;
            public CardView cv;

            public MyViewHolder(View itemView) {
                super(itemView);

                textNumber = itemView.findViewById(R.id.tvNo);
                textDescription = itemView.findViewById(R.id.tvDescription);
                textQuantity = itemView.findViewById(R.id.tvQty);
                buttonUpdateStock = itemView.findViewById(R.id.btUbahStock);
                cv = itemView.findViewById(R.id.cv);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The whole parsed model is stored under "model", the key onCreate reads back, so every
        // object it holds, including a non-null sessionData, must serialize.
        outState.putSerializable("model", items);
        super.onSaveInstanceState(outState);
    }

    /**
     * Sends the update for stockid with the trimmed stock and memo text plus the token; the text
     * is read when the call is built, so it must run before the dialog's views are replaced.
     */
    private void executeStock() {
        if (CekKoneksi.SatpamKoneksi(this)) {
            String url = getResources().getString(R.string.base_url);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit service = retrofit.create(RestRetrofit.class);

            Call<ResponseBody> call = service.executeStock(CekKoneksi.createPratFromString(stockid), CekKoneksi.createPratFromString(etInputStock.getText().toString().trim()), CekKoneksi.createPratFromString(etInputMemo.getText().toString().trim()), token);
            // Keeps the dialog that was submitted, so the reply dismisses that one even if another
            // dialog has since been stored in alertDialog.
            final AlertDialog submitDialog = alertDialog;
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            String body = response.body().string();
                            Log.e("body", body);
                            JSONObject object = new JSONObject(body);
                            // The success toast shows the body's message field; a body without
                            // that field throws JSONException and shows the generic failure toast
                            // instead.
                            String out = object.getString("message");
                            Toast.makeText(ActivityStockOpname.this, out, Toast.LENGTH_SHORT).show();
                            // The list is not reloaded, so the shown quantity stays as before
                            // until a refresh.
                            submitDialog.dismiss();
                        } else {
                            // For a non-2xx reply the HTTP status message is shown.
                            Log.e("SQLError2", response.message());
                            Toast.makeText(ActivityStockOpname.this, response.message(), Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        Log.e("SQLError3", String.valueOf(e.getMessage()));
                        Toast.makeText(ActivityStockOpname.this, "Gagal menyimpan stock.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.e("SQLError4", String.valueOf(e.getMessage()));
                        Toast.makeText(ActivityStockOpname.this, "Gagal menyimpan stock.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    // Every transport failure is reported as a timeout, whatever its cause.
                    Log.e("ERROR", String.valueOf(t.getMessage()));
                    Toast.makeText(ActivityStockOpname.this, "Connect Timed Out!", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, "Jaringan Tidak tersedia", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the full warehouse list for aktoken and hands it to showList; every path that does
     * not reach showList hides the top bar and stops the refresh spinner itself.
     */
    private void getListGudang(String aktoken) {
        // The list stays hidden until showList makes it visible again.
        recyclerView.setVisibility(View.GONE);
        if (CekKoneksi.SatpamKoneksi(this)) {
            String url = getResources().getString(R.string.base_url);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit service = retrofit.create(RestRetrofit.class);

            Call<ResponseBody> call = service.stockOpname(aktoken);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            //parsing data
                            rbs = response.body().string();
                            Gson gson = new Gson();
                            Type fooType = new TypeToken<ModelStockOpname>() {
                            }.getType();
                            // Gson maps the whole body onto ModelStockOpname, which showList then
                            // draws.
                            items = gson.fromJson(rbs, fooType);
                            showList();
                        } catch (Exception e) {
                            rlatas.setVisibility(View.GONE);
                            swiper.setRefreshing(false);
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        rlatas.setVisibility(View.GONE);
                        swiper.setRefreshing(false);
                        Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    rlatas.setVisibility(View.GONE);
                    swiper.setRefreshing(false);
                    Toast.makeText(getApplicationContext(), "Connect Timed Out!", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            rlatas.setVisibility(View.GONE);
            swiper.setRefreshing(false);
            Toast.makeText(this, "Jaringan Tidak tersedia", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs items with at least one warehouse. Rebuilds the spinner from the warehouse names and
     * shows warehouse 0's items; the spinner's selection listener rebuilds the adapter for any
     * later choice.
     */
    private void showList() {
        arrayGudang = new ArrayList<>();
        arrayCode = new ArrayList<>();
        // Both lists are filled in the same order, so index i in each refers to the same
        // warehouse.
        for (int i = 0; i < items.listGudang.size(); i++) {
            arrayCode.add(items.listGudang.get(i).loc_code);
            arrayGudang.add(items.listGudang.get(i).location_name);
        }
        rlatas.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        spGudang.setVisibility(View.VISIBLE);
        spGudang.setAdapter(new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, arrayGudang));
        List<ModelStockOpname.ModelArrayItemGudang> itemsFullGudang = items.listGudang.get(0).items;
        mAdapter = new AdapterStockOpname(this, itemsFullGudang, tvJmldata);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        sp.setVisibility(View.GONE);
        // Ends the pull-to-refresh indicator if a refresh led here.
        swiper.setRefreshing(false);
    }
}
