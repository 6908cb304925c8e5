/*
 * Shows the statements of one bank account, taken from a ModelListDetailStatement passed in the
 * arguments, with a running total and radio choices that filter the list. Each radio change
 * filters StatementDetailAdapter by the button's label and updates the opening label. The adapter
 * reports the filtered total back, and the opening balance is added to it unless the label reads
 * "Debit" or "Kredit". A tapped statement opens a detail fragment through the activity: deposits
 * go to the deposit detail, every other type goes to FragmentStatementDetail.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.DocumentLists.DepositDocuments.FragmentDepositDocumentDetail;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class FragmentStatementList extends Fragment {

    private static final int TYPE_BANK_PAYMENT  = 1;
    private static final int TYPE_BANK_DEPOSIT  = 2;
    private static final int TYPE_FUND_TRANSFER = 4;
    private static final int TYPE_CUST_PAYMENT  = 12;
    private static final int TYPE_SUP_PAYMENT   = 22;

    private OnFragmentInteraction listener;
    /**
     * German number format, so the opening balance 1500000 shows as "1.500.000".
     */
    private DecimalFormat df;

    public FragmentStatementList() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteraction) {
            listener = (OnFragmentInteraction) context;
        }
    }

    private void switchFragment(Fragment fragment){
        if(listener != null){
            listener.switchFragment(fragment);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_statement_list, container, false);

        TextView txClose = (TextView)v.findViewById(R.id.textView3);
        TextView tvBankName = (TextView)v.findViewById(R.id.tvNamaBank);
        ImageButton btnDetil = (ImageButton)v.findViewById(R.id.btnDetil);
        final RadioGroup rg = (RadioGroup)v.findViewById(R.id.selection);
        final TextView tvNominalBuka = (TextView)v.findViewById(R.id.tvNominalOpening);
        ListView lvDocs = (ListView)v.findViewById(R.id.listDoc);
        final TextView tvTotal = (TextView)v.findViewById(R.id.tvNominalTotal);

        //prepare
        Bundle b = getArguments();
        df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));

        // The arguments must hold "modelListDetailStatement" and "name"; both are read without
        // checks.
        final ModelListDetailStatement detail = (ModelListDetailStatement)b.getSerializable("modelListDetailStatement");

        final StatementDetailAdapter adapter = new StatementDetailAdapter(getContext(), detail.statements);

        // Decides through the opening label's text rather than the radio state. The radio listener
        // writes the filter name there for every choice except "Balance", so, for example, opening
        // 1000 and filtered total 500 show "1.500" under Balance and "500" under Debit.
        adapter.setOnFiltered(new StatementDetailAdapter.OnFiltered() {
            @Override
            public void afterFiltered(double total) {
                String filter = tvNominalBuka.getText().toString();
                if(!filter.equals("Debit") && !filter.equals("Kredit"))
                    total += detail.opening;
                tvTotal.setText(df.format(total));
            }
        });

        lvDocs.setAdapter(adapter);
        lvDocs.setOnItemClickListener(clicked);


        txClose.setTypeface(Util.getFont(Util.ICON, getActivity()));

        tvBankName.setText(b.getString("name"));
        tvNominalBuka.setText(df.format(detail.opening));

        // Toggles the filter choices: when they are shown the button is at 0 degrees, and when
        // they are hidden it is turned to 270.
        btnDetil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int visibility = rg.getVisibility();
                if(visibility == View.GONE) {
                    ((ImageButton)view).setRotation(0);
                    rg.setVisibility(View.VISIBLE);
                }
                else {
                    ((ImageButton)view).setRotation(270);
                    rg.setVisibility(View.GONE);
                }
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int i) {

                // The button's visible text is the filter key, so filtering and the total logic
                // both rely on the labels "Balance", "Debit" and "Kredit".
                String filter = ((RadioButton)rg.findViewById(i)).getText().toString();

                adapter.getFilter().filter(filter);

                if(filter.equals("Balance"))
                    tvNominalBuka.setText(df.format(detail.opening));
                else
                    tvNominalBuka.setText(filter);
            }
        });

        // Shows the model's own total until a filter choice replaces it through afterFiltered.
        tvTotal.setText(df.format(detail.total));

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Reads the item from the adapter rather than the original list, so the position refers to the
     * filtered rows. It passes the statement id as "no" and its type as "type", the keys
     * FragmentStatementDetail reads.
     */
    private AdapterView.OnItemClickListener clicked = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ModelListDetailStatement.ModelStatement clicked = (ModelListDetailStatement.ModelStatement)
                    parent.getAdapter().getItem(position);

            Fragment frag;
            switch (clicked.type){
                // Only type 2 opens the deposit detail directly; the detail fragment also forwards
                // any type it does not know to the deposit detail.
                case TYPE_BANK_DEPOSIT:
                    frag = new FragmentDepositDocumentDetail();
                    break;
                default:
                    frag = new FragmentStatementDetail();
                    break;

            }

            Bundle bundle = new Bundle();
            bundle.putString("no", clicked.id);
            bundle.putInt("type", clicked.type);
            frag.setArguments(bundle);
            switchFragment(frag);
        }
    };

    public interface OnFragmentInteraction{
        void switchFragment(Fragment fragment);
    }
}
