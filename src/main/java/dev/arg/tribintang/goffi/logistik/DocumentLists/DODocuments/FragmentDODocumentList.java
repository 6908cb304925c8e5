/*
 * Lists delivery-order documents for one warehouse and date range, starting from a result passed
 * in the fragment arguments and replacing it with new searches. onCreateView fills the header
 * views and the shared row list, then wires a text filter, a search popup and row taps. The popup
 * collects a warehouse and two dates, and callAPIDo fetches on a worker thread. handleAPIDOResult
 * then posts back through the Handler to refresh the same views and list. currentDos holds the
 * latest non-empty result so the text filter can rebuild rows from it, and a tapped row opens
 * FragmentDODocumentDetail through the host activity's OnFragmentInteraction.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker.GudangPicker;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

/**
 * Its arguments must already hold a document list, and its host must be an
 * ActivityDOGudangDocuments for the warehouse picker to work.
 */
public class FragmentDODocumentList extends Fragment {

    private TextView tvNamaPerusahaan;
    private TextView tvNominalTotal;
    private GRlistDocAdapter polistDocAdapter;
    /**
     * Backs the row adapter; every clear or add below is followed by notifyDataSetChanged so the
     * ListView matches it, and item clicks index straight into it.
     */
    public ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    private OnFragmentInteraction listener;

    private TextView tvTanggal;
    private TextView tvNamaGudang;
    /**
     * Created as the fragment is constructed, so it posts to that thread's looper;
     * handleAPIDOResult relies on this to touch views from the worker thread's result.
     */
    private Handler handler = new Handler();
    private ProgressDialog pd;
    private SessionManager sessionManager = new SessionManager();
    /**
     * Warehouse description kept from the popup until the search result arrives, then shown in
     * tvNamaGudang; it is empty when the picked text had no "|".
     */
    private String tempNamaGudang = "";
    /**
     * Source for the text filter; set from the arguments first, then replaced only by a successful
     * search that returned at least one DO.
     */
    private List<ModelDO> currentDos;


    /**
     * Implemented by the host activity so this fragment can ask it to show another fragment; see
     * onAttach.
     */
    public interface OnFragmentInteraction {
        void switchFragment(Fragment fragment);
    }

