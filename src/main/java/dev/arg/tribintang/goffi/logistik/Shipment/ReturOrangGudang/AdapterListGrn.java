/*
 * Lists GRN records as cards showing order number, supplier name and message, and opens
 * InputReturPO for the tapped record. Each bind builds a Bundle holding the row under "model". The
 * click handler receives that Bundle and adds supplier id, supplier name and order number as
 * extras. The stored context is cast to Activity for the launch, so the adapter must be built with
 * an Activity.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.DpToPx;
import dev.arg.tribintang.goffi.logistik.reportDashboard.ModelDashboardLogistik;

import java.util.List;

public class AdapterListGrn extends RecyclerView.Adapter<AdapterListGrn.CustomViewHolder> {

    /**
     * Rows are bound from this list in order. The adapter never changes it, so the owner must
     * notify the adapter after changing it.
     */
    private List<ModelDashboardLogistik.ModelGRN> dataList;
    private Context mCtx;
    public AdapterListGrn(Context mCtx, List<ModelDashboardLogistik.ModelGRN> dataList) {
        this.dataList = dataList;
        this.mCtx = mCtx;
    }
    @Override
    public int getItemCount() {
        return (dataList != null && !dataList.isEmpty() ? dataList.size() : 0);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        // A fresh Bundle per bind is captured by the click lambda, so each card carries the row it
        // was last bound to.
        ModelDashboardLogistik.ModelGRN modelDos = dataList.get(position);
        Bundle bundle=new Bundle();
        bundle.putSerializable("model",modelDos);

        
        holder.orderNoText.setText(String.format("#%s", modelDos.order_no));
        holder.supplierNameText.setText(String.format("%s", modelDos.supp_name));
        holder.messageText.setText(String.format("%s", modelDos.message));

        holder.cardView.setOnClickListener(view -> openInputReturPo(modelDos,bundle,view));


        //marginlistitem
        if(position!=0) {
            // Margins are written on every bind in both branches, because a recycled card keeps
            // its old layout params. Only the first row gets a 10dp top margin and the rest get
            // 3dp, so the list starts with a gap while later rows sit close together.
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
     * Extras go under the keys "supid", "nmsup" and "orderno" next to the serialized "model" row.
     * The start call uses a scene transition from the Activity-cast context and sits entirely
     * inside the API 21 check.
     */
    private void openInputReturPo(ModelDashboardLogistik.ModelGRN modelDos, Bundle bundle, View view) {
        Intent intent=new Intent(mCtx, InputReturPO.class);
        intent.putExtra("supid",modelDos.supplier_id);
        intent.putExtra("nmsup",modelDos.supp_name);
        intent.putExtra("orderno",modelDos.order_no);
        intent.putExtras(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCtx.startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation(((Activity)mCtx)).toBundle());
        }
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_grn, parent, false);

        return new CustomViewHolder(view);
    }

    /**
     * Holds the three text views and the card that onBindViewHolder fills and attaches the click
     * listener to.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView orderNoText,supplierNameText,messageText;
        private CardView cardView;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            orderNoText=(TextView) itemView.findViewById(R.id.tvOrderNo);
            supplierNameText=(TextView) itemView.findViewById(R.id.tvnamatokogrn);
            messageText=(TextView) itemView.findViewById(R.id.tvMessage);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }


}
