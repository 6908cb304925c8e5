/*
 * Checks the receivables invoice list for one customer, one invoice's detail and its PDF share,
 * using the same list call the home screen makes. Native graphics mode is on, so views and PDF
 * pages are drawn with real graphics.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.List;

import backend.StandInServer;

import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ActivityAPDocuments;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.host.StandInRows;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ARDocumentsTest {

    /** A customer's open invoices, one invoice's detail, shared as a PDF. */
    @Test
    public void invoiceListDetailAndPdf() throws Exception {
        StandInServer server = Host.start();
        Host.signInMandor();
        // 7001 falls due three days from today
        StandInRows.set(server, "ar_documents", "no", "7001", "dueDate", LocalDate.now().plusDays(3).toString());
        // what MainActivity3 does for the AR aging tile once a customer is picked
        Bundle reply = new APICommunication(Host.context()).getAPDocumentList(false, "C001");
        Bundle extras = new Bundle();
        // The key must keep this exact spelling, because the screen reads its list under the same
        // name.
        extras.putSerializable("modelAPDcoumentList", reply.getSerializable("modelAPDcoumentList"));
        extras.putString("actionLink", "?referenceARdocumentList=");
        ActivityAPDocuments screen = Host.open(ActivityAPDocuments.class, extras);

        List<String> shown = Host.texts(screen);
        // 7001 (2.350.000, 1.000.000 paid) and 7002 (1.900.000); 7004 is paid in full
        assertTrue(shown.toString(), shown.contains("INV/2026/11/001") && shown.contains("INV/2026/12/004"));
        assertTrue(shown.toString(), !shown.contains("INV/2026/08/002"));
        // 4.250.000 is the sum of the two shown invoices' totals: 2.350.000 + 1.900.000.
        assertTrue(shown.toString(), shown.contains("4.250.000"));
        assertTrue(shown.toString(), shown.contains("Jatuh tempo dalam 3 hari"));

        ListView rows = screen.findViewById(R.id.listDoc);
        // Row 0 is invoice 7001; its view is built from the adapter, so the click does not depend
        // on layout.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        View detail = screen.findViewById(R.id.documentDetail);
        Host.waitUntil("invoice detail", () -> Host.texts(detail).contains("Kain Batik Kawung 2m"));
        // The open amount of 7001 is 2.350.000 - 1.000.000 = 1.350.000.
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).contains("1.350.000"));
        // The age field shows the days until the due date set above, 3.
        assertEquals("3", ((TextView) detail.findViewById(R.id.tvAge)).getText().toString());

        // Returns the text of the PDF the screen shares after the PDF button is tapped.
        String text = Host.sharedPdf(screen, () -> Host.withText(detail, "PDF").performClick());
        assertTrue(text, text.contains("BTK-001") && text.contains("Jatuh Tempo"));
    }
}
