/*
 * Tests both return flows against a server started before each test: customer-denied returns
 * declared per SPJ of a shipment, and supplier-denied returns against a received PO, plus the
 * screens where they are approved or rejected. The helpers chain the screens: fromMenu and open
 * wait for a known text, declaration walks shipment, SPJ and confirm dialog into the InputRetur
 * form, declare fills quantity and memo and submits, and decide taps a report row and a dialog
 * button, then waits for the reply and the row's new colour. Assertions read the returns table,
 * where approved is "0" for a new return and "2" after a rejection.
 */
package dev.arg.tribintang.goffi.logistik.Shipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang.ActiivtyCustomerDeniedInquiry;
import dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang.InputRetur;
import dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang.ListShipmentOpenTodayDone;
import dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang.ReportRetur;
import dev.arg.tribintang.goffi.logistik.Shipment.ReturOrangGudang.ReturPurchaseOrderGudang;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.host.StandInRows;
import dev.arg.tribintang.goffi.logistik.reportDashboard.MainActivity3;

/** Customer-denied and supplier-denied returns: declaring them, their reports, approving and rejecting. */
@RunWith(AppTestRunner.class)
public class ReturnsTest {
    /**
     * Replaced by start() before every test and read by the assertions on the returns table.
     */
    private StandInServer server;

    @Before
    public void start() {
        server = Host.start();
    }

    /** The menu entry's screen, once it shows the text. */
    private static Activity fromMenu(MainActivity3 dashboard, String group, String entry, String shows) {
        // Waits for a known text because the menu's screen loads its list asynchronously.
        Activity screen = Host.fromMenu(dashboard, group, entry);
        Host.waitUntil(shows, () -> Host.texts(screen).contains(shows));
        return screen;
    }

    private static <T extends Activity> T open(Class<T> screen, String shows) {
        T activity = Host.open(screen, null);
        Host.waitUntil(shows, () -> Host.texts(activity).contains(shows));
        return activity;
    }

    /** Customer Denied: shipment, SPJ, "Ya", then the declaration form of that SPJ. */
    private static ActivityController<InputRetur> declaration(Activity done, String shipmentId, String spj) {
        // Taps the shipment's "#id" row and follows to the SPJ list it starts.
        Screens.tap(done, "#" + shipmentId);
        Activity spjs = Host.follow(done);
        Host.waitUntil("the SPJs", () -> Host.texts(spjs).contains("#" + spj));
        Screens.tap(spjs, "#" + spj);
        Dialog ask = Host.lastDialog();
        // The confirm dialog must name the SPJ being declared.
        assertTrue(Host.texts(ask.getWindow().getDecorView()).contains("Deklarasi retur untuk SPJ " + spj + " ini ?"));
        ask.findViewById(R.id.btYes).performClick();
        // The form is built from the intent the SPJ screen started, inside a controller so callers
        // can recreate it; getNextStartedActivity() consumes that intent.
        ActivityController<InputRetur> form = Robolectric.buildActivity(InputRetur.class, shadowOf(spjs).getNextStartedActivity()).setup();
        Host.settle();
        return form;
    }

    private static void declare(Activity form, String qty, String memo) {
        ((EditText) form.findViewById(R.id.etQty)).setText(qty);
        ((EditText) form.findViewById(R.id.etMemo)).setText(memo);
        // Settling lets either a validation toast or the confirm dialog appear; the caller checks
        // which one.
        form.findViewById(R.id.btRetur).performClick();
        Host.settle();
    }

    private static int rowColour(Activity report, String shows) {
        // Climbs from the row's text to the view with id main and reads its background colour,
        // returning 0 when the text is not found so waitUntil keeps polling.
        View row = Host.withText(report.getWindow().getDecorView(), shows);
        while (row != null && row.getId() != R.id.main) {
            row = (View) row.getParent();
        }
        return row == null ? 0 : ((ColorDrawable) row.getBackground()).getColor();
    }

    /** Taps the row, then the dialog's button; the reloaded list shows the row in its new colour. */
    private static void decide(Activity report, String row, int button, String reply, int colour) {
        Screens.tap(report, row);
        Host.lastDialog().findViewById(button).performClick();
        // The reply toast comes first, then the row is redrawn in its new colour once the list
        // reloads.
        Host.waitUntil(reply, () -> reply.equals(Host.lastToast()));
        Host.waitUntil("the row's new colour", () -> rowColour(report, row) == colour);
    }

