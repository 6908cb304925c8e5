/*
 * Adapts a list of ModelMaterialSQ lines to list rows showing name, quantity, unit price, unit,
 * currency, subtotal, shipping cost and tax. Numbers use German-locale formatting. Every row has a
 * delete button that reports its position, and only the last row shows the edit button, which
 * requests adding a line. Both go to an optional OnItemSelected listener. The adapter keeps the
 * caller's list by reference and reads it on every call.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class SQWizardMaterialAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The caller's list, not a copy; after changing it, the caller must call notifyDataSetChanged
     * for rows to update.
     */
    private List<ModelMaterialSQ> list;

    public SQWizardMaterialAdapter(Context ctx, List<ModelMaterialSQ> list) {
		// The context must be an Activity, or this cast throws ClassCastException.
		inflater = ((Activity) ctx).getLayoutInflater();
		this.list = list;
	}

    /**
     * Optional; while null, delete and add clicks are silently dropped.
     */
    private OnItemSelected listener;

    public void setOnItemSelected(OnItemSelected listener){
        this.listener = listener;
    }

    public interface OnItemSelected{
        public void onAdd();
        /**
         * loc is the row's adapter position at bind time, which is also its index in the list.
         */
        public void onDelete(int loc);
    }

    private void onDelete(int loc){
        if (listener != null)listener.onDelete(loc);
    }

    private void onAdd(){
        if (listener != null)listener.onAdd();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The id is the position, so ids shift when a line is deleted and are not stable.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // holder pattern
        ViewHolder holder = null;
        // Child views are looked up once per inflated row and cached in the tag; recycled rows
        // reuse that holder instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_wizerd_sq_material_item, parent, false);
            holder.tvMaterialName = ((TextView) convertView.findViewById(R.id.tvMaterialName));
            holder.tvQty = ((TextView) convertView.findViewById(R.id.tvQty));
            holder.tvHarga = ((TextView) convertView.findViewById(R.id.tvHargaSatuan));
            holder.tvSatuan = ((TextView) convertView.findViewById(R.id.tvSatuan));
            holder.btnDelete = ((Button) convertView.findViewById(R.id.btnDelete));
            holder.tvCurrency = ((TextView) convertView.findViewById(R.id.tvCurrency1));
            holder.tvCurrency2 = ((TextView) convertView.findViewById(R.id.tvCurrency2));
            holder.tvCurrency3 = ((TextView) convertView.findViewById(R.id.tvCurrency3));
            holder.tvCurrency4 = ((TextView) convertView.findViewById(R.id.tvCurrency4));
            holder.tvSubTotal = ((TextView) convertView.findViewById(R.id.tvSubtotal));
            holder.tvOngkosKirim = ((TextView) convertView.findViewById(R.id.tvOngkosKirim));
            holder.tvppn = ((TextView) convertView.findViewById(R.id.tvPPN));
            holder.btnAdd = ((Button) convertView.findViewById(R.id.btnEdit));

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // German locale groups with '.' and uses ',' for decimals, so 1234.5 shows as "1.234,5".
        DecimalFormat df2comma = (DecimalFormat) DecimalFormat
                .getInstance(new Locale("de", "DE"));

        final ModelMaterialSQ item = list.get(position);
        // The subtotal is quantity times unit price only; for example qty 3 and harga 1500 give
        // 4500, shown as "4.500". Shipping and tax are shown apart and not added.
        double subtotal = item.qty * item.harga;

        // bind item data
        holder.tvMaterialName.setText(item.namaBarang);
        holder.tvQty.setText(df2comma.format(item.qty));
        holder.tvHarga.setText(df2comma.format(item.harga));
        holder.tvSatuan.setText(item.satuan);
        holder.tvCurrency.setText(item.currency);
        holder.tvCurrency2.setText(item.currency);
        holder.tvSubTotal.setText(df2comma.format(subtotal));
        holder.tvOngkosKirim.setText(df2comma.format(item.ongkosKirim));
        holder.tvppn.setText(df2comma.format(item.ppn1persen));

        // A new listener is built on each bind and captures this bind's position, so a recycled
        // row reports its current position; it tells the buttons apart by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnDelete:
                        onDelete(position);
                        break;
                    case R.id.btnEdit:
                        onAdd();
                        break;
                }
            }
        };

        holder.btnDelete.setOnClickListener(onClickListener);

        // Visibility is set on both branches because rows are recycled; a view that was once the
        // last row would otherwise keep showing the button elsewhere.
        if (position == getCount()-1){
            holder.btnAdd.setVisibility(View.VISIBLE);
            holder.btnAdd.setOnClickListener(onClickListener);
        }else {
            holder.btnAdd.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * The constructor is private, but getView can still call it because the holder is nested in
     * the adapter.
     */
    public class ViewHolder {
        public TextView tvMaterialName, tvQty, tvHarga, tvSatuan;
        public TextView tvCurrency, tvCurrency2,
                           tvCurrency3,tvCurrency4, tvOngkosKirim, tvppn;
        public TextView tvSubTotal;
        public Button btnDelete, btnAdd;

        private ViewHolder() {
        }
    }
}
