/*
 * Runs a goods-receipt check screen for one item. It loads a checklist from the server, flattens
 * it into one row per check point, and shows those rows in a RecyclerView. The user enters a plate
 * number and a quantity brought, which also fills in a derived sampling count, and can pick up to
 * four images; each image is uploaded right after it is picked, tagged with its slot number.
 * Saving reads each row's status and memo back from the row views into the shared data list,
 * serializes that list to JSON and posts it with the last picked image. The fields filePath, data
 * and progressDoalog are shared across the fetch, upload and save paths, so fetchData must have
 * filled data and the adapter, and an image must have been picked, before a save can be sent.
 */
package dev.arg.tribintang.goffi.logistik.checkGrn;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import dev.arg.tribintang.goffi.logistik.checkGrn.ModelCheckItemGRN.ModelItemGRN;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import pub.devrel.easypermissions.EasyPermissions;

public class ActivityChectItemGRN extends AppCompatActivity{
    /**
     * Identifiers read from the launching Intent in onCreate; several are copied into every row
     * and sent as request parameters.
     */
    public String id,loccode,idpt,itemcode,orderno,quantity;
    /**
     * When true the screen opens read-only: inputs are disabled, saving is hidden, and the text
     * watchers do nothing.
     */
    public boolean isCheck;
    public ModelCheckItemGRN model;
    /**
     * Flattened checklist rows built by fetchData; index i is expected to match the i-th row view
     * that checkKosong reads back.
     */
    public List<ModelItemGRN> data;
    public Context mContext;
    public RecyclerView recyclerView;
    public AdapterCheckItemGRN adapter;
    public ProgressDialog progressDoalog;
    public String rbs;
    public String token;
    /**
     * JSON of the whole data list as built by the last pass of checkKosong; it is reset to empty
     * at the start of each pass.
     */
    public String jsonKirim;
    public NestedScrollView nested;
    public EditText etBarangBawa,etNopol,etSample;
    public LinearLayout llParent,llImPreview1,llImPreview2,llImPreview3,llImPreview4;
    public Button btSimpan;
    public RelativeLayout rlPilihGambar1,rlPilihGambar2,rlPilihGambar3,rlPilihGambar4;
    public TextView tvNameGambar1,tvLihat1,tvNameGambar2,tvLihat2,tvNameGambar3,tvLihat3,tvNameGambar4,tvLihat4;
    public ImageView imPreview1,imDelete1, imPreview2,imDelete2, imPreview3,imDelete3,imPreview4,imDelete4;
    /**
     * Request codes for the four image choosers; onActivityResult maps each code to its preview
     * views and to upload slots 1 to 4.
     */
    final private int PICK_IMAGE = 1,PICK_IMAGE2 = 2,PICK_IMAGE3 = 3,PICK_IMAGE4 = 4;
    /**
     * One bitmap shared by all four image slots: it holds whichever slot decoded last, and any
     * slot's delete button nulls it.
     */
    public Bitmap decoded;
    public File file;
    /**
     * URI of the most recently picked image from any slot; both the per-slot upload and the final
     * save read their file from it.
     */
    public Uri filePath;
    public MultipartBody.Part multipartBody;
    public String tanggal,nopol,qtybwa,qtysmpl;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be inflated before the findViewById calls below, and the action bar must
        // exist for the up button and the title taken from the "item" extra.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_item_grn);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("item"));

        id          = getIntent().getStringExtra("id");
        loccode     = getIntent().getStringExtra("loccode");
        idpt        = getIntent().getStringExtra("idpt");
        itemcode    = getIntent().getStringExtra("itemcode");
        orderno     = getIntent().getStringExtra("orderno");
        quantity    = getIntent().getStringExtra("quantity");
        // Defaults to editable mode when the extra is absent.
        isCheck     = getIntent().getBooleanExtra("isCheck", false);
        mContext    = ActivityChectItemGRN.this;

