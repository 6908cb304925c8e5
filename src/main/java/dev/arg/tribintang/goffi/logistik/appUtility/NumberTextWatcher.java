/*
 * Reformats an EditText's content as a whole number grouped with "," on every edit.
 * afterTextChanged keeps only the digits, formats them with a US-symbol DecimalFormat, writes the
 * result back with the watcher detached, and restores the cursor at the same distance from the
 * end.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Regroups the typed whole number with "," thousands separators and keeps the cursor at the same
 * digit; every reader strips "," (some also ".") before parsing.
 */
public class NumberTextWatcher implements TextWatcher {
    private final EditText editText;
    private final DecimalFormat format = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US));

    public NumberTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: "1,2345" becomes "12345" and then "12,345"; BigInteger lets any number of
        // digits be grouped without overflow.
        String digits = s.toString().replaceAll("[^0-9]", "");
        String grouped = digits.isEmpty() ? "" : format.format(new BigInteger(digits));
        // Text that is already grouped is left alone, so the cursor is not moved needlessly.
        if (grouped.equals(s.toString())) {
            return;
        }
        // Counting from the end keeps the cursor next to the same digit after commas are added or
        // removed in front of it.
        int fromEnd = s.length() - editText.getSelectionEnd();
        // Detached so that setText does not call this method again.
        editText.removeTextChangedListener(this);
        editText.setText(grouped);
        editText.setSelection(Math.max(0, Math.min(grouped.length(), grouped.length() - fromEnd)));
        editText.addTextChangedListener(this);
    }
}
