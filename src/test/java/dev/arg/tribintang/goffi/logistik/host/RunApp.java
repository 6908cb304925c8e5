package dev.arg.tribintang.goffi.logistik.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app: `mvn -B -q test-compile exec:java [-Dexec.args="user password"]`. Runs LaunchApp
 * (the stand-in server and the launcher under Robolectric), then exits: Robolectric's main-looper
 * thread would keep the JVM alive.
 */
public class RunApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length >= 2) {
            System.setProperty("app.user", args[0]);
            System.setProperty("app.password", args[1]);
        }
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
