/*
 * Loads the logged-in user's credit-status requests from the server and shows them in a
 * RecyclerView through AdapterApproveCredit, filling three totals labels from the same response.
 * onCreate reads the user and token from SessionManager before the first showListView. Every later
 * reload also goes through showListView: the refresh button, gangerti, and refreshListener, which
 * the adapter calls after a confirmed approve or reject. showListView hides the totals, starts
 * getListCredit asynchronously and installs an empty adapter; the Retrofit callback later swaps in
 * a filled adapter. Each outcome path dismisses the progress dialog, hides the splash and shows
 * the parent layout.
 */
package dev.arg.tribintang.goffi.logistik.creditstatuscustomer;

import okhttp3.ResponseBody;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class ActivityAprroveCreditStatus extends AppCompatActivity implements AdapterApproveCredit.MenuRefreshListener{
    /**
     * Recreated on each getListCredit call; every callback path dismisses it through this field.
     */
    public ProgressDialog progressDoalog;
    public RecyclerView recyclerView;
    private ArrayList<ModelApproveCredit> list;
    /**
     * Logged-in user from SessionManager; its id is the list request's parameter and is copied
     * into every row as idini, which the adapter sends back as the acting user.
     */
    private ModelLogonDB user;
    private RelativeLayout splashLayout,parentLayout,batasLayout;
    /**
     * Trimmed session token sent with listCreditKoordinator.
     */
    public String token;
    private FloatingActionButton rfresh;

    /**
     * Totals labels; hidden while loading and shown only when the list has at least one row.
     */
    private TextView tvCountAprrove,tvCountReject,tvCountNothing;

    /**
     * Shows a spinner, checks for an active network and, if there is one, builds a Retrofit client
     * from R.string.base_url and enqueues the list request. The response must be a JSON object
     * whose "hasil" and "jumlah" values are read with getString and re-parsed as JSON arrays:
     * "hasil" holds one object per request and "jumlah" holds the counts.
     */
    private void getListCredit(){
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMax(100);
        progressDoalog.setTitle("Loading..");
        progressDoalog.setMessage("Sedang Memuat Data...");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.show();
        // With no active network, no request is sent; the layout is revealed at once with a
        // connection toast.
        if(CekKoneksi.SatpamKoneksi(this)){
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RestRetrofit request = retrofit.create(RestRetrofit.class);
            Log.e("A",user.id+"\n"+user.salesId);
            Call<ResponseBody> call = request.listCreditKoordinator(user.id,this.token);
            // Retrofit on Android delivers these callbacks on the main thread, which is why they
            // can touch the views directly.
            call.enqueue(new Callback<ResponseBody>(){
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.isSuccessful()){
                        try{
                            // The body can be read only once, so it is kept in respon for both
                            // parsing and logging.
                            String respon = response.body().string();
                            JSONObject jsonObject = new JSONObject(respon);
                            String array = jsonObject.getString("hasil");
                            String jumlah = jsonObject.getString("jumlah");
                            JSONArray jsonArray = new JSONArray(array);
                            JSONArray jsonArray1 = new JSONArray(jumlah);
                            // The counts come from the first element of "jumlah"; an empty
                            // "jumlah" array throws here and lands in the catch, so the user sees
                            // the failure toast even when "hasil" has rows.
                            JSONObject jhitung = jsonArray1.getJSONObject(0);
                            Log.e("RESPON",respon);
                            Log.e("Jumlah",jumlah);
                            ArrayList<ModelApproveCredit> lt = new ArrayList<>();
                            // An empty "hasil" array leaves the totals hidden (showListView hid
                            // them) and shows an empty-data toast instead of a list.
                            if(jsonArray.length()!=0){
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    ModelApproveCredit md = new ModelApproveCredit();
                                    // Every key is required: getString throws JSONException on a
                                    // missing key, which drops the whole list into the catch
                                    // rather than skipping one row.
                                    md.setId(json.getString("id"));
                                    md.setId_toko(json.getString("id_toko"));
                                    md.setNama_toko(json.getString("nama_toko"));
                                    md.setAlamat_toko(json.getString("alamat_toko"));
                                    md.setId_sales(json.getString("id_sales"));
                                    md.setNama_sales(json.getString("nama_sales"));
                                    md.setCredit_status_lama(json.getString("credit_status_lama"));
                                    md.setCredit_status_baru(json.getString("credit_status_baru"));
                                    md.setTanggal(json.getString("tanggal"));
                                    md.setJam(json.getString("jam"));
                                    md.setComment(json.getString("komentar"));
                                    // Stamps the current user's id on each row so the adapter can
                                    // send it with approve or reject.
                                    md.setIdini(user.id);
                                    lt.add(md);
                                }

                                tvCountAprrove.setVisibility(View.VISIBLE);
                                tvCountReject.setVisibility(View.VISIBLE);
                                tvCountNothing.setVisibility(View.VISIBLE);
                                tvCountAprrove.setText("JUMLAH APPROVE : "+jhitung.getString("approve"));
                                tvCountReject.setText("JUMLAH REJECT : "+jhitung.getString("reject"));
                                tvCountNothing.setText("JUMLAH NOTHING : "+jhitung.getString("nothing"));

                                // This activity is passed both as the Context and as the
                                // MenuRefreshListener, so an OK after approve or reject reloads
                                // through refreshListener.
                                AdapterApproveCredit adapterApproveCredit = new AdapterApproveCredit(lt, ActivityAprroveCreditStatus.this, ActivityAprroveCreditStatus.this);
                                recyclerView.setAdapter(adapterApproveCredit);
                                parentLayout.setVisibility(View.VISIBLE);
                                splashLayout.setVisibility(View.GONE);
                                progressDoalog.dismiss();
                            }
                            else{
                                parentLayout.setVisibility(View.VISIBLE);
                                splashLayout.setVisibility(View.GONE);
                                progressDoalog.dismiss();
                                Toast.makeText(ActivityAprroveCreditStatus.this,"Data Kosong.", Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception x){
                            // Parse failures show no totals; a short toast tells the user and the
                            // log records them.
                            parentLayout.setVisibility(View.VISIBLE);
                            splashLayout.setVisibility(View.GONE);
                            progressDoalog.dismiss();
                            Toast.makeText(ActivityAprroveCreditStatus.this,"Gagal.", Toast.LENGTH_SHORT).show();
                            Log.e("CATCH",x.getMessage());
                        }
                    } else{
                        parentLayout.setVisibility(View.VISIBLE);
                        splashLayout.setVisibility(View.GONE);
                        progressDoalog.dismiss();
                        Toast.makeText(ActivityAprroveCreditStatus.this,"Gagal.", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    parentLayout.setVisibility(View.VISIBLE);
                    splashLayout.setVisibility(View.GONE);
                    progressDoalog.dismiss();
                }
            });
        } else{
            parentLayout.setVisibility(View.VISIBLE);
            splashLayout.setVisibility(View.GONE);
            progressDoalog.dismiss();
            Toast.makeText(ActivityAprroveCreditStatus.this,"Periksa Jaringan Anda.!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Public reload entry point; it does the same as the refresh button.
     */
    public void gangerti() {
        showListView();
        Log.e("HELLO", "HELLO");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_credit1);
        ActionBar actionBar = getSupportActionBar();
        // Throws if the activity's theme provides no action bar.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.rvAprroveCredit);
        splashLayout = findViewById(R.id.splashloading);
        parentLayout = findViewById(R.id.parentrelative);
        batasLayout = findViewById(R.id.rvbatas);
        // batasLayout is hidden here and not touched again in this class.
        batasLayout.setVisibility(View.GONE);
        rfresh = findViewById(R.id.listrefresh);
        tvCountAprrove = findViewById(R.id.tvCountAprrove);
        tvCountReject = findViewById(R.id.tvCountReject);
        tvCountNothing = findViewById(R.id.tvCountNothing);
        user = new SessionManager().getUser(this);
        token = new SessionManager().getToken(this).trim();
        // The first load must come after user, token and the three labels are assigned, since
        // getListCredit and showListView use all of them.
        showListView();
        rfresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListView();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void refreshListener(String result) {
        // Both branches reload, so the value the adapter passes ("1") does not change behaviour.
        if(result.length()>0){
            showListView();
        }else{
            showListView();
        }
    }

    public void showListView() {
        // Labels are reset to a loading text and hidden until a response with at least one row
        // reveals them.
        tvCountAprrove.setText("LOADING...");
        tvCountReject.setText("LOADING...");
        tvCountNothing.setText("LOADING...");
        tvCountAprrove.setVisibility(View.GONE);
        tvCountReject.setVisibility(View.GONE);
        tvCountNothing.setVisibility(View.GONE);
        // Returns before the request completes; the lines below run first, and the callback later
        // replaces their adapter.
        getListCredit();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // list is not filled in this class, so this adapter reports zero rows (getItemCount treats
        // null as empty), clearing the old rows until the callback installs a filled adapter.
        AdapterApproveCredit adapterDaily = new AdapterApproveCredit(list, this, this);
        recyclerView.setAdapter(adapterDaily);
    }
}
