/*
 * Shows the BG reject entries from the serialized ModelInvoices argument in a list and lets the
 * user set an allocation for each one in a pop-up dialog. The adapter reports a row's position,
 * its current allocation and its remaining amount, and callPopUp builds the dialog from these.
 * While the user types, the dialog keeps a "Sisa" label up to date. On OK it writes the parsed
 * amount into the entry's alloc field, passes it to the host through onBGAllocate and refreshes
 * the list. The host must implement OnFragmentInteractionListener, and the add button also needs
 * it to be an ActivityEkspedisiWizard.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.fragments;

import android.app.AlertDialog;
import android.content.Context;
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

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.ActivityEkspedisiWizard;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.CicilBGAdapter;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoices;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class FragmentBG extends Fragment  {

    private CicilBGAdapter adapter;
    private OnFragmentInteractionListener mListener;
    /**
     * This is the same list object the adapter shows, so writing alloc into an entry and then
     * calling notifyDataSetChanged redraws that row. It is set in onCreateView, which has to run
     * before any pop-up opens.
     */
    private List<ModelInvoices.ModelBGReject> rejects;

    public FragmentBG() {}

    /**
     * remain is the entry's whole outstanding amount and allocated is its current allocation. The
     * label opens at remain minus allocated and later shows remain minus the typed value. For
     * example, with remain 1000 and allocated 300 the label opens at "Sisa: 700", and typing 400
     * changes it to "Sisa: 600".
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

        // The German locale uses a comma as the decimal point and a dot for grouping, so 1234.5 is
        // shown as "1.234,5". The parse calls below read that form first.
        final DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
        tvNote.setText("Sisa: " + df.format(remain - allocated));

        etAlocate.setText(df.format(allocated));
        etAlocate.addTextChangedListener(new TextWatcher() {
            boolean stop = false;
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // stop blocks a nested call while this one runs and is cleared at the end, so the
                // next edit is handled again.
                if (stop) return;
                stop = true;
                double realText;
                if (s.length() > 0) {
                    try {
                        // Double.valueOf, which reads a dot as the decimal point, is tried only
                        // when the German parse throws.
                        realText = df.parse(s.toString()).doubleValue();
                    } catch (ParseException e) {
                        try {
                            realText = Double.valueOf(s.toString());
                        } catch (NumberFormatException nfe) {
                            // Text neither parser can read yet, such as a lone "-", counts as 0.
                            realText = 0;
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
        // remain is 0. For example, remain 500 and simpanan 300 gives "300". Setting the text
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
                // Uses the same two-step parse as the watcher, so empty or unreadable text
                // allocates 0.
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
                // The entry is updated before the listener call and the adapter refresh, so the
                // redrawn row and the host both see the new amount.
                rejects.get(position).alloc = realText;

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
        View view = inflater.inflate(R.layout.fragment_fragment_bg, container, false);

        TextView title = (TextView) view.findViewById(android.R.id.title);
        title.setText("BG Reject");

        Bundle b = getArguments();
        // The arguments must hold a ModelInvoices under "modelInvoices". If the arguments or that
        // entry are missing, these lines throw a NullPointerException.
        ModelInvoices modelInvoices = (ModelInvoices) b.getSerializable("modelInvoices");
        rejects = modelInvoices.rejects;

        adapter = new CicilBGAdapter(getActivity(), rejects);
        ListView lv = (ListView) view.findViewById(R.id.lvInvoices);

        adapter.setOnSelected(new CicilBGAdapter.OnSelected() {
            @Override public void onAllocation(final int position, final double allocated, final double remain) {
                // The inflater from onCreateView is captured here so the pop-up layout can be
                // inflated later.
                callPopUp(inflater, position, allocated, remain);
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
            mListener.onBGAllocate(position, alloc);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails at once rather than at
        // the first allocation.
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
        // Cleared so that allocations made after detach are dropped instead of reaching the old
        // host.
        mListener = null;
    }

    /**
     * Receives the index into rejects and the amount that was chosen for that entry.
     */
    public interface OnFragmentInteractionListener {
        void onBGAllocate(int position, double bgAlloc);
    }
}
