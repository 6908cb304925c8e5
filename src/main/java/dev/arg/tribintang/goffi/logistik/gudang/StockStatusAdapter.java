/*
 * Binds a list of per-warehouse stock rows, each a HashMap, to a six-column table row. The
 * constructor keeps the list and takes an inflater from the hosting Activity. getView then builds
 * a new row for each position and fills it from the map keys gudang, onhand, level, permintaan,
 * tersedia and dipesan.
 */
package dev.arg.tribintang.goffi.logistik.gudang;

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

public class StockStatusAdapter extends ArrayAdapter<HashMap<String, Object>> {
    private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    private int layoutResourceId = R.layout.fragment_po_list_item;
    private LayoutInflater inflater;
    private Context context;

    /**
     * The context must be an Activity, because the cast used to get its layout inflater throws
     * ClassCastException otherwise. The same list goes to the superclass, so the row count comes
     * from it.
     */
    public StockStatusAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String, Object>> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
        inflater = ((Activity)context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // German grouping and decimal marks with at most two fraction digits, so 1234.567 formats
        // as 1.234,57 and 12.5 as 12,5.
        DecimalFormat formatUang = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
        formatUang.setMaximumFractionDigits(2);

        // convertView is not reused: each call inflates a new row and a new holder, and the holder
        // is used only within this call.
        View row = inflater.inflate(R.layout.activity_full_table_stockstatus_item, parent, false);
        RecordHolders tableRow = new RecordHolders();

        tableRow.tvGudang = (TextView) row.findViewById(R.id.tvGudang);
        tableRow.tvQtyOnHand = (TextView) row.findViewById(R.id.tvQtyOnHand);
        tableRow.tvQtyLvl = (TextView) row.findViewById(R.id.tvQtyLvlPesanUlang);
        tableRow.tvQtyPermintaan = (TextView) row.findViewById(R.id.tvQtyPermintaan);
        tableRow.tvQtyTersedia = (TextView) row.findViewById(R.id.tvQtyTersedia);
        tableRow.tvQtyDipesan = (TextView) row.findViewById(R.id.tvQtyDipesan);

        // The warehouse value is cast directly, so gudang must hold a String.
        tableRow.tvGudang.setText((String)(data.get(position).get("gudang")));
        // NumberFormat.format(Object) accepts only Number values, so each quantity key must hold a
        // number; a String or missing value throws IllegalArgumentException.
        tableRow.tvQtyOnHand.setText(formatUang.format(data.get(position).get("onhand")));
        tableRow.tvQtyLvl.setText(formatUang.format(data.get(position).get("level")));
        tableRow.tvQtyPermintaan.setText(formatUang.format(data.get(position).get("permintaan")));
        tableRow.tvQtyTersedia.setText(formatUang.format(data.get(position).get("tersedia")));
        tableRow.tvQtyDipesan.setText(formatUang.format(data.get(position).get("dipesan")));

        return row;
    }

    public static class RecordHolder {
        public TextView tvDocNum;
        public TextView tvNominal;
        public TextView tvIconDompetDompet;

        private RecordHolder() {}
    }

    /**
     * Plain holder for the six cell views of one stock row, filled afresh in each getView call.
     */
    public static class RecordHolders {
        public TextView tvGudang;
        public TextView tvQtyOnHand;
        public TextView tvQtyLvl;
        public TextView tvQtyPermintaan;
        public TextView tvQtyTersedia;
        public TextView tvQtyDipesan;
    }
}
