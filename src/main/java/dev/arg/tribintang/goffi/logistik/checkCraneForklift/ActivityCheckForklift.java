/*
 * Shows a forklift checklist fetched from the server, lets the user mark each row and attach one
 * gallery picture, then uploads the answers and the picture together. onCreate wires the views and
 * calls fetchData, which flattens the server's parent/child list into the shared data list and
 * gives it to AdapterCheckForklift. The save button runs checkKosong, which reads each row's
 * status and memo back from the RecyclerView's child views into data, serializes it to JSON and
 * passes it to checkingForklift. The upload needs filePath, which onActivityResult sets when the
 * picture chooser returns and clearPicture resets.
 */
package dev.arg.tribintang.goffi.logistik.checkCraneForklift;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.annotations.NotNull;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.ModelStatusMessage;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.FileUtils;
import dev.arg.tribintang.goffi.logistik.appUtility.Gambar;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.RetrofitInstance;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import pub.devrel.easypermissions.EasyPermissions;

public class ActivityCheckForklift extends AppCompatActivity {

    /**
     * token is read from the session in onCreate and id from the launching intent; both are sent
     * with the upload. rbs holds the raw body of whichever reply arrived last.
     */
    public String token, rbs, id;
    public Context mContext;
    public NestedScrollView nested;
    public ModelCheckCranForklift model;
    public RecyclerView recyclerView;
    public Button btSimpah;
    /**
     * Flat checklist rows built by fetchData. checkKosong writes memo_kirim and status into these
     * same objects by index, so their order must match the adapter positions.
     */
    public List<ModelCheckCranForklift.ModelParsingData> data;

    /**
     * Shared by both requests; each request creates a new dialog and shows it before the call is
     * made.
     */
    public ProgressDialog progressDoalog;
    public AdapterCheckForklift adapter;
    /**
     * jsonKirim is rebuilt from data in checkKosong; asset is used only as the action bar title.
     */
    public String jsonKirim, asset, tanggal;
    /**
     * The picture part built in checkingForklift from filePath.
     */
    public MultipartBody.Part multipartBody;

    // Kumpulan Image
    public File file;
    /**
     * decoded is the resized bitmap shown in imPreview, while filePath is the content Uri that the
     * upload actually reads.
     */
    public Bitmap decoded;
    public Uri filePath;

    // Gambar
    public RelativeLayout rlPilihGambar;
    public LinearLayout llImPreview;
    public TextView tvNameGambar, tvLihat;
    public ImageView imPreview, imDelete;

    // Aksi Gambar
    public View.OnClickListener onPilihGambar = v -> choosePicture(v);
    public View.OnClickListener onLihat = v -> togglePreview(v);
    public View.OnClickListener onDeleteGambar = v -> clearPicture(v);

    // Fungsi Gambar
    private void choosePicture(View v) {
        // With storage read permission the chooser opens at once; otherwise EasyPermissions asks
        // with request code 991, and this method does not open the chooser afterwards, so the user
        // taps again.
        if (EasyPermissions.hasPermissions(mContext, READ_EXTERNAL_STORAGE)) {
            new Gambar().showFileChooser(mContext);
        } else {
            EasyPermissions.requestPermissions(ActivityCheckForklift.this, "Aplikasi ini membutuhkan perizinan akses galeri..\nSilahkan klik OK", 991, READ_EXTERNAL_STORAGE);
        }
    }

