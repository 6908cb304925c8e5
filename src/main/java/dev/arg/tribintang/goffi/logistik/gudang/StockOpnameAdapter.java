/*
 * Shows each stock line with its on-hand quantity and either an action button or the recorded
 * count and memo, and forwards taps to the OnSelected callback the activity sets. Rows are
 * SparseArrays keyed 0 for the name, 50 for on-hand, 33 for the counted quantity and 17 for the
 * memo. Views are recycled through a ViewHolder kept as the view's tag.
 */
package dev.arg.tribintang.goffi.logistik.gudang;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class StockOpnameAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SparseArray<Object>> items;
    private OnSelected onSelected;

    public StockOpnameAdapter(Context context, List<SparseArray<Object>> items) {
        this.inflater = ((Activity)context).getLayoutInflater();
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // stock line.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_stock_opname_item, viewGroup, false);
            holder.tvItem = view.findViewById(R.id.tvMaterialName);
            holder.tvQty =  view.findViewById(R.id.tvQty);
            holder.tvMemo = view.findViewById(R.id.tvMemo);
            holder.btnAlloc = view.findViewById(R.id.button);
            view.setTag(holder);
        }else{
            holder =( ViewHolder) view.getTag();
        }

        SparseArray<Object> hash = items.get(i);
        String item = (String) hash.get(0, "???");
        final double qty = (double)hash.get(50,0.0);
        final double qtyChecked = (double)hash.get(33,0.0);
        final String memo = (String)hash.get(17,"");
        // A new listener is made on every bind, so a recycled view reports its current position
        // and the values it now shows, which the popup uses to prefill.
        final View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onSelected != null)onSelected.onAlloc(i, qty, qtyChecked, memo);
            }
        };
        // Formats with German grouping, e.g. 1234.5 as "1.234,5", unlike the popup's formatter,
        // which drops grouping.
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de","DE"));
        holder.tvItem.setText(item);

        holder.tvQty.setText(df.format(qty));
        holder.btnAlloc.setOnClickListener(onClick);
        // Example: a count of 7.5 with memo "rusak" gives "Stock opname: 7,5" with "rusak" on the
        // next line.
        String memoMessage = "Stock opname: " + df.format(qtyChecked);
        if(!memo.isEmpty())memoMessage += "\n" + memo;
        holder.tvMemo.setText(memoMessage);
        holder.tvMemo.setOnClickListener(onClick);

        // A row counts as untouched while its count is 0 and its memo is empty, and then only the
        // button shows. A save requires a memo, so afterwards the memo text replaces the button
        // and becomes the way to edit.
        if(qtyChecked == 0 && memo.isEmpty()){
            holder.btnAlloc.setVisibility(View.VISIBLE);
            holder.tvMemo.setVisibility(View.GONE);
        }else{
            holder.btnAlloc.setVisibility(View.GONE);
            holder.tvMemo.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // With a callback set, the row itself is not clickable; taps go through the button or the
        // memo text.
        return onSelected == null;
    }

    public void setOnSelected(OnSelected onSelected) {
        this.onSelected = onSelected;
    }

    public interface OnSelected{
        void onAlloc(int index, double qty, double checked, String memo);
    }

    public class ViewHolder{
        public TextView tvItem, tvQty, tvMemo;
        public Button btnAlloc;

        private ViewHolder() {}
    }
}
