package dev.arg.tribintang.goffi.logistik.Shipment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONException;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.host.Host;

/** What a user does on the shipment screens: tap what shows a text, find rows, read the stand-in's rows. */
final class Screens {
    private Screens() {
    }

    /** Opens a screen as Host.open does, keeping its controller to cover it and come back to it. */
    static <T extends Activity> ActivityController<T> launch(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(Host.context(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The screen that one started, built as the system would, with its controller. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !started.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not start " + screen.getSimpleName());
        }
        return Robolectric.buildActivity(screen, started).setup();
    }

    /** The screen that one started, built; as on a device the starting one pauses and stops under it. */
    static Activity cover(ActivityController<?> from) {
        Activity next = Host.follow(from.get());
        from.pause().stop();
        return next;
    }

    /** Back from next, which has finished: the screen under it restarts, gets its result and resumes. */
    static void back(ActivityController<?> to, Activity next) {
        to.restart().start();
        shadowOf(to.get()).receiveResult(next.getIntent(), shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
        to.resume();
    }

    /** Taps the view showing the text, or the nearest parent that takes taps (a card). */
    static void tap(View root, String text) {
        View view = Host.withText(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\" in " + Host.texts(root));
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.settle();
    }

    static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** The visible views with this id under root, in layout order. */
    static <T extends View> List<T> all(View root, int id) {
        List<T> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> void collect(View view, int id, List<T> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add((T) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The stand-in's rows whose key field has the value. */
    static JSONArray rows(StandInServer server, String table, String key, String value) {
        try {
            return new JSONArray(String.valueOf(call(server, "where", table, key, value)));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in runs outside the Android sandbox with its own Gson: its rows are reached by reflection. */
    private static Object call(StandInServer server, String method, Object... args) {
        for (Method m : server.tables.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    return m.invoke(server.tables, args);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError(method);
    }
}
