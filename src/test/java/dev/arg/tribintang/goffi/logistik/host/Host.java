package dev.arg.tribintang.goffi.logistik.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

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
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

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

    /** Builds the activity the given one started last, as the system would. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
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
}
