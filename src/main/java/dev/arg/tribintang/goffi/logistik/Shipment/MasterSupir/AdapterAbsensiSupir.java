/*
 * Shows drivers as numbered, striped rows with an attendance check box, and lets the user mark or
 * clear a driver's attendance after a yes/no dialog. The full list passed in is kept as the
 * source. getFilter narrows it by name into dataListFiltered, and getItemCount and
 * onBindViewHolder read that list. A tap on a box runs confirmAbsensiChange. If the user confirms,
 * it passes the driver_id to the AbsensiSupir screen held in mCtx. If the user refuses, it sets
 * the box back.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.MasterSupir;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

public class AdapterAbsensiSupir  extends RecyclerView.Adapter<AdapterAbsensiSupir.CustomViewHolder> implements Filterable {

    public Context mCtx;
    /**
     * Source list for every search, so clearing the search brings every driver back.
     */
    public List<ModelSupir.ModelSupirItem> dataList;
    /**
     * Rows currently shown. It starts as the same list object as dataList and is replaced by each
     * published filter result.
     */
    public List<ModelSupir.ModelSupirItem> dataListFiltered;

    public AdapterAbsensiSupir(Context mCtx,  List<ModelSupir.ModelSupirItem> dataList){

        this.mCtx = mCtx;
        this.dataList = dataList;
        this.dataListFiltered = dataList;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_absensi, parent, false);

        return new CustomViewHolder(view);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView a;
        private TextView b;
        private CheckBox c;
        private RelativeLayout d;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);

            a   = itemView.findViewById(R.id.tvNoRut);
            b = itemView.findViewById(R.id.tvNamaKuli);
            c = itemView.findViewById(R.id.cbAbsen);
            d = itemView.findViewById(R.id.parent);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull  final CustomViewHolder holder, int position) {


        // Positions index the filtered list, so numbering restarts after a search: the first match
        // shows as "1." wherever it sits in dataList.
        ModelSupir.ModelSupirItem data = dataListFiltered.get(position);

        holder.a.setText(String.format("%s.", position+1));

        // Trimmed, upper-cased and given a trailing dot, so " budi " shows as "BUDI.".
        holder.b.setText(data.fullname.trim().toUpperCase() + ".");

        // Only absen == 1 ticks the box. Both branches set the state because a recycled row still
        // carries the previous driver's tick.
        if (data.absen == 1) {
            holder.c.setChecked(true);
        } else {
            holder.c.setChecked(false);
        }

        // Even positions (0, 2, ...) get light grey and odd ones white, so stripes follow the
        // filtered order.
        if (position % 2 == 0) {
            holder.d.setBackgroundColor(Color.parseColor("#F4F4F4"));
        } else {
            holder.d.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        //******************* ABSENSI CHECKED ******************
        holder.c.setOnClickListener(view -> confirmAbsensiChange(holder, data, view));

    }

    /**
     * The box has already toggled when this runs, so isChecked() is the state the user asked for:
     * ticked means record attendance and unticked means remove it. Neither dialog can be
     * dismissed, so the user must answer Ya or Tidak.
     */
    private void confirmAbsensiChange(CustomViewHolder holder, ModelSupir.ModelSupirItem data, View view) {
        if (holder.c.isChecked()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
            builder.setMessage("Yakin melakukan absensi pada "+ data.fullname + " ?");
            builder.setCancelable(false);

            builder.setNegativeButton(
                    "Tidak",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // Refusing undoes the tap.
                            holder.c.setChecked(false);
                            dialog.cancel();
                        }
                    });

            builder.setPositiveButton(
                    "Ya",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // The save happens only when the context is an AbsensiSupir screen,
                            // using that screen's tanggal as the date. With any other context the
                            // box stays ticked and nothing is sent.
                            if (mCtx instanceof AbsensiSupir) {
                                ((AbsensiSupir) mCtx).ngabsenSupir(data.driver_id, ((AbsensiSupir) mCtx).tanggal);
                            }

                            dialog.cancel();
                        }
                    });

            AlertDialog alert11 = builder.create();
            alert11.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
            builder.setMessage("Yakin hapus absensi pada "+ data.fullname + " ?");
            builder.setCancelable(false);

            builder.setNegativeButton(
                    "Tidak",
                    (dialog, id) -> {
                        // Refusing the removal ticks the box again.
                        holder.c.setChecked(true);
                        dialog.cancel();
                    });

            builder.setPositiveButton(
                    "Ya",
                    (dialog, id) -> {
                        deleteAbsensi(data, dialog, id);
                    });

            AlertDialog alert11 = builder.create();
            alert11.show();
        }
    }

    /**
     * Hands the driver_id to the AbsensiSupir screen's hapusData when that is the context, then
     * closes the dialog.
     */
    private void deleteAbsensi(ModelSupir.ModelSupirItem data, DialogInterface dialog, int id) {


        if (mCtx instanceof AbsensiSupir) {
            ((AbsensiSupir) mCtx).hapusData(data.driver_id);
        }

        dialog.cancel();
    }

    @Override
    public int getItemCount() {
        return dataListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<ModelSupir.ModelSupirItem> result;
                if (charString.isEmpty()) {
                    result = dataList;
                } else {
                    List<ModelSupir.ModelSupirItem> filteredList = new ArrayList<>();
                    for (ModelSupir.ModelSupirItem row : dataList) {
                        if (row.fullname.toLowerCase().contains(charString.toLowerCase())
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
                // Runs on the main thread. notifyDataSetChanged redraws every row, so numbers and
                // stripes are recomputed for the new list.
                dataListFiltered = (ArrayList<ModelSupir.ModelSupirItem>) results.values;

                notifyDataSetChanged();

            }
        };
    }

}
