/*
 * Adapter that lists warehouse rows, each a map with "kodeGudang" and "namaGudang", and filters
 * them by a case-insensitive substring of the name or code. The Filter builds a new list on a
 * worker thread, and publishResults swaps it into dataFiltered. getCount, getItem and getView all
 * read dataFiltered, so positions in the dropdown map to filtered rows. Rows are drawn with the
 * gudang_list_item layout and a cached RecordHolder.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dev.arg.tribintang.goffi.logistik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GudangListSuggestionAdapter extends ArrayAdapter<HashMap<String, Object>> implements Filterable{

    private Context                         context;
    /**
     * getView always inflates this layout. The layout id passed to the constructor reaches only
     * the superclass.
     */
    private int                             layoutResourceId = R.layout.gudang_list_item;
    private ArrayList<HashMap<String, Object>> data;
    private ArrayList<HashMap<String, Object>> dataFiltered;

    public GudangListSuggestionAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String, Object>> data) {
        super(context, layoutResourceId, data);
        this.context            = context;
        this.data               = data;
        // Shows data itself until a filter runs; publishResults then puts a list of its own here.
        dataFiltered            = data;
    }

    @Override
    public int getCount() {
        // Overridden so the count follows the filtered list rather than the list held by
        // ArrayAdapter.
        return dataFiltered.size();
    }

    @Override
    @NonNull
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // An empty query matches every row, because every string contains "". For example,
                // query "A1" is lowercased to "a1", so a row with code "GA1" matches whatever its
                // name is.
                FilterResults filteredResults = new FilterResults();
                ArrayList<HashMap<String, Object>> result = new ArrayList<>();
                if(charSequence != null) {
                    String query = charSequence.toString().toLowerCase();
                    String nameLowercase;
                    String codeLowercase;
                    // The loop variable shadows the field. The expression after the colon is still
                    // the field data, because the variable is in scope only inside the loop body.
                    for (HashMap<String, Object> data : data) {
                        // Every row needs non-null "namaGudang" and "kodeGudang", since toString
                        // is called on both.
                        nameLowercase = data.get("namaGudang").toString().toLowerCase();
                        codeLowercase = data.get("kodeGudang").toString().toLowerCase();
                        if (nameLowercase.contains(query) || codeLowercase.contains(query)) {
                            result.add(data);
                        }
                    }

                    filteredResults.values = result;
                    filteredResults.count = result.size();
                }else{
                    // A null query publishes the full list itself, and publishResults copies it
                    // into a new list.
                    filteredResults.values = GudangListSuggestionAdapter.this.data;
                    filteredResults.count = GudangListSuggestionAdapter.this.data.size();
                }

                return filteredResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread. A new list keeps entries from the previous filter from
                // piling up and leaves data intact.
                ArrayList<HashMap<String, Object>> filteredGudang = (ArrayList)filterResults.values;
                GudangListSuggestionAdapter.this.dataFiltered = new ArrayList<>();
                // A count of 0 leaves dataFiltered empty, so the dropdown shows no rows.
                if(filterResults.count > 0) {
                    GudangListSuggestionAdapter.this.dataFiltered.addAll(filteredGudang);
                }

                notifyDataSetChanged();
            }
        };
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder;
        if (row == null) {
            LayoutInflater inflater = ((Activity) context)
                    .getLayoutInflater();
            holder = new RecordHolder();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder.tvDesc = (TextView) row.findViewById(R.id.menuText);
            holder.tvIcon = (TextView) row.findViewById(R.id.icon);
            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }

        // A null row keeps whatever text the recycled view already had. The code goes into tvDesc
        // and the name into tvIcon.
        if(dataFiltered.get(position) != null) {
            holder.tvDesc.setText((String) dataFiltered.get(position).get("kodeGudang"));
            holder.tvIcon.setText((String) dataFiltered.get(position).get("namaGudang"));
        }

        return row;
    }

    @Nullable
    @Override
    public HashMap<String, Object> getItem(int position) {
        // Indexes the filtered list, so a click at position 0 resolves to the first matching row,
        // not the first row of data.
        return dataFiltered.get(position);
    }

    /**
     * Caches the row's two TextViews in the view tag so recycled rows skip lookups.
     */
    public static class RecordHolder {
        public TextView tvDesc;
        public TextView tvIcon;
    }
}
