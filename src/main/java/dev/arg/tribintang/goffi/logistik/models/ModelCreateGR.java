/*
 * Bundles a nomorPO string with a list of ModelCreateGRItem lines, each an item string and a
 * double quantity.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModelCreateGR implements Serializable {

    @SerializedName("nomorPO")
    public String nomorPO;

    @SerializedName("items")
    public List<ModelCreateGRItem> items;
}
