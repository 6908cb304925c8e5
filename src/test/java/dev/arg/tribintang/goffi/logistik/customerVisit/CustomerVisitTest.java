/*
 * Checks the customer-visit form from refusal to delivery. An empty memo is refused with a toast,
 * while a filled one closes the form and leaves a queued transaction row. SalesFixtures.sendQueued
 * then does what the background sender does, after which the local queue must be fully sent and
 * the server's customer_visits table must hold the memo.
 */
package dev.arg.tribintang.goffi.logistik.customerVisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.List;

import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.SalesFixtures;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
public class CustomerVisitTest {

    /** The memo is required; the visit is queued as transaction "3" and posted to the bare base URL. */
    @Test
    public void queuesTheVisitAndItIsSent() throws Exception {
        StandInServer server = Host.start();
        SalesFixtures.salesSession();
        Activity visit = Host.open(CustomerVisitActivity.class, null);
        visit.findViewById(R.id.btnSimpan).performClick();
        // The first click, with no memo, only raises this toast and keeps the form open.
        assertEquals("Catatan kunjungan harus diisi", Host.lastToast());
        ((EditText) visit.findViewById(R.id.etMemo)).setText("Tawarkan motif baru");
        visit.findViewById(R.id.btnSimpan).performClick();
        // The form closes as soon as the visit is queued, before anything is sent.
        assertTrue(visit.isFinishing());

        List<HashMap<String, String>> queued = new SQLiteTransactionHelper(Host.context()).getUnsentTransaction();
        // Tag "3" marks a visit in the transaction queue, while the ekspedisi payment rows carry
        // "2".
        assertEquals("3", queued.get(0).get("tag"));
        SalesFixtures.sendQueued();
        assertTrue(new SQLiteTransactionHelper(Host.context()).allSent());
        // The memo must arrive unchanged in row id 1 of customer_visits.
        assertEquals("Tawarkan motif baru", SalesFixtures.row(server, "customer_visits", "id", "1").getString("memo"));
    }
}
