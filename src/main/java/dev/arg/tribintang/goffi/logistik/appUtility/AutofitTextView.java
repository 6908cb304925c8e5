package dev.arg.tribintang.goffi.logistik.appUtility;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line TextView that shrinks its text size, down to a quarter of the size it was given, until
 * the text fits its width.
 */
public class AutofitTextView extends AppCompatTextView {
    private float maxTextSize;

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float size = maxTextSize;
        float current = getTextSize();
        getPaint().setTextSize(size);
        while (width > 0 && size > maxTextSize / 4 && getPaint().measureText(getText().toString()) > width) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        if (size != current) {
            getPaint().setTextSize(current);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
