/*
 * Builds the kuli checklist shown in the set-kuli dialog. At construction it keeps only kuli whose
 * absen is "1", and each row shows a number, name and id with a checkbox. Ticks are stored in
 * checkedPositions, keyed by position in dataListFiltered, the same index AdapterBmpDetail uses to
 * read ids back.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.BmpOpen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli.ModelAbsensi;

import java.util.ArrayList;
import java.util.List;

/**
 * Checklist of present kuli for the set-kuli dialog. AdapterBmpDetail reads the ticks back from
 * checkedPositions, which also holds those of rows scrolled out of view.
 */
public class AdapterSetKuli extends RecyclerView.Adapter<AdapterSetKuli.Holder> {

    public Context context;
    public List<ModelAbsensi> dataList,dataListFiltered;
    /**
     * Keys are positions in dataListFiltered, and a missing key means unticked. Nothing clears
     * this map, and a new adapter is made each time the dialog opens.
     */
    public final SparseBooleanArray checkedPositions = new SparseBooleanArray();

    public AdapterSetKuli(Context context, List<ModelAbsensi> dataList) {
        this.context = context;
        this.dataList = dataList;
        // The filter runs once here, so later changes to the given list do not show up. For absen
        // values "1", "0", "1" the rows are the first and third kuli, at positions 0 and 1.
        this.dataListFiltered = new ArrayList<>();

        for(int i = 0;i<dataList.size();i++){
            if(dataList.get(i).absen.equals("1"))
                dataListFiltered.add(dataList.get(i));
        }
    }

    @Override
    public int getItemCount() {
        if (dataListFiltered != null && !dataListFiltered.isEmpty()) {
            return dataListFiltered.size();
        } else {
            return 0;
        }
    }

    public class Holder extends RecyclerView.ViewHolder {

        public TextView namaKuli,idKuli,no;
        public CheckBox absen;
        public RelativeLayout parent;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.namaKuli = itemView.findViewById(R.id.tvNamaKuli);
            this.absen = itemView.findViewById(R.id.cbAbsen);
            this.no = itemView.findViewById(R.id.tvNoRut);
            this.parent = itemView.findViewById(R.id.parent);
            this.idKuli = itemView.findViewById(R.id.tvIdKuli);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The checkbox is bound from checkedPositions, so the ticked state follows the kuli.
        final ModelAbsensi data = dataListFiltered.get(position);
        // Rows are numbered from one, so position 0 shows "1.".
        holder.no.setText(String.format("%s.", Integer.toString(position + 1)));
        holder.namaKuli.setText(String.format("%s",data.nama_kuli));
        holder.idKuli.setText(String.format("%s",data.id));
        final int pos = position;
        // The old listener is removed before setChecked because a recycled holder's listener still
        // holds the previous row's pos. Without this, it would write this row's state under that
        // position.
        holder.absen.setOnCheckedChangeListener(null);
        holder.absen.setChecked(checkedPositions.get(pos, false));
        holder.absen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // pos is the position captured at bind time, so the tick is stored for the kuli
                // shown in this row.
                checkedPositions.put(pos, isChecked);
            }
        });
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.layout_absensi, parent, false);
        return new Holder(view);
    }
}
