/*
 * Binds approval rows to list_opname_approval_item views, showing whether the counted stock
 * matched the on-hand amount. Each row is a SparseArray keyed by small integers. Views are
 * recycled through a ViewHolder stored as the view's tag, and each checkbox change is reported
 * with its row position through the OnChecked callback.
 */
package dev.arg.tribintang.goffi.logistik.gudang;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class OpnameApproveAdapter extends BaseAdapter{
    public LayoutInflater inflater;
    /**
     * Row keys read by getView: 0 order number, 2 item name, 3 unit, 17 memo, 33 counted qty, 50
     * on-hand qty, 90 checked, 99 status. Quantities must be stored as Double and flags as
     * Boolean, or the casts in getView throw ClassCastException.
     */
    public List<SparseArray<Object>> items;
    public OnChecked onChecked;

    public OpnameApproveAdapter(Context context, List<SparseArray<Object>> items) {
        inflater = ((Activity)context).getLayoutInflater();
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the value under key 0 as the id and falls back to the position when the key is
        // absent. The value's text must parse as a long, e.g. 1042.
        return Long.parseLong(String.valueOf(items.get(i).get(0, i)));
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(view == null){
            holder = new ViewHolder();
            view= inflater.inflate(R.layout.list_opname_approval_item, viewGroup,false);
            holder.checkBox = view.findViewById(R.id.checkbox);

            holder.tvStatus = view.findViewById(R.id.tvStatus);
            holder.tvNamaItem = view.findViewById(R.id.tvMaterialName);
            holder.tvSeparator= view.findViewById(R.id.tvRef);
            // The layout's original label is captured once per inflated view, so a recycled view
            // can restore it after a matched row replaced it with "On hand".
            holder.separatorText = holder.tvSeparator.getText();
            holder.tvQty = view.findViewById(R.id.tvQtyIn);
            holder.tvQtyOnHand = view.findViewById(R.id.tvQty);
            holder.tvMemo = view.findViewById(R.id.tvMemo);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        SparseArray<Object> hash = items.get(i);
        String orderNo = "#" + hash.get(0,"###");
        String itemName = (String) hash.get(2,"???");
        String unit = (String) hash.get(3,"-");
        String memo = (String) hash.get(17,"");
        double qtyIn = (double) hash.get(33,0.0);
        double qtyOnHand = (double) hash.get(50,0.0);
        boolean checked = (boolean) hash.get(90,false);
        boolean status = (boolean) hash.get(99,false);


        // German formatting with grouping: 1234.5 shows as "1.234,5".
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de","DE"));

        String statusMessage = "";
        holder.checkBox.setText(orderNo);
        holder.tvNamaItem.setText(itemName);
        holder.tvMemo.setText(memo);
        // A true status shows only the on-hand quantity, in green. A false status shows counted
        // over on-hand in red, e.g. "3" and "/ 5" for a count of 3 against 5 on hand.
        if(status){
            statusMessage = "STOK SESUAI";
            statusMessage += "\n(" + unit + ")";
            holder.tvStatus.setText(statusMessage);
            holder.tvStatus.setTextColor(Color.parseColor("#53A93F"));
            holder.tvSeparator.setText("On hand");
            holder.tvQty.setText(df.format(qtyOnHand));
            holder.tvQtyOnHand.setText( "");
        }else{
            statusMessage = "STOK TIDAK SESUAI";
            statusMessage += "\n(" + unit + ")";
            holder.tvStatus.setText(statusMessage);
            holder.tvStatus.setTextColor(Color.parseColor("#e10f5e"));
            holder.tvSeparator.setText(holder.separatorText);
            holder.tvQty.setText(df.format(qtyIn));
            String qtyOnHandText = "/ " + df.format(qtyOnHand);
            holder.tvQtyOnHand.setText(qtyOnHandText);
        }

        // The old listener is removed before the state is set; otherwise a recycled view would
        // report the restored state against the previous row's position.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checked);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(onChecked != null){
                    onChecked.onChecked(i,isChecked);
                }
            }
        });

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are clickable only when no checkbox callback is set; with a callback set,
        // interaction goes through the checkbox alone.
        return onChecked == null;
    }

    public void setOnChecked(OnChecked onChecked) {
        this.onChecked = onChecked;
    }

    public interface OnChecked{
        void  onChecked(int pos, boolean value);
    }

    public class ViewHolder{
        public TextView  tvStatus, tvNamaItem, tvQty, tvSeparator, tvQtyOnHand, tvMemo;
        public CheckBox checkBox;
        private CharSequence separatorText;

        private ViewHolder() {}
    }
}
