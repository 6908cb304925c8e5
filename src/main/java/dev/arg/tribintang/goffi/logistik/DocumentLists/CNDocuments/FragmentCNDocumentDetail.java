/*
 * Shows one credit note in detail. It reads the note number from its arguments or saved state and
 * fetches the note on a background AsyncTask through APICommunication. It then turns the returned
 * ModelCNDocumentDetail into typed rows for DetailCNDocAdapter. A progress bar and a blocking
 * overlay cover the list while loading; on failure an error icon and message appear and the
 * overlay stays. The share action requests storage permissions through Dexter, and once they are
 * granted and data has loaded, it starts the intent CuplikanPDF builds for the note.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.CNDocuments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.CuplikanPDF;
import dev.arg.tribintang.goffi.logistik.appUtility.ShareFileCuplikan;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class FragmentCNDocumentDetail extends Fragment {

    /**
     * Last successfully loaded note; it stays null until FetchData succeeds, and the share action
     * checks it before building the PDF.
     */
    private ModelCNDocumentDetail model;
    private TextView tvIconError,tvError,tvNumber,tvSharePDF;

    private ListView lvDocuments;
    private View blockView;
    private ProgressBar pb;
    /**
     * Credit-note number used both for the fetch and for PDF creation.
     */
    private String noCN;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_cn_document_detail, container, false);

        tvNumber =  view.findViewById(R.id.txPONumber);
        TextView tvIcon2 = view.findViewById(R.id.tvIconDocument);
        lvDocuments =   view.findViewById(R.id.mainScroll);
        blockView=view.findViewById(R.id.blockView);
        pb = view.findViewById(R.id.progressBar);
        tvIconError =  view.findViewById(R.id.icon_error);
        tvError =  view.findViewById(R.id.txtError);

        final Typeface font = Util.getFont(Util.ICON, this.getActivity());
        tvIconError.setTypeface(font);

        tvSharePDF = view.findViewById(R.id.sharePDF);

        tvSharePDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermissionStorage();
            }
        });

        tvIcon2.setTypeface(font);

        // Arguments take priority, and saved state is the fallback holding the "no" written by
        // onSaveInstanceState. A new fetch runs every time the view is created.
        Bundle bundle = getArguments() != null ? this.getArguments() : savedInstanceState;
        noCN = bundle.getString("no");
        tvNumber.setText(noCN);
        new FetchData().execute(noCN);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the displayed number under the same "no" key that onCreateView reads.
        outState.putString("no",tvNumber.getText().toString());
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs the API call in doInBackground, while onPreExecute and onPostExecute update the views
     * on the main thread.
     */
    public class FetchData extends AsyncTask<String, Void, Bundle> {
        private FetchData() {}

        @Override
        public void onPreExecute() {
            tvIconError.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);
            blockView.setVisibility(View.VISIBLE);
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        public Bundle doInBackground(String... f_url) {
            // Only the first argument is used as the note number. The returned Bundle carries
            // returnCode, the serialized model under "modelCNDocumentDetail", and an "err" text.
            return new APICommunication(getActivity()).getCNListDetail(f_url[0]);
        }

        @Override
        public void onPostExecute(Bundle params) {
            super.onPostExecute(params);
            pb.setVisibility(View.GONE);
            int kode = params.getInt("returnCode");
            ModelCNDocumentDetail model = (ModelCNDocumentDetail) params.getSerializable("modelCNDocumentDetail");
            // Success needs both code 200 and a non-null model. Otherwise the overlay stays up and
            // the err text is appended to the message; a missing err appears as the text "null".
            if (kode == 200 && model!=null)
            {
                FragmentCNDocumentDetail.this.model=model;
                buildList(model);
                blockView.setVisibility(View.GONE);
            }
            else
            {
                showError("Kesalahan komunikasi dengan server.\n" + params.getString("err"));
            }
        }
    }

    /**
     * Builds the rows DetailCNDocAdapter reads: one type 1 header row, then item rows of type 2.
     * Numbers use German grouping, for example qty 2 and price 1500 become "2", "1.500" and a line
     * total of "3.000".
     */
    private void buildList(ModelCNDocumentDetail model) {
        List<SparseArray<String>> fillMaps = new ArrayList<>();
        SparseArray<String> diskripsi = new SparseArray();
        DecimalFormat dec = (DecimalFormat)NumberFormat.getNumberInstance(new Locale("de", "DE"));
        diskripsi.put(99,"1");
        diskripsi.put(0,model.header.branchName);
        diskripsi.put(1,paramToDisplay(model.header.date));
        diskripsi.put(2,model.header.salesType);
        diskripsi.put(3,model.header.reference);
        diskripsi.put(4,model.header.address);
        diskripsi.put(5,model.header.gudangName);
        diskripsi.put(20,model.header.memo);
        fillMaps.add(diskripsi);

        // Ensures the "Items" title row (type 0) is added once, before the first item; with no
        // items the list holds only the header row.
        boolean bedabis = true;
        for(ModelCNDocumentDetail.ModelCNDetail item:model.details)
        {
            if (bedabis)
            {
                diskripsi = new SparseArray();
                diskripsi.put(99,"0");
                diskripsi.put(0,"Items");
                fillMaps.add(diskripsi);
                bedabis=false;
            }
            diskripsi = new SparseArray();
            diskripsi.put(99,"2");
            diskripsi.put(0,item.name);
            diskripsi.put(1,item.id);
            diskripsi.put(2,item.unit);
            diskripsi.put(20,dec.format(item.qty));
            diskripsi.put(50,dec.format(item.price));
            // The line total is computed here as qty times price rather than read from the
            // response.
            diskripsi.put(51,dec.format(item.qty * item.price));
            fillMaps.add(diskripsi);
        }
        DetailCNDocAdapter adapter = new DetailCNDocAdapter(getActivity(),fillMaps);
        lvDocuments.setAdapter(adapter);
    }

    /**
     * Parses a yyyy-MM-dd string and reformats it in the device's default date style; if parsing
     * fails, the input is returned unchanged.
     */
    private String paramToDisplay(String input)
    {
        SimpleDateFormat db = new SimpleDateFormat("yyyy-MM-dd");
        String output = input;
        try {
            output = DateFormat.getDateInstance().format(db.parse(input));
        } catch (ParseException ignored) {}
        return output;
    }

    /**
     * A null message falls back to a fixed text; the blocking overlay is not hidden here.
     */
    private void showError(String pesan)
    {
        tvIconError.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.VISIBLE);
        if (pesan != null)
            tvError.setText(pesan);
        else
            tvError.setText("Gagal berkomunikasi dengan server");
    }

    /**
     * Requests read and write storage permissions in one request, with the result delivered to the
     * listener below.
     */
    private void requestPermissionStorage(){
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    // Without a loaded model there is nothing to put in the PDF, so only a short
                    // toast is shown.
                    if (model !=null){
                        Intent intent = new CuplikanPDF(new ShareFileCuplikan(),getContext()).createpdfDetailCreditNote(model,noCN);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(),"Kosong.",Toast.LENGTH_SHORT).show();
                    }
                }
                // This is checked separately from the grant branch, so the settings dialog appears
                // whenever any permission is permanently denied.
                if (report.isAnyPermissionPermanentlyDenied()) {
                    showSettingsDialog();
                }
            }
            @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues the request without showing a rationale.
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> cancelDialogAndOpenSettings(dialog, which));
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    private void cancelDialogAndOpenSettings(DialogInterface dialog, int which){
        dialog.cancel();
        openSettings();
    }

    /**
     * Opens this app's details page in the system settings, where the permissions can be granted
     * manually.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Objects.requireNonNull(getActivity());
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }
}
