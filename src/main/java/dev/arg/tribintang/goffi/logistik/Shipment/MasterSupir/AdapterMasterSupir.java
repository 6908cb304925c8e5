/*
 * Shows drivers as a read-only, numbered, striped list in which each row states whether the driver
 * has already been marked present, and supports searching by name. The constructor's list stays
 * the search source. getFilter publishes the narrowed list into dataListFiltered, which the count
 * and binding read.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterMasterSupir  extends RecyclerView.Adapter<AdapterMasterSupir.CustomViewHolder> implements Filterable {

    private Context context;
    private List<ModelSupir.ModelSupirItem> dataList;
    private List<ModelSupir.ModelSupirItem> dataListFiltered;

    public AdapterMasterSupir(Context context,  List<ModelSupir.ModelSupirItem> dataList){

        this.context = context;
        this.dataList = dataList;
        this.dataListFiltered = dataList;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<ModelSupir.ModelSupirItem> resultList;
                if (charString.isEmpty()) {
                    // An empty query hands back the source list itself, so clearing the search
                    // shows every driver again.
                    resultList = dataList;
                } else {
                    List<ModelSupir.ModelSupirItem> filteredList = new ArrayList<>();
                    for (ModelSupir.ModelSupirItem row : dataList) {
                        // Case-insensitive substring match on the name only, in dataList order.
                        // For example, "ma" keeps "Rahmat" and "MARIO".
                        if (row.fullname.toLowerCase().contains(charString.toLowerCase())
                        ) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults results) {
                dataListFiltered = (ArrayList<ModelSupir.ModelSupirItem>) results.values;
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
    public void onBindViewHolder(@NonNull  final CustomViewHolder holder, int position) {


        ModelSupir.ModelSupirItem data = dataListFiltered.get(position);

        holder.a.setText(String.format("%s.", position+1));

        // absen == 1 counts as present, and the name takes the number label's colours, which
        // resets a recycled row that was red. Every other value shows in red_orange as not yet
        // present. The blank line puts the status below the name.
        if (data.absen == 1) {
            holder.b.setTextColor(holder.a.getTextColors());
            holder.b.setText(String.format("%s \n\nsudah melakukan absen.", data.fullname));
        } else {
            holder.b.setTextColor(context.getResources().getColor(R.color.red_orange));
            holder.b.setText(String.format("%s \n\nbelum melakukan absen.", data.fullname));
        }

        // Even positions get light grey and odd ones white.
        if (position % 2 == 0) {
            holder.c.setBackgroundColor(Color.parseColor("#F4F4F4"));
        } else {
            holder.c.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_list_kuli, parent, false);

        return new CustomViewHolder(view);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView a;
        private TextView b;
        private RelativeLayout c;
        private CardView d;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);

            a   = itemView.findViewById(R.id.tvNo);
            b = itemView.findViewById(R.id.tvNamaKuli);
            c = itemView.findViewById(R.id.rlParent);
            d = itemView.findViewById(R.id.cv);
        }
    }
}
