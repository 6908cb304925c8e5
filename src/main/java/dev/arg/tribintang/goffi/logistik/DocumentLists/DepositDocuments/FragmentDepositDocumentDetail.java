/*
 * Shows one deposit document fetched by its number. The view is inflated, then a background task
 * asks the server for the detail. On a 200 reply with a parsed model, the model is kept in a field
 * and flattened into list rows. Each row is a SparseArray of strings: key 99 gives the row kind,
 * keys 0–4 carry text and key 50 a formatted amount. Tapping a row hands that SparseArray to the
 * host activity, which must implement the nested listener interface. The share button asks for
 * storage permissions and, once they are granted, turns the kept model into a PDF intent.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.DepositDocuments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class FragmentDepositDocumentDetail extends Fragment {
    private ListView lvDocuments;
    private OnFragmentInteractionListener mListener;
    private TextView tvNumber, tvIconError, tvError;
    /**
     * Shown when a fetch starts and hidden only after a successful one, so it stays up when
     * loading fails.
     */
    private View blockView;
    /**
     * Set only after a successful fetch; the PDF export reads it and shows a toast while it is
     * still null.
     */
    private ModelDepositDocumentDetail model;
    private ProgressBar pb;
    private TextView tvSharePDF;


    /**
     * Builds rows in a fixed order: one header row (kind 1), then each non-empty section as a
     * title row (kind 0) followed by its entries: deposit details (kind 2), items (kind 3) and
     * allocations (kind 4). List positions match ListView positions, so the click handler can
     * index the list directly.
     */
    private void buildList(ModelDepositDocumentDetail model) {
        final List<SparseArray<String>> list = new ArrayList<>();
        SparseArray<String> dataItem;
        dataItem = new SparseArray<>();
        // The German locale groups thousands with dots and uses a comma for decimals, so 1234567.5
        // is shown as "1.234.567,5".
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
        // key 99 holds the row type used by the adapter
        dataItem.put(99, "1");
        dataItem.put(0, model.header.branchName);
        dataItem.put(1, paramToDisplay(model.header.date));
        dataItem.put(2, model.header.reference);
        dataItem.put(3, model.header.salesCode + " - " + model.header.salesName + " (" + model.header.salesPhone + ")");
        dataItem.put(4, model.header.ttRef);
        dataItem.put(50, formatter.format(model.header.amount));
        list.add(dataItem);
        boolean title = true;
        for (ModelDepositDocumentDetail.ModelDepositDetail detail : model.details) {
            if (title) {
                dataItem = new SparseArray<>();
                dataItem.put(99, "0");
                dataItem.put(0, "Jenis Deposit");
                list.add(dataItem);
                title = false;
            }
            dataItem = new SparseArray<>();
            dataItem.put(99, "2");
            // A type other than "1", "2" or "3" leaves key 0 unset, so that row gets no label
            // text.
            switch (detail.type) {
                case "1":
                    dataItem.put(0, "Transfer\n" + detail.accountName);
                    break;
                case "2":
                    dataItem.put(0, "BG (cair: " + paramToDisplay(detail.dateBGCair) + ")\n" + detail.accountName);
                    break;
                case "3":
                    dataItem.put(0, "Cash\n" + detail.accountName);
                    break;
            }
            dataItem.put(1, detail.transId);
            dataItem.put(2, detail.noBG);
            dataItem.put(3, detail.statusBG);
            dataItem.put(50, formatter.format(detail.amount));
            list.add(dataItem);
        }
        title = true;
        for (ModelDepositDocumentDetail.ModelDepositItem item : model.items) {
            // The item title is added as soon as the list has any entry, even if every item is
            // then skipped below, so the title can appear with no rows under it.
            if (title) {
                dataItem = new SparseArray<>();
                dataItem.put(99, "0");
                dataItem.put(0, "Item deposit");
                list.add(dataItem);
                title = false;
            }
            // Only negative item amounts are listed, and they are shown negated: an amount of
            // -250000 appears as "250.000".
            if (item.amount >= 0) {
                continue;
            }
            dataItem = new SparseArray<>();
            dataItem.put(99, "3");
            dataItem.put(0, item.accountCode + " - " + item.accountName);
            dataItem.put(1, item.memo);
            dataItem.put(50, formatter.format(-item.amount));
            list.add(dataItem);
        }
        title = true;
        for (ModelDepositDocumentDetail.ModelDepositAllocate allocate : model.allocates) {
            if (title) {
                dataItem = new SparseArray<>();
                dataItem.put(99, "0");
                dataItem.put(0, "Allocation");
                list.add(dataItem);
                title = false;
            }
            dataItem = new SparseArray<>();
            dataItem.put(99, "4");
            dataItem.put(0, allocate.allocateType + " #" + allocate.id);
            dataItem.put(50, formatter.format(allocate.amount));
            list.add(dataItem);
        }


        DetailDepositDocAdapter adapter = new DetailDepositDocAdapter(getActivity(), list);
        lvDocuments.setAdapter(adapter);
        // The whole row map is passed on, including header and title rows; the receiver can tell
        // them apart by key 99.
        lvDocuments.setOnItemClickListener((parent, view, position, id) -> {
            SparseArray<String> item = list.get(position);
            onItemSelected(item);
        });
    }

    /**
     * Opens this app's page in the system settings so the user can grant permissions that were
     * permanently denied.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Throws at once if the fragment is no longer attached to an activity.
        Objects.requireNonNull(getActivity());
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Converts a server date from year-month-day form into day, full month name and year, using
     * the device's default locale. If parsing fails, the error is logged and the raw string is
     * returned unchanged.
     */
    private String paramToDisplay(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfDisplay = new SimpleDateFormat("dd MMMM yyyy");
        try {
            return sdfDisplay.format(sdf.parse(date));
        } catch (ParseException e) {
            Log.e("dateConverter", e.getMessage());
        }
        return date;
    }

    /**
     * Requests both storage permissions through Dexter. The rationale callback simply continues
     * the request, so the system prompt appears again without any extra explanation.
     */
    private void requestPermissionStorage() {
        com.karumi.dexter.Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    // The model is null until FetchData succeeds, so a tap before loading
                    // completes only shows a toast.
                    if (model != null) {
                        Intent generatePdf = new CuplikanPDF(new ShareFileCuplikan(), getContext()).createpdfDetailBankDeposit(model);
                        startActivity(generatePdf);
                    } else {
                        Toast.makeText(getContext(), "Kosong.", Toast.LENGTH_SHORT).show();
                    }
                }

                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // show alert dialog navigating to Settings
                    showSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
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

    /**
     * Falls back to a generic message when given null; the fetch path itself always passes a
     * non-null string.
     */
    private void showError(String error) {
        tvIconError.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.VISIBLE);
        if (error != null) {
            tvError.setText(error);
        } else {
            tvError.setText("Gagal berkomunikasi dengan server");
        }
    }

    /**
     * Cancels the dialog before leaving for the settings screen.
     */
    private void openSettingsFromDialog(DialogInterface dialog, int which) {
        dialog.cancel();
        openSettings();
    }

    private void showSettingsDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> openSettingsFromDialog(dialog, which));
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; otherwise attaching fails immediately
        // with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit_document_detail, container, false);
        tvNumber = view.findViewById(R.id.txPONumber);
        TextView tvIcon = view.findViewById(R.id.tvIconDocument);
        lvDocuments = view.findViewById(R.id.mainScroll);
        blockView = view.findViewById(R.id.blockView);
        pb = view.findViewById(R.id.progressBar);

        tvIconError = view.findViewById(R.id.icon_error);
        tvError = view.findViewById(R.id.txtError);

        tvSharePDF = view.findViewById(R.id.sharePDF);
        tvSharePDF.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              requestPermissionStorage();
                                          }
                                      }
        );

        // Both the error icon and the document icon use the icon font, so their text renders as
        // glyphs.
        Typeface font = Util.getFont(Util.ICON, getActivity());
        tvIconError.setTypeface(font);
        tvIcon.setTypeface(font);

        Bundle bundle = getArguments();
        // Arguments take priority over saved state. The "no" key matches the one written in
        // onSaveInstanceState, so a recreated fragment without arguments still knows which
        // document to load.
        String no = (bundle != null ? bundle : savedInstanceState).getString("no");
        tvNumber.setText(no);
        // A fetch runs every time the view is created, including after recreation, because only
        // the number is saved and not the model.
        new FetchData(getActivity()).execute(no);
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, row taps are ignored because onItemSelected checks for a null listener.
        mListener = null;
    }

    public void onItemSelected(SparseArray<String> sparseArray) {
        if (mListener != null) {
            mListener.onFragmentInteraction(sparseArray);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the number currently shown, which is the one that was fetched, so onCreateView can
        // reuse it.
        outState.putString("no", tvNumber.getText().toString());
        super.onSaveInstanceState(outState);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(SparseArray<String> sparseArray);
    }

    /**
     * Inner class, so its callbacks reach the fragment's views and model field directly;
     * onCreateView assigns those views before calling execute.
     */
    public class FetchData extends AsyncTask<String, Void, Bundle> {
        private APICommunication api;

        public FetchData(Context context) {
            api = new APICommunication(context);
        }

        @Override
        public void onPreExecute() {
            // Clears any earlier error and shows the blocking view and spinner for the whole
            // request.
            tvIconError.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);
            blockView.setVisibility(View.VISIBLE);
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        public Bundle doInBackground(String... params) {
            // Only the first parameter, the document number, is sent.
            return api.getDepositListDetail(params[0]);
        }

        @Override
        public void onPostExecute(Bundle result) {
            super.onPostExecute(result);
            pb.setVisibility(View.GONE);
            // Success needs both a 200 code and a deserialized model; a 200 reply without the
            // model still takes the error branch.
            int responseCode = result.getInt("returnCode");
            ModelDepositDocumentDetail response = (ModelDepositDocumentDetail) result.getSerializable("modelDepositDocumentDetail");
            if (responseCode == 200 && response != null) {
                model = response;
                buildList(response);
                blockView.setVisibility(View.GONE);
            } else {
                // The blocking view stays visible here, and if the bundle has no "err" entry the
                // message ends with "null".
                showError("Kesalahan komunikasi dengan server.\n" + result.getString("err"));
            }
        }
    }
}
