/*
 * Drives the BmpDetail screen against a server started before each test. Tests seed attendance
 * rows into it, open the screen, use the item list, the kuli popup and the save button, then read
 * the server's tables back to check what was written. present() supplies the attendance rows the
 * popup lists, and cardColour reports whether an item card was marked. Shipment #1001 and its
 * items "Kain Batik Kawung 2m" and "Kain Batik Parang 2m" are never added by the tests, so they
 * are expected in the server's starting data.
 */
package dev.arg.tribintang.goffi.logistik.Shipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.Shipment.BmpOpen.BmpDetail;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.host.StandInRows;
import dev.arg.tribintang.goffi.logistik.reportDashboard.MainActivity3;

/** BMP detail, opened from the dashboard's shipment card: loading option, extra cost, kuli per item. */
@RunWith(AppTestRunner.class)
public class BmpDetailTest {
    /**
     * Replaced before every test by start(), so each test works on the server Host.start()
     * returned; present() and the table assertions both read this field.
     */
    private StandInServer server;

    @Before
    public void start() {
        server = Host.start();
    }

    /** The extras the dashboard's shipment card passes: the shipment and its getKoor. */
    private static BmpDetail open(String shipmentId, int koor) {
        // Uses the same keys the dashboard card passes, "noid" for the shipment id and "koor", and
        // returns only once the Kawung item is shown, so callers can tap items straight away.
        Bundle extras = new Bundle();
        extras.putString("noid", shipmentId);
        extras.putInt("koor", koor);
        BmpDetail bmp = Host.open(BmpDetail.class, extras);
        // Items arrive asynchronously, so tapping before this text appears would find no row.
        Host.waitUntil("the items", () -> Host.texts(bmp).contains("Kain Batik Kawung 2m"));
        return bmp;
    }

