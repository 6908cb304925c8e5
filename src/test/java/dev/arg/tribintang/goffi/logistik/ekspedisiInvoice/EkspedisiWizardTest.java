/*
 * Exercises the ekspedisi collection wizard and its payment input screen against the seeded
 * server. openWizard repeats what happens before the wizard opens: it downloads the day's
 * invoices, stores them through SQLiteInvoicehelper, reads back C001's invoices, rejected BGs and
 * payment types, and passes them as extras. The payment test walks input, allocation, password
 * confirmation, queueing and sending, and then reads the receipt back. The other two tests check
 * that a rejected BG is stored and that a transfer dated after the ekspedisi date is refused. Each
 * test signs in as sales before any server call.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.MD5Encription;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteInvoicehelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelInvoices;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelListPembayaran;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
public class EkspedisiWizardTest {

    /** The invoices to collect stored as the start's download stage stores them; then the wizard as MainActivity3's pop-up 7 starts it for customer C001. */
    private static ActivityEkspedisiWizard openWizard() {
        SQLiteInvoicehelper store = new SQLiteInvoicehelper(Host.context());
        // The whole day's download, a ModelInvoices under the key "modelInvoices", is stored first
        // so the per-customer reads below come from local storage.
        store.updateInvoice((ModelInvoices) new APICommunication(Host.context()).getInvoiceUntukEkspedisi("").getSerializable("modelInvoices"));
        ModelInvoices picked = new ModelInvoices();
        // This list must not be empty, because its first entry supplies the customer name in the
        // extras.
        picked.invoices = store.getInvoiceList("C001");
        picked.rejects = store.getRejectList("C001");
        picked.tipePembayarans = store.getTipePembayaran();
        Bundle extras = new Bundle();
        extras.putDouble("lat", -7.52);
        extras.putDouble("lng", 110.9);
        extras.putString("customerName", picked.invoices.get(0).name);
        extras.putString("customerCode", "C001");
        // The wizard holds the customer's password only as this hash, and the password dialog
        // later accepts "toko123" typed in plain text.
        extras.putString("customerPass", MD5Encription.formatMD5("toko123"));
        extras.putString("changedPass", "1");
        extras.putSerializable("modelInvoices", picked);
        extras.putString("branchCode", "C001.1");
        // getRefs must return at least one ref, or get(0) throws before the wizard opens.
        extras.putString("refCode", store.getRefs().get(0));
        return Host.open(ActivityEkspedisiWizard.class, extras);
    }

    /** One transfer entered, allocated to an invoice, confirmed with the customer's password, queued and sent. */
    @Test
    public void paymentQueuedAndSent() {
        Host.start();
        Host.signIn("sales", "sales123");
        ActivityEkspedisiWizard wizard = openWizard();

        // btnAdd starts the input screen for a result, and Robolectric records the intent instead
        // of starting it, so the input activity is built from that same intent.
        wizard.findViewById(R.id.btnAdd).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(wizard).getNextStartedActivityForResult();
        Activity input = Robolectric.buildActivity(ActivityEkspedisiInput.class, asked.intent).setup().get();
        Host.settle();
        // Transfer is preselected as the payment type, so only the amount and bank name need
        // filling.
        assertEquals("Transfer", ((Spinner) input.findViewById(R.id.spinnerJenisInvoice)).getSelectedItem());
        ((EditText) input.findViewById(R.id.etAmount)).setText("1000000");
        ((EditText) input.findViewById(R.id.tvNamaBank)).setText("BCA");
        input.findViewById(R.id.btnSimpan).performClick();
        assertTrue(input.isFinishing());
        // The input's result code and intent are handed back by hand, as the system would do on
        // finish, after which simpanan holds the entered 1000000.
        shadowOf(wizard).receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        Host.settle();
        assertEquals(1000000.0, wizard.simpanan, 0.001);

        // The first Next moves to the invoice step, whose list holds C001's invoices from
        // openWizard.
        wizard.findViewById(R.id.next_button).performClick();
        Host.settle();
        ListView invoices = wizard.findViewById(R.id.lvInvoices);
        // Tapping the first invoice's amount opens the allocation dialog, where btnAdd then btnOk
        // puts the payment on that invoice; the receipt below shows all 1000000 on invoice 7001.
        invoices.getAdapter().getView(0, null, invoices).findViewById(R.id.etAmount).performClick();
        Dialog allocate = Host.lastDialog();
        allocate.findViewById(R.id.btnAdd).performClick();
        allocate.findViewById(R.id.btnOk).performClick();

        // The second Next asks for the customer's password, and once it is accepted the payment is
        // queued and the sending toast shows.
        wizard.findViewById(R.id.next_button).performClick();
        Dialog password = Host.lastDialog();
        ((EditText) password.findViewById(R.id.etPasswordCustomer)).setText("toko123");
        password.findViewById(R.id.btnOk).performClick();
        assertEquals("Mengirim data transaksi", Host.lastToast());

        // what the transaction job does with a queued row tagged "2"
        List<HashMap<String, String>> queued = new SQLiteTransactionHelper(Host.context()).getUnsentTransaction();
        assertEquals("2", queued.get(0).get("tag"));
        // The queued content is posted directly, as the transaction job would post it, and
        // returnCode 200 means the server took it.
        Bundle sent = new APICommunication(Host.context()).createTransactionEkspedisi(queued.get(0).get("content"));
        assertEquals(200, sent.getInt("returnCode"));
        // the stored receipt as the TT report reads it back
        ModelListPembayaran receipt = (ModelListPembayaran) new APICommunication(Host.context())
                .getTandaTerimaBayar("", "", "3").getSerializable("modelListPembayaran");
        // The stored transfer comes back with payment-type code "1", its full amount, and one
        // invoice line carrying the same 1000000.
        assertEquals("1", receipt.listPembayaran.get(0).tipePembayaran);
        assertEquals(1000000.0, receipt.listPembayaran.get(0).amount, 0.001);
        assertEquals("7001", receipt.listInvoices.get(0).noInvoice);
        assertEquals(1000000.0, receipt.listInvoices.get(0).amount, 0.001);
    }

    /** A rejected BG downloaded with the day's invoices is kept and read back for its customer. */
    @Test
    public void rejectedBGsAreKeptWithTheInvoices() {
        Host.start();
        Host.signIn("sales", "sales123");
        // The download is kept unstored here so one more rejected BG can be added to it before
        // updateInvoice stores it.
        ModelInvoices day = (ModelInvoices) new APICommunication(Host.context()).getInvoiceUntukEkspedisi("").getSerializable("modelInvoices");
        ModelInvoices.ModelBGReject reject = new ModelInvoices.ModelBGReject();
        reject.noBG = "BG-0042";
        reject.debtor_no = "C001";
        reject.trans_no = "51";
        // With amount 2500000 and paid 1000000, remain is 1500000; the test checks that paid and
        // remain survive storage as given, not that they are subtracted.
        reject.amount = 2500000;
        reject.paid = 1000000;
        reject.remain = 1500000;
        day.rejects.add(reject);
        SQLiteInvoicehelper store = new SQLiteInvoicehelper(Host.context());
        store.updateInvoice(day);
        List<ModelInvoices.ModelBGReject> kept = store.getRejectList("C001");
        // Exactly one reject for C001 comes back, the added BG, so the download holds no other
        // reject for that customer.
        assertEquals(1, kept.size());
        assertEquals("BG-0042", kept.get(0).noBG);
        assertEquals("51", kept.get(0).trans_no);
        assertEquals(1000000.0, kept.get(0).paid, 0.001);
        assertEquals(1500000.0, kept.get(0).remain, 0.001);
    }

    /** A transfer picked for tomorrow is after today's ekspedisi date, so Save refuses it. */
    @Test
    public void aTransferDatedAfterTheEkspedisiDateIsRefused() {
        Host.start();
        Host.signIn("sales", "sales123");
        // the device clock at 15:00 today, so tomorrow is less than a day ahead
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(Calendar.HOUR_OF_DAY, 15);
        // The clock is set before the wizard opens, so the wizard and the calendar both start from
        // this afternoon.
        SystemClock.setCurrentTimeMillis(afternoon.getTimeInMillis());
        ActivityEkspedisiWizard wizard = openWizard();
        wizard.findViewById(R.id.btnAdd).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(wizard).getNextStartedActivityForResult();
        AppCompatActivity input = (AppCompatActivity) Robolectric.buildActivity(ActivityEkspedisiInput.class, asked.intent).setup().get();
        Host.settle();
        // Tapping the due-date field opens a Caldroid dialog fragment, which is looked up by its
        // tag to reach its day cells.
        input.findViewById(R.id.tvTglJatuhTempo).performClick();
        Host.settle();
        View calendar = ((DialogFragment) input.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT")).getView();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // When tomorrow is day 1 of the next month, for example 31 January followed by 1 February,
        // the calendar is paged forward with ">" first.
        if (tomorrow.get(Calendar.DATE) == 1) {
            Host.withText(calendar, ">").performClick();
        }
        // The day cell is found by its number text, and withText returns the first visible match
        // in layout order.
        Host.withText(calendar, String.valueOf(tomorrow.get(Calendar.DATE))).performClick();
        Host.settle();
        ((EditText) input.findViewById(R.id.etAmount)).setText("1000000");
        ((EditText) input.findViewById(R.id.tvNamaBank)).setText("BCA");
        input.findViewById(R.id.btnSimpan).performClick();
        // A refused save shows the toast and keeps the input open, so no result goes back to the
        // wizard.
        assertEquals("Tanggal transfer tidak boleh lebih besar dari tanggal ekspedisi.", Host.lastToast());
        assertFalse(input.isFinishing());
    }
}
