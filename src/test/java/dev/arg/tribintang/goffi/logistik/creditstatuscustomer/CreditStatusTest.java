/*
 * Tests the credit status request form and the coordinator's approval list against the server,
 * checking the stored request rows afterwards. openForm opens the form with the four extras its
 * callers pass. decide taps a row's approve or reject button and then works through the
 * confirmation dialog and the result dialog that follows. Each test starts its own server and
 * signs in the role the screen needs before opening it.
 */
package dev.arg.tribintang.goffi.logistik.creditstatuscustomer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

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
public class CreditStatusTest {

    /** Pop-up 13: a new status that differs from the current one, with a comment, is sent as a request. */
    @Test
    public void requestsACreditStatusChange() throws Exception {
        StandInServer server = Host.start();
        SalesFixtures.salesSession();
        // The customer's current status, Good History, is passed in, and the form compares the
        // chosen status against it.
        Activity form = openForm("Good History", "C001", "TOKO SUMBER REJEKI", "Jl. Pasar Baru 12, Jakarta");
        Spinner status = form.findViewById(R.id.spStatusCredit);
        // The three choices load after the screen opens, so the test waits for them before it
        // selects one.
        Host.waitUntil("status choices", () -> status.getCount() == 3);
        ((EditText) form.findViewById(R.id.etComment)).setText("Telat bayar");
        form.findViewById(R.id.btKirim).performClick();
        // Sending with the current status still selected is refused at once, even with a comment
        // filled in.
        assertEquals("Credit Status Masih Sama.", Host.lastToast());
        // Index 2 is the third choice, "No more work until payment received"; settling lets the
        // selection listener run before the send.
        status.setSelection(2);
        Host.settle();
        form.findViewById(R.id.btKirim).performClick();
        Host.waitUntil("sent", form::isFinishing);
        // The new request is stored with id 3, following the two requests with ids 1 and 2 that
        // the approval test finds.
        JSONObject request = SalesFixtures.row(server, "credit_status_requests", "id", "3");
        // Five fields are joined with spaces so one assertion covers them all: customer code C001,
        // sales id 7 from the sales session, the old status, the new status and the comment.
        assertEquals("C001 7 Good History No more work until payment received Telat bayar", request.getString("id_toko") + " "
                + request.getString("id_sales") + " " + request.getString("credit_status_lama") + " "
                + request.getString("credit_status_baru") + " " + request.getString("komentar"));
    }

    /** The customer's current status, loaded later than the screen, is the one preselected. */
    @Test
    public void theCurrentStatusIsPreselected() {
        Host.start();
        SalesFixtures.salesSession();
        Activity form = openForm("In liquidation", "C002", "CV MORI JAYA", "Jl. Pemuda 5, Semarang");
        Spinner status = form.findViewById(R.id.spStatusCredit);
        Host.waitUntil("status choices", () -> status.getCount() == 3);
        // Settling after the choices arrive gives the separately loaded current status time to
        // move the selection.
        Host.settle();
        assertEquals("In liquidation", status.getSelectedItem());
        ((EditText) form.findViewById(R.id.etComment)).setText("Belum lunas");
        form.findViewById(R.id.btKirim).performClick();
        // Because the preselected status is the current one, sending straight away is refused.
        assertEquals("Credit Status Masih Sama.", Host.lastToast());
    }

    /** The credit status form of a customer, opened with the extras its callers pass. */
    private static Activity openForm(String creditStatus, String kodeCustomer, String namaCustomer, String alamatCustomer) {
        Bundle extras = new Bundle();
        extras.putString("creditStatus", creditStatus);
        extras.putString("kodeCustomer", kodeCustomer);
        extras.putString("namaCustomer", namaCustomer);
        extras.putString("alamatCustomer", alamatCustomer);
        return Host.open(CreditStatusCustomer.class, extras);
    }

    /** Approve gives the request the state approve, reject the state reject. */
    @Test
    public void approvesAndRejectsRequests() throws Exception {
        StandInServer server = Host.start();
        Host.signInKoordinator();
        Activity list = Host.open(ActivityAprroveCreditStatus.class, null);
        RecyclerView rows = list.findViewById(R.id.rvAprroveCredit);
        // Both the adapter count and a laid-out child are waited for, so getChildAt(0) returns a
        // view.
        Host.waitUntil("requests", () -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() > 0);
        decide(rows.getChildAt(0).findViewById(R.id.btapprove));
        // The approved request leaves the list, so the next first row is the second request.
        Host.waitUntil("one left", () -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() > 0);
        decide(rows.getChildAt(0).findViewById(R.id.btreject));
        // When the list is empty the screen shows "Data Kosong." instead of a row.
        Host.waitUntil("none left", () -> "Data Kosong.".equals(Host.lastToast()));
        assertEquals("approve", SalesFixtures.row(server, "credit_status_requests", "id", "1").getString("status"));
        assertEquals("reject", SalesFixtures.row(server, "credit_status_requests", "id", "2").getString("status"));
    }

    /** Taps the button, confirms with "Ya" and closes the result with "OK". */
    private static void decide(View button) {
        button.performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) Host.lastDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result dialog is told apart from the confirmation by reference and by its positive
        // button reading "OK", so the confirmation cannot be closed twice by mistake.
        Host.waitUntil("result", () -> Host.lastDialog() != confirm && Host.lastDialog() instanceof android.app.AlertDialog
                && ((android.app.AlertDialog) Host.lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString().equals("OK"));
        ((android.app.AlertDialog) Host.lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any refresh started by the OK button run before the caller waits on the list.
        Host.settle();
    }
}
