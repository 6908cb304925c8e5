/*
 * Shows worker attendance records in a RecyclerView and lets a search key narrow them. The adapter
 * keeps a full list and a displayed list. The Filter builds a new displayed list by matching the
 * key against each record. publishResults swaps that list in, then refreshes the rows and an
 * external count label. getItemCount and onBindViewHolder both read only the displayed list, so
 * row positions always refer to the current filter result.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterReportAbsensiKuli extends RecyclerView.Adapter<AdapterReportAbsensiKuli.CustomViewHolder> implements Filterable {
    /**
     * Full source list that every filter pass searches, so an earlier key never narrows a later
     * search.
     */
    private List<ModelReportAbsensiKuli.ModelItemReportAbsensiKuli> dataList;
    /**
     * Rows actually shown; it starts as the same list object as dataList and is replaced by
     * publishResults.
     */
    private List<ModelReportAbsensiKuli.ModelItemReportAbsensiKuli> dataListFiltered;

    /**
     * Label outside the list that shows the displayed-row count as "N Data".
     */
    private TextView jmlData;
    private Context context;

    public AdapterReportAbsensiKuli(Context context, List<ModelReportAbsensiKuli.ModelItemReportAbsensiKuli> dataList, TextView jmlData) {
        this.context = context;
        this.dataList = dataList;
        this.dataListFiltered = dataList;
        this.jmlData = jmlData;

        // Sets the label before any search runs, so ten records show "10 Data" straight away.
        this.jmlData.setText(String.format("%s Data", dataList.size()));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String Key = constraint.toString();
                List<ModelReportAbsensiKuli.ModelItemReportAbsensiKuli> filtered;
                // An empty key hands back the full list itself rather than a copy.
                if (Key.isEmpty()) {
                    filtered = dataList;
                } else {
                    List<ModelReportAbsensiKuli.ModelItemReportAbsensiKuli> lstNew = new ArrayList<>();
                    for (ModelReportAbsensiKuli.ModelItemReportAbsensiKuli obj : dataList) {
                        // Both sides are lower-cased, so a key of "bud" keeps a record whose
                        // nama_kuli is "BUDI". A hit in any one of the four fields is enough.
                        if (obj.nama_kuli.toLowerCase().contains(Key.toLowerCase())
                                || obj.tanggal_absen.toLowerCase().contains(Key.toLowerCase())
                                || obj.waktu_absen.toLowerCase().contains(Key.toLowerCase())
                                || obj.pengabsen.toLowerCase().contains(Key.toLowerCase())) {
                            lstNew.add(obj);
                        }
                    }
                    filtered = lstNew;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Filter delivers results on the UI thread, so the displayed list and the label
                // can be changed here directly.
                dataListFiltered = (ArrayList<ModelReportAbsensiKuli.ModelItemReportAbsensiKuli>) results.values;

                // If 3 of 10 records match, the label changes from "10 Data" to "3 Data".
                jmlData.setText(String.format("%s Data", dataListFiltered.size()));

                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return ((dataListFiltered != null) && (!dataListFiltered.isEmpty())) ? dataListFiltered.size() : 0;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // The position indexes the filtered list, which is the same list getItemCount counts.
        ModelReportAbsensiKuli.ModelItemReportAbsensiKuli item = dataListFiltered.get(position);

        holder.tvTanggal.setText(String.format("%s", item.tanggal_absen));
        holder.tvNamaKuli.setText(String.format("%s", item.nama_kuli));
        holder.tvWaktuAbsen.setText(String.format("%s", item.waktu_absen));
        holder.tvPengabsen.setText(String.format("%s", item.pengabsen));

        // Define the background color for even positions
        if (position % 2 == 0) {
            holder.holder.setBackgroundColor(Color.parseColor("#E6E5E5")); // Set the background color
        } else {
            // Reset the background color for odd positions
            holder.holder.setBackgroundColor(Color.parseColor("#FFFFFF")); // Set to white
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_child_item_report_absensi_kuli, parent, false);
        return new CustomViewHolder(view);
    }

    /**
     * Looks up the four text views and the root layout with id main once per inflated row, so
     * binding only sets text and color.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTanggal;
        private TextView tvNamaKuli;
        private TextView tvWaktuAbsen;
        private TextView tvPengabsen;

        private RelativeLayout holder;

        public CustomViewHolder(View itemView) {
            super(itemView);

            tvTanggal = itemView.findViewById(R.id.tvTanggal);
            tvNamaKuli = itemView.findViewById(R.id.tvNamaKuli);
            tvWaktuAbsen = itemView.findViewById(R.id.tvWaktuAbsen);
            tvPengabsen = itemView.findViewById(R.id.tvPengabsen);
            holder = itemView.findViewById(R.id.main);
        }
    }
}
