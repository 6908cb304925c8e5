package dev.arg.tribintang.goffi.logistik.appUtility;

import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import java.io.File;

/**
 * Hands a PDF built by CuplikanPDF to the apps that can share it.
 */
public class ShareFileCuplikan {

    /** A share Intent for the PDF file, ready for startActivity. */
    public Intent SharePDF(File file) {
        // the file is handed on as a file:// Uri, which a target above 23 only allows without this VM policy's check
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
