/*
 * Gson-mapped sales order summary as it appears in a sales order list; open() flags an order whose
 * ordered amount and recorded amount differ.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelSO implements Serializable {

    @SerializedName("no")
    public String no;

    @SerializedName("soNumber")
    public String soNumber;

    @SerializedName("description")
    public String description;

    @SerializedName("orderAmount")
    public double orderAmount;

    @SerializedName("Amount")
    public double Amount;

    @SerializedName("currency")
    public String currency;

    @SerializedName("voidedOn")
    public String voidedOn;

    @SerializedName("voidMemo")
    public String voidMemmo;

    @SerializedName("voided")
    public boolean voided;

    /**
     * Uses exact double inequality, so 100.0 against 99.99999 counts as open even though both
     * would display the same.
     */
    public boolean open() {
        return orderAmount != Amount;

    }
}
