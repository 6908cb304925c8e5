/*
 * Lists delivery orders as cards with the order number after a #, the store name and a status
 * icon. onBindViewHolder sets text, icon and margins, then adds a click listener that hands the
 * row to openShipmentDetail. That method copies the row's fields into Intent extras and starts
 * shipmentListDetail for result with request code 1, so mCtx must be an Activity.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ShipmentOpen;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

public class adapterShipmentDo extends RecyclerView.Adapter<adapterShipmentDo.CustomViewHolder> {

    private List<modelShipmentDo> dataList;
    private Context mCtx;

    public adapterShipmentDo(List<modelShipmentDo> dataList, Context mCtx) {
        this.dataList = dataList;
        this.mCtx = mCtx;
    }

    @Override
    public int getItemCount() {
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final modelShipmentDo msd = dataList.get(position);

        holder.nodo.setText(String.format("#%s",msd.getNo_do()));
        holder.namatoko.setText(msd.getNama_toko());
        // statusmandor 1 with statuskoor 1 gives the double-check icon, and statusmandor 1 alone
        // gives the checked-list icon. Any other statusmandor gives the warning icon, whatever
        // statuskoor holds.
        if(msd.getStatusmandor()==1)
        {
            if(msd.getStatuskoor()==1)
            {
                holder.ivstatus.setBackgroundResource(R.drawable.ic_double_checking);
            }
            else
            {
                holder.ivstatus.setBackgroundResource(R.drawable.ic_checked_list);
            }
        }
        else
        {
            holder.ivstatus.setBackgroundResource(R.drawable.ic_warning);
        }
        // The first card gets a 10 dp top margin and the others 3 dp, so adjacent cards sit 10 + 3
        // = 13 dp apart. Both branches set all four margins, so a reused holder never keeps the
        // first row's spacing, and the cast needs margin layout params from the parent.
        if(position==0)
        {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) holder.cv.getLayoutParams();
            marginLayoutParams.setMargins(dpToPx(5), dpToPx(10), dpToPx(5), dpToPx(10));
            holder.cv.setLayoutParams(marginLayoutParams);
        }
        else
        {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) holder.cv.getLayoutParams();
            marginLayoutParams.setMargins(dpToPx(5), dpToPx(3), dpToPx(5), dpToPx(10));
            holder.cv.setLayoutParams(marginLayoutParams);
        }

        holder.cv.setOnClickListener((v)->{
            openShipmentDetail(msd,v);
        });
    }

    private void openShipmentDetail(modelShipmentDo msd, View view) {

        // The extra keys, namasopoir and namatru as spelled, must match the keys
        // shipmentListDetail reads.
        Intent intent = new Intent(mCtx, shipmentListDetail.class);
        intent.putExtra("noid", msd.getNo_do());
        intent.putExtra("namasopoir", msd.getNama_sopir());
        intent.putExtra("namatru", msd.getNama_truk());
        intent.putExtra("jenistru", msd.getJenis_truk());
        intent.putExtra("alamat", msd.getAlamat());
        intent.putExtra("nama", msd.getNama_toko());
        intent.putExtra("idspj", msd.getId_spj());
        intent.putExtra("nospj", msd.getNo_spj());
        // Scene transition options exist only from API 21, so older devices start the same intent
        // without them; either way the result arrives in the hosting activity's onActivityResult
        // with request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity) mCtx).startActivityForResult(intent, 1, ActivityOptions.makeSceneTransitionAnimation((Activity) mCtx).toBundle());
        } else {
            ((Activity) mCtx).startActivityForResult(intent, 1);
        }
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listtoko_shipment, parent, false);
        return new CustomViewHolder(view);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView nodo;
        private TextView namatoko;
        private CardView cv;
        private ImageView ivstatus;

        public CustomViewHolder(View view) {
            super(view);
            nodo = (TextView) view.findViewById(R.id.tvNoDo);
            namatoko = (TextView) view.findViewById(R.id.tvNamaToko);
            cv = view.findViewById(R.id.cardView);
            ivstatus = view.findViewById(R.id.ivstatus);
        }
    }

    /**
     * Uses the system display density rather than mCtx's, and the cast truncates, e.g. 5 dp at
     * density 2.75 is 13.75, giving 13 px.
     */
    private int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }
}
