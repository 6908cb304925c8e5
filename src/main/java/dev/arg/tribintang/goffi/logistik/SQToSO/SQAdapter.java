/*
 * Binds a list of SparseArray rows, keyed by small integers, into sales-quotation list items. The
 * integer under key 99 picks how a row renders: as a header (order number, name, date, status and
 * a search-icon button) or as a material detail line (quantity, unit price, amount and an optional
 * unit label). Three callbacks are registered through setters after construction: header button
 * clicks go to OnHeaderActionClick, edit and remove go to OnDetailActionClick, and unit-label taps
 * go to OnSwitch. Whether the detail action bar is shown depends on whether an OnDetailActionClick
 * is set when getView runs, so set it before the list is rendered or rebind afterwards.
 */
package dev.arg.tribintang.goffi.logistik.SQToSO;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.SQWizard.ModelMaterialSQCreate;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SQAdapter extends BaseAdapter {

    private OnHeaderActionClick listener;
    private OnDetailActionClick editor;
    private OnSwitch switcher;

    private Context context;
    private NumberFormat nf;
    private DecimalFormat df;
    private List<SparseArray<Object>> list;
    private LayoutInflater inflater;

    /**
     * Values expected under key 99; any other value, including the default 0, takes the default
     * branch, which only hides the action bar.
     */
    private static final int SQ_HEADER = 320, SQ_DETAIL = 321;

    public SQAdapter(Context context, List<SparseArray<Object>> list) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
        // The German locale uses a dot for grouping and a comma for decimals, and the cast below
        // relies on getNumberInstance returning a DecimalFormat. With at most two fraction digits,
        // 1234.567 prints as "1.234,57".
        this.nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
        this.df = (DecimalFormat) nf;
        this.df.setMaximumFractionDigits(2);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SparseArray<Object> data = list.get(position);
        final View v;
        final ViewHolder holder;

        // A fresh view gets a ViewHolder so the findViewById lookups run once per inflated view;
        // recycled views reuse the holder stored in the tag.
        if (convertView == null) {
            v = inflater.inflate(R.layout.activity_approve_item_list_sq, parent, false);

            holder = new ViewHolder();
            holder.btnApprove = (Button) v.findViewById(R.id.btnApprove);
            holder.btnReject = (Button) v.findViewById(R.id.btnReject);
            holder.btnContinue = (Button) v.findViewById(R.id.btnContinue);
            holder.separator = (ImageView) v.findViewById(R.id.separator);
            holder.tvOrderNo = (TextView) v.findViewById(R.id.tvOrderNo);
            holder.tvReference = (TextView) v.findViewById(R.id.tvReference);
            holder.tvName = (TextView) v.findViewById(R.id.tvName);
            holder.tvMaterialName = (TextView) v.findViewById(R.id.tvMaterialName);
            holder.tvQty = (TextView) v.findViewById(R.id.tvQty);
            holder.tvPrice = (TextView) v.findViewById(R.id.tvPrice);
            holder.tvAmount = (TextView) v.findViewById(R.id.tvAmount);
            holder.tvOrderDate = (TextView) v.findViewById(R.id.tvOrderDate);
            holder.tvCreditStatus = (TextView) v.findViewById(R.id.tvCreditStatus);
            holder.tvStatusSq = (TextView) v.findViewById(R.id.tvStatuSq);
            holder.tvCurrency1 = (TextView) v.findViewById(R.id.tvCurrency1);
            holder.tvCurrency2 = (TextView) v.findViewById(R.id.tvCurrency2);
            holder.tvApproved = (TextView) v.findViewById(R.id.tvApproved);
            holder.tvRejected = (TextView) v.findViewById(R.id.tvRejected);
            holder.linAction = (LinearLayout) v.findViewById(R.id.linTombol);
            holder.relMaterial = (RelativeLayout) v.findViewById(R.id.relMaterial);
            holder.spinSatuan = (Spinner) v.findViewById(R.id.spinSatuan);
            holder.tvSatuan = (TextView) v.findViewById(R.id.pilihSatuan);

            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // Defaults apply only when a key is absent; a key holding a value of another type throws
        // ClassCastException at these casts.
        final int orderNo = (Integer) data.get(0, 0);
        final String reference = (String) data.get(1, "");
        final String creditStatus = (String) data.get(10, "");
        final String name = (String) data.get(2, "Unknown");
        final String salesman = (String) data.get(3, "non-sales");
        final String memo = (String) data.get(50, "");
        final String status = (String) data.get(11, "");
        final String orderDate = (String) data.get(4, "-");
        final String materialName = (String) data.get(5, "???");
        // An absent key yields an empty list, which makes the satuan.get call below throw
        // IndexOutOfBoundsException; that exception is caught there.
        final List<ModelMaterialSQCreate.ModelSatuanMaterial> satuan = (List<ModelMaterialSQCreate.ModelSatuanMaterial>) data.get(6, new ArrayList<ModelMaterialSQCreate.ModelSatuanMaterial>());
        final double quantity = (Double) data.get(7, 0.0);
        final double price = (Double) data.get(8, 0.0);
        final int selection = (Integer) data.get(9, 0);
        // Uses the unconverted values. Because the displayed quantity is multiplied and the
        // displayed price divided by the same factor, the amount still matches what is shown:
        // quantity 10, price 5 and factor 2 display as 20 and 2,5, with an amount of 50.
        final double amount = quantity * price;
        final int groupType = (Integer) data.get(99, 0);

        holder.tvOrderNo.setText("#" + orderNo);
        holder.tvReference.setText(reference);
        holder.tvName.setText(name);
        holder.tvOrderDate.setText(orderDate);
        holder.tvMaterialName.setText(materialName);

        // Status codes other than "0" to "3" leave the label empty.
        String sts_sq = "";
        switch (status) {
            case "0":
                sts_sq = "SQ Open";
                break;
            case "1":
                sts_sq = "SQ Approve";
                break;
            case "2":
                sts_sq = "SQ Pending";
                break;
            case "3":
                sts_sq = "SQ Reject";
                break;
        }

        holder.tvStatusSq.setText(sts_sq);
        holder.tvCreditStatus.setText(creditStatus);

        // Unit conversion factor of the selected unit; 1 when none is available
        double konversi = 1;
        // Falls back to factor 1 when the unit list is empty, when selection is past its end, or
        // when the selected element is null.
        try {
            konversi = satuan.get(selection).konversi;
        } catch (NullPointerException | IndexOutOfBoundsException ex) {
            konversi = 1;
        }
        holder.tvQty.setText(df.format(quantity * konversi));
        holder.tvPrice.setText(df.format(price / konversi));
        holder.tvAmount.setText(df.format(amount));

        // Listeners are reattached on every bind so that the captured position and row values
        // belong to the row currently shown in this recycled view.
        holder.btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onView(position, orderNo, name, salesman, memo, creditStatus);
            }
        });

        // When no detail callback is set, the edit and remove bar is hidden instead of wired.
        if (editor != null) {
            holder.btnApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor.onEdit(orderNo, quantity);
                }
            });

            holder.btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor.onRemove(position);
                }
            });
        } else
            holder.linAction.setVisibility(View.GONE);

        // Detail rows hide the header fields and relabel the approve and reject buttons as EDIT
        // and REMOVE.
        switch (groupType) {
            case SQ_DETAIL:
                holder.tvOrderNo.setVisibility(View.GONE);
                holder.tvReference.setVisibility(View.GONE);
                holder.tvName.setVisibility(View.GONE);
                holder.tvOrderDate.setVisibility(View.GONE);
                holder.btnApprove.setText("EDIT");
                holder.btnApprove.setTextColor(Color.parseColor("#000000"));
                holder.btnReject.setText("REMOVE");

                // The unit label appears only when there is more than one unit to switch between.
                // The adapter never changes the selection itself: the new unit shows only after
                // the row's key 9 value changes and the row is rebound.
                if (satuan.size() > 1) {
                    holder.tvSatuan.setVisibility(View.VISIBLE);
                    holder.tvSatuan.setText("/" + satuan.get(selection).abbr);

                    holder.tvSatuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (switcher != null)
                                switcher.toggle(position, selection, satuan.size());
                        }
                    });
                } else
                    holder.tvSatuan.setVisibility(View.GONE);

                break;
            // Header rows hide the material block and the action bar, and turn the continue button
            // into a search icon using the icon font.
            case SQ_HEADER:

                holder.tvStatusSq.setVisibility(View.VISIBLE);
                holder.relMaterial.setVisibility(View.GONE);
                holder.linAction.setVisibility(View.GONE);
                holder.separator.setVisibility(View.INVISIBLE);
                holder.btnContinue.setVisibility(View.VISIBLE);
                holder.btnContinue.setText(R.string.icon_search);
                holder.btnContinue.setTypeface(Util.getFont(Util.ICON, context));
                break;
            default:
                holder.linAction.setVisibility(View.GONE);
                break;
        }

        return v;
    }

    @Override
    public boolean isEnabled(int position) {
        // Row taps are enabled only when neither click callback is registered; the switcher does
        // not affect this.
        return listener == null && editor == null;
    }

    public void setOnActionClick(OnHeaderActionClick listener) {
        this.listener = listener;
    }

    public void setOnEditClick(OnDetailActionClick adapter) {
        this.editor = adapter;
    }

    public void setOnSwitch(OnSwitch switcher) {
        this.switcher = switcher;
    }

    /**
     * Caches the child views of one inflated item. The private constructor means only this adapter
     * creates holders.
     */
    public static class ViewHolder {
        public Button btnApprove;
        public Button btnReject;
        public Button btnContinue;
        public ImageView separator;
        public TextView tvOrderNo;
        public TextView tvName;
        public TextView tvReference;
        public TextView tvMaterialName;
        public TextView tvQty;
        public TextView tvPrice;
        public TextView tvAmount;
        public TextView tvOrderDate;
        public TextView tvCreditStatus;
        public TextView tvStatusSq;
        public TextView tvCurrency1;
        public TextView tvCurrency2;
        public TextView tvApproved;
        public TextView tvRejected;
        public Spinner spinSatuan;
        public TextView tvSatuan;
        public LinearLayout linAction;
        public RelativeLayout relMaterial;

        private ViewHolder() {}
    }

    /**
     * Receives values captured when the row was bound, not values read at click time.
     */
    public interface OnHeaderActionClick {
        void onView(int position, int so_no, String name, String salesman, String memo, String creditStatus);
    }

    /**
     * onEdit gets the order number and the unconverted quantity; onRemove gets only the row
     * position.
     */
    public interface OnDetailActionClick {
        void onEdit(int so_no, double quantity);
        void onRemove(int position);
    }

    /**
     * Receives the row position, the current unit index and the number of units (satuan.size() at
     * bind time).
     */
    public interface OnSwitch {
        void toggle(int position, int selection, int count);
    }
}
