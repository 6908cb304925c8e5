/*
 * Tests the customer credit summary screen: the figures it loads, the drill-down into outstanding
 * invoices and from there into an invoice document, the rejected-BG page, and sharing the summary
 * as a PDF. summary opens the screen with the extras its caller passes and waits until the figures
 * container becomes visible, which is the sign that loading is done. Every test starts a new
 * server and signs in as the mandor first.
 */
package dev.arg.tribintang.goffi.logistik.customerAndMaterialList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.LocalDate;
import java.util.Arrays;

import backend.StandInServer;

import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ActivityAPDocuments;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.host.StandInRows;

/** A customer's credit summary, its outstanding details with drill-down, and the summary as a PDF. */
@RunWith(AppTestRunner.class)
public class CustomerSummaryTest {
    /**
     * Started again before each test; one test changes one of its rows before opening the screen.
     */
    private StandInServer server;

    @Before
    public void signedIn() {
        server = Host.start();
        Host.signInMandor();
    }

    /** The summary as pop-up 5 opens it. */
    static ActivityCustomerSummary summary(String code, String name) {
        Bundle extras = new Bundle();
        // Ekspedisi and the address are passed empty, and the summary still loads its figures
        // without them.
        extras.putString("Ekspedisi", "");
        extras.putString("kodeCustomer", code);
        extras.putString("namaCustomer", name);
        extras.putString("alamatCustomer", "");
        ActivityCustomerSummary screen = Host.open(ActivityCustomerSummary.class, extras);
        // The container is hidden until the credit figures arrive, so its visibility marks the end
        // of loading.
        Host.waitUntil("the credit figures", () -> screen.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Native graphics mode makes Robolectric draw for real, so the PDF written by the menu action
     * has content and can pass the size check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void summaryShowsTheCreditOpensTheOutstandingDetailsAndSharesAPdf() {
        // Invoice 7002's due date is set relative to today, so the "3 hari" text stays true
        // whatever day the test runs.
        StandInRows.set(server, "ar_documents", "no", "7002", "dueDate", LocalDate.now().plusDays(3).toString());
        ActivityCustomerSummary screen = summary("C001", "TOKO BATIK SEKAR ARUM");
        // The amounts are matched in the formatted form the screen shows, with dots as thousands
        // separators.
        assertTrue(Host.texts(screen).containsAll(Arrays.asList("50.000.000", "36.360.000", "3.250.000", "150.000", "2.500.000")));

        screen.findViewById(R.id.bottomContainer).performClick();
        // Returns the activity the tap started, which is the details page listing outstanding
        // invoices.
        Activity details = Host.follow(screen);
        assertEquals("Outstanding Invoice", ((AppCompatActivity) details).getSupportActionBar().getTitle().toString());
        ListView invoices = details.findViewById(R.id.list);
        Host.waitUntil("the open invoices", () -> invoices.getCount() == 2);
        // next page's name on the next button; open invoices 7001 and 7002 in full, 7001 due 28 days ago
        assertTrue(Host.texts(details).containsAll(Arrays.asList("Outstanding Deposit", "#7001", "2.350.000", "4.250.000")));
        // 7002 falls due three days from today
        assertTrue(Host.texts(details).toString(), Host.texts(details).contains("3 hari hingga jatuh tempo"));
        // The first row is invoice 7001, and opening it starts the document screen with that
        // invoice's document number.
        invoices.performItemClick(null, 0, 0);
        Intent invoice = shadowOf(details).getNextStartedActivity();
        assertEquals(ActivityAPDocuments.class.getName(), invoice.getComponent().getClassName());
        assertEquals("INV/2026/11/001", invoice.getStringExtra("docNum"));

        Application app = ApplicationProvider.getApplicationContext();
        // Granted just before the menu action, since it needs storage access to write the PDF.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(screen).clickMenuItem(R.id.cuplikanpdf);
        Host.waitUntil("the share", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = shadowOf(screen).getNextStartedActivity();
        // The send intent may come wrapped in a chooser, so it is unwrapped before its action is
        // checked.
        Intent shared = Intent.ACTION_CHOOSER.equals(share.getAction()) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        File pdf = new File(((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The file name is built from the customer's name, spaces included.
        assertEquals("Customer_summary_TOKO BATIK SEKAR ARUM.pdf", pdf.getName());
        assertTrue(pdf.length() > 0);
    }

    @Test
    public void theBgPageListsTheRejectedBgsItsAmountCounts() {
        Bundle extras = new Bundle();
        extras.putString("kodeCustomer", "C002");
        extras.putString("namaCustomer", "CV MORI JAYA");
        // These extras limit the page list to Outstanding BG alone, so that page is the one shown.
        extras.putString("ori", "1");
        extras.putStringArray("menus", new String[]{"Outstanding BG"});
        ActivityDetailSummary details = Host.open(ActivityDetailSummary.class, extras);
        // The page is waited for until the rejected BG's number, code and amount all appear
        // together.
        Host.waitUntil("the rejected BG", () -> Host.texts(details).containsAll(Arrays.asList("#498", "BG-880201", "1.750.000")));
    }

    @Test
    public void aCustomerWithNothingOutstandingHasNoDetails() {
        ActivityCustomerSummary screen = summary("C003", "TOKO KAIN RAHAYU");
        // With nothing outstanding the details link is hidden, so seeDetail is called directly to
        // reach its empty case.
        assertEquals(View.GONE, screen.findViewById(R.id.bottomContainer).getVisibility());
        screen.seeDetail();
        assertEquals("Tidak ada data yang dapat dilihat", Host.lastToast());
    }
}
