/*
 * Backs a filterable list with rows that are read once from local SQLite storage. The DataType
 * code passed to the constructor chooses customers (3), warehouse opname rows (6) or materials
 * (13); any other code gives an empty source. Each row is a SparseArray whose key 0 holds an id,
 * key 1 a name and key 2 a description. getFilter matches rows against the typed text off the UI
 * thread. publishResults then replaces `filtered`, which is all the adapter shows, and passes it
 * to the optional listener. `filtered` starts empty, so nothing appears until a filter runs.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteCustomerHelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteMaterialHelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchAutoCompleteAdapter extends BaseAdapter implements Filterable{

//	Data sources, type used by the program
	private static final int DATA_TYPE_CUSTOMER = 3;
	/**
	 * These constants are private, so callers must pass the raw numbers 3, 6 or 13 to the
	 * constructor.
	 */
	private static final int DATA_TYPE_GUDANG	= 6;
	private static final int DATA_TYPE_MATERIAL	= 13;

//	List of Strings for data
	private List<SparseArray<String>> mainData;
	/**
	 * Rows that matched the last filter. getCount, getItem and getView read only this list.
	 */
	private List<SparseArray<String>> filtered;

//	Inflater to inflate layout
	private LayoutInflater inflater;

//	Listener
	private OnDataResultListener listener;

//	Interface
	public interface OnDataResultListener{
		/**
		 * Receives the adapter's own `filtered` list, not a copy, so the next filter pass changes
		 * its contents.
		 */
		public void onSearchComplete(List<SparseArray<String>> data);
	}

	public SearchAutoCompleteAdapter(Context context, int DataType) {
		super();
//		Instantiate inflater
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
//		Decide which restored data would be used
		switch (DataType){
			case DATA_TYPE_CUSTOMER :
				SQLiteCustomerHelper sqLiteCustomerHelper = new SQLiteCustomerHelper(context);
				mainData = sqLiteCustomerHelper.getCustomerList();
				break;
			case DATA_TYPE_GUDANG 	: 
				SQLiteTransactionHelper sqLiteTransactionHelper = new SQLiteTransactionHelper(context);
				mainData = sqLiteTransactionHelper.getGudangOpname();
				break;
			case DATA_TYPE_MATERIAL :
				SQLiteMaterialHelper sqLiteMaterialHelper = new SQLiteMaterialHelper(context);
				mainData = sqLiteMaterialHelper.getMaterialList();
				break;
			// An unknown type leaves an empty source, so every filter returns no rows.
			default 				: mainData = new ArrayList<>();break;
		}

		filtered = new ArrayList<>();
	}
	
	@Override
	public int getCount() {
		return filtered.size();
	}
	
	@Override
	public Filter getFilter() {
		Filter filter= new Filter() {
		@Override
		public Filter.FilterResults performFiltering(CharSequence constraint) {
			Filter.FilterResults filterResult = new Filter.FilterResults();
			List<SparseArray<String>> result = new ArrayList<>();
			// A null constraint leaves values null and count 0, and publishResults then clears the
			// list.
			if(constraint != null){
				for(SparseArray<String> sparse : mainData){
					// Missing keys fall back to "#", "????" and "#", so a row with gaps still gets
					// compared.
					String searchId     = sparse.get(0,"#");
					String searchString = sparse.get(1,"????");
					String searchDesc 	= sparse.get(2,"#");
					// The id and description are matched against the text exactly as typed. The
					// name is matched against the text in upper case, so "abc" finds the name "ABC
					// MART" but not "abc mart".
					if(searchId.contains(constraint) ||
						searchString.contains(constraint.toString().toUpperCase()) ||
						searchDesc.contains(constraint)){
						result.add(sparse);
					}
				}
				filterResult .values= result;
				filterResult .count = result.size();
			}
				return filterResult;
			}
			
			@Override
			public void publishResults(CharSequence constraint, Filter.FilterResults results) {
				List<SparseArray<String>> data = (List<SparseArray<String>>) results.values;
				filtered.clear();
				if(results!=null && results.count>0){
					filtered.addAll(data);
				}
				// Notifies even on zero matches, so the view clears.
				notifyDataSetChanged();
				
				if(listener!=null){
                    listener.onSearchComplete(filtered);
				}				
			}
		};
		return filter;
	}
	
	@Override
	public Object getItem(int pos) {
		return filtered.get(pos);
	}
	
	@Override
	public long getItemId(int pos) {
		// The position: key 0 holds codes such as "C001" or none at all.
		return pos;
	}
	
	public static class ViewHolder{
		public TextView tvHead; // To display Part of List Item
		public TextView tvDesc; // To display Part of List Item
	}
	
	@Override
	public View getView(int pos, View v, ViewGroup arg2) {
		ViewHolder holder;
		// Recycled rows reuse their ViewHolder, which avoids calling findViewById again.
		if(v==null){
			v = inflater.inflate(R.layout.gudang_list_item, arg2, false);
			holder = new ViewHolder();
			holder.tvHead = (TextView)v.findViewById(R.id.icon);
			holder.tvDesc = (TextView)v.findViewById(R.id.menuText);
			v.setTag(holder);
		} else {
			holder = (ViewHolder)v.getTag();
		}
		SparseArray<String> item_data = filtered.get(pos);
		if(item_data!=null){
			// The name from key 1 goes into the view with id icon and the description from key 2
			// into menuText; the defaults are "####" and "-".
			String text = item_data.get(1,"####");
			String desc	= item_data.get(2,"-");
			holder.tvHead.setText(text);
			holder.tvDesc.setText(desc);
		}
		
		return v;
	}
	
	public void setOnDataResultListener(OnDataResultListener listener){
		this.listener = listener;
	}

}
