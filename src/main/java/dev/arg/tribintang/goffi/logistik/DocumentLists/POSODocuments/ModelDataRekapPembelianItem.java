/*
 * One purchase recap row as Gson reads it. The adapter shows supplier, qty and received, while the
 * codes and material description are only carried along.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelDataRekapPembelianItem implements Serializable {

    @SerializedName("supplier")
    public String supplier;

    @SerializedName("kodeSuplier")
    public String kodeSuplier;

    @SerializedName("kodeMaterial")
    public String kodeMaterial;

    @SerializedName("deskripsiMaterial")
    public String deskripsiMaterial;

    /**
     * Gson leaves numeric fields at 0.0 when the key is missing from the JSON.
     */
    @SerializedName("qty")
    public double qty;

    @SerializedName("received")
    public double received;
}
