/*
 * Holds one document as Gson parses it from JSON; being Serializable, it can travel inside a
 * Bundle between screens. The JSON key documentType fills type and the JSON key type fills
 * docType, and the list fragment stores these as docType and typeCode. Items carries the
 * document's lines.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelAPDcoument implements Serializable {
    @SerializedName("amount")
    public double amount;

    @SerializedName("alloc")
    public double alloc;

    @SerializedName("no")
    public int no;

    @SerializedName("dueDate")
    public String dueDate;

    @SerializedName("documentType")
    public String type;

    @SerializedName("type")
    public String docType;

    @SerializedName("documentDate")
    public String documentDate;

    @SerializedName("reference")
    public String reference;

    /**
     * The list fragment places amount into a bucket by this value: 0 or less, 1–30, 31–60, or over
     * 60.
     */
    @SerializedName("age")
    public int age;

    @SerializedName("sessionData")
    public ModelLogin sessionData;

    @SerializedName("items")
    public List<ModelAPDcoumentItem> items;

    @SerializedName("alamatpengiriman")
    public String alamatpengiriman;

    @SerializedName("currency")
    public String currency;

    @SerializedName("referenceB")
    public String referenceB;

    @SerializedName("note")
    public String note;

    @SerializedName("voidMemo")
    public String voidMemmo;

    @SerializedName("voidedOn")
    public String voidedOn;

    @SerializedName("voided")
    public boolean voided;
}
