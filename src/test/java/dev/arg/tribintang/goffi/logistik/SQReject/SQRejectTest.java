/*
 * Opens SQ Reject from the koordinator's Sales menu, checks the texts of the single rejected-SQ
 * card in order, then taps the card and waits for that SQ's lines to show.
 */
package dev.arg.tribintang.goffi.logistik.SQReject;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
public class SQRejectTest {

    /** Menu "SQ Reject": the rejected SQs; a card shows the SQ's lines. */
    @Test
    public void listsRejectedSqsAndTheirLines() {
        Host.start();
        Activity list = Host.fromMenu(Host.startAsKoordinator(), "Sales", "SQ Reject");
        RecyclerView cards = list.findViewById(R.id.rcvList);
        // Exactly one card is expected, so the string compare below covers the whole list.
        Host.waitUntil("rejected SQs", () -> cards.getChildCount() == 1);
        assertEquals("[#503, Pusat, 2026-12-08, Jl. Slamet Riyadi 12, Surakarta, Stok belum ada]", Host.texts(cards).toString());
        cards.getChildAt(0).findViewById(R.id.cv).performClick();
        Activity lines = Host.follow(list);
        Host.waitUntil("SQ lines", () -> Host.withText(lines.getWindow().getDecorView(), "KAIN BATIK KAWUNG 2M") != null);
    }
}
