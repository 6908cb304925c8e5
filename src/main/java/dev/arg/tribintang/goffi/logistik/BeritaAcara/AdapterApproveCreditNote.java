/*
 * Shows credit-note items in a list where each row has approve, reject and delete actions. Each
 * button first checks network access. If the device is online, the button passes a request code (1
 * approve, 2 reject, 3 delete) and the item's id to the host's listener; if not, it shows a toast.
 * The logged-in user's role, read once when the adapter is built, decides on every bind which
 * action cards a row shows and whether its memo can be edited. A count label owned by the host is
 * kept equal to the list size.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CekKoneksi;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

import java.util.ArrayList;

public class AdapterApproveCreditNote extends RecyclerView.Adapter<AdapterApproveCreditNote.CustomViewHolder> {

    private Context context;
    private ArrayList<ModelApproveCreditSales> shipmentDApproveArrayList;
    /**
     * Count label owned by the screen. It is rewritten with the list size at construction and
     * again on every bind, so it follows the list this adapter holds.
     */
    private TextView tvJumlahMaterial;
    private OnMenuInterfaceListener mListener;
    /**
     * Session user read once at construction. Its roleId picks, on each bind, which action cards a
     * row shows; later session changes are not seen by this adapter.
     */
    private ModelLogonDB user;


    /**
     * Host callback. requestCode is 1 for approve, 2 for reject and 3 for delete, paired with the
     * clicked item's id.
     */
    public interface OnMenuInterfaceListener {
        void onListener(int requestCode, String shipmentDApproveId);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public TextView tvStoreName;
        public TextView tvInvoiceNumber;
        public TextView tvMaterialName;
        public TextView tvQuantity;
        public TextView tvSales;
        public EditText etMemo;
        public Button btApprove;
        public Button btReject;
        public Button btDelete;
        public CardView cvApprove;
        public CardView cvReject;
        public CardView cvDelete;

        /**
         * Looks up each row view once, so bind only sets text and listeners. cvApprove is bound to
         * the view whose id is cv.
         */
        public CustomViewHolder(View view) {
            super(view);
            tvStoreName = view.findViewById(R.id.tvNamaToko);
            tvInvoiceNumber = view.findViewById(R.id.tvNoInvoice);
            tvMaterialName = view.findViewById(R.id.tvNamaMaterial);
            tvQuantity = view.findViewById(R.id.tvQty);
            tvSales = view.findViewById(R.id.tvSales);
            etMemo = view.findViewById(R.id.etMemo);
            btApprove = view.findViewById(R.id.btApprove);
            btReject = view.findViewById(R.id.btReject);
            btDelete = view.findViewById(R.id.btDelete);
            cvApprove = view.findViewById(R.id.cv);
            cvReject = view.findViewById(R.id.cvReject);
            cvDelete = view.findViewById(R.id.cvDelete);
        }
    }

    /**
     * The list must be non-null, since its size is read at once. The adapter keeps a reference to
     * the caller's list, so later changes to that list show on the next bind.
     */
    public AdapterApproveCreditNote(Context context, ArrayList<ModelApproveCreditSales> list, OnMenuInterfaceListener listener, TextView tvQty ) {
        this.context = context;
        this.shipmentDApproveArrayList = list;
        this.mListener = listener;
        this.tvJumlahMaterial = tvQty;
        tvJumlahMaterial.setText(String.format("%s", list.size()));

        SessionManager mSessionManager = new SessionManager();
        user = mSessionManager.getUser(context);
    }

    private void onApproveClick(ModelApproveCreditSales item, View v) {
        // Offline, the click only shows a toast and the listener is never called; the reject and
        // delete handlers below follow the same rule.
        if (CekKoneksi.SatpamKoneksi(context)) {
            onRequest(1, item.id);
        } else {
            Toast.makeText(context, "Periksa Jaringan Anda.", Toast.LENGTH_SHORT).show();
        }
    }

    private void onRejectClick(ModelApproveCreditSales item, View v) {
        if (CekKoneksi.SatpamKoneksi(context)) {
            onRequest(2,item.id);
        } else {
            Toast.makeText(context, "Periksa Jaringan Anda.", Toast.LENGTH_SHORT).show();
        }
    }

    private void onDeleteClick(ModelApproveCreditSales item, View v) {
        if (CekKoneksi.SatpamKoneksi(context)) {
            onRequest(3, item.id);
        } else {
            Toast.makeText(context, "Periksa Jaringan Anda.", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * All three actions end here. With no listener set, a click does nothing.
     */
    private void onRequest(int req, String id) {
        if (mListener != null)
            mListener.onListener(req, id);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        if (shipmentDApproveArrayList != null && !shipmentDApproveArrayList.isEmpty()) {
            return shipmentDApproveArrayList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        ModelApproveCreditSales item = shipmentDApproveArrayList.get(position);
        tvJumlahMaterial.setText(String.format("%s", shipmentDApproveArrayList.size()));
        holder.tvStoreName.setText(handleNull(item.nama_toko, ""));
        holder.tvInvoiceNumber.setText(String.format("No. Invoice : %s", handleNull(item.no_invoice,"")));
        holder.tvMaterialName.setText(String.format("Material : %s", handleNull(item.nama_item,"")));
        holder.tvQuantity.setText(String.format("QTY : %s %s", handleNull(item.qty,""), handleNull(item.satuan,"")));
        // The memo falls back to a single space here rather than an empty string.
        holder.etMemo.setText(handleNull(item.memo, " "));
        holder.tvSales.setText(String.format("Sales : %s", handleNull(item.create_by, "")));
        // The lambdas capture this row's item, so a recycled view's buttons act on the item it was
        // last bound to.
        holder.btApprove.setOnClickListener(v -> onApproveClick(item, v));
        holder.btReject.setOnClickListener(v -> onRejectClick(item, v));
        holder.btDelete.setOnClickListener(v -> onDeleteClick(item, v));

        // role 3 may only delete; the memo is read-only
        if (user.roleId.equals("3")) {
            holder.cvReject.setVisibility(View.GONE);
            holder.cvApprove.setVisibility(View.GONE);
            holder.cvDelete.setVisibility(View.VISIBLE);
            holder.etMemo.setEnabled(false);
        } else if ("4, 5".contains(user.roleId)) {
            holder.cvApprove.setVisibility(View.VISIBLE);
            holder.cvDelete.setVisibility(View.GONE);
            holder.etMemo.setEnabled(true);
        }
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.child_item_credit_note, parent, false);
        return new CustomViewHolder(view);
    }

    /**
     * Returns the replacement only for null; an empty string is kept as it is.
     */
    private String handleNull(String val, String replacement) {
        return val == null ? replacement : val;
    }
}
