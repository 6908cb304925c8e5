/*
 * Binds a list of bank rows to list items that show a name, opening balance, debit, credit and
 * balance. Each row is a SparseArray of strings keyed by number. getView reuses a view holder kept
 * in the item's tag, fills its text views from fixed keys, and sets a click handler that passes
 * the row's key 0 and key 1 values to the registered listener. Setting a listener also makes
 * isEnabled report false for every row, so rows are then picked only through that click handler.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;

import java.util.List;

public class BankStatementAdapter extends BaseAdapter {

    private OnSelectedListener listener;
    private LayoutInflater inflater;
    private List<SparseArray<String>> items;

    public BankStatementAdapter(Context context, List<SparseArray<String>> items){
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

    /**
     * Returns true for every position while no listener is set and false for every position once
     * one is set, whatever the row holds.
     */
    public boolean isEnabled(int position) {
        if(listener == null)
            return true;
        else
            return false;
    }

    public void setOnSelectedListener(OnSelectedListener listener){
        this.listener = listener;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final SparseArray<String> row = items.get(i);

        ViewHolder holder;
        View v = view;

        if(view == null){

            holder = new ViewHolder();
            v = inflater.inflate(R.layout.list_bank_statement_item, viewGroup, false);

            holder.tvNama = (TextView)v.findViewById(R.id.tvNamaBank);
            holder.tvOpen = (TextView)v.findViewById(R.id.tvOpeningBalance);
            holder.tvBalance = (TextView)v.findViewById(R.id.tvBalance);
            // The layout's own colours are kept so that a reused view whose last row was negative
            // can be set back to them.
            holder.balanceColors = holder.tvBalance.getTextColors();
            holder.tvDebit = (TextView)v.findViewById(R.id.tvDebit);
            holder.tvKredit = (TextView)v.findViewById(R.id.tvKredit);

            v.setTag(holder);
        }
        else{
            holder = (ViewHolder)v.getTag();
        }

        // Missing keys fall back to defaults, "???" for the name and "0" for the amounts, so a
        // sparse row still renders.
        holder.tvNama.setText(row.get(1, "???"));
        holder.tvOpen.setText(row.get(50, "0"));
        // A balance is treated as negative when its text contains a minus sign, and only then is
        // the colour changed; otherwise the layout's own colour is restored.
        String balance = row.get(53, "0");
        if(balance.contains("-"))
            holder.tvBalance.setTextColor(Color.parseColor("#ffff5522"));
        else
            holder.tvBalance.setTextColor(holder.balanceColors);
        holder.tvBalance.setText(balance);
        holder.tvDebit.setText(row.get(51, "0"));
        holder.tvKredit.setText(row.get(52, "0"));

        // Every bind sets a new click handler, which replaces the one from the view's previous
        // row. The handler checks the listener when the click happens, so a listener set after
        // binding is still reached.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onSelected(row.get(0, "#"), row.get(1, "???"));
                }
            }
        });

        return v;
    }

    public class ViewHolder{
        public TextView tvNama, tvOpen, tvBalance, tvDebit, tvKredit;
        private ColorStateList balanceColors;

        private ViewHolder() {}
    }

    public interface OnSelectedListener{
        void onSelected(String saldoId, String nama);
    }
}
