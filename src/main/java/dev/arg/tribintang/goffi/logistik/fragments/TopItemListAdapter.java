/*
 * Shows ranked item rows with item id, name, quantity and total amount, reusing row views through
 * the Holder stored as each view's tag. The inflater is taken once in the constructor, so the
 * context must be an Activity. Each row map needs number as Integer and qty and total_amt as
 * Double, since the unboxing casts throw on a missing or differently typed value.
 */
package dev.arg.tribintang.goffi.logistik.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TopItemListAdapter extends ArrayAdapter<HashMap<String, Object>> {
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private Context context;
	private int layoutResourceId;
	private LayoutInflater inflater;
	public TopItemListAdapter(Context context, int layoutResource,
			ArrayList<HashMap<String, Object>> data) {
		super(context, layoutResource, data);
		layoutResourceId = layoutResource;
		this.context = context;
		this.data = data;
		inflater = ((Activity) context).getLayoutInflater();
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	HashMap<String, Object> map = data.get(position);
    	Holder holder = null;
    	
		
		// Whole numbers with German grouping, e.g. a qty of 2500.4 shows as 2.500.
		DecimalFormat decim = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
		decim.setMaximumFractionDigits(0);
		
		if (convertView == null) {
			convertView = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new Holder();
			holder.tvOrderNumber = (TextView) convertView.findViewById(R.id.tvOrderNumber);
			holder.tvItemId = (TextView) convertView.findViewById(R.id.tvItemId);
			holder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
			holder.tvQty = (TextView) convertView.findViewById(R.id.tvQty);
			holder.tvTotalAmount = (TextView) convertView.findViewById(R.id.tvTotalAmount);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		int number = (int) map.get("number");
		String itemId = (String) map.get("item_id");
		String itemName = (String) map.get("item_name");
		double qty = (double) map.get("qty");
		double totalAmt = (double) map.get("total_amt");

		// Only numbers below 10 get a label: 3 shows #3, while 10 or more leaves the field blank.
		if (number < 10){
			holder.tvOrderNumber.setText("#" + number);
		} else {
			holder.tvOrderNumber.setText("");
		}
		holder.tvItemId.setText(itemId);
		holder.tvItemName.setText(itemName);
		holder.tvQty.setText(decim.format(qty));
		holder.tvTotalAmount.setText(decim.format(totalAmt));
		
        return convertView;
    }

    public static class Holder {
        public TextView tvOrderNumber, tvItemId, tvItemName, tvQty, tvTotalAmount;
    }

}
