/*
 * Shows discount-sales items in a list where each row has a single approve button. The adapter
 * reuses the credit-note row layout, putting the invoice date and discount value into the material
 * and quantity views. When the device is online, an approve click sends request code 1 and the
 * item's id to the host's listener. When it is offline, the click shows a toast. A count label
 * owned by the host is kept equal to the list size.
 */
package dev.arg.tribintang.goffi.logistik.BeritaAcara;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;

import java.util.ArrayList;

public class AdapterApproveDiskonSales extends RecyclerView.Adapter<AdapterApproveDiskonSales.MyCustomViewHolder> {

    private Context context;
    private ArrayList<ModelApproveCreditSales> shipmentDApproveArrayList;
    private TextView tvJumlahMaterial;
    /**
     * Host callback. This adapter only ever sends request code 1 (approve) with the item's id.
     */
    private AdapterDiskonListener mListener;


    public interface AdapterDiskonListener {
        void onListener(int requestCode, String shipmentDApproveId);
    }

    /**
     * Finds only the text views, the memo and the approve button in the shared layout. The reject
     * and delete cards that the layout also holds are not looked up, so this adapter never changes
     * them.
     */
    public class MyCustomViewHolder extends RecyclerView.ViewHolder {
        public TextView tvStoreName;
        public TextView tvInvoiceNumber;
        public TextView tvMaterialName;
        public TextView tvQuantity;
        public TextView tvSales;
        public EditText etMemo;
        public Button btApprove;

        public MyCustomViewHolder(View view) {
            super(view);
            tvStoreName = view.findViewById(R.id.tvNamaToko);
            tvInvoiceNumber = view.findViewById(R.id.tvNoInvoice);
            tvMaterialName = view.findViewById(R.id.tvNamaMaterial);
            tvQuantity = view.findViewById(R.id.tvQty);
            tvSales = view.findViewById(R.id.tvSales);
            etMemo = view.findViewById(R.id.etMemo);
            btApprove = view.findViewById(R.id.btApprove);
        }
    }

    /**
     * The list must be non-null, since its size is read at once. The label comes before the
     * listener here, unlike the credit-note adapter's constructor.
     */
    public AdapterApproveDiskonSales(Context context, ArrayList<ModelApproveCreditSales> list, TextView tvQty, AdapterDiskonListener listener ) {
        this.context = context;
        this.shipmentDApproveArrayList = list;
        this.tvJumlahMaterial = tvQty;
        this.mListener = listener;
        tvJumlahMaterial.setText(String.format("%s", list.size()));
    }

    /**
     * A null listener turns approve into a no-op.
     */
    private void onRequest(int req, String id) {
        if (mListener != null)
            mListener.onListener(req, id);
    }

    @Override
    public int getItemCount() {
        if (shipmentDApproveArrayList != null && !shipmentDApproveArrayList.isEmpty()) {
            return shipmentDApproveArrayList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyCustomViewHolder holder, int position) {
        final ModelApproveCreditSales data = shipmentDApproveArrayList.get(position);
        // Rewrites the shared count label with the list size on every bind.
        tvJumlahMaterial.setText(String.format("%s", shipmentDApproveArrayList.size()));
        holder.tvStoreName.setText(handleNull(data.nama_toko, ""));
        holder.tvInvoiceNumber.setText(String.format("No. Invoice : %s", handleNull(data.no_invoice,"")));
        // The material and quantity views carry the invoice date and the discount value in this
        // adapter.
        holder.tvMaterialName.setText(String.format("Tanggal Inv : %s", handleNull(data.tanggal_invoice,"")));
        holder.tvQuantity.setText(String.format("Diskon : %s", handleNull(data.value, "")));
        holder.etMemo.setText(handleNull(data.memo, ""));
        holder.tvSales.setText(String.format("Sales : %s", handleNull(data.create_by, "")));
        // The listener reads the final local data, so each row approves the item it was bound
        // with. Offline, only a toast is shown.
        holder.btApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CekKoneksi.SatpamKoneksi(context)) {
                    onRequest(1, data.id);
                } else {
                    Toast.makeText(context, "Periksa Jaringan Anda.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @NonNull
    @Override
    public MyCustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.child_item_credit_note, parent, false);
        return new MyCustomViewHolder(view);
    }

    /**
     * Returns the replacement only for null; an empty string is kept as it is.
     */
    private String handleNull(String val, String replacement) {
        return val == null ? replacement : val;
    }
}
