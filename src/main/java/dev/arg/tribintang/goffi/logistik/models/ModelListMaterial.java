/*
 * Carries session data and the ModelMaterial list from the materials key; a missing key leaves the
 * list null rather than empty.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListMaterial implements Serializable {

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    @SerializedName("materials")
    public List<ModelMaterial> materials;
}
