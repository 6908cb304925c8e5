/*
 * Loads a checklist for one asset from the server, lets the user mark every item and optionally
 * attach a gallery image, then posts the results. onCreate reads the session token and the id and
 * asset extras, binds the views and calls fetchData, which flattens the server's parent/child list
 * into the shared data list behind the RecyclerView adapter. Tapping save runs checkKosong, which
 * copies each row's status and memo back into data, serializes data to JSON and passes it to
 * checkingCrane. checkingCrane adds an image part when filePath is set, which onActivityResult
 * fills and clearImage empties. Both network methods share progressDoalog and store the raw
 * response text in rbs.
 */
package dev.arg.tribintang.goffi.logistik.checkCraneForklift;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import android.Manifest;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import pub.devrel.easypermissions.EasyPermissions;

public class ActivityCheckCrane extends AppCompatActivity
{
    //    akses serve
    public String token;
    /**
     * Holds the raw body text of whichever request answered last; each response overwrites it
     * before parsing.
     */
    public String rbs;

    public Context mContext;
    public RecyclerView recyclerView;
    public AdapterCheckCrane adapter;
//    ***********************************************
    public ProgressDialog progressDoalog;
    public Button btSimpah;

    /**
     * Flat list built by fetchData, with one entry per child item and one per parent that has no
     * children. Index i here pairs with the row that checkKosong reads at child index i.
     */
    public List<ModelCheckCranForklift.ModelParsingData> data;
    public NestedScrollView nested;
    /**
     * Reset to an empty string at the start of every save check, then replaced with the whole
     * serialized data list after each accepted row.
     */
    public String jsonKirim;
    public String id, tanggal, asset;

    /**
     * Parsed response of the checklist request; fetchData reads listCrane from it to build data.
     */
    public ModelCheckCranForklift model;


//    gambar

    public File file;
    /**
     * Set to null at the start of every submit and rebuilt only when filePath is set, so an image
     * part from an earlier submit is never reused.
     */
    public MultipartBody.Part multipartBody;
    /**
     * Content Uri returned by the picker. Whether it is null decides if checkingCrane uploads an
     * image.
     */
    public Uri filePath;
    public Bitmap decoded;
    public LinearLayout llImPreview;
    public TextView tvNameGambar;
    public ImageView imPreview, imDelete;
    public TextView tvLihat;
    public RelativeLayout rlPilihGambar;
//    ************************

    //    onclick pilih gambar
    public View.OnClickListener onPilihGambar = v -> {
        pickImage(v);
    };
    //    onclick preview gambar
    public View.OnClickListener onLihat = v -> {
        toggleImagePreview(v);
    };
    //    onclick delete gambar
    public View.OnClickListener onDeleteGambar = v -> {
        clearImage(v);
    };

