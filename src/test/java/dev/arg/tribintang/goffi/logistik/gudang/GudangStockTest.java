/*
 * Covers the warehouse stock opname screen, its approval screen and the stock status table, driven
 * by real taps on a tall 411x1400 dp screen so that list rows are laid out as children at once.
 * Every test starts from Host.start in start(). Each one either signs in and opens a screen with
 * warehouse extras, or goes through the coordinator dashboard's menu and warehouse pop-up via
 * fromPopUp. count opens a row's count pop-up, fills it and presses OK, and the tests expect
 * submit to stay disabled until every row has an accepted count. The last test reads the whole
 * status table as a flat list of texts.
 */
package dev.arg.tribintang.goffi.logistik.gudang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.host.StandInRows;
import dev.arg.tribintang.goffi.logistik.reportDashboard.MainActivity3;

/** Stock opname and approval of one warehouse (pop-ups 10 and 11), stock status of one material. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class GudangStockTest {
    @Before
    public void start() {
        // A test that needs the server handle calls Host.start again, which resets the seeded
        // tables once more before it changes them.
        Host.start();
    }

    private static Bundle warehouse(String code, String name) {
        Bundle extras = new Bundle();
        extras.putString("kodeGudang", code);
        extras.putString("namaGudang", name);
        // These are the same coordinates fromPopUp simulates as the location fix.
        extras.putDouble("lat", -6.2);
        extras.putDouble("lng", 106.8);
        return extras;
    }

    private static ListView rows(Activity screen, int count) {
        ListView list = screen.findViewById(R.id.lvSq);
        // The wait is for exactly count laid-out children, not adapter rows, because count reaches
        // rows through getChildAt.
        Host.waitUntil(count + " rows", () -> list.isShown() && list.getChildCount() == count);
        return list;
    }

    /** Opens the count pop-up of a row, fills it and presses OK. */
    private static Dialog count(ListView list, int row, boolean matches, String qty, String memo) {
        // The row index is a child index, which is valid because the tall screen lays out every
        // row.
        list.getChildAt(row).findViewById(R.id.button).performClick();
        Dialog dialog = Host.lastDialog();
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(matches);
        // A null qty leaves the quantity field as the dialog opened it, and the tests pass null
        // whenever the count matches.
        if (qty != null) {
            ((EditText) dialog.findViewById(R.id.etQty)).setText(qty);
        }
        ((EditText) dialog.findViewById(R.id.etMemo)).setText(memo);
        dialog.findViewById(R.id.btnOk).performClick();
        // settle lets the list redraw with the entered count before the caller reads texts or
        // counts again.
        Host.settle();
        return dialog;
    }

    /** Menu entry, warehouse "code | name" in MainActivity3's pop-up, OK with a location fix. */
    private static Activity fromPopUp(String entry, String warehouse) {
        Host.locationFix(-6.2, 106.8);
        MainActivity3 dashboard = Host.startAsKoordinator();
        // The fix is simulated once before the dashboard starts and once after, so listeners it
        // registers while starting also receive one.
        Host.locationFix(-6.2, 106.8);
        // The menu entry starts no screen, only the warehouse pop-up, so fromMenu returns null.
        assertNull(Host.fromMenu(dashboard, "Stok", entry));
        Dialog popUp = Host.lastDialog();
        ((EditText) popUp.findViewById(R.id.etMaterial)).setText(warehouse);
        popUp.findViewById(R.id.btnOk).performClick();
        return Host.next(dashboard);
    }

    @Test
    public void everyItemCountedWithAMemoIsSentForApproval() {
        ActivityStockOpname screen = (ActivityStockOpname) fromPopUp("Stock opname", "BKS01 | Gudang Transit Bekasi");
        ListView list = rows(screen, 2);
        assertTrue(Host.texts(screen).containsAll(Arrays.asList("Gudang Transit Bekasi", "Kain Batik Parang 2m", "40")));
        View submit = screen.findViewById(R.id.continueBtn);

        // The count uses a decimal comma: 40 on record less 38,5 counted leaves the 1,5 the memo
        // reports missing.
        count(list, 0, false, "38,5", "1,5 pcs hilang");
        assertTrue(Host.texts(screen).contains("Stock opname: 38,5\n1,5 pcs hilang"));
        // Only one of two rows is counted, so submit stays off.
        assertFalse(submit.isEnabled());
        count(list, 1, true, null, "cocok");
        assertTrue(submit.isEnabled());

        submit.performClick();
        ((AlertDialog) Host.lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil("sent", () -> Host.lastDialog() != null && Host.texts(Host.lastDialog().getWindow().getDecorView())
                .contains("Sukses mengirim data"));
        ((AlertDialog) Host.lastDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.settle();
        assertTrue(screen.isFinishing());

        ActivityApproveStockOpname approval = Host.open(ActivityApproveStockOpname.class, warehouse("BKS01", "Gudang Transit Bekasi"));
        // The approval for the same warehouse lists three rows, among them the two just sent as #4
        // and #5, the first shown as 38,5 / 40.
        rows(approval, 3);
        List<String> shown = Host.texts(approval);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("#4", "1,5 pcs hilang", "38,5", "/ 40", "#5", "cocok")));
    }

    @Test
    public void aCountWithoutMemoIsRefusedAndSubmitWaitsForEveryItem() {
        Host.signInMandor();
        ActivityStockOpname screen = Host.open(ActivityStockOpname.class, warehouse("JKT01", "Gudang Utama Jakarta"));
        ListView list = rows(screen, 3);
        // A mismatched count of 7 with an empty memo is refused and the pop-up stays open, so row
        // 0 stays uncounted and submit stays off after rows 1 and 2.
        Dialog dialog = count(list, 0, false, "7", "");
        assertEquals("Kolom memo tidak boleh kosong", Host.lastToast());
        assertTrue(dialog.isShowing());
        // The pop-up is closed by hand because the refusal keeps it open.
        dialog.dismiss();
        count(list, 1, true, null, "ok");
        count(list, 2, true, null, "ok");
        assertFalse(screen.findViewById(R.id.continueBtn).isEnabled());
    }

    @Test
    public void aCountTypedWithADecimalPointKeepsItsFraction() {
        Host.signInMandor();
        ActivityStockOpname screen = Host.open(ActivityStockOpname.class, warehouse("JKT01", "Gudang Utama Jakarta"));
        // "2.5" typed with a point must come back as 2,5, keeping its fraction.
        count(rows(screen, 3), 0, false, "2.5", "rusak");
        assertTrue(Host.texts(screen).toString(), Host.texts(screen).contains("Stock opname: 2,5\nrusak"));
    }

    /** A refused submit, then retry: the reloaded items are counted afresh and can be sent. */
    @Test
    public void afterARefusedSubmitRetryCountsTheReloadedItems() {
        StandInServer server = Host.start();
        Host.signInMandor();
        ActivityStockOpname screen = Host.open(ActivityStockOpname.class, warehouse("SMG01", "Gudang Semarang"));
        // Both rows are counted as matching, so the submit is refused only because of the stock
        // row moved below.
        count(rows(screen, 2), 0, true, null, "ok");
        count(rows(screen, 2), 1, true, null, "ok");
        // meanwhile the first item is moved out of the warehouse, so the server refuses the count
        StandInRows.set(server, "stock", "loc_code", "SMG01", "loc_code", "SMG02");
        screen.findViewById(R.id.continueBtn).performClick();
        ((AlertDialog) Host.lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal shows the relError panel instead of the success dialog.
        Host.waitUntil("refused", () -> screen.findViewById(R.id.relError).isShown());
        // The stock row is moved back before retry, so the reloaded items can be counted and
        // submitted again.
        StandInRows.set(server, "stock", "loc_code", "SMG02", "loc_code", "SMG01");
        screen.findViewById(R.id.btnRetry).performClick();
        // Retry reloads the items uncounted, so both must be counted again before submit turns on.
        count(rows(screen, 2), 0, true, null, "ok");
        count(rows(screen, 2), 1, true, null, "ok");
        assertTrue(screen.findViewById(R.id.continueBtn).isEnabled());
    }

    @Test
    public void approvalListsTheWarehousesCountsAsMatchingOrNot() {
        // Here the pop-up's OK opens the approval screen, which is checked by type rather than
        // cast.
        Activity screen = fromPopUp("Opname approval", "JKT01 | Gudang Utama Jakarta");
        assertTrue(screen instanceof ActivityApproveStockOpname);
        ListView list = rows(screen, 2);
        List<String> shown = Host.texts(screen);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("#1", "Kain Batik Kawung 2m", "2 pcs rusak kena air",
                "78", "/ 80", "#2", "Mori Primissima 1 Roll", "On hand", "15")));
        // The text right after each number is its status line: a count of 78 against 80 on record
        // shows as not matching, while the second item shows as matching.
        assertTrue(shown.get(shown.indexOf("#1") + 1).startsWith("STOK TIDAK SESUAI"));
        assertTrue(shown.get(shown.indexOf("#2") + 1).startsWith("STOK SESUAI"));

        ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        Host.settle();
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        screen.findViewById(R.id.continueBtn).performClick();
        assertTrue(Host.texts(Host.lastDialog().getWindow().getDecorView()).contains("Approve Stock Opname"));
    }

    @Test
    public void stockStatusShowsOneMaterialInEveryWarehouse() {
        Host.signInMandor();
        Bundle extras = new Bundle();
        extras.putString("kodeMaterial", "BTK-001");
        ActivityFullTableStockStatus screen = Host.open(ActivityFullTableStockStatus.class, extras);
        ListView list = screen.findViewById(R.id.list);
        // The table has two children, one row for each warehouse that holds BTK-001.
        Host.waitUntil("rows", () -> list.getChildCount() == 2);
        // The texts from index 1 onward hold the material title, then for each warehouse its name
        // followed by five numbers in column order.
        assertEquals(Arrays.asList("Kain Batik Parang 2m (BTK-001)",
                "Gudang Utama Jakarta", "120", "50", "20", "100", "30",
                "Gudang Transit Bekasi", "40", "20", "12", "28", "30"), Host.texts(screen).subList(1, 14));
    }
}
