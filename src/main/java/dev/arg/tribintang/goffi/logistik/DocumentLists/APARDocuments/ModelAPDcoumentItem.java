/*
 * One line of a document's item list, filled by Gson from the annotated JSON keys and Serializable
 * so it can travel inside its parent document.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelAPDcoumentItem implements Serializable {
    @SerializedName("nomorMaterial")
    public String nomorMaterial;

    @SerializedName("namaMaterial")
    public String namaMaterial;

    @SerializedName("qty")
    public double qty;

    @SerializedName("satuan")
    public String satuan;

    @SerializedName("price")
    public double price;

    @SerializedName("total")
    public double total;
}
