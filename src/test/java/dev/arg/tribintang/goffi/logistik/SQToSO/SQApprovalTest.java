/*
 * Covers the sales quotation approval flow. The first test approves SQ #501 from the approval list
 * and checks the sales_quotations row on the server returned by Host.start. The second opens a
 * detail directly and checks the message and the hidden approve button for a bad credit status and
 * a low price. The third lists SQs through SQ inquiry, keeps only rejected ones with a radio
 * button, and opens one's lines.
 */
package dev.arg.tribintang.goffi.logistik.SQToSO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.SalesFixtures;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
public class SQApprovalTest {

    @Test
    public void approvesAnSqFromTheApprovalList() throws Exception {
        StandInServer server = Host.start();
        SalesFixtures.salesSession();
        Bundle extras = new Bundle();
        extras.putString("title", "SQ Approval");
        ActivityApproveSQ list = Host.open(ActivityApproveSQ.class, extras);
        ListView rows = list.findViewById(R.id.lvSq);
        // Visibility is waited for along with #501 so the lookups below run on the filled list.
        Host.waitUntil("SQs to approve", () -> rows.getVisibility() == View.VISIBLE && Host.withText(rows, "#501") != null);
        // Two SQs wait for approval; the continue button is then found in the parent of the #501
        // text, so it belongs to that SQ's row and not to #502's.
        assertEquals(2, rows.getCount());
        ((View) Host.withText(rows, "#501").getParent()).findViewById(R.id.btnContinue).performClick();
        // Kept so the detail's result can be returned to the list with the intent that started it.
        Intent detailIntent = shadowOf(list).peekNextStartedActivity();
        Activity detail = Host.follow(list);
        Host.waitUntil("SQ lines", () -> Host.withText(detail.getWindow().getDecorView(), "KAIN BATIK PARANG 2M") != null);

        detail.findViewById(R.id.approveBtn).performClick();
        Host.lastDialog().findViewById(R.id.btnOk).performClick();
        // Confirming in the dialog finishes the detail right away, before any result reaches the
        // list.
        assertTrue(detail.isFinishing());
        shadowOf(list).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        Host.waitUntil("approved", () -> Host.texts(Host.lastDialog().getWindow().getDecorView()).contains("SQ #501 berhasil di-approve"));
        // status_sq is read straight from the server table: 1 once the approval went through.
        assertEquals("1", SalesFixtures.row(server, "sales_quotations", "no_sq", "501").getString("status_sq"));
    }

    /** A store without good credit cannot be approved; a price under the average goes on to the next approver. */
    @Test
    public void badCreditHidesApproveAndLowPriceContinues() {
        Host.start();
        SalesFixtures.salesSession();
        Bundle extras = new Bundle();
        extras.putInt("noSQ", 502);
        extras.putString("id", "C002");
        extras.putString("name", "TOKO MAKMUR JAYA");
        extras.putString("type", "1");
        extras.putString("memo", "Harga khusus");
        // With In liquidation as the credit status, the approve button is hidden and the message
        // joins the credit rule and the below-average price rule.
        extras.putString("credit_status", "In liquidation");
        Activity detail = Host.open(ActivityApproveSQDetail.class, extras);
        TextView status = detail.findViewById(R.id.tvStatusMessage);
        Host.waitUntil("SQ lines", () -> status.getText().length() > 0);
        assertEquals("Credit Status Toko Harus Good History.Harga di bawah harga rata-rata, teruskan ke atasan.", status.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.approveBtn).getVisibility());
    }

    /** Menu "SQ inquiry" lists the SQs; the radio button keeps only the rejected ones; a row shows its lines. */
    @Test
    public void sqInquiryFiltersRejectedAndShowsLines() {
        Host.start();
        Activity inquiry = Host.fromMenu(Host.startAsKoordinator(), "Sales", "SQ inquiry");
        RecyclerView rows = inquiry.findViewById(R.id.rcvList);
        Host.waitUntil("SQs", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        ((android.widget.RadioButton) Host.withText(inquiry.getWindow().getDecorView(), "SQ Reject")).performClick();
        Host.waitUntil("rejected only", () -> rows.getAdapter().getItemCount() == 1);
        // Settling after the filter lets the RecyclerView lay out its row;
        // findViewHolderForAdapterPosition returns null for a position that has no laid-out view.
        Host.settle();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView1).performClick();
        Activity lines = Host.follow(inquiry);
        Host.waitUntil("SQ lines", () -> Host.withText(lines.getWindow().getDecorView(), "KAIN BATIK KAWUNG 2M") != null);
        assertEquals("SQ #503", ((androidx.appcompat.app.AppCompatActivity) lines).getSupportActionBar().getTitle().toString());
    }
}
