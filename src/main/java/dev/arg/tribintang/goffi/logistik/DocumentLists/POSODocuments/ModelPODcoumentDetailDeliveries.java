/*
 * One delivery recorded against a purchase order: its date, total amount, identifying numbers and
 * void state.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelPODcoumentDetailDeliveries implements Serializable {

    @SerializedName("deliveryDate")
    public String deliveryDate;

    @SerializedName("totalAmount")
    public double totalAmount;

    @SerializedName("voided")
    public boolean voided;

    /**
     * The field voidMemmo is filled from the JSON key "voidMemo", so the two spellings must not be
     * aligned in one place only.
     */
    @SerializedName("voidMemo")
    public String voidMemmo;

    @SerializedName("voidedOn")
    public String voidedOn;

    @SerializedName("no")
    public String no;

    @SerializedName("nomor")
    public String nomor;

}
