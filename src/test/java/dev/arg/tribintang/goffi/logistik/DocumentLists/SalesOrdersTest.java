package dev.arg.tribintang.goffi.logistik.DocumentLists;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ActivityFullTableRekapPenjualan;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ActivitySODocuments;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
public class SalesOrdersTest {

    /** A customer's sales orders in a period (sales recap tile), one order's detail shared as PDF, with its delivery. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void salesOrdersAndDetail() throws Exception {
        Host.start();
        Host.signInMandor();
        // what MainActivity3 does for the sales recap tile once a customer is picked
        Bundle reply = new APICommunication(Host.context()).getSODocumentList("C001", "2024-05-01", "2024-05-31");
        Bundle extras = new Bundle();
        extras.putSerializable("modelSODcoumentList", reply.getSerializable("modelSODcoumentList"));
        ActivitySODocuments screen = Host.open(ActivitySODocuments.class, extras);
        List<String> shown = Host.texts(screen);
        assertTrue(shown.toString(), shown.contains("SO/2024/0501") && shown.contains("SO/2024/0502"));

        ListView rows = screen.findViewById(R.id.listDoc);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        View detail = screen.findViewById(R.id.documentDetail);
        Host.waitUntil("SO detail", () -> Host.texts(detail).contains("Kain Batik Parang 2m"));

        String pdf = Host.sharedPdf(screen, () -> detail.findViewById(R.id.sharePDF).performClick());
        assertTrue(pdf, pdf.contains("#501 (Sales Order)") && pdf.contains("6.300.000"));
        assertTrue(pdf, pdf.contains("Toko Batik Sekar Arum"));
        // Kain Batik Parang 2m: 30 ordered, 10 received at 160.000
        assertTrue(pdf, pdf.contains("4.800.000,00") && pdf.contains("3.200.000,00"));

        // its delivery DO-6001: 4 x 150.000 + 6 x 140.000, PPn 10%; the DO opens from it
        detail.findViewById(R.id.linDel).performClick();
        assertTrue(Host.texts(detail).containsAll(Arrays.asList("DO-6001", "1.440.000", "144.000", "1.584.000")));
        ((View) Host.withText(detail, "DO-6001").getParent().getParent()).performClick();
        Host.waitUntil("DO detail", () -> Host.texts(detail).contains("#DO-6001"));
    }

    /** A row of the sales recap table as passed in opens its customer's orders of the recap's period. */
    @Test
    public void recapRowOpensTheOrdersOfItsPeriod() {
        Host.start();
        Host.signInMandor();
        // 1 to 5 May: SO/2024/0501 of C001 only (SO/2024/0502 is of 8 May)
        Bundle extras = new Bundle();
        extras.putSerializable("data", new APICommunication(Host.context()).callRerkapPenjualan("2024-05-01", "2024-05-05").getSerializable("modelDataRekapPenjualan"));
        extras.putString("title", "Rekap Penjualan");
        ActivityFullTableRekapPenjualan recap = Host.open(ActivityFullTableRekapPenjualan.class, extras);
        ListView rows = recap.findViewById(R.id.list);
        rows.performItemClick(null, 0, 0);
        List<String> shown = Host.texts(Host.next(recap));
        assertTrue(shown.toString(), shown.contains("SO/2024/0501") && !shown.contains("SO/2024/0502"));
    }
}
