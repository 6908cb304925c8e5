/*
 * Carries session data and the ModelSupplier list from the suppliers key; a missing key leaves the
 * list null.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelListSuppliers implements Serializable {

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    @SerializedName("suppliers")
    public List<ModelSupplier> suppliers;
}
