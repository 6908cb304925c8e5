/*
 * Builds list rows from ModelData entries, showing a title, the first four item values and their
 * sum. The row count comes from the data list given to ArrayAdapter, while each row's content
 * comes from tableData at the same position. The inflated layout decides the mode: with a
 * tvNominalTotal view the values fill fixed TextViews, and without it new TextViews are appended
 * to the row. A fresh row is inflated on every getView call, so appended views never pile up on a
 * recycled row.
 */
package dev.arg.tribintang.goffi.logistik.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.models.ModelData;
import dev.arg.tribintang.goffi.logistik.models.ModelDataItem;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FullTableAdapter extends ArrayAdapter<HashMap<String, Object>> {
	public Context context;
	public int layoutResourceId;
	public ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private List<ModelData> tableData;


	public FullTableAdapter(Context context, int layoutResourceId,
			ArrayList<HashMap<String, Object>> data, List<ModelData> tableData) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.data = data;
		this.layoutResourceId = layoutResourceId;
		this.tableData = tableData;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout linearLayoutParent = (LinearLayout) convertView;
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = (LinearLayout) inflater.inflate(layoutResourceId, parent, false);
			linearLayoutParent =  (LinearLayout) convertView;


		if (linearLayoutParent != null) {
			// layouts without the total field are sub rows built from dynamic views
			boolean sub = true;
			if (linearLayoutParent.findViewById(R.id.tvNominalTotal) == null){
				sub = true;
			} else {
				sub = false;
			}

			// Indexed by adapter position, so a tableData shorter than data throws
			// IndexOutOfBoundsException.
			ModelData modelData = tableData.get(position);
			String dataTitle =  modelData.dataTitle;
			String dataSubTitle =  modelData.dataSubTitle;
			List<ModelDataItem> dataItems = modelData.dataItems;

			TextView tvName = new TextView(context);
			TextView tvSub = new TextView(context);
			tvName.setText(dataTitle);
			tvSub.setText(dataSubTitle);
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llParams.weight = 1;
			tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			tvName.setTypeface(Typeface.DEFAULT_BOLD);
			tvName.setHorizontallyScrolling(true);
			tvSub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tvSub.setWidth(0);
			// In sub mode the subtitle is the first appended view and the item values follow it;
			// otherwise the title goes into the customerName view.
			if (sub){
				linearLayoutParent.addView(tvSub);
			} else {
				TextView tvCustomerName = (TextView) linearLayoutParent.findViewById(R.id.customerName);
				tvCustomerName.setText(dataTitle);
			}

			tvName.setLayoutParams(llParams);
			tvSub.setLayoutParams(llParams);
			// Whole numbers with German grouping, e.g. 1300.4 shows as 1.300.
			DecimalFormat decim = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
			decim.setMaximumFractionDigits(0);

			double nominal = 0.0;
			// Item i supplies only the field for column i: item 0 its current, item 1 its c1_30,
			// item 2 its c31_60, item 3 its cOover_60. A fifth or later item shows 0,00 and is not
			// added to nominal. Example: 1000, 250.4, 0 and 49.6 in those fields sum to 1300,
			// shown as 1.300.
			for (int i = 0; i < dataItems.size(); i++) {
				ModelDataItem dataItem = dataItems.get(i);
				String value ;
				TextView tvItem = new TextView(context);
				tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tvItem.setGravity(Gravity.RIGHT);
				tvItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				switch (i) {
					case 0:
						value = decim.format(dataItem.current);
						nominal  += dataItem.current;
						if (!sub){
							TextView tvNom = (TextView) linearLayoutParent.findViewById(R.id.tvNominalCurrent);
							tvNom.setText(value);
						}
						break;
					case 1:
						value = decim.format(dataItem.c1_30);
						nominal  += dataItem.c1_30;
						if (!sub) {
							TextView tvNom = (TextView) linearLayoutParent.findViewById(R.id.tvNominal1_30);
							tvNom.setText(value);
						}
						break;
					case 2:
						value = decim.format(dataItem.c31_60);
						nominal  += dataItem.c31_60;
						if (!sub) {
							TextView tvNom = (TextView) linearLayoutParent.findViewById(R.id.tvNominal31_60);
							tvNom.setText(value);
						}
						break;
					case 3:
						value = decim.format(dataItem.cOover_60);
						nominal  += dataItem.cOover_60;
						if (!sub) {
							TextView tvNom = (TextView) linearLayoutParent.findViewById(R.id.tvNominal60);
							tvNom.setText(value);
						}
						break;
					default:
						value = "0,00";
						break;
				}

				tvItem.setText(value);
				tvItem.setLayoutParams(llParams);

				if (sub){
					linearLayoutParent.addView(tvItem);
				}

			}

			// The total is written only in fixed-layout mode; sub rows show no sum.
			if (!sub){
				TextView tvNomTotal = (TextView) linearLayoutParent.findViewById(R.id.tvNominalTotal);
				tvNomTotal.setText(decim.format(nominal));
			}
		}




		return linearLayoutParent;
	}



	public static class RecordHolder {
		public LinearLayout linLay;
	}
}
