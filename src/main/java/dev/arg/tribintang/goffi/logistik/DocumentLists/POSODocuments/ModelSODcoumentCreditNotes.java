/*
 * Gson-mapped credit note entry holding its number, reference, total and payment terms; being
 * Serializable lets it be stored in a Bundle.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelSODcoumentCreditNotes implements Serializable{
    @SerializedName("no")
    public String no;

    @SerializedName("reference")
    public String reference;
    
    @SerializedName("total")
    public double total;
    
    @SerializedName("paymentTerms")
    public String paymentTerms;


}
