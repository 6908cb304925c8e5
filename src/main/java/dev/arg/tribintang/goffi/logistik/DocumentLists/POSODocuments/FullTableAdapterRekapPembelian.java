/*
 * An ArrayAdapter that draws one purchase recap row per position. The row's content comes from the
 * matching index in tableData, while the map list passed to super decides how many rows there are,
 * so both lists must have the same order and length. Each row shows a supplier name plus ordered
 * and received quantities, formatted in German style with no fraction digits. If the inflated
 * layout contains a view with id dummy, the quantities are appended as side-by-side columns.
 * Otherwise each quantity sits on its own captioned line under the supplier name. The context must
 * be an Activity because its layout inflater is reached through a cast.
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

public class FullTableAdapterRekapPembelian extends ArrayAdapter<HashMap<String, Object>> {
    public int layoutResourceId;
    public Context context;
    /**
     * Handed to the ArrayAdapter constructor, so its size is the row count the ListView asks for.
     */
    public ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    /**
     * Holds the values that are displayed, read by the same position as the rows of `data`.
     */
    private List<ModelDataRekapPembelianItem> tableData;



    /**
     * The cast to Activity in getView fails with ClassCastException if a plain Context is passed
     * here.
     */
    public FullTableAdapterRekapPembelian(Context context, int layoutResourceId, ArrayList<HashMap<String, Object>> data, List<ModelDataRekapPembelianItem> tableData) {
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

        // A fresh layout is inflated on every call instead of reusing convertView. Because the
        // code below appends children, a recycled row would otherwise pile up TextViews from
        // earlier rows.
        linLay = (LinearLayout) ((Activity)context).getLayoutInflater().inflate(layoutResourceId, parent, false);


        if (linLay != null) {

            // Throws IndexOutOfBoundsException if tableData is shorter than `data`.
            ModelDataRekapPembelianItem modelPODcoumentListItem = tableData.get(position);
            String supplier = modelPODcoumentListItem.supplier;
            double qtyorder = modelPODcoumentListItem.qty;
            double qtyTerima = modelPODcoumentListItem.received;

            TextView tvSplrName = new TextView(context);
            TextView tvQtyOrder = new TextView(context);
            TextView tvQtyTerima = new TextView(context);
            TextView tvQtyOrderCaption = new TextView(context);
            TextView tvQtyTerimaCaption = new TextView(context);

            // With no fraction digits, the German format rounds and groups: 1234.6 ordered shows
            // as "1.235".
            NumberFormat nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
            DecimalFormat df2 = (DecimalFormat) nf;
            df2.setMaximumFractionDigits(0);

            // All three value views share one weight-1 params object, so in the column layout they
            // split the row width equally.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.weight = 1;

            tvSplrName.setLayoutParams(lp);
            tvQtyOrder.setLayoutParams(lp);
            tvQtyTerima.setLayoutParams(lp);

            //input data
            tvSplrName.setText(supplier);
            tvQtyOrder.setText(df2.format(qtyorder));
            tvQtyTerima.setText(df2.format(qtyTerima));

            // Numbers are right-aligned so their digits line up down the column.
            tvQtyOrder.setGravity(Gravity.RIGHT);
            tvQtyTerima.setGravity(Gravity.RIGHT);

            linLay.addView(tvSplrName);

            // The layout chosen by the caller decides the form: a dummy view marks the table form,
            // and any other layout gets the labelled form.
            if(linLay.findViewById(R.id.dummy) !=null){
                linLay.addView(tvQtyOrder);
                linLay.addView(tvQtyTerima);
            }
            else {
                tvQtyOrderCaption.setText("Kwantiti Order");
                tvQtyTerimaCaption.setText("Kwantiti Diterima");

                // Captions have no params of their own, so they take the container's default wrap
                // size, and the weighted value fills the rest of the line.
                LinearLayout llh1 = new LinearLayout(context);
                llh1.setOrientation(LinearLayout.HORIZONTAL);
                // One WRAP_CONTENT-height params object is reused for both caption rows, so each
                // line is only as tall as its text.
                LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                llh1.setLayoutParams(lptv);
                llh1.addView(tvQtyOrderCaption);
                llh1.addView(tvQtyOrder);
                linLay.addView(llh1);

                LinearLayout llh2 = new LinearLayout(context);
                llh2.setOrientation(LinearLayout.HORIZONTAL);
                llh2.setLayoutParams(lptv);
                llh2.addView(tvQtyTerimaCaption);
                llh2.addView(tvQtyTerima);
                linLay.addView(llh2);

            }
        }
        return linLay;
    }

    public static class RecordHolder
    {
        public LinearLayout linLay;
    }

}
