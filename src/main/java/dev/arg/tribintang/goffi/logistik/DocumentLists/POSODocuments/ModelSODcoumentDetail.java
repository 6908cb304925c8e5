/*
 * Gson-mapped full sales order detail: header fields, void status, and lists of deliveries, line
 * items and totals, plus the session data of the login model. Being Serializable, the whole graph
 * can be put in a Bundle, which also requires every nested type here to be Serializable.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelSODcoumentDetail implements Serializable{
    
    @SerializedName("no")
    public String no;
    
     @SerializedName("reference")
    public String reference;
     
     @SerializedName("orderedOn")
    public String orderedOn;
     
     @SerializedName("deliverFromLocation")
    public String deliverFromLocation;
     
     @SerializedName("deliverToBranch")
    public String deliverToBranch;
     
     @SerializedName("requestedDeliveryDate")
    public String requestedDeliveryDate;
     
     /**
      * The JSON key is spelled "curency", so the payload must use that exact key for this field to
      * be filled; a "currency" key would be ignored and leave it null.
      */
     @SerializedName("curency")
    public String currency;
    
    @SerializedName("paymentTerms")
    public String paymentTerms;
    
    @SerializedName("supplierReference")
    public String supplierReference;
    
    @SerializedName("documentDate")
    public String documentDate;
    
    @SerializedName("orderComment")
    public String orderComment;
    
    @SerializedName("amount")
    public double amount;
    
    @SerializedName("alamatPengiriman")
    public String alamatPengiriman;
    
     @SerializedName("telephone")
    public String telephone;
     
     @SerializedName("email")
    public String email;
     
    @SerializedName("voidedOn")
    public String voidedOn;

    @SerializedName("voidMemo")
    public String voidMemmo;
    
     @SerializedName("voided")
    public boolean voided;
    
    /**
     * Gson leaves a list null, not empty, when its key is absent, so callers must null-check
     * before iterating.
     */
    @SerializedName("deliveries")
    public List<ModelSODcoumentDetailDeliveries> SODeliveries;
    
    /**
     * Items and totals reuse the purchase order item and total models, so those models must match
     * the sales order payload's shape too.
     */
    @SerializedName("items")
    public List<ModelPODcoumentDetailItem> items;
    
    @SerializedName("totals")
    public List<ModelPODcoumentDetailTotal> totals;
    
    /**
     * The login model's session data rides along with the document, so sending this object back
     * carries the session with it.
     */
    @SerializedName("sessionData")
    public ModelLogin sessionData;
}
