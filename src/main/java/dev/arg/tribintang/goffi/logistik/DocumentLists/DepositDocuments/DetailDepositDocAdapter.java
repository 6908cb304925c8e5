/*
 * Renders a deposit document as a ListView of mixed rows, each a SparseArray<String> whose key 99
 * gives its type and whose other keys hold display text. getItemViewType parses that type, getView
 * inflates a layout and caches a ViewHolder per type, then binds key 0, key 50 and type-specific
 * keys, and isEnabled decides which rows respond to taps. Header and title rows have their own
 * layouts, while three more row types share list_ekspedisi_item and differ only in which sections
 * are hidden or toggled.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.DepositDocuments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.util.List;

public class DetailDepositDocAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Rows in display order; only the reference is kept, so changes to the list show after
     * notifyDataSetChanged.
     */
    private List<SparseArray<String>> lists;
    /**
     * Row type codes, stored as text under key 99; they must stay within 0..4 to match
     * getViewTypeCount.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 2;
    private static final int TYPE_ITEM = 3;
    private static final int TYPE_ALLOCATION = 4;
    private Typeface tfIcon;

    /**
     * The context must be an Activity, since its LayoutInflater is taken through a cast; the icon
     * typeface is loaded once here and applied to the header icons.
     */
    public DetailDepositDocAdapter(Context context, List<SparseArray<String>> lists) {
        tfIcon = Util.getFont(Util.ICON, context);
        inflater = ((Activity) context).getLayoutInflater();
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return this.lists.size();
    }

    @Override
    public Object getItem(int position) {
        return this.lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // the row type is stored under key 99
        SparseArray<String> aGen =  this.lists.get(position);
        // A row without key 99 falls back to "0", TYPE_TITLE; a value of "2" selects TYPE_CONTENT.
        return Integer.valueOf(aGen.get(99,"0"));

    }

    @Override
    public int getViewTypeCount() {
        // Equals the number of type codes, so ListView keeps one recycle pool per type and hands
        // back only views of the same type.
        return 5;
    }


    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        final int type = getItemViewType(position);
        final ViewHolder holder;
        View view;

        // A reused view keeps the holder built for its type, which matches because ListView
        // recycles only within a type.
        if (contentView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_HEADER:
                    view = inflater.inflate(R.layout.list_deposit_header, parent, false);
                    holder.tvIcon1= (TextView) view.findViewById(R.id.tvIconNameCard);
                    holder.tvIcon2  = (TextView) view.findViewById(R.id.tvIconCalendar);
                    holder.tvNama  = (TextView) view.findViewById(R.id.tvName);
                    holder.tvNominal  = (TextView) view.findViewById(R.id.tvTotalAmount);
                    holder.tvDate  = (TextView) view.findViewById(R.id.tvDocumentDate);
                    holder.tvRef = (TextView) view.findViewById(R.id.tvRef);
                    holder.tvSales = (TextView) view.findViewById(R.id.tvAlamatPengiriman);
                    holder.tvTT = (TextView) view.findViewById(R.id.tvDeliverToLocation);
                    holder.tvIcon1.setTypeface(tfIcon);
                    holder.tvIcon2.setTypeface(tfIcon);
                    holder.tvSharePDF = (TextView) view.findViewById(R.id.sharePDF);

                    break;
                // TYPE_TITLE and any other unlisted code get the plain header layout.
                default:
                    view = inflater.inflate(R.layout.item_list_header, parent, false);
                    holder.tvTitle = (TextView) view.findViewById(R.id.tvHeader);
                    break;
                case TYPE_ITEM:
                    view = inflater.inflate(R.layout.list_ekspedisi_item, parent, false);

                    holder.iv = (ImageView) view.findViewById(R.id.ivDelete);
                    holder.tvMemo = (TextView) view.findViewById(R.id.tvMemo);
                    holder.linBank = (LinearLayout) view.findViewById(R.id.linTujuanBayar);
                    holder.linBG = (LinearLayout) view.findViewById(R.id.linNoBG);
                    holder.tvType = (TextView) view.findViewById(R.id.tvTipeBayar);
                    holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                    holder.tvAmount = (TextView) view.findViewById(R.id.tvNominalPembayaran);

                    // ITEM rows never show the delete icon or the bank and BG sections; only the
                    // memo is toggled during binding.
                    holder.iv.setVisibility(View.GONE);
                    holder.linBank.setVisibility(View.GONE);
                    holder.linBG.setVisibility(View.GONE);
                    break;
                case TYPE_ALLOCATION:
                    view = inflater.inflate(R.layout.list_ekspedisi_item, parent, false);

                    holder.iv = (ImageView) view.findViewById(R.id.ivDelete);
                    holder.tvMemo = (TextView) view.findViewById(R.id.tvMemo);
                    holder.linBank = (LinearLayout) view.findViewById(R.id.linTujuanBayar);
                    holder.linBG = (LinearLayout) view.findViewById(R.id.linNoBG);
                    holder.tvType = (TextView) view.findViewById(R.id.tvTipeBayar);
                    holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                    holder.tvAmount = (TextView) view.findViewById(R.id.tvNominalPembayaran);

                    // ALLOCATION rows show only type text and amount; every optional section is
                    // hidden once here and never shown again.
                    holder.iv.setVisibility(View.GONE);
                    holder.tvMemo.setVisibility(View.GONE);
                    holder.linBank.setVisibility(View.GONE);
                    holder.linBG.setVisibility(View.GONE);
                    break;
                case TYPE_CONTENT:
                    view = inflater.inflate(R.layout.list_ekspedisi_item, parent, false);

                    holder.iv = (ImageView) view.findViewById(R.id.ivDelete);
                    holder.tvMemo = (TextView) view.findViewById(R.id.tvMemo);
                    holder.linBank = (LinearLayout) view.findViewById(R.id.linTujuanBayar);
                    holder.linBG = (LinearLayout) view.findViewById(R.id.linNoBG);
                    holder.tvType = (TextView) view.findViewById(R.id.tvTipeBayar);
                    holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                    holder.tvAmount = (TextView) view.findViewById(R.id.tvNominalPembayaran);
                    holder.tvNoBank = (TextView) view.findViewById(R.id.tvTujuanBayar);
                    holder.tvNoBG = (TextView) view.findViewById(R.id.tvNoBG);

                    // CONTENT rows keep the bank and BG sections and choose between them during
                    // binding, based on the text under key 0.
                    holder.iv.setVisibility(View.GONE);
                    holder.tvMemo.setVisibility(View.GONE);
                    break;
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
            view = contentView;
        }

        SparseArray<String> aGenCur = lists.get(position);
        // Key 0 is the main text of every row type; key 50 holds the amount text for all but
        // titles, defaulting to "0".
        String s = aGenCur.get(0,"");

        switch (type) {
            case TYPE_HEADER:
                holder.tvNama.setText(s);
                // Header keys: 1 is the date (default "-"), 2 the reference, 3 goes into the
                // tvAlamatPengiriman view ("???" when absent), and 4 the delivery location.
                holder.tvDate.setText(aGenCur.get(1,"-"));
                holder.tvRef.setText(aGenCur.get(2,""));
                holder.tvSales.setText(aGenCur.get(3,"???"));
                holder.tvTT.setText(aGenCur.get(4,""));
                holder.tvNominal.setText(aGenCur.get(50,"0"));
                break;
            default:
                holder.tvTitle.setText(s);
                break;
            case TYPE_ITEM:

                holder.tvType.setText(s);
                holder.tvAmount.setText(aGenCur.get(50,"0"));
                String memo = aGenCur.get(1,"");
                // Visibility is set in both branches because a recycled view may still show the
                // memo of an earlier row.
                if(!memo.isEmpty()) {
                    holder.tvMemo.setText(memo);
                    holder.tvMemo.setVisibility(View.VISIBLE);
                } else
                    holder.tvMemo.setVisibility(View.GONE);
                break;
            case TYPE_ALLOCATION:
                holder.tvType.setText(s);
                holder.tvAmount.setText(aGenCur.get(50,"0"));

                break;
            case TYPE_CONTENT:
                holder.tvType.setText(s);
                holder.tvAmount.setText(aGenCur.get(50,"0"));

                // "Transfer" is tested first, so "Transfer BG" shows the bank section with key 1;
                // "BG 01" shows key 2 as the number and key 3 as the status, and any other text
                // hides both.
                if(s.contains("Transfer")) {
                    holder.linBG.setVisibility(View.GONE);
                    holder.linBank.setVisibility(View.VISIBLE);
                    holder.tvNoBank.setText(aGenCur.get(1,""));
                }else if(s.contains("BG")){
                    holder.linBank.setVisibility(View.GONE);
                    holder.linBG.setVisibility(View.VISIBLE);
                    holder.tvNoBG.setText(aGenCur.get(2,""));
                    holder.tvStatus.setText(aGenCur.get(3,""));
                }else {
                    // Both sections are hidden explicitly so a recycled Transfer or BG view does
                    // not carry its details into a plain row.
                    holder.linBG.setVisibility(View.GONE);
                    holder.linBank.setVisibility(View.GONE);
                }
                break;
        }
        return view;
    }
    @Override
    public boolean isEnabled(int position) {
        // Only ALLOCATION and CONTENT rows can be tapped; header, title and item rows are
        // disabled.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_TITLE:
                return false;
            case TYPE_ALLOCATION:
                return true;
            case TYPE_CONTENT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Caches the views of one row; only the fields for that row's type are set, the rest stay
     * null.
     */
    public class ViewHolder {
        public TextView tvTitle;
        public ImageView iv;
        public TextView tvAmount, tvStatus, tvNoBank, tvNoBG, tvType, tvMemo;
        public LinearLayout linBank, linBG;
        public TextView tvIcon1, tvIcon2;
        public TextView tvNama, tvDate, tvNominal, tvRef, tvSales, tvTT, tvSharePDF;

        private ViewHolder() {
        }
    }

}
