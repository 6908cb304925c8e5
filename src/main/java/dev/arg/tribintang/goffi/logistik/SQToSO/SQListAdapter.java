/*
 * Renders HashMap rows keyed by column names into sales-quotation list items. A row whose
 * "stk_code_name" is empty becomes a header showing the order number, name, date and a search-icon
 * button wired to onContinue. Any other row becomes a material line showing quantity, unit price
 * and amount. One OnActionClickLIstener receives all three actions and is checked for null at
 * click time, so it can be set after rendering. The constructor casts the context to Activity, so
 * it must be built from an Activity.
 */
package dev.arg.tribintang.goffi.logistik.SQToSO;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SQListAdapter extends ArrayAdapter<HashMap<String, Object>> {

    public Context context;
    public int layoutResourceId;
    /**
     * The constructor replaces this with the caller's list, which is also passed to super, so
     * getView indexes the same list the ArrayAdapter counts.
     */
    public ArrayList<HashMap<String, Object>> data = new ArrayList<>();
    private LayoutInflater inflater;
    public NumberFormat nf;
    public DecimalFormat df;

    private OnActionClickLIstener onActionClickLIstener;

    public SQListAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String, Object>> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
        this.layoutResourceId = layoutResourceId;
        // Throws ClassCastException if the context is not an Activity.
        this.inflater = ((Activity) context).getLayoutInflater();
        // German formatting with at most two fraction digits, so 1234.567 prints as "1.234,57".
        this.nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
        this.df = (DecimalFormat) nf;
        this.df.setMaximumFractionDigits(2);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        View row = convertView;
        final HashMap<String, Object> object = data.get(position);

        // Inflates and caches child views only for new rows; recycled rows reuse the holder stored
        // in the tag.
        if (row == null) {
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new Holder();
            holder.btnApprove = (Button) row.findViewById(R.id.btnApprove);
            holder.btnReject = (Button) row.findViewById(R.id.btnReject);
            holder.btnContinue = (Button) row.findViewById(R.id.btnContinue);
            holder.separator = (ImageView) row.findViewById(R.id.separator);
            holder.tvOrderNo = (TextView) row.findViewById(R.id.tvOrderNo);
            holder.tvReference = (TextView) row.findViewById(R.id.tvReference);
            holder.tvName = (TextView) row.findViewById(R.id.tvName);
            holder.tvMaterialName = (TextView) row.findViewById(R.id.tvMaterialName);
            holder.tvQty = (TextView) row.findViewById(R.id.tvQty);
            holder.tvPrice = (TextView) row.findViewById(R.id.tvPrice);
            holder.tvAmount = (TextView) row.findViewById(R.id.tvAmount);
            holder.tvOrderDate = (TextView) row.findViewById(R.id.tvOrderDate);
            holder.tvCreditStatus = (TextView) row.findViewById(R.id.tvCreditStatus);
            holder.tvCurrency1 = (TextView) row.findViewById(R.id.tvCurrency1);
            holder.tvCurrency2 = (TextView) row.findViewById(R.id.tvCurrency2);
            holder.tvApproved = (TextView) row.findViewById(R.id.tvApproved);
            holder.tvRejected = (TextView) row.findViewById(R.id.tvRejected);
            holder.linAction = (LinearLayout) row.findViewById(R.id.linTombol);
            holder.relMaterial = (RelativeLayout) row.findViewById(R.id.relMaterial);
            holder.spinSatuan = (Spinner) row.findViewById(R.id.spinSatuan);

            row.setTag(holder);
        } else {
            holder = (Holder) row.getTag();
        }
        // "order_no", "status" and "no_sq" must hold Integers and "stk_code_name" must be
        // non-null, or these unboxing casts and the equals call below throw.
        final int orderNo = (Integer) (object.get("order_no"));
        final String reference = (String) object.get("delivery_address");
        final String name = (String) object.get("name");
        final String salesman = (String) object.get("salesman");
        final String creditStatus = (String) object.get("credit_status");
        final String orderDate = (String) object.get("ord_date");
        final String materialName = (String) object.get("stk_code_name");

        // Material values are read and set only for material rows, so "quantity" and "unit_price"
        // may be absent on header rows; there the material block is hidden anyway.
        if (!materialName.equals("")) {
            double quantity = (Double) object.get("quantity");
            double price = (Double) object.get("unit_price");
            holder.tvMaterialName.setText(materialName);
            holder.tvQty.setText(df.format(quantity));
            holder.tvPrice.setText(df.format(price));
            holder.tvAmount.setText(df.format(quantity * price));
        }

        final int status = (Integer) object.get("status");
        final int noSQ = (Integer) object.get("no_sq");

        // Falls back to the "no_sq" number when "order_no" is 0, so order_no 0 with no_sq 57 shows
        // "#57".
        if (orderNo == 0)
            holder.tvOrderNo.setText("#" + noSQ);
        else
            holder.tvOrderNo.setText("#" + orderNo);
        holder.tvReference.setText(reference);
        holder.tvName.setText(name);
        holder.tvOrderDate.setText(orderDate);

        holder.tvCreditStatus.setText(creditStatus);

        // Header rows explicitly re-show the header fields, because a recycled view may have come
        // from a material row that hid them.
        if (materialName.equals("")) {
            holder.relMaterial.setVisibility(View.GONE);
            holder.tvOrderNo.setVisibility(View.VISIBLE);
            holder.tvReference.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvOrderDate.setVisibility(View.VISIBLE);
            holder.separator.setVisibility(View.INVISIBLE);

            holder.linAction.setVisibility(View.GONE);
            holder.btnContinue.setVisibility(View.VISIBLE);
            holder.btnContinue.setText(R.string.icon_search);
            holder.btnContinue.setTypeface(Util.getFont(Util.ICON, getContext()));
            // The click captures position, orderNo, noSQ, name and salesman from this bind.
            holder.btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onActionClickLIstener != null)
                        onActionClickLIstener.onContinue(position, orderNo, noSQ, name, salesman);
                }
            });
        } else {
            // Material rows hide the header fields and the continue button.
            holder.btnContinue.setVisibility(View.GONE);
            // Status 0 removes the action bar entirely.
            if (status == 0){
                holder.relMaterial.setVisibility(View.VISIBLE);
                holder.tvOrderNo.setVisibility(View.GONE);
                holder.tvReference.setVisibility(View.GONE);
                holder.tvName.setVisibility(View.GONE);
                holder.tvOrderDate.setVisibility(View.GONE);
                holder.linAction.setVisibility(View.GONE);

            }else{
                holder.relMaterial.setVisibility(View.VISIBLE);
                holder.tvOrderNo.setVisibility(View.GONE);
                holder.tvReference.setVisibility(View.GONE);
                holder.tvName.setVisibility(View.GONE);
                holder.tvOrderDate.setVisibility(View.GONE);

                // The action bar is kept INVISIBLE, so it still takes layout space, while the
                // approve and reject handlers are bound.
                holder.linAction.setVisibility(View.INVISIBLE);
                holder.btnApprove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onActionClickLIstener != null)
                            onActionClickLIstener.onApprove(position, orderNo, noSQ);
                    }
                });
                holder.btnReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onActionClickLIstener != null)
                            onActionClickLIstener.onReject(position, orderNo, noSQ);
                    }
                });
            }
        }

        return row;
    }

    public void setOnActionClickLIstener(OnActionClickLIstener onActionClickLIstener) {
        this.onActionClickLIstener = onActionClickLIstener;
    }

    /**
     * Caches the child views of one inflated row.
     */
    public static class Holder {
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
        public TextView tvCurrency1;
        public TextView tvCurrency2;
        public TextView tvApproved;
        public TextView tvRejected;
        public Spinner spinSatuan;
        public LinearLayout linAction;
        public RelativeLayout relMaterial;
    }

    /**
     * onContinue is fired from header rows; onApprove and onReject are bound on material rows
     * whose status is not 0. Each receives the position together with both the order number and
     * the quotation number.
     */
    public interface OnActionClickLIstener {
        void onContinue(int position, int orderNo, int noSQ, String siteName, String salesman);

        void onApprove(int position, int orderNo, int noSQ);

        void onReject(int position, int orderNo, int noSQ);
    }
}
