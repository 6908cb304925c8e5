/*
 * Runs one warehouse check for a single location. On start it downloads the checklist with the
 * session token and shows it in a RecyclerView through AdapterCheckGudang. The user marks each row
 * and picks a photo, then the save button validates the rows and uploads them. Row answers are
 * read back from each row's tvStatus and etMemo views, written into the shared data list, and
 * serialized to JSON by Gson. The picked image Uri stays in filePath from onActivityResult until
 * the upload or clearImage, and a successful upload closes the screen with RESULT_OK.
 */
package dev.arg.tribintang.goffi.logistik.checkGudang;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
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
import androidx.appcompat.app.ActionBar;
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

public class ActivityCheckGudang extends AppCompatActivity
{
    /**
     * Session token, read once in onCreate and sent with both the list request and the upload.
     */
    public String token;
    /**
     * rbs holds the last raw response body, jsonKirim the serialized checklist built by
     * checkKosong, and id the location code sent with the upload.
     */
    public String rbs, id, asset, jsonKirim, tanggal;

    /**
     * Parsed checklist response from fetchData; data points at its item list.
     */
    public ModelListPengecekanGudang model;

    public RecyclerView recyclerView;

    public AdapterCheckGudang adapter;
    /**
     * The same list the adapter shows; checkKosong writes each row's memo and status into it by
     * position before serializing it.
     */
    public List<ModelListPengecekanGudang.ModelItemPengecekanGudang> data;
    public NestedScrollView nested;
    public Button btSimpah;

    public TextView tvNameGambar,tvLihat;
    public ImageView imPreview,imDelete;
    public LinearLayout llImPreview;
    public RelativeLayout rlPilihGambar;


    /**
     * Uri of the photo chosen in onActivityResult; null means no photo, which stops checkKosong
     * from sending.
     */
    public Uri filePath;
    /**
     * Resized bitmap shown in imPreview. The upload does not use it; it reads the file behind
     * filePath instead.
     */
    public Bitmap decoded;
    public MultipartBody.Part multipartBody;
    public File file;

    /**
     * Shared by fetchData and checkingGudang: each stores a new dialog here, and their callbacks
     * dismiss whatever dialog this field holds when they run.
     */
    public ProgressDialog progressDoalog;

    public Context mContext;

