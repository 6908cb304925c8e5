/*
 * Backs a RecyclerView list of sales quotations that can be opened for rejection. Each card shows
 * a quotation's number, branch name, delivery address, memo and order date. A tap opens
 * ActivitySQReject with that quotation passed as the "dataSQ" extra.
 */
package dev.arg.tribintang.goffi.logistik.SQReject;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.SQToSO.ModelApproveListSQ;
import dev.arg.tribintang.goffi.logistik.appUtility.DpToPx;

import java.io.Serializable;
import java.util.List;

public class AdapterListSQReject extends RecyclerView.Adapter<AdapterListSQReject.CustomViewHolder> {
    private List<ModelApproveListSQ.ModelApproveSQ> dataList;
    private Context context;
    /**
     * Starts out as the same list object as dataList; binding and clicks read only this one.
     */
    private List<ModelApproveListSQ.ModelApproveSQ> dataListFiltered;

    public AdapterListSQReject(Context context, List<ModelApproveListSQ.ModelApproveSQ> dataList){
        this.context = context;
        this.dataList = dataList;
        this.dataListFiltered = dataList;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0 items, so the view never binds against a null list.
        return (dataListFiltered == null || dataListFiltered.isEmpty()) ? 0 : dataListFiltered.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder{
        public TextView orderNo,
                shopName,
                address,
                comment,
                orderDate;
        public CardView cardView;

        public CustomViewHolder(@NonNull View itemView){
            super(itemView);

            orderNo = (TextView) itemView.findViewById(R.id.tvOrderNo);
            shopName = (TextView) itemView.findViewById(R.id.tvNamaToko);
            address = (TextView) itemView.findViewById(R.id.tvAlamat);
            comment = (TextView) itemView.findViewById(R.id.tvComment);
            orderDate = (TextView) itemView.findViewById(R.id.tvOrderDate);
            cardView = (CardView) itemView.findViewById(R.id.cv);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, final int position) {
        final ModelApproveListSQ.ModelApproveSQ singleData = dataListFiltered.get(position);

        holder.orderNo.setText(String.format("#%s", singleData.no_sq));
        holder.shopName.setText(String.format("%s", singleData.br_name));
        holder.address.setText(String.format("%s", singleData.delivery_address));
        holder.comment.setText(String.format("%s", singleData.memo));
        holder.orderDate.setText(String.format("%s", singleData.ord_date));

        // Both branches set the margins because holders are recycled: the first card gets a 10dp
        // top margin, and all others get 3dp so that the gap between cards stays small.
        if(position == 0){
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
            params.setMargins(DpToPx.dpToPx(5),DpToPx.dpToPx(10),DpToPx.dpToPx(5),DpToPx.dpToPx(10));
            holder.cardView.setLayoutParams(params);
        }else{
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
            params.setMargins(DpToPx.dpToPx(5),DpToPx.dpToPx(3),DpToPx.dpToPx(5),DpToPx.dpToPx(10));
            holder.cardView.setLayoutParams(params);
        }

        // The position captured at bind time selects the quotation to send; the context must be an
        // Activity for the cast and the scene transition.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivitySQReject.class);
                Bundle b = new Bundle();
                // The key "dataSQ" matches what ActivitySQReject.onCreate reads; request code 99
                // comes back to the hosting activity's result handler.
                b.putSerializable("dataSQ", (Serializable) dataListFiltered.get(position));
                intent.putExtras(b);
                ((Activity) context).startActivityForResult(intent,99,
                        ActivityOptions.makeSceneTransitionAnimation((Activity) context).toBundle());
            }
        });
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_child_item_sq_reject, viewGroup, false);
        CustomViewHolder holder = new CustomViewHolder(v);

        return holder;
    }
}
