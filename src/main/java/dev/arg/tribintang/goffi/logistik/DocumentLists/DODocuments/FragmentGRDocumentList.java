/*
 * Lists goods-receipt records for a warehouse and date range, starting from a ModelGRDcoumentList
 * and a nested bundleLagi read from the fragment arguments in onCreateView. Each ModelGR becomes a
 * HashMap row with keys GRNum, amount and no in the shared list, which GRlistDocAdapter renders
 * directly, so every change to list is followed by notifyDataSetChanged. Typing in the search
 * field rebuilds list from currentGrs. The filter popup collects a gudang and two dates and calls
 * callApiGR, whose worker thread fetches a new result and hands it to handleHasilApiGR on the
 * handler's thread. Tapping a row opens FragmentGRDocumentDetail through the host activity.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import dev.arg.tribintang.goffi.logistik.ActivityGRGudangDocuments;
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

public class FragmentGRDocumentList extends Fragment {

    public static final String ASSET_PATH = "file:///android_asset/";
    private Fragment mContent;
    private Fragment ListDoc;
    /**
     * Shared by reference with GRlistDocAdapter, which reads rows from this very ArrayList;
     * onDocListClick indexes it by the tapped position, so it must match what the ListView shows.
     */
    public ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * fragment; handleHasilApiGR uses it to move results from the worker thread back to where the
     * views live.
     */
    private Handler handler = new Handler();
    private SessionManager sessionManager = new SessionManager();
    private TextView tvNominalTotal;
    private TextView tvTanggal;
    private TextView tvNamaGudang;
    /**
     * Name part of the gudang picked in the filter popup, kept between the OK click and the
     * asynchronous reply so handleHasilApiGR can show it in the header.
     */
    private String tempNamaGudang = "";
    private Button btnSearch;

    private GRlistDocAdapter polistDocAdapter;
    private TextView tv;
    /**
     * Shown by callApiGR and dismissed by handleHasilApiGR once the reply is handled.
     */
    private ProgressDialog pd;
    private TextView tvNamaPerusahaan;
    /**
     * Full latest result, first from the arguments and later from each non-empty search reply; the
     * text filter always starts from this list, so clearing the search text brings back every row.
     */
    private List<ModelGR> currentGrs;

    /**
     * Builds a fresh popup on every click, wiring the two date fields to each other and the gudang
     * field to GudangPicker; only OK with all three fields filled dismisses it and starts a
     * search.
     */
    public View.OnClickListener onFilterClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(v.getContext().LAYOUT_INFLATER_SERVICE);
            final View layout = factory.inflate(R.layout.popup_input_kode_gudang, null);

            final Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
            final Button btnOk = (Button) layout.findViewById(R.id.btnOk);
            final EditText etGudang = (EditText) layout.findViewById(R.id.etGudang);
            final EditText etTanggalDari = (EditText) layout.findViewById(R.id.etTanggalDari);
            final EditText etTanggalSampai = (EditText) layout.findViewById(R.id.etTanggalSampai);
            final TextView headTitle = (TextView) layout.findViewById(R.id.headTitle);
            headTitle.setText("Laporan GRN");

            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(layout);
            final AlertDialog alertDialog = builder.create();
            TextView tvIconCalendar = (TextView) layout.findViewById(R.id.tvIconCalendar);
            TextView tvIconCalendar2 = (TextView) layout.findViewById(R.id.tvIconCalendar2);
            TextView tvIconGudang = (TextView) layout.findViewById(R.id.tvIconGudang);

            tvIconCalendar.setTypeface(Util.getFont(Util.ICON, getActivity()));
            tvIconCalendar2.setTypeface(Util.getFont(Util.ICON, getActivity()));
            tvIconGudang.setTypeface(Util.getFont(Util.ICON, getActivity()));
            // Not focusable so a tap fires the click listener that opens the calendar rather than
            // the keyboard, and dates only arrive in the calendar's text format.
            etTanggalDari.setFocusable(false);
            etTanggalSampai.setFocusable(false);
            // The from-date must be on or before the to-date (B) and the to-date on or after the
            // from-date (A); each check runs only once the other field has text.
            setTanggalHandler(layout, etTanggalDari, "B", etTanggalSampai);
            setTanggalHandler(layout, etTanggalSampai, "A", etTanggalDari);

            etGudang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getActivity(), GudangPicker.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", etGudang.getId());
                    bundle.putInt("Popid", layout.getId());
                    ((ActivityGRGudangDocuments) getActivity()).setEditText(etGudang);
                    i.putExtras(bundle);
                    getActivity().startActivityForResult(i, 1);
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
                    // All three fields must hold text; otherwise a toast is shown and the popup
                    // stays open.
                    if (etGudang.getText().toString().length() != 0 && etTanggalDari.getText().toString().length() != 0 && etTanggalSampai.getText().toString().length() != 0) {
                        String gudang = etGudang.getText().toString().trim();
                        String namaGudang = "";
                        // Text of the form code|name is split on the bar and both parts trimmed,
                        // e.g. "G01 | Gudang Utama" gives code G01 and name Gudang Utama; without
                        // a bar the whole trimmed text is the code and the name stays blank.
                        if (gudang.contains("|")) {
                            String[] value = etGudang.getText().toString().split("\\|");
                            gudang = value[0].trim();
                            namaGudang = value[1].trim();
                        }
                        // Saved before the call because the header only updates when the reply
                        // arrives.
                        tempNamaGudang = namaGudang;
                        alertDialog.dismiss();
                        // The display texts are passed on as they are; callApiGR parses them back
                        // with the same pattern the calendar used to write them.
                        callApiGR(gudang, etTanggalDari.getText().toString(), etTanggalSampai.getText().toString());
                    } else {
                        Toast.makeText(getActivity(), "Filter pencarian harus dilengkapi.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            alertDialog.show();
        }
    };

    /**
     * On each date field click, opens a Caldroid dialog whose pick is accepted when the
     * counterpart field is empty or when the picked date meets the before/after rule named by
     * shouldAfterOrBefor against it. The dialog is dismissed only on acceptance, so a rejected
     * pick shows a toast and leaves the calendar open for another try.
     */
    private void setTanggalHandler(View view, final EditText etTanggalA, final String shouldAfterOrBefor, final EditText etTanggalCek) {
        etTanggalA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText et = (EditText) v;
                CaldroidFragment caldroidFragment = new CaldroidFragment();
                CaldroidListener listener = new CaldroidListener() {
                    @Override
                    public void onSelectDate(Date dateSelected, View view) {
                        GregorianCalendar selectedDate = new GregorianCalendar();
                        selectedDate.setTime(dateSelected);
                        // Writes the day name and dd-MM-yyyy in the default locale; the check
                        // below and callApiGR parse with this same pattern, so the three must stay
                        // in step.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd-MM-yyyy");
                        if (etTanggalCek.getText().toString().length() > 0) {
                            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd-MM-yyyy");
                            try {
                                Date dateCek = sdf.parse(etTanggalCek.getText().toString());
                                if (shouldAfterOrBefor.equals("B")) {
                                    // A pick equal to the other date also passes.
                                    if (dateSelected.before(dateCek) || dateSelected.equals(dateCek)) {
                                        etTanggalA.setText(dateFormat.format(dateSelected));
                                        caldroidFragment.dismiss();
                                    } else {
                                        Toast.makeText(getActivity(), "Tanggal Tidak Valid", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (dateSelected.after(dateCek) || dateSelected.equals(dateCek)) {
                                        etTanggalA.setText(dateFormat.format(dateSelected));
                                        caldroidFragment.dismiss();
                                    } else {
                                        Toast.makeText(getActivity(), "Tanggal Tidak Valid", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            etTanggalA.setText(dateFormat.format(dateSelected));
                            caldroidFragment.dismiss();
                        }
                    }
                };
                caldroidFragment.setCaldroidListener(listener);
                Bundle args = new Bundle();
                args.putString("dialogTitle", "");
                args.putInt("1", v.getId());
                caldroidFragment.setArguments(args);
                caldroidFragment.show(getActivity().getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
            }
        });
    }

    /**
     * Does nothing when the fragment is detached or hosted by another activity type; otherwise the
     * host's switchContent performs the swap.
     */
    private void switchFragment(Fragment fragment) {
        if (getActivity() == null)
            return;

        if (getActivity() instanceof ActivityGRGudangDocuments) {
            ActivityGRGudangDocuments fca = (ActivityGRGudangDocuments) getActivity();
            fca.switchContent(fragment);
        }
    }

    /**
     * Shows the progress dialog on the calling thread, then on a new thread turns both display
     * dates into yyyy-MM-dd and calls callGRList; the reply bundle goes to handleHasilApiGR, which
     * gets back to the UI thread itself.
     */
    public void callApiGR(final String gudang, final String tanggalDari, final String tanggalSampai) {
        pd = ProgressDialog.show(getActivity(), "", "Harap tunggu...");
        Thread t = new Thread() {
            public void run() {
                //siapkan request
                APICommunication api = new APICommunication(getActivity());
                Bundle bundle = null;
                String strFromDate = "", strToDate = ""; //convert startDate to : yyyy-mm-dd
                SimpleDateFormat format = new SimpleDateFormat("EEEE, dd-MM-yyyy");
                Date beginDate = new Date();
                Date endDate = new Date();
                // tanggal dari, tanggal sampai : EEEE, dd-MM-yyyy
                try {
                    // Both parses come before either string is set, so if either text fails to
                    // parse, both date strings stay as initialised and the request is still sent.
                    beginDate = format.parse(tanggalDari);
                    endDate = format.parse(tanggalSampai);
                    // Locale.US keeps the digits fixed regardless of the device locale, and the
                    // fields are reordered to year, month, day.
                    SimpleDateFormat formatFromDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    strFromDate = formatFromDate.format(beginDate);
                    strToDate = formatFromDate.format(endDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                bundle = api.callGRList(gudang, strFromDate, strToDate);
                handleHasilApiGR(bundle);
            }
        };
        t.start();
    }

    /**
     * Runs on the handler's thread and needs the views and adapter that onCreateView set up. Only
     * returnCode 200 updates anything; any other code just dismisses the dialog, and a 200 with no
     * model or no rows shows a toast while the previous rows stay listed.
     */
    public void handleHasilApiGR(final Bundle bundle) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    int ret = bundle.getInt("returnCode");
                    if (ret == 200) {
                        pd.dismiss();
                        ModelGRDcoumentList modelDcoumentList = (ModelGRDcoumentList) bundle.get("modelGrDcoumentList");
                        if (modelDcoumentList != null) {
                            // The session data returned with the list is checked through
                            // SessionManager before the rows are used.
                            sessionManager.verifyLogonDataResponseFromServer(modelDcoumentList.sessionData, getActivity());
                            List<ModelGR> modelDcoumentDetailList = modelDcoumentList.GRs;
                            double amount = 0;
                            int n = 0;
                            if (modelDcoumentDetailList == null || modelDcoumentDetailList.size() == 0) {
                                pd.dismiss();
                                Toast.makeText(getActivity(), "Sorry, no data found.", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                tvNamaPerusahaan.setText(modelDcoumentList.supplier);
                                // The header shows the server's range as fromDate s/d toDate,
                                // while the gudang line takes the name saved from the popup.
                                tvTanggal.setText(modelDcoumentList.fromDate + " s/d " + modelDcoumentList.toDate);
                                tvNamaGudang.setText(tempNamaGudang);
                                // n counts the records, e.g. three records give 3 Dokumen.
                                for (ModelGR mpodcdl : modelDcoumentDetailList) {
                                    n++;
                                    amount = amount + mpodcdl.Amount;
                                }
                                tvNominalTotal.setText(n + " Dokumen");
                            }
                            // From here the text filter works on the new result.
                            currentGrs = modelDcoumentDetailList;
                            // The list is emptied and the adapter told, then refilled with the
                            // same three keys used in onCreateView and the text filter, and told
                            // again.
                            list.clear();
                            polistDocAdapter.notifyDataSetChanged();
                            for (ModelGR mcd : modelDcoumentDetailList) {
                                HashMap<String, Object> itemElem = new HashMap<String, Object>();
                                itemElem.put("GRNum", mcd.grNumber);
                                itemElem.put("amount", mcd.Amount);
                                itemElem.put("no", mcd.no);
                                list.add(itemElem);
                            }
                            polistDocAdapter.notifyDataSetChanged();
                        } else {
                            pd.dismiss();
                            Toast.makeText(getActivity(), "Sorry, no data found.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        pd.dismiss();
                    }
                } catch (IllegalArgumentException ill) {
                }
            }
        });
    }

    /**
     * position indexes the currently filtered list, so the detail opened is for the row tapped
     * even while a search text is active; the detail fragment gets the document number, the no
     * value and the company header text.
     */
    private AdapterView.OnItemClickListener onDocListClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> nmList, View view, int position, long id) {
            // menampilkan informasi dokumen GR
            HashMap<String, Object> obj = list.get(position);
            String docNum = (String) obj.get("GRNum");
            String no = (String) obj.get("no");
            Bundle bundle = new Bundle();
            bundle.putString("docNum", docNum);
            bundle.putString("no", no);
            bundle.putString("namaPerusahaan", tvNamaPerusahaan.getText().toString());
            Fragment docDetailFragment = new FragmentGRDocumentDetail();
            docDetailFragment.setArguments(bundle);
            switchFragment(docDetailFragment);
        }

    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the caller attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_gr_gudang_list, null);

        final ListView listDoc = (ListView) v.findViewById(R.id.listDoc);
        tvNamaPerusahaan = (TextView) v.findViewById(R.id.tvNamePerusahaan);
        TextView tvHeaderTitle = (TextView) v.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setText("Goods Receipts");
        tvNominalTotal = (TextView) v.findViewById(R.id.tvNominalTotal);
        Button btnFilter = (Button) v.findViewById(R.id.btnFilter);
        btnFilter.setTypeface(Util.getFont(Util.ICON, getActivity()));
        EditText etFilter = (EditText) v.findViewById(R.id.etFilter);

        TextView tvIconSearch = (TextView) v.findViewById(R.id.textView3);
        tvIconSearch.setTypeface(Util.getFont(Util.ICON, getActivity()));

        TextView tvIconCalendar = (TextView) v.findViewById(R.id.tvIconCalendar);
        TextView tvIconGudang = (TextView) v.findViewById(R.id.tvIconGudang);
        tvIconCalendar.setTypeface(Util.getFont(Util.ICON, getActivity()));
        tvIconGudang.setTypeface(Util.getFont(Util.ICON, getActivity()));
        tvTanggal = (TextView) v.findViewById(R.id.tvTipeBayar);
        tvNamaGudang = (TextView) v.findViewById(R.id.tvNamaGudang);

        final DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMANY);
        formatter.setMaximumFractionDigits(0);

        //coba ambil data dari argument
        Bundle bundleTerima = this.getArguments();
        // The arguments must hold a ModelGRDcoumentList under modelGrDcoumentList and a Bundle
        // under bundleLagi with gudang and namaGudang; a missing one throws a NullPointerException
        // while the view is built.
        final ModelGRDcoumentList modelGrDcoumentList = (ModelGRDcoumentList) bundleTerima.get("modelGrDcoumentList");
        final List<ModelGR> modelGrs = modelGrDcoumentList.GRs;
        currentGrs = modelGrs;
        Bundle bundleYangKelak = (Bundle) bundleTerima.get("bundleLagi");
        double amount = 0;
        int n = 0;

        tvNamaPerusahaan.setText(modelGrDcoumentList.supplier);
        tvTanggal.setText(modelGrDcoumentList.fromDate + " s/d " + modelGrDcoumentList.toDate);
        String strGudang = bundleTerima.getBundle("bundleLagi").getString("gudang");
        String strNamaGudang = bundleTerima.getBundle("bundleLagi").getString("namaGudang");
        // E.g. gudang G01 and name Gudang Utama show as G01 (Gudang Utama); later searches replace
        // this with the name alone from tempNamaGudang.
        tvNamaGudang.setText(strGudang + " (" + strNamaGudang + ")");

        // With no GR list the host activity is finished and the adapter is never created.
        if (modelGrs == null) {
            Toast.makeText(getActivity(), "No Data Found.", Toast.LENGTH_LONG).show();
            getActivity().finish();
            return v;
        }
        for (ModelGR mpodcdl : modelGrs) {
            n++;
            amount = amount + mpodcdl.Amount;
        }

        tvNominalTotal.setText(n + " Dokumen");

        for (ModelGR mcd : modelGrs) {
            HashMap<String, Object> itemElem = new HashMap<String, Object>();
            itemElem.put("GRNum", mcd.grNumber);
            itemElem.put("amount", mcd.Amount);
            itemElem.put("no", mcd.no);
            list.add(itemElem);
        }
        // The adapter receives this fragment's list itself, which is why later edits to list only
        // need notifyDataSetChanged.
        polistDocAdapter = new GRlistDocAdapter(getActivity(), R.layout.fragment_po_list_item, list);
        listDoc.setAdapter(polistDocAdapter);
        listDoc.setOnItemClickListener(onDocListClick);

        // Only onTextChanged changes the list; the other two callbacks just log.
        etFilter.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("DNY", "afterTextChanged = " + s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                Log.i("DNY", "beforeTextChanged = " + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("DNY", "onTextChanged = " + s);
                // The list is rebuilt from the latest search result on every keystroke. Empty text
                // matches every row.
                list.clear();
                for (ModelGR mcd : currentGrs) {
                    HashMap<String, Object> itemElem = new HashMap<String, Object>();
                    // String.contains is case-sensitive and matches anywhere, e.g. typing 12 keeps
                    // a row with grNumber GR-0012 and one whose no is 120.
                    if (mcd.grNumber.contains(s) || mcd.no.contains(s)) {
                        itemElem.put("GRNum", mcd.grNumber);
                        itemElem.put("amount", mcd.Amount);
                        itemElem.put("no", mcd.no);
                        list.add(itemElem);
                    }
                }
                //Update Adapter
                polistDocAdapter.notifyDataSetChanged();
            }
        });

        btnFilter.setOnClickListener(onFilterClick);
        return v;
    }

}
