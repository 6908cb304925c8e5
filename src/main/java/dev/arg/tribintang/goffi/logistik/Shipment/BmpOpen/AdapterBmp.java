/*
 * Shows shipments as cards in a list, each with its number, a line of truck, warehouse and truck
 * type, and the driver's name. Where the truck or driver name is the text "null", placeholder text
 * is shown instead. Tapping a card opens BmpDetail for that shipment and passes the shipment
 * number under the key "noid". The context given to the constructor starts that screen and is cast
 * to Activity for the transition, so it must be an Activity.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.BmpOpen;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;

import java.util.List;

public class AdapterBmp extends RecyclerView.Adapter<AdapterBmp.CustomViewHolder> {

    public Context mCtx;
    public List<ModelBmp> dataList;

    public AdapterBmp(List<ModelBmp> dataList, Context Ctx){
        this.dataList = dataList;
        this.mCtx = Ctx;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public TextView shipmentid,namasopir,reference,typeshipment,namatruk,jensitruk,gudang;
        public ImageView imstatus;
        public CardView cv;

        public CustomViewHolder(View view) {
            super(view);
            this.shipmentid = view.findViewById(R.id.tvNoShipment);
            this.reference = view.findViewById(R.id.tvDescription);
            this.namasopir = view.findViewById(R.id.tvNamaSopir);
            this.imstatus = view.findViewById(R.id.ivstatus);
            this.cv = view.findViewById(R.id.cardView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated like an empty one, so the adapter shows no rows instead of
        // failing.
        if(dataList != null && !dataList.isEmpty()) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        final ModelBmp data = dataList.get(position);
        holder.shipmentid.setText(String.format("#%s",data.getNo_shipment()));
        // For example, truck "null", warehouse "G1" and type "CDD" give "BELUM DAPAT KENDARAAN -
        // G1 - CDD"; the warehouse and type are shown as they come.
        holder.reference.setText(String.format("%s - %s - %s",data.getNama_truk().equals("null") ? "BELUM DAPAT KENDARAAN" : data.getNama_truk(),data.getNama_gudang(),data.getJenis_truk()));
        holder.namasopir.setText(data.getNama_sopir().equals("null") ? "BELUM ADA SOPIR" : data.getNama_sopir());
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent merah = new Intent(mCtx, BmpDetail.class);
                merah.putExtra("noid", data.getNo_shipment());

                // BmpDetail is started only when the device runs API level 21 or later, with a
                // scene transition built from the host activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Apply activity transition
                    mCtx.startActivity(merah,
                            ActivityOptions.makeSceneTransitionAnimation((Activity) mCtx).toBundle());
                }
            }

        });

        // The status icon is hidden on every card, whatever the shipment's data.
        holder.imstatus.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The view is not attached here because RecyclerView attaches item views itself.
        View view = layoutInflater.inflate(R.layout.layout_card_shipment, parent, false);
        return new CustomViewHolder(view);
    }
}