    @Test
    public void customerDeniedDeclaresAReturnForAnSpjItemOfAPickedDateEvenAfterTheFormIsRecreated() throws Exception {
        Activity done = fromMenu(Host.startAsMandor(), "Shipment", "Customer Denied", "#1003");
        // The customer-denied list is per date: after choosing yesterday, #1004 appears and
        // today's #1003 is gone.
        done.findViewById(R.id.btPilihTanggal).performClick();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        DatePickerDialog picker = (DatePickerDialog) Host.lastDialog();
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil("yesterday's", () -> Host.texts(done).contains("#1004"));
        assertFalse(Host.texts(done).contains("#1003"));

        // The form is recreated at once; its maximum of 20 PCS must still show afterwards.
        Activity form = declaration(done, "1004", "601").recreate().get();
        Host.settle();
        assertTrue(Host.texts(form).contains("Maksimal jumlah retur \n20 PCS"));
        ((Spinner) form.findViewById(R.id.spGudangTujuan)).setSelection(1);
        // Entry 1 of the warehouse spinner is stored as Gudang Transit Bekasi.
        Host.settle();
        declare(form, "4", "robek");
        // Submitting valid input brings a confirm dialog; the return is sent only after its btYes.
        Host.lastDialog().findViewById(R.id.btYes).performClick();
        Host.waitUntil("sent", form::isFinishing);
        assertEquals("Retur SPJ 601 sudah dideklarasikan.", Host.lastToast());
        // Index 1 is taken as the new row for SPJ 601; the memo is stored upper-cased and approved
        // is 0.
        JSONObject declared = Screens.rows(server, "returns", "idspj", "601").getJSONObject(1);
        assertEquals("4 BTK-002 ROBEK Gudang Transit Bekasi 0", declared.getString("jumlahretur") + " " + declared.getString("stock_id") + " "
                + declared.getString("memo") + " " + declared.getString("gudangtujuan") + " " + declared.getString("approved"));
    }

    @Test
    public void theReturnedQtyMustBeBetweenOneAndWhatIsLeftOfTheLineAndAMemoIsRequired() {
        Host.signInMandor();
        Activity done = open(ListShipmentOpenTodayDone.class, "#1003");
        Activity form = declaration(done, "1003", "501").get();
        // 13 exceeds the SPJ line's 12, so it is refused before anything is sent.
        declare(form, "13", "pecah");
        assertEquals("more than the SPJ's 12", "Jumlah barang retur kelebihan", Host.lastToast());
        // An eleven-digit quantity, beyond the int range, gets the same excess message rather than
        // a crash.
        declare(form, "99999999999", "pecah");
        assertEquals("Jumlah barang retur kelebihan", Host.lastToast());
        // Zero is refused with the empty-or-zero message.
        declare(form, "0", "pecah");
        assertEquals("QTY tidak boleh kosong atau 0.", Host.lastToast());
        // A whitespace-only memo counts as missing.
        declare(form, "3", " ");
        assertEquals("Memo harus diisi.", Host.lastToast());
        // 11 passes the local check against 12 but is refused by the server: 2 are already
        // declared, so only 12 − 2 = 10 may go.
        declare(form, "11", "pecah");
        Host.lastDialog().findViewById(R.id.btYes).performClick();
        Host.waitUntil("refused", () -> "Jumlah retur harus 1 sampai 10.".equals(Host.lastToast()));
        assertFalse("2 of the 12 are already declared, so the form stays", form.isFinishing());
    }

    @Test
    public void theKoordinatorApprovesACustomerDeniedReturnOfTheDay() {
        Activity report = fromMenu(Host.startAsKoordinator(), "Shipment", "Approve Customer Denied", "501");
        // An undecided row is white; approving turns it 0xFFFFF176 and stores the koordinator's
        // name as approved_by.
        assertEquals(0xFFFFFFFF, rowColour(report, "501"));
        decide(report, "501", R.id.buttonApprove, "Retur disetujui.", 0xFFFFF176);
        assertEquals("Siti Rahma", StandInRows.get(server, "returns", "id", "1", "approved_by"));
    }

