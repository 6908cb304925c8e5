/*
 * Binds the SparseArray rows built by ActivityListBGCustomer into the list_bg_item layout. Each
 * row shows the BG number, the value under key 1 and the amount. The caller owns the list, which
 * this adapter only reads. Views are recycled through a ViewHolder kept in each row's tag, so
 * getView rewrites its three text fields on every call.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.displayBG;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ListBGAdapter extends BaseAdapter{
    /**
     * The same list instance the activity fills before calling notifyDataSetChanged.
     */
    private List<SparseArray<Object>> list;
    private LayoutInflater inflater;

    /**
     * The context must be an Activity, because the inflater is obtained by casting to one.
     */
    public ListBGAdapter(Context context, List<SparseArray<Object>> items){
        this.list = items;
        inflater = ((Activity) context).getLayoutInflater();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Keys follow the layout written in buildList: 0 is the BG number, 1 the formatted
        // creation date, and 50 the boxed Double amount.
        SparseArray<Object> item = list.get(position);

        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_bg_item,parent,false);
            holder.tvNoBG = convertView.findViewById(R.id.tvNoBG);
            holder.tvDate = convertView.findViewById(R.id.tvDate);
            holder.tvAmount = convertView.findViewById(R.id.tvAmount);
            holder.tvCurrency = convertView.findViewById(R.id.tvCurrency);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Fallbacks apply when a key is absent: "###" for the number, "-" for the date and 0 for
        // the amount.
        String nobg  = (String) item.get(0,"###");
        String cair  = (String) item.get(1,"-");
        double amount = (Double) item.get(50, (double) 0);

        holder.tvNoBG.setText(nobg);
        holder.tvDate.setText(cair);
        // German separators with the default three fraction digits, so 10000.5 shows as
        // "10.000,5".
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
        holder.tvAmount.setText(df.format(amount));

        return convertView;
    }

    public class ViewHolder{
        public TextView tvNoBG;
        public TextView tvDate;
        public TextView tvAmount;
        public TextView tvCurrency;

        private ViewHolder() {}
    }
}
