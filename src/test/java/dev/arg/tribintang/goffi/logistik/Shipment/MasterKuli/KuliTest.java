/*
 * Tests the kuli master screens: ListKuli listing and search, InputMasterKuli validation and
 * creation, AbsensiKuli per-date attendance, and the attendance and performance reports. There is
 * no @Before; each test starts the server and signs in as mandor or koordinator itself. The
 * helpers pick and tick drive AbsensiKuli's calendar and checkbox confirmation, then wait until
 * the progress dialog is hidden and four rows are laid out, because loading is asynchronous and
 * box() reads row views directly. Counts such as four kuli, three warehouses and "3 Data" come
 * from the server's starting rows.
 */
package dev.arg.tribintang.goffi.logistik.Shipment.MasterKuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
public class KuliTest {
    @Test
    public void listsTodaysKuliAndSearchesByName() {
        Host.start();
        Host.signInMandor();
        ListKuli list = Host.open(ListKuli.class, null);
        // A row's text is the name, a blank line, then the status; "belum melakukan absen." marks
        // a kuli with no attendance yet.
        Host.waitUntil("kuli list", () -> Host.texts(list).contains("AGUS SALIM \n\nbelum melakukan absen."));
        assertEquals(4, list.mAdapter.getItemCount());
        list.etPencarian.setText("bambang");
        // A lowercase query matches one kuli although names are shown in upper case.
        Host.waitUntil("search", () -> list.mAdapter.getItemCount() == 1);
    }

    @Test
    public void addsKuliWhoThenShowsInTheList() {
        Host.start();
        Host.signInKoordinator();
        // Built with a controller rather than Host.open so the list can be paused, stopped and
        // later resumed like an activity left on the back stack.
        ActivityController<ListKuli> back = Robolectric.buildActivity(ListKuli.class).setup();
        ListKuli list = back.get();
        shadowOf(list).clickMenuItem(R.id.addPerson);
        InputMasterKuli input = (InputMasterKuli) Host.follow(list);
        // The list is paused and stopped while the input screen is in front, then brought back
        // after it finishes.
        back.pause().stop();
        // The warehouse spinner must hold its three entries before submitting, or the form would
        // be sent without a loaded warehouse list.
        Host.waitUntil("warehouses", () -> input.listGudang.getCount() == 3);
        input.nama.setText("Hendra Wijaya");
        input.noktp.setText("3171090909900009");
        input.btKirim.performClick();
        Host.waitUntil("created", input::isFinishing);
        // The name typed in mixed case comes back upper-cased in the success toast.
        assertEquals("Kuli HENDRA WIJAYA berhasil ditambahkan.", Host.lastToast());
        back.restart().start().resume();
        // fab reloads the list; five is the four starting kuli plus the one just added.
        list.fab.performClick();
        Host.waitUntil("reloaded", () -> list.mAdapter.getItemCount() == 5);
        list.etPencarian.setText("hendra");
        Host.waitUntil("new kuli listed", () -> Host.texts(list).contains("HENDRA WIJAYA \n\nbelum melakukan absen."));
    }

    @Test
    public void addKuliNeedsNameThenKtp() {
        Host.start();
        Host.signInMandor();
        InputMasterKuli input = Host.open(InputMasterKuli.class, null);
        Host.waitUntil("warehouses", () -> input.listGudang.getCount() == 3);
        input.noktp.setText("123");
        // A whitespace-only name is refused even with a KTP filled in, so the name is checked
        // before the KTP.
        input.nama.setText("  ");
        input.btKirim.performClick();
        assertEquals("Nama tidak boleh kosong.", Host.lastToast());
        input.nama.setText("Joko");
        input.noktp.setText("");
        input.btKirim.performClick();
        assertEquals("No. KTP tidak boleh kosong.", Host.lastToast());
        // After letting pending work run, the screen is still open, so neither invalid submit went
        // through.
        Host.settle();
        assertFalse(input.isFinishing());
    }

    /** Attendance is per date: ticked on one day, the kuli stays unticked on another; it shows in the report. */
    @Test
    public void recordsAndDeletesAttendanceForThePickedDate() {
        Host.start();
        Host.signInMandor();
        AbsensiKuli absensi = Host.open(AbsensiKuli.class, null);
        // Day 10 of the current month; day10 rebuilds the same date as "yyyy-MM-" plus "10",
        // matching the tanggal field.
        pick(absensi, 10);
        String day10 = new SimpleDateFormat("yyyy-MM-", Locale.getDefault()).format(Calendar.getInstance().getTime()) + "10";
        assertEquals(day10, absensi.tanggal);
        tick(absensi, 0, "Absensi AGUS SALIM pada " + day10 + " berhasil.");
        assertTrue(box(absensi, 0).isChecked());
        // Switching to day 20 shows the box unticked, and switching back shows it ticked, so
        // attendance is stored per date.
        pick(absensi, 20);
        assertFalse(box(absensi, 0).isChecked());
        pick(absensi, 10);
        assertTrue(box(absensi, 0).isChecked());

        ReportAbsensiKuli report = Host.open(ReportAbsensiKuli.class, null);
        // The report shows four rows here, one more than the three in
        // reportsSearchAndKeepRowsWhenRecreated, counting the record just made.
        Host.waitUntil("report", () -> Host.texts(report).contains("4 Data"));
        assertTrue(Host.texts(report).contains(day10));

        // Tapping an already ticked box and confirming deletes that day's record instead of adding
        // one.
        tick(absensi, 0, "Absensi " + day10 + " dihapus.");
        assertFalse(box(absensi, 0).isChecked());
    }

