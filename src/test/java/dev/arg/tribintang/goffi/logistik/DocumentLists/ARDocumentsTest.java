package dev.arg.tribintang.goffi.logistik.DocumentLists;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ActivityAPDocuments;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ARDocumentsTest {

    /** A customer's open invoices, one invoice's detail, shared as a PDF. */
    @Test
    public void invoiceListDetailAndPdf() throws Exception {
        Host.start();
        Host.signInMandor();
        // what MainActivity3 does for the AR aging tile once a customer is picked
        Bundle reply = new APICommunication(Host.context()).getAPDocumentList(false, "C001");
        Bundle extras = new Bundle();
        extras.putSerializable("modelAPDcoumentList", reply.getSerializable("modelAPDcoumentList"));
        extras.putString("actionLink", "?referenceARdocumentList=");
        ActivityAPDocuments screen = Host.open(ActivityAPDocuments.class, extras);

        List<String> shown = Host.texts(screen);
        // 7001 (2.350.000, 1.000.000 paid) and 7002 (1.900.000); 7004 is paid in full
        assertTrue(shown.toString(), shown.contains("INV/2026/11/001") && shown.contains("INV/2026/12/004"));
        assertTrue(shown.toString(), !shown.contains("INV/2026/08/002"));
        assertTrue(shown.toString(), shown.contains("4.250.000"));

        ListView rows = screen.findViewById(R.id.listDoc);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        View detail = screen.findViewById(R.id.documentDetail);
        Host.waitUntil("invoice detail", () -> Host.texts(detail).contains("Kain Batik Kawung 2m"));
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).contains("1.350.000"));

        String text = Host.sharedPdf(screen, () -> Host.withText(detail, "PDF").performClick());
        assertTrue(text, text.contains("BTK-001") && text.contains("Jatuh Tempo"));
    }
}
