/*
 * Walks the goods-receipt entry as mandor: a supplier chosen through the picker, that supplier's
 * open POs, one PO's items, and a GR quantity saved, then reopens the PO detail to check its
 * quantities. poDetail opens the PO detail directly with docNum, no and the company name, and
 * waits for its item rows. dialogText reads the latest dialog's texts for the save message. The
 * second test checks that zero quantities are refused and leave the PO as it was.
 */
package dev.arg.tribintang.goffi.logistik.PO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

/** Entry GRN: supplier, its open POs, one PO's items, GR quantities saved. */
@RunWith(AppTestRunner.class)
public class EntryGRTest {
    @Before
    public void start() {
        Host.start();
    }

    private static Activity poDetail(String docNum, String no) {
        Bundle extras = new Bundle();
        extras.putString("docNum", docNum);
        extras.putString("no", no);
        extras.putString("namaPerusahaan", "CV Mori Jaya Pekalongan");
        Activity detail = Host.open(ActivityDetailOpenPO.class, extras);
        Host.waitUntil("PO items", () -> ((ViewGroup) detail.findViewById(R.id.linItem)).getChildCount() > 0);
        return detail;
    }

    private static String dialogText() {
        return Host.texts(Host.lastDialog().getWindow().getDecorView()).toString();
    }

    @Test
    public void aGoodsReceiptLowersThePOsOpenQuantities() {
        Activity entry = Host.fromMenu(Host.startAsMandor(), "Stok", "Entry GRN");
        entry.findViewById(R.id.etVendor).performClick();
        // The picker's intent is peeked before following it, because receiveResult must be given
        // that same intent to bring the supplier back into etVendor.
        Intent pick = shadowOf(entry).peekNextStartedActivityForResult().intent;
        Activity picker = Host.follow(entry);
        ListView suppliers = picker.findViewById(R.id.listGudang);
        Host.waitUntil("suppliers", () -> suppliers.getChildCount() == 3);
        suppliers.performItemClick(suppliers.getChildAt(0), 0, 0);
        shadowOf(entry).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("SUP001 | CV Mori Jaya Pekalongan", ((EditText) entry.findViewById(R.id.etVendor)).getText().toString());

        entry.findViewById(R.id.btnCari).performClick();
        Activity pos = Host.next(entry);
        ListView list = pos.findViewById(R.id.listDoc);
        Host.waitUntil("PO rows", () -> list.getChildCount() == 2);
        assertTrue(Host.texts(pos).containsAll(Arrays.asList("PO/2024/0015", "#15", "PO/2024/0016", "#16")));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = Host.follow(pos);
        Host.waitUntil("PO items", () -> ((ViewGroup) detail.findViewById(R.id.linItem)).getChildCount() == 2);
        ViewGroup items = detail.findViewById(R.id.linItem);
        ((EditText) items.getChildAt(1).findViewById(R.id.etQtyToGR)).setText("12.5");
        detail.findViewById(R.id.tvTombolSimpan).performClick();
        Host.waitUntil("saved", () -> Host.lastDialog() != null && dialogText().contains("tersimpan"));
        // The GR number is matched with any four digits in its middle part and a fixed 0010 at the
        // end.
        assertTrue(dialogText(), dialogText().matches(".*GR nomor GR/\\d{4}/0010 tersimpan.*"));

        List<String> after = Host.texts(poDetail("PO/2024/0015", "15"));
        // Only the second item got a quantity; its 20.0 and 30.0, shown by the second test before
        // any receipt, each move by the 12.5 entered: 20 + 12.5 = 32.5 and 30 - 12.5 = 17.5.
        assertTrue(after.toString(), after.containsAll(Arrays.asList("10.0", "0.0", "50.0", "32.5", "17.5")));
    }

    @Test
    public void savingWithoutAQuantitySendsNothing() {
        Host.signInMandor();
        Activity detail = poDetail("PO/2024/0015", "15");
        ViewGroup items = detail.findViewById(R.id.linItem);
        ((EditText) items.getChildAt(0).findViewById(R.id.etQtyToGR)).setText("0");
        ((EditText) items.getChildAt(1).findViewById(R.id.etQtyToGR)).setText("0,0");
        // Both 0 and the comma form 0,0 count as no quantity, so no item has anything to save and
        // the refusal dialog shows.
        detail.findViewById(R.id.tvTombolSimpan).performClick();
        assertTrue(dialogText().contains("Isikan quantity GR pada 1 atau lebih item PO"));
        // Settling before the PO is reread lets any save finish, so the unchanged 20.0 and 30.0
        // show that nothing was sent.
        Host.settle();
        assertTrue(Host.texts(poDetail("PO/2024/0015", "15")).containsAll(Arrays.asList("20.0", "30.0")));
    }
}
