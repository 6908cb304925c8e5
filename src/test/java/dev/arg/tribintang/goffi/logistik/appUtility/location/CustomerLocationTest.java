/*
 * Drives the customer map screens around a location fix set by the host. The map fragment exposes
 * a MapController whose markers, circles, lines and camera the tests read. Its first marker sits
 * at the fix, customer markers carry their branch code as tag, and shown() maps each tag to its
 * visibility. The radius is set by the slider, or typed into the filter field and applied on Done.
 * saved() and answer() drive CustomerLocatorActivity through its save and confirm dialogs and read
 * the reply; the last test checks that reply against the server row and the local store.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.StandInServer;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteCustomerHelper;
import dev.arg.tribintang.goffi.logistik.customerAndMaterialList.LocalListsTest;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.host.StandInRows;
import dev.arg.tribintang.goffi.logistik.reportDashboard.MainActivity3;
import unnamed.MapController;
import unnamed.MapFragment;
import unnamed.MapMarker;

/** Nearby customers on the map (stand-in) around the host's fix, and a branch's location saved. */
@RunWith(AppTestRunner.class)
public class CustomerLocationTest {
    /**
     * Kept so the last test can read the branch row the save wrote.
     */
    private StandInServer server;

    @Before
    public void located() {
        server = Host.start();
        // Each test starts with this fix; the map uses it as the first marker's position and as
        // the route's start.
        Host.locationFix(-7.5233, 110.9063);
    }

    /** Customer markers by branch code, with whether they show. */
    private static Map<Object, Boolean> shown(MapController map) {
        // Untagged markers are skipped, so the map's size counts only customer markers; two
        // markers with the same tag would collapse into one entry.
        Map<Object, Boolean> shown = new HashMap<>();
        for (MapMarker marker : map.markers) {
            if (marker.getTag() != null) {
                shown.put(marker.getTag(), marker.isVisible());
            }
        }
        return shown;
    }

