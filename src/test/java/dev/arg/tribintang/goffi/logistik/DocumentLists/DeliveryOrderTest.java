/*
 * Covers a delivery order's detail reached from the customer summary, with its total and PDF
 * share, and a warehouse DO list whose query reply arrives after the screen is destroyed. Native
 * graphics mode is used so the PDF pages are drawn.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.ActivityDOGudangDocuments;
import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.FragmentDODocumentList;
import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.ModelDODcoumentList;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ActivitySODocuments;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeliveryOrderTest {

    /** A delivery order from the customer summary's DO tab, its lines at list price, shared as PDF. */
    @Test
    public void deliveryOrderDetailAndPdf() throws Exception {
        Host.start();
        Host.signInMandor();
        Bundle extras = new Bundle();
        // "seeDO" with an empty docNum and the "no" extra opens one delivery order's detail
        // directly.
        extras.putString("fromCustomerReport", "seeDO");
        extras.putString("docNum", "");
        extras.putString("no", "DO-5001");
        ActivitySODocuments screen = Host.open(ActivitySODocuments.class, extras);
        View detail = screen.findViewById(R.id.documentDetail);
        Host.waitUntil("DO lines", () -> Host.texts(detail).contains("Mori Primissima 1 Roll"));
        // 10 x 150.000 + 2 x 900.000
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).contains("3.300.000"));
        // The total field holds exactly the formatted sum, with no currency text.
        assertEquals("3.300.000", ((TextView) detail.findViewById(R.id.tvTotalAmount)).getText().toString());

        String pdf = Host.sharedPdf(screen, () -> Host.withText(detail, "PDF").performClick());
        // In the PDF the amount is written with the currency and two decimals: "IDR 3.300.000,00".
        assertTrue(pdf, pdf.contains("DO-5001") && pdf.contains("CV Mori Jaya") && pdf.contains("IDR 3.300.000,00"));
    }

    /** The user leaves a warehouse's DO list while its filter query still runs: the late reply closes only the dialog. */
    @Test
    public void doListReplyAfterTheScreenHasGone() {
        Host.start();
        Host.signInMandor();
        Bundle extras = new Bundle();
        extras.putString("gudang", "JKT01");
        extras.putString("tanggalDari", "2024-05-01");
        extras.putString("tanggalSampai", "2024-05-31");
        // Built through a controller so the test can tear the screen down while a query is still
        // running.
        ActivityController<ActivityDOGudangDocuments> screen = Robolectric.buildActivity(ActivityDOGudangDocuments.class,
                new Intent(Host.context(), ActivityDOGudangDocuments.class).putExtras(extras)).setup();
        // the list as the screen puts it in place for a reply
        ModelDODcoumentList dos = new ModelDODcoumentList();
        dos.DOs = new ArrayList<>();
        Bundle args = new Bundle();
        args.putSerializable("modelDODcoumentList", dos);
        args.putBundle("bundleLagi", extras);
        FragmentDODocumentList list = new FragmentDODocumentList();
        list.setArguments(args);
        // commitNow attaches the fragment at once, so callAPIDo runs inside an attached fragment.
        screen.get().getSupportFragmentManager().beginTransaction().replace(R.id.documentList, list).commitNow();

        list.callAPIDo("JKT01", "", "");
        // The wait dialog opened by the query is captured before the screen goes away.
        Dialog wait = Host.lastDialog();
        // The screen is paused, stopped and destroyed while the reply is still pending.
        screen.pause().stop().destroy();
        // Waits on the captured dialog, not on the screen, because the screen is already gone when
        // the reply arrives.
        Host.waitUntil("the query's end", () -> !wait.isShowing());
    }
}
