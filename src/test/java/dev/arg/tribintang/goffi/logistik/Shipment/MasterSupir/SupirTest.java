/*
 * Tests driver attendance: AbsensiSupir records and deletes today's attendance by ticking,
 * MasterSupir shows it as text and colour, the attendance screen recovers from being recreated
 * offline, and ReportAbsensiSupir searches by date. Each test starts the server and signs in
 * itself. box and tick always work on the first row, and tick waits for the reply, the hidden
 * progress dialog and three laid-out rows before returning.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.MasterSupir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
public class SupirTest {
    /**
     * Today's date as yyyy-MM-dd in the default locale, the form the app's attendance messages are
     * expected to use.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    /** Ticking records today's attendance; Master Supir then shows it, unticking deletes it. */
    @Test
    public void recordsAttendanceShownInTheListAndDeletesIt() {
        Host.start();
        Host.signInMandor();
        AbsensiSupir absensi = Host.open(AbsensiSupir.class, null);
        // Three drivers in the starting data, waited for as laid-out rows because box() reads
        // child views.
        Host.waitUntil("drivers", () -> absensi.recyclerView.getChildCount() == 3);
        tick(absensi, "Absensi Eko Saputra pada " + TODAY + " berhasil.");
        assertTrue(box(absensi).isChecked());

        MasterSupir master = Host.open(MasterSupir.class, null);
        Host.waitUntil("master list", () -> Host.texts(master).contains("Eko Saputra \n\nsudah melakukan absen."));
        assertTrue(Host.texts(master).contains("Fajar Nugroho \n\nbelum melakukan absen."));
        // The first row's TextView is kept and read again after each search, relying on the
        // filtered list rebinding its first match into that same view.
        TextView first = master.recyclerView.getChildAt(0).findViewById(R.id.tvNamaKuli);
        // The colour before any search is taken as the ordinary colour; the present driver must
        // keep it while the absent driver shows red_orange.
        int plain = first.getCurrentTextColor();
        master.etPencarian.setText("fajar");
        Host.waitUntil("absent driver", () -> first.getText().toString().startsWith("Fajar"));
        assertEquals(master.getResources().getColor(R.color.red_orange), first.getCurrentTextColor());
        master.etPencarian.setText("eko");
        Host.waitUntil("present driver", () -> first.getText().toString().startsWith("Eko"));
        assertEquals(plain, first.getCurrentTextColor());

        // Tapping the ticked box again and confirming deletes today's record.
        tick(absensi, "Absensi " + TODAY + " dihapus.");
        assertFalse(box(absensi).isChecked());
    }

    /** Turned while offline, before any list came: the screen comes back and loads once online. */
    @Test
    public void attendanceTurnedBeforeAnyListStillLoads() {
        Host.start();
        Host.signInMandor();
        ConnectivityManager network = (ConnectivityManager) Host.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The screen is created and recreated with no active network, so no list has arrived yet.
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityController<AbsensiSupir> controller = Robolectric.buildActivity(AbsensiSupir.class).setup();
        controller.recreate();
        Host.settle();
        shadowOf(network).setActiveNetworkInfo(online);
        // After restoring the network, the refresh menu item loads the three drivers.
        shadowOf(controller.get()).clickMenuItem(R.id.refresh);
        Host.waitUntil("drivers", () -> controller.get().recyclerView.getChildCount() == 3);
    }

    private static CheckBox box(AbsensiSupir absensi) {
        // Always the first laid-out row, which is the driver the tests tick.
        return absensi.recyclerView.getChildAt(0).findViewById(R.id.cbAbsen);
    }

    private static void tick(AbsensiSupir absensi, String message) {
        box(absensi).performClick();
        ((AlertDialog) Host.lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the server's reply, the hidden progress dialog and the three reloaded rows
        // before the caller reads the box.
        Host.waitUntil(message, () -> message.equals(Host.lastToast()) && !absensi.progressDoalog.isShowing()
                && absensi.recyclerView.getChildCount() == 3);
    }

    @Test
    public void reportSearchesAttendance() {
        Host.start();
        Host.signInKoordinator();
        ReportAbsensiSupir report = Host.open(ReportAbsensiSupir.class, null);
        // As koordinator the report shows two attendance rows.
        Host.waitUntil("report", () -> Host.texts(report).contains("2 Data"));
        assertTrue(Host.texts(report).contains("Gunawan Setiadi"));
        // A full yyyy-MM-dd date as the query narrows the report to the one row of that day.
        report.etPencarian.setText("2024-05-02");
        Host.waitUntil("search by date", () -> Host.texts(report).contains("1 Data"));
    }
}
