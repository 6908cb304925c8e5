/*
 * List adapter that renders each row from a map of values, showing the row number, document
 * number, amount and order amount. Rows reuse their inflated views through a holder kept in the
 * view tag. Amounts are formatted with German grouping and no decimals. A flag icon is shown when
 * the two amounts format differently.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class POlistDocAdapter extends ArrayAdapter<HashMap<String, Object>> {

    public int layoutResourceId;
    /**
     * Holds the same list passed to the superclass, so changes to that list are visible to both
     * this adapter and getView.
     */
    public ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    public Context context;

    public POlistDocAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String, Object>> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder = null;
        if (row == null) {
            // Casts the context to Activity, so the adapter must be built with an Activity, not an
            // application context, or this throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            holder = new RecordHolder();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder.tvDocNum = (TextView) row.findViewById(R.id.tvDocNum);
            holder.tvNominal = (TextView) row.findViewById(R.id.tvNominal);
            holder.tvNo = (TextView) row.findViewById(R.id.tvNo);

            holder.tvIconDompetDompet = (TextView) row.findViewById(R.id.tvIconDompet);
            holder.tvIconDompetDompet.setTypeface(Util.getFont(Util.ICON, context));
            holder.tvIconDompetDompet2 = (TextView) row.findViewById(R.id.tvIconDompet2);
            holder.tvNominalOrder = (TextView) row.findViewById(R.id.tvNominalOrder);
            holder.tvIconFlag = (TextView) row.findViewById(R.id.tvIconFlag);
            // Storing the holder in the tag lets a recycled row skip findViewById on later calls.
            row.setTag(holder);

        } else {
            holder = (RecordHolder) row.getTag();
        }

        // The German locale groups with dots, and with zero fraction digits the default half-even
        // rounding applies, so 1234567.8 shows as "1.234.568".
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
        formatter.setMaximumFractionDigits(0);

        // Order amount, second wallet icon and flag are null-checked because a row layout may omit
        // them; the three other views are assumed present.
        if (holder.tvNominalOrder != null)
            holder.tvNominalOrder.setText(formatter.format(data.get(position).get("orderAmount")));

        if (holder.tvIconDompetDompet2 != null)
            holder.tvIconDompetDompet2.setTypeface(Util.getFont(Util.ICON, context));

        holder.tvNo.setText("#" + data.get(position).get("no"));
        // The "PONum" value must be a String or null; any other type throws ClassCastException
        // here.
        holder.tvDocNum.setText((String)data.get(position).get("PONum"));
        holder.tvNominal.setText(formatter.format(data.get(position).get("amount")));

        if (holder.tvIconFlag != null) {
            holder.tvIconFlag.setTypeface(Util.getFont(Util.ICON, context));
            // Both amounts must be stored as Double; a missing entry unboxes null and throws
            // NullPointerException.
            double order = (Double)data.get(position).get("orderAmount");
            double deliv = (Double)data.get(position).get("amount");
            Log.i("DNY", "position = " + position +", order = " + order + ", Deliv = " + deliv);
            // Comparing the formatted text ignores sub-unit differences: 1000.4 and 1000.0 both
            // give "1.000" and hide the flag, while 1000.6 gives "1.001" and shows it.
            if (!formatter.format(order).equals(formatter.format(deliv)))
                holder.tvIconFlag.setVisibility(View.VISIBLE);
            else
                holder.tvIconFlag.setVisibility(View.GONE);
        }

        return row;
    }


    /**
     * Caches one row's views so they are looked up once per inflated row.
     */
    public static class RecordHolder {
        public TextView tvDocNum;
        public TextView tvNominal;
        public TextView tvNo;
        public TextView tvIconDompetDompet;
        public TextView tvIconDompetDompet2;
        public TextView tvNominalOrder;
        public TextView tvIconFlag;

    }
}
