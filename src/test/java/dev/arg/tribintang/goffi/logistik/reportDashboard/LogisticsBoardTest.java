/*
 * Exercises the warehouse board that MainActivity3 shows to a koordinator, against the server that
 * Host.start returns before each test. Each test adds or changes rows through StandInRows first,
 * then starts the board, taps cards, rows and buttons, and waits for results that arrive later. It
 * then checks the texts on screen, the server's rows, or the intent Robolectric's shadow records
 * for each screen started. Rows must go in before startAsKoordinator, because the board loads them
 * at start. The helpers card, row and tap share one way of finding a tappable list row from a text
 * it shows, and tap also clears earlier recorded intents.
 */
package dev.arg.tribintang.goffi.logistik.reportDashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.Shipment.BmpOpen.BmpDetail;
import dev.arg.tribintang.goffi.logistik.Shipment.ShipmentOpen.shipmentListDo;
import dev.arg.tribintang.goffi.logistik.checkCraneForklift.ActivityCheckCrane;
import dev.arg.tribintang.goffi.logistik.checkCraneForklift.ActivityCheckForklift;
import dev.arg.tribintang.goffi.logistik.checkGrn.ActivityChectItemGRN;
import dev.arg.tribintang.goffi.logistik.checkGudang.ActivityCheckGudang;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.host.StandInRows;

