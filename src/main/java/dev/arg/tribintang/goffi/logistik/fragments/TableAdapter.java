/*
 * Adapter for two-text rows whose maps carry judul for the title and nilai for the value, the keys
 * FragmentTable builds. It follows the view-holder pattern: a row is inflated and its TextViews
 * looked up once, stored as the view's tag, and reused when the list recycles that row.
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

import java.util.ArrayList;
import java.util.HashMap;

public class TableAdapter extends ArrayAdapter<HashMap<String, Object>> {
	public Context context;
	public int layoutResourceId;
	public ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();


	public TableAdapter(Context context, int layoutResourceId,
			ArrayList<HashMap<String, Object>> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.data = data;
		this.layoutResourceId = layoutResourceId;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> map = data.get(position);
		RecordHolder holder = null;
		if (convertView == null) {
			// The context must be an Activity; any other Context makes this cast throw
			// ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			holder = new RecordHolder();
			convertView = inflater.inflate(layoutResourceId, parent, false);

			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.judul_item);
			holder.sub = (TextView) convertView
					.findViewById(R.id.sub);
			holder.value = (TextView) convertView.findViewById(R.id.nilai);
			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}

		// Both values are cast to String, so a value of another type throws ClassCastException.
		String title = (String)map.get("judul"); 
		String nilai = (String)map.get("nilai");
		holder.txtTitle.setText(title);
		holder.value.setText(nilai);
		
		return convertView;
		
	}

	public static class RecordHolder {
		public TextView txtTitle;
		public TextView value;
		public TextView sub;
	}
}
