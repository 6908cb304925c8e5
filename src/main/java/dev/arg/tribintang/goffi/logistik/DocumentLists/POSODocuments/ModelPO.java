/*
 * One purchase order summary in a document list: its numbers, amount and currency, and its open
 * and voided state with void details.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelPO implements Serializable {

    @SerializedName("no")
    public String no;

    @SerializedName("poNumber")
    public String poNumber;

    /**
     * The JSON key starts with a capital letter, unlike the others, so it must be kept exactly as
     * "Amount".
     */
    @SerializedName("Amount")
    public double Amount;

    @SerializedName("currency")
    public String currency;

    @SerializedName("open")
    public boolean open;

    @SerializedName("voided")
    public boolean voided;

    @SerializedName("voidedOn")
    public String voidedOn;

    /**
     * The JSON key "voidMemo" is stored in a field spelled voidMemmo, so code must use the field
     * name and the wire format must use the key.
     */
    @SerializedName("voidMemo")
    public String voidMemmo;
}
