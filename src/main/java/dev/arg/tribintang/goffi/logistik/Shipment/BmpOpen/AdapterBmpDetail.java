/*
 * Lists the items of one shipment as cards, showing stock id, name, quantity and a three-way bmp
 * state on radio buttons. Each card is coloured by whether a kuli is assigned to the item. Tapping
 * an item with no kuli opens a dialog that lists present kuli through AdapterSetKuli. Confirming
 * that dialog collects the ticked ids into a JSON array string in dataJSON and hands it, with the
 * shipment id and the item's stock id, to the host BmpDetail's setKuliBmt. The host context must
 * therefore be a BmpDetail. The logged-in user's role and getKoor decide who may open the dialog.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.BmpOpen;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli.ModelAbsensi;
import dev.arg.tribintang.goffi.logistik.appUtility.DpToPx;
import dev.arg.tribintang.goffi.logistik.appUtility.MyDividerItemDecoration;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;

public class AdapterBmpDetail extends RecyclerView.Adapter<AdapterBmpDetail.ViewHolder>  {

    public  List<ModelBmpDetail.ModelShipmentBmpts> data;
    public List<ModelAbsensi> listKuli;
    private List<ModelBmpDetail.ModelMandor> listMandor;
    public Context context;
    /**
     * dataJSON holds the payload built by convertoJSON and is read right after it in the confirm
     * handler.
     */
    private String shipmentid,dataJSON,token,idkuli;
    private ArrayList<String> kodekuli,namakuli,kodemandor,namamandor;
    private ProgressDialog pd;
    private ModelLogonDB user;
    /**
     * getKoor, together with the user's role, decides whether tapping an item may open the
     * set-kuli dialog.
     */
    private int getKoor;

    public AdapterBmpDetail(Context context, List<ModelBmpDetail.ModelShipmentBmpts> data, List<ModelAbsensi> listKuli,List<ModelBmpDetail.ModelMandor> listMandor,String shipmentid,String token, int getKoor) {
        this.data = data;
        this.context = context;
        this.listKuli = listKuli;
        this.listMandor = listMandor;
        this.shipmentid = shipmentid;
        this.token = token;
        this.getKoor = getKoor;
        // The logged-in user is read once here, and later role checks use this copy.
        user = new SessionManager().getUser(context);
    }


    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of failing.
        if (data != null && !data.isEmpty()) {
            return data.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView stock_id,namakuli,no,nama,qty;
        private RadioButton rb0,rb1,rb2;
        private CardView cv;
        public ViewHolder(View view) {
            super(view);
            this.stock_id = view.findViewById(R.id.tvStockId);
            this.namakuli = view.findViewById(R.id.tvNamaKuli);
            this.no = view.findViewById(R.id.tvNo);
            this.nama = view.findViewById(R.id.tvDescription);
            this.qty = view.findViewById(R.id.tvQty);

            this.rb0 = view.findViewById(R.id.rb0);
            this.rb1 = view.findViewById(R.id.rb1);
            this.rb2 = view.findViewById(R.id.rb2);
            this.cv = view.findViewById(R.id.cv);

        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ModelBmpDetail.ModelShipmentBmpts data = this.data.get(position);
        // Rows are numbered from one, so position 0 shows "1.".
        holder.no.setText(String.format("%s.",position+1));
        holder.stock_id.setText(data.stock_id);
        // Item names arrive with &quot; entities, which are turned back into double quotes before
        // display.
        holder.nama.setText(String.format("%s", data.item_name.replaceAll("&quot;","\"")));
        holder.qty.setText(String.format("QTY : %s", data.quantity));
        // A namakuli of "0" stands for no kuli; the line is filled in but then hidden.
        holder.namakuli.setText(String.format("Kuli : %s",data.namakuli.equals("0") ? "BELUM ADA KULI" : data.namakuli));
        holder.namakuli.setVisibility(View.GONE);

        // Both branches set all four margins because holders are reused. The first card gets a
        // 10dp top margin and the rest get 3dp, so the list starts with more space than there is
        // between cards.
        if(position == 0){
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) holder.cv.getLayoutParams();

            params.setMargins(DpToPx.dpToPx(16), DpToPx.dpToPx(10), DpToPx.dpToPx(16), DpToPx.dpToPx(10)); //substitute parameters for left, top, right, bottom
            holder.cv.setLayoutParams(params);
        }
        else{
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) holder.cv.getLayoutParams();

            params.setMargins(DpToPx.dpToPx(16), DpToPx.dpToPx(3), DpToPx.dpToPx(16), DpToPx.dpToPx(10)); //substitute parameters for left, top, right, bottom
            holder.cv.setLayoutParams(params);
        }

        // An idkuli of "0" marks an item with no kuli yet, which is drawn red; any other value is
        // drawn green.
        if(data.idkuli.equals("0"))
            holder.cv.setBackground(context.getResources().getDrawable(R.drawable.red_button_background));
        else
            holder.cv.setBackgroundColor(context.getResources().getColor(R.color.green_base));

        // Each case clears the other two buttons because a recycled holder still carries the last
        // row's checks. A bmp value other than "0", "1" or "2" leaves the buttons as the previous
        // binding left them.
        switch (data.bmp){
            case "0" :
                holder.rb0.setChecked(true);
                holder.rb1.setChecked(false);
                holder.rb2.setChecked(false);
                break;
            case "1" :
                holder.rb1.setChecked(true);
                holder.rb0.setChecked(false);
                holder.rb2.setChecked(false);
                break;
            case "2" :
                holder.rb2.setChecked(true);
                holder.rb0.setChecked(false);
                holder.rb1.setChecked(false);
                break;
        }

        // The listener captures this row's item, so the dialog acts on the item that was tapped.
        holder.cv.setOnClickListener(v->{
            showSetKuliDialog(data,v);

        });
    }

    @SuppressLint("InflateParams")
    private void showSetKuliDialog(final ModelBmpDetail.ModelShipmentBmpts data, View view){

        // Kuli can be set only while an item has none; an item that already has one only shows a
        // toast.
        if(data.idkuli.equals("0")){
            namakuli = new ArrayList<>();
            kodekuli = new ArrayList<>();

            // Only kuli marked present (absen "1") are gathered; here the names list just decides
            // whether anyone can be offered.
            for(int i=0; i<listKuli.size();i++){
                if(listKuli.get(i).absen.equals("1")){
                    namakuli.add(listKuli.get(i).nama_kuli);
                    kodekuli.add(listKuli.get(i).id);
                }
            }

            if(namakuli.size() != 0){
                // The dialog opens only for role "20" or when getKoor is 0; for any other user the
                // tap does nothing.
                if(user.roleId.equals("20") || getKoor == 0){
                    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The view is inflated with no parent because the dialog takes it through
                    // setView, which is why InflateParams is suppressed.
                    View customView = Objects.requireNonNull(layoutInflater).inflate(R.layout.popup_layout_add_kuli_bmp,null);

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(customView);
                    // The dialog is not cancelable, so it closes only through its buttons or a
                    // confirmed save.
                    builder.setCancelable(false);
                    final AlertDialog popAddKuli = builder.create();

                    TextView tv = customView.findViewById(R.id.tvAtas);
                    Button btnYes = customView.findViewById(R.id.btYes);
                    Button btnNo = customView.findViewById(R.id.btNo);
                    RecyclerView recyclerView = customView.findViewById(R.id.rcvList);

                    // The full list is handed over and AdapterSetKuli applies the same
                    // present-only filter, so its rows match the kuli counted above.
                    AdapterSetKuli adapterSetKuli = new AdapterSetKuli(context,listKuli);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.addItemDecoration(new MyDividerItemDecoration(context, DividerItemDecoration.VERTICAL, 0));
                    recyclerView.setAdapter(adapterSetKuli);

                    tv.setText(String.format("SET KULI UNTUK ITEM\n\n%s", data.item_name.replaceAll("&quot;", "\"")));

                    // Yes does not save straight away. It opens a confirmation, and this dialog
                    // stays open with its ticks until that is confirmed.
                    btnYes.setOnClickListener(v-> showConfirmDialog(popAddKuli, recyclerView,data,v));

                    btnNo.setOnClickListener(v-> popAddKuli.dismiss());

                    popAddKuli.show();

                }

            }else{
                Toast.makeText(context, "Belum ada kuli yang absen.", Toast.LENGTH_SHORT).show();
            }

        }else{
            Toast.makeText(context, "Kuli Sudah Ada.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On confirmation the list dialog closes, the ticks are turned into dataJSON, and then the
     * host's setKuliBmt gets the shipment id, the stock id and that payload. convertoJSON must run
     * first because the call reads the field it fills. Cancelling closes only the warning.
     */
    private void showConfirmDialog(final AlertDialog confirmDialog, final RecyclerView listKuli, final ModelBmpDetail.ModelShipmentBmpts data,View view){
        android.app.AlertDialog confirmSetKuli = new android.app.AlertDialog.Builder(context)
                .setTitle("Warning")
                .setMessage("Check kebenaran data kuli yang ikut shipment ini setelah anda menekan ya, data tidak bisa diubah lagi.")
                .setPositiveButton("Ya, saya yakin", (dialog, which) -> {
                    confirmDialog.dismiss();
                    convertoJSON(listKuli);
                    ((BmpDetail)context).setKuliBmt(shipmentid,data.stock_id,dataJSON);
                }).setNegativeButton("Batal", (dialog, which) -> dialog.dismiss()).create();

        confirmSetKuli.show();

    }

    /**
     * Builds the payload from the ticks AdapterSetKuli keeps per row, so kuli scrolled out of view
     * count too. Two ticked kuli with ids 7 and 9 give
     * [{"idkuli":"7","check":"1"}, {"idkuli":"9","check":"1"}]. With nothing ticked the result is
     * [].
     */
    private void convertoJSON(RecyclerView view){
        ArrayList<String> temp = new ArrayList<>();

        // The list's adapter must be the AdapterSetKuli set up in showSetKuliDialog, or this cast
        // fails.
        AdapterSetKuli setKuli = (AdapterSetKuli) Objects.requireNonNull(view.getAdapter());
        int count = setKuli.getItemCount();

        for (int i=0;i<count;i++){
            // Positions that were never ticked read as false, so untouched kuli are left out.
            if(setKuli.checkedPositions.get(i))
                temp.add("{\"idkuli\":\""+String.format("%s",setKuli.dataListFiltered.get(i).id).trim()+"\",\"check\":\"1\"}");
        }

        dataJSON = String.valueOf(temp);
        // The payload is logged at error level under the tag writeStream.
        Log.e("writeStream",dataJSON);
    }

    @NonNull
    @Override
    public AdapterBmpDetail.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is replaced with the parent's on each new holder, so the dialogs and the
        // cast to BmpDetail use the RecyclerView's context.
        context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.layout_item_bmp, parent, false);
        return new ViewHolder(view);
    }
}
