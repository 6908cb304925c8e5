/*
 * Checks the summary dashboard against rows placed in the server before the mandor logs in: the
 * sales recap, the receivables counts, the stock and bank tiles and the three kinds of chart.
 * Tiles are found by a text they show, climbing from that text to the grid child that holds it,
 * and charts are read from the GraphicalView inside a tile. Other tests cover the full-screen
 * chart across recreation, the web report screen and a fragment whose view is rebuilt. The server
 * is started fresh before each test, and rows are added through StandInRows.
 */
package dev.arg.tribintang.goffi.logistik.reportDashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.List;

import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.ActivityFullChart;
import dev.arg.tribintang.goffi.logistik.ActivityFullWebView;
import dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments.ActivityBankStatements;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.host.StandInRows;
import dev.arg.tribintang.goffi.logistik.unused.FragmentDashboardMainSalesB;
import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.PieChart;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.LineChart;

/** The dashboard tab of the summary module: chart, receivables, sales recap, stock and bank tiles. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h2500dp")
public class DashboardTest {
    /**
     * Set by standIn before each test; row and receivables write into its tables.
     */
    private StandInServer server;

    @Before
    public void standIn() {
        server = Host.start();
    }

    @Test
    public void theSummaryTabShowsEveryKindOfTileFromTheStandIn() {
        // The rows are added before the dashboard is opened, so they are present when it loads its
        // tiles.
        receivables();
        row("sales_orders", "{'no':'601','customerCode':'1001','documentDate':'" + LocalDate.now() + "'}");
        row("so_items", "{'no':'601','nomorMaterial':'BTK-001','qty':30,'received':10,'price':160000}");
        row("so_items", "{'no':'601','nomorMaterial':'MOR-010','qty':10,'received':5,'price':950000}");
        MainActivity3 dashboard = Host.startAsMandor();
        // The two items give 10 + 5 = 15 received out of 30 + 10 = 40 ordered, which is 37,5% with
        // a decimal comma; seeing that text means the recap data has arrived.
        Host.waitUntil("the tiles' data", () -> Host.texts(dashboard).contains("37,5%"));

        List<String> texts = Host.texts(dashboard);
        assertTrue(texts.toString(), texts.contains("15 / 40"));
        // See receivables: three documents still have a balance, held by two debtors.
        assertEquals("3", text(tile(dashboard, "Piutang"), R.id.number));
        assertEquals("2", text(tile(dashboard, "Piutang"), R.id.tvJumlahVendor));
        assertTrue(texts.toString(), texts.contains("Status stok") && texts.contains("Laporan Bank Statement"));
        assertTrue(chart(dashboard, "Pengiriman per bulan") instanceof BarChart);
        assertTrue(chart(dashboard, "Penerimaan barang") instanceof LineChart);
        assertTrue(chart(dashboard, "Stok per gudang") instanceof PieChart);
    }

    @Test
    public void reportTilesWithoutDataSayNoDataAndTheirTapsOpenTheirScreens() {
        MainActivity3 dashboard = Host.startAsMandor();
        // Without sales rows the recap reads No Data, and no 100% is shown in its place.
        Host.waitUntil("the recap", () -> Host.texts(dashboard).contains("No Data"));
        assertFalse(Host.texts(dashboard).contains("100%"));

        // The bank tile opens the statements screen, while the stock tile opens a dialog instead
        // of a screen.
        tile(dashboard, "Laporan Bank Statement").performClick();
        assertTrue(Host.follow(dashboard) instanceof ActivityBankStatements);
        tile(dashboard, "Status stok").performClick();
        Host.settle();
        assertTrue(Host.lastDialog().isShowing());
    }

    @Test
    public void aChartTilesMaximizeShowsTheChartWithItsDataTableAndKeepsItOnRotation() {
        MainActivity3 dashboard = Host.startAsMandor();
        // The maximize button lives inside the tile, so it is looked up from the tile rather than
        // the whole window.
        tile(dashboard, "Pengiriman per bulan").findViewById(R.id.maximize).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        // The controller is kept across turns so recreate can rebuild the same activity from the
        // same intent.
        ActivityController<ActivityFullChart> full = Robolectric.buildActivity(ActivityFullChart.class, started).setup();
        // Turn 0 checks the freshly built activity; turn 1 checks it again after recreate, which
        // stands for a rotation.
        for (int turn = 0; turn < 2; turn++) {
            shadowOf(full.get()).clickMenuItem(android.R.id.home);
            Host.settle();
            List<String> texts = Host.texts(full.get());
            assertTrue(texts.toString(), texts.contains("Feb"));
            // The two warehouse rows of the data table appear joined in one text, with no
            // separator between them.
            assertTrue(texts.toString(), texts.contains("Gudang Utama (Rp/Juta) : 150Gudang Semarang (Rp/Juta) : 80"));
            assertTrue(((GraphicalView) full.get().findViewById(R.id.theChart)).getChart() instanceof BarChart);
            assertEquals("Pengiriman per bulan", full.get().getSupportActionBar().getTitle());
            full.recreate();
        }
    }

    @Test
    public void theWebReportShowsItsTitleAndLoadsItsLink() {
        Intent intent = new Intent(Host.context(), ActivityFullWebView.class)
                .putExtra("link", "http://localhost:18080/report.html").putExtra("title", "Laporan");
        ActivityFullWebView web = Robolectric.buildActivity(ActivityFullWebView.class, intent).setup().get();
        assertTrue(Host.texts(web).contains("Laporan"));
        // The WebView is the second child of llWeb, at index 1.
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.llWeb)).getChildAt(1);
        assertEquals("http://localhost:18080/report.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theSalesChartsShowOnceWhenTheirViewIsMadeAgain() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentDashboardMainSalesB sales = new FragmentDashboardMainSalesB();
        // commitNow applies each step at once, so detaching and attaching destroy and rebuild the
        // fragment's view before the count is read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sales).commitNow();
        host.getSupportFragmentManager().beginTransaction().detach(sales).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(sales).commitNow();
        // Three rows mean the rebuilt view filled its table once, not a second time on top of the
        // first pass.
        assertEquals(3, ((ViewGroup) sales.requireView().findViewById(R.id.table)).getChildCount());
    }

    private void receivables() {
        // The tables are emptied first so only the four documents below count.
        for (String table : new String[]{"ar_documents", "ar_document_items", "allocations"}) {
            server.tables.rows(table).clear();
        }
        LocalDate today = LocalDate.now();
        // Document 1 is due in 5 days; documents 2, 3 and 4 are 40, 90 and 9 days overdue.
        row("ar_documents", "{'no':1,'debtor_no':'1001','reference':'INV-1','dueDate':'" + today.plusDays(5) + "','voided':false}");
        row("ar_documents", "{'no':2,'debtor_no':'1001','reference':'INV-2','dueDate':'" + today.minusDays(40) + "','voided':false}");
        row("ar_documents", "{'no':3,'debtor_no':'1002','reference':'INV-3','dueDate':'" + today.minusDays(90) + "','voided':false}");
        row("ar_documents", "{'no':4,'debtor_no':'1003','reference':'INV-4','dueDate':'" + today.minusDays(9) + "','voided':false}");
        // The items give amounts of 1,000,000,000, 2 x 500,000,000 = 1,000,000,000, 1,500,000,000
        // and 700,000,000 for documents 1 to 4.
        row("ar_document_items", "{'no':1,'qty':1,'price':1000000000}");
        row("ar_document_items", "{'no':2,'qty':2,'price':500000000}");
        row("ar_document_items", "{'no':3,'qty':1,'price':1500000000}");
        row("ar_document_items", "{'no':4,'qty':1,'price':700000000}");
        // The allocations pay 500,000,000 of document 3 and all 700,000,000 of document 4, leaving
        // three documents with a balance, from debtors 1001 and 1002.
        row("allocations", "{'trans_type_to':10,'trans_no_to':'3','amt':500000000}");
        row("allocations", "{'trans_type_to':10,'trans_no_to':'4','amt':700000000}");
    }

    private void row(String table, String json) {
        StandInRows.add(server, table, json);
    }

    /** The grid tile showing this text. */
    static View tile(Activity screen, String text) {
        // Host.withText searches the whole window; a missing text fails with the list of texts
        // that are shown.
        View view = Host.withText(screen.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no tile shows " + text + " in " + Host.texts(screen));
        }
        // Climbs until the parent is the StaggeredGridView, so the result is the tile itself,
        // whatever depth the text sits at inside it.
        while (!(view.getParent() instanceof com.etsy.android.grid.StaggeredGridView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Charts are identified by the title text of their tile, then read from the GraphicalView
     * inside it.
     */
    private static AbstractChart chart(Activity screen, String title) {
        return ((GraphicalView) tile(screen, title).findViewById(R.id.theChart)).getChart();
    }
}
