/*
 * Binds sales-quotation rows to RecyclerView cards and filters them by status. dataList keeps the
 * full list and dataListFiltered holds the rows currently shown. The count and every bind read the
 * filtered list, and each filter run rebuilds it from dataList before calling
 * notifyDataSetChanged. Tapping a row's image opens ActivitySQInquiry for that quotation.
 */
package dev.arg.tribintang.goffi.logistik.SQToSO;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.SQToSO.ModelApproveListSQ.ModelApproveSQ;

import java.util.ArrayList;
import java.util.List;

public class AdapterSQReject extends RecyclerView.Adapter<AdapterSQReject.CustomViewHolder> implements Filterable
{
    private List<ModelApproveSQ> dataList;
    private List<ModelApproveSQ> dataListFiltered;
    private Context mCtx;

    /**
     * Both lists start as the same reference, so the unfiltered list is shown until a filter is
     * applied; a null list gives zero rows.
     */
    public AdapterSQReject(Context mCtx, List<ModelApproveSQ> dataList)
    {
        this.mCtx = mCtx;
        this.dataList = dataList;

        this.dataListFiltered = dataList;

    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_sq_reject, parent, false);
        return new CustomViewHolder(view);
    }

    /**
     * The context given to the constructor must be an ActivitySQReject, because it is cast here to
     * start the inquiry for a result with request code 99.
     */
    private void openInquiry(ModelApproveSQ data, View view)
    {
        // The whole row is passed as the Serializable "dataSQ" extra, which ActivitySQInquiry
        // reads in onCreate.
        Intent intent = new Intent(mCtx, ActivitySQInquiry.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataSQ", data);
        intent.putExtras(bundle);
        ((ActivitySQReject) mCtx).startActivityForResult(intent,99);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, final int position)
    {
        // position indexes the filtered list, which matches the count reported by getItemCount.
        final ModelApproveSQ data = dataListFiltered.get(position);
        holder.orderNo.setText(String.format("#%s", data.no_sq));
        holder.storeName.setText(String.format("%s", data.br_name));
        holder.storeAddress.setText(String.format("%s", data.delivery_address));
        holder.creditStatus.setText(String.format("%s", data.creditStatus));

        String status = "";
        // Maps status codes to labels; a code outside "0" to "3" leaves the label empty, and
        // status_sq must be non-null because switching on a null String throws.
        switch (data.status_sq)
        {
            case "0": status = "SQ Open";
                break;
            case "1": status = "SQ Approve";
                break;
            case "2": status = "SQ Pending";
                break;
            case "3": status = "SQ Reject";
                break;
        }

        holder.statusSq.setText(String.format("%s", status));
        holder.orderDate.setText(String.format("%s", data.ord_date));

        // The listener captures this row's data, so a recycled holder gets a new listener on every
        // bind.
        holder.imageView.setOnClickListener(view -> openInquiry(data, view));
    }

    /**
     * Replaces only the shown list and does not notify; the next filter run rebuilds the shown
     * list from dataList and discards this one.
     */
    public void setItems(ArrayList<ModelApproveSQ> dataList)
    {
        dataListFiltered = dataList;
    }

    @Override
    public int getItemCount()
    {
        // A null list and an empty list both count as zero rows.
        if (dataListFiltered != null && !dataListFiltered.isEmpty())
        {
            return dataListFiltered.size();
        }
        return 0;
    }


    @Override
    public Filter getFilter()
    {
        return new Filter()
        {

            @Override
            public FilterResults performFiltering(CharSequence constraint)
            {
                // performFiltering runs on a worker thread and only reads dataList; the shown list
                // changes later, in publishResults.
                String filterPattern = constraint.toString();
                List<ModelApproveSQ> result;
                // An empty constraint returns dataList itself, not a copy.
                if (filterPattern.isEmpty())
                {
                    result = dataList;
                } else
                {
                    List<ModelApproveSQ> filteredList = new ArrayList<>();
                    for (ModelApproveSQ row : dataList)
                    {
                        // Matching is a case-insensitive substring test, so "3" would also keep a
                        // status such as "13".
                        if (row.status_sq.toLowerCase().contains(filterPattern.toLowerCase()))
                        {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @SuppressWarnings ("unchecked")
            @Override
            public void publishResults(CharSequence constraint, FilterResults results)
            {
                dataListFiltered = (ArrayList<ModelApproveSQ>) results.values;
                Log.e("size", String.valueOf(dataListFiltered == null ? 0 : dataListFiltered.size()));
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the card's views, which are looked up once for each inflated item layout.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder
    {

        private TextView orderNo;
        private TextView storeName;
        private TextView storeAddress;
        private TextView creditStatus;
        private TextView statusSq;
        private TextView orderDate;
        private ImageView imageView;

        public CustomViewHolder(@NonNull View itemView)
        {
            super(itemView);

            orderNo = itemView.findViewById(R.id.tvOrderNo);
            storeName = itemView.findViewById(R.id.tvNamaToko);
            storeAddress = itemView.findViewById(R.id.tvAlamatToko);
            creditStatus = itemView.findViewById(R.id.tvCreditStatus);
            statusSq = itemView.findViewById(R.id.tvStatuSq);
            orderDate = itemView.findViewById(R.id.tvOrderDate);
            imageView = itemView.findViewById(R.id.imageView1);

        }

    }
}
