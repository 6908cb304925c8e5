/*
 * Lists invoices for allocation. Each row shows the open balance, TotalAmount minus allocated
 * minus tempAlloc, and puts the pending tempAlloc in the edit field when it is not zero. Taps on
 * the detail icon and on the allocation field go to the OnSelected listener, and the list rows
 * themselves are enabled only while no listener is set.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoices;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InvoiceBayarlistAdapter extends ArrayAdapter<ModelInvoices.ModelInvoice> {
	private List<ModelInvoices.ModelInvoice> data = new ArrayList<>();
	private Context context;
	private LayoutInflater inflater;
	private int layoutResourceId;

	private OnSelected onSelected;
	private NumberFormat nf;
	private DecimalFormat df, df2;
	private double alloc;

	public InvoiceBayarlistAdapter(@NonNull Context context, int layoutResourceId, List<ModelInvoices.ModelInvoice> data) {
		super(context, layoutResourceId, data);

		this.context = context;
		this.data = data;
		// The row layout is always invoice_bayar_list_item, whatever id the constructor is given.
		this.layoutResourceId = R.layout.invoice_bayar_list_item;
		inflater = ((Activity) context).getLayoutInflater();
		nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
		// df is nf itself and df2 a clone, so whole-number allocations and 2-decimal balances keep
		// separate settings.
		df = (DecimalFormat) nf;
		df2 = (DecimalFormat) nf.clone();

		df.setMaximumFractionDigits(0);
		df2.setMaximumFractionDigits(2);
		alloc = 0.0;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {


		final ModelInvoices.ModelInvoice invoice = data.get(position);
		ViewHolder mViewHolder = new ViewHolder();

		// A new row is inflated on every call, so no text carries over from a recycled view and
		// the edit field starts empty.
		View v = inflater.inflate(layoutResourceId, parent, false);

		mViewHolder.tvInvoiceNum = v.findViewById(R.id.invNum);
		mViewHolder.tvRef = v.findViewById(R.id.tvNomorRef);
		mViewHolder.tvOrderNum = v.findViewById(R.id.tvReference);
		mViewHolder.tvAmount = v.findViewById(R.id.tvAmount);
		mViewHolder.etAlloc = v.findViewById(R.id.etAmount);
		mViewHolder.ivDetail = v.findViewById(R.id.ivView);

		mViewHolder.tvInvoiceNum.setText("#"+ invoice.no_invoice);
		mViewHolder.tvRef.setText("(" + invoice.reference +")");
		mViewHolder.tvOrderNum.setText("#"+invoice.order);
		// E.g. TotalAmount 5000, allocated 2000 and tempAlloc 500 show "2.500".
		mViewHolder.tvAmount.setText(df2.format(invoice.TotalAmount - invoice.allocated - invoice.tempAlloc));
		mViewHolder.ivDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(onSelected != null)
					onSelected.onDetailClick(invoice.no_invoice, invoice.reference, invoice.name);
			}
		});
		// A zero tempAlloc leaves the field empty instead of showing "0".
		if (invoice.tempAlloc != 0) {
			mViewHolder.etAlloc.setText(df.format(invoice.tempAlloc));
		}
		// Reports this row's position and its pending tempAlloc so the listener can open an amount
		// input for it.
		mViewHolder.etAlloc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSelected != null)
					onSelected.onAllocation(position, invoice.tempAlloc);
			}
		});
		return v;
	}

	public static class ViewHolder {
		public TextView tvInvoiceNum, tvRef, tvOrderNum, tvAmount;
		public EditText etAlloc;
		public ImageView ivDetail;

	}

	/**
	 * The detail tap passes the invoice number, reference and name; the allocation tap passes the
	 * position and current tempAlloc.
	 */
	public interface OnSelected {
		void onDetailClick(String noInvoice, String reference, String name);

		void onAllocation(int position, double alloc);
	}

	/**
	 * Once a listener is set, rows stop acting as list items and input goes through the icon and
	 * edit field instead.
	 */
	@Override
	public boolean isEnabled(int position) {
		return onSelected == null;
	}


	public void setOnSelected(OnSelected onSelected) {
		this.onSelected = onSelected;
	}
}
