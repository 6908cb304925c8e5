/*
 * Binds each ModelApproveCredit to a card showing store, address, requested status, requester,
 * reason and request date and time, each with approve and reject buttons. Either button opens a
 * cancelable confirmation; "Ya" shows a spinner, checks for an active network and sends the row's
 * fields as multipart parts through RestRetrofit (approveCredit also takes the session token). On
 * a 2xx response the server's "message" appears in a non-cancelable dialog whose OK calls
 * MenuRefreshListener.refreshListener("1"), which the hosting activity uses to reload the whole
 * list. Every failure path only dismisses the spinner, and no message is shown. All rows share the
 * spinner field.
 */
package dev.arg.tribintang.goffi.logistik.creditstatuscustomer;

import okhttp3.ResponseBody;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class AdapterApproveCredit extends RecyclerView.Adapter<AdapterApproveCredit.CustomViewHolder>{
    /**
     * Stored by reference as given; may be null, which getItemCount treats as empty.
     */
    public List<ModelApproveCredit> dataList;
    /**
     * One spinner field shared by every row and both buttons; each confirmed action replaces it
     * before its request starts.
     */
    public ProgressDialog progressDoalog;
    public Context mCtx;
    /**
     * Host notified after a confirmed success; the activity reloads the list in response.
     */
    public MenuRefreshListener mListener;
    /**
     * Re-read from SessionManager on every bind; only the approve request uses it.
     */
    public String token;

    public class CustomViewHolder extends RecyclerView.ViewHolder{
        public TextView tvnamatoko,tvalamattoko,tvstatus,tvcomment, tvtanggal;
        public Button btapprove, btreject;
        public CustomViewHolder(View v){
            super(v);
            tvnamatoko = v.findViewById(R.id.tvnmtoko);
            tvalamattoko = v.findViewById(R.id.tvalmtoko);
            tvstatus = v.findViewById(R.id.tvstattoko);
            tvcomment = v.findViewById(R.id.tvcomtoko);
            tvtanggal = v.findViewById(R.id.tanggal);
            btapprove = v.findViewById(R.id.btapprove);
            btreject = v.findViewById(R.id.btreject);
        }
    }
    /**
     * No copy is made: later changes to the passed list are visible here, though nothing calls
     * notifyDataSetChanged.
     */
    public AdapterApproveCredit(List<ModelApproveCredit> dataList, Context mCtx, MenuRefreshListener listener){
        this.dataList = dataList;
        this.mCtx = mCtx;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Null and empty both give 0, so the activity's placeholder adapter renders no rows.
        return (dataList != null && !dataList.isEmpty()) ? dataList.size() : 0;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        token = new SessionManager().getToken(mCtx).trim();
        // md is final and captured by both click listeners, so a click acts on the row bound at
        // that moment; rebinding a recycled holder replaces the listeners along with md.
        final ModelApproveCredit md = dataList.get(position);
        holder.tvnamatoko.setText(md.getNama_toko());
        holder.tvalamattoko.setText(md.getAlamat_toko()+"\n");
        // Status, reason and address are display-only here; only id, idini, id_toko and
        // credit_status_baru are sent to the server.
        holder.tvstatus.setText("CREDIT STATUS : \n"+md.getCredit_status_baru().toUpperCase()+"\n\nOLEH : "+md.getNama_sales());
        holder.tvcomment.setText("ALASAN   : "+md.getComment().toUpperCase()+"\n\n");
        holder.tvtanggal.setText("REQUEST PADA TANGGAL  : \n"+md.getTanggal()+"\nJAM : "+md.getJam());
        holder.btapprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mCtx);
                alertDialogBuilder.setMessage("Yakin Untuk Approve Request Credit Status "+md.getNama_toko()+" ?");
                // Back or an outside tap closes the confirmation without sending anything.
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The spinner is created only after "Ya", so cancelling the confirmation
                        // never shows it.
                        progressDoalog = new ProgressDialog(mCtx);
                        progressDoalog.setMax(100);
                        progressDoalog.setTitle("Loading..");
                        progressDoalog.setMessage("Sedang Approve Request...");
                        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDoalog.show();
                        // Offline: the spinner is dismissed, no request is sent and no message
                        // appears.
                        if(CekKoneksi.SatpamKoneksi(mCtx)){
                            Retrofit retrofit = new Retrofit.Builder()
                                    .baseUrl(mCtx.getResources().getString(R.string.base_url))
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .build();
                            RestRetrofit request = retrofit.create(RestRetrofit.class);
                            CekKoneksi.createPratFromString("approve");
                            // Parts in order: request id, acting user id (idini), store id and
                            // requested new status, followed by the token as a plain string.
                            Call<ResponseBody> call = request.approveCredit(
                                    CekKoneksi.createPratFromString(md.getId()),
                                    CekKoneksi.createPratFromString(md.getIdini()),
                                    CekKoneksi.createPratFromString(md.getId_toko()),
                                    CekKoneksi.createPratFromString(md.getCredit_status_baru()),
                                    token);
                            // call.request() builds the HTTP request without sending it, only so
                            // the URL can be logged before enqueue.
                            Log.e("API: CALL URL", call.request().url().toString());
                            call.enqueue(new Callback<ResponseBody>(){
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    if(response.isSuccessful()){
                                        try {
                                            // Expects a JSON object with a "message" string; for
                                            // message "OK" and store "A" the dialog reads "Approve
                                            // Usulan Credit Status OK Pada A".
                                            JSONObject obj = new JSONObject(response.body().string());
                                            String hasil = "Approve Usulan Credit Status "+obj.getString("message")+
                                                    " Pada "+md.getNama_toko();
                                            progressDoalog.dismiss();
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mCtx);
                                            alertDialogBuilder.setMessage(hasil);
                                            // Not cancelable, so the dialog can close only through
                                            // OK, the only path that triggers the reload.
                                            alertDialogBuilder.setCancelable(false);
                                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The activity reloads whatever value is passed
                                                    // here.
                                                    mListener.refreshListener("1");
                                                }
                                            });
                                            AlertDialog alertSuccess = alertDialogBuilder.create();
                                            alertSuccess.show();
                                        } catch (JSONException e) {
                                            progressDoalog.dismiss();
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            progressDoalog.dismiss();
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Non-2xx status: the spinner closes silently and the row
                                        // stays as it was.
                                        progressDoalog.dismiss();
                                    }
                                }
                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    // Transport failure: the spinner closes silently.
                                    progressDoalog.dismiss();
                                }

                            });
                        } else {
                            progressDoalog.dismiss();
                        }
                    }
                });
                // The confirmation is built fresh on every click, so it always names the store of
                // the row bound at that moment.
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }

        });
        // Reject mirrors approve: same confirmation, same parts and same reload after OK, but it
        // posts them to CreditStatus/ with kelas "reject".
        holder.btreject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mCtx);
                alertDialogBuilder.setMessage("Yakin Untuk Mereject Request Credit Status "+md.getNama_toko()+" ?");
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same spinner handling as approve; the row stays until the host reloads.
                        progressDoalog = new ProgressDialog(mCtx);
                        progressDoalog.setMax(100);
                        progressDoalog.setTitle("Loading..");
                        progressDoalog.setMessage("Sedang Approve Request...");
                        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDoalog.show();
                        if(CekKoneksi.SatpamKoneksi(mCtx)){
                            Retrofit retrofit = new Retrofit.Builder()
                                    .baseUrl(mCtx.getResources().getString(R.string.base_url))
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .build();
                            RestRetrofit request = retrofit.create(RestRetrofit.class);
                            // Same positional order as approveCredit after the "reject" kelas: request
                            // id, acting user id, store id, requested new status.
                            Call<ResponseBody> call = request.reject(
                                    CekKoneksi.createPratFromString("reject"),
                                    CekKoneksi.createPratFromString(md.getId()),
                                    CekKoneksi.createPratFromString(md.getIdini()),
                                    CekKoneksi.createPratFromString(md.getId_toko()),
                                    CekKoneksi.createPratFromString(md.getCredit_status_baru()));
                            // Logged the same way as approve before the call is enqueued.
                            Log.e("API: CALL URL", call.request().url().toString());
                            call.enqueue(new Callback<ResponseBody>(){
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    if(response.isSuccessful()){
                                        try {
                                            JSONObject obj = new JSONObject(response.body().string());
                                            // For message "OK" and store "A" this reads "Reject
                                            // usulan Credit Status OK Pada A".
                                            String hasil = "Reject usulan Credit Status "+obj.getString("message")+
                                                    " Pada "+md.getNama_toko();
                                            progressDoalog.dismiss();
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mCtx);
                                            alertDialogBuilder.setMessage(hasil);
                                            alertDialogBuilder.setCancelable(false);
                                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Same reload as approve; the rejected row
                                                    // disappears only if the server no longer lists it.
                                                    mListener.refreshListener("1");
                                                }
                                            });
                                            AlertDialog alertSuccess = alertDialogBuilder.create();
                                            alertSuccess.show();
                                        } catch (JSONException e) {
                                            // Parse or read failures only close the spinner, as in
                                            // approve.
                                            progressDoalog.dismiss();
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            progressDoalog.dismiss();
                                            e.printStackTrace();
                                        }
                                    } else {
                                        progressDoalog.dismiss();
                                    }
                                }
                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    progressDoalog.dismiss();
                                }

                            });
                        } else {
                            progressDoalog.dismiss();
                        }
                    }
                });
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }

        });
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.activity_approve_layout, parent, false);
        return new CustomViewHolder(view);
    }

    /**
     * Implemented by ActivityAprroveCreditStatus; called only from the OK button of a success
     * dialog.
     */
    public interface MenuRefreshListener{
        void refreshListener(String result);
    }

}
