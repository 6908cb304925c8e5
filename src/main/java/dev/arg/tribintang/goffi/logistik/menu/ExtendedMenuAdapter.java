/*
 * Feeds a two-level menu to an ExpandableListView: groups is the ordered list of group titles, and
 * childs maps each title to its array of child labels. Group rows show an icon glyph in the icon
 * font, chosen by matching the title, plus an expand indicator. Child rows reuse the same item
 * layout with the icon hidden, a translucent dark background and small gray text. Both kinds of
 * row cache their views in a ViewHolder stored as the row's tag. Every title in groups must be a
 * key of childs, since child lookups index the map with it and dereference the result.
 */
package dev.arg.tribintang.goffi.logistik.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ExtendedMenuAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> groups;
    /**
     * Keyed by group title. A title with no entry makes getChildrenCount and getChildView fail
     * with NullPointerException, while an empty array gives a group with no indicator.
     */
    private HashMap<String, String[]> childs;

    private Typeface typeIcon;

    /**
     * Per-row cache of the inflated views; indicator is filled only for group rows.
     */
    public class ViewHolder {
        public TextView tvHeader;
        public TextView tvContent;
        public ImageView indicator;

        private ViewHolder() {}
    }

    /**
     * Resolves the inflater and icon font once. The lists are stored as given, not copied, so
     * every call reads their current contents.
     */
    public ExtendedMenuAdapter(Context context, ArrayList<String> groups, HashMap<String, String[]> childs) {
        super();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeIcon = Util.getFont(Util.ICON, context);
        this.groups = groups;
        this.childs = childs;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.childs.get(this.groups.get(groupPosition))[childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they are not stable across data changes, which matches
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.main_menu_list_item, parent, false);
            // Applied once at inflation. 22 is the alpha byte in this ARGB form, so child rows get
            // a faint black tint that sets them apart from group rows.
            convertView.setBackgroundColor(Color.parseColor("#22000000"));

            holder.tvContent = (TextView) convertView.findViewById(R.id.menuText);
            holder.tvHeader = (TextView) convertView.findViewById(R.id.icon);
            // INVISIBLE rather than GONE keeps the icon's space, so the child text starts where
            // the group title text does in the shared layout.
            holder.tvHeader.setVisibility(View.INVISIBLE);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Appearance and color are reset on every bind, not only at inflation. setTextAppearance
        // can also set a text color, so the gray has to be applied after it.
        holder.tvContent.setTextAppearance(holder.tvContent.getContext(), android.R.style.TextAppearance_DeviceDefault_Small);
        holder.tvContent.setTextColor(Color.parseColor("#BDBDBD"));
        holder.tvContent.setText(this.childs.get(this.groups.get(groupPosition))[childPosition]);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.childs.get(this.groups.get(groupPosition)).length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExtendedMenuAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new ExtendedMenuAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.main_menu_list_item, parent, false);

            holder.tvContent = (TextView) convertView.findViewById(R.id.menuText);
            holder.tvHeader = (TextView) convertView.findViewById(R.id.icon);
            holder.indicator = (ImageView) convertView.findViewById(R.id.expandable);

            convertView.setTag(holder);
        } else {
            holder = (ExtendedMenuAdapter.ViewHolder)convertView.getTag();
        }

        String menu = this.groups.get(groupPosition);

        holder.tvContent.setText(menu);
        // Only the titles listed below set a glyph; any other title leaves the icon text as the
        // layout or a recycled row last had it.
        holder.tvHeader.setTypeface(typeIcon);

        switch (menu) {
            case "Close SO":
                holder.tvHeader.setText(R.string.icon_close);
                break;
            case "Create SQ":
                holder.tvHeader.setText(R.string.icon_plus);
                break;
            case "Approve SQ":
                holder.tvHeader.setText(R.string.icon_centang);
                break;
            case "SQ inquiry":
                holder.tvHeader.setText(R.string.icon_document);
                break;
            case "Customer":
                holder.tvHeader.setText(R.string.icon_partner);
                break;
            case "Customer list":
                holder.tvHeader.setText(R.string.icon_partner);
                break;
            case "Ekspedisi invoice":
                holder.tvHeader.setText(R.string.icon_dompet);
                break;
            case "BG Customer":
                holder.tvHeader.setText(R.string.icon_pin);
                break;
            case "Ekspedisi":
                holder.tvHeader.setText(R.string.icon_dompet);
                break;
            case "Supir":
                holder.tvHeader.setText(R.string.icon_username);
                break;
            case "Kuli":
                holder.tvHeader.setText(R.string.icon_username);
                break;
            case "Sales":
                holder.tvHeader.setText(R.string.icon_sales);
                break;
            case "Stok":
                holder.tvHeader.setText(R.string.icon_inventory);
                break;

            case "Mandor Gudang": //Mandor = pengawas kuli
                holder.tvHeader.setText(R.string.icon_inventory);
                break;
            case "Price list":
                holder.tvHeader.setText(R.string.icon_cashflow);
                break;
            case "Customer summary":
                holder.tvHeader.setText(R.string.icon_partner);
                break;
            case "Shipment":
                holder.tvHeader.setText(R.string.icon_delivery);
                break;
            case "TT report":
                holder.tvHeader.setText(R.string.icon_document);
                break;


        }

        // The indicator is shown only for groups that have children. Its rotation tracks the
        // expanded state.
        if (this.getChildrenCount(groupPosition) > 0) {
            holder.indicator.setVisibility(ImageView.VISIBLE);
            // Rotation is set on both branches because a recycled row may carry the other state.
            if (isExpanded) {
                holder.indicator.setRotation(0);
            } else {
                holder.indicator.setRotation(270);
            }
        } else {
            // GONE frees the indicator's space for childless groups.
            holder.indicator.setVisibility(ImageView.GONE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is clickable, so the list delivers child click events for all of them.
        return true;
    }

}
