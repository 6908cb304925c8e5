/*
 * Renders a general-ledger document detail as a list in which each row is a SparseArray whose key
 * 99 picks the row kind: 1 is a document header, 2 is a payment line, and any other value is a
 * section title. Header rows are further split by the dataType given to the constructor, so the
 * same list can be drawn as a bank payment, fund transfer, customer payment or supplier payment.
 * getItemViewType, isEnabled and getView all read key 99, so the caller must fill it for every
 * row. The other keys are read as display fields, with a fallback text wherever a key is missing.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;

import java.util.ArrayList;

public class GLDetailAdapter extends BaseAdapter {
    private int dataType; // TYPE_BANK_PAYMENT, TYPE_FUND_TRANSFER, TYPE_CUST_PAYMENT or TYPE_SUP_PAYMENT
    private LayoutInflater inflater;
    private Typeface tfIcon;

    /**
     * TYPE_HEADER and TYPE_CONTENT are row kinds compared with key 99, while TYPE_BANK_PAYMENT,
     * TYPE_FUND_TRANSFER, TYPE_CUST_PAYMENT and TYPE_SUP_PAYMENT are compared only with dataType.
     * TYPE_HEADER and TYPE_BANK_PAYMENT share the value 1 without clashing because they are tested
     * in different switches.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_BANK_PAYMENT = 1;
    private static final int TYPE_CONTENT = 2;
    private static final int TYPE_CUST_PAYMENT = 12;
    private static final int TYPE_FUND_TRANSFER = 4;
    private static final int TYPE_SUP_PAYMENT = 22;

    /**
     * Held by reference, not copied, so edits the caller makes to this list show after
     * notifyDataSetChanged. Each entry maps small integer keys to display values, with 50 for the
     * amount and 99 for the row kind.
     */
    private ArrayList<SparseArray<Object>> items;

    /**
     * context is cast to Activity to get its inflater, so any other Context throws
     * ClassCastException. sparseArrays is a raw list stored unchecked, so every element must be a
     * SparseArray<Object>; a wrong element only fails when its row is drawn.
     */
    public GLDetailAdapter(Context context, ArrayList sparseArrays, int _dataType) {
        inflater = ((Activity) context).getLayoutInflater();
        tfIcon = Util.getFont(Util.ICON, context);
        items = sparseArrays;
        dataType = _dataType;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires getItemViewType to return values from 0 to this count minus one, so key
        // 99 must hold 0, 1 or 2. A row without key 99 gets 0 and falls into the section-title
        // branch.
        return 3;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers and section titles stay unclickable; only rows whose key 99 equals 2 respond to
        // selection.
        return getItemViewType(position) == TYPE_CONTENT;
    }

    @Override
    public int getItemViewType(int position) {
        // The default 0 is boxed as an Integer and the cast unboxes it, so a value stored under
        // key 99 must be an Integer; a Long or String there throws ClassCastException.
        return (int)items.get(position).get(99, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The holder is local and never set as the view's tag, so its fields only name the
        // looked-up views for this call; each matched branch inflates a fresh layout rather than
        // reusing convertView.
        ViewHolder holder = new ViewHolder();
        SparseArray<Object> sparseArray = items.get(position);
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                // Only the four dataType values below are handled; for any other value no branch
                // runs and view is left as convertView.
                switch (dataType) {
                    case TYPE_BANK_PAYMENT:
                        view = inflater.inflate(R.layout.list_bank_payment_header, parent, false);
                        holder.currency = (TextView) view.findViewById(R.id.tvDocumentCurrency);
                        holder.amount = (TextView) view.findViewById(R.id.tvTotalAmount);
                        holder.name = (TextView) view.findViewById(R.id.tvName);
                        holder.memo = (TextView) view.findViewById(R.id.tvOrderComments);
                        holder.date = (TextView) view.findViewById(R.id.tvDocumentDate);
                        holder.reference = (TextView) view.findViewById(R.id.tvRefPemasok);
                        holder.type = (TextView) view.findViewById(R.id.tvTermOfPayment);
                        holder.recipient = (TextView) view.findViewById(R.id.tvAlamatPengiriman);
                        holder.sales = (TextView) view.findViewById(R.id.tvDikirimDari);
                        holder.icon1 = (TextView) view.findViewById(R.id.tvIconNameCard);
                        holder.icon2 = (TextView) view.findViewById(R.id.tvIconCalendar);

                        holder.icon1.setTypeface(tfIcon);
                        holder.icon2.setTypeface(tfIcon);
                        // Keys for this layout are 0 name, 1 recipient, 2 date, 3 reference, 4
                        // sales, 5 type, 6 currency, 7 memo and 50 amount. A missing key shows the
                        // second argument, e.g. no key 6 shows IDR. toString lets non-string
                        // values such as a Double amount display as text.
                        holder.name.setText(sparseArray.get(0, "???").toString());
                        holder.recipient.setText(sparseArray.get(1, "???").toString());
                        holder.date.setText(sparseArray.get(2, "-").toString());
                        holder.reference.setText(sparseArray.get(3, "").toString());
                        holder.sales.setText(sparseArray.get(4, "").toString());
                        holder.type.setText(sparseArray.get(5, "").toString());
                        holder.currency.setText(sparseArray.get(6, "IDR").toString());
                        holder.memo.setText(sparseArray.get(7, "").toString());
                        holder.amount.setText(sparseArray.get(50, "0.0").toString());
                        break;

                    case TYPE_FUND_TRANSFER:
                        view = inflater.inflate(R.layout.list_transfer_header, parent, false);
                        holder.currency = (TextView) view.findViewById(R.id.tvDocumentCurrency);
                        holder.amount = (TextView) view.findViewById(R.id.tvTotalAmount);
                        // Fund transfers use their own layout and a shorter key set: 0 fills the
                        // account field, 1 the name field, 4 is the type with Unknown as fallback,
                        // 5 the currency and 6 the memo, so from key 4 on the keys are shifted by
                        // one against the bank payment header.
                        holder.name = (TextView) view.findViewById(R.id.tvAccount);
                        holder.recipient = (TextView) view.findViewById(R.id.tvName);
                        holder.date = (TextView) view.findViewById(R.id.tvDocumentDate);
                        holder.reference = (TextView) view.findViewById(R.id.tvRef);
                        holder.type = (TextView) view.findViewById(R.id.tvAlamatPengiriman);
                        holder.memo = (TextView) view.findViewById(R.id.tvDeliverToLocation);
                        holder.icon1 = (TextView) view.findViewById(R.id.tvIconNameCard);
                        holder.icon2 = (TextView) view.findViewById(R.id.tvIconCalendar);

                        holder.icon1.setTypeface(tfIcon);
                        holder.icon2.setTypeface(tfIcon);
                        holder.name.setText(sparseArray.get(0, "???").toString());
                        holder.recipient.setText(sparseArray.get(1, "???").toString());
                        holder.date.setText(sparseArray.get(2, "-").toString());
                        holder.reference.setText(sparseArray.get(3, "").toString());
                        holder.type.setText(sparseArray.get(4, "Unknown").toString());
                        holder.currency.setText(sparseArray.get(5, "IDR").toString());
                        holder.memo.setText(sparseArray.get(6, "").toString());
                        holder.amount.setText(sparseArray.get(50, "0.0").toString());
                        break;

                    case TYPE_CUST_PAYMENT:
                        // Reuses the bank payment header layout and the same keys 0 to 7 and 50;
                        // only the label TextView01 is changed to name the other party as a
                        // customer.
                        view = inflater.inflate(R.layout.list_bank_payment_header, parent, false);
                        holder.currency = (TextView) view.findViewById(R.id.tvDocumentCurrency);
                        holder.amount = (TextView) view.findViewById(R.id.tvTotalAmount);
                        holder.name = (TextView) view.findViewById(R.id.tvName);
                        holder.memo = (TextView) view.findViewById(R.id.tvOrderComments);
                        holder.date = (TextView) view.findViewById(R.id.tvDocumentDate);
                        holder.reference = (TextView) view.findViewById(R.id.tvRefPemasok);
                        holder.type = (TextView) view.findViewById(R.id.tvTermOfPayment);
                        holder.recipient = (TextView) view.findViewById(R.id.tvAlamatPengiriman);
                        holder.sales = (TextView) view.findViewById(R.id.tvDikirimDari);
                        holder.icon1 = (TextView) view.findViewById(R.id.tvIconNameCard);
                        holder.icon2 = (TextView) view.findViewById(R.id.tvIconCalendar);

                        ((TextView) view.findViewById(R.id.TextView01)).setText("Dari customer");
                        holder.icon1.setTypeface(tfIcon);
                        holder.icon2.setTypeface(tfIcon);
                        holder.name.setText(sparseArray.get(0, "???").toString());
                        holder.recipient.setText(sparseArray.get(1, "???").toString());
                        holder.date.setText(sparseArray.get(2, "-").toString());
                        holder.reference.setText(sparseArray.get(3, "").toString());
                        holder.sales.setText(sparseArray.get(4, "").toString());
                        holder.type.setText(sparseArray.get(5, "").toString());
                        holder.currency.setText(sparseArray.get(6, "IDR").toString());
                        holder.memo.setText(sparseArray.get(7, "").toString());
                        holder.amount.setText(sparseArray.get(50, "0.0").toString());
                        break;

                    case TYPE_SUP_PAYMENT:
                        view = inflater.inflate(R.layout.list_bank_payment_header, parent, false);
                        holder.currency = (TextView) view.findViewById(R.id.tvDocumentCurrency);
                        holder.amount = (TextView) view.findViewById(R.id.tvTotalAmount);
                        holder.name = (TextView) view.findViewById(R.id.tvName);
                        holder.memo = (TextView) view.findViewById(R.id.tvOrderComments);
                        holder.date = (TextView) view.findViewById(R.id.tvDocumentDate);
                        holder.reference = (TextView) view.findViewById(R.id.tvRefPemasok);
                        holder.type = (TextView) view.findViewById(R.id.tvTermOfPayment);
                        holder.recipient = (TextView) view.findViewById(R.id.tvAlamatPengiriman);
                        holder.icon1 = (TextView) view.findViewById(R.id.tvIconNameCard);
                        holder.icon2 = (TextView) view.findViewById(R.id.tvIconCalendar);

                        // This branch has no sales field, so that value view and TextView10 are
                        // hidden and key 4 is never read; the label is changed to point to the
                        // supplier.
                        view.findViewById(R.id.tvDikirimDari).setVisibility(View.GONE);
                        view.findViewById(R.id.TextView10).setVisibility(View.GONE);

                        ((TextView) view.findViewById(R.id.TextView01)).setText("Ke supplier");
                        holder.icon1.setTypeface(tfIcon);
                        holder.icon2.setTypeface(tfIcon);
                        holder.name.setText(sparseArray.get(0, "???").toString());
                        holder.recipient.setText(sparseArray.get(1, "???").toString());
                        holder.date.setText(sparseArray.get(2, "-").toString());
                        holder.reference.setText(sparseArray.get(3, "").toString());
                        holder.type.setText(sparseArray.get(5, "").toString());
                        holder.currency.setText(sparseArray.get(6, "IDR").toString());
                        holder.memo.setText(sparseArray.get(7, "").toString());
                        holder.amount.setText(sparseArray.get(50, "0.0").toString());
                        break;
                }
                break;

            case TYPE_CONTENT:
                // Payment line: the shared item layout has two sections, linTujuanBayar and
                // linNoBG, that this row does not fill, so both are hidden.
                view = inflater.inflate(R.layout.list_ekspedisi_item, parent, false);
                holder.itemName = (TextView) view.findViewById(R.id.tvTipeBayar);
                holder.itemMemo = (TextView) view.findViewById(R.id.tvMemo);
                holder.itemAmmount = (TextView) view.findViewById(R.id.tvNominalPembayaran);

                // Joins key 0 and key 1 with a space, e.g. 0 = "7" and 1 = "AB" gives "7 AB"; with
                // both keys missing it shows "# ???". String concatenation converts the values
                // itself, so no toString is needed here.
                String name = sparseArray.get(0, "#") + " " + sparseArray.get(1, "???");
                view.findViewById(R.id.linTujuanBayar).setVisibility(View.GONE);
                view.findViewById(R.id.linNoBG).setVisibility(View.GONE);
                holder.itemName.setText(name);
                holder.itemMemo.setText(sparseArray.get(2, "").toString());
                holder.itemAmmount.setText(sparseArray.get(50, "0.0").toString());
                break;

            default:
                // Any other row kind, including rows without key 99, becomes a plain title showing
                // key 0, or an empty text if key 0 is missing.
                view = inflater.inflate(R.layout.item_list_header, parent, false);
                holder.title = (TextView) view.findViewById(R.id.tvHeader);
                holder.title.setText(sparseArray.get(0, "").toString());
                break;
        }
        return view;
    }


    /**
     * Groups the TextViews a row layout exposes; the private constructor still lets the enclosing
     * adapter create instances, since Java gives an outer class access to its inner class's
     * private members.
     */
    public class ViewHolder {
        public TextView itemId;
        public TextView itemName;
        public TextView itemMemo;
        public TextView itemAmmount;

        public TextView title;

        public TextView currency;
        public TextView amount;
        public TextView sales;
        public TextView type;
        public TextView recipient;
        public TextView memo;
        public TextView date;
        public TextView name;
        public TextView reference;

        public TextView icon1;
        public TextView icon2;

        private ViewHolder() {}
    }
}
