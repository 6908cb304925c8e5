/*
 * Wraps plain strings as form-data request bodies for the multipart @Part fields in RestRetrofit.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;
import okhttp3.RequestBody;
import okhttp3.MultipartBody;


public class RetrofitInstance {

    public RetrofitInstance(){

    }

    public RequestBody createPartFromString(String value) {
        return RequestBody.create(MultipartBody.FORM, value);
    }

}
