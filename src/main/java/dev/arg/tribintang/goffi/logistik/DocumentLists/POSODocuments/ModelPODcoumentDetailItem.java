/*
 * One line item of a purchase order as Gson reads it, with material number and name, unit, price,
 * ordered and received quantities, and several amount fields.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelPODcoumentDetailItem implements Serializable {

    @SerializedName("no")
    public String no;

    @SerializedName("noItem")
    public String noItem;

    @SerializedName("nomorMaterial")
    public String nomorMaterial;

    /**
     * Each numeric field stays 0.0 when its key is absent, so a missing received value reads as
     * nothing received.
     */
    @SerializedName("qty")
    public double qty;

    @SerializedName("received")
    public double received;

    @SerializedName("price")
    public double price;

    /**
     * The key is capitalised "Amount" and is separate from the "total" key below.
     */
    @SerializedName("Amount")
    public double Amount;

    @SerializedName("satuan")
    public String satuan;

    @SerializedName("total")
    public double total;

    @SerializedName("inputGRQty")
    public double inputGRQty;

    @SerializedName("namaMaterial")
    public String namaMaterial;
}
