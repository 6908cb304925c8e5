package dev.arg.tribintang.goffi.logistik.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteHelper;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;
import dev.arg.tribintang.goffi.logistik.modulLogin.LogonActivity;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;
import dev.arg.tribintang.goffi.logistik.reportDashboard.MainActivity3;

/**
 * The host's part: what a device and its user do for the app under Robolectric. Starts the back-end
 * stand-in, makes Retrofit call back on the main thread as on a device, runs the main looper while
 * the app waits for the network, signs a user in, reads what a screen shows.
 */
public final class Host {
    private Host() {
    }

    /** Seeded tables, the main looper device-like. Call first in every test. */
    public static StandInServer start() {
        try {
            StandInServer server = StandInServer.start();
            server.reset();
            deviceLike();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Retrofit picks its platform once, from java.vm.name: on a device ("Dalvik") callbacks are
     * posted to the main looper. OkHttp reads the same property later and keeps its plain JVM
     * platform.
     */
    private static void deviceLike() {
        String vm = System.getProperty("java.vm.name");
        try {
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    public static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 20 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending work on the main looper and in flight on the network settle for a moment. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitUntil("settling", () -> System.currentTimeMillis() > end);
    }

    /**
     * The device has a location fix here: location permission granted to the app, GPS on, and the
     * fix reported to the providers' listeners.
     */
    public static void locationFix(double latitude, double longitude) {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(manager).setProviderEnabled(provider, true);
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(fix);
        }
    }

    /** Signs in through the stand-in and keeps the session as the login screen does. */
    public static ModelLogonDB signIn(String user, String password) {
        Context ctx = context();
        Bundle reply = new APICommunication(ctx).callDoLogin(user, password, ctx.getString(R.string.key), ctx.getPackageName());
        ModelLogin login = (ModelLogin) reply.getSerializable("modelLogin");
        if (login == null || !login.loginStatus) {
            throw new AssertionError("sign-in refused for " + user);
        }
        ModelLogonDB db = new ModelLogonDB();
        db.token = login.token;
        db.name = login.name;
        db.position = login.position;
        db.id = login.user_id;
        db.roleId = login.role_id;
        db.salesId = login.sales_id;
        SQLiteHelper helper = new SQLiteHelper(ctx);
        helper.deleteLogonData();
        helper.saveLogonData(db);
        return db;
    }

    public static ModelLogonDB signInMandor() {
        return signIn("mandor", "mandor123");
    }

    public static ModelLogonDB signInKoordinator() {
        return signIn("koordinator", "koor123");
    }

    /** Starts an activity with the given extras, created, started and resumed. */
    public static <T extends Activity> T open(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(context(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        return controller.get();
    }

    /** Signs in through the login screen as a user would and returns the dashboard it ends on. */
    public static MainActivity3 startApp(String user, String password) {
        Activity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        ((EditText) logon.findViewById(R.id.etUsername)).setText(user);
        ((EditText) logon.findViewById(R.id.etPassword)).setText(password);
        logon.findViewById(R.id.button1).performClick();
        Activity splash = next(logon);
        MainActivity3 dashboard = (MainActivity3) next(splash);
        settle();
        return dashboard;
    }

    public static MainActivity3 startAsMandor() {
        return startApp("mandor", "mandor123");
    }

    public static MainActivity3 startAsKoordinator() {
        return startApp("koordinator", "koor123");
    }

    /**
     * Opens the slide-out menu with the home button, taps the group and then the entry with these
     * labels, and returns the screen the entry starts (null when it starts none: a message, a pop-up).
     */
    public static Activity fromMenu(MainActivity3 dashboard, String group, String entry) {
        shadowOf(dashboard).clickMenuItem(android.R.id.home);
        ExpandableListView menu = dashboard.findViewById(R.id.menu_container);
        ExpandableListAdapter items = menu.getExpandableListAdapter();
        for (int g = 0; g < items.getGroupCount(); g++) {
            if (!group.equals(items.getGroup(g).toString())) {
                continue;
            }
            if (!menu.isGroupExpanded(g)) {
                tap(menu, ExpandableListView.getPackedPositionForGroup(g), items.getGroupId(g));
            }
            for (int c = 0; entry != null && c < items.getChildrenCount(g); c++) {
                if (entry.equals(items.getChild(g, c).toString())) {
                    tap(menu, ExpandableListView.getPackedPositionForChild(g, c), items.getChildId(g, c));
                    settle();
                    return startedBy(dashboard);
                }
            }
            if (entry == null) {
                settle();
                return startedBy(dashboard);
            }
            throw new AssertionError("no entry " + entry + " under " + group);
        }
        throw new AssertionError("no menu group " + group);
    }

    private static void tap(ExpandableListView menu, long packedPosition, long id) {
        int flat = menu.getFlatListPosition(packedPosition);
        View row = menu.getChildAt(flat - menu.getFirstVisiblePosition());
        menu.performItemClick(row, flat, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app screen the given one has started, built as the system would; null if none. */
    private static Activity startedBy(Activity from) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return build(next);
            }
        }
        return null;
    }

    /** Waits until the given screen starts another screen of the app, and builds that one. */
    public static Activity next(Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil("a screen after " + from.getClass().getSimpleName(), () -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                next[0] = started;
            }
            return next[0] != null;
        });
        return build(next[0]);
    }

    private static Activity build(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds the activity the given one started last, as the system would. */
    public static Activity follow(Activity from) {
        Activity next = startedBy(from);
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return next;
    }

    /** Every text a visible TextView (or subclass) under root shows, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible view under root that shows exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The user allows storage, taps the screen's PDF share; the share intent's PDF, the text of all its pages. */
    public static String sharedPdf(Activity screen, Runnable tap) throws IOException {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap.run();
        waitUntil("share intent", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = shadowOf(screen).getNextStartedActivity();
        Assert.assertEquals(Intent.ACTION_SEND, share.getAction());
        PdfReader reader = new PdfReader(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
        }
        return text.toString();
    }
}
