/*
 * Form screen for adding a worker from a name, a KTP number and a warehouse chosen in a spinner.
 * onCreate reads the session token and starts an asynchronous request for the warehouse list. Its
 * callback fills the spinner with location names and keeps the matching location codes in a
 * parallel array. The send button checks both text fields and calls inputKuli, which refuses to
 * run until that array covers the selected position. It then posts the upper-cased values with the
 * token and closes the screen on a successful reply.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli;

import okhttp3.ResponseBody;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import androidx.appcompat.app.AlertDialog;

public class InputMasterKuli extends AppCompatActivity {
    public Button btKirim;
    /**
     * Location names shown in the spinner, kept index-aligned with toko.
     */
    public ArrayList<String> daftarjnstoko;
    public Spinner listGudang;
    public ProgressDialog loading;
    public EditText nama;
    public EditText noktp;
    public String token;
    /**
     * Location codes from the warehouse list; toko[i] is the code for spinner entry i and is the
     * value that gets sent.
     */
    public String[] toko;

    /**
     * The name is checked before the KTP number, and trimming makes a whitespace-only entry count
     * as empty. The upload starts only when both fields have text.
     */
    private View.OnClickListener kirimOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String kosong = "";
            if (InputMasterKuli.this.nama.getText().toString().trim().equals(kosong)) {
                Toast.makeText(InputMasterKuli.this, "Nama tidak boleh kosong.", Toast.LENGTH_SHORT).show();
            } else if (InputMasterKuli.this.noktp.getText().toString().trim().equals(kosong)) {
                Toast.makeText(InputMasterKuli.this, "No. KTP tidak boleh kosong.", Toast.LENGTH_SHORT).show();
            } else if (InputMasterKuli.this.nama.getText().toString().trim().equals(kosong) || InputMasterKuli.this.noktp.getText().toString().trim().equals(kosong)) {
                Toast.makeText(InputMasterKuli.this, "Data diisi secara lengkap.", Toast.LENGTH_SHORT).show();
            } else {
                InputMasterKuli.this.inputKuli();
            }
        }
    };

    /**
     * Target of the confirmation dialog's Ya button; the dialog arguments are ignored.
     */
    private void confirmBackPressed(DialogInterface dialogInterface, int i) {
        onBackPressed();
    }

    private void getListGudang(String token) {
        // Without a connection no request is sent and the spinner stays empty, so inputKuli will
        // later refuse to submit.
        if (CekKoneksi.SatpamKoneksi(this)) {
            new Retrofit.Builder().baseUrl(getResources().getString(R.string.base_url)).addConverterFactory(GsonConverterFactory.create()).build().create(RestRetrofit.class).listGudang(token).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    Toast.makeText(InputMasterKuli.this.getApplicationContext(), "Connect Timed Out!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // The listGudang value is read as a string and parsed again as a JSON
                            // array of objects carrying loc_code and location_name.
                            JSONArray gudangArray = new JSONArray(new JSONObject(response.body().string()).getString("listGudang"));
                            InputMasterKuli.this.daftarjnstoko = new ArrayList<>();
                            // toko is sized to the array, so an empty list leaves it at length
                            // zero and any later submit is rejected.
                            InputMasterKuli.this.toko = new String[gudangArray.length()];
                            if (gudangArray.length() != 0) {
                                int i = 0;
                                while (i < gudangArray.length()) {
                                    JSONObject gudang = gudangArray.getJSONObject(i);
                                    InputMasterKuli.this.toko[i] = gudang.getString("loc_code");
                                    InputMasterKuli.this.daftarjnstoko.add(gudang.getString("location_name"));
                                    // The adapter is rebuilt on each pass over the growing name
                                    // list, so after the last entry the spinner holds every name
                                    // in response order. Two warehouses give spinner positions 0
                                    // and 1, which map to toko[0] and toko[1].
                                    ArrayAdapter arrayAdapter = new ArrayAdapter(InputMasterKuli.this, R.layout.support_simple_spinner_dropdown_item, InputMasterKuli.this.daftarjnstoko);
                                    InputMasterKuli.this.listGudang.setAdapter(arrayAdapter);
                                    i++;
                                }
                                // Returning here skips the empty-data toast, which is reached only
                                // for a zero-length array.
                                return;
                            }
                            Toast.makeText(InputMasterKuli.this, "Data Kosong.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(InputMasterKuli.this.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(InputMasterKuli.this.getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(this, "Jaringan Tidak tersedia", Toast.LENGTH_SHORT).show();
        }
    }

    private void inputKuli() {
        int posisi = this.listGudang.getSelectedItemPosition();
        // The spinner reports -1 when it has no entries, and toko is still null if the warehouse
        // reply has not arrived. Both cases stop here before the selection is used as an index.
        if (this.toko == null || posisi < 0 || posisi >= this.toko.length) {
            Toast.makeText(this, "Data gudang belum tersedia.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is shown before the connectivity check, so every path below,
        // including the offline one, dismisses it.
        this.loading = new ProgressDialog(this);
        this.loading.setMax(100);
        this.loading.setTitle("Loading..");
        this.loading.setMessage("Proses Upload Data...");
        this.loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.loading.show();
        if (CekKoneksi.SatpamKoneksi(this)) {
            // The name and KTP number are upper-cased, and each value goes through
            // CekKoneksi.createPratFromString before the call. The token is passed as its own
            // argument.
            Call<ResponseBody> inputkuli = new Retrofit.Builder().baseUrl(getResources().getString(R.string.base_url)).addConverterFactory(GsonConverterFactory.create()).build().create(RestRetrofit.class).inputkuli(CekKoneksi.createPratFromString(this.nama.getText().toString().toUpperCase()), CekKoneksi.createPratFromString(this.noktp.getText().toString().toUpperCase()), CekKoneksi.createPratFromString(this.toko[this.listGudang.getSelectedItemPosition()]), this.token);
            Log.e("API: CALL URL", inputkuli.request().url().toString());
            inputkuli.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    InputMasterKuli.this.loading.dismiss();
                    Toast.makeText(InputMasterKuli.this.getApplicationContext(), "Connect Timed Out!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // getString throws when message or status is missing. Such replies
                            // land in the catch block, which shows the error text and dismisses
                            // the dialog.
                            JSONObject result = new JSONObject(response.body().string());
                            String message = result.getString("message");
                            String status = result.getString("status");
                            if (result.get("message") == null || result.get("status") == null) {
                                Log.e("Exception", response.body().string());
                                InputMasterKuli.this.loading.dismiss();
                                return;
                            }
                            Toast.makeText(InputMasterKuli.this, message, Toast.LENGTH_LONG).show();
                            // Leaves the form after a successful save; the server's message has
                            // already been shown as a long toast.
                            InputMasterKuli.this.onBackPressed();
                            Log.e("BERHASIL", message + "\n" + status);
                            InputMasterKuli.this.loading.dismiss();
                        } catch (Exception e) {
                            Toast.makeText(InputMasterKuli.this.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            InputMasterKuli.this.loading.dismiss();
                        }
                    } else {
                        // A non-2xx reply shows the HTTP status message.
                        InputMasterKuli.this.loading.dismiss();
                        Toast.makeText(InputMasterKuli.this.getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return;
        }
        this.loading.dismiss();
        Toast.makeText(this, "Jaringan Tidak tersedia", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_input_kuli);
        // The trimmed session token is reused for both the warehouse request and the upload.
        this.token = new SessionManager().getToken(this).trim();
        // Starting the request before the views are looked up works because the callback runs on
        // the main thread only after onCreate returns. By then listGudang has been assigned.
        getListGudang(this.token);
        this.nama = (EditText) findViewById(R.id.etInput_name1);
        this.noktp = (EditText) findViewById(R.id.etInput_name2);
        this.listGudang = (Spinner) findViewById(R.id.spInput_name3);
        this.btKirim = (Button) findViewById(R.id.button2);
        this.btKirim.setOnClickListener(this.kirimOnClick);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The cancel item opens a dialog that cannot be dismissed by tapping outside it. Ya goes
        // back and Tidak just closes the dialog.
        if (menuItem.getItemId() == R.id.item_menu_cancel) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Batal tambah kuli?");
            builder.setCancelable(false);
            builder.setPositiveButton("Ya", (dialogInterface, i) -> confirmBackPressed(dialogInterface, i));
            builder.setNegativeButton("Tidak", (dialogInterface, i) -> dialogInterface.cancel());
            builder.create().show();
        }
        // Every item, the cancel item included, is also passed to the superclass.
        return super.onOptionsItemSelected(menuItem);
    }
}
