/*
 * Shows SPJ shipment rows as cards. Tapping one asks for confirmation and, on yes, opens
 * InputRetur for a result. The intent carries the SPJ's item list plus the warehouse and
 * denial-type lists given to the constructor, so InputRetur gets its lookup data from this
 * adapter. The confirmation dialog is kept in alertDialog so that both button handlers can close
 * it.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.DpToPx;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import androidx.appcompat.app.AlertDialog;

public class AdapterListSpj extends RecyclerView.Adapter<AdapterListSpj.CustomViewHolder> {

    private List<ModelItemSpj> dataList;
    /**
     * This list and the denial-type list below are never shown in the rows. They are only
     * forwarded to InputRetur when a row is confirmed.
     */
    private List<ListShipmentOpenTodayDone.ModelListGudangs> dataListGudangs;
    private List<ListShipmentOpenTodayDone.ModelListTipeDenied> dataListTipeDenied;
    private Context mCtx;


    /**
     * Holds the most recently shown confirmation dialog. Each tap overwrites it, and both
     * dismissDialog and startInputRetur close whatever it holds at that moment.
     */
    private AlertDialog alertDialog;


    public AdapterListSpj(Context mCtx, List<ModelItemSpj> dataList, List<ListShipmentOpenTodayDone.ModelListGudangs> dataListGudangs, List<ListShipmentOpenTodayDone.ModelListTipeDenied> dataListTipeDenied) {
        this.mCtx=mCtx;
        this.dataList = dataList;
        this.dataListGudangs=dataListGudangs;
        this.dataListTipeDenied=dataListTipeDenied;
    }

    @Override
    public int getItemCount() {
        return (dataList != null && !dataList.isEmpty() ? dataList.size() : 0);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        ModelItemSpj modelDos = dataList.get(position);
        // An empty Bundle per row, captured by the click lambda and filled only when the card is
        // tapped.
        Bundle bundle=new Bundle();

        holder.nodo.setText(String.format("#%s", modelDos.id_spj));
        holder.namatoko.setText(modelDos.nama);

        holder.cardView.setOnClickListener(view -> showDeklarasiDialog(bundle,modelDos,view));
        // The status icon is hidden on every row, which also resets it on recycled holders.
        holder.ivstatus.setVisibility(View.GONE);


        //marginlistitem
        if(position!=0) {
            // Margins are reset on every bind because recycled cards keep old params. The first
            // row gets a 10dp top margin and the others 3dp.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
            lp.setMargins(DpToPx.dpToPx(5),DpToPx.dpToPx(3),DpToPx.dpToPx(5),DpToPx.dpToPx(10));
            holder.cardView.setLayoutParams(lp);
        }else{
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
            lp.setMargins(DpToPx.dpToPx(5),DpToPx.dpToPx(10),DpToPx.dpToPx(5),DpToPx.dpToPx(10));
            holder.cardView.setLayoutParams(lp);
        }
    }

    /**
     * The intent is built before the dialog appears. The lists are cast to Serializable for the
     * Bundle, so a list implementation that isn't Serializable throws ClassCastException here,
     * before any dialog shows.
     */
    private void showDeklarasiDialog(Bundle bundle, ModelItemSpj modelDos, View v) {
        Intent intent=new Intent(mCtx, InputRetur.class);
        bundle.putSerializable("listItems", (Serializable) modelDos.item);
        bundle.putSerializable("listGudangs", (Serializable) dataListGudangs);
        bundle.putSerializable("listTipeDenied", (Serializable) dataListTipeDenied);
        intent.putExtra("idspj",modelDos.id_spj);
        intent.putExtra("nospj",modelDos.no_spj);
        intent.putExtra("debno",modelDos.debtor_no);
        intent.putExtra("branch",modelDos.branc_code);
        intent.putExtras(bundle);

        LayoutInflater inflater = (LayoutInflater) mCtx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(inflater);
        View dialogLayout = inflater.inflate(R.layout.dialog_custom_deklarasi_retur, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        builder.setView(dialogLayout);
        // The dialog is not cancelable, so back and outside taps are ignored and only Yes or No
        // closes it.
        builder.setCancelable(false);

        Button btYes = (Button) dialogLayout.findViewById(R.id.btYes);
        Button btNo = (Button) dialogLayout.findViewById(R.id.btNo);
        TextView tvMessage=(TextView) dialogLayout.findViewById(R.id.tvMessage);

        // For example, an id_spj of 42 gives "Deklarasi retur untuk SPJ 42 ini ?".
        tvMessage.setText(String.format("Deklarasi retur untuk SPJ %s ini ?",modelDos.id_spj));

        btYes.setOnClickListener(view -> startInputRetur(intent,view));

        btNo.setOnClickListener(view -> dismissDialog(view));

        alertDialog=builder.create();

        alertDialog.show();


    }

    private void dismissDialog(View view) {
        alertDialog.dismiss();
    }

    /**
     * Starts InputRetur for a result with request code 661, so the host's onActivityResult can
     * recognise the reply. It then closes the confirmation dialog. mCtx must be an Activity for
     * both casts.
     */
    private void startInputRetur(Intent intent, View v) {
        ((Activity)mCtx).startActivityForResult(intent, 661,
                ActivityOptions.makeSceneTransitionAnimation(((Activity)mCtx)).toBundle());
        alertDialog.dismiss();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // mCtx is replaced by the RecyclerView's context, which the dialog, the intent and the
        // Activity casts all use afterwards.
        mCtx=parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listtoko_shipment, parent, false);

        return new CustomViewHolder(view);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView nodo,namatoko;
        private ImageView ivstatus;
        private CardView cardView;

        public CustomViewHolder(View itemView) {
            super(itemView);
            nodo=(TextView) itemView.findViewById(R.id.tvNoDo);
            namatoko=(TextView) itemView.findViewById(R.id.tvNamaToko);
            cardView = itemView.findViewById(R.id.cardView);
            ivstatus = itemView.findViewById(R.id.ivstatus);
        }
    }
}
