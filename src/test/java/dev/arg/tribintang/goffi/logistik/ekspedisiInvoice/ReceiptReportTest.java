/*
 * Checks the salesman's receipt report, one receipt's detail screen, and that receipt shared as a
 * PDF, all against the seeded server. rowTexts flattens every adapter row into its visible texts,
 * so assertions can look for a string anywhere in a list. Both lists load asynchronously, so the
 * test waits for an expected text before asserting, opens the detail with Host.follow, and reads
 * the PDF with Host.sharedPdf.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.displayTT.ActivityTandaTerimaPembayaran;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
public class ReceiptReportTest {

    private static List<String> rowTexts(ListView rows) {
        List<String> out = new ArrayList<>();
        // Each row's view is built afresh from the adapter, so off-screen rows are read too, and a
        // still-missing adapter yields an empty list that waitUntil can retry.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            out.addAll(Host.texts(rows.getAdapter().getView(i, null, rows)));
        }
        return out;
    }

    /** The salesman's receipts, one receipt's payments and invoices, shared as PDF. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void receiptsDetailAndPdf() throws Exception {
        Host.start();
        Host.signIn("sales", "sales123");
        ActivityTandaTerimaPembayaran report = Host.open(ActivityTandaTerimaPembayaran.class, null);
        ListView receipts = report.findViewById(R.id.lvSq);
        // The wait is on the second receipt's number, and the first receipt and its 1.750.000
        // total are then checked in the same list.
        Host.waitUntil("receipts", () -> rowTexts(receipts).contains("TT.2026.12.0002"));
        List<String> rows = rowTexts(receipts);
        assertTrue(rows.toString(), rows.contains("TT.2026.12.0001") && rows.contains("1.750.000"));

        // Position 1 is the second receipt, the one whose detail and PDF must mention
        // TT.2026.12.0002 and BG-900100.
        receipts.performItemClick(null, 1, 1);
        Activity detail = Host.follow(report);
        ListView lines = detail.findViewById(R.id.lvDetail);
        Host.waitUntil("receipt lines", () -> rowTexts(lines).contains("BG-900100"));
        assertTrue(rowTexts(lines).toString(), rowTexts(lines).contains("Nomor invoice: #7003"));

        // The menu tap runs inside sharedPdf so that storage permission is granted before it, and
        // the shared file's text must name both the receipt and its BG.
        String pdf = Host.sharedPdf(detail, () -> shadowOf(detail).clickMenuItem(R.id.cuplikanpdf));
        assertTrue(pdf, pdf.contains("TT.2026.12.0002") && pdf.contains("BG-900100"));
    }
}