/** The warehouse board of the logistics tab: counts, the five cards' lists and what their rows do. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h2500dp")
public class LogisticsBoardTest {
    /**
     * Kept so a test can add rows before the board starts and read the rows the app wrote
     * afterwards.
     */
    private StandInServer server;

    @Before
    public void standIn() {
        // Runs before every test, so each test has the server returned here to hand to
        // StandInRows.
        server = Host.start();
    }

    @Test
    public void theBoardCountsTodaysWorkAndEachCardListsItsRows() {
        MainActivity3 dashboard = Host.startAsKoordinator();
        // The four view texts are joined with single spaces into one string, so one assertion
        // checks them all and a failure shows every value together.
        assertEquals("3 3 2 5 SPJ", text(dashboard, R.id.tva) + " " + text(dashboard, R.id.tvb) + " "
                + text(dashboard, R.id.tvc) + " " + text(dashboard, R.id.textView3));
        assertTrue(shows(dashboard, "#1001") && shows(dashboard, "#1002") && shows(dashboard, "#1003"));

        ((AutoCompleteTextView) dashboard.findViewById(R.id.actv)).setText("1002");
        // Filtering does not land at once, so the test waits for #1001 to drop out before checking
        // that only #1002 is left.
        Host.waitUntil("the search", () -> !shows(dashboard, "#1001"));
        assertTrue(shows(dashboard, "#1002") && !shows(dashboard, "#1003"));

        // Opening a card swaps the list's rows; card waits for a row that only that card lists
        // before the next assertion reads the screen.
        card(dashboard, R.id.home_mCar, "#PO-2401");
        assertTrue(shows(dashboard, "#PO-2402") && shows(dashboard, "PT Kain Nusantara"));
        card(dashboard, R.id.home_mSend, "Isuzu Elf NMR (Engkel)");
        assertTrue(shows(dashboard, "Toyota Dyna 110 (Engkel)"));
        card(dashboard, R.id.home_mGudang, "Gudang Semarang");
        assertEquals("3", text(dashboard, R.id.tvE));
        card(dashboard, R.id.home_mCrane, "Forklift Diesel 3 Ton\n(FRK-01)");
        assertEquals("4", text(dashboard, R.id.tvd));
        // The row's text holds a newline, so name and code sit in one view and must be matched
        // exactly, newline included.
        Intent forklift = tap(dashboard, "Forklift Diesel 3 Ton\n(FRK-01)");
        // The class name and the "id" extra are joined, so a wrong target or a wrong key fails the
        // same assertion.
        assertEquals(ActivityCheckForklift.class.getName() + " F01", forklift.getComponent().getClassName() + " " + forklift.getStringExtra("id"));
    }

    @Test
    public void onlyUncheckedTrucksCranesForkliftsAndWarehousesOpenTheirCheck() {
        // Each check row is dated LocalDate.now(), so the crane C01, warehouse JKT01 and truck T01
        // each have a check for today when the board loads.
        StandInRows.add(server, "checks", "{'kind':'crane','key':'C01','date':'" + LocalDate.now() + "'}");
        StandInRows.add(server, "checks", "{'kind':'gudang','key':'JKT01','date':'" + LocalDate.now() + "'}");
        StandInRows.add(server, "checks", "{'kind':'truk','key':'T01','date':'" + LocalDate.now() + "'}");
        MainActivity3 dashboard = Host.startAsKoordinator();
        card(dashboard, R.id.home_mCrane, "Gantry Crane 10 Ton\n(CRN-01)");
        // A checked crane's row yields no started screen; tap clicks only views with listeners, so
        // the result is null either way.
        assertNull(tap(dashboard, "Gantry Crane 10 Ton\n(CRN-01)"));
        // The crane that has no check today still takes taps.
        assertTrue(row(dashboard, "Overhead Crane 5 Ton\n(CRN-02)").hasOnClickListeners());
        card(dashboard, R.id.home_mSend, "B 9012 KXT");
        assertNull(tap(dashboard, "B 9012 KXT"));
        assertTrue(row(dashboard, "B 4521 TRA").hasOnClickListeners());
        card(dashboard, R.id.home_mGudang, "Gudang Semarang");
        // JKT01 has a check today, so Gudang Utama Jakarta starts nothing, while Semarang, which
        // has none, opens its check.
        assertNull(tap(dashboard, "Gudang Utama Jakarta"));
        Intent gudang = tap(dashboard, "Gudang Semarang");
        // The warehouse check reads its code from the "loc_code" extra, not from "id" as the
        // forklift check does.
        assertEquals(ActivityCheckGudang.class.getName() + " SMG01", gudang.getComponent().getClassName() + " " + gudang.getStringExtra("loc_code"));
    }

    @Test
    public void theKoordinatorStartsLoadingSendsThePresentKuliOnTheTripAndOpensAShipmentsOrders() {
        // Setting shipmentready to "0" makes 1002 show START MUATAN; the test expects the tap to
        // set it to "1" and remove the button.
        StandInRows.set(server, "shipments", "shipment_id", "1002", "shipmentready", "0");
        // Twelve attendance rows dated today are added, but kuli rows only for ids 5 to 12 at
        // JKT01; ids 1 to 4 get attendance here and no kuli row from this loop.
        for (int kuli = 1; kuli <= 12; kuli++) {
            if (kuli > 4) {
                StandInRows.add(server, "kuli", "{'id':'" + kuli + "','nama_kuli':'KULI " + kuli + "','loc_code':'JKT01'}");
            }
            StandInRows.add(server, "kuli_attendance", "{'id_kuli':'" + kuli + "','tanggal_absen':'" + LocalDate.now() + "'}");
        }
        MainActivity3 dashboard = Host.startAsKoordinator();
        tap(dashboard, "START MUATAN");
        // The toast text comes from the server's reply, so waiting on it proves the request
        // finished before the row is read.
        Host.waitUntil("the ready reply", () -> "Shipment #1002 mulai dimuat.".equals(Host.lastToast()));
        assertEquals("1", StandInRows.get(server, "shipments", "shipment_id", "1002", "shipmentready"));
        Host.waitUntil("the list again", () -> !shows(dashboard, "START MUATAN") && shows(dashboard, "#1002"));

        tap(dashboard, "ON TRIP...");
        View popup = Host.lastDialog().getWindow().getDecorView();
        assertTrue(Host.texts(popup).contains("BAMBANG HARIYANTO"));
        ((CheckBox) ((View) Host.withText(popup, "AGUS SALIM").getParent()).findViewById(R.id.cbAbsen)).setChecked(true);
        popup.findViewById(R.id.btYes).performClick();
        // Settling lets the confirmation AlertDialog appear, so lastDialog returns it rather than
        // the kuli pop-up.
        Host.settle();
        ((AlertDialog) Host.lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil("the kuli reply", () -> "1 kuli ikut shipment.".equals(Host.lastToast()));
        // The one ticked kuli is stored as id_kuli "1" against shipment 1003; the size check shows
        // no other kuli were written.
        assertEquals("1", StandInRows.get(server, "shipment_kuli", "shipment_id", "1003", "id_kuli"));
        assertEquals(1, server.tables.rows("shipment_kuli").size());

        Host.waitUntil("the list reloaded", () -> shows(dashboard, "#1003"));
        View shipment = row(dashboard, "#1003");
        shipment.findViewById(R.id.ivstatus).performClick();
        // getNextStartedActivity pops one recorded intent, so ivstatus's intent must be read
        // before gambar is tapped.
        Intent orders = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(shipmentListDo.class.getName() + " 1003", orders.getComponent().getClassName() + " " + orders.getStringExtra("noid"));
        shipment.findViewById(R.id.gambar).performClick();
        Intent loading = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(BmpDetail.class.getName() + " 1003", loading.getComponent().getClassName() + " " + loading.getStringExtra("noid"));
    }

    @Test
    public void aDatePickedOnTheCalendarListsThatDaysShipments() {
        MainActivity3 dashboard = Host.startAsKoordinator();
        dashboard.findViewById(R.id.textanggal).performClick();
        Host.settle();
        // The calendar is found by its fragment tag, which is the date pattern string.
        DialogFragment calendar = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("yyyy-MM-dd");
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // When yesterday falls in the previous month (today the 1st of March, yesterday the 28th
        // of February), the calendar first goes back with "<" before day 28 is tapped.
        if (yesterday.getMonthValue() != LocalDate.now().getMonthValue()) {
            Host.withText(calendar.getView(), "<").performClick();
        }
        Host.withText(calendar.getView(), String.valueOf(yesterday.getDayOfMonth())).performClick();
        Host.waitUntil("yesterday's shipments", () -> shows(dashboard, "#1004"));
        assertFalse(shows(dashboard, "#1001"));
        // Picking a day also removes the calendar fragment.
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag("yyyy-MM-dd"));
    }

    @Test
    public void aGrnOfTodayOpensItsItemsAndRefreshesThemFromTheStandIn() throws Exception {
        MainActivity3 dashboard = Host.startAsKoordinator();
        card(dashboard, R.id.home_mCar, "#PO-2401");
        // The activity is built from the intent the PO row started, so it gets the order's extras
        // as it would on a real tap.
        Activity items = Robolectric.buildActivity(DetailItemBarang.class, tap(dashboard, "#PO-2401")).setup().get();
        Host.settle();
        List<String> texts = Host.texts(items);
        assertTrue(texts.toString(), texts.contains("Purchase Order #PO-2401") && texts.contains("PT Kain Nusantara"));
        assertTrue(texts.toString(), texts.contains("Kain Batik Parang 2m") && texts.contains("Mori Primissima 1 Roll"));

        // A new item for PO-2401 is added after the first load, so only a refresh can show Kawung.
        StandInRows.add(server, "grn_items", "{'order_no':'PO-2401','item_code':'BTK-002','quantity_ordered':'5','quantity_received':'0','category_id':'1'}");
        // The activity's private refresh listener is read by reflection and called, since the test
        // performs no pull gesture.
        Field refresh = items.getClass().getDeclaredField("onRefreshListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(items)).onRefresh();
        Host.waitUntil("the refreshed items", () -> Host.texts(items).contains("Kain Batik Kawung 2m"));

        Intent check = tap(items, "Kain Batik Kawung 2m");
        assertEquals(ActivityChectItemGRN.class.getName() + " BTK-002 PO-2401", check.getComponent().getClassName() + " "
                + check.getStringExtra("itemcode") + " " + check.getStringExtra("orderno"));
    }

    /** Taps the card and waits for its list to show the row. */
    private static void card(Activity screen, int card, String row) {
        screen.findViewById(card).performClick();
        // The row text also serves as the wait's label.
        Host.waitUntil(row, () -> shows(screen, row));
    }

    /** The view showing the text, or the nearest parent in its list row that takes taps. */
    private static View row(Activity screen, String text) {
        View view = Host.withText(screen.getWindow().getDecorView(), text);
        if (view == null) {
            // The message lists every text on screen, so a wrong row name shows what was there
            // instead.
            throw new AssertionError("nothing shows " + text + " in " + Host.texts(screen));
        }
        // The climb stops at the first view with listeners, at the top of the view tree, or just
        // under a RecyclerView, so it never returns the list itself.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static boolean shows(Activity screen, String text) {
        // Host.texts entries are matched whole, so spacing and newlines in the expected text must
        // be exact.
        return Host.texts(screen).contains(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Taps the view showing the text, or the nearest parent in its row that takes taps; the screen it
     * started, or null. A started screen's scene transition holds the board's layout from then on.
     */
    private static Intent tap(Activity screen, String text) {
        // Each getNextStartedActivity call removes one recorded intent, so the loop empties the
        // record; without it an intent started earlier would be returned as this tap's.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // what the screen started before the tap
        }
        View view = row(screen, text);
        // A row with no listeners is left untapped, so tap returns null unless something else
        // started a screen.
        if (view.hasOnClickListeners()) {
            view.performClick();
        }
        // Posted work runs before the record is read, so a screen started from a later step is
        // caught.
        Host.settle();
        return shadowOf(screen).getNextStartedActivity();
    }
}
