/*
 * Drives the deposit and credit-note detail screens as the customer summary opens them, with the
 * fromCustomerReport and no extras, then shares each one as a PDF and checks its text.
 * openAndShare signs in as mandor and opens the screen. It then takes the last fragment as the
 * detail, waits until the rows that rowTexts builds hold the expected text, and clicks the share
 * button. Each test checks the document heading and that row in the PDF text that comes back.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import dev.arg.tribintang.goffi.logistik.DocumentLists.CNDocuments.ActivityCNDocuments;
import dev.arg.tribintang.goffi.logistik.DocumentLists.DepositDocuments.ActivityDepositDocuments;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DepositAndCreditNoteTest {

    /** Opens a detail screen as the customer summary tabs do, waits for its rows, shares it; the PDF's first page. */
    private static String openAndShare(Class<? extends Activity> screen, String no, String expectedRow) throws Exception {
        Host.start();
        Host.signInMandor();
        Bundle extras = new Bundle();
        extras.putString("fromCustomerReport", "fromCustomerReport");
        extras.putString("no", no);
        Activity shown = Host.open(screen, extras);
        List<Fragment> fragments = ((AppCompatActivity) shown).getSupportFragmentManager().getFragments();
        // The detail is taken to be the fragment added last; a fragment added after it would make
        // mainScroll and sharePDF be looked up in the wrong view.
        Fragment detail = fragments.get(fragments.size() - 1);
        ListView rows = detail.getView().findViewById(R.id.mainScroll);
        Host.waitUntil("rows", () -> rowTexts(rows).contains(expectedRow));

        return Host.sharedPdf(shown, () -> detail.getView().findViewById(R.id.sharePDF).performClick());
    }

    private static List<String> rowTexts(ListView rows) {
        List<String> out = new ArrayList<>();
        // Rows are built from the adapter instead of read from child views, so rows outside the
        // visible area count too; a null adapter, before the list is filled, yields an empty list
        // and the wait goes on.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            out.addAll(Host.texts(rows.getAdapter().getView(i, null, rows)));
        }
        return out;
    }

    /** A deposit from the customer summary, its BG and cash parts, shared as PDF. */
    @Test
    public void depositDetailAndPdf() throws Exception {
        String pdf = openAndShare(ActivityDepositDocuments.class, "502", "BG-778812");
        assertTrue(pdf, pdf.contains("#502 (Bank Deposit)") && pdf.contains("BG-778812"));
    }

    /** A credit note from the customer summary, its lines, shared as PDF. */
    @Test
    public void creditNoteDetailAndPdf() throws Exception {
        String pdf = openAndShare(ActivityCNDocuments.class, "801", "Kain Batik Parang 2m");
        assertTrue(pdf, pdf.contains("#801 (Credit Note)") && pdf.contains("Kain Batik Parang 2m"));
    }
}
