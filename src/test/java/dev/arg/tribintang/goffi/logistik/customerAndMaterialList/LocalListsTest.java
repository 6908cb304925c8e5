package dev.arg.tribintang.goffi.logistik.customerAndMaterialList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.reportDashboard.MainActivity3;

/** Customer list and price list: refreshed from the stand-in into the local stores, searched, opened. */
@RunWith(AppTestRunner.class)
public class LocalListsTest {
    @Before
    public void server() {
        Host.start();
    }

    /** The list with this title, refreshed from the stand-in (this fills the local stores). */
    public static ActivityLocalDataDisplay refreshed(String title, int rows) {
        Bundle extras = new Bundle();
        extras.putString("title", title);
        return refresh(Host.open(ActivityLocalDataDisplay.class, extras), rows);
    }

    static ActivityLocalDataDisplay refresh(ActivityLocalDataDisplay screen, int rows) {
        ListView list = screen.findViewById(R.id.listGudang);
        screen.findViewById(R.id.fab).performClick();
        Host.waitUntil("the refreshed list", () -> list.getCount() == rows && screen.findViewById(R.id.editText1).isEnabled());
        return screen;
    }

    @Test
    public void customerListRefreshesSearchesAndShowsACustomer() {
        MainActivity3 dashboard = Host.startAsMandor();
        ActivityLocalDataDisplay screen = refresh((ActivityLocalDataDisplay) Host.fromMenu(dashboard, "Customer", "Customer list"), 3);
        ListView list = screen.findViewById(R.id.listGudang);
        ((TextView) screen.findViewById(R.id.editText1)).setText("rahayu");
        Host.waitUntil("the search", () -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        Dialog popup = Host.lastDialog();
        assertTrue(Host.texts(popup.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "C003 - TOKO KAIN RAHAYU", "Jl. Kebon Sirih 40, Jakarta", "Jakarta Pusat", "KREDIT 30 HARI", "30.000.000")));
    }

    @Test
    public void priceListShowsThePriceForTheChosenSaleTypeBranchRegencyAndArea() {
        MainActivity3 dashboard = Host.startAsMandor();
        ActivityLocalDataDisplay screen = refresh((ActivityLocalDataDisplay) Host.fromMenu(dashboard, "Customer", "Price list"), 3);
        ((ListView) screen.findViewById(R.id.listGudang)).performItemClick(null, 0, 0);
        Dialog popup = Host.lastDialog();
        TextView price = popup.findViewById(R.id.tvPrice);
        Host.settle();
        assertEquals("Barang belum ada di price list", price.getText().toString());
        ((Spinner) popup.findViewById(R.id.spTipeJual)).setSelection(0);
        ((Spinner) popup.findViewById(R.id.spKab)).setSelection(1);
        Host.settle();
        ((Spinner) popup.findViewById(R.id.spArea)).setSelection(1);
        Host.settle();
        assertEquals("160.000", price.getText().toString());
    }
}
