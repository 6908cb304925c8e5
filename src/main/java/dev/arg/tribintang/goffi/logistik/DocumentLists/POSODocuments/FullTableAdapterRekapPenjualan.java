/*
 * An ArrayAdapter that draws one sales recap row per position. The row's values come from the same
 * index in tableData, while the map list given to super sets the row count, so the two lists must
 * match in length and order. Each row shows the customer, then ordered and delivered quantities
 * and ordered and delivered amounts. All four numbers are formatted in German style with no
 * fraction digits. If the inflated layout has a view with id dummy, the four numbers become
 * side-by-side columns. Otherwise each number gets its own captioned line. The context must be an
 * Activity, because getView reaches the inflater through a cast.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.arg.tribintang.goffi.logistik.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FullTableAdapterRekapPenjualan extends ArrayAdapter<HashMap<String, Object>> {
    public int layoutResourceId;
    public Context context;
    /**
     * Given to the ArrayAdapter constructor, so its size alone decides how many rows getView is
     * asked for.
     */
    public ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    /**
     * Supplies every displayed value, indexed by the same position as `data`.
     */
    private List<ModelDataRekapPenjualanItem> tableData;



    /**
     * Passing a Context that is not an Activity makes getView throw ClassCastException.
     */
    public FullTableAdapterRekapPenjualan(Context context, int layoutResourceId, ArrayList<HashMap<String, Object>> data, List<ModelDataRekapPenjualanItem> tableData) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
        this.layoutResourceId = layoutResourceId;
        this.tableData = tableData;
    }

    private int getScreenOrientation()
    {
        int rotation = ((Activity)context).getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            switch(rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            switch(rotation) {
                case Surface.ROTATION_0:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }

        return orientation;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout linLay = (LinearLayout)convertView;

        // convertView is ignored and a new layout is inflated every time. Since children are
        // appended below, reusing a recycled row would stack the new views onto the old ones.
        linLay = (LinearLayout) ((Activity)context).getLayoutInflater().inflate(layoutResourceId, parent, false);


        if (linLay != null) {

            // Throws IndexOutOfBoundsException when tableData has fewer entries than `data`.
            ModelDataRekapPenjualanItem modelPODcoumentListItem = tableData.get(position);
            String customer = modelPODcoumentListItem.customer;
            String material = modelPODcoumentListItem.deskripsiMaterial;
            double qtyorder = modelPODcoumentListItem.qty;
            double qtyDelivered = modelPODcoumentListItem.delivered;
            double orderAmount = modelPODcoumentListItem.orderAmount;
            double deliveredAmount = modelPODcoumentListItem.deliveredAmount;

            TextView tvCustomer = new TextView(context);
            TextView tvMaterial = new TextView(context);
            TextView tvQtyOrder = new TextView(context);
            TextView tvQtyDelivered  = new TextView(context);
            TextView tvQtyOrderCaption = new TextView(context);
            TextView tvQtyDeliveredCaption = new TextView(context);
            TextView tvOrderAmtCaption = new TextView(context);
            TextView tvDeliveredAmtCaption = new TextView(context);
            TextView tvOrdAmt = new TextView(context);
            TextView tvDelAmt = new TextView(context);

            // Amounts are also shown with zero fraction digits, so an order amount of 2500000.75
            // shows as "2.500.001" after rounding.
            NumberFormat nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
            DecimalFormat df2 = (DecimalFormat) nf;
            df2.setMaximumFractionDigits(0);

            // One shared weight-1 params object makes the columns divide the row width equally in
            // the table form.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.weight = 1;

            tvCustomer.setLayoutParams(lp);
            tvMaterial.setLayoutParams(lp);
            tvQtyOrder.setLayoutParams(lp);
            tvQtyDelivered.setLayoutParams(lp);
            tvOrdAmt.setLayoutParams(lp);
            tvDelAmt.setLayoutParams(lp);

            //input data
            tvCustomer.setText(customer);
            tvMaterial.setText(material);
            tvQtyOrder.setText(df2.format(qtyorder));
            tvQtyDelivered.setText(df2.format(qtyDelivered));
            tvOrdAmt.setText(df2.format(orderAmount));
            tvDelAmt.setText(df2.format(deliveredAmount));

            // The four numeric views are right-aligned so values line up in both forms.
            tvQtyOrder.setGravity(Gravity.RIGHT);
            tvQtyDelivered.setGravity(Gravity.RIGHT);
            tvOrdAmt.setGravity(Gravity.RIGHT);
            tvDelAmt.setGravity(Gravity.RIGHT);

            // The customer is always the first child, before either form adds the numbers.
            linLay.addView(tvCustomer);

            // The presence of a dummy view in the chosen layout selects the column form. Any other
            // layout falls through to the captioned form.
            if(linLay.findViewById(R.id.dummy) !=null){
                linLay.addView(tvQtyOrder);
                linLay.addView(tvQtyDelivered);
                linLay.addView(tvOrdAmt);
                linLay.addView(tvDelAmt);
            }
            else {
                tvQtyOrderCaption.setText("Order Qty");
                tvQtyDeliveredCaption.setText("Delivered Qty");
                tvOrderAmtCaption.setText("Order Amt.");
                tvDeliveredAmtCaption.setText("Delivered Amt.");

                // Each caption and its value share one horizontal line: the caption takes its
                // default wrap width, and the weighted value fills the remaining space.
                LinearLayout llh1 = new LinearLayout(context);
                llh1.setOrientation(LinearLayout.HORIZONTAL);
                // A WRAP_CONTENT-height params object reused by all four lines keeps each line as
                // tall as its text.
                LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                llh1.setLayoutParams(lptv);
                llh1.addView(tvQtyOrderCaption);
                llh1.addView(tvQtyOrder);
                linLay.addView(llh1);

                LinearLayout llh2 = new LinearLayout(context);
                llh2.setOrientation(LinearLayout.HORIZONTAL);
                llh2.setLayoutParams(lptv);
                llh2.addView(tvQtyDeliveredCaption);
                llh2.addView(tvQtyDelivered);
                linLay.addView(llh2);

                LinearLayout llh3 = new LinearLayout(context);
                llh3.setOrientation(LinearLayout.HORIZONTAL);
                llh3.setLayoutParams(lptv);
                llh3.addView(tvOrderAmtCaption);
                llh3.addView(tvOrdAmt);
                linLay.addView(llh3);

                LinearLayout llh4 = new LinearLayout(context);
                llh4.setOrientation(LinearLayout.HORIZONTAL);
                llh4.setLayoutParams(lptv);
                llh4.addView(tvDeliveredAmtCaption);
                llh4.addView(tvDelAmt);
                linLay.addView(llh4);

            }
        }
        return linLay;
    }

    public static class RecordHolder
    {
        public LinearLayout linLay;
    }

}
