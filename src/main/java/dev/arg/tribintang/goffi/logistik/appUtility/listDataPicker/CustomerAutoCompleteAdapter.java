/*
 * Searches customers on the server as the user types. performFiltering runs on the filter's worker
 * thread: it URL-encodes the text, calls APICommunication.callListCustomer and returns the
 * ModelListCustomers. On the UI thread, publishResults flattens each customer into a map,
 * refreshes the list and hands the whole result to the listener. Picking a row puts the customer's
 * name into the text field.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.models.ModelCustomer;
import dev.arg.tribintang.goffi.logistik.models.ModelListCustomers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Autocomplete adapter that asks the server for the customers matching the typed text. Each item
 * is a map with "kode", "nama" and "data" (the ModelCustomer).
 */
public class CustomerAutoCompleteAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * Cleared and refilled in place on the UI thread by publishResults.
     */
    private List<HashMap<String, Object>> customers = new ArrayList<>();
    private OnDataCollectedListener listener;

    /**
     * onStartGetCustomer is called from the filter's worker thread, onGetCustomerCompleted on the
     * UI thread.
     */
    public interface OnDataCollectedListener {
        void onStartGetCustomer();

        void onGetCustomerCompleted(ModelListCustomers modelListCustomers);
    }

    public CustomerAutoCompleteAdapter(Context context, int mode) {
        this.context = context;
    }

    public void setOnDataCollectedListener(OnDataCollectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public Object getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Rows reuse gudang_list_item: its "icon" text view shows the name and "menuText"
            // shows the code.
            row = LayoutInflater.from(context).inflate(R.layout.gudang_list_item, parent, false);
        }
        HashMap<String, Object> item = customers.get(position);
        ((TextView) row.findViewById(R.id.icon)).setText((String) item.get("nama"));
        ((TextView) row.findViewById(R.id.menuText)).setText((String) item.get("kode"));
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // With a null constraint no request is made, and publishResults returns early, so
                // the list and listener are left as they were.
                if (constraint == null) {
                    return results;
                }
                if (listener != null) {
                    listener.onStartGetCustomer();
                }
                String query;
                try {
                    // The text is sent as a URL parameter, so "PT Maju" becomes "PT+Maju".
                    query = URLEncoder.encode(constraint.toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    query = constraint.toString();
                }
                // A blocking network call, which is acceptable here because performFiltering runs
                // off the UI thread.
                Bundle bundle = new APICommunication(context).callListCustomer(query);
                // May be null; publishResults checks for this before reading the customers.
                results.values = bundle.getSerializable("modelListCustomers");
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (constraint == null) {
                    return;
                }
                ModelListCustomers modelListCustomers = (ModelListCustomers) results.values;
                // Cleared even when the result is null, so a failed search empties the dropdown.
                customers.clear();
                if (modelListCustomers != null && modelListCustomers.customers != null) {
                    for (ModelCustomer customer : modelListCustomers.customers) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("kode", customer.kodeCustomer);
                        map.put("nama", customer.namaCustomer);
                        map.put("data", customer);
                        customers.add(map);
                    }
                }
                notifyDataSetChanged();
                if (listener != null) {
                    // The listener receives the full result, which may be null.
                    listener.onGetCustomerCompleted(modelListCustomers);
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The chosen row is written back into the field as the customer name, not the
                // code.
                return (String) ((HashMap<String, Object>) resultValue).get("nama");
            }
        };
    }
}
