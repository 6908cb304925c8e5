/*
 * Queues a receipt, a visit or an SQ in SQLiteTransactionHelper, with a customer saved locally so
 * that the log can show its name. The tests then drive what sends the queued rows: the job the
 * dashboard schedules, run by send() as the system would, or TransactionIntentService called
 * directly. Each row is found again through row(tag), which matches the tag in column 0. The
 * latest notification is read through notice(). The tests check that a job run leaving a row
 * queued asks for a reschedule, and that a refused row does not.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.SalesFixtures;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker.TransactionLog;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteCustomerHelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.models.ModelCustomer;
import dev.arg.tribintang.goffi.logistik.reportDashboard.MainActivity3;

/** Transactions kept on the phone: their log, and the background job that sends them one by one. */
@RunWith(AppTestRunner.class)
public class TransactionSenderTest {
    /**
     * RECEIPT is queued under tag "2" and VISIT under tag "3"; the log shows them under the titles
     * asserted in the first test.
     */
    private static final String RECEIPT = "{\"kodeCustomer\":\"1001\",\"kodeBranch\":\"1001.1\",\"tandaTerimaBayar\":"
            + "[{\"tipePembayaran\":\"1\",\"amount\":2500000,\"memo\":\"Transfer\"}]}";
    private static final String VISIT = "{\"kodeCustomer\":\"1001\",\"keterangan\":\"Kunjungan rutin\"}";
    private StandInServer server;
    private SQLiteTransactionHelper queue;

    @Before
    public void queued() {
        server = Host.start();
        Context context = Host.context();
        ModelCustomer customer = new ModelCustomer();
        customer.kodeCustomer = "1001";
        customer.namaCustomer = "Toko Batik Sekar Arum";
        customer.alamatCustomer = "Jl. Slamet Riyadi 12";
        customer.cabang = Collections.emptyList();
        // Both payloads name customer code 1001, so it is saved locally with no branches before
        // any row is queued.
        new SQLiteCustomerHelper(context).saveCustomerData(Collections.singletonList(customer));
        queue = new SQLiteTransactionHelper(context);
    }

    @Test
    public void theDashboardListsTheQueueAndSchedulesTheJobThatSendsTheOldestRow() throws Exception {
        queue.addTransaction(RECEIPT, "2");
        queue.addTransaction(VISIT, "3");
        MainActivity3 dashboard = Host.startAsMandor();
        // Opening the dashboard as mandor schedules the job; the pending job with id 11 must name
        // TransactionScheduler as its service.
        JobInfo job = ((JobScheduler) dashboard.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(11);
        assertEquals(TransactionScheduler.class.getName(), job.getService().getClassName());

        dashboard.findViewById(R.id.fab).performClick();
        TransactionLog log = (TransactionLog) Host.follow(dashboard);
        // The log fills in asynchronously, so the test waits until two rows read "Queued" before
        // checking their texts.
        Host.waitUntil("both rows", () -> Collections.frequency(Host.texts(log), "Queued") == 2);
        assertTrue(Host.texts(log).containsAll(java.util.Arrays.asList("Kunjungan", "Tanda terima pembayaran", "Toko Batik Sekar Arum")));

        // The receipts count is taken before the send, so the new row is found at that index
        // whatever the table already held.
        int receipts = server.tables.rows("receipts").size();
        TransactionScheduler sender = send();
        // After one run the visit is still queued, so the job asks to be rescheduled.
        assertTrue("the visit is still queued", shadowOf(sender).getIsRescheduleNeeded());
        List<?> stored = server.tables.rows("receipts");
        assertEquals(receipts + 1, stored.size());
        String number = new JSONObject(String.valueOf(stored.get(receipts))).getString("nomer_tt");
        // A sent row reads "2" in column 2, and column 5 holds the nomer_tt the server stored,
        // which also titles the notice.
        assertEquals("2 " + number, row("2").get(2) + " " + row("2").get(5));
        assertEquals("Tanda terima #" + number, notice().extras.getString(Notification.EXTRA_TITLE));
        // Column 2 still reads "0" for the visit, which this run left unsent.
        assertEquals("0", row("3").get(2));
    }

    @Test
    public void aRowTheServerRefusesIsMarkedSentWithTheReasonAndTheNoticeSaysItFailed() {
        // A receipt with only the customer code is refused by the server.
        queue.addTransaction("{\"kodeCustomer\":\"1001\"}", "2");
        // Signed in directly, because this test opens no dashboard.
        Host.signInMandor();
        TransactionScheduler sender = send();
        // A refused row is not kept for another try: no reschedule, column 2 reads "2" like a sent
        // row, and column 5 holds the server's reason.
        assertFalse(shadowOf(sender).getIsRescheduleNeeded());
        assertEquals("2 Data tanda terima tidak lengkap", row("2").get(2) + " " + row("2").get(5));
        assertEquals("Tanda terima gagal dikirim", notice().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theOpenLogShowsARowSentMeanwhile() {
        SalesFixtures.salesSession();
        String sq = "{\"customerCode\":\"C001\",\"userEntry\":\"103\",\"sellType\":\"2\",\"tanggalPenawaran\":\"2026-12-17\","
                + "\"materials\":[{\"kodeBarang\":\"BTK-001\",\"namaBarang\":\"KAIN BATIK PARANG 2M\",\"qty\":2,\"harga\":160000}]}";
        queue.addTransaction(sq, "1");
        // The log is opened and waited on before the send, so the last check shows that the open
        // screen refreshes without being reopened.
        TransactionLog log = Host.open(TransactionLog.class, null);
        Host.waitUntil("the queued SQ", () -> Host.texts(log).contains("Queued"));
        Intent intent = new Intent(Host.context(), TransactionIntentService.class).putExtra("json", sq).putExtra("transType", "SQ");
        Robolectric.buildIntentService(TransactionIntentService.class, intent).create().get().onHandleIntent(intent);
        Host.waitUntil("the sent SQ", () -> Host.texts(log).contains("SQ #505"));
    }

    /** Runs the scheduled job as the system would and waits until its thread has told the system it is done. */
    private static TransactionScheduler send() {
        TransactionScheduler sender = Robolectric.setupService(TransactionScheduler.class);
        assertTrue(sender.onStartJob(null));
        Host.waitUntil("the job", () -> shadowOf(sender).getIsJobFinished());
        Host.settle();
        return sender;
    }

    /**
     * Scans the whole queue on each call, so it reads the state after a send; fails the test when
     * no row carries the tag.
     */
    private SparseArray<String> row(String tag) {
        for (SparseArray<String> row : queue.getTransactions()) {
            if (tag.equals(row.get(0))) {
                return row;
            }
        }
        throw new AssertionError("no row " + tag);
    }

    private static Notification notice() {
        List<Notification> all = shadowOf((NotificationManager) Host.context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The most recent notification is the last in the shadow's list.
        return all.get(all.size() - 1);
    }
}