    private void togglePreview(View v) {
        if (llImPreview.getVisibility() == View.VISIBLE) {
            llImPreview.setVisibility(View.GONE);
            return;
        }
        llImPreview.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing filePath makes checkingForklift refuse to upload until a new picture is picked; the
     * preview panel's visibility is left unchanged.
     */
    private void clearPicture(View v) {
        decoded = null;
        filePath = null;
        imPreview.setImageBitmap(null);
        tvNameGambar.setText(String.format("%s", "Silahkan Pilih Gambar.."));
    }

    /**
     * Guards run in order, network first and then the picture. The dialog is shown and the
     * multipart request built only when both pass, so a rejected save leaves no dialog open.
     */
    private void checkingForklift(String json) {
        if (!CekKoneksi.SatpamKoneksi(this)) {
            Toast.makeText(this, "Jaringan Tidak Terserdia.", Toast.LENGTH_SHORT).show();
        } else if (filePath == null) {
            Toast.makeText(this, "Silahkan Pilih Gambar..", Toast.LENGTH_SHORT).show();
        } else {

            progressDoalog = new ProgressDialog(this);
            progressDoalog.setMax(100);
            progressDoalog.setTitle("Loading..");
            progressDoalog.setMessage("Proses Ambil Data...");
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();
            // A new Retrofit client is built on each call from the base_url string resource, with
            // Gson converting bodies.
            RestRetrofit service = new Retrofit.Builder().baseUrl(getResources().getString(R.string.base_url)).addConverterFactory(GsonConverterFactory.create()).build().create(RestRetrofit.class);

            // The content Uri is resolved to a file path; requireNonNull throws a
            // NullPointerException if FileUtils cannot resolve one.
            String path = FileUtils.getPath(this, filePath);
            File image = new File(Objects.requireNonNull(path));
            RequestBody reqBOdy = RequestBody.create(MediaType.parse("image/*"), image);
            // The server receives the picture under the form field foto_check, with the file's own
            // name.
            multipartBody = MultipartBody.Part.createFormData("foto_check", image.getName().toString(), reqBOdy);

            // The checklist JSON goes as a text part next to the picture, together with the
            // checked item id and the session token.
            Call<ResponseBody> call = service.checkingForklift(new RetrofitInstance().createPartFromString(json), multipartBody, id, token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A 2xx reply is parsed as ModelStatusMessage. The dialog closes in every case;
                    // status "200" returns through onBackPressed, which sets RESULT_OK. The server
                    // message is shown in every case.
                    if (response.isSuccessful()) {
                        try {
                            rbs = response.body().string();
                            Log.e("respon", rbs);
                            ModelStatusMessage msg = new Gson().fromJson(rbs, new TypeToken<ModelStatusMessage>() {
                            }.getType());
                            progressDoalog.dismiss();
                            if (msg.status.equals("200")) {
                                onBackPressed();
                            }
                            Toast.makeText(mContext, msg.message.toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDoalog.dismiss();
                            Log.e("catch", e.toString());
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressDoalog.dismiss();
                        Log.e("nonsucc", response.message());
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                    // On a transport failure the dialog closes and the error text is shown; the
                    // screen stays open so the user can save again.
                    progressDoalog.dismiss();
                    Log.e("onFailur", t.getMessage());
                    Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * Save button handler; all row validation happens in checkKosong.
     */
    private void onSaveClicked(View view) {
        checkKosong();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_crane_forklift);
        mContext = this;
        // The stored token is trimmed of surrounding whitespace before it is used in both
        // requests.
        token = new SessionManager().getToken(this.mContext).trim();

        nested = findViewById(R.id.nested);

        // Gambar
        rlPilihGambar = findViewById(R.id.rlPilihGambar);
        llImPreview = findViewById(R.id.llImPreview);
        tvNameGambar = findViewById(R.id.tvNameGambar);
        imPreview = findViewById(R.id.imPreview);
        tvLihat = findViewById(R.id.tvLihat);
        imDelete = findViewById(R.id.imDelete);

        // getStringExtra returns null when the caller left an extra out; id is sent with the
        // upload and asset becomes the title.
        id = getIntent().getStringExtra("id");
        asset = getIntent().getStringExtra("asset");

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(asset);

        // The list uses the rvCheckTruck view from activity_check_crane_forklift.
        recyclerView = findViewById(R.id.rvCheckTruck);

        btSimpah = findViewById(R.id.btSimpan);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // fetchData runs once here; data and the adapter exist only after its reply arrives, so a
        // save before then stops at checkKosong's null-adapter check.
        fetchData();
        btSimpah.setOnClickListener(v -> onSaveClicked(v));

        // Klik
        tvLihat.setOnClickListener(onLihat);
        rlPilihGambar.setOnClickListener(onPilihGambar);
        imDelete.setOnClickListener(onDeleteGambar);
    }

    @Override
    public void onBackPressed() {
        // Every exit through this method reports RESULT_OK to the caller, including the one made
        // after an upload that returned status 200.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with a returned Uri is handled; a cancelled chooser keeps the
        // previous picture and filePath.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            // The File is looked up only for its name; the preview panel opens only when that name
            // is non-empty.
            file = FileUtils.getFile(mContext, filePath);
            if (file != null && !file.getName().isEmpty()) {
                llImPreview.setVisibility(View.VISIBLE);
                tvNameGambar.setText(String.format("%s", file.getName().toString()));
            }
            try {
                /*Cek Filepath tidak null*/
                if (filePath != null) {
                    /*Untuk mencegah error kalo ada yang androidnya masih dibawah P*/
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        // Before API 28 the bitmap is read through MediaStore, from 28 on through
                        // ImageDecoder; both results are resized with the argument 2024 and shown
                        // in imPreview, and decoded keeps what setToImageView returns.
                        Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), filePath);
                        decoded = new Gambar().setToImageView(new Gambar().getResizedBitmap(imageBitmap, 2024), this.imPreview);
                    } else {
                        ImageDecoder.Source source = ImageDecoder.createSource(mContext.getContentResolver(), filePath);
                        Bitmap bitmap = ImageDecoder.decodeBitmap(source);
                        decoded = new Gambar().setToImageView(new Gambar().getResizedBitmap(bitmap, 2024), this.imPreview);
                    }
                }
            } catch (Exception e) {
                // A decode failure is only logged; filePath was already set above, so the upload
                // can still go ahead without a preview.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // This calls the superclass method directly, so unlike onBackPressed above, no result
            // code is set on this path.
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rows are validated in adapter order and their values are copied into data. A row still at
     * status "0" (never answered) or at "-1" with an empty memo stops the loop and blocks the
     * upload. Example: statuses 1, -1 with memo "aus", 1 send all three rows with status 1, -1, 1;
     * if the second memo were empty, the loop breaks at index 1 and nothing is sent.
     */
    public void checkKosong() {

        jsonKirim = "";
        if (recyclerView.getAdapter() == null) {
            Toast.makeText(mContext, "Tidak Ada Data.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Row views come from getChildAt(i), which indexes the RecyclerView's current child views,
        // and view i is paired with data.get(i).
        int itee = Objects.requireNonNull(recyclerView.getAdapter()).getItemCount();
        boolean pengecekanBerhasil = false;

        for (int i = 0; i < itee; i++) {
            TextView etMemo = recyclerView.getChildAt(i).findViewById(R.id.etMemo);
            TextView tvStatus = recyclerView.getChildAt(i).findViewById(R.id.tvStatus);

            if (tvStatus.getText().toString().equals("0")) {
                Toast.makeText(mContext, "Wajib dicek semua", Toast.LENGTH_SHORT).show();
                pengecekanBerhasil = false;
                break;
            } else if (tvStatus.getText().toString().equals("-1") && etMemo.length() == 0) {
                Toast.makeText(mContext, "Memo Tidak boleh kosong", Toast.LENGTH_SHORT).show();
                pengecekanBerhasil = false;
                break;
            }
            data.get(i).memo_kirim = etMemo.getText().toString();
            data.get(i).status = Integer.parseInt(tvStatus.getText().toString());
            // The JSON is rebuilt after every accepted row, so after the last one it holds the
            // whole list.
            jsonKirim = new Gson().toJson(data);
            // Becomes true only after a row passes; a break sets it back to false, and with zero
            // rows it stays false, so nothing is sent.
            pengecekanBerhasil = true;
        }

        if (pengecekanBerhasil) {
            Log.e("data", jsonKirim);
            checkingForklift(jsonKirim);

        }
    }

    /**
     * Each parent that has children becomes one row per child, carrying the parent's id, desc and
     * memo; a parent without children becomes one row with id_child "0" and empty child texts.
     * Example: parent A with children a1 and a2, plus childless parent B, yields the rows (A,a1),
     * (A,a2) and (B,"0").
     */
    public void fetchData() {
        if (!CekKoneksi.SatpamKoneksi(this)) {
            Toast.makeText(this, "Jaringan Tidak Terserdia.", Toast.LENGTH_SHORT).show();
        } else {

            progressDoalog = new ProgressDialog(this);
            progressDoalog.setMax(100);
            progressDoalog.setTitle("Loading..");
            progressDoalog.setMessage("Proses Ambil Data...");
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();


            RestRetrofit service = new Retrofit.Builder().baseUrl(getResources().getString(R.string.base_url)).addConverterFactory(GsonConverterFactory.create()).build().create(RestRetrofit.class);
            Call<ResponseBody> call = service.checklistForklift(token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            rbs = response.body().string();

                            model = new Gson().fromJson(rbs, new TypeToken<ModelCheckCranForklift>() {
                            }.getType());
                            // An empty list still goes on to set an empty adapter, so checkKosong
                            // then counts zero items instead of finding no adapter.
                            if (model.listForklift.size() == 0) {
                                Toast.makeText(mContext, "Tidak Ada Data.", Toast.LENGTH_SHORT).show();
                            }
                            // data is replaced rather than appended to, so each fetch starts a
                            // fresh list.
                            data = new ArrayList<>();
                            for (int i = 0; i < model.listForklift.size(); i++) {
                                if (model.listForklift.get(i).child.size() > 0) {
                                    for (int j = 0; j < model.listForklift.get(i).child.size(); j++) {
                                        ModelCheckCranForklift.ModelParsingData ssk = new ModelCheckCranForklift.ModelParsingData();

                                        ssk.id = model.listForklift.get(i).id;
                                        ssk.desc = model.listForklift.get(i).desc;
                                        ssk.memo = model.listForklift.get(i).memo;

                                        ssk.id_child = model.listForklift.get(i).child.get(j).id_child;
                                        ssk.desc_child = model.listForklift.get(i).child.get(j).desc_child;
                                        ssk.memo_child = model.listForklift.get(i).child.get(j).memo_child;
                                        data.add(ssk);
                                    }
                                } else {
                                    ModelCheckCranForklift.ModelParsingData ssk = new ModelCheckCranForklift.ModelParsingData();
                                    ssk.id = model.listForklift.get(i).id;
                                    ssk.desc = model.listForklift.get(i).desc;
                                    ssk.memo = model.listForklift.get(i).memo;
                                    ssk.id_child = "0";
                                    ssk.desc_child = "";
                                    ssk.memo_child = "";
                                    data.add(ssk);
                                }

                            }

                            progressDoalog.dismiss();
                            // The adapter holds the same list instance that checkKosong later
                            // writes into.
                            adapter = new AdapterCheckForklift(mContext, data, nested);
                            recyclerView.setAdapter(adapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDoalog.dismiss();
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // On a non-2xx reply no adapter is set, so a later save reports that there
                        // is no data.
                        progressDoalog.dismiss();
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                    progressDoalog.dismiss();
                    Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        }
    }
}
