/*
 * Checks SessionManager after a mandor sign-in. pemeriksaanPakSatpam passes while a token is
 * stored; once the token is deleted it returns false, starts LogonActivity and finishes the
 * screen. verifyLogonDataResponseFromServer passes a null reply and one with loginStatus true. For
 * the reply tested without it, the method returns false, clears the token and user, and passes the
 * reply's message to the started screen.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteHelper;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

/** The session checks every screen and every server reply go through. */
@RunWith(AppTestRunner.class)
public class SessionManagerTest {
    private final SessionManager session = new SessionManager();
    private Activity screen;

    @Before
    public void signedIn() {
        Host.start();
        Host.signInMandor();
        // A plain Activity serves as the screen whose started intents and finishing state the
        // tests read.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aStoredTokenPassesTheCheckAndAnEmptyOneSendsToTheLauncher() {
        assertTrue(session.pemeriksaanPakSatpam(screen));
        assertFalse(screen.isFinishing());

        // Deleting the stored token through SQLiteHelper is what makes the same check fail on the
        // second call.
        new SQLiteHelper(screen).deleteToken();
        assertFalse(session.pemeriksaanPakSatpam(screen));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("dev.arg.tribintang.goffi.logistik.modulLogin.LogonActivity", next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aReplyWhoseSessionEndedLogsOutWithTheServersMessage() {
        // A null reply counts as still signed in.
        assertTrue(session.verifyLogonDataResponseFromServer(null, screen));
        ModelLogin stillIn = new ModelLogin();
        stillIn.loginStatus = true;
        assertTrue(session.verifyLogonDataResponseFromServer(stillIn, screen));

        // loginStatus is left unset and only a message is given, which the method treats as an
        // ended session.
        ModelLogin ended = new ModelLogin();
        ended.message = "Sesi habis";
        assertFalse(session.verifyLogonDataResponseFromServer(ended, screen));
        // After the logout the token and the role read back as empty strings, not null.
        assertEquals("", session.getToken(screen));
        assertEquals("", session.getUser(screen).roleId);
        assertEquals("Sesi habis", shadowOf(screen).getNextStartedActivity().getStringExtra("message"));
    }
}
