package dev.arg.tribintang.goffi.logistik.appUtility;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker.TransactionLog;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteCustomerHelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.models.ModelCustomer;

/** The log of transactions kept on the phone until the background sender has sent them. */
@RunWith(AppTestRunner.class)
public class TransactionLogTest {

    @Test
    public void showsEachQueuedAndSentTransactionWithItsCustomersName() {
        Host.start();
        Host.signInMandor();
        Context context = Host.context();
        ModelCustomer customer = new ModelCustomer();
        customer.kodeCustomer = "1001";
        customer.namaCustomer = "Toko Batik Sekar Arum";
        customer.alamatCustomer = "Jl. Slamet Riyadi 12";
        customer.cabang = new ArrayList<>();
        new SQLiteCustomerHelper(context).saveCustomerData(Collections.singletonList(customer));
        SQLiteTransactionHelper transactions = new SQLiteTransactionHelper(context);
        transactions.addTransaction("{\"kodeCustomer\":\"1001\",\"visit\":1}", "3");
        transactions.addTransaction("{\"kodeCustomer\":\"1001\",\"receipt\":1}", "2");
        transactions.updateTransaction("{\"kodeCustomer\":\"1001\",\"receipt\":1}", "2-TT/0001");

        TransactionLog log = Host.open(TransactionLog.class, null);
        Host.waitUntil("both rows", () -> Host.texts(log).contains("Queued") && Host.texts(log).contains("Tanda terima pembayaran #TT/0001"));

        List<String> texts = Host.texts(log);
        assertTrue(texts.toString(), texts.contains("Kunjungan"));
        assertTrue(texts.toString(), Collections.frequency(texts, "Toko Batik Sekar Arum") == 2);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Sent (") && !t.contains("null")));
    }
}
