package dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter over partner maps with "kode" and "nama". It shows the list it is given as that
 * list is now, so the caller refills it and calls notifyDataSetChanged.
 */
public class PartnerListSuggestionAdapter extends ArrayAdapter<HashMap<String, Object>> {

    private int layoutResourceId = R.layout.gudang_list_item;

    public PartnerListSuggestionAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String, Object>> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        // As in GudangListSuggestionAdapter: the description view shows the code and the icon view
        // the name.
        HashMap<String, Object> item = getItem(position);
        ((TextView) row.findViewById(R.id.menuText)).setText((String) item.get("kode"));
        ((TextView) row.findViewById(R.id.icon)).setText((String) item.get("nama"));
        return row;
    }
}
