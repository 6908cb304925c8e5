/*
 * A truck check screen that reuses the crane check activity's fields and flow but talks to the
 * truck endpoints. The plate number arrives in the intent and is kept in nopol, which is used for
 * the title and for the save call. fetchData loads the checklist and flattens it into data, one
 * entry per adapter row. checkKosong then reads each on-screen row's status and memo back into the
 * same entries and passes them as JSON to checkingTruck, which uploads them with the optional
 * photo. The dialog, token, data, adapter, filePath and reply fields are inherited and shared by
 * all of these, so fetchData has to have filled data before a save can work.
 */
package dev.arg.tribintang.goffi.logistik.checkTruck;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import dev.arg.tribintang.goffi.logistik.ModelStatusMessage;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.FileUtils;
import dev.arg.tribintang.goffi.logistik.appUtility.RestRetrofit;
import dev.arg.tribintang.goffi.logistik.appUtility.RetrofitInstance;
import dev.arg.tribintang.goffi.logistik.checkCraneForklift.ActivityCheckCrane;
import dev.arg.tribintang.goffi.logistik.checkCraneForklift.AdapterCheckCrane;
import dev.arg.tribintang.goffi.logistik.checkCraneForklift.ModelCheckCranForklift;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screen for checking a truck, opened from the logistics board for an unchecked truck with the
 * extras "id" (asset id) and "nopol" (plate number, the title). It is the crane check screen (same
 * layout, rows, photo pick and rules) on the truck's calls: the checklist from pengecekan-truk/list,
 * saved to pengecekan-truk/check for the plate number.
 */
