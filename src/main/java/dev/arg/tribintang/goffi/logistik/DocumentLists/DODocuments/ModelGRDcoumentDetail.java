/*
 * Holds one goods-receipt document in the shape Gson reads and writes: header fields, its line
 * items, its totals and the login session sent with it. Being Serializable, the whole object,
 * nested lists included, can be put into a Bundle or Intent.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPODcoumentDetailTotal;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelGRDcoumentDetail implements Serializable {
    @SerializedName("alamatPengiriman")
    public String alamatPengiriman;
    @SerializedName("amount")
    public double amount=0;
    @SerializedName("currency")
    public String currency;
    @SerializedName("deliverToLocation")
    public String deliverToLocation;
    @SerializedName("documentDate")
    public String documentDate;
    @SerializedName("items")
    public List<ModelGRDcoumentDetailItem> items;
    @SerializedName("no")
    public String no;
    @SerializedName("orderComment")
    public String orderComment;
    @SerializedName("ourOrderNo")
    public String ourOrderNo;
    @SerializedName("reference")
    public String reference;
    @SerializedName("sessionData")
    public ModelLogin sessionData;
    @SerializedName("supplier")
    public String supplier;
    @SerializedName("supplierReference")
    public String supplierReference;
    @SerializedName("totals")
    public List<ModelPODcoumentDetailTotal> totals;
    /**
     * The JSON key is "voidMemo" while the Java field is spelled voidMemmo; the annotation ties
     * the two together, so renaming the field leaves the JSON format unchanged.
     */
    @SerializedName("voidMemo")
    public String voidMemmo;
    @SerializedName("voided")
    public boolean voided;
    @SerializedName("voidedOn")
    public String voidedOn;
    public ModelGRDcoumentDetail() {
    }
}
