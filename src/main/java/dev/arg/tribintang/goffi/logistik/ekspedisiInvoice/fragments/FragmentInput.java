/*
 * Payment input step that forwards each change to the host activity, sending a field key and a
 * string value, or a double for the amount. The spinner is filled from the "tipePembayaran"
 * argument. Choosing a type shows the rows that type needs and reports its code under "type". Each
 * of the two date rows opens a calendar dialog; the picked date is shown in a long display form
 * and reported as yyyy-MM-dd under "transfer" or "cair". Every text field shares one watcher
 * factory, which maps the view id to a field key. The host must implement
 * OnFragmentInteractionListener.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoices;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

public class FragmentInput extends Fragment {

    private TextView tvDate, tvTanggalCairBG, tvTanggalJatuhTempo;
    private EditText etBG, etDescription, etAmount, tvNamaBank;
    private Spinner spinnerJenisInvoice;
    private RelativeLayout relTanggalCairBG, relBg, relNamaBank, relTanggalKirim;
    /**
     * sdf builds the text shown on screen in the device locale. sdfParam builds the values sent to
     * the listener, using the US locale so the result is always a four-digit year, month and day
     * joined by hyphens.
     */
    private SimpleDateFormat sdf, sdfParam;
    private DecimalFormat df;
    private NumberFormat nf;
    private String strdateParam;
    /**
     * The Param strings start as today's date in onCreateView and are replaced when a date is
     * picked, so they always match what the rows show.
     */
    private String strDateBG, strDateTempo, strDateBGParam, strDateTempoParam;

    private OnFragmentInteractionListener mListener;
    private List<ModelInvoices.ModelTipePembayaran> typePembayarans;

    public FragmentInput() {}

    /**
     * The item name is compared in lower case. "cash" hides all four optional rows; "bg" shows
     * only the BG number and the BG cair date; any other name shows the bank name and the kirim
     * row.
     */
    public AdapterView.OnItemSelectedListener onSelected = new AdapterView.OnItemSelectedListener() {
        @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            String item = parent.getItemAtPosition(pos).toString();
            switch (item.toLowerCase()) {
                case "cash":
                    relNamaBank.setVisibility(View.GONE);
                    relBg.setVisibility(View.GONE);
                    relTanggalCairBG.setVisibility(View.GONE);
                    relTanggalKirim.setVisibility(View.GONE);
                    break;
                case "bg":
                    relNamaBank.setVisibility(View.GONE);
                    relBg.setVisibility(View.VISIBLE);
                    relTanggalCairBG.setVisibility(View.VISIBLE);
                    relTanggalKirim.setVisibility(View.GONE);
                    break;
                default:
                    relNamaBank.setVisibility(View.VISIBLE);
                    relBg.setVisibility(View.GONE);
                    relTanggalCairBG.setVisibility(View.GONE);
                    relTanggalKirim.setVisibility(View.VISIBLE);
                    break;
            }
            // Reports the type's code rather than its display name. getKodeTipePembayaran gives
            // null when no entry has exactly this name.
            onFieldFilled("type", getKodeTipePembayaran(item));
        }
        @Override public void onNothingSelected(AdapterView<?> parent) {}
    };

    /**
     * One listener serves both date rows, and the id of the clicked view decides which field is
     * set and which key is reported. A view with any other id changes nothing, but the calendar is
     * still dismissed after the pick.
     */
    public View.OnClickListener onDateClicked = new View.OnClickListener() {
        @Override public void onClick(final View v) {
            final CaldroidFragment caldroidFragment = new CaldroidFragment();
            caldroidFragment.setCaldroidListener(new CaldroidListener() {
                @Override public void onSelectDate(Date date, View view) {
                    switch (v.getId()) {
                        case R.id.tvTglJatuhTempo:
                            strDateTempo = sdf.format(date);
                            strDateTempoParam = sdfParam.format(date);
                            tvTanggalJatuhTempo.setText(strDateTempo);
                            onFieldFilled("transfer", strDateTempoParam);
                            break;
                        case R.id.tvTglCairBG:
                            strDateBG = sdf.format(date);
                            strDateBGParam = sdfParam.format(date);
                            tvTanggalCairBG.setText(strDateBG);
                            onFieldFilled("cair", strDateBGParam);
                            break;
                    }
                    caldroidFragment.dismiss();
                }
            });
            Bundle bundleDate = new Bundle();
            bundleDate.putString("dialogTitle", "Tanggal ekspedisi");
            bundleDate.putInt("1", v.getId());
            caldroidFragment.setArguments(bundleDate);
            // The calendar is shown as a dialog through the activity's support fragment manager.
            // The date is handled later, in onSelectDate, and not here.
            caldroidFragment.show(getActivity().getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_input, container, false);

        TextView title = (TextView) view.findViewById(android.R.id.title);
        title.setText("Pembayaran");

        relTanggalKirim = (RelativeLayout) view.findViewById(R.id.relTanggalKirim);
        relTanggalCairBG = (RelativeLayout) view.findViewById(R.id.relTanggalCairBG);
        tvTanggalCairBG = (TextView) view.findViewById(R.id.tvTglCairBG);
        tvTanggalJatuhTempo = (TextView) view.findViewById(R.id.tvTglJatuhTempo);
        relNamaBank = (RelativeLayout) view.findViewById(R.id.relNamaBank);
        tvNamaBank = (EditText) view.findViewById(R.id.tvNamaBank);

        relBg = (RelativeLayout) view.findViewById(R.id.relBg);
        etBG = (EditText) view.findViewById(R.id.etBG);
        etAmount = (EditText) view.findViewById(R.id.etAmount);
        etDescription = (EditText) view.findViewById(R.id.etDescription);
        spinnerJenisInvoice = (Spinner) view.findViewById(R.id.spinnerJenisInvoice);
        tvDate = (TextView) view.findViewById(R.id.tvDate);

        sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        sdfParam = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DATE);

        String strDate;
        // The current instant is turned into a Date once, so the visible date, the two date rows
        // and strdateParam all begin with the same day.
        Time now = new Time();
        now.setToNow();
        Date dt = new Date(now.toMillis(true));
        strDate = sdf.format(dt);
        strdateParam = sdfParam.format(dt);

        // nf and df are one object seen through two types, so limiting fraction digits on df also
        // limits nf. For example, 1234.567 formats as "1.234,57".
        nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
        df = (DecimalFormat) nf;

        df.setMaximumFractionDigits(2);
        Bundle b = getArguments();

        // The listener is attached before the adapter is set. Once the spinner has an adapter and
        // a selection, the preselected type is reported to the host without any user action.
        spinnerJenisInvoice.setOnItemSelectedListener(onSelected);
        tvDate.setText(strDate);
        tvTanggalCairBG.setText(strDate);
        tvTanggalCairBG.setOnClickListener(onDateClicked);
        strDateBGParam = sdfParam.format(dt);

        tvTanggalJatuhTempo.setText(strDate);
        tvTanggalJatuhTempo.setOnClickListener(onDateClicked);
        strDateTempoParam = sdfParam.format(dt);

        // The list may be null or empty. In that case the spinner gets no adapter, so no type is
        // ever reported and getKodeTipePembayaran is never reached.
        typePembayarans = (List<ModelInvoices.ModelTipePembayaran>) b.getSerializable("tipePembayaran");
        List<String> spinnerArray = new ArrayList<>();
        if (typePembayarans != null && typePembayarans.size() > 0) {
            spinnerArray.clear();
            for (ModelInvoices.ModelTipePembayaran e : typePembayarans) {
                spinnerArray.add(e.name);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    getActivity(), R.layout.simple_spinner_item, spinnerArray);

            spinnerJenisInvoice.setAdapter(adapter);
            // Preselects the last entry in the list.
            spinnerJenisInvoice.setSelection(spinnerArray.size()-1);
        }

        textWatcher(etBG);
        textWatcher(tvNamaBank);
        textWatcher(etAmount);
        textWatcher(etDescription);

        return view;
    }

    /**
     * Linear search on the exact, case-sensitive name. The first match wins when names repeat, and
     * null is returned when nothing matches.
     */
    private String getKodeTipePembayaran(String name) {
        for (ModelInvoices.ModelTipePembayaran pembayaran : typePembayarans) {
            if (pembayaran.name.equals(name)) return pembayaran.value;
        }
        return null;
    }

    /**
     * The key is chosen from the view id captured here. The amount branch returns early and
     * reports only through onAmountFilled, never through onFieldFilled.
     */
    private void textWatcher(final EditText editText) {
        final int targetId = editText.getId();
        editText.addTextChangedListener(new TextWatcher() {
            boolean stop = false;
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // stop blocks a nested call while this one runs. Every exit path clears it again.
                if (stop) return;
                stop = true;

                String field;
                double amount;
                switch (targetId) {
                    case R.id.etBG:
                        field = "bg";
                        break;
                    case R.id.tvNamaBank:
                        field = "bank";
                        break;
                    case R.id.etAmount:
                        // For example, "1500.5" reports 1500.5, while German-style "1.500,5" fails
                        // to parse and reports 0.
                        String amountString = s.toString();
                        Log.e("textInput", amountString);
                        amount = 0;
                        // The amount goes through Double.valueOf, not the German format, so a dot
                        // is read as the decimal point. Empty or unparsable text reports 0.
                        if (!amountString.isEmpty()) {
                            try {
                                amount = Double.valueOf(amountString);
                            } catch (NumberFormatException e) {
                                amount = 0;
                            }
                        }
                        onAmountFilled(amount);
                        // stop is cleared before the early return; without this, every later
                        // amount edit would be ignored.
                        stop = false;
                        return;
                    case R.id.etDescription:
                        field = "memo";
                        break;
                    default:
                        // Any other EditText passed to textWatcher reports its text under an empty
                        // key.
                        field = "";
                        break;
                }
                String value = s.toString();
                Log.e("textInput", value);
                // The raw text is sent as it is, including an empty string when the field is
                // cleared.
                onFieldFilled(field, value);
                stop = false;
            }
        });
    }

    /**
     * The spinner, the date pick and the text watchers all report through this one method, and it
     * does nothing while the fragment is detached.
     */
    public void onFieldFilled(String field, String value) {
        if (mListener != null) {
            mListener.onFieldFilled(field, value);
        }
    }

    /**
     * Does nothing while detached. An amount of 0 may mean the field is empty or its text could
     * not be parsed.
     */
    public void onAmountFilled(double amount) {
        if (mListener != null) {
            mListener.onAmountFilled(amount);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails at once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that edits made after detach are not sent to the old host.
        mListener = null;
    }

    /**
     * Keys sent to onFieldFilled are "type", "transfer", "cair", "bg", "bank", "memo", and an
     * empty string from the watcher default.
     */
    public interface OnFragmentInteractionListener {
        void onFieldFilled(String field, String value);
        void onAmountFilled(double amount);
    }
}
