/*
 * Holds five quantity figures for one kodeGudang entry, each a double that Gson reads from its
 * key. Nothing here computes qtyTersedia from the others, so it is whatever the reply sends, and a
 * missing key reads as 0.0.
 */
package dev.arg.tribintang.goffi.logistik.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelStockStatusItem implements Serializable {

    @SerializedName("kodeGudang")
    public String kodeGudang;

    @SerializedName("namaGudang")
    public String namaGudang;

    @SerializedName("qtyOnHand")
    public double qtyOnHand;

    @SerializedName("qtyDipesan")
    public double qtyDipesan;

    @SerializedName("qtyPermintaan")
    public double qtyPermintaan;

    @SerializedName("qtyTersedia")
    public double qtyTersedia;

    @SerializedName("qtyLevelPesanUlang")
    public double qtyLevelPesanUlang;
}
