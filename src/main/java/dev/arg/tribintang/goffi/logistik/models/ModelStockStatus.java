/*
 * Carries session data, a material code and name, and one ModelStockStatusItem for each entry in
 * data, each entry keyed by kodeGudang.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelStockStatus implements Serializable {

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    @SerializedName("kodeMaterial")
    public String kodeMaterial;

    @SerializedName("namaMaterial")
    public String namaMaterial;

    @SerializedName("data")
    public List<ModelStockStatusItem> data;
}
