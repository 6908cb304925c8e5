/*
 * Feeds a ListView with one row per SparseArray<Object> entry, showing its noTT, reference,
 * namaToko with its code, status, date, total and a nested list of its payments. getView inflates
 * the layout resource passed to the constructor through the Activity's inflater and caches the
 * found views in a ViewHolder tag. It then fills those views from fixed keys. The payment list
 * under key 9 is displayed in a nested RecyclerView through a fresh AdapterPaymentItemTT.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.displayTT;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelListPembayaran;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TandaTerimaAdapter extends BaseAdapter {

    private List<SparseArray<Object>> payments;
    private int viewResource;
    private Context context;

    /**
     * context must be an Activity because getView casts it to get a layout inflater. resources is
     * the row layout id, and that layout must contain every id looked up in getView.
     */
    public TandaTerimaAdapter(@NonNull Context context, int resources, @NonNull List<SparseArray<Object>> list) {

        this.context = context;
        payments = list;
        viewResource = resources;
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public Object getItem(int position) {
        return payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        SparseArray<Object> payment = payments.get(position);

        View row;
        ViewHolder holder;

        if (convertView == null){
            row = ((Activity)context).getLayoutInflater().inflate(viewResource, parent, false);
            holder = new ViewHolder();
            // View ids and holder field names differ: each holder field takes whichever view
            // carries the listed id, and the text written later follows the holder field.
            holder.tvNoTT = (TextView) row.findViewById(R.id.tvNamaCustomer);
            holder.tvNamaToko = (TextView) row.findViewById(R.id.tvInvoiceNo);
            holder.tvTTRef = (TextView) row.findViewById(R.id.tvNomorTandaTerima);
            holder.tvAlamat = (TextView) row.findViewById(R.id.tvReference);
            holder.tvDate = (TextView) row.findViewById(R.id.tvDuedate);
            holder.tvStatus = (TextView) row.findViewById(R.id.tvOrderNumber);
            holder.tvCurrency = (TextView) row.findViewById(R.id.tvCurrecny);
            holder.tvNominal = (TextView) row.findViewById(R.id.tvAmount);
            holder.tvDesc1 = (TextView) row.findViewById(R.id.TextView02);
            holder.tvDesc2 = (TextView) row.findViewById(R.id.textView4);
            holder.tvDesc3 = (TextView) row.findViewById(R.id.TextView01);
            holder.rcv = (RecyclerView) row.findViewById(R.id.cv);

            row.setTag(holder);
        }else {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        }

        // The keys are 1 noTT, 2 reference, 3 shop name, 4 shop code, 5 status, 6 date, 7 total
        // (must be a Double) and 9 the payment list. A missing key falls back to a placeholder; a
        // missing key 9 gives an empty list, so the nested list shows nothing.
        String noTT = (String) payment.get(1,"###");
        String tTref = (String) payment.get(2,"###");
        String namaToko = (String) payment.get(3,"Name not found");
        String tokoRef = (String) payment.get(4,"");
        String status = (String) payment.get(5, "-");
        String tglTT = (String) payment.get(6, "-");
        double nominal = (double) payment.get(7,0d);
        List<ModelListPembayaran.ModelBayar> payAlloc = (List<ModelListPembayaran.ModelBayar>) payment.get(9,new ArrayList<ModelListPembayaran.ModelBayar>());

        holder.tvDesc1.setText(String.format("%s","Status"));
        holder.tvDesc2.setText(String.format("%s","Referensi"));
        holder.tvDesc3.setText(String.format("%s","Tanggal"));
        holder.tvCurrency.setText(String.format("%s","IDR"));

        holder.tvNoTT.setText(noTT);
        // With the empty default for tokoRef, a shop named "X" is shown as "X - ".
        holder.tvNamaToko.setText(String.format("%s - %s",namaToko,tokoRef));
        holder.tvAlamat.setVisibility(View.GONE);

        // "1", "0" and "-1" map to labels; any other value, including the "-" default, is shown as
        // it stands.
        switch (status){
            case "1":
                holder.tvStatus.setText(String.format("%s","APPROVED"));
                break;
            case "0":
                holder.tvStatus.setText(String.format("%s","OPEN"));
                break;
            case "-1":
                holder.tvStatus.setText(String.format("%s","REJECTED"));
                break;
            default:
                holder.tvStatus.setText(status);
                break;
        }
        holder.tvDate.setText(tglTT);
        holder.tvTTRef.setText(tTref);

        // The default number instance keeps up to three decimals, so 2500000.5 becomes
        // "2.500.000,5".
        DecimalFormat format = (DecimalFormat) DecimalFormat.getNumberInstance(new Locale("de","DE"));
        holder.tvNominal.setText(format.format(nominal));

        // A new adapter and layout manager are attached on every bind, including recycled rows, so
        // the nested list always shows the current row's payAlloc.
        AdapterPaymentItemTT adapter = new AdapterPaymentItemTT(context,payAlloc);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        holder.rcv.setLayoutManager(llm);
        holder.rcv.setAdapter(adapter);
        // Turns off nested scrolling so the inner list does not scroll on its own inside the outer
        // ListView row, and stops the inner list from taking focus on touch.
        holder.rcv.setNestedScrollingEnabled(false);
        holder.rcv.setFocusableInTouchMode(false);

        return row;
    }

    public static class ViewHolder {

        private RecyclerView rcv;
        private TextView tvNoTT, tvNamaToko, tvTTRef, tvAlamat, tvDate, tvStatus, tvCurrency, tvNominal
                            , tvDesc1, tvDesc2, tvDesc3;

        private ViewHolder() {}
    }
}