        // -------------> SESSION MANAGER <--------------------
        SessionManager SESSION_MANAGER = new SessionManager();
        // Trimmed once here and passed as the token argument to all three server calls.
        token = SESSION_MANAGER.getToken(mContext).trim();

        // -------------> GET LAYOUT ID <-------------------
        recyclerView        = findViewById(R.id.rvCheckTruck);
        llParent    = findViewById(R.id.llparent);
        btSimpan    = findViewById(R.id.btSimpan);
        nested      = findViewById(R.id.nested);
        etNopol     = findViewById(R.id.etNopol);
        etBarangBawa= findViewById(R.id.etBarangBawa);
        etSample    = findViewById(R.id.etSampling);

        rlPilihGambar1     = findViewById(R.id.rlPilihGambar1);
        llImPreview1       =  findViewById(R.id.llImPreview1);
        tvNameGambar1      = findViewById(R.id.tvNameGambar1);
        imPreview1         = findViewById(R.id.imPreview1);
        tvLihat1           = findViewById(R.id.tvLihat1);
        imDelete1          = findViewById(R.id.imDelete1);

        rlPilihGambar2     = findViewById(R.id.rlPilihGambar2);
        llImPreview2       =  findViewById(R.id.llImPreview2);
        tvNameGambar2      = findViewById(R.id.tvNameGambar2);
        imPreview2         = findViewById(R.id.imPreview2);
        tvLihat2           = findViewById(R.id.tvLihat2);
        imDelete2          = findViewById(R.id.imDelete2);

        rlPilihGambar3     = findViewById(R.id.rlPilihGambar3);
        llImPreview3       =  findViewById(R.id.llImPreview3);
        tvNameGambar3      = findViewById(R.id.tvNameGambar3);
        imPreview3         = findViewById(R.id.imPreview3);
        tvLihat3           = findViewById(R.id.tvLihat3);
        imDelete3          = findViewById(R.id.imDelete3);

        rlPilihGambar4     = findViewById(R.id.rlPilihGambar4);
        llImPreview4       =  findViewById(R.id.llImPreview4);
        tvNameGambar4      = findViewById(R.id.tvNameGambar4);
        imPreview4         = findViewById(R.id.imPreview4);
        tvLihat4           = findViewById(R.id.tvLihat4);
        imDelete4          = findViewById(R.id.imDelete4);

        // ------------------>  ATUR RV  <--------------------
        // Creating a layout Manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

        // Setting the layout Manager

        layoutManager.setOrientation(RecyclerView.VERTICAL); // set orientation
        // The layout manager has to be attached before fetchData's callback sets the adapter, or
        // the rows would not be laid out.
        recyclerView.setLayoutManager(layoutManager); // set LayoutManager to RecyclerView

        // The request is asynchronous, so the adapter and data are set later in the callback; the
        // listeners below are wired immediately and do not wait for it.
        fetchData();

