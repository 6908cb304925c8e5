/*
 * Tests the pop-ups MainActivity3 opens for a code or a menu item, signed in as a mandor with a
 * location fix and refreshed local customer lists. fill types into etMaterial, waits for
 * suggestions, sends the first one to the field's item listener, can set a branch, and presses OK.
 * opened adds the checks every successful code shares: the target class and the lat and lng extras
 * that match the fix. Other tests check the refusals shown as toasts, and that text typed but not
 * picked is not filled from an earlier pick. Each started intent is popped from the shadow's
 * record, so each pop-up's result is read once.
 */
package dev.arg.tribintang.goffi.logistik.reportDashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.SO.ActivityListOpenSO;
import dev.arg.tribintang.goffi.logistik.SQWizard.ActivityEntrySQWizard;
import dev.arg.tribintang.goffi.logistik.appUtility.location.CustomerLocatorActivity;
import dev.arg.tribintang.goffi.logistik.creditstatuscustomer.CreditStatusCustomer;
import dev.arg.tribintang.goffi.logistik.customerAndMaterialList.ActivityCustomerSummary;
import dev.arg.tribintang.goffi.logistik.customerAndMaterialList.GantiPasswordToko;
import dev.arg.tribintang.goffi.logistik.customerAndMaterialList.LocalListsTest;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.displayBG.ActivityListBGCustomer;
import dev.arg.tribintang.goffi.logistik.gudang.ActivityApproveStockOpname;
import dev.arg.tribintang.goffi.logistik.gudang.ActivityStockOpname;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.models.ModelCabang;
import dev.arg.tribintang.goffi.logistik.models.ModelCustomer;
import dev.arg.tribintang.goffi.logistik.models.ModelListCustomers;

/** The menu's pop-ups: search the local stores, then open the target with its extras. */
@RunWith(AppTestRunner.class)
public class PopUpHostTest {
    /**
     * Set in the setup and shared by the helpers, so every pop-up and every started intent belongs
     * to this one activity.
     */
    private MainActivity3 dashboard;

    @Before
    public void signedInWithLocalLists() {
        Host.start();
        // Set before the activity starts; most tests call it again before use, while the refusal
        // test expects OK to report no location without that call.
        Host.locationFix(-7.5233, 110.9063);
        dashboard = Host.startAsMandor();
        // Refreshing local lists first gives the suggestion adapters rows for "sekar", "mori" and
        // "rahayu".
        LocalListsTest.refreshed("Daftar Customer", 3);
    }

    /** Types into the pop-up, taps the first suggestion, picks a branch row if given, taps OK. */
    private Dialog fill(String typed, int branch) {
        Dialog popUp = Host.lastDialog();
        AutoCompleteTextView field = popUp.findViewById(R.id.etMaterial);
        field.requestFocus();
        field.setText(typed);
        // Suggestions are filtered off the main step, so the test waits until the adapter holds a
        // row.
        Host.waitUntil("suggestions for " + typed, () -> field.getAdapter().getCount() > 0);
        // The drop-down itself is never shown, so a detached ListView over the same adapter is
        // passed as the parent the listener reads the picked row from.
        ListView suggestions = new ListView(dashboard);
        suggestions.setAdapter(field.getAdapter());
        // the drop-down asks the row id of the tapped row, as a list view does
        field.getOnItemClickListener().onItemClick(suggestions, null, 0, suggestions.getItemIdAtPosition(0));
        // A negative branch leaves the spinner as it is.
        if (branch >= 0) {
            ((Spinner) popUp.findViewById(R.id.spinnerCabang)).setSelection(branch);
        }
        // Settling lets the spinner's selection callback run before OK reads the branch.
        Host.settle();
        popUp.findViewById(R.id.btnOk).performClick();
        return popUp;
    }

    /**
     * Returns the started intent's extras, after checking its target and that lat and lng equal
     * the fix to within 1e-9.
     */
    private Bundle opened(int kode, String typed, int branch, Class<?> target) {
        dashboard.onRequestPopUp(kode);
        fill(typed, branch);
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(target.getName(), started.getComponent().getClassName());
        assertEquals(-7.5233, started.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(110.9063, started.getDoubleExtra("lng", 0), 1e-9);
        return started.getExtras();
    }

    @Test
    public void customerSummaryFromTheMenuOpensWithThePickedCustomer() {
        Host.locationFix(-7.5233, 110.9063);
        // The menu item opens a pop-up rather than a screen, so fromMenu gives null here.
        assertNull(Host.fromMenu(dashboard, "Customer", "Customer summary"));
        fill("sekar", -1);
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ActivityCustomerSummary.class.getName(), started.getComponent().getClassName());
        assertEquals("C001", started.getStringExtra("kodeCustomer"));
        assertEquals("TOKO BATIK SEKAR ARUM", started.getStringExtra("namaCustomer"));
        assertEquals("JL. SLAMET RIYADI 12, SURAKARTA", started.getStringExtra("alamatCustomer"));
        assertEquals("", started.getStringExtra("Ekspedisi"));
    }

