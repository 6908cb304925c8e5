/*
 * Gson-bound detail of one DO document: header fields, money totals, item lines, total rows and
 * session data. Each Java field is filled from the JSON key in its SerializedName annotation, so a
 * renamed field keeps working while a changed key does not. Serializable so it can be passed in a
 * Bundle.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments;

import com.google.gson.annotations.SerializedName;

import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPODcoumentDetailTotal;
import dev.arg.tribintang.goffi.logistik.modulLogin.ModelLogin;

import java.io.Serializable;
import java.util.List;

public class ModelDODcoumentDetail implements Serializable {
    @SerializedName("no")						public String no;
    @SerializedName("deliveredTo")	 					public String deliveredTo;
    @SerializedName("deliverToLocation")	 			public String deliverToLocation;
    @SerializedName("alamatPengiriman")					public String alamatPengiriman;
    @SerializedName("dispatchDate")						public String dispatchDate;
    @SerializedName("dueDate")						    public String dueDate;

    @SerializedName("customer")							public String customer;
    @SerializedName("customerCode")						public String customerCode;
    @SerializedName("chargeBranch")						public String chargeBranch;
    @SerializedName("chargeTo")						    public String chargeTo;
    @SerializedName("customerOrderReference")		    public String customerOrderReference;
    @SerializedName("reference")						public String reference;
    @SerializedName("ourOrderNo")						public String ourOrderNo;

    @SerializedName("salesType")						public String salesType;
    @SerializedName("shippingCompany")					public String shippingCompany;
    @SerializedName("shippingCoast")					public double shippingCoast;
    @SerializedName("orderComment")						public String orderComment;

    @SerializedName("voided")						    public boolean voided;
    @SerializedName("voidedOn")						    public String voidedOn;
    /**
     * Fed by the JSON key voidMemo despite the field spelling.
     */
    @SerializedName("voidMemo")						    public String voidMemmo;
    @SerializedName("currency")						    public String currency;

    /**
     * totalAmount is filled from the JSON key amount, not from a key matching its own name.
     */
    @SerializedName("amount" )				        public double totalAmount;

    @SerializedName("subTotal" )				        public double subTotal;
    @SerializedName("pajak" )				            public double pajak;
    @SerializedName("diskon" )				            public double diskon;

    /**
     * Gson builds each list element as the declared type from its JSON object; an absent key
     * leaves the list null.
     */
    @SerializedName("items")							public List<ModelDODcoumentDetailItem> items;
    @SerializedName("totals")					        public List<ModelPODcoumentDetailTotal> totals;
    /**
     * Session data returned with the detail, of the type used by the login module.
     */
    @SerializedName("sessionData")						public ModelLogin sessionData;


}
