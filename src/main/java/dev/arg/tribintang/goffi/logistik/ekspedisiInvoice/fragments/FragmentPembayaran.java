/*
 * Keeps the list of payments entered for an expedition invoice. The add button opens
 * ActivityEkspedisiInput with the invoice's payment types. A confirmed result comes back in
 * onActivityResult, becomes a ModelTandaTerima, is appended to ttList, is drawn as a row by
 * addItem and is reported to the host through the listener. A row's delete icon removes both the
 * row and its list entry and reports the removed index. ttList and the rows in lin stay in the
 * same order, and onCreateView redraws every row from ttList when the view is rebuilt.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.ActivityEkspedisiInput;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoices;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelTandaTerima;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentPembayaran extends Fragment {
    /**
     * Host activity, set in onAttach and cleared in onDetach; while it is null, add and remove
     * events are dropped.
     */
    private FragmentPembayaran.OnFragmentInteractionListener mListener;
    /**
     * Payments entered so far, in row order. The host can preset it before the view is created,
     * because onCreateView only creates a new list when it is null.
     */
    public List<ModelTandaTerima> ttList;
    private LinearLayout lin;
    /**
     * Passed to startActivityForResult and checked in onActivityResult, so only results from the
     * payment input screen are handled.
     */
    public static final int CODE_REQUEST_ADD_PAYMENT = 256;
    private Button btnDelete, bthAdd;
    private DecimalFormat df2comma, dfNoComma;
    /**
     * Extras handed to the payment input screen; onCreateView fills it before the add button is
     * wired.
     */
    private Bundle bundleBayar = new Bundle();
    /**
     * Inflates one payment row, fills it according to tipePembayaran and appends it to lin. "1"
     * shows the send date and bank number and hides the BG row. "2" shows the cash-out date and BG
     * number and hides the destination row. "3" shows Cash and hides both. Any other value, or
     * null, leaves the layout defaults. A memo equal to "" hides the memo view.
     */
    private void addItem(final ModelTandaTerima ttBayar, final int position){
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View itemView = inflater.inflate(R.layout.list_ekspedisi_item, null, false);

        LinearLayout linNoBG = (LinearLayout) itemView.findViewById(R.id.linNoBG);
        LinearLayout linTujuanBayar = (LinearLayout) itemView.findViewById(R.id.linTujuanBayar);
        TextView tvTipeBayar = (TextView) itemView.findViewById(R.id.tvTipeBayar);
        TextView tvNoBG = (TextView) itemView.findViewById(R.id.tvNoBG);
        TextView tvTujuanBayar = (TextView) itemView.findViewById(R.id.tvTujuanBayar);
        TextView tvNominalPembayaran = (TextView) itemView.findViewById(R.id.tvNominalPembayaran);
        TextView tvMemo = (TextView) itemView.findViewById(R.id.tvMemo);
        ImageView ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
        String opt = ttBayar.tipePembayaran;
        if (opt != null) {
            switch (opt) {
                case "1": {
                    tvTipeBayar.setText("Transfer (" + ttBayar.tglKirimDisplay + ")");
                    linNoBG.setVisibility(View.GONE);
                    tvTujuanBayar.setText(ttBayar.nomorBank);
                    break;
                }
                case "2": {
                    tvTipeBayar.setText("BG (Cair: " + ttBayar.tglBGDisplay + ")");
                    linTujuanBayar.setVisibility(View.GONE);
                    tvNoBG.setText(ttBayar.noBG);
                    break;
                }
                case "3": {
                    tvTipeBayar.setText("Cash");
                    linNoBG.setVisibility(View.GONE);
                    linTujuanBayar.setVisibility(View.GONE);
                    break;
                }
            }
        }
        // With the German locale set in onCreateView, 1234.5 shows as 1.234,5 and 1234.567 as
        // 1.234,57.
        tvNominalPembayaran.setText(df2comma.format(ttBayar.amount));
        if (!ttBayar.memo.equals("")) {
            tvMemo.setText(ttBayar.memo);
        }else{
            tvMemo.setVisibility(View.GONE);
        }
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Earlier removals shift the list, so look up the item's current index
                int index = ttList.indexOf(ttBayar);
                lin.removeView(itemView);
                // indexOf compares with equals, which ModelTandaTerima does not override, so it
                // finds this exact object even when another payment has the same values; a
                // negative index means nothing is removed or reported.
                if (index >= 0) {
                    ttList.remove(index);
                    // The host gets the index the entry had before removal; for example, deleting
                    // the second of three payments reports 1, and the third then moves to index 1.
                    onTTRemoved(index);
                }
            }
        });
        lin.addView(itemView);
    }
    public FragmentPembayaran(){
    }
    private void reloadItem(ModelTandaTerima ttBayar, int pos) {
        addItem(ttBayar, pos);
    }
    /**
     * Builds a ModelTandaTerima from the extras keys the input screen returns. The entry goes into
     * ttList before its row is drawn, so the row's delete handler can find it, and the host is
     * told last. Any exception, such as null data or extras, is shown as a toast and logged rather
     * than thrown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK && requestCode == CODE_REQUEST_ADD_PAYMENT){
            try {
                Bundle extras = data.getExtras();
                ModelTandaTerima ttBayar = new ModelTandaTerima();
                ttBayar.tipePembayaran = extras.getString("tipeBayar");
                ttBayar.amount = extras.getDouble("amount");
                ttBayar.nomorBank = extras.getString("noBank");
                ttBayar.tglTransfer = extras.getString("tglTransfer");
                ttBayar.noBG = extras.getString("noBG");
                ttBayar.tglCairBG = extras.getString("tglCairBG");
                ttBayar.memo = extras.getString("memo");
                ttBayar.tglBGDisplay = extras.getString("tglCairDisplay");
                ttBayar.tglKirimDisplay = extras.getString("tglDisplay");
                ttList.add(ttBayar);
                int pos = ttList.size() - 1;
                addItem(ttBayar, pos);
                onTTAdded(ttBayar);
            }catch (Exception e){
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e("FragmentPembayaran", e.getMessage());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentPembayaran.OnFragmentInteractionListener) {
            mListener = (FragmentPembayaran.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_wizerd_sq_material_one_page, container, false);
        TextView title = (TextView) rootView.findViewById(android.R.id.title);
        title.setText("Deposit Pembayaran");
        // Receive data from arguments
        Bundle bundle = this.getArguments();
        ModelInvoices mInvoice = (ModelInvoices)bundle.getSerializable("modelInvoices");
        // The input screen gets the "invoice" key with a null value, plus the list of payment
        // types.
        bundleBayar.putSerializable("invoice", null);
        bundleBayar.putSerializable("tipePembayaran", (Serializable) mInvoice.tipePembayarans);
        if (ttList == null) {
            ttList = new ArrayList<>();
        }
        Locale locale = new Locale("de", "DE");
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        dfNoComma = decimalFormat;
        dfNoComma.setMaximumFractionDigits(0);
        df2comma = decimalFormat;
        df2comma.setMaximumFractionDigits(2);
        lin = (LinearLayout) rootView.findViewById(R.id.lin);
        bthAdd = (Button) rootView.findViewById(R.id.btnAdd);
        bthAdd.setText("Add Pembayaran");
        bthAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), ActivityEkspedisiInput.class);
                i.putExtras(bundleBayar);
                startActivityForResult(i, CODE_REQUEST_ADD_PAYMENT);
            }
        });
        // Rebuilds rows for entries kept from an earlier view, in list order, so row positions
        // match the indexes in ttList.
        if(ttList != null){
            if(ttList.size() > 0){
                for(int i = 0; i < ttList.size(); i++) {
                    ModelTandaTerima ttBayar = ttList.get(i);
                    int pos = i;
                    reloadItem(ttBayar, pos);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void onTTAdded(ModelTandaTerima ttBayar) {
        if (mListener != null) {
            mListener.onTTAdded(ttBayar);
        }
    }

    public void onTTRemoved(int index) {
        if (mListener != null) {
            mListener.onTTRemoved(index);
        }
    }

    /**
     * Implemented by the host activity, which onAttach requires; it receives each added payment
     * object and, for each removal, the index the entry had in ttList.
     */
    public interface OnFragmentInteractionListener {
        void onTTAdded(ModelTandaTerima ttBayar);
        void onTTRemoved(int index);
    }
}
