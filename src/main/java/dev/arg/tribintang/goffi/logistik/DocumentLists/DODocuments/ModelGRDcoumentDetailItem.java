/*
 * One line of a goods-receipt document as Gson reads it: material number and name, unit, and
 * numeric price, quantity and total, which stay 0 when their key is absent.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelGRDcoumentDetailItem implements Serializable {
    @SerializedName("namaMaterial")
    public String namaMaterial;
    @SerializedName("nomorMaterial")
    public String nomorMaterial;
    @SerializedName("price")
    public double price=0;
    @SerializedName("qty")
    public double qty=0;
    @SerializedName("satuan")
    public String satuan;
    @SerializedName("total")
    public double total=0;
    public ModelGRDcoumentDetailItem() {
    }
}
