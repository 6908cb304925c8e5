/*
 * Lists the invoices from the "modelInvoices" argument and lets the user set an allocation for
 * each one in the same pop-up layout the BG step uses. The remaining amount is worked out here for
 * each invoice as TotalAmount minus allocated. On OK the typed value goes into the invoice's
 * tempAlloc, then the host's onAllocate is called and the list is refreshed. Tapping an invoice's
 * detail opens ActivityAPDocuments with the document identifiers in the extras. The host must
 * implement OnFragmentInteractionListener, and the add button also needs it to be an
 * ActivityEkspedisiWizard.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ActivityAPDocuments;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.ActivityEkspedisiWizard;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.InvoiceBayarlistAdapter;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoices;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class FragmentInvoices extends Fragment {

    private ListView lv;
    private InvoiceBayarlistAdapter adapter;
    private OnFragmentInteractionListener mListener;
    /**
     * This is the same list object the adapter shows, so writing tempAlloc and calling
     * notifyDataSetChanged redraws the row. It is set in onCreateView.
     */
    private List<ModelInvoices.ModelInvoice> invoiceList;

    public FragmentInvoices() {}

    /**
     * The label opens at remain minus allocated and follows the typed value after that. For
     * example, with remain 750 and allocated 200 it opens at "Sisa: 550", and typing 100 shows
     * "Sisa: 650".
     */
    private void callPopUp(final LayoutInflater inflater, final int position, final double allocated, final double remain) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View v = inflater.inflate(R.layout.popup_alokasi, null, false);
        builder.setView(v);

        final TextView tvNote = (TextView) v.findViewById(R.id.tvSisa);
        final EditText etAlocate = (EditText) v.findViewById(R.id.etMaterial);
        ImageButton btnAdd = (ImageButton) v.findViewById(R.id.btnAdd);
        Button btnOk = (Button) v.findViewById(R.id.btnOk);
        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);

        // German format, so a comma is the decimal point and a dot groups thousands, for example
        // "1.234,5".
        final DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
        tvNote.setText("Sisa: " + df.format(remain - allocated));

        etAlocate.setText(df.format(allocated));
        etAlocate.addTextChangedListener(new TextWatcher() {
            boolean stop = false;
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // stop blocks a nested call while this one runs and is cleared on every exit.
                if (stop) return;
                stop = true;
                double realText;
                if (s.length() > 0) {
                    try {
                        realText = df.parse(s.toString()).doubleValue();
                    } catch (ParseException e) {
                        try {
                            realText = Double.valueOf(s.toString());
                        } catch (NumberFormatException nfe) {
                            // When neither parser can read the text, the label keeps its last
                            // value. stop is cleared first so that later edits still update it.
                            stop = false;
                            return;
                        }
                    }
                } else {
                    realText = 0;
                }
                String sisa = "Sisa: " + df.format(remain-realText);
                tvNote.setText(sisa);
                stop = false;
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });

        // Fills the field with the smaller of remain and the host's simpanan, or with "0" when
        // remain is 0. For example, remain 750 and simpanan 1000 gives "750". Setting the text
        // fires the watcher, so the label follows.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ActivityEkspedisiWizard activity = (ActivityEkspedisiWizard) getActivity();
                double simpanan = activity.getSimpanan();

                if (remain != 0) {
                    if (remain > simpanan) {
                        etAlocate.setText(df.format(simpanan));
                    } else {
                        etAlocate.setText(df.format(remain));
                    }
                } else {
                    etAlocate.setText("0");
                }
            }
        });

        // The dialog is created before the Cancel and OK listeners are attached because both of
        // them dismiss it.
        final AlertDialog dialog = builder.create();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Here, unlike in the watcher, empty or unreadable text is saved as an allocation
                // of 0.
                double realText;
                if (etAlocate.getText().length() > 0) {
                    try {
                        realText = df.parse(etAlocate.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        try {
                            realText = Double.valueOf(etAlocate.getText().toString());
                        } catch (NumberFormatException nfe) {
                            realText = 0;
                        }
                    }
                } else {
                    realText = 0;
                }
                // The value goes into tempAlloc and not into allocated, so the remain worked out
                // when the row is next tapped stays the same.
                invoiceList.get(position).tempAlloc = realText;

                onAllocate(position, realText);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_input_ekspedisi, null, false);

        TextView title = (TextView) view.findViewById(android.R.id.title);
        title.setText("Invoice");
        Bundle b = getArguments();
        // The arguments must hold a ModelInvoices under "modelInvoices". If the arguments or that
        // entry are missing, these lines throw a NullPointerException.
        ModelInvoices modelInvoices = (ModelInvoices) b.getSerializable("modelInvoices");
        invoiceList = modelInvoices.invoices;

        adapter = new InvoiceBayarlistAdapter(getActivity(), 0, invoiceList);
        lv = (ListView) view.findViewById(R.id.lvInvoices);

        adapter.setOnSelected(new InvoiceBayarlistAdapter.OnSelected() {
            @Override public void onAllocation(final int position, final double allocated) {
                // For example, TotalAmount 1000 and allocated 250 give a remain of 750. That value
                // is then passed on together with the allocation the adapter supplied.
                final double remain = invoiceList.get(position).TotalAmount - invoiceList.get(position).allocated;
                callPopUp(inflater, position, allocated, remain);
            }
            // client is sent under "docNo" and pajak under "namaPerusahaan". The remaining extras
            // are fixed values that ActivityAPDocuments reads.
            @Override public void onDetailClick(String client, String docNum, String pajak) {
                Bundle b = new Bundle();
                b.putString("fromCustomerReport", "fromCustomerReport");
                b.putString("docNum", docNum);
                b.putString("docNo", client);
                b.putString("namaPerusahaan", pajak);
                b.putString("actionLink", "?referenceARdocumentList=");
                b.putString("docType", "");
                b.putString("typeCode", "");

                Intent a = new Intent(getActivity(), ActivityAPDocuments.class);
                a.putExtras(b);
                startActivity(a);
            }
        });
        lv.setAdapter(adapter);

        return view;
    }

    /**
     * Does nothing while the fragment is detached, because mListener is null then.
     */
    public void onAllocate(int position, double alloc) {
        if (mListener != null) {
            mListener.onAllocate(position, alloc);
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
        // Cleared so that allocations made after detach are not sent to the old host.
        mListener = null;
    }

    /**
     * Receives the index into invoiceList and the amount that was chosen for that invoice.
     */
    public interface OnFragmentInteractionListener {
        void onAllocate(int position, double alloc);
    }
}
