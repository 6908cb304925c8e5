/*
 * Runs the sales complaint (credit note) and sales discount screens against a fresh local server
 * for each test, signed in as sales or as coordinator. Each test fills a form or taps a list row,
 * waits for the screen to finish or for a toast, then checks the toast and the row the server
 * stored.
 */
package dev.arg.tribintang.goffi.logistik.BeritaAcara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.SalesFixtures;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
public class BeritaAcaraTest {

    @Test
    public void storeComplaintFindsTheInvoiceAndIsSent() throws Exception {
        StandInServer server = Host.start();
        SalesFixtures.salesSession();
        Activity form = Host.open(InputCrediNoteSales.class, null);
        // The store and the item are picked from the suggestion lists rather than typed, because a
        // hand-typed store name is refused, as the last test shows.
        SalesFixtures.suggest(form.findViewById(R.id.etNamaToko), "SUMBER");
        SalesFixtures.suggest(form.findViewById(R.id.etNamaItem), "PARANG");
        View save = form.findViewById(R.id.btSimpan);
        // The save button becomes visible only after the invoice for the picked store and item has
        // been found.
        Host.waitUntil("invoice", () -> save.getVisibility() == View.VISIBLE);
        // The invoice field shows a "#" prefix, but the note is stored as "INV-0301".
        assertEquals("#INV-0301", ((EditText) form.findViewById(R.id.etInvoice)).getText().toString());
        ((EditText) form.findViewById(R.id.etQty)).setText("2");
        ((EditText) form.findViewById(R.id.etMemo)).setText("kain sobek");
        save.performClick();
        Host.waitUntil("sent", form::isFinishing);
        assertEquals("Komplain toko tersimpan", Host.lastToast());
        JSONObject note = SalesFixtures.row(server, "sales_credit_notes", "id", "3");
        // A new complaint is stored with status "nothing" and the quantity typed into the form.
        assertEquals("INV-0301 C001 BTK-001 2 nothing", note.getString("no_invoice") + " " + note.getString("debtorno") + " "
                + note.getString("stockid") + " " + note.getString("qty") + " " + note.getString("status"));
    }

    @Test
    public void approvingAComplaintTakesItOffTheList() throws Exception {
        StandInServer server = Host.start();
        Host.signInKoordinator();
        Activity list = Host.open(ApproveCreditNoteSales.class, null);
        RecyclerView rows = list.findViewById(R.id.rcvList);
        // Waits for both the adapter count and the laid-out child count, so getChildAt(0) returns
        // a real row.
        Host.waitUntil("complaints", () -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.btApprove).performClick();
        Host.waitUntil("approved", () -> "Berhasil approve".equals(Host.lastToast()));
        // After approval the list reloads without the approved complaint.
        Host.waitUntil("list reloaded", () -> rows.getAdapter().getItemCount() == 0);
        assertEquals("approve", SalesFixtures.row(server, "sales_credit_notes", "id", "1").getString("status"));
    }

    /** Role 3 (sales) may only delete a complaint; deleting removes it. */
    @Test
    public void salesmanOnlyDeletesComplaints() throws Exception {
        StandInServer server = Host.start();
        SalesFixtures.salesSession();
        Activity list = Host.open(ApproveCreditNoteSales.class, null);
        RecyclerView rows = list.findViewById(R.id.rcvList);
        Host.waitUntil("complaints", () -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        // For this role the row's two other action views are hidden, leaving only delete.
        assertEquals(View.GONE, row.findViewById(R.id.cv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.cvReject).getVisibility());
        row.findViewById(R.id.btDelete).performClick();
        Host.waitUntil("deleted", () -> "Berhasil delete".equals(Host.lastToast()));
        // The row is gone from the server, not just marked as deleted.
        assertNull(SalesFixtures.row(server, "sales_credit_notes", "id", "1"));
    }

    @Test
    public void salesDiscountIsSentAndApproved() throws Exception {
        StandInServer server = Host.start();
        SalesFixtures.salesSession();
        Activity form = Host.open(InputCreditDiskonSales.class, null);
        SalesFixtures.suggest(form.findViewById(R.id.etNamaToko), "SUMBER");
        ((EditText) form.findViewById(R.id.etInvoice)).setText("INV-0301");
        ((EditText) form.findViewById(R.id.etDiskon)).setText("150000");
        ((EditText) form.findViewById(R.id.etMemo)).setText("promo");
        form.findViewById(R.id.btSimpan).performClick();
        Host.waitUntil("sent", form::isFinishing);
        assertEquals("Diskon sales tersimpan", Host.lastToast());
        JSONObject discount = SalesFixtures.row(server, "sales_credit_notes", "id", "3");
        // The memo is stored upper-cased ("promo" becomes "PROMO") with kind "diskon".
        assertEquals("diskon C001 INV-0301 PROMO", discount.getString("kind") + " " + discount.getString("debtorno") + " "
                + discount.getString("no_invoice") + " " + discount.getString("memo"));

        Activity approvals = Host.open(ApproveCreditDiskonSales.class, null);
        RecyclerView rows = approvals.findViewById(R.id.rcvList);
        // Two discounts are listed: the one just sent and one already on the server.
        Host.waitUntil("discounts", () -> rows.getAdapter().getItemCount() == 2);
        rows.scrollToPosition(1);
        // Scrolling and settling bind the view holder at position 1 before its texts are read.
        Host.settle();
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(Host.texts(row).toString().contains("TOKO SUMBER REJEKI"));
        row.findViewById(R.id.btApprove).performClick();
        // Approving the second row leaves one discount in the list.
        Host.waitUntil("approved", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("approve", SalesFixtures.row(server, "sales_credit_notes", "id", "3").getString("status"));
    }

    /** A store name typed by hand, not picked from the suggestions, is refused instead of sent. */
    @Test
    public void salesDiscountWithATypedStoreNameIsNotSent() throws Exception {
        StandInServer server = Host.start();
        SalesFixtures.salesSession();
        Activity form = Host.open(InputCreditDiskonSales.class, null);
        ((AutoCompleteTextView) form.findViewById(R.id.etNamaToko)).setText("Toko Sumber Rejeki", false);
        ((EditText) form.findViewById(R.id.etInvoice)).setText("INV-0301");
        ((EditText) form.findViewById(R.id.etDiskon)).setText("150000");
        ((EditText) form.findViewById(R.id.etMemo)).setText("promo");
        form.findViewById(R.id.btSimpan).performClick();
        // Settles instead of waiting for the form to finish, because a refused form stays open.
        Host.settle();
        assertEquals("Pilih nama toko dari daftar.", Host.lastToast());
        // No row with id 3 shows that nothing was sent.
        assertNull(SalesFixtures.row(server, "sales_credit_notes", "id", "3"));
    }
}
