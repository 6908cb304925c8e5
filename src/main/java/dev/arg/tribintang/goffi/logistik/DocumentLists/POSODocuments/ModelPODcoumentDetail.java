/*
 * Full detail of one purchase order as Gson reads it. It holds header fields such as reference,
 * amount, dates, void data, comment and delivery address, plus the lists of line items, deliveries
 * and totals and the login session data.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelPODcoumentDetail implements Serializable {

    @SerializedName("no")
    public String no;

    @SerializedName("reference")
    public String reference;

    @SerializedName("amount")
    public double amount;

    @SerializedName("currency")
    public String currency;

    @SerializedName("documentDate")
    public String documentDate;

    @SerializedName("voided")
    public boolean voided;

    @SerializedName("voidedOn")
    public String voidedOn;

    /**
     * Mapped from the key "voidMemo" even though the field is spelled voidMemmo.
     */
    @SerializedName("voidMemo")
    public String voidMemmo;

    @SerializedName("supplierReference")
    public String supplierReference;

    @SerializedName("orderComment")
    public String orderComment;

    @SerializedName("alamatPengiriman")
    public String alamatPengiriman;

    @SerializedName("items")
    public List<ModelPODcoumentDetailItem> items;

    /**
     * Read from the JSON key "deliveries", while Java code refers to it as PODeliveries.
     */
    @SerializedName("deliveries")
    public List<ModelPODcoumentDetailDeliveries> PODeliveries;

    /**
     * A list of labelled amounts, each a description and amount pair.
     */
    @SerializedName("totals")
    public List<ModelPODcoumentDetailTotal> totals;

    /**
     * Session data travels inside the document, so the same object can carry it back when sent.
     */
    @SerializedName("sessionData")
    public ModelLogin sessionData;
}
