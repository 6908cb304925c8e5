/*
 * Gson-mapped invoice entry with number, reference, total and payment terms; Serializable so it
 * can be stored in a Bundle.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelSODcoumentInvoices implements Serializable{
    @SerializedName("no")
    public String no;

    @SerializedName("reference")
    public String reference;
    
    @SerializedName("total")
    public double total;
    
    @SerializedName("paymentTerms")
    public String paymentTerms;



}
