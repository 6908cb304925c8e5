/*
 * Binds the lines of one delivery order into cards. Each card shows a quantity, koefisien and
 * berat summary, a memo, a yes/no check control and a nested list of kuli. onBindViewHolder sets
 * each card's checked, enabled and background state from the row's checkkoor and check flags and
 * the role given at construction. It then parses the row's listKuli JSON into dataListKuli and
 * hands it to a new AdapterKuliPerItem for the row's inner RecyclerView. The yes/no handlers
 * change only the views, never the model.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.ShipmentOpen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.DifferenceDate;
import dev.arg.tribintang.goffi.logistik.appUtility.MyDividerItemDecoration;

import java.util.Date;
import java.util.List;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class adapterShipmentDetail extends RecyclerView.Adapter<adapterShipmentDetail.CustomViewHolder> {
    /**
     * Only compared with the string "20" during bind, where it changes how rows whose checkkoor is
     * not "1" are shown.
     */
    private String role;
    private List<modelShipmentDetail> dataList;
    /**
     * Replaced on every outer bind; each nested AdapterKuliPerItem keeps the list of its own row.
     */
    private List<modelShipmentDetail.KuliDoItem> dataListKuli;
    /**
     * Cast to shipmentListDetail during bind, so it must be that activity or binding throws
     * ClassCastException.
     */
    private Context mCtx;

    public adapterShipmentDetail(List<modelShipmentDetail> dataList, Context mCtx, String role) {
        this.dataList = dataList;
        this.mCtx = mCtx;
        this.role = role;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        return dataList.size();
    }

    /**
     * Runs again for each reuse of a holder: new click listeners replace the earlier ones, and a
     * new inner adapter is built every time.
     */
    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, final int position) {
        final modelShipmentDetail msd = dataList.get(position);

        // Turns the HTML entity &quot; into a double quote, e.g. 12&quot; pipe shows as 12" pipe.
        holder.description.setText(msd.getDescription().replaceAll("&quot;", "\""));
        // E.g. qty "5" and satuan "box" give "Qty : 5  box", with two spaces between the number
        // and the unit.
        holder.qty.setText(String.format("Qty : %s  %s", msd.getQty(), msd.getSatuan()));
        holder.koefisien.setText(String.format("Koefisien : %s", msd.getKoefisien()));
        holder.berat.setText(String.format("Berat : %s", msd.getBerat()));
        // replaceAll removes every occurrence of the text "null", so a memo stored as the word
        // null shows empty.
        holder.memo.setText(String.format("%s", msd.getMemo().replaceAll("null", "")));

        // Accepts the line on screen only. It ticks and locks the checkbox, switches to the
        // yellow-green selector, stamps the click time and shows DifferenceDate.PerbedaanWaktu
        // from datestamp_flag_koor to that time.
        holder.btYes.setOnClickListener((view) -> {
            holder.check.setChecked(true);
            holder.check.setEnabled(false);
            holder.back.setBackgroundResource(R.drawable.selector_yellow_subtle_green_subtle);

            Date now = new Date();
            holder.datestamp.setText(String.format("%s", DifferenceDate.MengubahDateKeString(now)));
            holder.berat.setText(String.format("Berat : %s", msd.getBerat()));
            holder.durasi.setText(String.format("Pengerjaan : %s", DifferenceDate.PerbedaanWaktu(msd.getDatestamp_flag_koor(),now)));

        });

        // Rejects on screen only: unticks and locks the checkbox and turns the card red, leaving
        // datestamp and durasi as they were.
        holder.btNo.setOnClickListener((view) -> {
            holder.check.setChecked(false);
            holder.check.setEnabled(false);
            holder.back.setBackgroundResource(R.drawable.red_button_background);
        });

        // When checkkoor is not "1", check and role decide. If check is not "1", the card is
        // always unticked and red, and role "20" also hides the yes/no cards and disables the
        // memo. If check is "1", role "20" gives unticked and red, and any other role gives
        // ticked, yellow-green and locked.
        if (!msd.getCheckkoor().equals("1")) { //check barang di koordinator
            holder.btYes.setVisibility(View.VISIBLE);
            holder.btNo.setVisibility(View.VISIBLE);
            holder.memo.setEnabled(true);
            if (!msd.getCheck().equals("1")) {
                holder.check.setEnabled(true);
                if (!role.equals("20")) {
                    holder.check.setEnabled(false);
                    holder.back.setEnabled(true);
                } else {
                    holder.cvYes.setVisibility(View.GONE);
                    holder.cvNo.setVisibility(View.GONE);
                    holder.memo.setEnabled(false);
                    holder.check.setEnabled(false);
                    holder.back.setEnabled(true);
                }
                holder.check.setChecked(false);
                holder.back.setBackgroundResource(R.drawable.red_button_background);

            } else {
                if (!role.equals("20")) {
                    holder.check.setChecked(true);
                    holder.back.setBackgroundResource(R.drawable.selector_yellow_subtle_green_subtle);
                    holder.check.setEnabled(false);
                    holder.back.setEnabled(false);
                } else {
                    holder.check.setChecked(false);
                    holder.back.setBackgroundResource(R.drawable.red_button_background);
                    holder.check.setEnabled(false);
                    holder.back.setEnabled(true);
                }
            }
        } else {
            // Ignores check and role: the buttons are hidden, and the checkbox and memo are
            // locked.
            holder.btYes.setVisibility(View.GONE);
            holder.btNo.setVisibility(View.GONE);
            holder.check.setEnabled(false);
            holder.check.setChecked(true);
            holder.memo.setEnabled(false);
            holder.back.setBackgroundResource(R.drawable.selector_yellow_subtle_green_subtle);
        }

        // E.g. id_line_do "15" at position 2 gives "15 3", because the position is shown 1-based.
        String line = msd.getId_line_do()+" "+(position + 1);
        holder.idline.setText(line);

        // Any visibility other than GONE, INVISIBLE included, collapses the panel.
        holder.headerkuli.setOnClickListener((v)->{
           if(holder.rcvlist.getVisibility()==View.GONE)
           {
               holder.rcvlist.setVisibility(View.VISIBLE);
           }
           else {
               holder.rcvlist.setVisibility(View.GONE);
           }
        });

        Gson gson = new Gson();
        // Expects a JSON array of objects with nama_kuli and id_kuli keys, and stores the result
        // in the outer field for the inner adapter built below.
        dataListKuli = gson.fromJson(msd.getListKuli(),new TypeToken<List<modelShipmentDetail.KuliDoItem>>(){}.getType());

        // A null list counts as no kuli, as an empty one does. linTombol on the activity is set by
        // every bound row, so the last row bound decides its visibility.
        if(!msd.getShipmentready().equals("0") && dataListKuli != null && dataListKuli.size()!=0)
        {
            holder.headerkuli.setText(String.format("%s.","List Kuli"));
            ((shipmentListDetail)mCtx).linTombol.setVisibility(View.VISIBLE);
            holder.rlbt.setVisibility(View.VISIBLE);
        }
        else
        {
            // shipmentready "0" lands here even when kuli are listed.
            holder.headerkuli.setText(String.format("%s.","Shipment belum ready / kuli belum ditentukan"));
            holder.rlbt.setVisibility(View.GONE);
            ((shipmentListDetail)mCtx).linTombol.setVisibility(View.GONE);
        }

        // Must come after the parse above, because the new adapter takes dataListKuli at
        // construction; built earlier, it would show the previous row's kuli.
        AdapterKuliPerItem adapterKuli = new adapterShipmentDetail.AdapterKuliPerItem();
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(mCtx);
        holder.rcv.setLayoutManager(mLayoutManager);
        holder.rcv.setItemAnimator(new DefaultItemAnimator());
        holder.rcv.addItemDecoration(new MyDividerItemDecoration(mCtx, LinearLayoutManager.VERTICAL, 0));
        holder.rcv.setAdapter(adapterKuli);
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_card_shipment_detail, parent, false);
        return new CustomViewHolder(view);
    }

    /**
     * Looks up the card's views once per inflation; back maps to backgroundcard and rcvlist to
     * rlrcv.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        public TextView datestamp;
        public TextView description;
        public TextView qty;
        public TextView idline;
        public EditText memo;
        public CheckBox check;
        public RelativeLayout back;
        public TextView koefisien;
        public TextView berat;
        public TextView durasi;
        public CardView cvYes, cvNo;
        public Button btYes, btNo;
        public RecyclerView rcv;
        public LinearLayout rcvlist,rlbt;
        public TextView headerkuli;

        public CustomViewHolder(View view) {
            super(view);
            datestamp = (TextView) view.findViewById(R.id.tvDateStamp);
            description = (TextView) view.findViewById(R.id.tvDescription);
            qty = (TextView) view.findViewById(R.id.tvQty);
            idline = (TextView) view.findViewById(R.id.tvIdLine);
            memo = (EditText) view.findViewById(R.id.etMemo);
            cvYes = view.findViewById(R.id.cvYes);
            cvNo = view.findViewById(R.id.cvNo);
            check = view.findViewById(R.id.checkBox);
            back = view.findViewById(R.id.backgroundcard);
            koefisien = view.findViewById(R.id.tvKoefisien);
            berat = view.findViewById(R.id.tvBerat);
            btYes = view.findViewById(R.id.btYes);
            btNo = view.findViewById(R.id.btNo);
            durasi = view.findViewById(R.id.tvDurasiWaktu);
            memo.setText("");
            rcv = view.findViewById(R.id.rcv);
            rcvlist = view.findViewById(R.id.rlrcv);
            headerkuli = view.findViewById(R.id.tvLabelList);
            rlbt = view.findViewById(R.id.rlbt);
        }
    }

    /**
     * Lists the kuli of one outer row, numbered from 1.
     */
    public class AdapterKuliPerItem extends RecyclerView.Adapter<AdapterKuliPerItem.CustomViewHolder> {
        private final List<modelShipmentDetail.KuliDoItem> dataListKuli = adapterShipmentDetail.this.dataListKuli;
        @Override
        public int getItemCount() {
            if (dataListKuli != null && !dataListKuli.isEmpty()) {
                return dataListKuli.size();
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
            // "%s" prints a null name or id as the text null; nokuli shows position plus one and a
            // period, e.g. 0 gives "1. ".
            final modelShipmentDetail.KuliDoItem kuli = dataListKuli.get(position);

            holder.namakuli.setText(String.format("%s",kuli.nama_kuli));
            holder.idkuli.setText(String.format("%s",kuli.id_kuli));
            holder.nokuli.setText(String.format("%s. ",(position + 1)));

        }

        @NonNull
        @Override
        public adapterShipmentDetail.AdapterKuliPerItem.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_kuli, parent, false);
            return new adapterShipmentDetail.AdapterKuliPerItem.CustomViewHolder(view);
        }

        public class CustomViewHolder extends RecyclerView.ViewHolder {

            public TextView namakuli, idkuli, nokuli;

            public CustomViewHolder(@NonNull View view) {
                super(view);
                namakuli = view.findViewById(R.id.tvNamaKuli);
                nokuli = view.findViewById(R.id.tvNo);
                idkuli = view.findViewById(R.id.tvIdKuli);
            }
        }
    }
}
