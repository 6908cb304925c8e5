/*
 * A screen that lists discount-sales entries awaiting approval and lets the user approve them.
 * fetchData builds a Retrofit client from the base_url resource and requests the list with the
 * session token. It parses the array held in the response's "list" field and swaps in a new
 * adapter over the result. When a row's approve button is clicked, the adapter calls back into
 * onListener, which sends that id with the token; a status of "200" triggers a fresh fetchData. A
 * swipe also runs fetchData, and every fetch outcome stops the refresh spinner. State shared
 * between the callbacks lives in the activity's fields: the token, the current list and the last
 * raw response.
 */
package dev.arg.tribintang.goffi.logistik.BeritaAcara;

import okhttp3.ResponseBody;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.ModelStatusMessage;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.MyDividerItemDecoration;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class ApproveCreditDiskonSales extends AppCompatActivity implements AdapterApproveDiskonSales.AdapterDiskonListener {

    /**
     * The activity itself, used for connectivity checks and toasts.
     */
    public final Context mCtx = this;
    public TextView tvJumlahMaterial;
    public TextView tvMessage;
    public RecyclerView.LayoutManager mLayoutManager;
    public RecyclerView recyclerView;
    public AdapterApproveDiskonSales adapterApproveDiskonSales;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ArrayList<ModelApproveCreditSales> dataList;
    /**
     * Raw body of the latest response. Both the list and approve callbacks overwrite it.
     */
    public String rbs;
    /**
     * Replaced with a new empty Bundle before each fetch or approve. onCreate reads the list key
     * from it only if it is already set.
     */
    public Bundle bundle;
    public String token;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_item_credit_note);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        SessionManager mSessionManager = new SessionManager();
        // The trimmed session token is sent with every request this screen makes.
        token = mSessionManager.getToken(this).trim();

        recyclerView = findViewById(R.id.rcvList);
        tvJumlahMaterial = findViewById(R.id.tvJumlahMaterial);
        tvMessage = findViewById(R.id.tvMessage);
        swipeRefreshLayout = findViewById(R.id.swiperefresh);

        dataList = new ArrayList<>();

        // On a new instance the bundle field has not yet been assigned, so the last branch runs
        // and starts a fetch. A non-empty stored list would be used as it is, without fetching
        // here.
        if (bundle != null) {
            dataList = (ArrayList<ModelApproveCreditSales>) bundle.getSerializable("modelShipmentDOne");

            if (dataList != null) {
                if (dataList.size() == 0) {
                    bundle = new Bundle();
                    fetchData();
                } else {
                    dataList = (ArrayList<ModelApproveCreditSales>) bundle.getSerializable("modelShipmentDOne");
                }

            } else {
                bundle = new Bundle();
                fetchData();
            }

        } else {
            bundle = new Bundle();
            fetchData();
        }


        // Built first over the current list, which stays empty until a response arrives, so the
        // count label shows 0. Each successful fetch replaces this adapter.
        adapterApproveDiskonSales = new AdapterApproveDiskonSales(mCtx, dataList, tvJumlahMaterial, this);

        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, 1, 36));
        recyclerView.setAdapter(adapterApproveDiskonSales);

        // Starts a fetch regardless of the branches above, so a fresh screen sends the list
        // request twice.
        fetchData();

        // A pull-to-refresh clears the bundle and runs fetchData. fetchData stops the spinner on
        // every outcome, including when offline.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                bundle = new Bundle();
                fetchData();
            }
        });
    }

    @Override
    public void onListener(int req, String id) {
        if (req == 1) {
            bundle = new Bundle();
            approveCreditNote(id);
        }
    }

    private void fetchData() {
        // The empty-state message is hidden before each request and shown again only if the
        // returned list is empty.
        tvMessage.setVisibility(View.GONE);
        if (CekKoneksi.SatpamKoneksi(mCtx)) {
            // A new Retrofit client with Gson conversion is built on each call from the base_url
            // string resource.
            Retrofit r = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit api = r.create(RestRetrofit.class);
            Call<ResponseBody> call;
            call = api.listDiskonSales(token);

            // Logs the full request URL at error level.
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        ArrayList<ModelApproveCreditSales> dataItemList;
                        try {
                            rbs = response.body().string();
                            JSONObject dataObject = new JSONObject(rbs);
                            // Expects a JSON object whose "list" field holds the array. The field
                            // is read as a string and parsed by Gson into the model list, so a
                            // missing "list" key reaches the JSONException branch and shows a
                            // format-error toast.
                            dataItemList = new Gson().fromJson(dataObject.getString("list"),
                                    new TypeToken<ArrayList<ModelApproveCreditSales>>() {
                                    }.getType());

                            dataList = dataItemList;

                            if (dataList.size() == 0) {
                                tvMessage.setVisibility(View.VISIBLE);
                                tvMessage.setText("TIDAK ADA DATA.");
                            } else {
                                tvMessage.setVisibility(View.GONE);
                            }
                            // Replaces the adapter with a new one over the fresh list instead of
                            // notifying the old one. The new adapter gets the application context,
                            // which its offline toasts then use.
                            adapterApproveDiskonSales = new AdapterApproveDiskonSales(getApplicationContext(), dataList, tvJumlahMaterial, ApproveCreditDiskonSales.this);
                            recyclerView.setAdapter(adapterApproveDiskonSales);
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (IOException e) {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(mCtx, e.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(mCtx, "Kesalahan Format Data :\n" +
                                    e.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(mCtx, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(mCtx, response.code() + " " + response.message(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            // Offline, the spinner is stopped and no request or toast is made.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Sends the item id with the token. Offline, nothing happens and no message is shown.
     */
    private void approveCreditNote(String shipmentDApproveId) {
        if (CekKoneksi.SatpamKoneksi(ApproveCreditDiskonSales.this)) {
            Retrofit r = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit api = r.create(RestRetrofit.class);
            Call<ResponseBody> call;
            call = api.approveCreditDiskonSales(shipmentDApproveId, token);

            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            rbs = Objects.requireNonNull(response.body()).string();
                            ModelStatusMessage data = new Gson().fromJson(rbs,
                                    new TypeToken<ModelStatusMessage>() {
                                    }.getType());

                            // The status is compared as the string "200". On a match the list is
                            // fetched again. Any other value shows the server's message and the
                            // list is left as it is.
                            if (data.status.equals("200")) {
                                Toast.makeText(mCtx, data.message, Toast.LENGTH_SHORT).show();
                                bundle = new Bundle();
                                fetchData();
                            } else {
                                Toast.makeText(mCtx, data.message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(mCtx, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mCtx, response.code() + " " + response.message(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(mCtx, t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, PersistableBundle outPersistentState) {
        // Stores the current list under "model" before handing off to the superclass.
        outState.putSerializable("model", dataList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow enabled in onCreate triggers back navigation, and the call still falls
        // through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
