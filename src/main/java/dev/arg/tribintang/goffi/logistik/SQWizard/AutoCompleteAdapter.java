/*
 * Gives a dropdown its suggestions from locally stored materials. performFiltering runs on the
 * filter's worker thread: it loads every row from SQLiteMaterialHelper and keeps those whose code
 * or name contains the typed text, ignoring case. publishResults then swaps in the new list,
 * refreshes the dropdown and passes the items to the listener. Picking a row puts the material
 * name into the text field.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteMaterialHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Material suggestions for the SQ material picker, searched in the local material store by code or
 * name. Rows are the store's maps (materialName, materialCode, units, basePrice, roofPrice,
 * koefisien).
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    /**
     * Replaced as a whole in publishResults and never edited in place.
     */
    private ArrayList<HashMap<String, Object>> items = new ArrayList<>();
    private OnDataCollectedListener listener;

    public AutoCompleteAdapter(Context context, int mode) {
        this.context = context;
    }

    public void setOnDataCollectedListener(OnDataCollectedListener listener) {
        this.listener = listener;
    }

    /** Start comes from the filter's worker thread, completion on the UI thread. */
    public interface OnDataCollectedListener {
        void onStartGetCustomer();

        void onGetCustomerCompleted(ArrayList<HashMap<String, Object>> items);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // The dropdown layout's root is itself a text view, which the cast below relies on.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        HashMap<String, Object> item = items.get(position);
        ((TextView) convertView).setText(item.get("materialCode") + " | " + item.get("materialName"));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint returns results with no values, so publishResults keeps the
                // old items and the listener is not told.
                if (constraint == null) {
                    return results;
                }
                if (listener != null) {
                    listener.onStartGetCustomer();
                }
                // Both sides are upper-cased, so "ab1" matches the code "XAB12"; a blank query
                // matches every row.
                String query = constraint.toString().trim().toUpperCase();
                ArrayList<HashMap<String, Object>> found = new ArrayList<>();
                // The whole material table is read on every filter pass.
                for (HashMap<String, Object> material : new SQLiteMaterialHelper(context).getMaterialData()) {
                    if (((String) material.get("materialCode")).toUpperCase().contains(query)
                            || ((String) material.get("materialName")).toUpperCase().contains(query)) {
                        found.add(material);
                    }
                }
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    items = (ArrayList<HashMap<String, Object>>) results.values;
                    notifyDataSetChanged();
                }
                // The listener receives the list now shown, which is the old one if this pass
                // found nothing new.
                if (constraint != null && listener != null) {
                    listener.onGetCustomerCompleted(items);
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The chosen row is written back into the field as its material name.
                return (String) ((HashMap<?, ?>) resultValue).get("materialName");
            }
        };
    }
}
