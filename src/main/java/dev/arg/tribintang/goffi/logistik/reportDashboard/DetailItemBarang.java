/*
 * Shows the items of one purchase order from one supplier and lets the user open an item for
 * checking. onCreate takes the ModelGRN from the saved state or from the intent extras, and calls
 * fetchData when that model has no item list or an empty one. fetchData also runs on
 * pull-to-refresh and from the snackbar retry. It replaces items and list with the parsed server
 * response and installs a new adapter. AdapterListItem draws each item and, when it is tapped,
 * uses the logged-in name and the item's check state to decide whether ActivityChectItemGRN may
 * open.
 */
package dev.arg.tribintang.goffi.logistik.reportDashboard;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.FormatRupiah;
import dev.arg.tribintang.goffi.logistik.appUtility.MyDividerItemDecoration;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteHelper;
import dev.arg.tribintang.goffi.logistik.checkGrn.ActivityChectItemGRN;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;
import dev.arg.tribintang.goffi.logistik.reportDashboard.ModelDashboardLogistik.ModelGRN;
import dev.arg.tribintang.goffi.logistik.reportDashboard.ModelDashboardLogistik.ModelItemDetailBrang;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DetailItemBarang extends AppCompatActivity {
    public Context mContext;
    public TextView  ettoko, tvMessage;
    public RecyclerView recyclerView;
    public AdapterListItem mAdapter;
    public RecyclerView.LayoutManager mLayoutManager;
    public Snackbar snackbar;
    public SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * items holds the whole order as last loaded; its id_pt and loc_code go into each adapter, and
     * id_pt also goes into the request.
     */
    public ModelGRN items;
    public List<ModelItemDetailBrang> list;

    public Bundle bundle;
    /**
     * supid, supname and titile come from the intent extras supid, nmsup and order_no, and titile
     * is the order number. token is the trimmed session token sent with each request, and rbs
     * keeps the raw body of the last successful response.
     */
    public String supid, supname, titile, token, rbs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_list_item_supplier);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        SessionManager sessionManager = new SessionManager();
        token = sessionManager.getToken(this).trim();

        mContext = this;

        ettoko = findViewById(R.id.tvnamatoko);
        tvMessage = findViewById(R.id.tvMessage);
        recyclerView = findViewById(R.id.rvlist);
        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);

        Intent intent = getIntent();
        supid = intent.getStringExtra("supid");
        supname = intent.getStringExtra("nmsup");
        titile = intent.getStringExtra("order_no");

        // After a recreation the saved state, which onSaveInstanceState filled with items,
        // replaces the intent extras, so a list that was already loaded survives a rotation
        // without a new request.
        if (savedInstanceState != null){
            bundle = savedInstanceState;
        }
        else{
            bundle = getIntent().getExtras();
        }
        // reload from the server when no item list was handed over
        if (bundle != null) {
            items = (ModelGRN) bundle.getSerializable("model");
            Objects.requireNonNull(items);
            list = items.listItemSupplier;
            if (list != null) {
                if (list.size() == 0) {
                    bundle = new Bundle();
                    // fetchData is asynchronous. The adapter built below starts with the empty
                    // list that fetchData has just set, and it is replaced when the response
                    // arrives.
                    fetchData();
                } else {
                    Objects.requireNonNull(items);
                    list = items.listItemSupplier;
                }
            } else {
                bundle = new Bundle();
                fetchData();
            }
        } else {
           bundle = new Bundle();
            fetchData();
        }

        // The title shows the order number; for example, order_no PO-7 gives "Purchase Order
        // #PO-7".
        getSupportActionBar().setTitle(String.format("Purchase Order #%s", titile));
        // replaceAll treats "#", the order number and two newlines as a regular expression and
        // removes them. For example, supname "#PO-7\n\nSupplier A" with order PO-7 shows as
        // "Supplier A".
        ettoko.setText(supname.replaceAll(String.format("#%s\n\n", titile), ""));
        mAdapter = new AdapterListItem(mContext, list, items.id_pt, items.loc_code);
        mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(mContext, 1, 0));
        recyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);


    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saving items as a Serializable lets onCreate rebuild the screen from it instead of
        // asking the server again.
        outState.putSerializable("model",items);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The action bar's up arrow acts like the back button.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pull-to-refresh reloads the whole order; every branch of fetchData turns the spinner off
     * again.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            fetchData();
        }
    };

    private void fetchData(){
        // list is reset first, but the adapter already shown keeps its own list reference until a
        // successful response replaces the adapter.
        list = new ArrayList<>();
        // Without a network connection only a toast appears, and no request is made.
        if (CekKoneksi.SatpamKoneksi(this)){
            // A new Retrofit client is built on each call, from the base_url string resource with
            // a Gson converter. The endpoint returns a raw ResponseBody, which is parsed by hand
            // below.
            RestRetrofit restRetrofit = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(RestRetrofit.class);
            // The request is keyed by supplier id, order number and items.id_pt, and it carries
            // the session token.
            Call<ResponseBody> call = restRetrofit.listItemSupplier(supid, titile, items.id_pt, token);
            Log.e("API: CALL URL", call.request().url().toString());

            // enqueue runs the call off the main thread, and Retrofit on Android delivers
            // onResponse and onFailure on the main thread, which lets both callbacks touch views
            // directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()){
                        try {
                            // string() can read the body only once. The raw JSON is kept in rbs
                            // and parsed into a ModelGRN that replaces items, so later requests
                            // and adapters use the new id_pt and loc_code.
                            rbs = response.body().string();

                            Gson gson = new Gson();
                            items = gson.fromJson(rbs, new TypeToken<ModelGRN>(){}.getType());
                            list = items.listItemSupplier;

                            // An empty item list means everything from this supplier has been
                            // received, so the adapter is removed and tvMessage says so instead.
                            if (list.size() != 0){
                                tvMessage.setVisibility(View.GONE);
                                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                                mAdapter = new AdapterListItem(mContext, list, items.id_pt, items.loc_code);
                                recyclerView.setAdapter(mAdapter);
                            } else {
                                recyclerView.setAdapter(null);
                                tvMessage.setVisibility(View.VISIBLE);
                                tvMessage.setText(String.format("%s","BARANG DARI SUPPLIER INI SUDAH DITERIMA SEMUA"));
                            }
                            mSwipeRefreshLayout.setRefreshing(false);

                        }catch (Exception exception) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            Log.e("ERROR", String.valueOf(exception.getMessage()));
                        }

                    } else {
                        // An HTTP error status gets the same retry snackbar as a failed call;
                        // tapping Coba Lagi runs fetchData again with the same parameters.
                        mSwipeRefreshLayout.setRefreshing(false);

                        Log.e("ERROR", response.message());

                        snackbar = Snackbar.make(recyclerView, "Respon lama, coba ulang?", Snackbar.LENGTH_LONG);
                        snackbar.setAction("Coba Lagi", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fetchData();
                            }
                        });
                        snackbar.show();
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    Log.e("ERROR", String.valueOf(t.getMessage()));


                    snackbar = Snackbar.make(recyclerView, "Respon lama, coba ulang?", Snackbar.LENGTH_LONG);
                    snackbar.setAction("Coba Lagi", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fetchData();
                        }
                    });
                    snackbar.show();



                }
            });

        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, "Jaringan Tidak Tersedia.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds ModelItemDetailBrang rows and carries the order's idpt and loccode, so each tapped
     * item can pass them on to ActivityChectItemGRN.
     */
    public class AdapterListItem extends RecyclerView.Adapter<AdapterListItem.CustomViewHolder> {
        public List<ModelItemDetailBrang>dataList;
        public Context mCtx;
        public String idpt, loccode;

        public AdapterListItem(Context context, List<ModelItemDetailBrang> dataList, String idpt, String loccode) {
            this.dataList = dataList;
            this.mCtx = context;
            this.idpt = idpt;
            this.loccode=loccode;
        }

        @Override
        public int getItemCount() {
            return (dataList != null && !dataList.isEmpty()) ? dataList.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull AdapterListItem.CustomViewHolder holder, final int position) {
            final  ModelItemDetailBrang datamodel = dataList.get(position);
            // "&quot;" in a description is shown as a double quote. The item name passed on click
            // is this displayed text.
            holder.nameText.setText(String.format("%s", datamodel.description.replaceAll("&quot;","\"")));
            // Quantities arrive as strings and go through Double.parseDouble before FormatRupiah
            // formats them for display.
            holder.qtyText.setText(String.format("%s", FormatRupiah.formatRupiah(Double.parseDouble(datamodel.quantity))));
            // The %S conversion upper-cases the unit; for example, "pcs" shows as "PCS".
            holder.unitText.setText(String.format("%S", datamodel.unit));

            holder.qtyOrderedText.setText(String.format("%s", FormatRupiah.formatRupiah(Double.parseDouble(datamodel.quantity_ordered))));
            holder.qtyReceivedText.setText(String.format("%s", FormatRupiah.formatRupiah(Double.parseDouble(datamodel.quantity_received))));

            // Checked items get a translucent yellow background (alpha 0x66) whatever their
            // position. Other items alternate light grey on even positions and white on odd ones.
            // Every branch sets a color, so a reused row never keeps the one from its earlier
            // item.
            if (datamodel.isCheck){
                holder.mainLayout.setBackgroundColor(Color.parseColor("#66ffdd00"));
            }
            else{
                if (position % 2 == 0) {
                    holder.mainLayout.setBackgroundColor(Color.parseColor("#F4F4F4"));
                } else {
                    holder.mainLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            }

            // an item checked by another user cannot be opened again
            holder.cardView.setOnClickListener(view -> {
                // The logged-in user's name is read on every tap from the logon record stored in
                // SQLite.
                SQLiteHelper sqLiteHelper = new SQLiteHelper(mContext);
                ModelLogonDB modelLogonDB = (ModelLogonDB) sqLiteHelper.getLogonData().getSerializable("modelLogonDb");

                // isCreate names who checked the item. When it equals the logged-in name the item
                // opens whatever isCheck says, so users can reopen their own checks;
                // Objects.equals also treats two nulls as equal.
                if (Objects.equals(datamodel.isCreate, modelLogonDB.name)){
                    Intent intent2 = new Intent(mCtx, ActivityChectItemGRN.class);
                    intent2.putExtra("id", datamodel.category_id);
                    intent2.putExtra("item", holder.nameText.getText().toString());
                    intent2.putExtra("itemcode", datamodel.item_code);
                    intent2.putExtra("orderno", datamodel.order_no);
                    intent2.putExtra("quantity", datamodel.quantity);
                    intent2.putExtra("idpt", idpt);
                    intent2.putExtra("loccode", loccode);
                    intent2.putExtra("isCheck", datamodel.isCheck);
                    // The cast needs mCtx to be an Activity for the scene transition; here it is
                    // the enclosing DetailItemBarang passed in as mContext.
                    mCtx.startActivity(intent2,
                            ActivityOptions.makeSceneTransitionAnimation((Activity) mCtx).toBundle());
                }
                else{
                    // For an item that belongs to someone else, a checked item only shows a toast
                    // naming the checker, with an empty name if isCreate is null. An unchecked
                    // item opens with the same extras as above.
                    if (datamodel.isCheck){
                        Toast.makeText(
                                mContext,
                                String.format(" Item ini sudah di check oleh : %s", datamodel.isCreate==null?"":datamodel.isCreate),
                                Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent2 = new Intent(mCtx, ActivityChectItemGRN.class);
                        intent2.putExtra("id", datamodel.category_id);
                        intent2.putExtra("item", holder.nameText.getText().toString());
                        intent2.putExtra("itemcode", datamodel.item_code);
                        intent2.putExtra("orderno", datamodel.order_no);
                        intent2.putExtra("quantity", datamodel.quantity);
                        intent2.putExtra("idpt", idpt);
                        intent2.putExtra("loccode", loccode);
                        intent2.putExtra("isCheck", datamodel.isCheck);
                        mCtx.startActivity(intent2,
                                ActivityOptions.makeSceneTransitionAnimation((Activity) mCtx).toBundle());
                    }
                }
            });
        }

        @Override
        @NonNull
        public AdapterListItem.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_supplier, parent, false);
            return new CustomViewHolder(view);
        }


        public class CustomViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText, qtyText, unitText, qtyOrderedText, qtyReceivedText;
            private RelativeLayout mainLayout;
            private CardView cardView;
            public CustomViewHolder(View itemView) {
                super(itemView);
                nameText =  itemView.findViewById(R.id.tvnamaitem);
                qtyText = itemView.findViewById(R.id.tvqty);
                mainLayout = itemView.findViewById(R.id.main);
                unitText = itemView.findViewById(R.id.tvSatuan);
                qtyOrderedText = itemView.findViewById(R.id.tvQtyOrdered);
                qtyReceivedText = itemView.findViewById(R.id.tvQtyReceived);
                cardView = itemView.findViewById(R.id.cardView);
            }
        }
    }


}
