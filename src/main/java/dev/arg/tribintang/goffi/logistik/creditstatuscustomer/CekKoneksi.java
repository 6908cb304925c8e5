package dev.arg.tribintang.goffi.logistik.creditstatuscustomer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import java.util.Objects;

import unnamed.MediaTypes;
import unnamed.TextBody;

public class CekKoneksi{
    /**
     * True whenever an active network exists. It does not test whether that network reaches the
     * server.
     */
    public static boolean SatpamKoneksi(@NonNull Context ctx){
        ConnectivityManager connectivityManager = (ConnectivityManager)
                Objects.requireNonNull(ctx.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }

    /**
     * Wraps a plain string as a text/plain request part.
     */
    public static TextBody createPratFromString(String part) {
        return TextBody.create(MediaTypes.TEXT_PLAIN, part);
    }
}
