/*
 * Renders a cash-flow table in a list, where each row is a map of String keys and getView picks
 * one of three row shapes from its isHeader and isTotal flags. Header rows show an account name.
 * Ordinary rows show a month with opening, net and closing balances in German number format. Total
 * rows produce an empty View.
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CashFlowAdapter extends ArrayAdapter<java.util.HashMap<String,Object>>{
    public Context context;
    public int layoutResourceId = R.layout.fragment_po_list_item;
    public ArrayList<java.util.HashMap<String,Object>> data = new ArrayList<>();
    public LayoutInflater inflater;

    /**
     * The context must be an Activity, because its layout inflater is obtained by a cast. The map
     * list is held by reference and is the same list the base ArrayAdapter counts rows from.
     */
    public CashFlowAdapter(Context context, int layoutResourceId, ArrayList<java.util.HashMap<String,Object>> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
        inflater = ((Activity) context).getLayoutInflater();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Both flags are unboxed directly, so every row map needs Boolean values under isHeader
        // and isTotal, or this line fails. When both flags are true, isHeader wins.
        boolean isHeader = (boolean) data.get(position).get("isHeader");
        boolean isTotal = (boolean) data.get(position).get("isTotal");
        RecordHolders holder = null;

        // German grouping and decimal signs with at most two fraction digits, so 1234567.891 is
        // shown as 1.234.567,89.
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de","DE"));
        df.setMaximumFractionDigits(2);


        if(isHeader){
            // A fresh view is inflated on every call, so a recycled row of another type is never
            // shown with the wrong layout.
            convertView = inflater.inflate(R.layout.activity_full_table_cashflow_item_header, parent, false);
            holder = new RecordHolders();
            holder.tvAccount = (TextView) convertView.findViewById(R.id.tvAccount);
            holder.tvAccount.setText((String)data.get(position).get("account"));
        }else if (!isTotal){
            convertView = inflater.inflate(R.layout.activity_full_table_cashflow_item, parent, false);
            holder = new RecordHolders();
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            holder.tvOpeningBalance = (TextView) convertView.findViewById(R.id.tvOpeningBalance);
            holder.tvNetCashValue = (TextView) convertView.findViewById(R.id.tvNetCashValue);
            holder.tvClosingBalance = (TextView) convertView.findViewById(R.id.tvclosingBalance);

            holder.tvMonth.setText((String)data.get(position).get("month"));
            // DecimalFormat.format(Object) accepts any Number. A value of another type throws
            // IllegalArgumentException.
            holder.tvOpeningBalance.setText(df.format(data.get(position).get("openingBalance")));
            holder.tvNetCashValue.setText(df.format(data.get(position).get("netCashValue")));
            holder.tvClosingBalance.setText(df.format(data.get(position).get("closingBalance")));

        }else{
            // Total rows render as a blank view with no content.
            convertView = new View(context);
        }

        return convertView;
    }

    /**
     * Holds the TextViews found for one row. It is built on each call and is not stored on the
     * view.
     */
    public static class RecordHolders {
        public TextView tvAccount, tvMonth, tvOpeningBalance,tvNetCashValue, tvClosingBalance;
        public TextView Total;
    }
    public static class RecordHolder {

        public TextView tvIconDompetDompet;
        public TextView tvDocNum;
        public TextView tvNominal;

    }

}
