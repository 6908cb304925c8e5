package dev.arg.tribintang.goffi.logistik.appUtility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteHelper;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogonDB;

/**
 * The session is the logon row that LogonActivity keeps through SQLiteHelper: its token goes with
 * every server call, and an empty token means logged out.
 */
public class SessionManager {

    private ModelLogonDB stored(Context ctx) {
        Bundle bundle = new SQLiteHelper(ctx).getLogonData();
        return (ModelLogonDB) bundle.getSerializable("modelLogonDb");
    }

    /**
     * Never null: "" without a session.
     */
    public String getToken(Context ctx) {
        ModelLogonDB user = stored(ctx);
        return user == null || user.token == null ? "" : user.token;
    }

    /**
     * Never null: without a session the user has no name and an empty role.
     */
    public ModelLogonDB getUser(Context ctx) {
        ModelLogonDB user = stored(ctx);
        if (user == null) {
            user = new ModelLogonDB();
            user.roleId = "";
        }
        return user;
    }

    /**
     * True while a session with a token is stored; otherwise the user is sent to the logon screen.
     */
    public boolean pemeriksaanPakSatpam(Context ctx) {
        if (!getToken(ctx).isEmpty()) {
            return true;
        }
        toLogon(ctx, null);
        return false;
    }

    /**
     * A reply whose session data says the login is no longer valid ends the session and shows the
     * server's message on the logon screen. Replies without session data pass.
     */
    public boolean verifyLogonDataResponseFromServer(ModelLogin sessionData, Context ctx) {
        if (sessionData == null || sessionData.loginStatus) {
            return true;
        }
        sessionDestroy(ctx);
        toLogon(ctx, sessionData.message == null ? "" : sessionData.message);
        return false;
    }

    public void doRelogin(Context ctx) {
        toLogon(ctx, null);
    }

    /**
     * Closes the screen the session was ended from.
     */
    public void Hancurkan(Context ctx) {
        if (ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
    }

    public void sessionDestroy(Context ctx) {
        new SQLiteHelper(ctx).deleteLogonData();
        new SharedPrefManager(ctx).clear();
    }

    public static void deleteCache(Context ctx) {
        deleteDir(ctx.getCacheDir());
    }

    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                }
                child.delete();
            }
        }
    }

    public static String formatRupiah(double value) {
        return FormatRupiah.formatRupiah(value);
    }

    /**
     * Blank or missing numbers count as 0.
     */
    public static double convertDouble(String value) {
        if (value == null || value.trim().isEmpty()) {
            return 0;
        }
        return Double.parseDouble(value.trim());
    }

    /**
     * The logon screen is the app's launcher.
     */
    private void toLogon(Context ctx, String message) {
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (message != null) {
            intent.putExtra("message", message);
        }
        ctx.startActivity(intent);
        Hancurkan(ctx);
    }
}
