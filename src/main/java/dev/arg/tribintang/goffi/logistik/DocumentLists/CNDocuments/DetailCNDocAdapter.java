/*
 * Renders a flat list of SparseArray<String> rows as a read-only ListView. Each row stores its
 * fields under integer keys, and key 99 holds its layout type. Type 1 rows show the document
 * header, type 2 rows show an item line, and type 0 and any other value fall into the title layout
 * in the switch. getView inflates a layout per type once, keeps its TextViews in a ViewHolder
 * stored as the view tag, and fills them on each call from the row's keys, using fallback defaults
 * for missing keys.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.CNDocuments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.util.List;

public class DetailCNDocAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_DETAIL = 2;

    /**
     * Rows in display order; the adapter reads them but never changes the list.
     */
    private List<SparseArray<String>> list;
    /**
     * Icon font applied to the two icon TextViews of the header layout.
     */
    private Typeface tfIcon;
    public DetailCNDocAdapter(Context ctx,List<SparseArray<String>> list) {
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        inflater = ((Activity) ctx).getLayoutInflater();
        this.list = list;
        tfIcon = Util.getFont(Util.ICON, ctx);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning false for every position makes no row clickable or selectable.
     */
    public boolean isEnabled(int i) {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // A missing key 99 yields "0", which is a title row; a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        SparseArray<String> item = list.get(position);
        // key 99 holds the row's view type
        return Integer.valueOf(item.get(99,"0"));
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three types 0 to 2, so ListView keeps a separate recycling pool per layout.
        return 3;
    }

    /**
     * Only the fields of the layout it was inflated with are set and the rest stay null; this
     * works because ListView hands back a recycled view only for the same view type.
     */
    public class ViewHolder {
        public TextView tvTitle;
        public TextView tvNama,tvDate,tvType,tvRef,tvAddress,tvLocation,tvMemo;
        public TextView tvIcon1,tvIcon2;
        public TextView tvItemName,tvItemCode,tvUnit,tvQty,tvPrice,tvTotal;

        private ViewHolder() {}
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        int style = getItemViewType(position);
        SparseArray<String> item = list.get(position);
        // A view is inflated only when none is recycled; after that the holder kept in its tag is
        // reused.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (style) {
                case TYPE_HEADER:
                    convertView = inflater.inflate(R.layout.list_cn_header, parent, false);
                    holder.tvIcon1=convertView.findViewById(R.id.tvIconNameCard);
                    holder.tvIcon2=convertView.findViewById(R.id.tvIconCalendar);
                    holder.tvNama=convertView.findViewById(R.id.tvName);
                    holder.tvDate=convertView.findViewById(R.id.tvDocumentDate);
                    holder.tvRef=convertView.findViewById(R.id.tvRef);
                    holder.tvType=convertView.findViewById(R.id.tvNomorPO);
                    holder.tvMemo=convertView.findViewById(R.id.tvOrderComments);
                    holder.tvAddress=convertView.findViewById(R.id.tvAlamatPengiriman);
                    holder.tvLocation=convertView.findViewById(R.id.tvDeliverToLocation);
                    holder.tvIcon1.setTypeface(tfIcon);
                    holder.tvIcon2.setTypeface(tfIcon);
                    break;
                default:
                    convertView = inflater.inflate(R.layout.item_list_header, parent, false);
                    holder.tvTitle = convertView.findViewById(R.id.tvHeader);
                    break;
                case TYPE_DETAIL:
                    convertView = inflater.inflate(R.layout.fragment_do_gr_detail_item, parent, false);
                    holder.tvItemName =  convertView.findViewById(R.id.namaMaterial);
                    holder.tvItemCode =  convertView.findViewById(R.id.kodeMaterial);
                    holder.tvUnit =  convertView.findViewById(R.id.tvSatuan);
                    holder.tvQty =  convertView.findViewById(R.id.tvQty);
                    holder.tvPrice =  convertView.findViewById(R.id.hargax);
                    holder.tvTotal =  convertView.findViewById(R.id.nilaiSubtotal);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Key 0 is the main text for every type: branch name, section title or item name.
        String text = item.get(0,"");
        switch (style) {
            case TYPE_HEADER:
                holder.tvNama.setText(text);
                // Header keys: 20 memo, 1 date, 2 sales type, 3 reference, 4 address, 5 location;
                // a missing date or type shows "-".
                holder.tvMemo.setText(item.get(20,""));
                holder.tvDate.setText(item.get(1,"-"));
                holder.tvType.setText(item.get(2,"-"));
                holder.tvRef.setText(item.get(3,""));
                holder.tvAddress.setText(item.get(4,""));
                holder.tvLocation.setText(item.get(5,""));
                break;
            default:
                holder.tvTitle.setText(text);
                break;
            case TYPE_DETAIL:
                holder.tvItemName.setText(text);
                // Detail keys: 1 item code (default "###"), 2 unit, 20 quantity, 50 price and 51
                // line total, all already formatted as strings by the caller.
                holder.tvItemCode.setText(item.get(1,"###"));
                holder.tvUnit.setText(item.get(2,""));
                holder.tvQty.setText(item.get(20,"0"));
                holder.tvPrice.setText(item.get(50,"0"));
                holder.tvTotal.setText(item.get(51,"0"));
                break;
        }
        return convertView;
    }
}
