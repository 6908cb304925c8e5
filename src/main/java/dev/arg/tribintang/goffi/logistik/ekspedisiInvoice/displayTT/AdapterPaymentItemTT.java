/*
 * Shows a list of ModelListPembayaran.ModelBayar entries in a RecyclerView, one row per payment
 * with a type label and an amount. The constructor takes the list. getItemCount reports the list's
 * size, onCreateViewHolder inflates the row layout, and onBindViewHolder turns the tipePembayaran
 * code into a label and formats amount with German number grouping. TandaTerimaAdapter builds one
 * of these for each of its rows to show that row's nested payment list.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.displayTT;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelListPembayaran;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class AdapterPaymentItemTT extends RecyclerView.Adapter<AdapterPaymentItemTT.CustomViewHolder> {

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // mContext is overwritten with the parent's context here, so the constructor's value is
        // replaced as soon as the first holder is created.
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.layout_child_item_detail_pembayaran_tt,parent,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        ModelListPembayaran.ModelBayar data = dataList.get(position);

        // The codes map as "1" Transfer, "2" BG and "3" Cash; any other code matches no case, so
        // jenispembayaran is not assigned during this bind.
        switch (data.tipePembayaran){
            case "1":
                jenispembayaran = "Transfer";
                break;
            case "2":
                jenispembayaran = "BG";
                break;
            case "3":
                jenispembayaran = "Cash";
                break;
        }

        // The German locale groups thousands with '.' and writes decimals after ','. For example,
        // an amount of 1500000 is shown as "1.500.000 IDR".
        DecimalFormat format = (DecimalFormat) DecimalFormat.getNumberInstance(new Locale("de","DE"));

        holder.tvJenisPembayaran.setText(String.format("%s",jenispembayaran));
        holder.tvJumlahPembayaran.setText(String.format("%s IDR",format.format(data.amount)));
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so the RecyclerView shows nothing.
        if (dataList != null && !dataList.isEmpty()) {
            return dataList.size();
        }else {
            return 0;
        }
    }

    private Context mContext;
    private List<ModelListPembayaran.ModelBayar> dataList;
    /**
     * Holds the label for the row currently being bound; one field is shared by all rows and is
     * written by onBindViewHolder.
     */
    private String jenispembayaran;

    public AdapterPaymentItemTT(Context mContext, List<ModelListPembayaran.ModelBayar> dataList){
        this.mContext = mContext;
        this.dataList = dataList;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder{

        private TextView tvJenisPembayaran, tvJumlahPembayaran;

        public CustomViewHolder(@NonNull View v) {
            super(v);

            tvJenisPembayaran = (TextView) v.findViewById(R.id.tvJenisPembayaran);
            tvJumlahPembayaran = (TextView) v.findViewById(R.id.tvJumlahPembayaran);
        }
    }
}
