/*
 * Tests ActivityStockOpname, which lists a warehouse's items with on-hand stock and lets one item
 * be counted through a dialog. The screen is reached from the mandor's menu or opened directly,
 * and every step waits for the "N Material" text that marks a loaded list. count works on the
 * first row of list, so a test must set list before calling it. A count is checked by reopening
 * the screen and reading the on-hand text per warehouse, with spGudang switching to Bekasi. Other
 * tests cover refusals for blank fields, loading without a network, and a reply arriving while a
 * second dialog is open.
 */
package dev.arg.tribintang.goffi.logistik.stockopname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.host.StandInRows;

/** Stock opname by warehouse list (menu "Stock Opname"): count one item, the on-hand list follows. */
@RunWith(AppTestRunner.class)
public class StockOpnameTest {
    private ActivityStockOpname screen;
    /**
     * Read by count, so it must be assigned from the current screen before count is called.
     */
    private RecyclerView list;
    private StandInServer server;

    @Before
    public void start() {
        server = Host.start();
    }

    private static ActivityStockOpname open() {
        ActivityStockOpname screen = Host.open(ActivityStockOpname.class, null);
        // "3 Material" marks the default warehouse's list as loaded.
        Host.waitUntil("warehouse items", () -> Host.texts(screen).contains("3 Material"));
        return screen;
    }

    /** Types the count and memo of the item the list shows first and presses the send button. */
    private Dialog count(String stock, String memo) {
        // getChildAt(0) is the first row on screen, so after a filter or a warehouse switch the
        // counted item is whatever shows first.
        list.getChildAt(0).findViewById(R.id.btUbahStock).performClick();
        Dialog dialog = Host.lastDialog();
        ((EditText) dialog.findViewById(R.id.etStockOpanme)).setText(stock);
        ((EditText) dialog.findViewById(R.id.etMemo)).setText(memo);
        dialog.findViewById(R.id.btExe).performClick();
        return dialog;
    }

    /** The count goes to the warehouse picked: Bekasi's Parang, Jakarta's stays. */
    @Test
    public void aCountedItemShowsItsCountAsOnHand() {
        // The staff row for BKS01 is added before sign-in, and the test expects Bekasi as the
        // spinner's second entry.
        StandInRows.add(server, "warehouse_staff", "{\"user_id\": \"101\", \"loc_code\": \"BKS01\"}");
        screen = (ActivityStockOpname) Host.fromMenu(Host.startAsMandor(), "Stok", "Stock Opname");
        list = screen.findViewById(R.id.rvlist);
        Host.waitUntil("warehouse items", () -> Host.texts(screen).contains("3 Material"));
        // The spacing inside "Stock Tersedia" is part of the text, since Host.texts entries match
        // whole.
        assertTrue(Host.texts(screen).containsAll(java.util.Arrays.asList(
                "Gudang Utama Jakarta", "Kain Batik Parang 2m", "Stock Tersedia          120")));
        ((EditText) screen.findViewById(R.id.etCariItem)).setText("KAWUNG");
        Host.waitUntil("filtered", () -> Host.texts(screen).contains("1 Material"));
        assertTrue(Host.texts(screen).contains("Kain Batik Kawung 2m"));

        // With the filter left on KAWUNG, the first row is Kawung, so 78 is stored for Kawung in
        // Jakarta.
        count("78", "2 pcs rusak");
        Host.waitUntil("server message", () -> "Stock opname Kain Batik Kawung 2m tersimpan".equals(Host.lastToast()));
        // The toast after it shows that the first row in Bekasi's list is Parang.
        pickBekasi(screen);
        count("39", "hitung ulang");
        Host.waitUntil("server message", () -> "Stock opname Kain Batik Parang 2m tersimpan".equals(Host.lastToast()));

        // A fresh screen shows Jakarta's Kawung at 78 while Jakarta's Parang stays 120, so
        // Bekasi's count did not touch Jakarta.
        ActivityStockOpname again = open();
        assertTrue(Host.texts(again).containsAll(java.util.Arrays.asList("Stock Tersedia          78", "Stock Tersedia          120")));
        pickBekasi(again);
        assertTrue(Host.texts(again).contains("Stock Tersedia          39"));
    }

    private static void pickBekasi(ActivityStockOpname screen) {
        // Index 1 is Bekasi here; its list is loaded once "2 Material" shows.
        screen.spGudang.setSelection(1);
        Host.waitUntil("Bekasi's items", () -> Host.texts(screen).contains("2 Material"));
    }

    @Test
    public void countAndMemoAreBothRequired() {
        Host.signInMandor();
        screen = open();
        list = screen.findViewById(R.id.rvlist);
        // A memo of one space counts as empty: the toast appears and the dialog stays open.
        Dialog dialog = count("5", " ");
        assertEquals("Field harus diisi.", Host.lastToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etStockOpanme)).setText("");
        ((EditText) dialog.findViewById(R.id.etMemo)).setText("hitung ulang");
        dialog.findViewById(R.id.btExe).performClick();
        Host.settle();
        assertTrue(dialog.isShowing());
        // Neither attempt was saved, so a new screen still shows 120.
        assertTrue(Host.texts(open()).contains("Stock Tersedia          120"));
    }

    /** Typed into, turned and pulled to refresh before any list: nothing crashes, the pull ends, a later pull loads. */
    @Test
    public void withoutANetworkTheScreenWaitsAndAPullLoadsOnceItIsBack() throws Exception {
        Host.signInMandor();
        ConnectivityManager network = (ConnectivityManager) Host.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored once the offline part is done.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the device look offline from the start.
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityController<ActivityStockOpname> controller = Robolectric.buildActivity(ActivityStockOpname.class).setup();
        ((EditText) controller.get().findViewById(R.id.etCariItem)).setText("KAWUNG");
        // Recreating mimics a rotation after typing, with no list loaded yet.
        controller.recreate();
        screen = controller.get();
        // SwipeRefreshLayout keeps its listener in a private field, read by reflection so the
        // screen's own pull handler can be called without a gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(screen.swiper);
        screen.swiper.setRefreshing(true);
        pull.onRefresh();
        // Offline, the pull still ends, so the spinner does not stay stuck.
        assertFalse(screen.swiper.isRefreshing());

        // The same listener, once the network is back, loads the list.
        shadowOf(network).setActiveNetworkInfo(online);
        screen.swiper.setRefreshing(true);
        pull.onRefresh();
        Host.waitUntil("warehouse items", () -> Host.texts(screen).contains("3 Material"));
    }

    /** The answer to the first count closes its own dialog, not the one opened meanwhile. */
    @Test
    public void anotherItemsDialogOpenedBeforeTheAnswerStaysOpen() {
        Host.signInMandor();
        screen = open();
        list = screen.findViewById(R.id.rvlist);
        // The first count is sent, and a second row's dialog opens before its reply lands.
        count("78", "2 pcs rusak");
        list.getChildAt(1).findViewById(R.id.btUbahStock).performClick();
        Dialog second = Host.lastDialog();
        // String.valueOf turns a missing toast into "null", so the check is false rather than a
        // crash until the reply comes.
        Host.waitUntil("server message", () -> String.valueOf(Host.lastToast()).endsWith(" tersimpan"));
        assertTrue(second.isShowing());
    }
}
