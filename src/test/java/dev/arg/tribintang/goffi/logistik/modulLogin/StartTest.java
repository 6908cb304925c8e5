/*
 * Exercises the start of the app against the server started before each test: the messages for
 * refused logins, the version gate, the stored session that skips the form, the role-filtered menu
 * and log out. Several tests log in through LogonActivity and then read what it started with
 * shadowOf, whose getNextStartedActivity consumes the intent it returns. The stored login in
 * SQLiteHelper carries over between logins within one test, so it is deleted wherever the next
 * login must go through the form again.
 */
package dev.arg.tribintang.goffi.logistik.modulLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteHelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteMaterialHelper;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.reportDashboard.MainActivity3;

/** The app's start: login, version gate, stored session, the menu, log out. */
@RunWith(AppTestRunner.class)
public class StartTest {
    @Before
    public void server() {
        Host.start();
    }

    @Test
    public void mandorAndKoordinatorReachTheDashboard() {
        MainActivity3 dashboard = Host.startAsMandor();
        assertTrue(Host.texts(dashboard).contains("Budi Santoso - Mandor Gudang"));
        // The mandor login is expected to leave three material rows stored locally, read back
        // through SQLiteMaterialHelper.
        assertEquals(3, new SQLiteMaterialHelper(dashboard).getMaterialData().size());

        // Removing the stored login makes the koordinator go through the form instead of resuming
        // the mandor's session.
        new SQLiteHelper(dashboard).deleteLogonData();
        dashboard = Host.startAsKoordinator();
        assertTrue(Host.texts(dashboard).contains("PT Goffi Logistik Nusantara"));
        assertTrue(Host.texts(dashboard).contains("Siti Rahma - Koordinator Gudang"));
    }

    @Test
    public void theLoginFormShowsWhyItRefuses() {
        assertEquals("Username atau password salah", refusal("mandor", "salah"));
        assertEquals("Aplikasi ini hanya untuk Koordinator gudang dan Mandor gudang", refusal("sales", "sales123"));
        // Empty fields get the same message as a wrong password.
        assertEquals("Username atau password salah", refusal("", ""));
        // After the three refused attempts no token has been saved.
        assertEquals("", new SessionManager().getToken(Host.context()));
    }

    private String refusal(String user, String password) {
        Activity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        ((EditText) logon.findViewById(R.id.etUsername)).setText(user);
        ((EditText) logon.findViewById(R.id.etPassword)).setText(password);
        logon.findViewById(R.id.button1).performClick();
        TextView message = logon.findViewById(R.id.tvMessage);
        // The message view becomes visible only once the reply is handled, so waiting on it avoids
        // reading the text too early.
        Host.waitUntil("the login reply", () -> message.getVisibility() == View.VISIBLE);
        // A refusal keeps the user on the form: nothing else was started.
        assertNull(shadowOf(logon).getNextStartedActivity());
        return message.getText().toString();
    }

    @Test
    public void aNewerVersionOnlyOffersTheUpdate() {
        // 1.0.0 is not offered while 1.0.1 is, so only a strictly newer published version leads to
        // the prompt; 0.9.9 and 0.10.10 both count as older.
        assertFalse(updateOffered("1.0.0"));
        assertFalse(updateOffered("0.9.9"));
        assertFalse(updateOffered("0.10.10"));
        assertTrue(updateOffered("1.0.1"));
        assertTrue(updateOffered("1.1.0"));
        assertTrue(updateOffered("2.0.0"));
    }

    /** Logs in as the mandor with this version published; true when the app offers the update instead. */
    private boolean updateOffered(String published) {
        // The published version is read from the remote_config preferences, so it is written there
        // before the login screen is built; commit makes the write take effect immediately.
        Host.context().getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putString("current_version", published).commit();
        Activity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        ((EditText) logon.findViewById(R.id.etUsername)).setText("mandor");
        ((EditText) logon.findViewById(R.id.etPassword)).setText("mandor123");
        logon.findViewById(R.id.button1).performClick();
        // ProgressDialog extends AlertDialog, so it is excluded to wait for the real prompt rather
        // than the progress shown during login; the wait also ends as soon as a screen is started.
        Host.waitUntil("the version check", () -> (Host.lastDialog() instanceof AlertDialog && !(Host.lastDialog() instanceof ProgressDialog))
                || shadowOf(logon).peekNextStartedActivity() != null);
        // peekNextStartedActivity in the wait left the intent in place; getNextStartedActivity now
        // takes it, and its absence means the prompt was shown instead.
        boolean offered = shadowOf(logon).getNextStartedActivity() == null;
        if (offered) {
            AlertDialog prompt = (AlertDialog) Host.lastDialog();
            assertEquals("Pembaruan aplikasi", shadowOf(prompt).getTitle().toString());
            prompt.dismiss();
        }
        // Deleting the stored login keeps the next call from skipping the form.
        new SQLiteHelper(logon).deleteLogonData();
        return offered;
    }

    @Test
    public void aStoredSessionSkipsTheForm() {
        Host.signInMandor();
        Activity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        // A stored session sends the login screen straight on to MainActivityReal and closes it,
        // without the form.
        assertEquals(MainActivityReal.class.getName(), shadowOf(logon).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logon.isFinishing());
    }

    @Test
    public void theMenuShowsItsGroupsAndRefusesWhatTheRoleMayNotOpen() {
        MainActivity3 dashboard = Host.startAsMandor();
        ExpandableListView menu = dashboard.findViewById(R.id.menu_container);
        // Eight groups, with Kuli at index 3.
        assertEquals(8, menu.getExpandableListAdapter().getGroupCount());
        assertEquals("Kuli", menu.getExpandableListAdapter().getGroup(3));

        // fromMenu gives null when the role may not open the entry, and the app explains why in a
        // toast.
        assertNull(Host.fromMenu(dashboard, "Sales", "Create SQ"));
        assertEquals("Anda tidak dapat mengakses menu ini", Host.lastToast());
        assertEquals("ListKuli", Host.fromMenu(dashboard, "Kuli", "Master Kuli").getClass().getSimpleName());
    }

    @Test
    public void logOutReturnsToTheFormAndForgetsTheSession() {
        MainActivity3 dashboard = Host.startAsMandor();
        shadowOf(dashboard).clickMenuItem(android.R.id.home);
        dashboard.findViewById(R.id.relLogout).performClick();
        // Settling lets the logout finish before the started screen is followed.
        Host.settle();
        Activity logon = Host.follow(dashboard);
        assertTrue(logon instanceof LogonActivity);
        assertEquals(View.VISIBLE, logon.findViewById(R.id.button1).getVisibility());
        // Both the token and the stored login are gone after logging out.
        assertEquals("", new SessionManager().getToken(logon));
        assertNull(new SQLiteHelper(logon).getLogonData().getSerializable("modelLogonDb"));
    }
}
