/*
 * Holds a server's reply to an SQ action: a success value under the JSON key "succes", a message
 * and the returned session data.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;

public class ModelSQActionResult implements Serializable {
    @SerializedName("succes")
    public String success;
    @SerializedName("message")
    public String message;
    @SerializedName("sessionData")
    public ModelLogin sessionData;
}
