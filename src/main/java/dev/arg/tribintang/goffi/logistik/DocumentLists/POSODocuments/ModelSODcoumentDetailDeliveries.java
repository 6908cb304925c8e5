/*
 * Gson-mapped single delivery under a sales order, with amounts split into subtotal, discount,
 * tax, shipping and total, plus void status.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelSODcoumentDetailDeliveries  implements Serializable{
    /**
     * Both "nomor" and "no" are read as separate keys; neither is derived from the other.
     */
    @SerializedName("nomor")
    public String nomor;
    @SerializedName("no")
    public String no;
    
    @SerializedName("deliveryDate")
    public String deliveryDate;
    
    @SerializedName("subTotal")
    public double subTotal;
    
    @SerializedName("diskon")
    public double diskon;
    
    @SerializedName("pajak")
    public double pajak;
    
    @SerializedName("shippingCoast")
    public double shippingCoast;
    
    /**
     * The total is taken as sent; nothing here recomputes it from subtotal, discount, tax and
     * shipping.
     */
    @SerializedName("totalAmount")
    public double totalAmount;
    
    @SerializedName("voidedOn")
    public String voidedOn;

    @SerializedName("voidMemo")
    public String voidMemmo;
    
     @SerializedName("voided")
    public boolean voided;
}
