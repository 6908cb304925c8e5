/*
 * Shows the workers whose absen value is "1" as a numbered list with one checkbox per row, so the
 * user can tick some of them. The constructor filters the given list once into dataListFiltered,
 * and every count and bind reads only that copy, so later changes to dataList do not show. Ticks
 * are stored in checkedPositions, keyed by row position, so the selection is read from there
 * rather than from the row views.
 */
package dev.arg.tribintang.goffi.logistik.reportDashboard;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli.ModelAbsensi;

import java.util.ArrayList;
import java.util.List;

public class AdapterSetKuliShipment extends RecyclerView.Adapter<AdapterSetKuliShipment.Holder> {
    public Context context;
    public List<ModelAbsensi> dataList, dataListFiltered;
    // Ticks per row, kept here so they follow the kuli when row views are reused.
    public final SparseBooleanArray checkedPositions = new SparseBooleanArray();

    public AdapterSetKuliShipment(Context context, List<ModelAbsensi> dataList) {
        this.context = context;
        this.dataList = dataList;

        // only workers marked present are shown
        dataListFiltered = new ArrayList<>();
        for (int i = 0; i< dataList.size(); i++){
            if (dataList.get(i).absen.equals("1")){
                dataListFiltered.add(dataList.get(i));
            }
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        public TextView nameText, numberText, idText;
        public CheckBox absenCheckBox;
        public RelativeLayout parentLayout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvNamaKuli);
            absenCheckBox = itemView.findViewById(R.id.cbAbsen);
            numberText = itemView.findViewById(R.id.tvNoRut);
            parentLayout = itemView.findViewById(R.id.parent);
            idText = itemView.findViewById(R.id.tvIdKuli);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 both when the filtered list is null and when it is empty.
        return (dataListFiltered != null && !dataListFiltered.isEmpty()) ? dataListFiltered.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int pos) {
        final ModelAbsensi items = dataListFiltered.get(pos);

        // Row numbers start at 1, so position 0 shows "1." and position 4 shows "5.".
        holder.numberText.setText(String.format("%s.", Integer.toString(pos+1)));
        holder.nameText.setText(String.format("%s", items.nama_kuli));
        holder.idText.setText(String.format("%s", items.id));
        // The old listener is removed before setChecked so that restoring the stored tick on a
        // reused view does not fire the previous row's listener and overwrite its entry in
        // checkedPositions.
        holder.absenCheckBox.setOnCheckedChangeListener(null);
        holder.absenCheckBox.setChecked(checkedPositions.get(pos, false));
        holder.absenCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> checkedPositions.put(pos, isChecked));
    }

    @Override
    @NonNull
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because RecyclerView attaches
        // its rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_absensi, parent, false);
        return new Holder(view);
    }


}
