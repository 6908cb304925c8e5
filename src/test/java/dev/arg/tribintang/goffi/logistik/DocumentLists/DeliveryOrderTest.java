package dev.arg.tribintang.goffi.logistik.DocumentLists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ActivitySODocuments;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeliveryOrderTest {

    /** J5: a delivery order from the customer summary's DO tab, its lines at list price, shared as PDF. */
    @Test
    public void deliveryOrderDetailAndPdf() throws Exception {
        Host.start();
        Host.signInMandor();
        Bundle extras = new Bundle();
        extras.putString("fromCustomerReport", "seeDO");
        extras.putString("docNum", "");
        extras.putString("no", "DO-5001");
        ActivitySODocuments screen = Host.open(ActivitySODocuments.class, extras);
        View detail = screen.findViewById(R.id.documentDetail);
        Host.waitUntil("DO lines", () -> Host.texts(detail).contains("Mori Primissima 1 Roll"));
        // 10 x 150.000 + 2 x 900.000
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).contains("3.300.000"));

        shadowOf((Application) Host.context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.withText(detail, "PDF").performClick();
        Host.waitUntil("share intent", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String pdf = new PdfTextExtractor(new PdfReader(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())).getTextFromPage(1);
        assertTrue(pdf, pdf.contains("DO-5001") && pdf.contains("CV Mori Jaya"));
    }
}