    /**
     * Builds a new search popup on each click, so the fields start empty every time.
     */
    public View.OnClickListener onFilterClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LayoutInflater layoutInflater
                    = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.popup_input_kode_gudang, null);
            final EditText etGudang = (EditText) popupView.findViewById(R.id.etGudang);
            final EditText etTanggalDari = (EditText) popupView.findViewById(R.id.etTanggalDari);
            final EditText etTanggalSampai = (EditText) popupView.findViewById(R.id.etTanggalSampai);
            final TextView headTitle = (TextView) popupView.findViewById(R.id.headTitle);
            headTitle.setText("Laporan DO");
            final Button btnCancel = (Button) popupView.findViewById(R.id.btnCancel);
            final Button btnOk = (Button) popupView.findViewById(R.id.btnOk);

            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(popupView);
            final AlertDialog alertDialog = builder.create();

            TextView tvIconCalendar = (TextView) popupView.findViewById(R.id.tvIconCalendar);
            TextView tvIconCalendar2 = (TextView) popupView.findViewById(R.id.tvIconCalendar2);
            TextView tvIconGudang = (TextView) popupView.findViewById(R.id.tvIconGudang);

            tvIconCalendar.setTypeface(Util.getFont(Util.ICON, getActivity()));
            tvIconCalendar2.setTypeface(Util.getFont(Util.ICON, getActivity()));
            tvIconGudang.setTypeface(Util.getFont(Util.ICON, getActivity()));

            // Not focusable, so a tap never opens the keyboard and only the click listener set
            // below can fill the field.
            etTanggalDari.setFocusable(false);
            etTanggalSampai.setFocusable(false);

            // "B" makes the start date at most the end date, and "A" makes the end date at least
            // the start date; each field checks against the other one.
            setTanggalHandler(popupView, etTanggalDari, "B", etTanggalSampai);
            setTanggalHandler(popupView, etTanggalSampai, "A", etTanggalDari);

            etGudang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GudangPicker.class);
                    Bundle bundle = new Bundle();

                    // The picker receives the ids of the field and of the popup view, and the
                    // activity is handed this EditText before the picker starts with request code
                    // 1; the cast throws ClassCastException under any other host activity.
                    int id = etGudang.getId();
                    bundle.putInt("id", id);

                    int popId = popupView.getId();
                    bundle.putInt("Popid", popId);

                    ((ActivityDOGudangDocuments) getActivity()).setEditText(etGudang);


                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent, 1);
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three fields must be filled; the dialog stays open and a toast is shown
                    // otherwise.
                    if (etGudang.getText().toString().length() != 0 && etTanggalDari.getText().toString().length() != 0 && etTanggalSampai.getText().toString().length() != 0) {

                        String Gudang = etGudang.getText().toString().trim();
                        String Keterangan = "";

                        // Text of the form "code | description" is split, so "G01 | Main" sends
                        // "G01" as the code and keeps "Main" for display; without a "|" the whole
                        // trimmed text is the code.
                        if (Gudang.contains("|")) {
                            String[] arrayGudang = etGudang.getText().toString().split("\\|");
                            Gudang = arrayGudang[0].trim();
                            Keterangan = arrayGudang[1].trim();
                        }

                        tempNamaGudang = Keterangan;
                        alertDialog.dismiss();

                        callAPIDo(Gudang,
                                etTanggalDari.getText().toString(),
                                etTanggalSampai.getText().toString());


                    } else {
                        Toast.makeText(getActivity(), "Filter pencarian harus dilengkapi.", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            alertDialog.show();

        }
    };

    /**
     * Makes a date field open a Caldroid calendar; a picked day is written as "EEEE, dd-MM-yyyy"
     * in the default locale, the same pattern callAPIDo parses.
     */
    private void setTanggalHandler(View view, final EditText etTanggalA, final String shouldAfterOrBefor, final EditText etTanggalCek) {
        etTanggalA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                final EditText P = (EditText) v;
                final CaldroidFragment caldroidFragment = new CaldroidFragment();

                CaldroidListener dateListener = new CaldroidListener() {
                    @Override
                    public void onSelectDate(Date date, View view) {
                        final GregorianCalendar cal = new GregorianCalendar();
                        cal.setTime(date);

                        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd-MM-yyyy");
                        // When the other field is empty any day is accepted. Otherwise a day on
                        // the wrong side of it shows "Tanggal Tidak Valid" and leaves the calendar
                        // open for another choice.
                        if (etTanggalCek.getText().toString().length() > 0) {
                            SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE, dd-MM-yyyy");
                            try {
                                // The other field's text was produced by the same pattern, so
                                // parsing it back gives a Date for the comparison; if parsing
                                // fails the pick is ignored and the calendar stays open.
                                Date dateA = sdf1.parse(etTanggalCek.getText().toString());
                                if (shouldAfterOrBefor.equals("B")) {
                                    if (date.before(dateA) || date.equals(dateA)) {

                                        etTanggalA.setText(sdf.format(date));
                                        caldroidFragment.dismiss();

                                    } else
                                        Toast.makeText(getActivity(), "Tanggal Tidak Valid", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (date.after(dateA) || date.equals(dateA)) {
                                        etTanggalA.setText(sdf.format(date));
                                        caldroidFragment.dismiss();
                                    } else
                                        Toast.makeText(getActivity(), "Tanggal Tidak Valid", Toast.LENGTH_SHORT).show();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            etTanggalA.setText(sdf.format(date));
                            caldroidFragment.dismiss();
                        }
                    }
                };

                caldroidFragment.setCaldroidListener(dateListener);
                final Bundle state = new Bundle();
                state.putString("dialogTitle", "");
                // Passes an empty dialog title and the tapped field's id to the calendar under the
                // key "1".
                state.putInt("1", v.getId());
                caldroidFragment.setArguments(state);
                caldroidFragment.show(getActivity().getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
            }
        });
    }

    /**
     * Does nothing when the host activity does not implement OnFragmentInteraction or the fragment
     * is detached.
     */
    private void switchFragment(Fragment fragment) {
        if (listener != null) {
            listener.switchFragment(fragment);
        }
    }

    /**
     * Shows a progress dialog on the calling thread and runs the fetch on a new thread; the dialog
     * is closed later by handleAPIDOResult.
     */
    public void callAPIDo(final String pKodeGudang, final String pStartDate, final String pToDate) {
        pd = ProgressDialog.show(getActivity(), "", "Harap tunggu...");

        Thread syncThread = new Thread() {
            public void run() {
                String startDate = "";
                String toDate = "";

                APICommunication ac = new APICommunication(getActivity());
                // Converts the display form "EEEE, dd-MM-yyyy" into "yyyy-MM-dd" for the request;
                // on a ParseException both dates stay empty strings and are still passed to
                // callDOList.
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd-MM-yyyy");
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                try {
                    Date sd = sdf.parse(pStartDate);
                    Date sdtd = sdf.parse(pToDate);
                    startDate = sdf1.format(sd);
                    toDate = sdf1.format(sdtd);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Bundle b = ac.callDOList(pKodeGudang, startDate, toDate);
                // Called on the worker thread, so it only forwards the Bundle; all view work
                // happens in the posted Runnable.
                handleAPIDOResult(b);

            }
        };
        syncThread.start();
    }

    /**
     * Runs its body on the Handler's thread. Success needs returnCode 200, a non-null
     * "modelDODcoumentList" and at least one DO; any other outcome closes the dialog and shows
     * "Sorry, no data found."
     */
    public void handleAPIDOResult(final Bundle bundle) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A result that arrives after the fragment has left its activity has no screen
                    // to show it on: only the dialog is closed.
                    if (getActivity() == null) {
                        pd.dismiss();
                        return;
                    }
                    // Rows are cleared before the outcome is known, so a failed or empty search
                    // leaves the list empty while currentDos still holds the previous result.
                    list.clear();
                    polistDocAdapter.notifyDataSetChanged();
                    int returnCode = bundle.getInt("returnCode");
                    if (returnCode == 200) {
                        pd.dismiss();
                        ModelDODcoumentList dodocumentList = (ModelDODcoumentList) bundle.get("modelDODcoumentList");
                        if (dodocumentList == null) {
                            pd.dismiss();
                            Toast.makeText(getActivity(), "Sorry, no data found.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Passes the session data in the response to SessionManager before any
                        // rows are shown.
                        sessionManager.verifyLogonDataResponseFromServer(dodocumentList.sessionData, getActivity());
                        List<ModelDO> pos = dodocumentList.DOs;
                        if (pos == null || pos.size() == 0) {
                            pd.dismiss();
                            Toast.makeText(getActivity(), "Sorry, no data found.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        tvNamaPerusahaan.setText(dodocumentList.customer);
                        tvTanggal.setText(dodocumentList.fromDate + " s/d " + dodocumentList.toDate);
                        tvNamaGudang.setText(tempNamaGudang);

                        int countDocs = 0;
                        double totalAmount = 0;

                        for (ModelDO po : pos) {
                            countDocs++;
                            totalAmount = totalAmount + po.Amount;
                        }
                        // countDocs ends equal to pos.size(), so three DOs show "3 Dokumen".
                        tvNominalTotal.setText(countDocs + " Dokumen");
                        // Stored before the rows are rebuilt so the text filter works on this
                        // result from now on.
                        currentDos = pos;
                        list.clear();
                        polistDocAdapter.notifyDataSetChanged();
                        // Each row map uses the keys "GRNum", "amount" and "no"; onDocListClick
                        // reads "GRNum" and "no" back as Strings.
                        for (ModelDO po : pos) {
                            HashMap<String, Object> data = new HashMap<>();
                            data.put("GRNum",po.doNumber);
                            data.put("amount",po.Amount);
                            data.put("no",po.no);
                            list.add(data);
                        }
                        polistDocAdapter.notifyDataSetChanged();
                    } else {
                        pd.dismiss();
                        Toast.makeText(getActivity(), "Sorry, no data found.", Toast.LENGTH_SHORT).show();
                    }
                } catch (IllegalArgumentException iae) {
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null, and row taps then
        // open nothing.
        if (context instanceof OnFragmentInteraction) {
            listener = (OnFragmentInteraction) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold "modelDODcoumentList" and a nested bundle "bundleLagi" with
        // "gudang" and "namaGudang"; if either bundle is missing, a NullPointerException is thrown
        // here.
        View rootView = inflater.inflate(R.layout.fragment_gr_gudang_list, null);
        ListView listDoc = (ListView) rootView.findViewById(R.id.listDoc);
        tvNamaPerusahaan = (TextView) rootView.findViewById(R.id.tvNamePerusahaan);

        TextView headerTitle = (TextView) rootView.findViewById(R.id.tvHeaderTitle);
        headerTitle.setText("Delivery Orders");

        tvNominalTotal = (TextView) rootView.findViewById(R.id.tvNominalTotal);

        Button btnFilter = (Button) rootView.findViewById(R.id.btnFilter);
        btnFilter.setTypeface(Util.getFont(Util.ICON, getActivity()));
        EditText etFilter = (EditText) rootView.findViewById(R.id.etFilter);

        TextView iconSetting = (TextView) rootView.findViewById(R.id.textView3);
        iconSetting.setTypeface(Util.getFont(Util.ICON, getActivity()));

        final TextView textView = (TextView) rootView.findViewById(R.id.tvIconCalendar);
        TextView tvIconGoudang = (TextView) rootView.findViewById(R.id.tvIconGudang);
        textView.setTypeface(Util.getFont(Util.ICON, getActivity()));
        tvIconGoudang.setTypeface(Util.getFont(Util.ICON, getActivity()));
        tvTanggal = (TextView) rootView.findViewById(R.id.tvTipeBayar);
        tvNamaGudang = (TextView) rootView.findViewById(R.id.tvNamaGudang);

        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
        df.setMaximumFractionDigits(0);

        Bundle bundle = getArguments();
        ModelDODcoumentList documentList = (ModelDODcoumentList) bundle.get("modelDODcoumentList");
        final List<ModelDO> dos = documentList.DOs;
        // Seeds the text filter with the initial documents so it works before any search is made.
        currentDos = dos;

        tvNamaPerusahaan.setText(documentList.customer);

        tvNamaPerusahaan.setText(documentList.customer);
        tvTanggal.setText(documentList.fromDate + " s/d " + documentList.toDate);

        String gudang = bundle.getBundle("bundleLagi").getString("gudang");
        String namaGudang = bundle.getBundle("bundleLagi").getString("namaGudang");
        // The first header reads "code (name)", as in "G01 (Main)", while a later search shows
        // only the description taken from the popup.
        tvNamaGudang.setText(gudang + " (" + namaGudang + ")");

        int countDocs = 0;
        double totalAmount = 0;

        for (ModelDO po : dos) {
            countDocs++;
            totalAmount = totalAmount + po.Amount;
        }
        tvNominalTotal.setText(countDocs + " Dokumen");

        for (ModelDO po : dos) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("GRNum",po.doNumber);
            data.put("amount",po.Amount);
            data.put("no",po.no);
            list.add(data);
        }


        // The adapter is built over the already filled list, so the first rows appear without a
        // separate notify.
        polistDocAdapter = new GRlistDocAdapter(getActivity(),
                R.layout.fragment_po_list_item,
                list);

        listDoc.setAdapter(polistDocAdapter);
        listDoc.setOnItemClickListener(onDocListClick);

        etFilter.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                Log.i("DNY", "afterTextChanged = " + s);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("DNY", "beforeTextChanged = " + s);
            }

            // Rebuilds the rows from the latest search result. An empty string is contained in
            // every string, so clearing the field shows all of them again. The match is a
            // case-sensitive substring test on doNumber or no.
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                Log.i("DNY", "onTextChanged = " + str);

                list.clear();
                for (ModelDO po : currentDos) {
                    HashMap<String, Object> data = new HashMap<>();

                    // doNumber and no must be non-null, or the filter throws a
                    // NullPointerException for that DO.
                    if (po.doNumber.contains(str) || po.no.contains(str)) {
                        data.put("GRNum",po.doNumber);
                        data.put("amount",po.Amount);
                        data.put("no",po.no);
                        list.add(data);
                    }
                }
                polistDocAdapter.notifyDataSetChanged();
            }

        });

        btnFilter.setOnClickListener(onFilterClick);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference after detach makes switchFragment a no-op instead of calling
        // into a departed activity.
        listener = null;
    }

    /**
     * position indexes the current list, so after text filtering it still selects the row that was
     * tapped.
     */
    private AdapterView.OnItemClickListener onDocListClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            HashMap<String, Object> spinGR = list.get(position);
            String docNum = (String) spinGR.get("GRNum");
            String no = (String) spinGR.get("no");
            Bundle bundle = new Bundle();
            bundle.putString("docNum", docNum);
            bundle.putString("no", no);
            // The company name is copied from the header text as it reads when the row is tapped.
            bundle.putString("namaPerusahaan", tvNamaPerusahaan.getText().toString());
            Fragment fragment = new FragmentDODocumentDetail();
            fragment.setArguments(bundle);
            switchFragment(fragment);
        }
    };


}
