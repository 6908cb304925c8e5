package dev.arg.tribintang.goffi.logistik.appUtility.permission;

import android.content.Context;

import java.io.File;

/**
 * Where the app writes the files it builds (the PDFs of CuplikanPDF).
 */
public class FileUtils {

    /** The app's own folder on external storage, created when missing. */
    public static String getAppPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
