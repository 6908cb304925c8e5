/*
 * Renders a list of document rows from maps of loosely typed values, one map per row. getView
 * reuses row views through a holder kept in the view tag and formats the amount with German number
 * grouping. It phrases the age text from the due date, and falls back to a precomputed age value
 * when the due date cannot be parsed.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class APlistDocAdapter extends ArrayAdapter<HashMap<String, Object>> {
    private Context context;
    /**
     * Inflation always uses this fixed layout; the layout id passed to the constructor is only
     * handed to the superclass.
     */
    private int layoutResourceId = R.layout.fragment_document_list_item;
    private ArrayList<HashMap<String, Object>> data;

    public APlistDocAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String, Object>> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
    }

    /**
     * Returns the days since the given date, positive once it has passed. The string must be
     * yyyy-mm-dd or valueOf throws. The division is floored, so 36 hours gives 1, earlier today
     * gives 0 and tomorrow (about -14 hours at 10:00) gives -1.
     */
    private long getAge(String trans) throws IllegalArgumentException {
        java.util.Date todayDate = Calendar.getInstance().getTime();
        Date transactionDate = java.sql.Date.valueOf(trans);
        long diff = todayDate.getTime() - transactionDate.getTime();
        return (long) Math.floor((double) diff / TimeUnit.DAYS.toMillis(1));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HashMap<String, Object> item = data.get(position);

        View row = convertView;

        RecordHolder holder = null;

        if (convertView == null) {

            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            holder = new RecordHolder();

            row = inflater.inflate(layoutResourceId, parent, false);

            holder.tvNo = (TextView) row.findViewById(R.id.tvNo);

            holder.tvDocNum = (TextView) row.findViewById(R.id.tvDocNum);

            holder.tvAge = (TextView) row.findViewById(R.id.tvAge);

            holder.tvNominal = (TextView) row.findViewById(R.id.tvNominal);

            holder.tvDate = (TextView) row.findViewById(R.id.tvDate);

            holder.tvType = (TextView) row.findViewById(R.id.tvType);

            // Storing the holder in the tag lets a recycled row skip the findViewById lookups.
            row.setTag(holder);

        } else {

            holder = (RecordHolder) row.getTag();

        }

        // German grouping uses dots and a decimal comma, so 1234567.891 becomes 1.234.567,89, with
        // at most two fraction digits.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
        decimalFormat.setMaximumFractionDigits(2);

        String docNum = String.valueOf(item.get("docNum"));
        // The age entry must hold an Integer; a null or any other type makes this cast throw
        // before any text is set.
        int age = (int) item.get("age");
        String date = (String) item.get("date");
        String dueDate = (String) item.get("due");
        String nominal = decimalFormat.format(item.get("nominal"));
        String doctype = (String) item.get("docType");

        if (holder.tvNo != null) {
            holder.tvNo.setText("#" + item.get("docNo"));
            if (item.get("docNo").toString().length() > 0) holder.tvNo.setVisibility(View.VISIBLE);
        }
        // For a null or empty type the label is left untouched, so it keeps whatever text a
        // recycled row already had.
        if (doctype != null && !doctype.isEmpty()) {
            if (holder.tvType != null) {
                holder.tvType.setText(doctype);
            }
        }
        holder.tvDocNum.setText(docNum);
        // The due date drives the age text. If getAge throws for a null or badly formatted date,
        // the catch applies the same three wordings to the stored age instead.
        try {
            long age_new = getAge(dueDate);
            // A positive value means overdue: a date due three days ago gives 3 and "3 hari". A
            // date due in two days gives -2, which is shown negated as "Jatuh tempo dalam 2 hari".
            // Zero means due today.
            if (age_new > 0) {
                holder.tvAge.setText(age_new + " hari");
            } else if (age_new != 0) {
                holder.tvAge.setText("Jatuh tempo dalam " + (-age_new) + " hari");
            } else {
                holder.tvAge.setText("Jatuh tempo hari ini");
            }

        } catch (Exception e) {
            if (age > 0) {
                holder.tvAge.setText(age + " hari");
            } else if (age != 0) {
                holder.tvAge.setText("Jatuh tempo dalam " + (-age) + " hari");
            } else {
                holder.tvAge.setText("Jatuh tempo hari ini");
            }
        }
        holder.tvDate.setText(date);
        holder.tvNominal.setText(nominal);

        return row;

    }

    /**
     * Caches the six text views of one row. tvNo and tvType may be null when the inflated layout
     * lacks those ids, which is why getView checks them before use.
     */
    public static class RecordHolder {
        public TextView tvNo;
        public TextView tvDocNum;
        public TextView tvAge;
        public TextView tvNominal;
        public TextView tvDate;
        public TextView tvType;
    }
}
