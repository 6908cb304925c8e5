/*
 * Renders the rows built by ActivityInputEkspedisi.convertList. Key 99 of each SparseArray picks a
 * header or content layout, key 0 holds the label and key 20 the amount. Two view types are
 * declared, so the ListView only hands back a recycled row of the same type and its ViewHolder has
 * the matching fields. Every row is disabled, which makes the list display-only.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;

import java.util.List;

public class DetailPembayaranAdapter extends BaseAdapter {

	private static final int TYPE_HEADER = 0 ;
	private static final int TYPE_CONTENT = 1 ;
	private static final int TYPE_COUNT = 2;

	private LayoutInflater inflater;
	private List<SparseArray<String>> items;


	public DetailPembayaranAdapter(Context context, List<SparseArray<String>> items) {
		this.inflater = ( (Activity) context).getLayoutInflater();
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// Only "content" gives a content row; "header" and any other value give a header.
		String type = items.get(position).get(99);
		switch (type){
			case "content":{
				return TYPE_CONTENT;
			}
			case "header":
			default:
				return TYPE_HEADER;
		}

	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View v = convertView;

		DetailPembayaranAdapter.ViewHolder mViewHolder;
		// A recycled convertView has the same view type as this position, so the tagged holder has
		// the fields set for that layout.
		if (convertView == null) {
			mViewHolder = new DetailPembayaranAdapter.ViewHolder();
			switch (getItemViewType(position)) {
				case TYPE_HEADER:
					v = inflater.inflate(R.layout.item_list_header, parent, false);
					mViewHolder.tvHeader = v.findViewById(R.id.tvHeader);
					break;
				case TYPE_CONTENT:
					v = inflater.inflate(R.layout.simple_display_item, parent, false);
					mViewHolder.tvNo = v.findViewById(R.id.tvNo);
					mViewHolder.tvAmount = v.findViewById(R.id.tvAmount);
                    break;
			}

			v.setTag(mViewHolder);
		} else {
			mViewHolder = (DetailPembayaranAdapter.ViewHolder) convertView.getTag();
		}
		SparseArray<String> mItem = items.get(position);
		switch (getItemViewType(position)) {
			case TYPE_HEADER:{
				// If a key is missing, headers show an empty label and content rows show "####"
				// and "0.0".
				mViewHolder.tvHeader.setText(mItem.get(0,""));
				break;
			}
			case TYPE_CONTENT:{
				mViewHolder.tvNo.setText(mItem.get(0,"####"));
				mViewHolder.tvAmount.setText(mItem.get(20,"0.0"));
				break;
			}
		}

		return v;
	}

	/**
	 * Holds the text views of one row; a header row sets only tvHeader, a content row only tvNo
	 * and tvAmount.
	 */
	public class ViewHolder {
        public TextView  tvHeader, tvNo, tvAmount;

        private ViewHolder() {
        }
    }
}