    @Test
    public void nearbyCustomersShowWithinTheRadiusAndATapDrawsTheRoute() {
        MainActivity3 dashboard = Host.startAsMandor();
        // The local lists are refreshed before the map opens, so the customers' branch locations
        // are there for its markers.
        LocalListsTest.refreshed("Daftar Customer", 3);
        CustomerMapActivity screen = (CustomerMapActivity) Host.fromMenu(dashboard, "Customer", "Nearby Customer");
        MapController map = ((MapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).map;
        Host.waitUntil("the customers' markers", () -> shown(map).size() == 3);
        assertEquals(new LatLng(-7.5233, 110.9063), map.markers.get(0).getPosition());
        // At the starting radius no customer marker is visible.
        assertFalse(shown(map).containsValue(true));

        ((SeekBar) screen.findViewById(R.id.slider)).setProgress(999);
        // Slider progress 999 becomes a circle radius of 999, one to one.
        assertEquals(999, map.circles.get(0).getRadius(), 0);
        // At radius 999, C001.1 and C001.2 fall inside and C003.1 stays outside.
        assertEquals(Arrays.asList(true, true, false), Arrays.asList(shown(map).get("C001.1"), shown(map).get("C001.2"), shown(map).get("C003.1")));
        EditText radius = screen.findViewById(R.id.etFilter);
        radius.setText("250.5");
        radius.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The Done action applies the typed text: 250.5 moves the slider to 250, which leaves
        // C001.2 outside.
        assertEquals(250, ((SeekBar) screen.findViewById(R.id.slider)).getProgress());
        assertEquals(Arrays.asList(true, false), Arrays.asList(shown(map).get("C001.1"), shown(map).get("C001.2")));

        MapMarker branch = null;
        for (MapMarker marker : map.markers) {
            // Keeps the last marker tagged C001.1, or null when none is tagged that way.
            branch = "C001.1".equals(marker.getTag()) ? marker : branch;
        }
        // map.tap must report the tap as handled; the dialog it opens is then confirmed with its
        // positive button.
        assertTrue(map.tap(branch));
        // This dialog is cast to the platform AlertDialog, while the locator's dialogs are handled
        // as androidx ones.
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the Directions stand-in's straight route from the fix to the branch; the camera fits both
        Host.waitUntil("the route", () -> !map.lines.isEmpty());
        // The route is exactly two points, from the fix to the branch marker.
        assertEquals(Arrays.asList(new LatLng(-7.5233, 110.9063), branch.getPosition()), map.lines.get(0).getPoints());
        assertTrue(map.camera.bounds.contains(branch.getPosition()) && map.camera.bounds.contains(new LatLng(-7.5233, 110.9063)));
    }

    @Test
    public void aRadiusThatIsNoNumberIsIgnored() {
        Host.signInMandor();
        CustomerMapActivity screen = Host.open(CustomerMapActivity.class, null);
        int before = ((SeekBar) screen.findViewById(R.id.slider)).getProgress();
        EditText radius = screen.findViewById(R.id.etFilter);
        radius.setText(".");
        radius.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Text that parses to no number leaves the slider where it was.
        assertEquals(before, ((SeekBar) screen.findViewById(R.id.slider)).getProgress());
    }

    /** The locator for a branch: the fix arrives, SIMPAN LOKASI enables, is tapped and confirmed; till the answer. */
    private static CustomerLocatorActivity saved(String branch) {
        // The name and address extras are what the screen shows, as the last test asserts.
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("id", branch);
        extras.putString("name", "Pusat");
        extras.putString("address", "Jl. Pemuda 5, Semarang");
        CustomerLocatorActivity screen = Host.open(CustomerLocatorActivity.class, extras);
        // The screen is settled before the fix is given, so the fix arrives after its start-up
        // work.
        Host.settle();
        Host.locationFix(-6.9667, 110.4167);
        // SIMPAN LOKASI is expected to become enabled only once the fix arrives, so the test waits
        // rather than clicking at once.
        Host.waitUntil("SIMPAN LOKASI", () -> screen.findViewById(R.id.btnSimpan).isEnabled());
        screen.findViewById(R.id.btnSimpan).performClick();
        ((AlertDialog) Host.lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the loading dialog, also an AlertDialog, shows first and has no message
        Host.waitUntil("the answer", () -> Host.lastDialog().isShowing()
                && Host.lastDialog().findViewById(android.R.id.message) != null
                && ((TextView) Host.lastDialog().findViewById(android.R.id.message)).length() > 0);
        return screen;
    }

    private static String answer() {
        // Reads the reply, then dismisses it with the neutral button and settles, so any finish
        // the dismissal causes happens before the caller checks.
        String message = ((TextView) Host.lastDialog().findViewById(android.R.id.message)).getText().toString();
        ((AlertDialog) Host.lastDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.settle();
        return message;
    }

    @Test
    public void aSavedLocationReachesTheServerAndTheLocalStoreAndAnUnknownBranchIsRefused() {
        Host.signInMandor();
        LocalListsTest.refreshed("Daftar Customer", 3);
        // An unknown branch code is refused with a message naming it, and the screen stays open.
        CustomerLocatorActivity unknown = saved("C009.9");
        assertEquals("Cabang C009.9 tidak ditemukan", answer());
        assertFalse(unknown.isFinishing());

        CustomerLocatorActivity screen = saved("C002.1");
        // The screen shows the name and address from the extras and the accuracy text for the fix.
        assertTrue(Host.texts(screen).containsAll(Arrays.asList("Pusat", "Jl. Pemuda 5, Semarang",
                "Ketepatan lokasi: 5\nLokasi valid untuk disimpan")));
        assertEquals("Lokasi Pusat tersimpan", answer());
        // A successful save finishes the screen once the reply is dismissed.
        assertTrue(screen.isFinishing());
        // The server's branch row holds the saved latitude as a string.
        assertEquals("-6.9667", StandInRows.get(server, "branches", "branch_code", "C002.1", "lat"));
        boolean saved = false;
        // Each local entry holds the branch code in column 0 and a LatLng in column 2; the loop
        // ORs over all entries, so any one match is enough.
        for (android.util.SparseArray<Object> branch : new SQLiteCustomerHelper(screen).getCustomerLocations()) {
            saved |= "C002.1".equals(branch.get(0)) && new LatLng(-6.9667, 110.4167).equals(branch.get(2));
        }
        assertTrue(saved);
    }
}
