/*
 * Two static helpers for the request code: a network-presence check run before each call and a
 * wrapper turning a string into a multipart form part.
 */
package dev.arg.tribintang.goffi.logistik.creditstatuscustomer;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import java.util.Objects;


public class CekKoneksi{
    /**
     * True when any active network exists; whether the server is reachable is not tested.
     */
    public static boolean SatpamKoneksi(@NonNull Context ctx){
        ConnectivityManager connectivityManager = (ConnectivityManager)
                Objects.requireNonNull(ctx.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }

    public static RequestBody createPratFromString(String part) {
        return RequestBody.create(MultipartBody.FORM, part);
    }
}