    public View.OnClickListener onPilihGambar = this::pickImage;
    public View.OnClickListener onLihat = this::toggleImPreview;
    public View.OnClickListener onDeleteGambar = this::clearImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_gudang);

        mContext = this;
        // The location code and name come from the launching intent's "loc_code" and "loc_name"
        // extras. The code is sent with the check; the name is only used as the screen title.
        id = getIntent().getStringExtra("loc_code");
        asset= getIntent().getStringExtra("loc_name");

        ActionBar supportActionBar = getSupportActionBar();
        // Throws if the theme provides no action bar, because the title and the Up button are set
        // on it.
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(asset);

        SessionManager sessionManager = new SessionManager();
        // trim() strips surrounding whitespace; a null token would throw here.
        token=sessionManager.getToken(mContext).trim();

        nested=(NestedScrollView) findViewById(R.id.nested);

        rlPilihGambar = (RelativeLayout) findViewById(R.id.rlPilihGambar);
        llImPreview = (LinearLayout) findViewById(R.id.llImPreview);
        tvNameGambar = (TextView) findViewById(R.id.tvNameGambar);
        imPreview = (ImageView) findViewById(R.id.imPreview);
        tvLihat = (TextView) findViewById(R.id.tvLihat);
        imDelete = (ImageView) findViewById(R.id.imDelete);


        recyclerView=(RecyclerView) findViewById(R.id.rvCheckGudang);
        btSimpah=(Button) findViewById(R.id.btSimpan);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        // The request is only queued here; Retrofit delivers its callback later on the main
        // thread, so the adapter is set after onCreate has returned.
        fetchData();
        btSimpah.setOnClickListener(this::onSimpanClick);
        tvLihat.setOnClickListener(onLihat);
        rlPilihGambar.setOnClickListener(onPilihGambar);
        imDelete.setOnClickListener(onDeleteGambar);


    }

    /**
     * Shows or hides the preview area; the text link stays visible either way.
     */
    private void toggleImPreview(View view) {
        if (llImPreview.getVisibility() == View.VISIBLE) {
            llImPreview.setVisibility(View.GONE);
        } else {
            llImPreview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forgets the picked photo, so checkKosong will ask for one again; the preview area keeps its
     * current visibility.
     */
    private void clearImage(View view) {
        decoded = null;
        filePath = null;
        imPreview.setImageBitmap(null);
        tvNameGambar.setText(String.format("%s", "Silahkan Pilih Gambar.."));
    }

    private void onSimpanClick(View view)
    {
        checkKosong();
    }

    public void checkKosong() {
        // only send when at least one item was checked and all items passed validation
        boolean valid = false;
        jsonKirim = "";

        // The adapter exists only after fetchData's response has arrived. Before that, nothing is
        // sent.
        if (recyclerView.getAdapter() == null) {
            Toast.makeText(mContext, "Tidak Ada Data.", Toast.LENGTH_SHORT).show();
            return;
        }
        // With an empty checklist, size is 0 and the loop never runs. valid then stays false, and
        // the method returns without any message.
        int size = Objects.requireNonNull(recyclerView.getAdapter()).getItemCount();
        int i = 0;
        //loop through each view of the recyclerview
        //and get text of each of the listed items
        while (i < size) {
            // The i-th child view is taken as the row for data.get(i) below.
            TextView viewById = (TextView) recyclerView.getChildAt(i).findViewById(R.id.etMemo);
            TextView viewById2 = (TextView) recyclerView.getChildAt(i).findViewById(R.id.tvStatus);

            // The adapter sets "0" on every bind and changes it only through the Yes and No
            // buttons.
            if (viewById2.getText().toString().equals("0")) {
                Toast.makeText(mContext, "Wajib dicek semua", Toast.LENGTH_SHORT).show();
                valid = false;
                break;
            } else if (viewById2.getText().toString().equals("-1") && viewById.length()==0) {
                Toast.makeText(mContext, "Memo Tidak boleh kosong", Toast.LENGTH_SHORT).show();
                valid = false;
                break;
            }

            data.get(i).memo_kirim = viewById.getText().toString();
            // parseInt only sees "1" or "-1" here, because "0" already stopped the loop; any other
            // text would throw NumberFormatException.
            data.get(i).status = Integer.parseInt(viewById2.getText().toString());

            // The whole list is serialized on each pass, so after the last row jsonKirim carries
            // every row's updated memo and status.
            jsonKirim = new Gson().toJson(data);
            i++;
            // valid ends true only if the last pass completed, since a break leaves it false.
            // Example: statuses 1, -1 with memo "rusak", 1 all pass; statuses 1, 0, 1 stop at the
            // second row.
            valid = true;
        }
        // The photo is demanded only once every row has passed.
        if (valid && filePath == null) {
            Toast.makeText(mContext, "Silahkan Pilih Gambar..", Toast.LENGTH_SHORT).show();
        } else if (valid) {
            Log.e("data", jsonKirim);
            checkingGudang(jsonKirim);

        }

    }

    /**
     * Uploads the JSON as a string part and the picked photo as part "foto_check", with the
     * location code and the token.
     * This runs only when CekKoneksi reports a connection; otherwise it only shows a toast.
     */
    private void checkingGudang(String jsonData) {
        if(CekKoneksi.SatpamKoneksi(ActivityCheckGudang.this))
        {
            progressDoalog = new ProgressDialog(this);
            progressDoalog.setMax(100);
            progressDoalog.setTitle("Loading..");
            progressDoalog.setMessage("Proses Upload Data...");
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            //show it
            progressDoalog.show();

            // A new Retrofit client is built from the base_url string resource on each call, with
            // Gson as the converter.
            String BASE_URL = getResources().getString(R.string.base_url);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit retrofitApi = retrofit.create(RestRetrofit.class);


            // Resolves the content Uri to a filesystem path; this local shadows the Uri field. If
            // the path cannot be resolved, requireNonNull throws NullPointerException and no
            // request is sent.
            String filePath = FileUtils.getPath(ActivityCheckGudang.this, this.filePath);
            Objects.requireNonNull(filePath);
            File file = new File(filePath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            multipartBody = MultipartBody.Part.createFormData("foto_check", file.getName().toString(), requestFile);



            // The JSON goes as a string part, together with the photo part, the location code and
            // the token.
            Call<ResponseBody> call = retrofitApi.checkingGudang(new RetrofitInstance().createPartFromString(jsonData), multipartBody, id, token);
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            rbs = response.body().string();
                            Log.e("respon", rbs);
                            ModelStatusMessage model = new Gson().fromJson(rbs, new TypeToken<ModelStatusMessage>() {
                            }.getType());
                            // Success means the string "200" in the body's status, not just an
                            // HTTP 2xx. On success the screen closes through onBackPressed, which
                            // sets RESULT_OK; any other status keeps the screen open. Both cases
                            // show the server message.
                            if (model.status.equals("200")) {
                                progressDoalog.dismiss();
                                ActivityCheckGudang.this.onBackPressed();
                            } else {
                                progressDoalog.dismiss();
                            }

                            Toast.makeText(mContext, model.message.toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception i) {
                            i.printStackTrace();
                            progressDoalog.dismiss();
                            Log.e("catch",i.toString());
                            Toast.makeText(mContext, i.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // HTTP error: the reason phrase is shown and the screen stays open so the
                        // user can save again.
                        progressDoalog.dismiss();
                        Log.e("nonsucc",response.message());
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                    // Network or conversion failure: the dialog closes and the screen stays as it
                    // was.
                    progressDoalog.dismiss();
                    Log.e("onFailur",t.getMessage());
                    Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Without a connection nothing is built or sent.
            Toast.makeText(ActivityCheckGudang.this, "Jaringan Tidak Terserdia.", Toast.LENGTH_SHORT).show();
        }

        }



    /**
     * Downloads the checklist for the session token; the location code is not part of this
     * request. After a successful parse it replaces data and sets a fresh AdapterCheckGudang,
     * which is what lets checkKosong run. An empty list still gets an adapter, after a "Tidak Ada
     * Data." toast.
     */
    public void fetchData() {
        if(CekKoneksi.SatpamKoneksi(ActivityCheckGudang.this)) {
            progressDoalog = new ProgressDialog(this);
            progressDoalog.setMax(100);
            progressDoalog.setTitle("Loading..");
            progressDoalog.setMessage("Proses Ambil Data...");
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            //show it
            progressDoalog.show();

                String BASE_URL = getResources().getString(R.string.base_url);
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                RestRetrofit retrofitApi = retrofit.create(RestRetrofit.class);
                Call<ResponseBody> call = retrofitApi.listPengecekanGudang(token);

                Log.e("API: CALL URL", call.request().url().toString());
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            try {
                                // If reading or parsing throws later, data stays this empty list
                                // and no adapter is set.
                                data = new ArrayList<>();
                                rbs = response.body().string();
                                model = new Gson().fromJson(rbs, new TypeToken<ModelListPengecekanGudang>() {
                                }.getType());
                                // If the response has no data array, model.data is null and this
                                // throws into the catch below.
                                if (model.data.size() == 0) {
                                    Toast.makeText(mContext, "Tidak Ada Data.", Toast.LENGTH_SHORT).show();
                                }
                                data = model.data;
                                Log.e("rbs", rbs);

                                progressDoalog.dismiss();



                                adapter = new AdapterCheckGudang(mContext, data,nested);
                                recyclerView.setAdapter(adapter);



                            } catch (Exception i) {
                                i.printStackTrace();
                                progressDoalog.dismiss();
                                Toast.makeText(mContext, i.getMessage(), Toast.LENGTH_SHORT).show();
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
            Toast.makeText(ActivityCheckGudang.this, "Jaringan Tidak Terserdia.", Toast.LENGTH_SHORT).show();
        }
        }


    /**
     * Opens the chooser only when READ_EXTERNAL_STORAGE is granted; otherwise it asks for the
     * permission with request code 991.
     */
    private void pickImage(View view) {
        if (EasyPermissions.hasPermissions(mContext, "android.permission.READ_EXTERNAL_STORAGE")) {
            new Gambar().showFileChooser(mContext);
        } else {
            EasyPermissions.requestPermissions(this, "Aplikasi ini membutuhkan perizinan akses galeri..\nSilahkan klik OK", 991,
                    "android.permission.READ_EXTERNAL_STORAGE");
        }

    }

    /**
     * Handles only request code 1 with RESULT_OK and a non-null Uri; any other result leaves the
     * current photo unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            file = FileUtils.getFile(mContext, filePath);
            // The name label and preview show only when the Uri resolves to a named file, but
            // filePath is kept either way, so saving can go ahead without them.
            if (file != null && !file.getName().isEmpty()) {
                llImPreview.setVisibility(View.VISIBLE);
                tvNameGambar.setText(String.format("%s", file.getName().toString()));
            }

            try {
                if (filePath != null) {
                    // ImageDecoder exists only from API 28 (P); older devices use
                    // MediaStore.Images.Media.getBitmap.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), filePath);
                        decoded = new Gambar().setToImageView(new Gambar().getResizedBitmap(bitmap, 2024), imPreview);
                    } else {
                        Bitmap bitmap = ImageDecoder.decodeBitmap(
                                ImageDecoder.createSource(mContext.getContentResolver(), filePath));
                        decoded = new Gambar().setToImageView(new Gambar().getResizedBitmap(bitmap, 2024), imPreview);
                    }
                }
            } catch (Exception e) {
                // Decoding errors are only logged; filePath stays set, so the upload can still run
                // without a preview.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Every back press, including the one after a successful upload, returns RESULT_OK to the
        // caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up calls the superclass directly and skips the setResult in onBackPressed above. The
            // caller then gets Android's default RESULT_CANCELED unless a result was set earlier.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
