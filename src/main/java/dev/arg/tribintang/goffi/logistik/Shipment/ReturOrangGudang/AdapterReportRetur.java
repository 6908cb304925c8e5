/*
 * Binds return-report items to RecyclerView cards, tints each card by its approved code, and opens
 * a detail dialog when a card is tapped. The adapter holds two list references: dataList is the
 * full set and dataListFiltered is what is shown. Both start as the same list, and the Filter from
 * getFilter swaps dataListFiltered and rewrites the count label. In the dialog, approve and reject
 * on an item whose approved code is "0" pass the item id to the hosting ReportRetur activity; for
 * other codes those buttons only close the dialog.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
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

public class AdapterReportRetur extends RecyclerView.Adapter<AdapterReportRetur.CustomViewHolder> implements Filterable {


    /**
     * onCreateViewHolder replaces this with the parent's context, and the approve and reject
     * handlers cast it to ReportRetur. The RecyclerView must therefore sit in that activity, or
     * the cast throws ClassCastException.
     */
    private Context mCtx;
    private TextView tvJumlahData;
    private List<ModelReportRetur.ModelReportReturItem> dataList;
    private List<ModelReportRetur.ModelReportReturItem> dataListFiltered;
    /**
     * Set once by the caller; together with the logged-in user's roleId it decides whether the
     * dialog shows the single OK button or the llbt button row.
     */
    private boolean adaKoor;
    private ModelLogonDB user;

    /**
     * dataList must be non-null, since its size is written to the count label (for example "12
     * Returan") before any filtering. The session user is read once here and kept for every
     * dialog.
     */
    public AdapterReportRetur(Context mCtx, List<ModelReportRetur.ModelReportReturItem> dataList, TextView tvJumlahData, boolean adaKoor) {
        this.mCtx = mCtx;
        this.dataList = dataList;
        this.dataListFiltered = dataList;
        this.tvJumlahData = tvJumlahData;
        this.adaKoor = adaKoor;
        this.tvJumlahData.setText(String.format("%s Returan", dataList.size()));
        user = new SessionManager().getUser(mCtx);
    }

    /**
     * Holds the four text views, the card that takes taps and the layout whose background carries
     * the approval color. The lookups run once per inflated row, so onBindViewHolder only sets
     * values.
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
     * Passes the item id to the activity and then dismisses the dialog; the view argument is not
     * used.
     */
    private void onApproveDenied(ModelReportRetur.ModelReportReturItem itemData, AlertDialog alertDialog, View view){
       ((ReportRetur)mCtx).approveCustomerDenied(itemData.id);
        alertDialog.dismiss();
    }

    private void onRejectDenied(ModelReportRetur.ModelReportReturItem itemData, AlertDialog alertDialog, View view){
        ((ReportRetur)mCtx).rejectCustomerDenied(itemData.id);
        alertDialog.dismiss();
    }

    /**
     * Builds a new dialog from layout_detail_report_retur on each tap and fills its fields from
     * the item. A null field shows as the text "null", because %s formats null that way.
     */
    private void showDetailDialog(ModelReportRetur.ModelReportReturItem notifikasiItem, View view) {
        LayoutInflater inflater = (LayoutInflater)mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(inflater);
        View dialodView = inflater.inflate(R.layout.layout_detail_report_retur, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        builder.setView(dialodView);
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();

        EditText etCustName = dialodView.findViewById(R.id.etCustName);
        etCustName.setText(String.format("%s", notifikasiItem.customer_name));

        EditText etIdSpj = dialodView.findViewById(R.id.etSPJ);
        etIdSpj.setText(String.format("#%s", notifikasiItem.idspj));

        EditText etDescription = dialodView.findViewById(R.id.etDescription);
        // description_item must be non-null, since replaceAll on null throws. Turns the HTML
        // entity &quot; back into a double quote.
        etDescription.setText(String.format("%s", notifikasiItem.description_item.replaceAll("&quot;", "\"")));
        
        EditText etGudangAsal = dialodView.findViewById(R.id.etGudangAsal);
        etGudangAsal.setText(String.format("%s", String.format("%s", notifikasiItem.gudangasal)));

        EditText etGudangRetur = dialodView.findViewById(R.id.etGudangRetur);
        etGudangRetur.setText(String.format("%s",  notifikasiItem.gudangtujuan));

        EditText etMemo = dialodView.findViewById(R.id.etMemo);
        etMemo.setText(String.format("%s", notifikasiItem.memo));

        EditText etJumlahRetur = dialodView.findViewById(R.id.etJumlahRetur);
        etJumlahRetur.setText(String.format("%s", notifikasiItem.jumlahretur));

        EditText etUnits = dialodView.findViewById(R.id.etUnits);
        etUnits.setText(String.format("%s", notifikasiItem.satuan));

        EditText etSupir= dialodView.findViewById(R.id.etSupir);
        etSupir.setText(String.format("%s", notifikasiItem.supir));

        EditText etTglRetur = dialodView.findViewById(R.id.etTanggalRetur);
        etTglRetur.setText(String.format("%s", notifikasiItem.tanggalretur));

        EditText etPeretur = dialodView.findViewById(R.id.etPeretur);
        etPeretur.setText(String.format("%s",  notifikasiItem.peretur));

        Button btOk = dialodView.findViewById(R.id.btOk);

        Button btApprove = dialodView.findViewById(R.id.buttonApprove);
        Button btReject = dialodView.findViewById(R.id.buttonReject);

        LinearLayout llBt = dialodView.findViewById(R.id.llbt);

        // approved must be non-null, since a switch on a null String throws NullPointerException.
        // Code "1" relabels approve and OK, and "2" relabels reject and OK. "0" or any other code
        // falls through to show both buttons with their layout text.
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
            default:
                btApprove.setVisibility(View.VISIBLE);
                btReject.setVisibility(View.VISIBLE);
                break;


        }


        // There are three cases. With adaKoor and roleId "20", the button row shows and OK hides;
        // with adaKoor and any other role, OK shows and the row hides. Without adaKoor the row
        // shows, as for role "20"; user must be non-null here.
        if(adaKoor) {
            Log.e("koor", "punya");
            if (user.roleId.equals("20")) {
                btOk.setVisibility(View.GONE);
                llBt.setVisibility(View.VISIBLE);
            } else {
                btOk.setVisibility(View.VISIBLE);
                llBt.setVisibility(View.GONE);
            }
        }else{
            Log.e("koor", "tidak");
            btOk.setVisibility(View.GONE);
            llBt.setVisibility(View.VISIBLE);
        }

        // Only an item still at "0" reaches the activity's approve or reject calls. For "1", "2"
        // or any other code, both buttons just close the dialog, so a decided item is not sent
        // again.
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
     * Each call returns a new Filter. Android runs performFiltering on a worker thread and
     * publishResults on the main thread, so dataListFiltered is reassigned on the main thread
     * after construction.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<ModelReportRetur.ModelReportReturItem> resultList;
                // An empty query gives back dataList itself, not a copy, so the shown list and the
                // full list become the same object again.
                if (charString.isEmpty()) {
                    resultList = dataList;
                } else {
                    List<ModelReportRetur.ModelReportReturItem> filteredList = new ArrayList<>();
                    // Does a case-insensitive substring match on five fields, and a null in any of
                    // them throws. A row is kept as soon as one field matches: the query "AB"
                    // becomes "ab" and keeps a row whose description_item is "Kabel", since
                    // "kabel" contains "ab".
                    for (ModelReportRetur.ModelReportReturItem row : dataList) {
                        if (row.idspj.toLowerCase().contains(charString.toLowerCase())
                                || row.description_item.toLowerCase().contains(charString.toLowerCase())
                                || row.tanggalretur.toLowerCase().contains(charString.toLowerCase())
                                || row.peretur.toLowerCase().contains(charString.toLowerCase())
                                || row.jumlahretur.toLowerCase().contains(charString.toLowerCase())

                        ) {
                            filteredList.add(row);
                        }
                    }

                    // The shown list is replaced in publishResults, not here in performFiltering.
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Takes the list built in performFiltering as the shown list. It then sets the
                // count label from that list's size (3 matches give "3 Returan") and notifies the
                // RecyclerView so every row rebinds.
                dataListFiltered = (List<ModelReportRetur.ModelReportReturItem>) filterResults.values;
                for (Object item : (List<?>) filterResults.values) {
                    if (item instanceof List) {
                        dataListFiltered.add((ModelReportRetur.ModelReportReturItem) item);
                    }
                }
                tvJumlahData.setText(String.format("%s Returan", dataListFiltered.size()));
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the shown list is null or empty, otherwise its size.
        return (dataListFiltered != null && !dataListFiltered.isEmpty()) ? dataListFiltered.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {

        // position indexes dataListFiltered, not dataList, so after filtering a position follows
        // the filtered order.
        final ModelReportRetur.ModelReportReturItem reportReturItem = dataListFiltered.get(position);
        holder.idSpjView.setText(String.format("%s", reportReturItem.idspj));
        holder.descriptionView.setText(String.format("%s",  reportReturItem.description_item));
        // A null satuan leaves only a trailing space after the quantity, rather than the text
        // "null".
        holder.jumlahReturView.setText(String.format("%s %s",  reportReturItem.jumlahretur, reportReturItem.satuan == null ? "": reportReturItem.satuan));
        holder.pereturView.setText(String.format("%s",  reportReturItem.peretur));

        // Sets the background by approved code: "1" gives #FFF176, "2" gives #FFFF8855 (parseColor
        // reads eight digits as alpha, red, green, blue), and "0" or any other code gives white.
        // Every branch sets a color, so a recycled row never keeps the previous item's tint.
        switch (reportReturItem.approved) {
            case "1":
                holder.mainLayout.setBackgroundColor(Color.parseColor("#FFF176"));
                break;

            case "2":
                holder.mainLayout.setBackgroundColor(Color.parseColor("#FFFF8855"));
                break;
            case "0":
            default:
                holder.mainLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
        }

        // The lambda captures this row's item, so a recycled holder gets a fresh listener on each
        // bind.
        holder.cardView.setOnClickListener(view -> showDetailDialog(reportReturItem, view));
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Overwrites the constructor's context with the RecyclerView's, which the dialog builder
        // and the activity cast then use.
        mCtx = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_child_item_report_retur, parent, false);
        return new CustomViewHolder(view);
    }


}
