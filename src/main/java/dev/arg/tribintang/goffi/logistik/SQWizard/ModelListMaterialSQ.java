/*
 * Pairs a ModelLogin session with a list of ModelMaterialSQCreate entries for JSON exchange
 * through Gson.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListMaterialSQ implements Serializable {
    @SerializedName("sessionData")
    public ModelLogin sessionData;
    /**
     * The JSON key is "material" while the field is materials; both names must match the peer's
     * payload.
     */
    @SerializedName("material")
    public List<ModelMaterialSQCreate> materials;
}