    @Test
    public void whereTheWarehouseHasAKoordinatorTheMandorOnlySeesTheReturn() {
        Host.signInMandor();
        ReportRetur report = open(ReportRetur.class, "501");
        Screens.tap(report, "501");
        Dialog detail = Host.lastDialog();
        // With a koordinator on the warehouse the mandor's detail dialog hides the llbt button row
        // and shows only btOk.
        assertEquals(View.GONE, detail.findViewById(R.id.llbt).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btOk).getVisibility());
    }

    @Test
    public void customerDeniedInquiryRejectsAReturnOfTheDay() {
        Activity inquiry = fromMenu(Host.startAsMandor(), "Shipment", "Customer Denied Inquiry", "501");
        // The inquiry lists only today's returns, so yesterday's 601 is absent.
        assertFalse("yesterday's return is not listed", Host.texts(inquiry).contains("601"));
        // Rejecting turns the row 0xFFFF8855 and stores approved as "2".
        decide(inquiry, "501", R.id.buttonReject, "Retur ditolak.", 0xFFFF8855);
        assertEquals("2", StandInRows.get(server, "returns", "id", "1", "approved"));
    }

    @Test
    public void customerDeniedInquiryStillListsOnlyTheDayAfterTheScreenIsRecreated() {
        Host.signInMandor();
        // Launched in a controller so the screen can be recreated; afterwards it must still show
        // today's 501 and not yesterday's 601.
        ActivityController<ActiivtyCustomerDeniedInquiry> inquiry = Screens.launch(ActiivtyCustomerDeniedInquiry.class, null);
        Host.waitUntil("today's", () -> Host.texts(inquiry.get()).contains("501"));
        Activity again = inquiry.recreate().get();
        Host.settle();
        assertTrue(Host.texts(again).contains("501"));
        assertFalse("yesterday's return", Host.texts(again).contains("601"));
    }

    @Test
    public void supplierDeniedReturnsAReceivedPoItemToItsSupplier() throws Exception {
        Activity grns = fromMenu(Host.startAsMandor(), "Stok", "Supplier Denied", "#PO-2401");
        // The received-PO list shows two POs.
        assertTrue(Host.texts(grns).contains("2 PO"));
        Screens.tap(grns, "#PO-2401");
        Activity form = Host.follow(grns);
        Host.settle();
        ((Spinner) form.findViewById(R.id.spPilihItem)).setSelection(1);
        // After choosing item 1 the form shows that at most 8 may be returned.
        Host.settle();
        assertTrue(Host.texts(form).contains("Maximal Retur 8"));
        ((EditText) form.findViewById(R.id.etQty)).setText("3");
        ((EditText) form.findViewById(R.id.etMemo)).setText("basah");
        form.findViewById(R.id.btRetur).performClick();
        Host.waitUntil("sent", form::isFinishing);
        assertEquals("Berhasil.", Host.lastToast());
        // Index 1 is taken as the new row for PO-2401; the memo is stored upper-cased.
        JSONObject returned = Screens.rows(server, "returns", "no_po", "PO-2401").getJSONObject(1);
        assertEquals("3 MOR-010 BASAH", returned.getString("jumlahretur") + " " + returned.getString("stock_id") + " " + returned.getString("memo"));
    }

    @Test
    public void aSupplierReturnStaysWithinTheReceivedQtyLessWhatIsAlreadyReturned() {
        Host.signInMandor();
        ReturPurchaseOrderGudang grns = open(ReturPurchaseOrderGudang.class, "#PO-2401");
        Screens.tap(grns, "#PO-2401");
        Activity form = Host.follow(grns);
        Host.settle();
        ((Spinner) form.findViewById(R.id.spPilihItem)).setSelection(1);
        Host.settle();
        ((EditText) form.findViewById(R.id.etMemo)).setText("basah");
        ((EditText) form.findViewById(R.id.etQty)).setText("9");
        form.findViewById(R.id.btRetur).performClick();
        // 9 exceeds the 8 shown, so the form refuses it locally.
        assertEquals("Melebihi jumlah barang pada purchase order", Host.lastToast());
        ((EditText) form.findViewById(R.id.etQty)).setText("8");
        form.findViewById(R.id.btRetur).performClick();
        // 8 passes the local check but the server refuses it, since 1 of the 8 is already
        // returned.
        Host.waitUntil("refused", () -> "Gagal.".equals(Host.lastToast()));
        assertFalse("1 of the 8 is already returned", form.isFinishing());
    }

    @Test
    public void theKoordinatorRejectsASupplierDeniedReturnOfTheDay() {
        Activity report = fromMenu(Host.startAsKoordinator(), "Stok", "Report Supplier Denied", "#PO-2401");
        // Rejecting the supplier return turns its row 0xFFFF8855 and stores approved "2" on return
        // 3.
        decide(report, "#PO-2401", R.id.buttonReject, "Retur ditolak.", 0xFFFF8855);
        assertEquals("2", StandInRows.get(server, "returns", "id", "3", "approved"));
    }
}
