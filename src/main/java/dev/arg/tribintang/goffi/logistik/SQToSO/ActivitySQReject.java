/*
 * Lists sales quotations in a RecyclerView and filters them by a radio choice: either all rows, or
 * only those whose status contains "3". onCreate reads the session token, restores a saved list or
 * calls fetchData, and installs an AdapterSQReject over model.SQ. fetchData requests listSqAll
 * through Retrofit, parses the body with Gson into model and swaps in a new adapter. The radio
 * listener and the fetch callback apply the same filter rule. onSaveInstanceState keeps model, so
 * a configuration change with a non-empty list skips the network call.
 */
package dev.arg.tribintang.goffi.logistik.SQToSO;

import okhttp3.ResponseBody;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.MyDividerItemDecoration;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class ActivitySQReject extends AppCompatActivity
{
    public RecyclerView recyclerView;
    public TextView tvJumlahMaterial;

    /**
     * Starts empty, so the adapter built in onCreate has a non-null model even before the first
     * response; its SQ list may still be null, which the adapter counts as zero rows.
     */
    public ModelApproveListSQ model = new ModelApproveListSQ();
    public AdapterSQReject adapter;
    public RecyclerView.LayoutManager mLayoutManager;

    public String rbs;
    public TextView tvMessage;

    public String token;

    public RadioGroup rGroup;
    public RadioButton rball;
    public SwipeRefreshLayout swipeRefreshLayout;

    private RadioGroup.OnCheckedChangeListener onChanged = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int i)
        {
            // The filter runs on whichever adapter is current: an empty constraint shows the full
            // list, and "3" keeps rows whose status_sq contains "3", which the adapter labels "SQ
            // Reject".
            if (rball.isChecked())
            {
                adapter.getFilter().filter("");
            }
            else {
                adapter.getFilter().filter("3");
            }

        }
    };

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> fetchData();

    /**
     * Builds a new Retrofit client on each call. When offline, a toast is shown and the
     * refresh indicator is cleared.
     */
    public void fetchData()
    {
        if (CekKoneksi.SatpamKoneksi(this))
        {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit service = retrofit.create(RestRetrofit.class);

            // The token read once in onCreate is sent with every refresh; it is not read again
            // here.
            Call<ResponseBody> call = service.listSqAll(token);
            Log.e("API: CALL URL", call.request().url().toString());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {

                        try {
                            // The body is kept in rbs and parsed into model, which replaces the
                            // previous list entirely.
                            rbs = response.body().string();
                            Gson gson = new Gson();
                            model = gson.fromJson(rbs, new TypeToken<ModelApproveListSQ>() {
                            }.getType());

                            // A new adapter is created on each success rather than updating the
                            // old one, so the radio listener and later filters reach this new
                            // instance through the adapter field.
                            adapter = new AdapterSQReject(ActivitySQReject.this, model.SQ);
                            recyclerView.setAdapter(adapter);

                            // The filter is applied again because a new adapter starts out showing
                            // the whole list, whatever the radio state.
                            if (rball.isChecked()) {
                                adapter.getFilter().filter("");
                            } else {
                                adapter.getFilter().filter("3");
                            }
                            // The refresh indicator is cleared after a successful parse.
                            // Errors show a toast and clear it as well.
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (Exception e) {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(ActivitySQReject.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(ActivitySQReject.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(ActivitySQReject.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else
        {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, "Periksa jaringan anda.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_sq_reject);

        Objects.requireNonNull(getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SessionManager db = new SessionManager();
        // The token is read once and trimmed; every fetch made by this activity sends this value.
        token = db.getToken(this).trim();

        recyclerView = findViewById(R.id.rcvList);
        swipeRefreshLayout = findViewById(R.id.swiperefresh);

        rGroup = findViewById(R.id.group);
        rball = rGroup.findViewById(R.id.rball);

        rGroup.setOnCheckedChangeListener(onChanged);

        // Restores the list saved by onSaveInstanceState. A saved model that is null, or whose
        // list is null or empty, triggers a new fetch; a non-empty one is shown as saved.
        if (savedInstanceState != null)
        {
            model = (ModelApproveListSQ) savedInstanceState.getSerializable("model");
            if (model != null)
            {
                if (model.SQ == null || model.SQ.size() == 0)
                    fetchData();
            } else
            {
                model = new ModelApproveListSQ();
                fetchData();
            }
        } else
            fetchData();

        // Built from model.SQ right after fetchData starts. Because the response arrives
        // asynchronously, this is the restored list or the empty model, and the callback replaces
        // the adapter later.
        adapter = new AdapterSQReject(ActivitySQReject.this, model.SQ);

        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 0));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Home runs the base back behaviour and closes the activity.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saving the whole model lets onCreate skip the fetch after a configuration change.
        outState.putSerializable("model", model);
    }

}
