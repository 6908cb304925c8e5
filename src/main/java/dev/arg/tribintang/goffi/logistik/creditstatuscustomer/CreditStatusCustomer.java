/*
 * Lets the user change one customer's credit status and send the change with a comment to the
 * server. onCreate reads the customer and current status from the intent extras, and the user and
 * token from SessionManager, then calls GetSpinner to fill the status spinner from the server. The
 * spinner listener keeps the chosen text in creditnew, which the save button checks before
 * InsertData posts it. The kondisi flag is shared by the whole flow: it stays false until an
 * insert succeeds, and onBackPressed uses it to decide whether to ask before leaving.
 */
package dev.arg.tribintang.goffi.logistik.creditstatuscustomer;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class CreditStatusCustomer extends AppCompatActivity {
    private Spinner spStatusCredit;
    private EditText etComment;
    private ModelLogonDB user;
    /**
     * False from onCreate until InsertData gets a successful reply; onBackPressed unboxes it, so
     * it must be set in onCreate before any back press.
     */
    public Boolean kondisi;
    /**
     * creditStatus holds the status passed in, or a single space when none was given; creditnew
     * holds the spinner's selected text and stays null until the adapter exists and an item is
     * selected.
     */
    public String creditStatus,
            creditnew,
            customerCode,
            customerName,
            customerAddress,token;
    /**
     * Rebuilt on each successful GetSpinner reply, keeping the server's order of
     * reason_description values.
     */
    public ArrayList<String> liststatus;
    /**
     * Created anew by each InsertData call, and every outcome of that call dismisses it.
     */
    public ProgressDialog progressDoalog;

    /**
     * Requests the status list only when CekKoneksi.SatpamKoneksi returns true; otherwise the
     * spinner stays empty, creditnew stays null, and save shows the "belum dimuat" toast.
     */
    private void GetSpinner() {
        if (CekKoneksi.SatpamKoneksi(CreditStatusCustomer.this)) {
            RestRetrofit apiService = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create()).build().create(RestRetrofit.class);
            RequestBody apiAction = CekKoneksi.createPratFromString("listcreditstatus");

            Call<ResponseBody> call = apiService.listCreditStatusSpinner(token);
            Log.e("API: CALL URL", call.request().url().toString());
            // Retrofit on Android runs these callbacks on the main thread, so the adapter and
            // toasts are set directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // Expects an object whose "response" field holds the array; getString
                            // returns it as text, and it is parsed again on the next line.
                            JSONObject jsonResult = new JSONObject(response.body().string());

                            String resultMessage = jsonResult.getString("response");
                            JSONArray jsonArray = new JSONArray(resultMessage);
                            liststatus = new ArrayList<String>();
                            // An empty array gives an empty adapter, so no selection occurs and
                            // creditnew stays null.
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject row = jsonArray.getJSONObject(i);
                                    liststatus.add(row.getString("reason_description"));
                                }
                            }
                            // Setting the adapter makes the spinner report a first selection
                            // through the listener set in onCreate, which fills creditnew.
                            spStatusCredit.setAdapter(
                                    new ArrayAdapter<>(CreditStatusCustomer.this, R.layout.support_simple_spinner_dropdown_item, liststatus)
                            );
                            // Matches on exact text: "Good History" in the list selects its row,
                            // while the default " " gives -1 and leaves the first item selected.
                            int current = liststatus.indexOf(creditStatus);
                            if (current >= 0) {
                                spStatusCredit.setSelection(current);
                            }

                        } catch (JSONException e) {
                            // A bad body or a read error leaves any earlier adapter in place and
                            // only shows a toast.
                            e.printStackTrace();
                            Toast.makeText(CreditStatusCustomer.this, "Gagal memuat Credit Status.", Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(CreditStatusCustomer.this, "Gagal memuat Credit Status.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // On a non-2xx reply, the HTTP reason phrase is shown.
                        Toast.makeText(CreditStatusCustomer.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(CreditStatusCustomer.this, "Periksa Jaringan Anda.", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Shows the progress dialog before checking the connection, so each branch below must dismiss
     * it.
     */
    private void InsertData() {
        progressDoalog = new ProgressDialog(CreditStatusCustomer.this);
        progressDoalog.setMax(100);
        progressDoalog.setTitle("Loading..");
        progressDoalog.setMessage("Proses Insert Data...");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.show();

        if (CekKoneksi.SatpamKoneksi(CreditStatusCustomer.this)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create()).build();
            // Each value is sent as a separate RequestBody part; customerCode fills both the
            // customer code part and the customer id part.
            RequestBody customercode = CekKoneksi.createPratFromString(customerCode);
            RequestBody customer_id = CekKoneksi.createPratFromString(customerCode);
            RequestBody sales_id = CekKoneksi.createPratFromString(user.salesId);
            // The old status is creditStatus as received, or " " when none was given; the new one
            // is the spinner text.
            RequestBody lamacreditstat = CekKoneksi.createPratFromString(creditStatus);
            RequestBody barucreditstat = CekKoneksi.createPratFromString(creditnew);
            // The comment is trimmed, and the click handler has already rejected a blank comment.
            RequestBody etCommentaan = CekKoneksi.createPratFromString(etComment.getText().toString().trim());
            RequestBody apiAction = CekKoneksi.createPratFromString("insert");

            RestRetrofit client = retrofit.create(RestRetrofit.class);
            Call<ResponseBody> call = client.creditStatusInsert(customercode, customer_id, sales_id, lamacreditstat, barucreditstat, etCommentaan, token);
            Log.e("API", "CALL URL: " + call.request().url().toString());
            // This log line prints the comment untrimmed, so it can differ from the sent part.
            Log.e("writeStream", "{" + customerCode + "," + customerCode + "," + user.salesId + "," + creditStatus + "," + creditnew + "," + etComment.getText().toString() + "}");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // A successful body must hold a "message" field, which is shown as a
                            // toast.
                            JSONObject jsonResult = new JSONObject(response.body().string());
                            String resultMessage = jsonResult.getString("message");
                            progressDoalog.dismiss();
                            // Set before onBackPressed, so that call finishes the activity at once
                            // instead of asking.
                            kondisi = true;
                            Toast.makeText(CreditStatusCustomer.this, resultMessage, Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        } catch (Exception e) {
                            // A body without "message", or one that cannot be parsed, only closes
                            // the dialog; kondisi stays false and the screen stays open.
                            Log.e("Catch210", e.getMessage());
                            progressDoalog.dismiss();
                        }
                    } else {
                        progressDoalog.dismiss();
                        Toast.makeText(CreditStatusCustomer.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }


                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDoalog.dismiss();
                    Toast.makeText(CreditStatusCustomer.this, "Periksa Jaringan Anda.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // No connection: nothing is sent, and the dialog shown above is closed.
            progressDoalog.dismiss();
            Toast.makeText(CreditStatusCustomer.this, "Periksa Jaringan Anda.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // While the change is unsaved, asks the user to confirm. "Ya" finishes with a slide
        // animation, and "Tidak" only closes the dialog.
        if (!kondisi) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Credit Status Customer Anda belum tersimpan.\nAnda yakin ingin keluar?");
            builder.setCancelable(true);
            builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int id) {
                    dialog.dismiss();
                    CreditStatusCustomer.this.finish();
                    CreditStatusCustomer.this.overridePendingTransition(
                            android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }

            });
            builder.setNegativeButton("Tidak", null);
            builder.create().show();
        } else
            finish();
    }

    /**
     * The launching intent must carry extras, since they are read without a null check.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_credit_status);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Credit Status Customer");
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Must run before anything can trigger onBackPressed, which unboxes this flag.
        kondisi = false;

        //Init Data
        Bundle extras = getIntent().getExtras();
        user = new SessionManager().getUser(this);
        customerCode = extras.getString("kodeCustomer");
        customerName = extras.getString("namaCustomer");
        customerAddress = extras.getString("alamatCustomer");
        // The trimmed token is sent with both the list request and the insert request.
        token = new SessionManager().getToken(this).trim();
        if (extras.getString("creditStatus") != null) {
            creditStatus = extras.getString("creditStatus");
        } else {
            creditStatus = " ";
        }

        //Set Comp UI
        TextView tvNamaToko = findViewById(R.id.tvNamaToko);
        TextView tvAlamatToko = findViewById(R.id.tvAlamatToko);
        tvNamaToko.setText(customerName);
        // Shows the address with the current status on the line below it.
        tvAlamatToko.setText(String.format("%s\n%s", customerAddress, creditStatus));
        Button btnSimpan = findViewById(R.id.btKirim);
        etComment = findViewById(R.id.etComment);
        //Set Apdaper spinner
        spStatusCredit = (Spinner) findViewById(R.id.spStatusCredit);

        // Keeps creditnew equal to the text of the selected row, which the save button and
        // InsertData read.
        spStatusCredit.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        try {
                            creditnew = spStatusCredit.getItemAtPosition(i).toString();
                        } catch (Exception e) {
                            Toast.makeText(CreditStatusCustomer.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.e("ERROR", Integer.toString(user.salesId.length()));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                }
        );
        // A missing status becomes " ", so this branch runs unless the extra is an empty string.
        // The fixed positions assume the server order, and GetSpinner later reselects by matching
        // the text.
        if (creditStatus.length() > 0) {
            switch (creditStatus) {
                case "Good History":
                    spStatusCredit.setSelection(0);
                    break;
                case "In liquidation":
                    spStatusCredit.setSelection(1);
                    break;
                case "No more work until payment received":
                    spStatusCredit.setSelection(2);
                    break;
            }
        } else {
            Log.e("creditStatus", "Kosong");
        }
        // Checks run in order: blank comment, then same status as before, then list not loaded.
        // For example, a comment with creditnew null fails the equality test (creditStatus is
        // never null) and hits the not-loaded toast.
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (etComment.getText().toString().trim().isEmpty())
                        Toast.makeText(CreditStatusCustomer.this, "Komentar harus diisi.", Toast.LENGTH_SHORT).show();
                    else if (Objects.equals(creditStatus, creditnew)) {
                        Toast.makeText(CreditStatusCustomer.this, "Credit Status Masih Sama.", Toast.LENGTH_SHORT).show();
                    } else if (creditnew == null) {
                        Toast.makeText(CreditStatusCustomer.this, "Credit Status belum dimuat.", Toast.LENGTH_SHORT).show();
                    } else {
                        InsertData();
                    }
                } catch (Exception e) {
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(CreditStatusCustomer.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Called last, after the listener is attached, so the first selection from the loaded
        // adapter reaches creditnew.
        GetSpinner();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow takes the same confirm-or-finish path as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
