/*
 * Spinner adapter over a list of ModelCustomSpinner rows: each row is drawn as nama_kuli and noktp
 * joined by " | ", while getItem hands back the row's id_kuli rather than the model itself.
 */
package dev.arg.tribintang.goffi.logistik.Shipment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;

import java.util.List;

public class AdapterCustomSpinner extends BaseAdapter {
    private List<ModelCustomSpinner> dataList;
    private Context mCtx;
    private LayoutInflater inflator;
    public AdapterCustomSpinner(List<ModelCustomSpinner> dataList,  Context mCtx) {
        this.dataList = dataList;
        this.mCtx = mCtx;
        inflator = LayoutInflater.from(mCtx);


    }
    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows, so the spinner can be built before
        // data arrives.
        if (dataList != null && !dataList.isEmpty()) {
            return this.dataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.dataList.get(position).getId_kuli();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so this id cannot tell rows apart; getItem supplies the real id.
        return 0;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModelCustomSpinner currentItem = dataList.get(position);
        // A new row is inflated on every call and convertView is not reused; with a null parent
        // the root's layout params from the XML are not applied.
        convertView = inflator.inflate(R.layout.spinner_layout, null);
        TextView nama_kuli = convertView.findViewById(R.id.nama_kuli);
        nama_kuli.setText(String.format("%s | %s", currentItem.getNama_kuli(),currentItem.getNoktp()));

        return convertView;
    }

}
