/*
 * Shows supplier return-report items in RecyclerView cards headed by no_po, tints each card by its
 * approved code, and opens a detail dialog on tap. dataList holds the full set and
 * dataListFiltered holds the shown set; they start as one list. The Filter from getFilter replaces
 * the shown list and updates the count label. In the dialog, approve and reject on an item at
 * approved code "0" pass the item id to the hosting ReportReturSupplierPO activity; otherwise
 * those buttons just close the dialog.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.appcompat.app.AlertDialog;

public class AdapterReportReturSupplierGRN extends RecyclerView.Adapter<AdapterReportReturSupplierGRN.CustomViewHolder> implements Filterable {


    /**
     * onCreateViewHolder replaces this, and the approve and reject handlers cast it to
     * ReportReturSupplierPO. The list must therefore live in that activity, or a
     * ClassCastException follows.
     */
    private Context mCtx;
    private TextView tvJumlahData;
    private List<ModelReportRetur.ModelReportReturItem> dataList;
    private List<ModelReportRetur.ModelReportReturItem> dataListFiltered;
    /**
     * Together with the session user's roleId, it picks between the single OK button and the llbt
     * row in the dialog.
     */
    private boolean adaKoor;
    private ModelLogonDB user;

    /**
     * dataList must be non-null, since the label reads its size (for example "7 Returan"). The
     * user is taken from SessionManager once and kept for later dialogs.
     */
    public AdapterReportReturSupplierGRN(Context mCtx, List<ModelReportRetur.ModelReportReturItem> dataList, TextView tvJumlahData, boolean adaKoor) {
        this.mCtx = mCtx;
        this.dataList = dataList;
        this.dataListFiltered = dataList;
        this.tvJumlahData = tvJumlahData;
        this.adaKoor = adaKoor;


        this.tvJumlahData.setText(String.format("%s Returan", dataList.size()));
        user = new SessionManager().getUser(mCtx);
    }

    /**
     * Caches the row's views once per inflation, so binding only writes text, color and the tap
     * listener.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView idSpjView, descriptionView,  jumlahReturView, pereturView;
        private CardView cardView;
        private RelativeLayout mainLayout;


        public CustomViewHolder(View itemView) {
            super(itemView);
            idSpjView = (TextView) itemView.findViewById(R.id.tvIdSPJ);
            descriptionView = (TextView) itemView.findViewById(R.id.tvDescription);
            jumlahReturView = (TextView) itemView.findViewById(R.id.tvJmlRetur);
            pereturView = (TextView) itemView.findViewById(R.id.tvPeretur);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.main);
        }
    }

    /**
     * Sends the item id to the activity, then dismisses the dialog; view is unused.
     */
    private void onApproveDenied(ModelReportRetur.ModelReportReturItem itemData, AlertDialog alertDialog, View view){
       ((ReportReturSupplierPO)mCtx).approveSupplierDenied(itemData.id);
        alertDialog.dismiss();
    }

    private void onRejectDenied(ModelReportRetur.ModelReportReturItem itemData, AlertDialog alertDialog, View view){
        ((ReportReturSupplierPO)mCtx).rejectSupplierDenied(itemData.id);
        alertDialog.dismiss();
    }

    /**
     * Inflates layout_detail_report_retur_supplier on each tap. This dialog fills no customer,
     * gudangtujuan or supir field, and etSPJ shows no_po with a # prefix.
     */
    private void showDetailDialog(ModelReportRetur.ModelReportReturItem notifikasiItem, View view) {
        LayoutInflater inflater = (LayoutInflater)mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(inflater);
        View dialodView = inflater.inflate(R.layout.layout_detail_report_retur_supplier, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        builder.setView(dialodView);
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();



        EditText etIdSpj = dialodView.findViewById(R.id.etSPJ);
        etIdSpj.setText(String.format("#%s", notifikasiItem.no_po));

        EditText etDescription = dialodView.findViewById(R.id.etDescription);
        // description_item must be non-null, since replaceAll on null throws. The entity &quot;
        // becomes a double quote.
        etDescription.setText(String.format("%s", notifikasiItem.description_item.replaceAll("&quot;", "\"")));
        
        EditText etGudangAsal = dialodView.findViewById(R.id.etGudangAsal);
        etGudangAsal.setText(String.format("%s", String.format("%s", notifikasiItem.gudangasal)));

        EditText etMemo = dialodView.findViewById(R.id.etMemo);
        etMemo.setText(String.format("%s", notifikasiItem.memo));

        EditText etJumlahRetur = dialodView.findViewById(R.id.etJumlahRetur);
        etJumlahRetur.setText(String.format("%s", notifikasiItem.jumlahretur));

        EditText etUnits = dialodView.findViewById(R.id.etUnits);
        etUnits.setText(String.format("%s", notifikasiItem.satuan));

        EditText etTglRetur = dialodView.findViewById(R.id.etTanggalRetur);
        etTglRetur.setText(String.format("%s", notifikasiItem.tanggalretur));

        EditText etPeretur = dialodView.findViewById(R.id.etPeretur);
        etPeretur.setText(String.format("%s",  notifikasiItem.peretur));

        Button btOk = dialodView.findViewById(R.id.btOk);

        Button btApprove = dialodView.findViewById(R.id.buttonApprove);
        Button btReject = dialodView.findViewById(R.id.buttonReject);

        LinearLayout llBt = dialodView.findViewById(R.id.llbt);

        // approved must be non-null, or the switch throws NullPointerException. Only "0" makes
        // both buttons visible. An unknown code hits the empty default, which leaves each button
        // as the layout defines it.
        switch (notifikasiItem.approved) {
            case "1":
                btApprove.setVisibility(View.VISIBLE);
                btApprove.setText(String.format("%s", "APPROVED.."));
                btOk.setText(String.format("%s", "APPROVED.."));

                btReject.setVisibility(View.GONE);
                break;
            case "2":
                btApprove.setVisibility(View.GONE);
                btReject.setText(String.format("%s", "REJECTED.."));
                btOk.setText(String.format("%s", "REJECTED.."));

                btReject.setVisibility(View.VISIBLE);
                break;
            case "0":
                btApprove.setVisibility(View.VISIBLE);
                btReject.setVisibility(View.VISIBLE);
                break;
            default:
                break;


        }


        // With adaKoor and roleId "20", or with no adaKoor, the llbt row shows and OK hides. With
        // adaKoor and any other role, only OK shows.
        if(adaKoor) {

            if (user.roleId.equals("20")) {
                btOk.setVisibility(View.GONE);
                llBt.setVisibility(View.VISIBLE);
            } else {
                btOk.setVisibility(View.VISIBLE);
                llBt.setVisibility(View.GONE);
            }
        }else{
            btOk.setVisibility(View.GONE);
            llBt.setVisibility(View.VISIBLE);
        }

        // Approve and reject reach the activity only while approved is "0"; for any other code
        // they just dismiss the dialog.
        if(notifikasiItem.approved.equals("0")) {

            btApprove.setOnClickListener(view1 -> {
                onApproveDenied(notifikasiItem, alertDialog, view1);
            });

            btReject.setOnClickListener(view1 -> {
                onRejectDenied(notifikasiItem, alertDialog, view1);
            });
        }else {

            btApprove.setOnClickListener(view1 -> {
                alertDialog.dismiss();
            });

            btReject.setOnClickListener(view1 -> {
                alertDialog.dismiss();
            });
        }

        btOk.setOnClickListener(view1 -> {
            alertDialog.dismiss();
        });

        alertDialog.show();
    }

    /**
     * Each call builds a new Filter. performFiltering runs on a worker thread and publishResults
     * on the main thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                // An empty query returns dataList itself, so the shown list becomes the full list
                // object again.
                if (charString.isEmpty()) {
                    filterResults.values = dataList;
                } else {
                    List<ModelReportRetur.ModelReportReturItem> filteredList = new ArrayList<>();
                    // Keeps a row when no_po, description_item, tanggalretur, peretur or
                    // jumlahretur contains the query, ignoring case; a null in any of these fields
                    // throws. For example, the query "10" keeps a row whose jumlahretur is "100".
                    for (ModelReportRetur.ModelReportReturItem row : dataList) {
                        if (row.no_po.toLowerCase().contains(charString.toLowerCase())
                                || row.description_item.toLowerCase().contains(charString.toLowerCase())
                                || row.tanggalretur.toLowerCase().contains(charString.toLowerCase())
                                || row.peretur.toLowerCase().contains(charString.toLowerCase())
                                || row.jumlahretur.toLowerCase().contains(charString.toLowerCase())

                        ) {
                            filteredList.add(row);
                        }
                    }

                    // The shown list is replaced in publishResults, not here in performFiltering.
                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                for (Object item : (List<?>) filterResults.values) {
                    if (item instanceof List) {
                        dataListFiltered.add((ModelReportRetur.ModelReportReturItem) item);
                    }
                }
                // The list from performFiltering becomes the shown list. The label then reads its
                // size (no matches give "0 Returan"), and notifyDataSetChanged rebinds every row.
                dataListFiltered = (List<ModelReportRetur.ModelReportReturItem>) filterResults.values;
                tvJumlahData.setText(String.format("%s Returan", dataListFiltered.size()));
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty shown list, otherwise its size.
        return (dataListFiltered != null && !dataListFiltered.isEmpty()) ? dataListFiltered.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {

        // position indexes the shown list, so after filtering it follows the filtered order.
        final ModelReportRetur.ModelReportReturItem reportReturItem = dataListFiltered.get(position);
        // Shows no_po with a # prefix as the card header.
        holder.idSpjView.setText(String.format("#%s", reportReturItem.no_po));
        holder.descriptionView.setText(String.format("%s",  reportReturItem.description_item));
        // A null satuan becomes an empty string, so only a trailing space follows the quantity.
        holder.jumlahReturView.setText(String.format("%s %s",  reportReturItem.jumlahretur, reportReturItem.satuan == null ? "" : reportReturItem.satuan));
        holder.pereturView.setText(String.format("%s",  reportReturItem.peretur));

        // approved must be non-null for equals. "0" gives white and "1" gives #FFF176. Every other
        // code, not only "2", gives the ARGB value #FFFF8855, so a recycled row always gets its
        // own color.
        if(reportReturItem.approved.equals("0")) {
            holder.mainLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }else if(reportReturItem.approved.equals("1")){
            holder.mainLayout.setBackgroundColor(Color.parseColor("#FFF176"));
        }else {
            holder.mainLayout.setBackgroundColor(Color.parseColor("#FFFF8855"));
        }

        // Captures this row's item; a recycled holder gets a new listener on every bind.
        holder.cardView.setOnClickListener(view -> showDetailDialog(reportReturItem, view));
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the RecyclerView's, which the dialog builder and
        // the activity cast use afterwards.
        mCtx = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_child_item_report_retur, parent, false);
        return new CustomViewHolder(view);
    }


}
