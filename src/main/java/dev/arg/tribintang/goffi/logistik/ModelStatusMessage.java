/*
 * Response model mapped by Gson from the JSON keys "dataSession", "status" and "message". It is
 * Serializable, so it can be put in a Bundle.
 */
package dev.arg.tribintang.goffi.logistik;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;

public class ModelStatusMessage implements Serializable {
    @SerializedName("dataSession")
    public ModelLogin dataSession;

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

}
