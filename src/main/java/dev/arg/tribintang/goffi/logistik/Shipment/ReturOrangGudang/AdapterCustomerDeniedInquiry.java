/*
 * Shows a searchable list of return report items in a RecyclerView and opens a read-only detail
 * dialog for each row. The filter searches dataList and swaps its result into dataListFiltered. It
 * then rewrites the count label and redraws. Item count and binding both read only
 * dataListFiltered. Tapping a card opens the detail dialog. For rows whose approved value is "0",
 * the reject button passes the row id to the hosting ActiivtyCustomerDeniedInquiry and then closes
 * the dialog.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.appcompat.app.AlertDialog;

public class AdapterCustomerDeniedInquiry extends RecyclerView.Adapter<AdapterCustomerDeniedInquiry.CustomViewHolder> implements Filterable {

    /**
     * dataList is the full list the filter searches. dataListFiltered starts as the very same list
     * object and is the one the adapter displays.
     */
    private List<ModelReportRetur.ModelReportReturItem> dataList;
    private List<ModelReportRetur.ModelReportReturItem> dataListFiltered;
    private Context mCtx;
    /**
     * Label outside the list that publishResults rewrites with the number of rows now visible.
     */
    private TextView tvJumlahData;

    public AdapterCustomerDeniedInquiry(Context mCtx, List<ModelReportRetur.ModelReportReturItem> dataList,TextView tvJumlahData) {
        this.mCtx=mCtx;
        this.dataList = dataList;
        this.dataListFiltered=dataList;
        this.tvJumlahData=tvJumlahData;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<ModelReportRetur.ModelReportReturItem> result;
                // An empty query returns dataList itself, not a copy, so after the search is
                // cleared dataListFiltered is dataList again.
                if (charString.isEmpty()) {
                    result = dataList;
                } else {
                    List<ModelReportRetur.ModelReportReturItem> filteredList = new ArrayList<>();
                    // Both sides are lowercased, so this is a case-insensitive substring test on
                    // tanggalretur. For example, the query "ab" keeps a row whose tanggalretur is
                    // "xABy".
                    for (ModelReportRetur.ModelReportReturItem row : dataList) {
                        // match on the return date
                        if (row.tanggalretur.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the UI thread after performFiltering, so the displayed
                // list is replaced before the count is shown and the redraw is requested.
                dataListFiltered = (List<ModelReportRetur.ModelReportReturItem>) filterResults.values;
                for (Object items : (List) filterResults.values){
                    if (items instanceof List<?>) {
                        dataListFiltered.add((ModelReportRetur.ModelReportReturItem) items);
                    }
                }
                // Shows the visible count followed by "Returan". For example, three matching rows
                // give "3 Returan".
                tvJumlahData.setText(String.format("%s Returan",dataListFiltered.size()));
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so the RecyclerView never indexes into a null
        // list.
        return (dataListFiltered!=null&&!dataListFiltered.isEmpty() ? dataListFiltered.size() : 0);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        // Any exception while binding, such as a null approved value reaching the switch, is
        // printed and the row keeps whatever its views already held.
        try{
            ModelReportRetur.ModelReportReturItem modelDos = dataListFiltered.get(position);
            holder.idSpjText.setText(String.format("%s", modelDos.idspj));
            holder.descriptionText.setText(String.format("%s", modelDos.description_item));
            // The unit follows the quantity, and a null satuan becomes an empty string. For
            // example, jumlahretur 5 with satuan "pcs" shows "5 pcs", while a null satuan shows "5
            // " instead of "5 null".
            holder.returQtyText.setText(String.format("%s %s", modelDos.jumlahretur, (modelDos.satuan!=null?modelDos.satuan:"")));
            holder.pereturText.setText(String.format("%s", modelDos.peretur));

            // Every branch sets a background, because a recycled holder would otherwise keep the
            // previous row's colour. Approved "1" and "2" each get their own tint, and any other
            // value gets white.
            switch (modelDos.approved) {
                case "1":
                    holder.mainLayout.setBackgroundColor(Color.parseColor("#FFF176"));
                    break;
                case "2":
                    holder.mainLayout.setBackgroundColor(Color.parseColor("#FFFF8855"));
                    break;
                default:
                    holder.mainLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    break;

            }


            // The lambda captures this row's item, and a later bind replaces the listener, so a
            // reused card always opens the row it currently shows.
            holder.cardView.setOnClickListener(view -> showDetailDialog(modelDos, view));

        }catch (Exception e){
            e.printStackTrace();
        }

    }



    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // mCtx is replaced by the RecyclerView's context. showDetailDialog builds its dialog with
        // it, and rejectAndDismiss casts it to ActiivtyCustomerDeniedInquiry, so the list must be
        // hosted in that activity.
        mCtx=parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_child_item_report_retur, parent, false);

        return new CustomViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives each row its own type, so RecyclerView
        // only hands a holder back to the same position.
        return position;
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView idSpjText, descriptionText, returQtyText, pereturText;
        private RelativeLayout mainLayout;
        private CardView cardView;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            idSpjText = (TextView) itemView.findViewById(R.id.tvIdSPJ);
            descriptionText = (TextView) itemView.findViewById(R.id.tvDescription);
            returQtyText = (TextView) itemView.findViewById(R.id.tvJmlRetur);
            pereturText = (TextView) itemView.findViewById(R.id.tvPeretur);
            cardView = itemView.findViewById(R.id.cardView);
            mainLayout = itemView.findViewById(R.id.main);
        }
    }


    /**
     * Inflates the detail layout without a parent and fills every field from the row. It then sets
     * the buttons according to the approval state before showing the dialog. The dialog is
     * cancelable, so back or an outside tap also closes it.
     */
    private void showDetailDialog(ModelReportRetur.ModelReportReturItem modelDos, View view) {
        LayoutInflater inflater = (LayoutInflater) mCtx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(inflater);
        View dialogLayout = inflater.inflate(R.layout.layout_detail_report_retur, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mCtx);
        alertDialog.setView(dialogLayout);
        alertDialog.setCancelable(true);
        AlertDialog alert = alertDialog.create();

        EditText etCustName = (EditText) dialogLayout.findViewById(R.id.etCustName);
        EditText etSPJ = (EditText) dialogLayout.findViewById(R.id.etSPJ);
        EditText etDescription = (EditText) dialogLayout.findViewById(R.id.etDescription);
        EditText etGudangAsal = (EditText) dialogLayout.findViewById(R.id.etGudangAsal);
        EditText etGudangRetur = (EditText) dialogLayout.findViewById(R.id.etGudangRetur);
        EditText etMemo = (EditText) dialogLayout.findViewById(R.id.etMemo);
        EditText etJumlahRetur = (EditText) dialogLayout.findViewById(R.id.etJumlahRetur);
        EditText etUnits = (EditText) dialogLayout.findViewById(R.id.etUnits);
        EditText etSupir = (EditText) dialogLayout.findViewById(R.id.etSupir);
        EditText etTanggalRetur = (EditText) dialogLayout.findViewById(R.id.etTanggalRetur);
        EditText etPeretur = (EditText) dialogLayout.findViewById(R.id.etPeretur);
        CardView cvApproval=(CardView) dialogLayout.findViewById(R.id.cvApprove);
        Button btOk=(Button) dialogLayout.findViewById(R.id.btOk);
        Button buttonApprove=(Button) dialogLayout.findViewById(R.id.buttonApprove);
        Button buttonReject=(Button) dialogLayout.findViewById(R.id.buttonReject);
        LinearLayout llbt=(LinearLayout) dialogLayout.findViewById(R.id.llbt);

        etCustName.setText(String.format("%s", modelDos.customer_name));
        etSPJ.setText(String.format("#%s", modelDos.idspj));
        // Turns the HTML entity &quot; back into a plain double quote before showing the
        // description.
        etDescription.setText(String.format("%s", modelDos.description_item.replaceAll("&quot;", "\"")));
        etGudangAsal.setText(String.format("%s", String.format("%s", modelDos.gudangasal)));
        etGudangRetur.setText(String.format("%s", modelDos.gudangtujuan));
        etMemo.setText(String.format("%s", modelDos.memo));
        etJumlahRetur.setText(String.format("%s", modelDos.jumlahretur));
        etUnits.setText(String.format("%s", modelDos.satuan));
        etSupir.setText(String.format("%s", modelDos.supir));
        etTanggalRetur.setText(String.format("%s", modelDos.tanggalretur));
        etPeretur.setText(String.format("%s", modelDos.peretur));

        cvApproval.setVisibility(View.GONE);

        // "1" shows only the approve button, labelled APPROVED... "2" shows only the reject
        // button, labelled REJECTED... Any other value shows both buttons with the labels from the
        // layout.
        switch (modelDos.approved){
            case "1":
                buttonApprove.setVisibility(View.VISIBLE);
                buttonApprove.setText(String.format("%s", "APPROVED.."));
                btOk.setText(String.format("%s", "APPROVED.."));
                buttonReject.setVisibility(View.GONE);
                break;
            case "2":
                buttonApprove.setVisibility(View.GONE);
                buttonReject.setText(String.format("%s", "REJECTED.."));
                btOk.setText(String.format("%s", "REJECTED.."));
                buttonReject.setVisibility(View.VISIBLE);
                break;
            default:
                buttonApprove.setVisibility(View.VISIBLE);
                buttonReject.setVisibility(View.VISIBLE);
                break;
        }

        btOk.setVisibility(View.GONE);
        llbt.setVisibility(View.VISIBLE);
        // Only a row with approved "0" wires reject to rejectAndDismiss. For every other value the
        // visible buttons just close the dialog.
        if(modelDos.approved.equals("0")) {
            buttonReject.setOnClickListener(rejectview -> rejectAndDismiss(modelDos,alert,rejectview));
        }else{
            buttonApprove.setOnClickListener(approveview -> alert.dismiss());
            buttonReject.setOnClickListener(rejectview -> alert.dismiss());
        }
        btOk.setOnClickListener(approveview -> alert.dismiss());
        alert.show();
    }

    /**
     * Asks the hosting activity to reject the row by its id, then closes the dialog. The cast
     * throws ClassCastException if mCtx is any other kind of context.
     */
    private void rejectAndDismiss(ModelReportRetur.ModelReportReturItem modelDos, AlertDialog dialog, View view) {
        ((ActiivtyCustomerDeniedInquiry) mCtx).rejectCustomerDenied(modelDos.id);
        dialog.dismiss();
    }
}