        btSimpan.setOnClickListener(this::onSimpanClicked);
        // The plate-number watcher shows the list, save button and first preview only while both
        // the plate and quantity fields are non-empty, and it refreshes the sampling count.
        etNopol.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // In read-only mode the watcher makes no changes, so the isCheck block further
                // down fixes the visibility.
                if (!isCheck) {
                    if (etNopol.getText().length() > 0 && etBarangBawa.getText().length() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        btSimpan.setVisibility(View.VISIBLE);
                        llParent.setVisibility(View.VISIBLE);
                        llImPreview1.setVisibility(View.VISIBLE);
                    } else {
                        llParent.setVisibility(View.GONE);
                        llImPreview1.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        btSimpan.setVisibility(View.GONE);
                    }
                    if (etBarangBawa.getText().length() > 0) {
                        // @Filter SAMPLE
                        int sample;
                        // Integer division runs before the multiply, so the count moves in steps
                        // of 3 per full hundred: 250 gives 250/100=2, then 2*3=6; 99 gives 0. The
                        // text must parse as an int here.
                        sample = (Integer.parseInt(etBarangBawa.getText().toString())) / 100 * 3;
                        // A quantity under 100 computes 0, and the field is then set to at least 1
                        // sample.
                        if (sample == 0) {
                            etSample.setText(String.format("%s", "1"));
                        } else {
                            // Recomputes the same expression as sample rather than reusing it; the
                            // result is identical.
                            etSample.setText(String.format("%s", ((Integer.parseInt(etBarangBawa.getText().toString())) / 100 * 3)));
                        }
                    }
                }
            }
        });
        // Same logic as the plate watcher, so editing either field re-evaluates both conditions
        // and the sample count.
        etBarangBawa.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isCheck) {
                    if (etNopol.getText().length() > 0 && etBarangBawa.getText().length() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        btSimpan.setVisibility(View.VISIBLE);
                        llParent.setVisibility(View.VISIBLE);
                        llImPreview1.setVisibility(View.VISIBLE);
                    } else {
                        llParent.setVisibility(View.GONE);
                        llImPreview1.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        btSimpan.setVisibility(View.GONE);
                    }
                    if (etBarangBawa.getText().length() > 0) {
                        // @Filter SAMPLE
                        int sample;
                        sample = (Integer.parseInt(etBarangBawa.getText().toString())) / 100 * 3;
                        if (sample == 0) {
                            etSample.setText(String.format("%s", "1"));
                        } else {
                            etSample.setText(String.format("%s", ((Integer.parseInt(etBarangBawa.getText().toString())) / 100 * 3)));
                        }
                    }
                }
            }
        });
        // Read-only mode locks all three inputs and hides saving, then shows the list directly,
        // since the watchers will not reveal it in this mode.
        if (isCheck) {
            etNopol.setEnabled(false);
            etBarangBawa.setEnabled(false);
            etSample.setEnabled(false);
            btSimpan.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // @GAMBAR 1
        tvLihat1.setOnClickListener(onLihat1);
        rlPilihGambar1.setOnClickListener(onPilihGambar1);
        imDelete1.setOnClickListener(onDeleteGambar1);
        // @GAMBAR 2
        tvLihat2.setOnClickListener(onLihat2);
        rlPilihGambar2.setOnClickListener(onPilihGambar2);
        imDelete2.setOnClickListener(onDeleteGambar2);
        // @GAMBAR 3
        tvLihat3.setOnClickListener(onLihat3);
        rlPilihGambar3.setOnClickListener(onPilihGambar3);
        imDelete3.setOnClickListener(onDeleteGambar3);
        // @GAMBAR 4
        tvLihat4.setOnClickListener(onLihat4);
        rlPilihGambar4.setOnClickListener(onPilihGambar4);
        imDelete4.setOnClickListener(onDeleteGambar4);
    }


    /**
     * Listener fields are assigned during field initialization, before onCreate runs; the lambdas
     * only call methods, so the views they use are read at click time.
     */
    public View.OnClickListener onPilihGambar1 = v -> onPickImage1Clicked(v);

    /**
     * With gallery read permission the chooser opens under PICK_IMAGE, and its result arrives in
     * onActivityResult. Otherwise this branch only asks for the permission under request code 991
     * and does not open the chooser.
     */
    private void onPickImage1Clicked(View v) {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new Gambar().showFileChooser(mContext,PICK_IMAGE);
        } else {
            EasyPermissions.requestPermissions(this, "Aplikasi ini membutuhkan perizinan akses galeri..\nSilahkan klik OK", 991, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    public View.OnClickListener onLihat1 = v -> toggleImPreview1(v);

    /**
     * Toggles only the preview container's visibility; the picked image and filePath are
     * unchanged.
     */
    private void toggleImPreview1(View v) {
        if (llImPreview1.getVisibility()==View.VISIBLE){
            llImPreview1.setVisibility(View.GONE);
        }else {
            llImPreview1.setVisibility(View.VISIBLE);
        }
    }
    public View.OnClickListener onDeleteGambar1 = v -> clearImage1(v);

    /**
     * Nulls the shared decoded bitmap, empties this slot's preview, and puts the prompt text back
     * in the label; nothing is sent to the server.
     */
    private void clearImage1(View v) {
        decoded = null;
        imPreview1.setImageBitmap(decoded);
        tvNameGambar1.setText(String.format("%s","Silahkan Pilih Gambar.."));
    }
    public View.OnClickListener onPilihGambar2 = v -> onPickImage2Clicked(v);

    /**
     * Same flow as slot 1, but the chooser result comes back under PICK_IMAGE2.
     */
    private void onPickImage2Clicked(View v) {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new Gambar().showFileChooser(mContext,PICK_IMAGE2);
        } else {
            EasyPermissions.requestPermissions(this, "Aplikasi ini membutuhkan perizinan akses galeri..\nSilahkan klik OK", 991, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    public View.OnClickListener onLihat2 = v -> toggleImPreview2(v);

    private void toggleImPreview2(View v) {
        if (llImPreview2.getVisibility()==View.VISIBLE){
            llImPreview2.setVisibility(View.GONE);
        }else {
            llImPreview2.setVisibility(View.VISIBLE);
        }
    }
    public View.OnClickListener onDeleteGambar2 = v -> clearImage2(v);

    private void clearImage2(View v) {
        decoded = null;
        imPreview2.setImageBitmap(decoded);
        tvNameGambar2.setText(String.format("%s","Silahkan Pilih Gambar.."));
    }
    public View.OnClickListener onPilihGambar3 = v -> onPickImage3Clicked(v);

    /**
     * Same flow as slot 1, but the chooser result comes back under PICK_IMAGE3.
     */
    private void onPickImage3Clicked(View v) {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new Gambar().showFileChooser(mContext,PICK_IMAGE3);
        } else {
            EasyPermissions.requestPermissions(this, "Aplikasi ini membutuhkan perizinan akses galeri..\nSilahkan klik OK", 991, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    public View.OnClickListener onLihat3 = v -> toggleImPreview3(v);

    private void toggleImPreview3(View v) {
        if (llImPreview3.getVisibility()==View.VISIBLE){
            llImPreview3.setVisibility(View.GONE);
        }else {
            llImPreview3.setVisibility(View.VISIBLE);
        }
    }
    public View.OnClickListener onDeleteGambar3 = v -> clearImage3(v);

    private void clearImage3(View v) {
        decoded = null;
        imPreview3.setImageBitmap(decoded);
        tvNameGambar3.setText(String.format("%s","Silahkan Pilih Gambar.."));
    }
    public View.OnClickListener onPilihGambar4 = v -> onPickImage4Clicked(v);

    /**
     * Same flow as slot 1, but the chooser result comes back under PICK_IMAGE4.
     */
    private void onPickImage4Clicked(View v) {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new Gambar().showFileChooser(mContext,PICK_IMAGE4);
        } else {
            EasyPermissions.requestPermissions(this, "Aplikasi ini membutuhkan perizinan akses galeri..\nSilahkan klik OK", 991, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    public View.OnClickListener onLihat4 = v -> toggleImPreview4(v);

    private void toggleImPreview4(View v) {
        if (llImPreview4.getVisibility()==View.VISIBLE){
            llImPreview4.setVisibility(View.GONE);
        }else {
            llImPreview4.setVisibility(View.VISIBLE);
        }
    }
    public View.OnClickListener onDeleteGambar4 = v -> clearImage4(v);

    private void clearImage4(View v) {
        decoded = null;
        imPreview4.setImageBitmap(decoded);
        tvNameGambar4.setText(String.format("%s","Silahkan Pilih Gambar.."));
    }

    /**
     * The save button only runs validation; checkKosong decides whether a request is sent.
     */
    private void onSimpanClicked(View view) {
        checkKosong();
    }

    /**
     * Walks the rows in order and stops at the first failure with a toast, leaving next false so
     * nothing is sent. Each accepted row copies its status and memo, plus the shared header values
     * from the Intent and the text fields, into data.get(i). If the list has zero rows, next stays
     * false and the method ends silently.
     */
    public void checkKosong(){
        boolean next = false;
        jsonKirim = "";
        // The adapter is set only by a successful, non-empty fetch; before that, or after an empty
        // result, saving stops here.
        if (recyclerView.getAdapter() == null) {
            Toast.makeText(mContext, "Tidak Ada Data.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The row views are read by child index from the RecyclerView, so each row's entered memo
        // and status come from the on-screen views, not from the adapter.
        int itemCount = Objects.requireNonNull(recyclerView.getAdapter()).getItemCount();
        for (int i = 0; i < itemCount; i++) {

            // find the memo and status views of the row

            TextView memo = recyclerView.getChildAt(i)
                    .findViewById(R.id.etMemo);
            TextView status = recyclerView.getChildAt(i)
                    .findViewById(R.id.tvStatus);

            // Status text "0" stops the whole save. "-1" is accepted only with a non-empty memo.
            // Any other value passes.
            if(status.getText().toString().equals("0")){
                next = false;
                Toast.makeText(mContext, "Wajib dicek semua", Toast.LENGTH_SHORT).show();
                break;
            }else if(status.getText().toString().equals("-1") && memo.length() == 0){
                next = false;
                Toast.makeText(mContext, "Memo Tidak boleh kosong", Toast.LENGTH_SHORT).show();
                break;
            }else {
                next = true;
                data.get(i).memo_kirim =memo.getText().toString();
                // The status must be numeric text, because it is parsed into an int field of the
                // row.
                data.get(i).status = Integer.parseInt(status.getText().toString());
                // These header values are identical for every row; they are repeated per row
                // because the server receives the list as flat JSON.
                data.get(i).order_no        = orderno;
                data.get(i).id_pt           = idpt;
                data.get(i).loc_code        = loccode;
                data.get(i).category_id     = id;
                data.get(i).quantity        = quantity;
                data.get(i).barangbawa      = etBarangBawa.getText().toString();
                data.get(i).nopol           = etNopol.getText().toString();
                data.get(i).sampling        = etSample.getText().toString();
                Gson gson = new Gson();
                // The whole list is re-serialized after each accepted row, so jsonKirim ends up
                // holding the list as of the last accepted row.
                jsonKirim = gson.toJson(data);
            }


        }

        // Even with every row valid, a save needs a picked image, because checkingItemGRN builds
        // its file part from filePath.
        if(next && filePath == null) {
            Toast.makeText(mContext, "Silahkan Pilih Gambar..", Toast.LENGTH_SHORT).show();
        } else if(next) {
            Log.e("data",jsonKirim);
            checkingItemGRN(jsonKirim);
        }
    }

    /**
     * Posts the checklist JSON as a form part, with the image at filePath as multipart field
     * "foto_check" and the session token. A response whose status is "200" closes the screen
     * through onBackPressed. In every parsed case the server's message is shown as a toast.
     */
    private void checkingItemGRN(String s) {
        // Without a connection nothing is sent and only the network toast appears.
        if (CekKoneksi.SatpamKoneksi(this)) {
            progressDoalog = new ProgressDialog(ActivityChectItemGRN.this);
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

            RestRetrofit api = retrofit.create(RestRetrofit.class);

            // @FILE IMAGE
            File image = FileUtils.getFile(ActivityChectItemGRN.this, Uri.parse(filePath.toString()));
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), image);

            multipartBody = MultipartBody.Part.createFormData("foto_check", image.getName().toString(), requestFile);

            RetrofitInstance requestBody = new RetrofitInstance();

            final Call<ResponseBody> call = api.checkingItemGRN(
                    requestBody.createPartFromString(s),
                    multipartBody,
                    token
            );
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            rbs = response.body().string();
                            Gson gson = new Gson();
                            Type type = new TypeToken<ModelStatusMessage>() {
                            }.getType();

                            ModelStatusMessage model = gson.fromJson(rbs, type);
                            // Status is compared as the string "200"; on a match the dialog is
                            // dismissed before leaving the screen.
                            if (model.status.equals("200")){
                                progressDoalog.dismiss();
                                onBackPressed();
                            }
                            // Reached after the "200" branch too, so the success message is still
                            // shown as a toast after navigating back.
                            progressDoalog.dismiss();
                            Toast.makeText(mContext, model.message.toString(), Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDoalog.dismiss();
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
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
     * Uploads the image at filePath as multipart field "image", tagged with the order, item,
     * company id and slot number 1 to 4. It is called from onActivityResult right after a pick
     * decodes, and it only shows the server message without closing the screen.
     */
    private void sendPickItemGRN(int slot) {
        if (CekKoneksi.SatpamKoneksi(this)) {
            progressDoalog = new ProgressDialog(ActivityChectItemGRN.this);
            progressDoalog.setMax(100);
            progressDoalog.setTitle("Loading..");
            progressDoalog.setMessage("Proses Ambil Data...");
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit api = retrofit.create(RestRetrofit.class);

            // @FILE IMAGE
            File image1 = FileUtils.getFile(ActivityChectItemGRN.this, Uri.parse(filePath.toString()));
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), image1);

            multipartBody = MultipartBody.Part.createFormData("image", image1.getName().toString(), requestFile);

            final Call<ResponseBody> call = api.uploadItemGRN(
                    multipartBody,
                    orderno,
                    itemcode,
                    idpt,
                    slot,
                    token
            );
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            rbs = response.body().string();
                            Gson gson = new Gson();
                            Type type = new TypeToken<ModelStatusMessage>() {
                            }.getType();

                            ModelStatusMessage model = gson.fromJson(rbs, type);
                            // This branch only dismisses the dialog; the lines after it dismiss
                            // again and show the message whatever the status.
                            if (model.status.equals("200")){
                                progressDoalog.dismiss();

                            }
                            Log.e("rbs",rbs);
                            progressDoalog.dismiss();
                            Toast.makeText(mContext, model.message.toString(), Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDoalog.dismiss();
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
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
     * Requests the checklist for this category, item, order and company, then turns the first
     * entry of model.data into the flat data list. It installs a new adapter, which is what
     * enables saving.
     */
    public void fetchData() {

        if (CekKoneksi.SatpamKoneksi(this)) {
            progressDoalog = new ProgressDialog(ActivityChectItemGRN.this);
            progressDoalog.setMax(100);
            progressDoalog.setTitle("Loading..");
            progressDoalog.setMessage("Proses Ambil Data...");
            progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDoalog.show();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestRetrofit api = retrofit.create(RestRetrofit.class);

            final Call<ResponseBody> call = api.checklistItemGRN(
                    id,
                    itemcode,
                    orderno,
                    idpt,
                    token
            );
            Log.e("API: CALL URL", call.request().url().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            rbs                     = response.body().string();
                            Gson gson               = new Gson();
                            Type type               = new TypeToken<ModelCheckItemGRN>() {
                            }.getType();
                            model                   = gson.fromJson(rbs, type);

                            // An empty result locks the inputs and hides saving, and it leaves the
                            // adapter unset so checkKosong reports no data.
                            if (model.data.size() == 0) {
                                etNopol.setEnabled(false);
                                etBarangBawa.setEnabled(false);
                                etSample.setEnabled(false);
                                Toast.makeText(mContext, "Tidak Ada Data.", Toast.LENGTH_SHORT).show();
                                btSimpan.setVisibility(View.GONE);
                                progressDoalog.dismiss();
                            } else {
                                // Only model.data.get(0) is read. Each list entry with children
                                // yields one row per child, carrying the parent's id, desc and
                                // memo alongside the child fields. For example, an entry with 2
                                // children gives 2 rows with the same parent id.
                                data                = new ArrayList<>();

                                for (int i = 0; i < model.data.get(0).lists.size(); i++) {
                                    if (model.data.get(0).lists.get(i).child.size()  > 0) {
                                        for (int j = 0; j < model.data.get(0).lists.get(i).child.size(); j++) {
                                            ModelItemGRN modelItemGRN   = new ModelItemGRN();
                                            // Child rows take their status, memo_cek, nopol and
                                            // creator fields from the child; the parent's status
                                            // is not used here.
                                            modelItemGRN.id             = model.data.get(0).lists.get(i).id;
                                            modelItemGRN.desc           = model.data.get(0).lists.get(i).desc;
                                            modelItemGRN.memo           = model.data.get(0).lists.get(i).memo;
                                            modelItemGRN.item_code      = itemcode;
                                            modelItemGRN.id_child       = model.data.get(0).lists.get(i).child.get(j).id_child;
                                            modelItemGRN.desc_child     = model.data.get(0).lists.get(i).child.get(j).desc_child;
                                            modelItemGRN.memo_child     = model.data.get(0).lists.get(i).child.get(j).memo_child;
                                            modelItemGRN.status         = model.data.get(0).lists.get(i).child.get(j).status;
                                            modelItemGRN.memo_cek       = model.data.get(0).lists.get(i).child.get(j).memo_cek;
                                            modelItemGRN.nopol          = model.data.get(0).lists.get(i).child.get(j).nopol;
                                            modelItemGRN.created_by     = model.data.get(0).lists.get(i).child.get(j).created_by;
                                            modelItemGRN.created_date   = model.data.get(0).lists.get(i).child.get(j).created_date;
                                            modelItemGRN.created_date   = model.data.get(0).lists.get(i).child.get(j).created_date;

                                            data.add(modelItemGRN);
                                        }
                                    } else {
                                        // An entry without children yields one row with the
                                        // parent's own status, and id_child "0" with empty child
                                        // text marks it as parent-only.
                                        ModelItemGRN modelItemGRN  = new ModelItemGRN();
                                        modelItemGRN.id         = model.data.get(0).lists.get(i).id;
                                        modelItemGRN.desc       = model.data.get(0).lists.get(i).desc;
                                        modelItemGRN.memo       = model.data.get(0).lists.get(i).memo;
                                        modelItemGRN.status     = model.data.get(0).lists.get(i).status;
                                        modelItemGRN.item_code  = itemcode;
                                        modelItemGRN.id_child   = "0";
                                        modelItemGRN.desc_child = "";
                                        modelItemGRN.memo_child = "";
                                        data.add(modelItemGRN);
                                    }
                                }

                                // If every list was empty, saving is hidden, but the adapter below
                                // is still set with zero rows.
                                if (data.size() == 0) {
                                    btSimpan.setVisibility(View.GONE);

                                }
                                progressDoalog.dismiss();
                                adapter = new AdapterCheckItemGRN(mContext, data);
                                recyclerView.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDoalog.dismiss();
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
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
     * The up arrow goes back through the activity's own onBackPressed; the item is still passed on
     * to the superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI are ignored, so filePath keeps its previous
        // value.
        if (resultCode == RESULT_OK && data != null && data.getData()!=null) {

            // data gambar1
            if (requestCode == PICK_IMAGE){
                // filePath is overwritten by every slot, so a later pick in any slot replaces the
                // image that a save would send.
                filePath = data.getData();
                file = FileUtils.getFile(mContext, filePath);
                // The preview and file name appear only when FileUtils resolves the URI to a file
                // with a non-empty name; decoding still runs if it does not.
                if (file != null && !file.getName().isEmpty()) {
                    llImPreview1.setVisibility(View.VISIBLE);
                    tvNameGambar1.setText(String.format("%s",file.getName().toString()));
                }
                try {
                    if (filePath != null) {
                        // Below Android 9 (API 28) the bitmap is read through MediaStore; from
                        // Android 9 it is decoded through ImageDecoder. Both results are resized
                        // with the argument 2024 and drawn into this slot's preview.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), filePath);
                            decoded = new Gambar().setToImageView(new Gambar().getResizedBitmap(bitmap, 2024),imPreview1);
                        } else {
                            // JIKA ANDROID 9 KE ATAS
                            ImageDecoder.Source source = ImageDecoder.createSource(mContext.getContentResolver(), filePath);
                            Bitmap bitmap = ImageDecoder.decodeBitmap(source);
                            decoded = new Gambar().setToImageView(new Gambar().getResizedBitmap(bitmap, 2024), imPreview1);
                        }
                        // The upload runs only after decoding succeeds; if decoding throws, the
                        // catch below skips the upload and only logs the stack trace.
                        sendPickItemGRN(1);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }

            // Independent ifs are used, but the request codes are distinct, so at most one block
            // runs per result.
            if (requestCode == PICK_IMAGE2){
                filePath = data.getData();
                file = FileUtils.getFile(mContext, filePath);
                if (file != null && !file.getName().isEmpty()) {
                    llImPreview2.setVisibility(View.VISIBLE);
                    tvNameGambar2.setText(String.format("%s",file.getName().toString()));
                }
                try {
                    if (filePath != null) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), filePath);
                            decoded = new Gambar().setToImageView(new Gambar().getResizedBitmap(bitmap, 2024),imPreview2);
                        } else {
                            // JIKA ANDROID 9 KE ATAS
                            ImageDecoder.Source source = ImageDecoder.createSource(mContext.getContentResolver(), filePath);
                            Bitmap bitmap = ImageDecoder.decodeBitmap(source);
                            decoded = new Gambar().setToImageView(new Gambar().getResizedBitmap(bitmap, 2024), imPreview2);
                        }
                        // Slot 2 is uploaded with the shared filePath that was just set above.
                        sendPickItemGRN(2);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }

            if (requestCode == PICK_IMAGE3){
                filePath = data.getData();
                file = FileUtils.getFile(mContext, filePath);
                if (file != null && !file.getName().isEmpty()) {
                    llImPreview3.setVisibility(View.VISIBLE);
                    tvNameGambar3.setText(String.format("%s",file.getName().toString()));
                }
                try {
                    if (filePath != null) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), filePath);
                            decoded = new Gambar().setToImageView(new Gambar().getResizedBitmap(bitmap, 2024),imPreview3);
                        } else {
                            // JIKA ANDROID 9 KE ATAS
                            ImageDecoder.Source source = ImageDecoder.createSource(mContext.getContentResolver(), filePath);
                            Bitmap bitmap = ImageDecoder.decodeBitmap(source);
                            decoded = new Gambar().setToImageView(new Gambar().getResizedBitmap(bitmap, 2024), imPreview3);
                        }
                        // Slot 3 follows the same decode-then-upload order as slot 1.
                        sendPickItemGRN(3);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }

            if (requestCode == PICK_IMAGE4){
                filePath = data.getData();
                file = FileUtils.getFile(mContext, filePath);
                if (file != null && !file.getName().isEmpty()) {
                    llImPreview4.setVisibility(View.VISIBLE);
                    tvNameGambar4.setText(String.format("%s",file.getName().toString()));
                }
                try {
                    if (filePath != null) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), filePath);
                            decoded = new Gambar().setToImageView(new Gambar().getResizedBitmap(bitmap, 2024),imPreview4);
                        } else {
                            // JIKA ANDROID 9 KE ATAS
                            ImageDecoder.Source source = ImageDecoder.createSource(mContext.getContentResolver(), filePath);
                            Bitmap bitmap = ImageDecoder.decodeBitmap(source);
                            decoded = new Gambar().setToImageView(new Gambar().getResizedBitmap(bitmap, 2024), imPreview4);
                        }
                        // Slot 4 follows the same decode-then-upload order as slot 1.
                        sendPickItemGRN(4);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }

        }
    }

}
