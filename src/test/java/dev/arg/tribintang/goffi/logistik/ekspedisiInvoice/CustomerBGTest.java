/*
 * Opens a customer's BG list with the extras a dashboard pop-up supplies, then checks the list and
 * one BG's detail dialog. The list fills asynchronously from the server after a mandor sign-in, so
 * the test waits for the adapter to hold rows before reading the first row's texts.
 */
package dev.arg.tribintang.goffi.logistik.ekspedisiInvoice;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.displayBG.ActivityListBGCustomer;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
public class CustomerBGTest {

    /** The BGs of the customer picked in MainActivity3's pop-up 8, one of them in full. */
    @Test
    public void customerBGsAndOneInFull() {
        Host.start();
        Host.signInMandor();
        Bundle extras = new Bundle();
        extras.putDouble("lat", -7.52);
        extras.putDouble("lng", 110.9);
        extras.putString("kodeCustomer", "C001");
        extras.putString("namaCustomer", "Toko Batik Sekar Arum");
        // The coordinates are passed along as the pop-up passes them, and the BGs shown are those
        // of kodeCustomer C001.
        ActivityListBGCustomer screen = Host.open(ActivityListBGCustomer.class, extras);
        ListView bgs = screen.findViewById(R.id.lvSq);
        // The adapter may be null until the server replies, so both a non-null adapter and at
        // least one row are awaited.
        Host.waitUntil("BG rows", () -> bgs.getAdapter() != null && bgs.getAdapter().getCount() > 0);
        List<String> shown = Host.texts(bgs.getAdapter().getView(0, null, bgs));
        assertTrue(shown.toString(), shown.contains("BG-778812"));

        // Clicking the first row opens a dialog with that BG in full, including its TT reference
        // and its not-yet-cleared status.
        bgs.performItemClick(null, 0, 0);
        List<String> full = Host.texts(Host.lastDialog().getWindow().getDecorView());
        assertTrue(full.toString(), full.contains("TT-REF-02") && full.contains("Belum cair"));
    }
}
