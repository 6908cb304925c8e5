/*
 * Checks ReportStockHarian: it shows the warehouse's daily stock with a "3 Material" count, the
 * warehouse name and a quantity with a comma decimal, filters by name, and reloads when a refresh
 * fires after a row is removed from the server's daily_stock table.
 */
package dev.arg.tribintang.goffi.logistik.Shipment;

import static org.junit.Assert.assertTrue;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;

import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
public class ReportStockHarianTest {
    @Test
    public void showsTheWarehouseStockSearchesAndRefreshes() throws Exception {
        StandInServer server = Host.start();
        Host.signInMandor();
        ReportStockHarian stock = Host.open(ReportStockHarian.class, null);
        Host.waitUntil("stock", () -> Host.texts(stock).contains("3 Material"));
        assertTrue(Host.texts(stock).contains("GUDANG\nGudang Utama Jakarta"));
        assertTrue(Host.texts(stock).contains("17,5"));
        stock.etPencarian.setText("kawung");
        Host.waitUntil("search", () -> Host.texts(stock).contains("1 Material"));

        // Removing one of the three rows means a real reload must show "2 Material".
        server.tables.rows("daily_stock").remove(0);
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection lets the test call onRefresh(), the call a pull gesture makes, without
        // simulating touches.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(stock.mSwipeRefreshLayout)).onRefresh();
        Host.waitUntil("refreshed", () -> Host.texts(stock).contains("2 Material"));
    }
}
