/*
 * Drives a menu list whose rows are SparseArray<String> entries: key 99 holds the row's view type
 * as a decimal string, key 0 an icon text and key 1 the label. getItemViewType parses key 99.
 * getView inflates the layout for that type on first use, caches the text views it finds in a
 * RecordHolder tag, then fills whichever views that kind of row has. isEnabled uses the same type
 * so that only menu items and the footer are clickable.
 */
package dev.arg.tribintang.goffi.logistik.menu;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.util.ArrayList;

public class MainMenuAdapter extends BaseAdapter {
    /**
     * Type codes are read from key 99. Code 2 has no case, so it and any other unlisted code
     * inflate the separator layout. getViewTypeCount returns ITEM_COUNT, so codes must stay
     * between 0 and 4 for view recycling.
     */
    private static final int ITEM_HEADER = 0;
    private static final int ITEM_CONTENT = 1;
    private static final int ITEM_USER = 3;
    private static final int ITEM_FOOTER = 4;
    private static final int ITEM_COUNT = 5;

    public ArrayList<SparseArray<String>> data = new ArrayList<SparseArray<String>>();

    public Context context;
    public LayoutInflater inflater;

    public MainMenuAdapter(Context context, ArrayList<SparseArray<String>> data) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_COUNT;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Integer.valueOf throws NumberFormatException when key 99 is missing or not a number,
        // which stops both getView and isEnabled for that row.
        return Integer.valueOf(this.data.get(position).get(99));
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        RecordHolder holder;

        //1. Check if an existing view is being reused, otherwise inflate this view
        if (convertView == null) {
            holder = new RecordHolder();
            int type = this.getItemViewType(position);
            switch (type) {
                case ITEM_HEADER:
                    rowView = inflater.inflate(R.layout.main_menu_header, parent, false);
                    holder.tvDesc = (TextView) rowView.findViewById(R.id.tvNamaPerusahaan);
                    break;

                case ITEM_USER:
                    rowView = inflater.inflate(R.layout.main_menu_user, parent, false);
                    // On the user row, tvIcon points at the name view and tvDesc at the job title
                    // view, so keys 0 and 1 fill those.
                    holder.tvIcon = (TextView) rowView.findViewById(R.id.tvNama);
                    holder.tvDesc = (TextView) rowView.findViewById(R.id.tvJabatan);
                    break;
                case ITEM_FOOTER:
                    rowView = inflater.inflate(R.layout.main_menu_bottom, parent, false);
                    holder.tvIcon = (TextView) rowView.findViewById(R.id.iconLogout);
                    break;
                case ITEM_CONTENT:
                    rowView = inflater.inflate(R.layout.main_menu_list_item, parent, false);
                    holder.tvDesc = (TextView) rowView.findViewById(R.id.menuText);
                    holder.tvIcon = (TextView) rowView.findViewById(R.id.icon);
                    break;
                default:
                    rowView = inflater.inflate(R.layout.main_menu_separator, parent, false);
                    break;
            }
            rowView.setTag(holder);
        } else {
            // Relies on the list passing back only views of the same type, which getItemViewType
            // and getViewTypeCount make possible; separator holders have both fields null, so the
            // fill step skips them.
            holder = (RecordHolder) convertView.getTag();
            rowView = convertView;
        }

        //2. Get the two text view from the ViewHolder and then fill them with the text from data arraylist
        String icon = data.get(position).get(0, "");
        String desc = data.get(position).get(1, "");
        if (holder.tvDesc != null) holder.tvDesc.setText(desc);
        if (holder.tvIcon != null) {
            // An empty icon switches the view to the icon font so that the glyph strings set below
            // render; a non-empty icon keeps the view's current typeface.
            if (icon.isEmpty()) {
                holder.tvIcon.setTypeface(Util.getFont(Util.ICON, this.context));
            }
            // Known labels replace key 0 with a fixed glyph; for example, label Kuli with an empty
            // icon gets the icon font and icon_username.
            switch (desc) {
                case "SQ inquiry":
                    holder.tvIcon.setText(R.string.icon_document);
                    break;
                case "Customer list":
                    holder.tvIcon.setText(R.string.icon_partner);
                    break;
                case "Create SQ":
                    holder.tvIcon.setText(R.string.icon_plus);
                    break;
                case "Approve SQ":
                    holder.tvIcon.setText(R.string.icon_centang);
                    break;
                case "Close SO":
                    holder.tvIcon.setText(R.string.icon_close);
                    break;
                case "Price list":
                    holder.tvIcon.setText(R.string.icon_cashflow);
                    break;
                case "Customer summary":
                    holder.tvIcon.setText(R.string.icon_partner);
                    break;
                case "Kuli":
                    holder.tvIcon.setText(R.string.icon_username);
                    break;
                case "Ekspedisi invoice":
                    holder.tvIcon.setText(R.string.icon_dompet);
                    break;
                case "Mandor Gudang":
                    holder.tvIcon.setText(R.string.icon_inventory2);
                    break;
                case "BG Customer":
                    holder.tvIcon.setText(R.string.icon_pin);
                    break;
                case "TT report":
                    holder.tvIcon.setText(R.string.icon_document);
                    break;

                default:
                    // With an empty label, the icon text stays as the layout or a recycled row had
                    // it, so a footer row without key 1 never shows key 0.
                    if (!desc.isEmpty()) {
                        holder.tvIcon.setText(icon);
                    }
                    break;
            }

        }
        return rowView;
    }

    @Override
    public boolean isEnabled(int position) {
        int type = this.getItemViewType(position);
        // Selain Content dan Footer, enabled = false;
        return type == ITEM_CONTENT || type == ITEM_FOOTER;
    }

    /**
     * Holds up to two text views per row; which layout view each field points at depends on the
     * row type.
     */
    public static class RecordHolder {
        public TextView tvDesc;
        public TextView tvIcon;
    }
}
