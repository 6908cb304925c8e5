/*
 * Renders invoice rows for a list view, each row built from a HashMap of loosely typed values
 * looked up by fixed string keys. The adapter keeps the caller's list, inflates rows from
 * invoice_list_item, caches each row's TextViews in a Holder stored as the view tag, and formats
 * the amount with German-style separators. Rows are recycled, so getView rewrites every field each
 * time it is called.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice;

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

public class InvoiceListAdapter extends ArrayAdapter<HashMap<String,Object>> {
    /**
     * Kept alongside the base class's own copy. The constructor overwrites it with the caller's
     * list, so later edits to that list show up after notifyDataSetChanged.
     */
    private Context context;
    private int layoutResourceId;
    private ArrayList<HashMap<String,Object>> data = new ArrayList<>();
    /**
     * Obtained from the Activity, so the constructor needs an Activity as its context. Any other
     * Context type fails with a ClassCastException.
     */
    private LayoutInflater inflater;
    /**
     * nf and df are the same object: df is nf cast to DecimalFormat so its fraction limit can be
     * set.
     */
    private NumberFormat nf;
    private DecimalFormat df;

    /**
     * Caches the row's TextViews so findViewById runs only when a row is first inflated, not on
     * each recycle.
     */
    public static class Holder {
        public TextView tvInvoiceNo;
        public TextView tvAmount;
        public TextView tvCurrency;
        public TextView tvNamaCustomer;
        public TextView tvNomorTandaTerima;
        public TextView tvOrderNumber;
        public TextView tvReference;
        public TextView tvDuedate;
    }

    public void setOnActionClickLIstener(OnActionClickLIstener listener){
    }

    /**
     * Callback shape with a row position and a notification id. The registration method above has
     * an empty body, so nothing is stored or invoked.
     */
    public interface OnActionClickLIstener{
        void onApprove(int position,int notifId);
        void onReject(int position,int notifId);
    }


    public InvoiceListAdapter(Context context, int resource, ArrayList<HashMap<String,Object>> objects) {
        super(context, resource, objects);
        this.context        = context;
        this.data           = objects;
        // The resource argument only reaches super. Rows are always inflated from this layout.
        this.layoutResourceId = R.layout.invoice_list_item;
        inflater            = ((Activity) context).getLayoutInflater();

        // The German locale groups thousands with '.' and separates decimals with ','. With at
        // most two fraction digits, 1234567.891 prints as "1.234.567,89".
        nf                  = NumberFormat.getNumberInstance(new Locale("de","DE"));
        df                  = (DecimalFormat)nf;
        df.setMaximumFractionDigits(2);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // Looked up before the recycle check. The same map feeds all eight fields below.
        final HashMap<String,Object> hs = data.get(position);

        if(convertView == null){
            convertView = inflater.inflate(layoutResourceId,parent,false);
            holder      = new Holder();
            holder.tvNamaCustomer       = convertView.findViewById(R.id.tvNamaCustomer);
            holder.tvInvoiceNo          = convertView.findViewById(R.id.tvInvoiceNo);
            holder.tvNomorTandaTerima   = convertView.findViewById(R.id.tvNomorTandaTerima);
            holder.tvReference          = convertView.findViewById(R.id.tvReference);
            holder.tvDuedate            = convertView.findViewById(R.id.tvDuedate);
            holder.tvOrderNumber        = convertView.findViewById(R.id.tvOrderNumber);
            holder.tvCurrency           = convertView.findViewById(R.id.tvCurrecny);
            holder.tvAmount             = convertView.findViewById(R.id.tvAmount);

            // Stores the holder on the view so a recycled convertView can hand back its cached
            // TextViews in the else branch.
            convertView.setTag(holder);
        }else{
            holder  = (Holder) convertView.getTag();
        }


        String no_invoice           = (String) hs.get("no_invoice");
        String tanda_terima         = (String) hs.get("tanda_terima");
        String reference            = (String) hs.get("reference");
        String order                = (String) hs.get("order");
        String nama                 = (String) hs.get("nama");
        // Unboxed straight to a primitive, so every map needs a Double under "amount". A missing
        // value throws a NullPointerException, and an Integer throws a ClassCastException.
        double amount               = (Double) hs.get("amount");
        String currency             = (String) hs.get("curr_code");
        String duedate              = (String) hs.get("dueDate");

        holder.tvNamaCustomer.setText(nama);
        // trim() requires "no_invoice" to be present. Leading and trailing spaces are dropped
        // before the "#" prefix, so " 42 " shows as "#42".
        holder.tvInvoiceNo.setText("#" + no_invoice.trim());
        holder.tvNomorTandaTerima.setText(tanda_terima);
        holder.tvReference.setText(reference);
        holder.tvDuedate.setText(duedate);
        holder.tvOrderNumber.setText("#" + order);
        holder.tvCurrency.setText(currency);
        // Uses df, so 1500.5 shows as "1.500,5" and 10.126 shows as "10,13".
        holder.tvAmount.setText(df.format(amount));

        return convertView;
    }
}
