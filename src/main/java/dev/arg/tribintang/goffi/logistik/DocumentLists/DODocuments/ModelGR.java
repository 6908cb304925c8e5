/*
 * Gson-bound summary of one GR record; FragmentGRDocumentList copies grNumber, no and Amount into
 * its rows and matches the search text against grNumber and no.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelGR implements Serializable {
    @SerializedName("currency")		public String currency;
    @SerializedName("grNumber")	    public String grNumber;
    @SerializedName("no")		    public String no;
    @SerializedName("Amount")		public double Amount;
    @SerializedName("open")		    public boolean open;
    @SerializedName("voidMemo")		public String voidMemmo;
    @SerializedName("voided")		public boolean voided;
    @SerializedName("voidedOn")		public String voidedOn;
}
