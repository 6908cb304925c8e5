/*
 * Shows rejected BG entries in a ListView, one invoice_bayar_list_item row each, reusing recycled
 * rows through a ViewHolder tag. Each row shows the amount left, remain minus alloc, and puts the
 * current alloc in the edit field. Tapping that field passes the position, alloc and remain to the
 * OnSelected listener.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoices;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class CicilBGAdapter extends BaseAdapter {

    /**
     * The caller's list is kept as is, so changes made by the caller show after
     * notifyDataSetChanged.
     */
    public List<ModelInvoices.ModelBGReject> rejects;
    public LayoutInflater inflater;

    private OnSelected onSelected;
    private NumberFormat nf;
    private DecimalFormat df, df2;

    public CicilBGAdapter(Context context, List<ModelInvoices.ModelBGReject> rejects) {
        inflater = ((Activity) context).getLayoutInflater();
        this.rejects = rejects;
        // df is nf itself and df2 is a clone, so their fraction settings differ. Allocations show
        // as whole numbers and balances keep up to 2 decimals: 1500.75 gives "1.501" from df and
        // "1.500,75" from df2.
        nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
        df = (DecimalFormat) nf;
        df2 = (DecimalFormat) nf.clone();

        df.setMaximumFractionDigits(0);
        df2.setMaximumFractionDigits(2);
    }

    @Override
    public int getCount() {
        return rejects.size();
    }

    @Override
    public Object getItem(int position) {
        return rejects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        View row = convertView;
        // Final so the click listener below can read the alloc and remain of this row.
        final ModelInvoices.ModelBGReject bg = rejects.get(position);

        // A new row is inflated only when none is recycled; otherwise the holder stored in its tag
        // is reused.
        if (row == null) {
            mViewHolder = new ViewHolder();

            row = inflater.inflate(R.layout.invoice_bayar_list_item,parent,false);

            mViewHolder.tvInvoiceNum = row.findViewById(R.id.invNum);
            mViewHolder.tvRef = row.findViewById(R.id.tvNomorRef);
            mViewHolder.tvOrderNum = row.findViewById(R.id.tvReference);
            mViewHolder.tvAmount = row.findViewById(R.id.tvAmount);
            mViewHolder.etAlloc = row.findViewById(R.id.etAmount);
            mViewHolder.ivDetail = row.findViewById(R.id.ivView);
            mViewHolder.teks = row.findViewById(R.id.tvInvoiceNo);

            row.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) row.getTag();
        }

        mViewHolder.tvInvoiceNum.setText("#"+bg.trans_no);
        mViewHolder.tvRef.setText("("+bg.reference+")");
        mViewHolder.teks.setText("Nomor BG:");
        mViewHolder.tvOrderNum.setText(bg.noBG);
        // The balance left after the pending allocation, e.g. remain 1000 and alloc 250 show
        // "750".
        mViewHolder.tvAmount.setText(df2.format(bg.remain - bg.alloc ));
        mViewHolder.ivDetail.setVisibility(View.GONE);

        // The field is cleared when alloc is zero or less, so a recycled row does not keep the
        // previous entry's value.
        if (bg.alloc > 0){
            mViewHolder.etAlloc.setText(df.format(bg.alloc));
        } else {
            mViewHolder.etAlloc.setText("");
        }
        // The listener is replaced on every bind, so a recycled row reports its current position.
        mViewHolder.etAlloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSelected != null)
                    onSelected.onAllocation(position, bg.alloc , bg.remain);
            }
        });

        return row;
    }

    /**
     * Once a listener is set, rows stop acting as list items and input goes only through the edit
     * field.
     */
    @Override
    public boolean isEnabled(int position) {
        return onSelected == null;
    }


    public void setOnSelected(OnSelected onSelected) {
        this.onSelected = onSelected;
    }

    public static class ViewHolder{
        public TextView tvInvoiceNum, tvRef, tvOrderNum, tvAmount, teks;
        public EditText etAlloc;
        public ImageView ivDetail;

    }

    /**
     * Reports a tap on the edit field with the row's position, its current alloc and its remain.
     */
    public interface OnSelected {

        void onAllocation(int position, double alloc, double remains);
    }
}
