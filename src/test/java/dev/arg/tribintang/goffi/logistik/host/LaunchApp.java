/*
 * Drives the app under Robolectric as a user would: it starts the server, opens the login screen
 * and, only when the app.user property is set, types the credentials and follows each screen the
 * app starts in turn. Every screen passes through show, which settles pending work, prints the
 * visible texts and any toast, and writes a PNG of the window. The shot counter is shared across
 * these calls, so file names keep the order in which screens were seen. The run ends once a screen
 * starts nothing more before Host.waitUntil gives up.
 */
package dev.arg.tribintang.goffi.logistik.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.modulLogin.LogonActivity;

/**
 * The start run RunApp makes (not a test: surefire does not pick this name): the launcher, and with
 * a user and password the screens the app goes through after signing in. Each screen's texts are
 * printed and its picture written to target/screenshots.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    /**
     * Incremented before use in show, so the first picture is numbered 01.
     */
    private int shot;

    @Test
    public void launch() throws Exception {
        Host.start();
        Host.locationFix(-6.2, 106.8);
        Activity screen = Robolectric.buildActivity(LogonActivity.class).setup().get();
        show(screen);
        String user = System.getProperty("app.user");
        // Without app.user only the login screen is captured; RunApp sets it only when given two
        // arguments.
        if (user == null) {
            return;
        }
        ((EditText) screen.findViewById(R.id.etUsername)).setText(user);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(System.getProperty("app.password", ""));
        screen.findViewById(R.id.button1).performClick();
        // screen is always assigned a built activity, so the loop ends only through the return
        // when no further screen starts.
        while (screen != null) {
            Activity from = screen;
            Intent next = waitForNext(from);
            if (next == null) {
                // The last screen may still be working after the wait ran out, so it is settled
                // and captured again before ending.
                Host.settle();
                show(from);
                return;
            }
            // The started intent names its activity class as a string; asSubclass fails at once if
            // that class is not an Activity.
            Class<? extends Activity> kind = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(kind, next).setup().get();
            show(screen);
        }
    }

    /** The next screen of the app the given one starts; system screens (a permission prompt) are passed by. */
    private Intent waitForNext(Activity from) {
        final Intent[] next = new Intent[1];
        try {
            Host.waitUntil("the next screen", () -> {
                // getNextStartedActivity removes the intent it returns, so a skipped system intent
                // is not seen again on the next poll.
                next[0] = shadowOf(from).getNextStartedActivity();
                // An intent with no component, such as a permission request, targets the system
                // rather than an activity of the app.
                if (next[0] != null && next[0].getComponent() == null) {
                    System.out.println("   (system screen: " + next[0].getAction() + ")");
                    next[0] = null;
                }
                return next[0] != null;
            });
        } catch (AssertionError timedOut) {
            return null;
        }
        return next[0];
    }

    private void show(Activity screen) throws IOException {
        Host.settle();
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : Host.texts(screen)) {
            System.out.println("   " + text.replace("\n", " / "));
        }
        if (Host.lastToast() != null) {
            System.out.println("   toast: " + Host.lastToast());
        }
        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so an unmeasured window still yields
        // a 1x1 picture.
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // The first picture, of the login screen, is named 01-LogonActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, screen.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }
}
