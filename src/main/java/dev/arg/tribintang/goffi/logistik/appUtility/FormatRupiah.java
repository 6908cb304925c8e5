/*
 * Formats an amount with German-locale separators and at most two decimals.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class FormatRupiah {
    public static String formatRupiah(double uang){
        // The German locale uses dots for grouping and a comma for decimals, so 1234567.891 gives
        // "1.234.567,89".
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("de", "DE"));
        df.setMaximumFractionDigits(2);
        return df.format(uang);
    }
}
