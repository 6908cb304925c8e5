/*
 * Renders a mixed ListView from a list of SparseArray<Object> rows, where the entry under key 99
 * picks one of five row kinds: headline, header separator, payment, invoice or rejected BG.
 * getView inflates a layout for that kind once, caches its views in a ViewHolder stored as the
 * view's tag, and fills the fields that kind uses. It reads strings from keys 0 to 4 and an amount
 * from key 50. Rows without key 99 are treated as separators, and isEnabled makes separators and
 * the headline non-clickable. Amounts are printed with German grouping and at most two decimals.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.displayTT;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import dev.arg.tribintang.goffi.logistik.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class DetailListAdapter extends BaseAdapter {

    /**
     * Each element is one row built by the caller: key 99 holds the view type as an Integer, keys
     * 0 to 4 hold Strings, and key 50 holds the amount as a Double.
     */
    private List<SparseArray<Object>> list;
    private LayoutInflater inflater;

    /**
     * ListView requires every value returned by getItemViewType to lie between 0 and this count
     * minus one. The five kinds below use 0 to 4, so adding a kind means raising this count.
     */
    private static final int ITEM_VIEW_TYPE_COUNT = 5;
    private static final int ITEM_HEADLINE = 0;
    private static final int ITEM_HEADER_SEPARATOR = 1;
    private static final int ITEM_VIEW_PAYMENT = 2;
    private static final int ITEM_VIEW_INVOICE = 3;
    private static final int ITEM_BG_REJECT = 4;

    public DetailListAdapter(@NonNull Context context, @NonNull List<SparseArray<Object>> list){
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {

        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Key 99 must hold an Integer. When the key is missing, the row falls back to
        // ITEM_HEADER_SEPARATOR (1), so a row holding only key 0 renders as a header showing that
        // text.
        return (Integer) list.get(position).get(99, ITEM_HEADER_SEPARATOR);
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        SparseArray<Object> obj = list.get(i);

        ViewHolder holder;

        // ListView only hands back a recycled view from a row of the same type, so a reused holder
        // already has the fields this type needs.
        if (view == null){
            holder = new ViewHolder();

            int viewType = getItemViewType(i);

            // Only the payment kind looks up tvNoBG and tvTujuanBayar; the invoice and BG reject
            // kinds inflate the same layout without them, so their binding code below leaves those
            // two fields alone.
            switch (viewType){
                case ITEM_HEADLINE:
                    view = inflater.inflate(R.layout.item_headline, viewGroup, false);
                    holder.noTT = (TextView)view.findViewById(R.id.noTT);
                    holder.namaToko = (TextView) view.findViewById(R.id.namaToko);
                    holder.ttRef = (TextView) view.findViewById(R.id.ttRef);
                    holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
                    holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                    break;
                case ITEM_VIEW_INVOICE:
                    view = inflater.inflate(R.layout.list_ekspedisi_item, viewGroup, false);
                    holder.tvTipeBayar = (TextView) view.findViewById(R.id.tvTipeBayar);
                    holder.linNoBG = (LinearLayout) view.findViewById(R.id.linNoBG);
                    holder.linTujuanBayar = (LinearLayout) view.findViewById(R.id.linTujuanBayar);
                    holder.tvNominalPembayaran = (TextView) view.findViewById(R.id.tvNominalPembayaran);
                    holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                    holder.tvMemo = (TextView) view.findViewById(R.id.tvMemo);
                    holder.ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
                    break;
                case ITEM_VIEW_PAYMENT:
                    view = inflater.inflate(R.layout.list_ekspedisi_item, viewGroup, false);
                    holder.tvTipeBayar = (TextView) view.findViewById(R.id.tvTipeBayar);
                    holder.linNoBG = (LinearLayout) view.findViewById(R.id.linNoBG);
                    holder.tvNoBG = (TextView) view.findViewById(R.id.tvNoBG);
                    holder.linTujuanBayar = (LinearLayout) view.findViewById(R.id.linTujuanBayar);
                    holder.tvTujuanBayar = (TextView) view.findViewById(R.id.tvTujuanBayar);
                    holder.tvNominalPembayaran = (TextView) view.findViewById(R.id.tvNominalPembayaran);
                    holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                    holder.tvMemo = (TextView) view.findViewById(R.id.tvMemo);
                    holder.ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
                    break;
                case ITEM_BG_REJECT:
                    view = inflater.inflate(R.layout.list_ekspedisi_item, viewGroup, false);
                    holder.tvTipeBayar = (TextView) view.findViewById(R.id.tvTipeBayar);
                    holder.linNoBG = (LinearLayout) view.findViewById(R.id.linNoBG);
                    holder.linTujuanBayar = (LinearLayout) view.findViewById(R.id.linTujuanBayar);
                    holder.tvNominalPembayaran = (TextView) view.findViewById(R.id.tvNominalPembayaran);
                    holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                    holder.tvMemo = (TextView) view.findViewById(R.id.tvMemo);
                    holder.ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
                    break;
                // Covers ITEM_HEADER_SEPARATOR, whose layout has only tvHeader.
                default:
                    view = inflater.inflate(R.layout.item_list_header, viewGroup, false);
                    holder.tvHeader = (TextView) view.findViewById(R.id.tvHeader);
            }

            // The holder is stored as the tag so the else branch can recover it when the view is
            // reused.
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // With the German locale and at most two fraction digits, 1234567.891 becomes
        // "1.234.567,89".
        DecimalFormat format = (DecimalFormat) DecimalFormat.getNumberInstance(new Locale("de","DE"));
        format.setMaximumFractionDigits(2);

        // retrieve content
        String s1 = (String) obj.get(0, "Invalid data");
        String s2 = (String) obj.get(1,"-");
        String s3 = (String) obj.get(2, "-");
        String s4 = (String) obj.get(3, "-");
        String s5 = (String) obj.get(4, "-");
        double amount = (double) obj.get(50, 0d);

        // set data
        int viewType = getItemViewType(i);
        switch (viewType){
            case ITEM_HEADLINE:
                holder.noTT.setText(s1);
                holder.namaToko.setText(s3);
                holder.ttRef.setText(s4);
                holder.tvDate.setText(s5);

                // The status code comes from s2. "1" shows APPROVED and "-1" shows REJECTED;
                // anything else, including the "-" default, shows OPEN.
                switch (s2){
                    case "1":
                        holder.tvStatus.setText("APPROVED");
                        break;
                    case "-1":
                        holder.tvStatus.setText("REJECTED");
                        break;
                    default:
                        holder.tvStatus.setText("OPEN");
                        break;
                }

                break;
            case ITEM_VIEW_PAYMENT:

                // Visibility is set in both directions on every bind, because the view may be
                // recycled from another payment row of a different kind.
                holder.ivDelete.setVisibility(View.INVISIBLE);
                holder.tvTipeBayar.setText(s1);
                // These are substring checks, so a label such as "Transfer Bank" still matches,
                // and a label containing both words takes the Transfer branch. s2 then holds the
                // destination for transfers or the BG number for BG rows; for other labels s2 is
                // not shown.
                if (s1.contains("Transfer")){
                    holder.linNoBG.setVisibility(View.GONE);
                    holder.linTujuanBayar.setVisibility(View.VISIBLE);
                    holder.tvTujuanBayar.setText(s2);
                }else if (s1.contains("BG")){
                    holder.linTujuanBayar.setVisibility(View.GONE);
                    holder.linNoBG.setVisibility(View.VISIBLE);
                    holder.tvNoBG.setText(s2);
                }else {
                    holder.linNoBG.setVisibility(View.GONE);
                    holder.linTujuanBayar.setVisibility(View.GONE);
                }

                holder.tvNominalPembayaran.setText(format.format(amount));
                holder.tvMemo.setVisibility(View.INVISIBLE);
                break;
            case ITEM_VIEW_INVOICE:
                // Invoice and BG reject rows bind identically: they show only the label and the
                // amount, and hide both detail lines, the memo and the delete icon.
                holder.ivDelete.setVisibility(View.INVISIBLE);
                holder.tvTipeBayar.setText(s1);
                holder.linNoBG.setVisibility(View.GONE);
                holder.linTujuanBayar.setVisibility(View.GONE);
                holder.tvMemo.setVisibility(View.INVISIBLE);
                holder.tvNominalPembayaran.setText(format.format(amount));
                break;
            case ITEM_BG_REJECT:
                holder.ivDelete.setVisibility(View.INVISIBLE);
                holder.tvTipeBayar.setText(s1);
                holder.linNoBG.setVisibility(View.GONE);
                holder.linTujuanBayar.setVisibility(View.GONE);
                holder.tvMemo.setVisibility(View.INVISIBLE);
                holder.tvNominalPembayaran.setText(format.format(amount));
                break;
            default:
                holder.tvHeader.setText(s1);
                break;
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Reads key 99 with the same default as getItemViewType, so a row without a type counts as
        // a separator and cannot be clicked.
        int viewType = (Integer)list.get(position).get(99, ITEM_HEADER_SEPARATOR);
        // disable separator and headline
        return viewType != ITEM_HEADER_SEPARATOR && viewType != ITEM_HEADLINE;
    }

    public static class ViewHolder {

        public TextView tvHeader;

        // header TT
        public TextView noTT, namaToko, ttRef, tvDate, tvStatus, tvReference, invNum, tvNomorRef;
        // List item
        public TextView tvTipeBayar, tvNoBG, tvTujuanBayar, tvNominalPembayaran, tvMemo;
        public LinearLayout linNoBG, linTujuanBayar;
        public ImageView ivDelete, ivView;

        // TV Amount
        public TextView tvAmount, tvAllocated;

        private ViewHolder() {}
    }
}
