/*
 * Opens the calendar entry under the Stok group of the menu as the mandor and checks that its
 * WebView was asked to load the calendar page address, ending in a bare question mark with no
 * parameters.
 */
package dev.arg.tribintang.goffi.logistik.kalendergrn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

/** The GRN calendar web page from the menu. */
@RunWith(AppTestRunner.class)
public class KalenderGrnTest {
    @Test
    public void theMenuEntryOpensTheCalendarPage() {
        Host.start();
        KalenderGrn screen = (KalenderGrn) Host.fromMenu(Host.startAsMandor(), "Stok", "Kalender GRN");
        WebView page = screen.findViewById(R.id.webView1);
        assertEquals("https://logistik.example/purchasing/inquiry/calendar_grn.php?", shadowOf(page).getLastLoadedUrl());
    }
}
