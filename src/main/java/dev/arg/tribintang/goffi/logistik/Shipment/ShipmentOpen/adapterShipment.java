/*
 * Binds shipment records to cards that show the shipment number, a truck reference line and the
 * driver's name, and opens shipmentListDo for the tapped shipment. The holder looks up the card
 * views once, and onBindViewHolder fills them from modelShipment getters. A tap passes the number,
 * driver, truck name and truck type as intent extras. The context given to the constructor must be
 * an Activity, because it is cast to one for the transition animation.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ShipmentOpen;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;

import java.util.List;

public class adapterShipment extends RecyclerView.Adapter<adapterShipment.CustomViewHolder> {
    public List<modelShipment> dataList;
    public ProgressDialog progressDoalog;
    public Context mCtx;

    public adapterShipment(List<modelShipment> dataList, Context mCtx) {
        this.dataList = dataList;
        this.mCtx = mCtx;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can hold this adapter before any data
        // arrives.
        return (dataList == null || dataList.isEmpty()) ? 0 : dataList.size();
    }

    @Override
    @NonNull
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_card_shipment, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final modelShipment data = dataList.get(position);

        // The warehouse name is split on single spaces, and the second word goes into the
        // reference line; if there is none, the first word is used. For example, GUDANG A gives
        // TRUK A and PUSAT gives TRUK PUSAT, while two spaces between GUDANG and A leave an empty
        // second element, so TRUK GUDANG is shown.
        String[] items = data.getNama_gudang().split(" ");

        holder.shipmentid.setText("#" + data.getNo_shipment());
        if (items.length < 2 || items[1].equals("")) {
            holder.reference.setText(data.getNama_truk() + " - TRUK " + items[0] + " - " + data.getJenis_truk());
        } else {
            holder.reference.setText(data.getNama_truk() + " - TRUK " + items[1] + " - " + data.getJenis_truk());
        }
        holder.namasopir.setText(data.getNama_sopir());
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog is shown and dismissed within the same click, before the
                // next activity is started.
                progressDoalog = new ProgressDialog(mCtx);
                progressDoalog.setMax(100);
                progressDoalog.setTitle("Loading..");
                progressDoalog.setMessage("Proses Ambil Data...");
                progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDoalog.show();

                Intent intent = new Intent(mCtx, shipmentListDo.class);
                intent.putExtra("noid", data.getNo_shipment());
                intent.putExtra("namasopoir", data.getNama_sopir());
                intent.putExtra("namatru", data.getNama_truk());
                intent.putExtra("jenistru", data.getJenis_truk());
                progressDoalog.dismiss();
                // The activity is started only on API 21 or newer, where scene transitions exist;
                // on older devices the tap does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mCtx.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((Activity) mCtx).toBundle());
                }

            }
        });
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public TextView shipmentid, reference, namasopir, namatruk, jensitruk,gudang,typeshipment;
        public CardView cv;

        /**
         * Only the number, description, driver and card views are looked up; the other declared
         * text fields stay null.
         */
        public CustomViewHolder(View itemView) {
            super(itemView);

            shipmentid = itemView.findViewById(R.id.tvNoShipment);
            reference = itemView.findViewById(R.id.tvDescription);
            namasopir = itemView.findViewById(R.id.tvNamaSopir);
            cv = itemView.findViewById(R.id.cardView);
        }
    }
}
