/*
 * Shows a pull-to-refresh list of credit notes and lets the user approve, reject or delete each
 * one over HTTP. onCreate reads the session token, wires the RecyclerView and, unless the bundle
 * field already holds a non-empty list, calls fetchData, which downloads the "list" array and
 * swaps in a new adapter. The adapter reports row actions through onListener, which picks
 * approveCreditNote, rejectCreditNote or deleteCreditNote by action code. Each of these posts the
 * item id with the token and reloads the list when the server answers with status "200". The
 * token, dataList, bundle and rbs fields are shared by these methods and their Retrofit callbacks,
 * which Retrofit on Android runs on the main thread.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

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

public class ApproveCreditNoteSales extends AppCompatActivity implements AdapterApproveCreditNote.OnMenuInterfaceListener {


    /**
     * Session token read once in onCreate; every request below sends it, so it must be set before
     * the first fetchData call.
     */
    public String token;
    /**
     * Bound to the activity itself, so toasts and the first adapter use the activity context.
     */
    public final Context mCtx = this;
    public RecyclerView recyclerView;
    public AdapterApproveCreditNote adapterApproveCreditNote;
    public TextView tvJumlahMaterial;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows on screen; each fetch replaces the whole list instead of changing it in place, which is
     * why fetchData builds a new adapter instead of notifying the old one.
     */
    public ArrayList<ModelApproveCreditSales> dataList;
    public RecyclerView.LayoutManager mLayoutManager;
    public ModelLogonDB user;
    /**
     * Raw text of the most recent response body, overwritten by every callback.
     */
    public String rbs;
    public TextView tvMessage;


    /**
     * Reset to a new empty Bundle before each reload or action; onCreate looks in it for a cached
     * list under the key "modelShipmentDOne".
     */
    public Bundle bundle;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide the rcvList, tvJumlahMaterial, swiperefresh and tvMessage views
        // looked up below, or findViewById returns null and later calls fail.
        setContentView(R.layout.activity_list_item_credit_note);


        ActionBar actionBar = getSupportActionBar();
        // requireNonNull makes a theme without an action bar fail here with a NullPointerException
        // rather than later.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        SessionManager sessionManager = new SessionManager();
        // Trimmed so stray whitespace around the stored token is not sent with requests.
        token = sessionManager.getToken(mCtx).trim();


        recyclerView = findViewById(R.id.rcvList);

        tvJumlahMaterial = findViewById(R.id.tvJumlahMaterial);
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        tvMessage = findViewById(R.id.tvMessage);


        dataList = new ArrayList<>();
        // A non-empty cached list is shown without a request; a null list, an empty list or no
        // bundle at all each reset the bundle and load from the server.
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

        // fetchData is asynchronous, so this adapter first shows dataList as it stands, which is
        // empty when a fetch was started; the response later installs a new adapter.
        adapterApproveCreditNote = new AdapterApproveCreditNote(mCtx, dataList, this,tvJumlahMaterial);


        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));

        recyclerView.setAdapter(adapterApproveCreditNote);
        // Pull-to-refresh clears the bundle and reloads; every branch of fetchData, success or
        // failure, turns the spinner off again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                bundle = new Bundle();
                fetchData();
            }
        });
    }


    /**
     * Loads the credit note list for the current token and rebuilds the adapter; errors are
     * reported by toast and leave the previous list on screen.
     */
    private void fetchData() {

        // Hidden first so an earlier "Tidak ada data." notice does not linger while a new load is
        // running.
        tvMessage.setVisibility(View.GONE);

        // When CekKoneksi.SatpamKoneksi returns false no request is sent and only the spinner is
        // stopped.
        if (CekKoneksi.SatpamKoneksi(mCtx)) {

            // A new Retrofit instance is built per call from the base_url string resource;
            // Retrofit rejects a base URL whose path does not end in "/".
            Retrofit infoApi = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit service = infoApi.create(RestRetrofit.class);
            Call<ResponseBody> call = service.listCreditNoteSales(token);


            // Logs the full request URL at error level on every fetch.
            Log.e("API: CALL URL", call.request().url().toString());


            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {

                            // string() reads the body to the end and closes it, so it can be
                            // consumed only once.
                            rbs = response.body().string();

                            JSONObject jsonObject = new JSONObject(rbs);
                            // Expects an object such as {"list":[...]}; getString hands the array
                            // back as JSON text for Gson, and a missing "list" key raises
                            // JSONException, shown as "Kesalahan Format Data".
                            String datas = jsonObject.getString("list");


                            dataList = new Gson().fromJson(datas, new TypeToken<ArrayList<ModelApproveCreditSales>>() {
                            }.getType());
                            // An empty array gives size 0, so the notice is shown and an empty
                            // adapter is still installed below.
                            if (dataList.size() == 0) {
                                tvMessage.setVisibility(View.VISIBLE);
                                tvMessage.setText("Tidak ada data.");
                            } else {
                                tvMessage.setVisibility(View.GONE);
                            }

                            // Unlike the adapter in onCreate, this one is given the application
                            // context.
                            adapterApproveCreditNote = new AdapterApproveCreditNote(getApplicationContext(), dataList, ApproveCreditNoteSales.this,tvJumlahMaterial);
                            recyclerView.setAdapter(adapterApproveCreditNote);
                            swipeRefreshLayout.setRefreshing(false);

                        } catch (IOException e) {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(mCtx, e.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (JSONException jse) {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(mCtx, "Kesalahan Format Data :\n" + jse.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(mCtx, e.getMessage(), Toast.LENGTH_LONG).show();

                        }


                    } else {
                        // A non-2xx reply shows its HTTP code, for example "Gagal memuat data:
                        // 500", and keeps the current list.
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(mCtx, "Gagal memuat data: " + response.code(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Sends the approve request for idnext with the token; a status of "200" shows the server
     * message and reloads the list, while any other status shows the message and leaves the list
     * as it is.
     */
    private void approveCreditNote(String idnext) {

        if (CekKoneksi.SatpamKoneksi(this)) {

            Retrofit infoApi = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit service = infoApi.create(RestRetrofit.class);
            // The server decides the outcome; nothing in the local list changes until the reload
            // that follows a "200" reply.
            Call<ResponseBody> call = service.approveCreditNoteSales(idnext, token);


            Log.e("API: CALL URL", call.request().url().toString());


            call.enqueue(new Callback<ResponseBody>() {
                // A failed request shows the error message.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(mCtx, t.getMessage(), Toast.LENGTH_LONG).show();

                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {


                            // The body is read into rbs before parsing so the same text can be
                            // handed to Gson as a single string.
                            rbs = Objects.requireNonNull(response.body()).string();

                            Gson gson = new Gson();
                            ModelStatusMessage models;

                            models = gson.fromJson(rbs, new TypeToken<ModelStatusMessage>() {
                            }.getType());


                            // Success is the exact text "200" in the status field, so a reply like
                            // {"status":"200","message":"..."} reloads while "201" only toasts.
                            if (models.status.equals("200")) {
                                Toast.makeText(mCtx, models.message, Toast.LENGTH_SHORT).show();
                                bundle = new Bundle();
                                fetchData();
                            } else {
                                Toast.makeText(mCtx, models.message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            // After a read error the list is still reloaded so the screen follows
                            // the server state.
                            e.printStackTrace();
                            Toast.makeText(mCtx, e.getMessage(), Toast.LENGTH_LONG).show();
                            fetchData();
                        }


                    }
                }
            });
        }

    }

    /**
     * Same flow as approveCreditNote, sent to the reject endpoint: toast the server message, then
     * reload only when status is "200".
     */
    private void rejectCreditNote(String idnext) {

        if (CekKoneksi.SatpamKoneksi(this)) {

            Retrofit infoApi = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit service = infoApi.create(RestRetrofit.class);
            Call<ResponseBody> call = service.rejectCreditNoteSales(idnext, token);


            Log.e("API: CALL URL", call.request().url().toString());


            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(mCtx, t.getMessage(), Toast.LENGTH_LONG).show();

                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {


                            rbs = Objects.requireNonNull(response.body()).string();

                            Gson gson = new Gson();
                            ModelStatusMessage models;

                            models = gson.fromJson(rbs, new TypeToken<ModelStatusMessage>() {
                            }.getType());


                            // Only an exact "200" status triggers the reload; any other status
                            // shows the message alone.
                            if (models.status.equals("200")) {
                                Toast.makeText(mCtx, models.message, Toast.LENGTH_SHORT).show();
                                bundle = new Bundle();
                                fetchData();
                            } else {
                                Toast.makeText(mCtx, models.message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(mCtx, e.getMessage(), Toast.LENGTH_LONG).show();
                            // After a read error the list is reloaded anyway.
                            fetchData();
                        }


                    }
                }
            });
        }

    }

    /**
     * Same flow as approveCreditNote, sent to the delete endpoint; a deleted row disappears only
     * through the reload after a "200" reply.
     */
    private void deleteCreditNote(String idnext) {

        if (CekKoneksi.SatpamKoneksi(this)) {

            Retrofit infoApi = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit service = infoApi.create(RestRetrofit.class);
            Call<ResponseBody> call = service.deleteCreditNoteSales(idnext, token);


            Log.e("API: CALL URL", call.request().url().toString());


            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(mCtx, t.getMessage(), Toast.LENGTH_LONG).show();

                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {


                            rbs = Objects.requireNonNull(response.body()).string();

                            Gson gson = new Gson();
                            ModelStatusMessage models;

                            models = gson.fromJson(rbs, new TypeToken<ModelStatusMessage>() {
                            }.getType());


                            // Only an exact "200" status reloads the list; other values just show
                            // the message.
                            if (models.status.equals("200")) {
                                Toast.makeText(mCtx, models.message, Toast.LENGTH_SHORT).show();
                                bundle = new Bundle();
                                fetchData();
                            } else {
                                Toast.makeText(mCtx, models.message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(mCtx, e.getMessage(), Toast.LENGTH_LONG).show();
                            // After a read error the list is reloaded anyway.
                            fetchData();
                        }


                    }
                }
            });
        }

    }

    @Override
    public void onListener(int aksi, String idnext) {
        if (aksi == 1) {
            bundle = new Bundle();
            approveCreditNote(idnext);
        } else if (aksi == 2) {

            bundle = new Bundle();
            rejectCreditNote(idnext);
        } else if (aksi == 3) {
            bundle = new Bundle();
            deleteCreditNote(idnext);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts as the back button, after which the item still goes to the
        // superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        savedInstanceState.putSerializable("model", dataList);
        super.onSaveInstanceState(savedInstanceState);
    }

}
