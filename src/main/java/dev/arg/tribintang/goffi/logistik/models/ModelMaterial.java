/*
 * Pairs a materialNumber with its materialDesc, both strings that Gson reads under keys of the
 * same name.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelMaterial implements Serializable {

    @SerializedName("materialDesc")
    public String materialDesc;

    @SerializedName("materialNumber")
    public String materialNumber;

}
