/*
 * Renders stock-transfer summary rows, each map choosing one of two layouts: a sub row showing its
 * material text, or a row with the qtySaldo, qtyIn, qtyOut and qtyOnHand values. Every map must
 * hold sub as Boolean and color as a string Color.parseColor accepts. Non-sub rows also need the
 * four quantities as Double and tot as Boolean, or the unboxing casts throw. A new layout is
 * inflated on every call and chosen per row, so rows of one kind never reuse views of the other.
 */
package dev.arg.tribintang.goffi.logistik.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.models.ModelData;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FullTableAdapterStockTransferSummaryList extends ArrayAdapter<HashMap<String, Object>> {
	public Context context;
	public int layoutResourceId;
	public ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

	public FullTableAdapterStockTransferSummaryList(Context context, int layoutResourceId,
                                                    ArrayList<HashMap<String, Object>> data, List<ModelData> tableData) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.data = data;
		this.layoutResourceId = layoutResourceId;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout linearLayoutParent = (LinearLayout) convertView;
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();


		HashMap<String, Object> map = data.get(position);
		boolean sub = (boolean) map.get("sub");

		if (sub){
			convertView = (LinearLayout) inflater.inflate(R.layout.activity_full_table_item_sub, parent, false);
		} else {
			convertView = (LinearLayout) inflater.inflate(R.layout.activity_full_table_item_stocktransfer, parent, false);
		}
		linearLayoutParent =  (LinearLayout) convertView;

		if (linearLayoutParent != null) {
			// Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException
			// for a string it cannot read.
			linearLayoutParent.setBackgroundColor(Color.parseColor((String) map.get("color")));
			if (sub){
				TextView tvSub = (TextView) linearLayoutParent.findViewById(R.id.tvSubtitle);
				tvSub.setText((String) map.get("material"));
			} else {

				LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llParams.weight = 1;

				DecimalFormat decim = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
				decim.setMaximumFractionDigits(0);

				TextView tvGudang=  new TextView(context);;
				TextView tvSaldoAwal= new TextView(context);;
				TextView tvQtyIn= new TextView(context) ;;
				TextView tvQtyOut= new TextView(context) ;;
				TextView tvQtyOnHand= new TextView(context) ;;

				// When the layout has no tvGudang view, the five new TextViews get shared weight-1
				// params and are appended later in column order; otherwise the layout's own views
				// are filled.
				if (linearLayoutParent.findViewById(R.id.tvGudang) == null){
					tvGudang.setLayoutParams(llParams);
					tvSaldoAwal.setLayoutParams(llParams);
					tvQtyIn.setLayoutParams(llParams);
					tvQtyOut.setLayoutParams(llParams);
					tvQtyOnHand.setLayoutParams(llParams);
				} else {
					tvGudang = (TextView) linearLayoutParent.findViewById(R.id.tvGudang);
					tvSaldoAwal = (TextView) linearLayoutParent.findViewById(R.id.tvSaldoAwal);
					tvQtyIn = (TextView) linearLayoutParent.findViewById(R.id.tvQtyIn);
					tvQtyOut = (TextView) linearLayoutParent.findViewById(R.id.tvQtyOut);
					tvQtyOnHand = (TextView) linearLayoutParent.findViewById(R.id.tvQtyOnHand);
				}

				double qtySaldo = (double) map.get("qtySaldo");
				double qtyIn = (double) map.get("qtyIn");
				double qtyOut = (double) map.get("qtyOut");
				double qtyOnHand = (double) map.get("qtyOnHand");
				boolean isTot = (boolean) map.get("tot");

				// A total row shows TOTAL in bold in place of Gudang followed by the gudang value.
				if (isTot){
					tvGudang.setText("TOTAL");
					tvGudang.setTypeface(Typeface.DEFAULT_BOLD);
				} else {
					tvGudang.setText("Gudang " + map.get("gudang"));
				}

				// Quantities are rounded to whole numbers with German grouping, e.g. 1500.7 shows
				// as 1.501.
				tvSaldoAwal.setText( decim.format(qtySaldo));
				tvQtyIn.setText(decim.format(qtyIn));
				tvQtyOut.setText( decim.format(qtyOut));
				tvQtyOnHand.setText( decim.format(qtyOnHand));
				tvGudang.setTextColor(Color.parseColor("#292a3c"));
				tvSaldoAwal.setTextColor(Color.parseColor("#292a3c"));
				tvQtyIn.setTextColor(Color.parseColor("#292a3c"));
				tvQtyOut.setTextColor(Color.parseColor("#292a3c"));
				tvQtyOnHand.setTextColor(Color.parseColor("#292a3c"));

				// The same lookup repeats here, so the new views are appended only in the case
				// where they were created, after their text and colour are set.
				if (linearLayoutParent.findViewById(R.id.tvGudang) == null){
					linearLayoutParent.addView(tvGudang);
					linearLayoutParent.addView(tvSaldoAwal);
					linearLayoutParent.addView(tvQtyIn);
					linearLayoutParent.addView(tvQtyOut);
					linearLayoutParent.addView(tvQtyOnHand);
				}

			}
		}
		return linearLayoutParent;
	}


	public static class RecordHolder {
		public LinearLayout linLay;
	}
}
