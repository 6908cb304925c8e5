/*
 * Shows attendance report records, one row each with date, driver name, time and the person who
 * recorded it. It also keeps a caller-supplied "N Data" counter in step with what is visible. The
 * constructor sets the counter from the full list, and every published filter result resets it.
 * The search matches any of the four shown text fields.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.MasterSupir;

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

public class AdapterReportAbsensiSupir extends RecyclerView.Adapter<AdapterReportAbsensiSupir.CustomViewHolder> implements Filterable {

    private Context context;
    private List<ModelSupir.ModelReportAbsensiSupir> dataList;
    private List<ModelSupir.ModelReportAbsensiSupir> dataListFiltered;
    /**
     * Counter label owned by the calling screen. The adapter only writes to it; for example, 12
     * records gives "12 Data".
     */
    private TextView jmlData;

    public AdapterReportAbsensiSupir(Context context, List<ModelSupir.ModelReportAbsensiSupir> dataList, TextView jmlData) {

        this.context = context;
        this.dataList = dataList;
        this.dataListFiltered = dataList;
        this.jmlData = jmlData;
        // Set at construction so the counter is right before any search is typed.
        this.jmlData.setText(String.format("%s Data", dataList.size()));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<ModelSupir.ModelReportAbsensiSupir> result;
                if (charString.isEmpty()) {
                    // An empty query returns the full list object, so the counter goes back to the
                    // total.
                    result = dataList;
                } else {
                    List<ModelSupir.ModelReportAbsensiSupir> filteredList = new ArrayList<>();
                    for (ModelSupir.ModelReportAbsensiSupir row : dataList) {
                        // A record is kept when the query appears, ignoring case, in the name,
                        // date, time or recorder's name. Typing part of a date therefore lists
                        // every record on that day.
                        if (row.fullname.toLowerCase().contains(charString.toLowerCase())
                                || row.tanggal_absen.toLowerCase().contains(charString.toLowerCase())
                                || row.waktu_absen.toLowerCase().contains(charString.toLowerCase())
                                || row.pengabsen.toLowerCase().contains(charString.toLowerCase())
                        ) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults results) {
                dataListFiltered = (ArrayList<ModelSupir.ModelReportAbsensiSupir>) results.values;

                // Shows the filtered count, so a search matching 3 of 12 records reads "3 Data".
                jmlData.setText(String.format("%s Data", dataListFiltered.size()));

                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null or empty filtered list counts as zero rows.
        if (dataListFiltered != null && !dataListFiltered.isEmpty()) {
            return dataListFiltered.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, int position) {


        ModelSupir.ModelReportAbsensiSupir data = dataListFiltered.get(position);


        // Formatting with "%s" turns a null field into the text "null" instead of throwing.
        holder.tvTanggal.setText(String.format("%s", data.tanggal_absen));

        holder.tvNamaKuli.setText(String.format("%s", data.fullname));

        holder.tvWaktuAbsen.setText(String.format("%s", data.waktu_absen));

        holder.tvPengabsen.setText(String.format("%s", data.pengabsen));

        // Even positions get a darker grey than the other lists, and odd ones white.
        if (position % 2 == 0) {
            holder.holder.setBackgroundColor(Color.parseColor("#E6E5E5"));
        } else {
            holder.holder.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_child_item_report_absensi_kuli, parent, false);

        return new CustomViewHolder(view);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTanggal;
        private TextView tvNamaKuli;
        private TextView tvWaktuAbsen;
        private TextView tvPengabsen;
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
