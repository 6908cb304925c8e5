/*
 * Lists the transactions of a bank statement and lets the caller narrow them to positive or
 * negative amounts. The full list is kept in items and the shown subset in filtered; getCount,
 * getItem and getView read only filtered, while the Filter reads items and replaces filtered in
 * publishResults. After each filter pass the sum of the shown amounts is reported through
 * OnFiltered, so the screen can show a matching total.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StatementDetailAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater inflater;
    private List<ModelListDetailStatement.ModelStatement> items;
    private List<ModelListDetailStatement.ModelStatement> filtered;
    private OnFiltered onFiltered;

    public interface OnFiltered {
        void afterFiltered(double total);
    }

    public void setOnFiltered(OnFiltered onFiltered) {
        this.onFiltered = onFiltered;
    }

    /**
     * The caller's list is kept as the filter source, and a separate copy starts as the shown
     * list, so every row appears before any filter runs.
     */
    public StatementDetailAdapter(Context context, List<ModelListDetailStatement.ModelStatement> _items) {
        inflater = ((Activity) context).getLayoutInflater();
        items = _items;
        filtered = new ArrayList<>();
        filtered.addAll(_items);
    }

    @Override
    public int getCount() {
        return filtered.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Android runs performFiltering off the main thread
        // and publishResults on it, so filtered is only changed on the main thread.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new Filter.FilterResults();
                List<ModelListDetailStatement.ModelStatement> listFiltered = new ArrayList<>();

                if (constraint != null) {
                    for (ModelListDetailStatement.ModelStatement item : items) {
                        // Debit keeps amount > 0, Kredit keeps amount < 0, and any other text
                        // keeps every row, since default is taken only when no case matches,
                        // whatever its position. A zero amount is dropped by both Debit and
                        // Kredit.
                        switch (constraint.toString()) {
                            default:
                                listFiltered.add(item);
                                break;

                            case "Debit":
                                if (item.amount > 0)
                                    listFiltered.add(item);
                                break;

                            case "Kredit":
                                if (item.amount < 0)
                                    listFiltered.add(item);
                                break;
                        }
                    }

                    results.count = listFiltered.size();
                    results.values = listFiltered;
                } else {
                    // A null constraint hands back the source list itself rather than a copy.
                    results.count = items.size();
                    results.values = items;
                }
                return results;
            }

            @Override
            public void publishResults(CharSequence contraints, FilterResults results) {
                filtered.clear();
                filtered.addAll((List) results.values);
                notifyDataSetChanged();

                // The total is computed only when a listener is set; e.g. amounts 100 and -40
                // under Kredit leave filtered as [-40] and report -40.
                if (onFiltered != null) {
                    double total = 0;
                    for (ModelListDetailStatement.ModelStatement statement : filtered) {
                        total += statement.amount;
                    }
                    onFiltered.afterFiltered(total);
                }
            }
        };
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return filtered.get(i);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        View rowView = view;

        // Rows are recycled: a new layout and holder are made only when convertView is null;
        // otherwise the holder stored in the tag is reused.
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.fragment_po_list_item, parent, false);
            holder.tvId = (TextView) rowView.findViewById(R.id.tvNo);
            holder.tvIcon = (TextView) rowView.findViewById(R.id.tvIconDompet);
            holder.tvAmount = (TextView) rowView.findViewById(R.id.tvNominal);
            holder.tvExtra = (TextView) rowView.findViewById(R.id.tvDocNum);

            // The icon is made INVISIBLE rather than GONE, so it still takes its space in the row.
            holder.tvIcon.setVisibility(View.INVISIBLE);
            rowView.setTag(holder);
        } else
            holder = (ViewHolder) rowView.getTag();

        ModelListDetailStatement.ModelStatement item = filtered.get(position);
        String id = "#" + item.id;
        // The German locale groups with a dot and uses a comma for decimals, e.g. -1234.5 shows as
        // -1.234,5; the default number instance keeps at most three fraction digits.
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
        holder.tvId.setText(id);
        holder.tvExtra.setText(item.typeName);
        holder.tvAmount.setText(format.format(item.amount));
        // Zero counts as positive here and is drawn in green, though the Debit filter leaves zero
        // amounts out.
        if (item.amount >= 0)
            holder.tvAmount.setTextColor(Color.parseColor("#53A93F"));
        else
            holder.tvAmount.setTextColor(Color.parseColor("#ff5522"));
        return rowView;
    }

    public class ViewHolder {
        public TextView tvId, tvIcon, tvAmount, tvExtra;

        private ViewHolder() {}
    }
}