    /** The picked date survives a turn of the device, so reloads and ticks stay on it. */
    @Test
    public void attendanceKeepsThePickedDateWhenTurned() {
        Host.start();
        Host.signInMandor();
        ActivityController<AbsensiKuli> controller = Robolectric.buildActivity(AbsensiKuli.class).setup();
        // Picks day 20 when today is the 10th, so the picked date always differs from today and a
        // screen falling back to today after recreation would fail.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 10 ? 20 : 10;
        pick(controller.get(), day);
        String picked = controller.get().tanggal;
        String label = controller.get().tvTanggal.getText().toString();
        // recreate() stands for turning the device; both the stored date and the label text must
        // come back unchanged.
        controller.recreate();
        Host.settle();
        assertEquals(picked, controller.get().tanggal);
        assertEquals(label, controller.get().tvTanggal.getText().toString());
    }

    /** Turned while offline, before any list came: the screen comes back and loads on refresh. */
    @Test
    public void kuliListTurnedBeforeAnyListStillLoads() {
        Host.start();
        Host.signInMandor();
        ConnectivityManager network = (ConnectivityManager) Host.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Remembered so the test can restore the network after going offline.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the screen start and get recreated offline, before any list
        // has loaded.
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityController<ListKuli> controller = Robolectric.buildActivity(ListKuli.class).setup();
        controller.recreate();
        Host.settle();
        shadowOf(network).setActiveNetworkInfo(online);
        // fab acts as the refresh; four rows show that loading works after coming back online.
        controller.get().fab.performClick();
        Host.waitUntil("kuli list", () -> controller.get().mAdapter.getItemCount() == 4);
    }

    private static void pick(AbsensiKuli absensi, int day) {
        // Tapping the date label opens a calendar DialogFragment tagged with FORMAT_TANGGAL_DB;
        // the day is chosen by tapping the view showing its number.
        absensi.tvTanggal.performClick();
        Host.waitUntil("calendar", () -> absensi.getSupportFragmentManager().findFragmentByTag(AbsensiKuli.FORMAT_TANGGAL_DB) != null);
        DialogFragment calendar = (DialogFragment) absensi.getSupportFragmentManager().findFragmentByTag(AbsensiKuli.FORMAT_TANGGAL_DB);
        Host.withText(calendar.getView(), String.valueOf(day)).performClick();
        // Waits for the progress dialog to exist and be hidden and for four items both in the
        // adapter and as laid-out child views, so box() can read them.
        Host.waitUntil("list of the day", () -> absensi.progressDoalog != null && !absensi.progressDoalog.isShowing()
                && absensi.mAdapter.getItemCount() == 4 && absensi.recyclerView.getChildCount() == 4);
    }

    private static CheckBox box(AbsensiKuli absensi, int row) {
        // row is a child index among laid-out views, not an adapter position, which matches only
        // while every row is on screen.
        return absensi.recyclerView.getChildAt(row).findViewById(R.id.cbAbsen);
    }

    /** Taps the row's box, answers "Ya" and waits for the server's message and the reloaded list. */
    private static void tick(AbsensiKuli absensi, int row, String message) {
        box(absensi, row).performClick();
        ((AlertDialog) Host.lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the reply and for the reloaded list, since box state is read from the rows
        // laid out after the reload.
        Host.waitUntil(message, () -> message.equals(Host.lastToast()) && !absensi.progressDoalog.isShowing()
                && absensi.recyclerView.getChildCount() == 4);
    }

    @Test
    public void reportsSearchAndKeepRowsWhenRecreated() {
        Host.start();
        Host.signInMandor();
        ReportAbsensiKuli absensi = Host.open(ReportAbsensiKuli.class, null);
        Host.waitUntil("attendance report", () -> Host.texts(absensi).contains("3 Data"));
        absensi.etPencarian.setText("siti");
        // "siti" matches one of the three attendance rows by who recorded it.
        Host.waitUntil("search by recorder", () -> Host.texts(absensi).contains("1 Data"));

        ActivityController<ReportKinerjaKuli> controller = Robolectric.buildActivity(ReportKinerjaKuli.class).setup();
        // The performance report shows durations in the form "0 Hari, 2 Jam, 10 menit, 0 Detik".
        Host.waitUntil("performance report", () -> Host.texts(controller.get()).contains("Pengerjaan : 0 Hari, 2 Jam, 10 menit, 0 Detik"));
        // "5002" matches one row by its DO line.
        controller.get().etPencarian.setText("5002");
        Host.waitUntil("search by DO line", () -> Host.texts(controller.get()).contains("1 Data"));
        // After recreation the rows are still shown without any refresh.
        controller.recreate();
        Host.settle();
        assertTrue(Host.texts(controller.get()).contains("BAMBANG HARIYANTO"));
    }

    @Test
    public void reportOfflineStopsRefreshing() {
        Host.start();
        Host.signInMandor();
        // Offline before opening: the report must toast "Periksa Jaringan Anda." and leave its
        // refresh indicator stopped.
        shadowOf((ConnectivityManager) Host.context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ReportKinerjaKuli report = Host.open(ReportKinerjaKuli.class, null);
        assertEquals("Periksa Jaringan Anda.", Host.lastToast());
        assertFalse(report.mSwipeRefreshLayout.isRefreshing());
    }
}