public class ActivityCheckTruck extends ActivityCheckCrane
{
    /**
     * Plate number from the "nopol" extra; it is the action bar title and the plate sent with the
     * saved check.
     */
    public String nopol;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Read before the parent's onCreate, so any overridden method reached during the parent's
        // setup already sees the plate.
        nopol = getIntent().getStringExtra("nopol");
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(nopol);
    }

    /**
     * Builds a new Retrofit on every call from the base_url string resource with a Gson converter;
     * nothing is cached between requests.
     */
    private Retrofit retrofit() {
        return new Retrofit.Builder()
                .baseUrl(getResources().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Each call replaces the shared progressDoalog with a new spinner dialog, and the callbacks
     * below dismiss that one; the max of 100 has no effect on a spinner.
     */
    private void showProgress() {
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMax(100);
        progressDoalog.setTitle("Loading..");
        progressDoalog.setMessage("Proses Ambil Data...");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.show();
    }

    /**
     * Loads the truck checklist and flattens it as the crane screen does: one row per child with
     * its parent's id, desc and memo, or one row with id_child "0" for a parent without children.
     */
    @Override
    public void fetchData()
    {
        // The network check comes before the dialog is shown, so going offline never leaves a
        // dialog open.
        if (!CekKoneksi.SatpamKoneksi(this)) {
            Toast.makeText(this, "Jaringan Tidak Terserdia.", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        Call<ResponseBody> call = retrofit().create(RestRetrofit.class).checklistTrck(token);
        Log.e("API: CALL URL", call.request().url().toString());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed first in both callbacks, so it closes on every outcome,
                // errors included.
                progressDoalog.dismiss();
                if (!response.isSuccessful()) {
                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The body can be read only once; the raw text is kept in rbs.
                    rbs = response.body().string();
                    model = new Gson().fromJson(rbs, ModelCheckCranForklift.class);
                    // An empty list only shows a toast, then goes on to set an empty adapter,
                    // which replaces any rows from an earlier load.
                    if (model.listTruk.size() == 0) {
                        Toast.makeText(mContext, "Tidak Ada Data.", Toast.LENGTH_SHORT).show();
                    }
                    // Rebuilt on each load so that data index i matches adapter row i, which
                    // checkKosong relies on when it writes answers back.
                    data = new ArrayList<>();
                    for (ModelCheckCranForklift.ModelKategoriChecklist parent : model.listTruk) {
                        // A parent with three children becomes three rows that repeat the parent's
                        // id, desc and memo, and a parent with no children becomes a single row.
                        if (parent.child.size() > 0) {
                            for (ModelCheckCranForklift.ModelChildCheckList child : parent.child) {
                                data.add(row(parent, child.id_child, child.desc_child, child.memo_child));
                            }
                        } else {
                            data.add(row(parent, "0", "", ""));
                        }
                    }
                    adapter = new AdapterCheckCrane(mContext, data, nested);
                    recyclerView.setAdapter(adapter);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Toast.makeText(mContext, exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDoalog.dismiss();
                Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the parent's three fields into a new row; status and memo_kirim stay unset until
     * checkKosong fills them.
     */
    private static ModelCheckCranForklift.ModelParsingData row(ModelCheckCranForklift.ModelKategoriChecklist parent,
                                                               String idChild, String descChild, String memoChild) {
        ModelCheckCranForklift.ModelParsingData row = new ModelCheckCranForklift.ModelParsingData();
        row.id = parent.id;
        row.desc = parent.desc;
        row.memo = parent.memo;
        row.id_child = idChild;
        row.desc_child = descChild;
        row.memo_child = memoChild;
        return row;
    }

    /**
     * The crane screen's rules: every row answered ("0" stops with "Wajib dicek semua"), a "-1"
     * row needs a memo; then the rows go as JSON with the picked photo.
     */
    @Override
    public void checkKosong()
    {
        // The adapter is null when no load has succeeded, so there is nothing to check.
        if (recyclerView.getAdapter() == null) {
            Toast.makeText(mContext, "Tidak Ada Data.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Rows are counted through the adapter but read through child views, so child view i is
        // paired with data entry i.
        int count = recyclerView.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            TextView memo = recyclerView.getChildAt(i).findViewById(R.id.etMemo);
            TextView status = recyclerView.getChildAt(i).findViewById(R.id.tvStatus);
            // Statuses "1", "-1" with an empty memo stop at the second row with the memo toast and
            // send nothing, although the first row's status and memo were already written into
            // data.
            if (status.getText().toString().equals("0")) {
                Toast.makeText(mContext, "Wajib dicek semua", Toast.LENGTH_SHORT).show();
                return;
            } else if (status.getText().toString().equals("-1") && memo.length() == 0) {
                Toast.makeText(mContext, "Memo Tidak boleh kosong", Toast.LENGTH_SHORT).show();
                return;
            }
            data.get(i).memo_kirim = memo.getText().toString();
            data.get(i).status = Integer.parseInt(status.getText().toString());
        }
        // An empty checklist passes every check but sends nothing.
        if (count > 0) {
            jsonKirim = new Gson().toJson(data);
            Log.e("data", jsonKirim);
            checkingTruck(jsonKirim);
        }
    }

    private void checkingTruck(String json) {
        if (!CekKoneksi.SatpamKoneksi(this)) {
            Toast.makeText(this, "Jaringan Tidak Terserdia.", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        // Cleared on every send, so a photo part from an earlier attempt is not reused when
        // filePath is now null.
        multipartBody = null;
        if (filePath != null) {
            File file = new File(FileUtils.getPath(this, filePath));
            multipartBody = MultipartBody.Part.createFormData("foto_check", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file));
        }
        Call<ResponseBody> call = retrofit().create(RestRetrofit.class)
                .checkingTruck(new RetrofitInstance().createPartFromString(json), multipartBody, nopol, token);
        Log.e("API: CALL URL", call.request().url().toString());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDoalog.dismiss();
                if (!response.isSuccessful()) {
                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    rbs = response.body().string();
                    ModelStatusMessage message = new Gson().fromJson(rbs, ModelStatusMessage.class);
                    // Only status "200" leaves the screen, and the server's message is shown
                    // either way; a reply with no status throws and ends in the catch as a toast.
                    if (message.status.equals("200")) {
                        onBackPressed();
                    }
                    Toast.makeText(mContext, message.message, Toast.LENGTH_SHORT).show();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Toast.makeText(mContext, exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDoalog.dismiss();
                Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
