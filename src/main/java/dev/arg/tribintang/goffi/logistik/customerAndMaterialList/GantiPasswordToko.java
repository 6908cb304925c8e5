/*
 * Screen where a customer sets a new password, entering either an activation password (changedPass
 * flag "0") or the current password (flag "1") in the first field. onCreate reads the customer
 * values from the launching intent, or from the saved state after recreation, and
 * onSaveInstanceState writes them back under the same six keys. The save button runs the checks in
 * changePass. Only when every check passes does updatePass send the customer code and the MD5 of
 * the confirmation field with the session token. On a status of "200" it stores that same hash in
 * the local customer database.
 */
package dev.arg.tribintang.goffi.logistik.customerAndMaterialList;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.MD5Encription;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteCustomerHelper;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class GantiPasswordToko extends AppCompatActivity {
    /**
     * customerPassword is compared with MD5 output, so it holds a hash, while customerAktivasi is
     * compared with the raw typed text. customerChange picks the flow and must not be null, since
     * onCreate and the click listener call equals on it.
     */
    public String token,customerCode,customerName,customerAddress,rbs,customerPassword,customerAktivasi,customerChange;
    public TextView tvnamatoko,tvalamattoko,tvmessage;
    public EditText etpslama,etpsbaru,etpsk;
    public Button btSimpan;
    /**
     * Replaced by showProgess on each updatePass call, and dismissed on every exit path of
     * updatePass.
     */
    public ProgressDialog progressDoalog;
    public TextInputLayout inputLayout;
    private SQLiteCustomerHelper helper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_customer);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        helper=new SQLiteCustomerHelper(this);

        // A fresh launch needs the intent to carry all six extras. A recreated activity reads the
        // bundle written by onSaveInstanceState, which uses the same keys.
        if(savedInstanceState == null){
            Bundle extras = getIntent().getExtras();
            customerCode = extras.getString("kodeCustomer");
            customerName = extras.getString("namaCustomer");
            customerAddress = extras.getString("alamatCustomer");
            customerPassword = extras.getString("customerPass");
            customerAktivasi = extras.getString("aktivasiPass");
            customerChange = extras.getString("changedPass");
        }else{
            customerCode = savedInstanceState.getString("kodeCustomer");
            customerName = savedInstanceState.getString("namaCustomer");
            customerAddress = savedInstanceState.getString("alamatCustomer");
            customerPassword = savedInstanceState.getString("customerPass");
            customerAktivasi = savedInstanceState.getString("aktivasiPass");
            customerChange = savedInstanceState.getString("changedPass");
        }

        SessionManager sessionManager=new SessionManager();
        // getToken must return a non-null string here, because it is trimmed at once. The token is
        // not saved in instance state, because it is reloaded from SessionManager on every create.
        token=(sessionManager.getToken(this)).trim();

        tvmessage=findViewById(R.id.tvMD5);

        tvnamatoko=findViewById(R.id.tvnamatoko);
        tvnamatoko.setText(customerName);

        tvalamattoko=findViewById(R.id.tvalamattoko);
        tvalamattoko.setText(String.format("%s", customerAddress));

        etpslama=findViewById(R.id.etPassworldlama);
        etpsbaru=findViewById(R.id.etpasswordbaru);
        etpsk=findViewById(R.id.etkonfirmasipassword);

        btSimpan=findViewById(R.id.btsimpan);

        inputLayout=findViewById(R.id.input_layout_name1);

        // "0" labels the first field for the activation password and any other value labels it for
        // the old password. The click listener acts only on "0" and "1", so any other value makes
        // the button do nothing.
        if (customerChange.equals("0")){
            inputLayout.setHint("Aktivasi Password");
        }else{
            inputLayout.setHint("Password Lama");
        }
        btSimpan.setOnClickListener(changePass);

    }

    /**
     * Both branches run the same ordered checks, and the first one that fails shows its message in
     * tvmessage and stops. The first field must be non-empty and must match the stored secret. The
     * new and confirmation fields must not both be empty, must be equal, and the new value must
     * not hash to customerPassword. The "0" flow compares the typed text directly with
     * customerAktivasi; the "1" flow compares its MD5 with customerPassword.
     */
    private View.OnClickListener changePass = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (customerChange.equals("0")){
            if (etpslama.getText().toString().trim().length()>0){
                if (etpslama.getText().toString().trim().equals(customerAktivasi)){
                    // This rejects only when both fields are empty. If just one is empty, for
                    // example new "" and confirmation "abc", the equality test below fails and the
                    // confirmation message is shown instead. These lengths are taken before
                    // trimming.
                    if (etpsbaru.getText().length()==0 && etpsk.getText().length()==0){
                        tvmessage.setVisibility(View.VISIBLE);
                        tvmessage.setText("Password baru tidak boleh kosong");
                    }else if (etpsbaru.getText().toString().trim().equals(etpsk.getText().toString().trim()) || etpsk.getText().toString().trim().equals(etpsbaru.getText().toString().trim())){
                        // This message needs both the first field's MD5 and the new password's MD5
                        // to equal customerPassword. Otherwise updatePass runs.
                        if (MD5Encription.formatMD5(etpslama.getText().toString().trim()).equals(customerPassword) && MD5Encription.formatMD5(etpsbaru.getText().toString().trim()).equals(customerPassword)){
                            tvmessage.setVisibility(View.VISIBLE);
                            tvmessage.setText("Password harus beda dengan aktivasi password..");
                        }else{
                            // The request is only queued here, so the message view is hidden right
                            // away. The server's reply can show a message in it again later.
                            updatePass();
                            tvmessage.setVisibility(View.GONE);
                        }
                    }else{
                        tvmessage.setVisibility(View.VISIBLE);
                        tvmessage.setText("Password Konfirmasi salah..");
                    }
                } else{
                    tvmessage.setVisibility(View.VISIBLE);
                    tvmessage.setText("Password lama salah.");
                }
            }else{
                tvmessage.setVisibility(View.VISIBLE);
                tvmessage.setText("Password lama tidak boleh kosong.");
            }
          }else if(customerChange.equals("1")){
              if (etpslama.getText().toString().trim().length()>0){
                  // For example, typing a password whose MD5 equals customerPassword passes, while
                  // any typo gives a different hash and shows the wrong-old-password message.
                  if (MD5Encription.formatMD5(etpslama.getText().toString().trim()).equals(customerPassword)){
                      if (etpsbaru.getText().toString().trim().length()==0 && etpsk.getText().toString().trim().length()==0){
                          tvmessage.setVisibility(View.VISIBLE);
                          tvmessage.setText("Password baru tidak boleh kosong");
                      }else if (etpsbaru.getText().toString().trim().equals(etpsk.getText().toString().trim()) || etpsk.getText().toString().trim().equals(etpsbaru.getText().toString().trim())){
                          // The first operand is already known to be true from the check above, so
                          // this test reduces to whether the new password hashes to the current
                          // one.
                          if (MD5Encription.formatMD5(etpslama.getText().toString().trim()).equals(customerPassword) && MD5Encription.formatMD5(etpsbaru.getText().toString().trim()).equals(customerPassword)){
                              tvmessage.setVisibility(View.VISIBLE);
                              tvmessage.setText("Password harus beda dengan password lama..");
                          }else{
                              updatePass();
                              tvmessage.setVisibility(View.GONE);
                          }
                      }else{
                          tvmessage.setVisibility(View.VISIBLE);
                          tvmessage.setText("Password Konfirmasi salah..");
                      }
                  } else{
                      tvmessage.setVisibility(View.VISIBLE);
                      tvmessage.setText("Password lama salah.");
                  }
              }else{
                  tvmessage.setVisibility(View.VISIBLE);
                  tvmessage.setText("Password lama tidak boleh kosong.");
              }
          }

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // The action-bar up arrow behaves like back, and the call still falls through to the
            // superclass.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the same keys onCreate reads, so a recreated screen keeps the same customer and flow.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("kodeCustomer",customerCode);
        outState.putString("namaCustomer",customerName);
        outState.putString("alamatCustomer",customerAddress);
        outState.putString("customerPass",customerPassword);
        outState.putString("aktivasiPass",customerAktivasi);
        outState.putString("changedPass",customerChange);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds a new spinner dialog on every call instead of reusing the old one.
     */
    private void showProgess(){
        progressDoalog = new ProgressDialog(GantiPasswordToko.this);
        progressDoalog.setMax(100);
        progressDoalog.setTitle("Loading..");
        progressDoalog.setMessage("Proses Upload Data...");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.show();
    }

    /**
     * The dialog is shown before the connectivity check, so the offline branch dismisses it at
     * once. The Retrofit client uses the base_url string resource with Gson. The confirmation
     * field's hash is sent, which equals the new field's value once validation has passed.
     */
    private void updatePass(){
        showProgess();
        if (CekKoneksi.SatpamKoneksi(this)){
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getResources().getString(R.string.base_url)).addConverterFactory(GsonConverterFactory.create()).build();

        RestRetrofit Rest = retrofit.create(RestRetrofit.class);

        RequestBody customerCd = CekKoneksi.createPratFromString(customerCode);
        RequestBody password = CekKoneksi.createPratFromString(MD5Encription.formatMD5(etpsk.getText().toString().trim()));

        // enqueue returns at once. On Android, Retrofit delivers the callbacks on the main thread,
        // so they can touch the views directly.
        Call<ResponseBody> transmissionCall = Rest.changePassword(customerCd,password,token);
        transmissionCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // response.body() is null for non-2xx HTTP replies, so this throws and lands
                    // in the catch block. A body that isn't JSON, or that lacks message or status,
                    // ends up there too.
                    rbs =response.body().string();
                    JSONObject rbsKi = new JSONObject(rbs);
                    Toast.makeText(GantiPasswordToko.this,rbsKi.getString("message"),Toast.LENGTH_SHORT).show();
                    // status is compared as the string "200". The server's message is shown as a
                    // toast on success and on failure alike.
                    if (rbsKi.getString("status").equals("200")){

                        Log.e("Exception",rbs);
                        progressDoalog.dismiss();
                        // Hashes the confirmation field again when the reply arrives, not the
                        // value that was sent, and stores it as the local customer's password.
                        helper.updatePassCustomer(customerCode,MD5Encription.formatMD5(etpsk.getText().toString().trim()));

                    }else{
                        tvmessage.setVisibility(View.VISIBLE);
                        tvmessage.setText(rbsKi.getString("message"));
                        Log.e("Exception",rbs);
                        progressDoalog.dismiss();
                    }

                }catch (Exception e){
                    progressDoalog.dismiss();
                    tvmessage.setVisibility(View.VISIBLE);
                    tvmessage.setText("Gagal mengubah password, silakan coba lagi..");
                    Log.e(GantiPasswordToko.class.getSimpleName(),String.valueOf(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport or conversion failure only dismisses the dialog and logs the error;
                // the user sees no message.
                progressDoalog.dismiss();
                Log.e(GantiPasswordToko.class.getSimpleName(),t.getLocalizedMessage());
            }
        });
    }else {
            progressDoalog.dismiss();
            Toast.makeText(this,"Periksa Jaringan anda..",Toast.LENGTH_SHORT).show();
        }
    }
}
