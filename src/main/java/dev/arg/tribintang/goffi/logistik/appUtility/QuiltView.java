package dev.arg.tribintang.goffi.logistik.appUtility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Lays patch views out as a quilt: rows of two patches side by side, each patch with the same
 * padding around it.
 */
public class QuiltView extends LinearLayout {
    private int childPadding;

    public QuiltView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setChildPadding(int padding) {
        childPadding = padding;
    }

    public void addPatchViews(List<View> views) {
        LinearLayout row = null;
        for (View view : views) {
            if (row == null || row.getChildCount() == 2) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(childPadding, childPadding, childPadding, childPadding);
            row.addView(view, params);
        }
    }
}
