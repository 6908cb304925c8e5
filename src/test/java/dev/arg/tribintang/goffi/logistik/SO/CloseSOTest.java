/*
 * Checks closing a customer's open SO as koordinator: the open list for C001 shows two SOs, one is
 * opened and closed with a memo, and after its result the list shows only the other. Both tests
 * share the intent built in signedIn. The second test recreates the list screen and checks that
 * the customer name stays the action-bar subtitle.
 */
package dev.arg.tribintang.goffi.logistik.SO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

/** Close SO (pop-up 9): open SOs of a customer, one SO's detail, closed with a memo. */
@RunWith(AppTestRunner.class)
public class CloseSOTest {
    private Intent intent;

    @Before
    public void signedIn() {
        Host.start();
        Host.signInKoordinator();
        intent = new Intent(Host.context(), ActivityListOpenSO.class)
                .putExtra("kodeCustomer", "C001").putExtra("namaCustomer", "Toko Batik Sekar Arum");
    }

    private static ListView rows(Activity screen, int count) {
        ListView list = screen.findViewById(R.id.lvSq);
        // Both conditions must hold: a list that already has the rows but is not yet shown does
        // not pass.
        Host.waitUntil(count + " SOs", () -> list.isShown() && list.getChildCount() == count);
        return list;
    }

    @Test
    public void aClosedSOLeavesTheOpenList() {
        ActivityListOpenSO screen = Robolectric.buildActivity(ActivityListOpenSO.class, intent).setup().get();
        ListView list = rows(screen, 2);
        assertTrue(Host.texts(screen).containsAll(Arrays.asList("#501", "#502")));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Peeked before following, since the close result has to be delivered with this same
        // intent.
        Intent opened = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity detail = Host.follow(screen);
        Host.waitUntil("SO detail", () -> Host.texts(detail).contains("#501"));
        assertTrue(Host.texts(detail).containsAll(Arrays.asList("Gudang Utama Jakarta", "Kain Batik Parang 2m", "20.0")));

        detail.findViewById(R.id.tvTombolSimpan).performClick();
        Dialog memo = Host.lastDialog();
        ((EditText) memo.findViewById(R.id.etMaterial)).setText("stok habis");
        memo.findViewById(R.id.btnOk).performClick();
        Host.waitUntil("closed", detail::isFinishing);
        assertEquals("SO SO/2024/0501 ditutup", Host.lastToast());

        // The result carries no data; after it the list is expected to drop to one row, #502.
        shadowOf(screen).receiveResult(opened, shadowOf(detail).getResultCode(), null);
        rows(screen, 1);
        assertTrue(Host.texts(screen).contains("#502"));
    }

    @Test
    public void theCustomerStaysTheSubtitleAfterARecreate() {
        ActivityController<ActivityListOpenSO> controller = Robolectric.buildActivity(ActivityListOpenSO.class, intent).setup();
        // Settling first lets the screen finish loading from the intent before the activity is
        // recreated.
        Host.settle();
        controller.recreate();
        assertEquals("Toko Batik Sekar Arum", controller.get().getSupportActionBar().getSubtitle());
    }
}