    /**
     * Opens the chooser only while read-storage permission is held. Otherwise it asks for that
     * permission with request code 991, and the user taps again after granting.
     */
    private void pickImage(View v) {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //ambil gambar
            new Gambar().showFileChooser(mContext);
        } else {
            EasyPermissions.requestPermissions(ActivityCheckCrane.this, "Aplikasi ini membutuhkan perizinan akses galeri..\nSilahkan klik OK",
                    991, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Sends the checklist JSON as a text part, the optional image part, the asset id and the token
     * in one call. It expects a status/message object back.
     */
    private void checkingCrane(String json) {
        if (CekKoneksi.SatpamKoneksi(this)) {
            progressDoalog = new ProgressDialog(ActivityCheckCrane.this);
            progressDoalog.setMax(100);
            progressDoalog.setTitle("Loading..");
            progressDoalog.setMessage("Proses Ambil Data...");
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();

            // A new Retrofit client is built on every call from the base_url string resource, with
            // Gson conversion.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit service = retrofit.create(RestRetrofit.class);

            multipartBody = null;
            if (filePath != null) {
            // FileUtils resolves the content Uri to a file path. The form field is named
            // "foto_check" and carries the file's own name.
            String path = FileUtils.getPath(ActivityCheckCrane.this, filePath);

            File file = new File(path);
            MediaType mediaType = MediaType.parse("image/*");
            RequestBody requestBody = RequestBody.create(mediaType, file);
            multipartBody = MultipartBody.Part.createFormData(
                    "foto_check",
                    file.getName().toString(),
                    requestBody
            );
            }

            //            ini callnya
            Call<ResponseBody> call = service.checkingCrane(new RetrofitInstance().createPartFromString(json), multipartBody, id,token);

            // call.request() builds the request without sending it, so the URL can be logged
            // before enqueue.
            Log.e("API: CALL URL", call.request().url().toString());

            //            dari retrofit
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Retrofit delivers callbacks on the Android main thread, so the dialog and
                    // toasts can be touched directly here.
                    if (response.isSuccessful()) {
                        try {
                            // A response body can be read only once, so its text is kept in rbs
                            // for logging and parsing.
                            rbs = response.body().string();
                            Log.e("respon", rbs);
                            Gson g = new Gson();
                            ModelStatusMessage modelLogin = g.fromJson(rbs, new TypeToken<ModelStatusMessage>() {
                            }.getType());

                            // Status is compared as the string "200". Only then does the screen
                            // go back. The dialog closes and the message toast shows in either
                            // case.
                            progressDoalog.dismiss();
                            if (modelLogin.status.equals("200")) {
                                onBackPressed();
                            }
                            Toast.makeText(mContext, modelLogin.message.toString(), Toast.LENGTH_SHORT).show();

                        } catch (Exception exception) {
                            // Reached when reading or parsing the body fails, or when status or
                            // message is missing. The dialog still closes and the exception text
                            // is toasted.
                            exception.printStackTrace();
                            progressDoalog.dismiss();
                            Log.e("catch", exception.toString());

                            Toast.makeText(mContext, exception.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A non-2xx HTTP reply: the dialog closes and the HTTP reason phrase is
                        // shown instead of a parsed message.
                        progressDoalog.dismiss();
                        Log.e("nonsucc", response.message());

                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                    // Transport failures such as no route or a timeout end here, and the screen
                    // stays open.
                    progressDoalog.dismiss();
                    Log.e("onFailur", t.getMessage());

                    Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // When the connectivity check fails, no dialog opens and no request is made.
            Toast.makeText(this, "Jaringan Tidak Terserdia.", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Anything other than VISIBLE, including INVISIBLE, counts as hidden, so that tap makes the
     * preview visible.
     */
    private void toggleImagePreview(View view) {
        if (llImPreview.getVisibility() == View.VISIBLE) {
            llImPreview.setVisibility(View.GONE);
        } else {
            llImPreview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After this, checkingCrane sends no image part because filePath is null. The preview
     * container keeps its current visibility.
     */
    private void clearImage(View view) {
        decoded = null;
        imPreview.setImageBitmap(null);
        // The preview, label, filePath and file are all cleared here.
        filePath = null;
        file = null;
        tvNameGambar.setText(String.format("%s", "Silahkan Pilih Gambar.."));
    }

    private void onSaveClick(View view) {
        checkKosong();

    }

    /**
     * Checks every row before sending. Status text "0" stops the save with a must-check-all toast.
     * "-1" requires a non-empty memo, and any other value is accepted as is. Example: statuses
     * "1", "-1", "1" with an empty memo on the second row give the memo toast, and nothing is
     * sent.
     */
    public void checkKosong() {
        jsonKirim = "";
        // The adapter is null until fetchData succeeds, so saving before the list loads only shows
        // a toast.
        if (recyclerView.getAdapter() == null) {
            Toast.makeText(mContext, "Tidak Ada Data.", Toast.LENGTH_SHORT).show();
            return;
        }
        int intString1 = recyclerView.getAdapter().getItemCount();
        // nothing is sent when the list is empty
        boolean bTampung = intString1 > 0;
        for (int i = 0; i < intString1; i++) {
            // Row views are read by child index i and paired with data.get(i). The memo and status
            // values come from what the row currently shows.
            TextView textStringMemo = recyclerView.getChildAt(i).findViewById(R.id.etMemo);
            TextView textStringStatus = recyclerView.getChildAt(i).findViewById(R.id.tvStatus);
            if (textStringStatus.getText().toString().equals("0")) {
                Toast.makeText(mContext, "Wajib dicek semua", Toast.LENGTH_SHORT).show();
                bTampung = false;
                break;
            } else if (textStringStatus.getText().toString().equals("-1")) {
                if (textStringMemo.length() == 0) {
                    Toast.makeText(mContext, "Memo Tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    bTampung = false;
                    break;
                } else {
                    data.get(i).memo_kirim = textStringMemo.getText().toString();
                    // The status text is parsed as an int. A non-numeric status would throw out of
                    // this handler.
                    data.get(i).status = Integer.parseInt(textStringStatus.getText().toString());
                    // The list is re-serialized after each accepted row, so after the loop
                    // jsonKirim holds every row with its copied memo and status.
                    jsonKirim = new Gson().toJson(data);
                }
            } else {
                data.get(i).memo_kirim = textStringMemo.getText().toString();
                data.get(i).status = Integer.parseInt(textStringStatus.getText().toString());
                jsonKirim = new Gson().toJson(data);
            }
        }

        // Sends only when the list was non-empty and no row broke out of the loop.
        if (bTampung) {
            Log.e("data", jsonKirim);
            checkingCrane(jsonKirim);
        }

    }

    /**
     * Fetches the checklist with the token and turns each parent and its children into flat rows.
     * Example: parent A with children c1 and c2, plus parent B with none, gives three rows: A/c1,
     * A/c2, and B with id_child "0" and empty child text.
     */
    public void fetchData()
    {
        if (CekKoneksi.SatpamKoneksi(this)) {
            progressDoalog = new ProgressDialog(ActivityCheckCrane.this);
            progressDoalog.setMax(100);
            progressDoalog.setTitle("Loading..");
            progressDoalog.setMessage("Proses Ambil Data...");
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit service = retrofit.create(RestRetrofit.class);

//            ini callnya
            Call<ResponseBody> call = service.checklistCrane(token);

            Log.e("API: CALL URL", call.request().url().toString());

            //            dari retrofit
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            rbs = response.body().string();

                            Gson g = new Gson();
                            model = g.fromJson(rbs, new TypeToken<ModelCheckCranForklift>() {
                            }.getType());

                            // An empty list only shows a toast. The code goes on to install an
                            // empty adapter, so a later save reports no data.
                            if (model.listCrane.size() == 0) {
                                Toast.makeText(mContext, "Tidak Ada Data.", Toast.LENGTH_SHORT).show();
                            }
                            data = new ArrayList<ModelCheckCranForklift.ModelParsingData>();
                            for (int i = 0; i < model.listCrane.size(); i++)
                            {
                                // Each child row copies its parent's id, desc and memo, so every
                                // flat row carries both levels.
                                if (model.listCrane.get(i).child.size() > 0) {

                                    for (int j = 0; j < model.listCrane.get(i).child.size(); j++) {
                                        ModelCheckCranForklift.ModelParsingData modelParsingData = new ModelCheckCranForklift.ModelParsingData();
                                        modelParsingData.id = model.listCrane.get(i).id;
                                        modelParsingData.desc = model.listCrane.get(i).desc;
                                        modelParsingData.memo = model.listCrane.get(i).memo;

                                        modelParsingData.id_child = model.listCrane.get(i).child.get(j).id_child;
                                        modelParsingData.desc_child = model.listCrane.get(i).child.get(j).desc_child;
                                        modelParsingData.memo_child = model.listCrane.get(i).child.get(j).memo_child;
                                        data.add(modelParsingData);
                                    }
                                } else {
                                    ModelCheckCranForklift.ModelParsingData modelParsingData = new ModelCheckCranForklift.ModelParsingData();
                                    modelParsingData.id = model.listCrane.get(i).id;
                                    modelParsingData.desc = model.listCrane.get(i).desc;
                                    modelParsingData.memo = model.listCrane.get(i).memo;

                                    // A parent without children gets id_child "0" and empty child
                                    // fields so it still appears as one row.
                                    modelParsingData.id_child = "0";
                                    modelParsingData.desc_child = "";
                                    modelParsingData.memo_child = "";

                                    data.add(modelParsingData);
                                }
                            }

                            // The dialog is dismissed before the adapter is attached. The adapter
                            // also receives the scroll view.
                            progressDoalog.dismiss();
                            adapter = new AdapterCheckCrane(mContext, data, nested);
                            recyclerView.setAdapter(adapter);

                        } catch (Exception exception) {
                            exception.printStackTrace();
                            progressDoalog.dismiss();

                            Toast.makeText(mContext, exception.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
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
        } else {
            Toast.makeText(this, "Jaringan Tidak Terserdia.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the picker result for request code 1. It proceeds only on RESULT_OK with a non-null
     * Uri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            //mengambil fambar dari Gallery
            filePath = data.getData();
            // get the file from the intent
            file = FileUtils.getFile(mContext, filePath);
            // The name label and preview are shown only when the Uri resolves to a named file.
            // filePath is set either way.
            if (file != null && !file.getName().isEmpty()) {
                llImPreview.setVisibility(View.VISIBLE);
                tvNameGambar.setText(String.format("%s", file.getName().toString()));
            }

            //menambahkan gambar ke ImageView
            try {
                if (filePath != null) {
                    // ImageDecoder exists only from API 28 (P), so older devices decode through
                    // MediaStore instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), filePath);
                        // The decoded bitmap is resized, shown in imPreview and kept in decoded.
                        decoded = new Gambar().setToImageView(new Gambar().getResizedBitmap(bitmap, 2024), imPreview);
                    } else {
                        ImageDecoder.Source source = ImageDecoder.createSource(mContext.getContentResolver(), filePath);
                        Bitmap bitmap = ImageDecoder.decodeBitmap(source);
                        decoded = new Gambar().setToImageView(new Gambar().getResizedBitmap(bitmap, 2024), imPreview);
                    }
                }
            } catch (Exception e) {
                // Decode errors are only logged. filePath stays set, so the image is still
                // uploaded on save.
                e.printStackTrace();

            }
        }
    }

    /**
     * Reports RESULT_OK to the caller before closing. A submit that returns status "200" also
     * leaves through here.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Views, the token and the extras are all set before fetchData runs, because its callback
        // uses recyclerView and nested.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_crane_forklift);
        mContext = ActivityCheckCrane.this;


        SessionManager session = new SessionManager();

        // The token is trimmed, and the same value is sent with both requests.
        token = session.getToken(mContext).trim();

        nested = (NestedScrollView) findViewById(R.id.nested);
//        gambar
        rlPilihGambar = (RelativeLayout) findViewById(R.id.rlPilihGambar);
        llImPreview = (LinearLayout) findViewById(R.id.llImPreview);
        tvNameGambar = (TextView) findViewById(R.id.tvNameGambar);
        imPreview = (ImageView) findViewById(R.id.imPreview);
        tvLihat = (TextView) findViewById(R.id.tvLihat);
        imDelete = (ImageView) findViewById(R.id.imDelete);
//        gambar

        id = getIntent().getStringExtra("id");
        // The toolbar title is taken from the "asset" extra. id comes from the "id" extra and is
        // sent with the submit.
        asset = getIntent().getStringExtra("asset");

//        TOOLBAR
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(asset);
//        TOOLBAR
        recyclerView = (RecyclerView) findViewById(R.id.rvCheckTruck);
        btSimpah = (Button) findViewById(R.id.btSimpan);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Called after the layout manager is attached, so the adapter set in the callback can lay
        // out rows.
        fetchData();
//        onclik simpan
        btSimpah.setOnClickListener(v -> {
            // Saving goes through checkKosong, which calls checkingCrane only when every row
            // passes.
            onSaveClick(v);
        });
        tvLihat.setOnClickListener(onLihat);
        rlPilihGambar.setOnClickListener(onPilihGambar);
        imDelete.setOnClickListener(onDeleteGambar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar up arrow calls the superclass onBackPressed directly, so this path skips
            // the setResult(RESULT_OK) in this class's override.
            case android.R.id.home:
                super.onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
