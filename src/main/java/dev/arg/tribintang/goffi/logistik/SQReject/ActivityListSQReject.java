/*
 * Lists rejected sales quotations in a RecyclerView with pull to refresh. fetchData checks
 * connectivity and calls listSqReject with the session token through Retrofit. It then parses the
 * raw JSON body with Gson into ModelApproveListSQ and shows its SQ list in a new adapter. The
 * parsed model is kept in items and saved under "model", so onCreate can redraw a non-empty list
 * after recreation without fetching. Every failure path stops the spinner and shows a toast.
 */
package dev.arg.tribintang.goffi.logistik.SQReject;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.SQToSO.ModelApproveListSQ;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActivityListSQReject extends AppCompatActivity {
    public RecyclerView rcvList;
    /**
     * The last parsed response; this is what onSaveInstanceState stores.
     */
    public ModelApproveListSQ items;
    public Bundle bundle;
    /**
     * Rows shown by the adapter; each fetch replaces this list rather than changing it.
     */
    public List<ModelApproveListSQ.ModelApproveSQ> dataList;
    public AdapterListSQReject mAdapter;
    public RecyclerView.LayoutManager mLayoutManager;
    public Context mCtx;
    /**
     * Session token, trimmed in onCreate and sent with each list request.
     */
    public String token;
    public RelativeLayout parent;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The raw response body is kept in a field so the JSON error handler can log it.
     */
    public String rbs;

    /**
     * Swaps in an empty adapter first so old rows disappear while loading. The refresh spinner
     * stays on until a callback stops it, or is stopped at once when there is no connection.
     */
    private void fetchData() {
        parent.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);

        dataList = new ArrayList<>();
        mAdapter = new AdapterListSQReject(mCtx, dataList);
        rcvList.setAdapter(mAdapter);

        // With no connection the spinner is stopped, a toast is shown and no request is made.
        if (CekKoneksi.SatpamKoneksi(mCtx)) {
            // A new Retrofit client is built for each fetch, from the base_url string resource,
            // with Gson conversion.
            RestRetrofit api = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(RestRetrofit.class);

            Call<ResponseBody> mData = api.listSqReject(token);

            Log.e("API: CALL URL", mData.request().url().toString());

            // Retrofit on Android delivers these callbacks on the main thread, so views and toasts
            // are touched directly.
            mData.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only successful responses are parsed; the others stop the spinner and show
                    // the HTTP status message.
                    if (response.isSuccessful()) {
                        try {
                            // The body can be read only once, so this string is the source for
                            // both parsing and the error log.
                            rbs = response.body().string();

                            Gson gson = new Gson();
                            Type type = new TypeToken<ModelApproveListSQ>() {
                            }.getType();

                            items = gson.fromJson(rbs, type);
                            // If the JSON has no SQ array, Gson leaves this null and the size
                            // check throws; the general catch below turns that into a toast.
                            dataList = items.SQ;

                            // An empty list gets a toast, and the lines after the if still run,
                            // showing the container with an empty adapter.
                            if (dataList.size() == 0) {
                                parent.setVisibility(View.GONE);
                                swipeRefreshLayout.setRefreshing(false);
                                bundle = new Bundle();
                                Toast.makeText(mCtx, "Tidak Ada SQ Reject.", Toast.LENGTH_SHORT).show();
                            }

                            parent.setVisibility(View.VISIBLE);
                            mAdapter = new AdapterListSQReject(mCtx, dataList);
                            rcvList.setAdapter(mAdapter);
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (JsonSyntaxException e) {
                            swipeRefreshLayout.setRefreshing(false);
                            Log.e("RESPON", rbs);
                            Toast.makeText(mCtx, e.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(mCtx, e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(mCtx, response.message(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(mCtx, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(mCtx, "Periksa jaringan anda.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_sq_reject);

        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        mCtx = this;
        SessionManager sessionManager = new SessionManager();
        // Read once per activity instance and trimmed of surrounding whitespace before it is used
        // in requests.
        token = sessionManager.getToken(mCtx).trim();

        parent = findViewById(R.id.parent);
        rcvList = findViewById(R.id.rcvList);
        swipeRefreshLayout = findViewById(R.id.swiperefresh);

        // Saved state exists only after recreation, such as a screen rotation.
        if (savedInstanceState != null) bundle = savedInstanceState;

        if (bundle != null) { // user rotate screen
            // The model is read from "model". It is null if saved while loading or after a
            // failure.
            items = (ModelApproveListSQ) bundle.getSerializable("model");
            // dataList is set only for a non-empty saved list. For a null model or an empty list
            // it stays null in this new instance, so the branch below fetches again.
            if (items != null && items.SQ.size() > 0) {
                dataList = new ArrayList<>();
                Objects.requireNonNull(items);
                dataList = items.SQ;
            }

            if (dataList != null) {
                if (dataList.size() == 0) {
                    bundle = new Bundle();
                    fetchData();
                } else {
                    // Restored rows are shown without a request; the adapter that displays them is
                    // set further down.
                    parent.setVisibility(View.VISIBLE);
                    Objects.requireNonNull(items);
                    dataList = items.SQ;
                }
            } else {
                bundle = new Bundle();
                fetchData();
            }
        } else {
            bundle = new Bundle();
            fetchData();
        }

        // The refresh spinner cycles through four holo colours.
        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light)
        );

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual refresh always fetches, whatever was restored.
                bundle = new Bundle();
                fetchData();
            }
        });

        // Runs after any fetch started above. For restored state, this attaches the saved rows.
        // After fetchData, it replaces the empty adapter with another over the same empty list,
        // and the response callback later swaps in the filled one.
        mAdapter = new AdapterListSQReject(mCtx, dataList);
        mLayoutManager = new LinearLayoutManager(mCtx);
        // Vertical linear layout, one row per item.
        rcvList.setLayoutManager(mLayoutManager);
        rcvList.setAdapter(mAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up goes back, the same as the system back button.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // putSerializable requires ModelApproveListSQ to be Serializable. Storing the whole model
        // lets a recreated instance skip the network call.
        savedInstanceState.putSerializable("model", items);
        super.onSaveInstanceState(savedInstanceState);
    }
}
