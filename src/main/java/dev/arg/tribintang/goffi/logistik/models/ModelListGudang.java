/*
 * Carries a list of ModelGudang entries from the gudangs key alongside session data; a missing key
 * leaves the list null.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListGudang implements Serializable {

    @SerializedName("gudangs")
    public List<ModelGudang> gudangs;

    @SerializedName("sessionData")
    public ModelLogin sessionData;

}
