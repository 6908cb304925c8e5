/*
 * Converts dp to pixels with the system display density, rounding to the nearest pixel.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import android.content.res.Resources;

public class DpToPx {
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