    @Test
    public void bgCustomerFromTheMenuListsTheCustomersBgs() {
        Host.locationFix(-7.5233, 110.9063);
        assertNull(Host.fromMenu(dashboard, "Customer", "BG Customer"));
        fill("sekar", -1);
        // Host.follow opens the screen that OK started, so its list can be read.
        Activity bgs = Host.follow(dashboard);
        Host.waitUntil("the customer's BGs", () -> Host.texts(bgs).contains("BG-778812"));
        // Only the picked customer's BGs are listed.
        assertFalse(Host.texts(bgs).contains("BG-770102"));
    }

    @Test
    public void eachCodeOpensItsTargetWithItsExtras() {
        Host.locationFix(-7.5233, 110.9063);
        // Each opened call opens a fresh pop-up; "mori" picks C002, "sekar" C001 and "rahayu" a
        // third customer.
        assertEquals("C002", opened(8, "mori", -1, ActivityListBGCustomer.class).getString("kodeCustomer"));
        assertEquals("CV MORI JAYA", opened(9, "mori", -1, ActivityListOpenSO.class).getString("namaCustomer"));
        Bundle opname = opened(10, "SMG", -1, ActivityStockOpname.class);
        assertEquals("SMG01", opname.getString("kodeGudang"));
        assertEquals("Gudang Semarang", opname.getString("namaGudang"));
        assertEquals("SMG01", opened(11, "SMG", -1, ActivityApproveStockOpname.class).getString("kodeGudang"));
        // Branch row 0 of C002 gives C002.1, and row 1 of C001 below gives C001.2.
        Bundle locator = opened(12, "mori", 0, CustomerLocatorActivity.class);
        assertEquals("C002.1", locator.getString("id"));
        assertEquals("Pusat", locator.getString("name"));
        assertEquals("Jl. Pemuda 5, Semarang", locator.getString("address"));
        assertEquals("Good History", opened(13, "rahayu", -1, CreditStatusCustomer.class).getString("creditStatus"));
        Bundle password = opened(15, "mori", -1, GantiPasswordToko.class);
        assertEquals("0", password.getString("changedPass"));
        assertEquals("482915", password.getString("aktivasiPass"));
        assertEquals("JL. PEMUDA 5, SEMARANG", password.getString("alamatCustomer"));
        // Code 6 sends serializable models rather than strings; the sales-type list of the picked
        // customer has four entries.
        Bundle sq = opened(6, "sekar", 1, ActivityEntrySQWizard.class);
        assertEquals("C001.2", ((ModelCabang) sq.getSerializable("cabang")).branch_code);
        assertEquals("C001", ((ModelCustomer) sq.getSerializable("modelCustomer")).kodeCustomer);
        assertEquals(4, ((ModelListCustomers) sq.getSerializable("modelListCustomers")).salestypes.size());
    }

    @Test
    public void okRefusesWithoutAFixAnEmptyFieldOrAnAlreadyLocatedBranch() {
        // Without a fix, OK refuses with the location toast and starts nothing.
        dashboard.onRequestPopUp(5);
        fill("sekar", -1);
        assertEquals("Lokasi belum terdeteksi\nSilakan coba beberapa saat lagi", Host.lastToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        Host.locationFix(-7.5233, 110.9063);
        dashboard.onRequestPopUp(5);
        // OK with nothing typed is refused with the filter toast.
        Host.lastDialog().findViewById(R.id.btnOk).performClick();
        assertEquals("Filter pencarian harus dilengkapi.", Host.lastToast());

        // The fix set above is still in place, so the refusal here comes from the branch's stored
        // location.
        dashboard.onRequestPopUp(12);
        fill("sekar", 0);
        assertEquals("Lokasi toko ini sudah tersimpan", Host.lastToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    /** Text typed but not picked: no earlier dialog's customer stands in for it; a bare warehouse code is taken. */
    @Test
    public void okWithTypedTextThatWasNotPicked() {
        Host.locationFix(-7.5233, 110.9063);
        // A first pop-up picks "mori" successfully, so the next one could only succeed by reusing
        // that pick.
        opened(8, "mori", -1, ActivityListBGCustomer.class);
        // "sekar" is typed but never picked, and OK refuses it.
        typeAndOk(8, "sekar");
        assertEquals("Filter pencarian harus dilengkapi.", Host.lastToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // A full warehouse code typed without picking is accepted; the name after the space in the
        // joined extras is empty, as no row was picked.
        typeAndOk(10, "SMG01");
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ActivityStockOpname.class.getName(), started.getComponent().getClassName());
        assertEquals("SMG01 ", started.getStringExtra("kodeGudang") + " " + started.getStringExtra("namaGudang"));
    }

    private void typeAndOk(int kode, String typed) {
        dashboard.onRequestPopUp(kode);
        Dialog popUp = Host.lastDialog();
        ((AutoCompleteTextView) popUp.findViewById(R.id.etMaterial)).setText(typed);
        // No suggestion is picked, so OK works only from the typed text.
        popUp.findViewById(R.id.btnOk).performClick();
    }
}
