/*
 * Walks from the per-bank balance summary to one bank's statement lines and into single entries
 * shown in a detail pane. The lines screen keeps its list in a fragment tagged "stateList" and
 * each opened entry in a newer fragment, so the helpers reach rows through the fragment manager.
 * The second test checks that an opened entry survives the activity being recreated.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments.ActivityBankStatements;
import dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments.ActivityStatementDetail;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
public class BankStatementsTest {

    /**
     * Finds the fragment by its tag and returns its listDoc list.
     */
    private static ListView rowsOf(Activity screen, String tag) {
        return ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.listDoc);
    }

    /** The rows of the entry shown in the detail pane (header, payments, allocations). */
    private static ListView entryRows(Activity screen) {
        // The most recently added fragment is taken to be the open entry's detail.
        List<androidx.fragment.app.Fragment> shown = ((AppCompatActivity) screen).getSupportFragmentManager().getFragments();
        return shown.get(shown.size() - 1).getView().findViewById(R.id.mainScroll);
    }

    private static List<String> rowTexts(ListView rows) {
        List<String> out = new java.util.ArrayList<>();
        // Builds each row's view from the adapter instead of reading on-screen children, so rows
        // that are not laid out are read too; with no adapter the result is empty.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            out.addAll(Host.texts(rows.getAdapter().getView(i, null, rows)));
        }
        return out;
    }

    /** Balances per bank today, one bank's lines, a customer payment and a deposit behind them. */
    @Test
    public void summaryLinesAndEntries() {
        Host.start();
        Host.signInMandor();
        ActivityBankStatements summary = Host.open(ActivityBankStatements.class, null);
        ListView banks = summary.findViewById(R.id.listDoc);
        Host.waitUntil("bank rows", () -> banks.getAdapter() != null);
        List<String> shown = Host.texts(summary);
        // BCA: 50.000.000 + 1.000.000 + 750.000 - 350.000 - 5.000.000 before today
        assertTrue(shown.toString(), shown.contains("BCA 0123456789") && shown.contains("46.400.000"));
        assertTrue(shown.toString(), shown.contains("Mandiri 1300012345") && shown.contains("23.000.000"));

        // Clicking the row view itself runs the row's own click handler, which starts the lines
        // screen.
        banks.getAdapter().getView(0, null, banks).performClick();
        Host.waitUntil("statement lines", () -> org.robolectric.Shadows.shadowOf(summary).peekNextStartedActivity() != null);
        // Starts the activity that the summary asked to open.
        Activity lines = Host.follow(summary);
        ListView rows = rowsOf(lines, "stateList");
        assertTrue(Host.texts(lines).toString(), Host.texts(lines).contains("#501") && Host.texts(lines).contains("46.400.000"));

        // Row 0 is the customer payment against invoice #7001.
        rows.performItemClick(null, 0, 0);
        View detail = lines.findViewById(R.id.documentDetail);
        Host.waitUntil("customer payment", () -> rowTexts(entryRows(lines)).contains("Sales Invoice #7001"));
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).contains("(Customer Payment)") && Host.texts(detail).contains("1.000.000"));

        // Back closes the open entry before row 1 is opened.
        lines.onBackPressed();
        rows.performItemClick(null, 1, 1);
        // Row 1 is a deposit, referenced as BG-778812 and allocated to invoice #7004.
        Host.waitUntil("deposit", () -> rowTexts(entryRows(lines)).contains("BG-778812"));
        assertTrue(rowTexts(entryRows(lines)).toString(), rowTexts(entryRows(lines)).contains("Sales Invoice #7004"));
    }

    /** An entry opened from a bank's lines stays on screen, with its lines, when the device turns. */
    @Test
    public void anOpenEntryKeepsItsLinesOnRotation() {
        Host.start();
        Host.signInMandor();
        ActivityBankStatements summary = Host.open(ActivityBankStatements.class, null);
        ListView banks = summary.findViewById(R.id.listDoc);
        Host.waitUntil("bank rows", () -> banks.getAdapter() != null);
        banks.getAdapter().getView(0, null, banks).performClick();
        Host.waitUntil("statement lines", () -> org.robolectric.Shadows.shadowOf(summary).peekNextStartedActivity() != null);
        // Built through a controller from the started intent so the test can recreate it later.
        ActivityController<ActivityStatementDetail> lines = Robolectric.buildActivity(ActivityStatementDetail.class,
                org.robolectric.Shadows.shadowOf(summary).getNextStartedActivity()).setup();
        rowsOf(lines.get(), "stateList").performItemClick(null, 0, 0);
        Host.waitUntil("customer payment", () -> rowTexts(entryRows(lines.get())).contains("Sales Invoice #7001"));

        // Recreating the activity acts like a device rotation.
        lines.recreate();
        // Waits again, because the entry's rows are filled in once more after recreation.
        Host.waitUntil("customer payment again", () -> rowTexts(entryRows(lines.get())).contains("Sales Invoice #7001"));
        View detail = lines.get().findViewById(R.id.documentDetail);
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).contains("(Customer Payment)"));
    }
}
