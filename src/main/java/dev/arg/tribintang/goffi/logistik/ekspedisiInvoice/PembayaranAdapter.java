/*
 * Shows a list of ModelTandaTerima payments, one row each, and labels every row by payment type.
 * The type code picks a label and the dated part of it, and the label's text then decides which of
 * the bank-account and BG sections stay visible. The caller owns the item list, which the adapter
 * reads by reference. The caller can also register an OnInteract to receive delete and detail
 * taps. That registration must happen before rows are drawn, since listeners are attached only
 * inside getView.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoiceBayar;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelRejects;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelTandaTerima;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PembayaranAdapter extends BaseAdapter{

    /**
     * Used directly for count, item lookup and row binding. Changes to the caller's list take
     * effect once the list view is refreshed.
     */
    private List<ModelTandaTerima> items;
    private LayoutInflater inflater;
    /**
     * When null, getView attaches no click listeners to the delete icon or detail button.
     */
    private OnInteract interact;

    /**
     * The context must be an Activity, because its layout inflater is taken by cast.
     */
    public PembayaranAdapter(Context context, List<ModelTandaTerima> items){
        inflater = ((Activity) context).getLayoutInflater();
        this.items = items;
    }

    /**
     * Turns an ISO-style "yyyy-MM-dd" string into "dd MMMM yyyy" with a full month name from the
     * default locale. When parsing fails, it splits on '-' and rebuilds the three parts in reverse
     * order joined by '/'. That fallback needs at least two hyphens, or indexing [2] throws.
     */
    private String paramToDisplay(String param){
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat t = new SimpleDateFormat("dd MMMM yyyy");
        String ret;

        try{
            ret = t.format(s.parse(param));
        }catch (ParseException ex){
            // A string with fewer than three hyphen-separated parts throws
            // ArrayIndexOutOfBoundsException here instead of returning.
            String[] splithypen = param.split("-");
            ret = splithypen[2] + "/" + splithypen[1] + "/" + splithypen[0];
        }

        return ret;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Row views and their holder are created only for a fresh row. A recycled view reuses the
        // holder stored in its tag.
        if(view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_ekspedisi_item,viewGroup,false);
            holder.tvTipeBayar = view.findViewById(R.id.tvTipeBayar);
            holder.linNoBG = view.findViewById(R.id.linNoBG);
            holder.tvNoBG = view.findViewById(R.id.tvNoBG);
            holder.linTujuanBayar = view.findViewById(R.id.linTujuanBayar);
            holder.tvTujuanBayar = view.findViewById(R.id.tvTujuanBayar);
            holder.tvNominalPembayaran = view.findViewById(R.id.tvNominalPembayaran);
            holder.tvMemo = view.findViewById(R.id.tvMemo);
            holder.ivDelete = view.findViewById(R.id.ivDelete);
            holder.btnDetail = view.findViewById(R.id.btnDetail);

            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // Built on every call with German separators and two fraction digits, so an amount of
        // 2500.75 shows as "2.500,75".
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
        df.setMaximumFractionDigits(2);

        final ModelTandaTerima row = items.get(position);
        String tipe_pembayaran = row.tipePembayaran;
        String l = "";
        // A switch on a String throws NullPointerException when tipePembayaran is null. An unknown
        // code gives an empty label.
        switch (tipe_pembayaran){
            case "1":
                // Code "1" is shown with its transfer date and code "2" with its BG cash-out date,
                // both passed through paramToDisplay.
                l = "Transfer (" +paramToDisplay(row.tglTransfer)+ ")";
                break;
            case "2":
                l = "BG (cair: " +paramToDisplay(row.tglCairBG)+ ")";
                break;
            case "3":
                l = "Cash";
                break;
            default:
                l = "";
        }

        holder.tvTipeBayar.setText(l);
        // a recycled row may still have these sections hidden
        holder.linNoBG.setVisibility(View.VISIBLE);
        holder.linTujuanBayar.setVisibility(View.VISIBLE);
        // The sections are chosen by the label text, not by the raw code. A label containing
        // "Transfer" hides the BG number, and one containing "BG" hides the transfer target.
        // "Cash" and the empty label fall to the last branch and hide both.
        if(l.contains("Transfer")){
            holder.linNoBG.setVisibility(View.GONE);
            holder.tvTujuanBayar.setText(row.nomorBank);
        }else if(l.contains("BG")){
            holder.linTujuanBayar.setVisibility(View.GONE);
            holder.tvNoBG.setText(row.noBG);
        }else{
            holder.linNoBG.setVisibility(View.GONE);
            holder.linTujuanBayar.setVisibility(View.GONE);
        }
        // The detail button is made visible on every bind, recycled rows included.
        holder.tvNominalPembayaran.setText(df.format(row.amount));
        holder.tvMemo.setText(row.memo);
        holder.btnDetail.setVisibility(View.VISIBLE);

        // Listeners are reassigned on each bind, so a recycled row's buttons act on its current
        // position and row, not the ones it showed earlier.
        if(interact != null){
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interact.deleteClicked(position);
                }
            });
            holder.btnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's own invoice and BG lists to the callback, not the whole
                    // adapter data.
                    interact.detailClicked(row.inVoiceBayar,row.cicilanBG);
                }
            });
        }

        return view;
    }

    /**
     * Takes effect only for rows bound after this call. Rows already on screen keep whatever
     * listeners they had.
     */
    public void setOnInteract(OnInteract onInteract){
        interact = onInteract;
    }

    public class ViewHolder{
        public TextView tvTipeBayar;
        public LinearLayout linNoBG;
        public TextView tvNoBG;
        public LinearLayout linTujuanBayar;
        public TextView tvTujuanBayar;
        public TextView tvNominalPembayaran;
        public TextView tvMemo;
        public ImageView ivDelete;
        public Button btnDetail;

        private ViewHolder() {}
    }
    /**
     * Implemented by the hosting screen. deleteClicked gets the adapter position, and
     * detailClicked gets the selected payment's invoice and BG lists.
     */
    public interface OnInteract{
        void deleteClicked(int position);
        void detailClicked(List<ModelInvoiceBayar> inv, List<ModelRejects> bg);
    }
}