    private void present(String... kuli) {
        for (String id : kuli) {
            // Each kuli id gets an attendance row with id "9" plus the kuli id (kuli "2" becomes
            // row "92"), dated today as yyyy-MM-dd with Locale.US so the date digits stay ASCII
            // whatever the default locale.
            StandInRows.add(server, "kuli_attendance", "{\"id\":\"9" + id + "\",\"id_kuli\":\"" + id + "\",\"tanggal_absen\":\""
                    + new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date()) + "\",\"waktu_absen\":\"07:00:00\",\"id_pengabsen\":\"101\"}");
        }
    }

    private static int cardColour(BmpDetail bmp, int row) {
        // Collects every view with id cv in the window and returns the background colour of the
        // row-th one, so cardColour(bmp, 2) reads the third card. It returns 0 when there are
        // fewer than row+1 cards or the background is not a ColorDrawable, which lets waitUntil
        // keep polling instead of throwing.
        List<View> cards = Screens.all(bmp.getWindow().getDecorView(), R.id.cv);
        return cards.size() > row && cards.get(row).getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) cards.get(row).getBackground()).getColor() : 0;
    }

    @Test
    public void fromTheDashboardTheKoordinatorSetsPresentKuliOnAnItemAndSavesTheOptionsAndExtraCost() throws Exception {
        // Kuli 1 and 2 are marked present today, which is why the popup below must show exactly
        // two checkboxes.
        present("1", "2");
        MainActivity3 dashboard = Host.startAsKoordinator();
        Host.waitUntil("the shipment cards", () -> Host.texts(dashboard).contains("#1001"));
        View card = Host.withText(dashboard.getWindow().getDecorView(), "#1001");
        // Climbs from the "#1001" text to its enclosing cardView, because the gambar view that
        // opens BMP detail sits inside that card rather than being the text itself.
        while (card.getId() != R.id.cardView) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.gambar).performClick();
        // Takes the activity the dashboard actually started, so this test covers the extras the
        // card builds rather than those built by open().
        BmpDetail bmp = (BmpDetail) Host.follow(dashboard);
        Host.waitUntil("the items", () -> Host.texts(bmp).contains("Kain Batik Kawung 2m"));
        Screens.tap(bmp, "Kain Batik Kawung 2m");
        Dialog popup = Host.lastDialog();
        List<CheckBox> kuli = Screens.all(popup.getWindow().getDecorView(), R.id.cbAbsen);
        assertEquals("the two present kuli", 2, kuli.size());
        // Ticks the second of the two present kuli; the final assertion expects id_kuli 2, so kuli
        // 1 must be listed first.
        kuli.get(1).setChecked(true);
        // Two confirmations are needed, the popup's btYes and then the AlertDialog's positive
        // button, before the assignment is sent.
        popup.findViewById(R.id.btYes).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil("the kuli set", () -> "1 kuli ditambahkan.".equals(Host.lastToast()));
        // The third card (index 2) is taken to be the Kawung item, and it must turn green_base
        // once a kuli is set on it.
        Host.waitUntil("the item turns green", () -> cardColour(bmp, 2) == ContextCompat.getColor(bmp, R.color.green_base));
        JSONArray assigned = Screens.rows(server, "bmp_kuli", "shipment_id", "1001");
        // The last bmp_kuli row for shipment 1001 is taken as the one just added; it pairs stock
        // BTK-002, the Kawung item, with kuli 2.
        JSONObject added = assigned.getJSONObject(assigned.length() - 1);
        assertEquals("BTK-002 kuli 2", added.getString("stock_id") + " kuli " + added.getString("id_kuli"));

        View root = bmp.getWindow().getDecorView();
        // Clicks the third rb2 radio, which belongs to the same BTK-002 item and is later stored
        // as bmp "2" in bmp_choices.
        Screens.all(root, R.id.rb2).get(2).performClick();
        ((EditText) bmp.findViewById(R.id.etTmb)).setText("275000");
        ((EditText) bmp.findViewById(R.id.etKet)).setText("Parkir \"pasar\"");
        bmp.findViewById(R.id.btSave).performClick();
        // Saving finishes the activity only after the server answers, so the toast and rows are
        // checked after this wait.
        Host.waitUntil("saved", bmp::isFinishing);
        assertEquals("Bongkar muat shipment #1001 tersimpan.", Host.lastToast());
        assertEquals("275000", StandInRows.get(server, "shipments", "shipment_id", "1001", "biaya_tambahan_bongkar_muat"));
        // The note contains embedded double quotes; this checks they reach the shipments row
        // unchanged.
        assertEquals("Parkir \"pasar\"", StandInRows.get(server, "shipments", "shipment_id", "1001", "keterangan_tambahan_bongkar_muat"));
        assertEquals("2", StandInRows.get(server, "bmp_choices", "stock_id", "BTK-002", "bmp"));
    }

    /** The extra cost cleared (none this time): the save still goes through. */
    @Test
    public void savesWithTheExtraCostLeftEmpty() {
        Host.signInKoordinator();
        // Opens BMP detail directly with koor 1, skipping the dashboard path the first test
        // covers.
        BmpDetail bmp = open("1001", 1);
        ((EditText) bmp.findViewById(R.id.etTmb)).setText("");
        // An empty extra-cost field must not block the save; the same success toast is expected as
        // with a value.
        bmp.findViewById(R.id.btSave).performClick();
        Host.waitUntil("saved", bmp::isFinishing);
        assertEquals("Bongkar muat shipment #1001 tersimpan.", Host.lastToast());
    }

    /** More kuli present than the popup shows at once: ticks on rows scrolled out of view are sent too. */
    @Test
    public void settingKuliSendsTicksOfRowsScrolledOutOfView() throws Exception {
        // Ten kuli ids; the loop adds only ids from index 2 onward, so kuli 1 and 2 are expected
        // to exist in the kuli table already.
        String[] ids = {"1", "2", "11", "12", "13", "14", "15", "16", "17", "18"};
        for (int i = 2; i < ids.length; i++) {
            StandInRows.add(server, "kuli", "{\"id\":\"" + ids[i] + "\",\"nama_kuli\":\"KULI " + ids[i] + "\",\"noktp\":\"1\",\"loc_code\":\"JKT01\",\"create_by\":\"101\"}");
        }
        // All ten are present today, more rows than the popup's list lays out at once.
        present(ids);
        Host.signInKoordinator();
        BmpDetail bmp = open("1001", 1);
        Screens.tap(bmp, "Kain Batik Kawung 2m");
        Dialog popup = Host.lastDialog();
        androidx.recyclerview.widget.RecyclerView list = popup.findViewById(R.id.rcvList);
        ((CheckBox) Screens.all(list, R.id.cbAbsen).get(0)).setChecked(true);
        // Scrolling to position 9 recycles the first row's view, so the earlier tick on row 0 has
        // to be kept outside the checkbox view for it to be sent.
        list.scrollToPosition(ids.length - 1);
        // Lets the RecyclerView lay out the rows for the new scroll position before they are
        // collected.
        Host.settle();
        List<CheckBox> shown = Screens.all(list, R.id.cbAbsen);
        // The last laid-out checkbox after scrolling is taken to be kuli 18, the tenth id.
        shown.get(shown.size() - 1).setChecked(true);
        popup.findViewById(R.id.btYes).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count in the toast equals the number of ticks, two here.
        Host.waitUntil("the kuli set", () -> "2 kuli ditambahkan.".equals(Host.lastToast()));
        JSONArray assigned = Screens.rows(server, "bmp_kuli", "shipment_id", "1001");
        StringBuilder kuli = new StringBuilder();
        // Keeps only BTK-002 rows in server order; each id is prefixed with a space, so ticks on
        // kuli 1 and then 18 give " 1 18".
        for (int i = 0; i < assigned.length(); i++) {
            if (assigned.getJSONObject(i).getString("stock_id").equals("BTK-002")) {
                kuli.append(" ").append(assigned.getJSONObject(i).getString("id_kuli"));
            }
        }
        assertEquals(" 1 18", kuli.toString());
    }

    @Test
    public void anItemWithKuliOrNoKuliPresentGetsTheAppsMessageAndAMandorUnderAKoordinatorNoDialog() {
        // As koordinator: the Parang item already has kuli, so it only toasts "Kuli Sudah Ada.",
        // and the Kawung item, with nobody present yet, toasts "Belum ada kuli yang absen.".
        Host.signInKoordinator();
        BmpDetail bmp = open("1001", 1);
        Screens.tap(bmp, "Kain Batik Parang 2m");
        assertEquals("Kuli Sudah Ada.", Host.lastToast());
        Screens.tap(bmp, "Kain Batik Kawung 2m");
        assertEquals("Belum ada kuli yang absen.", Host.lastToast());

        // Attendance is added only after the koordinator checks, so those checks see nobody
        // present.
        present("1");
        Host.signInMandor();
        BmpDetail mandor = open("1001", 1);
        // Clears recorded dialogs so a null lastDialog() means the mandor's tap opened none, not
        // that an earlier dialog was still the latest.
        ShadowDialog.reset();
        Screens.tap(mandor, "Kain Batik Kawung 2m");
        assertNull(Host.lastDialog());
        // The item's "QTY : 5" line confirms the mandor's screen loaded the items even though
        // tapping them opens nothing.
        assertTrue(Host.texts(mandor).contains("QTY : 5"));
    }
}
