package dev.arg.tribintang.goffi.logistik.stockopname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.host.StandInRows;

/** Stock opname by warehouse list (menu "Stock Opname"): count one item, the on-hand list follows. */
@RunWith(AppTestRunner.class)
public class StockOpnameTest {
    private ActivityStockOpname screen;
    private RecyclerView list;
    private StandInServer server;

    @Before
    public void start() {
        server = Host.start();
    }

    private static ActivityStockOpname open() {
        ActivityStockOpname screen = Host.open(ActivityStockOpname.class, null);
        Host.waitUntil("warehouse items", () -> Host.texts(screen).contains("3 Material"));
        return screen;
    }

    /** Types the count and memo of the item the list shows first and presses the send button. */
    private Dialog count(String stock, String memo) {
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
        StandInRows.add(server, "warehouse_staff", "{\"user_id\": \"101\", \"loc_code\": \"BKS01\"}");
        screen = (ActivityStockOpname) Host.fromMenu(Host.startAsMandor(), "Stok", "Stock Opname");
        list = screen.findViewById(R.id.rvlist);
        Host.waitUntil("warehouse items", () -> Host.texts(screen).contains("3 Material"));
        assertTrue(Host.texts(screen).containsAll(java.util.Arrays.asList(
                "Gudang Utama Jakarta", "Kain Batik Parang 2m", "Stock Tersedia          120")));
        ((EditText) screen.findViewById(R.id.etCariItem)).setText("KAWUNG");
        Host.waitUntil("filtered", () -> Host.texts(screen).contains("1 Material"));
        assertTrue(Host.texts(screen).contains("Kain Batik Kawung 2m"));

        count("78", "2 pcs rusak");
        Host.waitUntil("server message", () -> "Stock opname Kain Batik Kawung 2m tersimpan".equals(Host.lastToast()));
        pickBekasi(screen);
        count("39", "hitung ulang");
        Host.waitUntil("server message", () -> "Stock opname Kain Batik Parang 2m tersimpan".equals(Host.lastToast()));

        ActivityStockOpname again = open();
        assertTrue(Host.texts(again).containsAll(java.util.Arrays.asList("Stock Tersedia          78", "Stock Tersedia          120")));
        pickBekasi(again);
        assertTrue(Host.texts(again).contains("Stock Tersedia          39"));
    }

    private static void pickBekasi(ActivityStockOpname screen) {
        screen.spGudang.setSelection(1);
        Host.waitUntil("Bekasi's items", () -> Host.texts(screen).contains("2 Material"));
    }

    @Test
    public void countAndMemoAreBothRequired() {
        Host.signInMandor();
        screen = open();
        list = screen.findViewById(R.id.rvlist);
        Dialog dialog = count("5", " ");
        assertEquals("Field harus diisi.", Host.lastToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etStockOpanme)).setText("");
        ((EditText) dialog.findViewById(R.id.etMemo)).setText("hitung ulang");
        dialog.findViewById(R.id.btExe).performClick();
        Host.settle();
        assertTrue(dialog.isShowing());
        assertTrue(Host.texts(open()).contains("Stock Tersedia          120"));
    }
}
