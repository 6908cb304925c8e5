/*
 * A GridView that changes children as they are added during layout: children at even indices (0,
 * 2, 4…) get AbsListView layout params of 400 by 600 pixels in place of the ones they came with,
 * while odd-index children keep the params passed in.
 */
package dev.arg.tribintang.goffi.logistik.reportDashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

public class CustomGridView extends GridView {
    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // every child at an even index gets a fixed 400x600 size
    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        if(index%2==0){
            return super.addViewInLayout(child, index, new AbsListView.LayoutParams(400, 600));
        }else{
            return super.addViewInLayout(child, index, params);
        }
    }
}
