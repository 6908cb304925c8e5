/*
 * Gson-bound summary of one DO record, Serializable so it can travel in a Bundle;
 * ModelDODcoumentList.DOs holds these.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelDO implements Serializable {
    @SerializedName("currency")		public String currency;
    @SerializedName("doNumber")	    public String doNumber;
    @SerializedName("no")		    public String no;
    @SerializedName("Amount")		public double Amount;
    @SerializedName("open")		    public boolean open;
    /**
     * The JSON key voidMemo fills the field voidMemmo.
     */
    @SerializedName("voidMemo")		public String voidMemmo;
    @SerializedName("voided")		public boolean voided;
    @SerializedName("voidedOn")		public String voidedOn;
}
