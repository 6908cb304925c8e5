/*
 * Shows worker performance records in a RecyclerView with a search key, in the same way as the
 * attendance report adapter. The Filter checks nama_kuli, mandor and id_line_do of every record in
 * the full list. publishResults replaces the displayed list, rewrites the external count label and
 * redraws. Binding then reads from that displayed list by position.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterReportKinerjaKuli extends RecyclerView.Adapter<AdapterReportKinerjaKuli.CustomViewHolder> implements Filterable {
    /**
     * Unfiltered records; this list is always the one searched, whatever the previous key was.
     */
    private List<ModelReportKinerjaKuli> dataList;
    /**
     * Displayed records, initially the same list object as dataList.
     */
    private List<ModelReportKinerjaKuli> dataListFiltered;

    private TextView jmlData;
    private Context context;

    public AdapterReportKinerjaKuli(Context context, List<ModelReportKinerjaKuli> dataList, TextView jmlData) {
        this.context = context;
        this.dataList = dataList;
        this.dataListFiltered = dataList;
        this.jmlData = jmlData;

        // The count label starts at the full size, for example "25 Data" for 25 records.
        this.jmlData.setText(String.format("%s Data", dataList.size()));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String Key = constraint.toString();
                List<ModelReportKinerjaKuli> filtered;
                if (Key.isEmpty()) {
                    filtered = dataList;
                } else {
                    List<ModelReportKinerjaKuli> lstNew = new ArrayList<>();
                    for (ModelReportKinerjaKuli obj : dataList) {
                        // Case-insensitive substring match on three fields, so a key of "do-1"
                        // keeps a record whose id_line_do is "DO-12". datestamp_ship and
                        // durasi_waktu are not searched.
                        if (obj.nama_kuli.toLowerCase().contains(Key.toLowerCase())
                                || obj.mandor.toLowerCase().contains(Key.toLowerCase())
                                || obj.id_line_do.toLowerCase().contains(Key.toLowerCase())) {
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
                // Swaps in the matches on the UI thread. The label then shows their count and the
                // whole list redraws, since any row may have changed.
                dataListFiltered = (ArrayList<ModelReportKinerjaKuli>) results.values;

                jmlData.setText(String.format("%s Data", dataListFiltered.size()));

                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null or empty displayed list gives zero rows.
        return ((dataListFiltered != null) && (!dataListFiltered.isEmpty())) ? dataListFiltered.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, final int position) {
        ModelReportKinerjaKuli item = dataListFiltered.get(position);

        // The view ids carry attendance names, so tvTanggal shows id_line_do, tvWaktuAbsen shows
        // datestamp_ship and tvPengabsen shows durasi_waktu.
        holder.tvTanggal.setText(String.format("%s", item.id_line_do));
        holder.tvNamaKuli.setText(String.format("%s", item.nama_kuli));
        holder.tvWaktuAbsen.setText(String.format("%s", item.datestamp_ship));
        holder.tvPengabsen.setText(String.format("%s", item.durasi_waktu));

        // Define the background color for even positions
        if (position % 2 == 0) {
            holder.holder.setBackgroundColor(Color.parseColor("#E6E5E5")); // Set the background color
        } else {
            // Reset the background color for odd positions
            holder.holder.setBackgroundColor(Color.parseColor("#FFFFFF")); // Set to white
        }
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_child_item_report_kinerja_kuli, parent, false);
        return new CustomViewHolder(view);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTanggal, tvNamaKuli, tvWaktuAbsen, tvPengabsen;

        private RelativeLayout holder;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTanggal = itemView.findViewById(R.id.tvTanggal);
            tvNamaKuli = itemView.findViewById(R.id.tvNamaKuli);
            tvWaktuAbsen = itemView.findViewById(R.id.tvWaktuAbsen);
            tvPengabsen = itemView.findViewById(R.id.tvPengabsen);
            holder = itemView.findViewById(R.id.main);
        }
    }
}
