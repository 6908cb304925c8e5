/*
 * Adapts a list of SparseArray rows to data_detail_item views, reusing row views through a
 * ViewHolder kept in each view's tag. Each row shows a number, a description and an amount. When
 * the number text holds a second space-separated part, it also shows an outstanding-per-SO line.
 */
package dev.arg.tribintang.goffi.logistik.customerAndMaterialList;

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

public class DataDetailListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Rows are keyed by fixed indices: 0 for the number, 1 for the description, 50 for the amount.
     */
    private List<SparseArray<Object>> list;
    private  int type;

    public DataDetailListAdapter(Context context, List<SparseArray<Object>> list, int type) {
        // The context must be an Activity; any other Context fails this cast.
        this.inflater = ((Activity) context).getLayoutInflater();
        this.list = list;
        this.type = type;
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
    public View getView(int position, View rowView, ViewGroup parent) {

        ViewHolder viewHolder;
        if(rowView == null) {
            viewHolder = new ViewHolder();
            rowView = inflater.inflate(R.layout.data_detail_item, parent, false);

            viewHolder.tvNo = rowView.findViewById(R.id.tvNo);
            viewHolder.tvDesc = rowView.findViewById(R.id.tvMessage);
            viewHolder.tvAmt = rowView.findViewById(R.id.tvAmount);
            viewHolder.tvJmlSo = rowView.findViewById(R.id.tvJmlSo);
            viewHolder.tvJmlSo1 = rowView.findViewById(R.id.tvJmlSo1);
            viewHolder.tvlabel = rowView.findViewById(R.id.tvLabelOut);

            rowView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        SparseArray<Object> item = list.get(position);

        // A row without index 0 shows "####".
        String no = "#" + item.get(0, "###");
        String desc = (String) item.get(1, "");
        // The amount must be stored as a Double or the cast fails; a missing amount shows as 0.
        double amt = (double) item.get(50, (double) 0);

        final DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
        // Whole numbers with German grouping, e.g. 1234567.0 shows as "1.234.567".
        df.setMaximumFractionDigits(0);

        // The number text is split on spaces: "#SO1 3" gives "#SO1" as the number and "3" as the
        // outstanding count.
        String[] number = no.split(" ");

        viewHolder.tvNo.setText(number[0]);
        viewHolder.tvDesc.setText(desc);
        viewHolder.tvAmt.setText(df.format(amt));

        // A number without a space has no second part, so number[1] throws and the catch hides the
        // outstanding line.
        try {
            if(!number[1].equals("")){
                viewHolder.tvJmlSo.setText("Jumlah Outstanding Per SO:");
                viewHolder.tvJmlSo.setVisibility(View.VISIBLE);
                viewHolder.tvJmlSo1.setText(number[1]);
                viewHolder.tvJmlSo1.setVisibility(View.VISIBLE);
            }

        } catch (Exception e){
            viewHolder.tvJmlSo.setVisibility(View.GONE);
            viewHolder.tvJmlSo1.setVisibility(View.GONE);
        }

        return rowView;
    }

    public class ViewHolder
    {
        public TextView tvNo; // no
        public TextView tvDesc; // message ------ desc
        public TextView tvAmt; // amount
        public TextView tvJmlSo;
        public TextView tvJmlSo1;
        public TextView tvlabel;

        private ViewHolder() {}
    }
}
