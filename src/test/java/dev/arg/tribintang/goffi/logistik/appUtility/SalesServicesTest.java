/*
 * Runs two app services in place of the system. TransactionIntentService is built and its
 * onHandleIntent is called directly with a queued SQ. The test then reads the local queue, the
 * server's sales_quotation_lines table, the broadcast list and the notification count.
 * GCMIntentService is started through WakefulBroadcastReceiver, so a wake lock is held before the
 * service runs and can be checked after it.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import androidx.legacy.content.WakefulBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.SalesFixtures;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
public class SalesServicesTest {

    /** Started with a queued SQ: posts it, marks the row sent with its number, notifies and broadcasts the result. */
    @Test
    public void sendsOneQueuedSq() throws Exception {
        StandInServer server = Host.start();
        // The session is set before the service is built, since the whole send happens inside the
        // onHandleIntent call below.
        SalesFixtures.salesSession();
        String json = "{\"customerCode\":\"C001\",\"userEntry\":\"103\",\"sellType\":\"2\",\"tanggalPenawaran\":\"2026-12-17\","
                + "\"materials\":[{\"kodeBarang\":\"BTK-001\",\"namaBarang\":\"KAIN BATIK PARANG 2M\",\"qty\":2,\"harga\":160000}]}";
        SQLiteTransactionHelper queue = new SQLiteTransactionHelper(Host.context());
        // The row is queued with tag "1" before the service runs, so rows.get(0) after the send is
        // this row.
        queue.addTransaction(json, "1");
        Intent intent = new Intent(Host.context(), TransactionIntentService.class).putExtra("json", json).putExtra("transType", "SQ");
        // Calling onHandleIntent directly runs the send on the test thread, so every assert below
        // sees its finished result without waiting.
        Robolectric.buildIntentService(TransactionIntentService.class, intent).create().get().onHandleIntent(intent);

        List<SparseArray<String>> rows = queue.getTransactions();
        // Once sent, column 2 of the row reads "2" and column 5 holds the server's number "505",
        // the same no_sq the next line finds.
        assertEquals("2 505", rows.get(0).get(2) + " " + rows.get(0).get(5));
        assertEquals(2.0, SalesFixtures.row(server, "sales_quotation_lines", "no_sq", "505").getDouble("quantity"), 0);
        List<Intent> broadcasts = shadowOf((Application) Host.context()).getBroadcastIntents();
        // The response is taken as the last broadcast, so earlier entries in the list do not
        // affect the check.
        Intent response = broadcasts.get(broadcasts.size() - 1);
        assertEquals("dev.arg.tribintang.goffi.nonfaktur.intent.action.TRANSACTION_RESPONSE SQ", response.getAction() + " " + response.getStringExtra("transType"));
        assertEquals(1, shadowOf((NotificationManager) Host.context().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /** Started by a wakeful receiver (as a push message would be), it releases the receiver's wake lock. */
    @Test
    public void pushServiceReleasesTheWakeLock() {
        Intent push = new Intent(Host.context(), GCMIntentService.class).putExtra("message", "SQ baru");
        // startWakefulService acquires a wake lock and starts the service with an intent that
        // carries the lock's id; the shadow hands that started intent back.
        WakefulBroadcastReceiver.startWakefulService(Host.context(), push);
        Intent started = shadowOf((Application) Host.context()).getNextStartedService();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The service must run with the started intent rather than push, because only that one
        // carries the id needed to release the lock.
        Robolectric.buildIntentService(GCMIntentService.class, started).create().get().onHandleIntent(started);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
