/*
 * Renders the HashMap rows built by FragmentGRDocumentList, one recycled row view per item,
 * showing GRNum, the amount in German number style and no with a # prefix.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments;

import android.app.Activity;
import android.content.Context;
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

public class GRlistDocAdapter extends ArrayAdapter<HashMap<String, Object>>{
	public Context context;
    public int layoutResourceId = R.layout.fragment_po_list_item;
    /**
     * The fragment's own list is passed in, so rows added or removed there appear after
     * notifyDataSetChanged.
     */
    public ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

    public GRlistDocAdapter(Context context, int layoutResourceId,
        ArrayList<HashMap<String, Object>> data) {
    	super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;	
	}
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder = null;

        // A new row view is inflated only when the ListView has none to recycle; its TextViews are
        // looked up once and kept in a RecordHolder stored as the view tag.
        if (row == null) {
            // The context must be an Activity, since it is cast to one to get the inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            holder =new RecordHolder();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder.tvDocNum= (TextView) row.findViewById(R.id.tvDocNum);
            holder.tvNominal= (TextView) row.findViewById(R.id.tvNominal);

            holder.tvIconDompetDompet = (TextView) row.findViewById(R.id.tvIconDompet);
            holder.tvIconDompetDompet.setTypeface(Util.getFont(Util.ICON, context));

            holder.tvNo = (TextView) row.findViewById(R.id.tvNo);

            row.setTag(holder);
        }
        else {
            holder = (RecordHolder)row.getTag();
        }
        // German grouping and decimal marks with at most two decimals, e.g. amount 1234567.5 shows
        // as 1.234.567,5.
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMANY);
        formatter.setMaximumFractionDigits(2);
        holder.tvDocNum.setText((String)data.get(position).get("GRNum"));
        holder.tvNominal.setText(formatter.format(data.get(position).get("amount")));
        holder.tvNo.setText("#"+data.get(position).get("no"));
        return row;

    }

    /**
     * Caches the looked-up TextViews of one row so recycled rows skip findViewById.
     */
    public static class RecordHolder
    {
        public TextView tvDocNum;
        public TextView tvNominal;

        public TextView tvIconDompetDompet ;
        public TextView tvNo;
    }
}
