/*
 * One movement row with a type, material, gudang and four quantities, all read by Gson.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelStockTransferSummaryItem implements Serializable {

    @SerializedName("movementType")
    public String movementType;

    /**
     * Fields are renamed from their keys: kodeMaterial fills nomorMaterial, material fills
     * materialName, and the kuantitas keys fill qtyIn, qtyOut and qtyOnHand.
     */
    @SerializedName("kodeMaterial")
    public String nomorMaterial;

    @SerializedName("material")
    public String materialName;

    @SerializedName("gudang")
    public String gudang;

    @SerializedName("kuantitasMasuk")
    public double qtyIn;

    @SerializedName("kuantitasKeluar")
    public double qtyOut;

    @SerializedName("kuantitasOnHand")
    public double qtyOnHand;

    @SerializedName("qtySaldo")
    public double qtySaldo;
}
